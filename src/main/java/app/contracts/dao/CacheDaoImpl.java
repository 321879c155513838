/*
 * Stores cache entries in SQLite through Room. Each CacheEntry is one row of the cache table, with
 * identifier, updatedMs, expireMs and etag columns. Writes use objects built once in the
 * constructor: a reusable insert adapter and a shared DELETE statement. Each write runs inside its
 * own transaction. Reads bind the identifier into a pooled query, map only the first matching row
 * into a new CacheEntry, and return null when no row matches. The observe variant reruns that same
 * mapping each time Room reports a change to the cache table.
 */
package app.contracts.dao;

import androidx.room.EntityInsertionAdapter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import co.evmetec.sdk.database.entity.CacheEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDaoImpl implements CacheDao {
    // Database that every statement, query and transaction in this class runs against; it is set
    // once by the constructor.
    private final RoomDatabase db;

    // Compiled once and reused for every insert. INSERT OR REPLACE means a row that conflicts with
    // an existing one replaces it rather than making the insert fail.
    private final EntityInsertionAdapter<CacheEntry> insertionAdapter;

    // Shared DELETE statement. Each acquire must be followed by a release, as clear does, so the
    // compiled statement can be handed out again.
    private final SharedSQLiteStatement clearStatement;

    public CacheDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<CacheEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `cache` (`identifier`,`updatedMs`,`expireMs`,`etag`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, CacheEntry entry) {
                if (entry.identifier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.identifier);
                }
                statement.bindLong(2, entry.updatedMs);
                statement.bindLong(3, entry.expireMs);
                if (entry.etag == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entry.etag);
                }
            }
        };
        // DELETE with no WHERE clause, so clear empties the whole cache table.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM cache";
            }
        };
    }

    // These queries need no type converter classes, so the list is always empty.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        // Throws if the caller is inside a suspending, coroutine-based transaction, which this
        // blocking write must not run in.
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
        try {
            // The delete runs in its own transaction. setTransactionSuccessful marks it for
            // commit, and endTransaction in the finally block commits it, or rolls it back if
            // executeUpdateDelete threw.
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Released in the outer finally so the shared statement is returned even when the
            // transaction fails.
            clearStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<CacheEntry> observeByIdentifier(final String id) {
        // The id is bound once, here. The query object is then held by the callable and rerun on
        // every change, so the same identifier applies for the whole life of the returned
        // LiveData.
        final String _sql = "SELECT * FROM cache WHERE identifier = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds SQL NULL. Because identifier = NULL is never true in SQL, the callable
        // then always yields null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Watches only the cache table, and false means the query runs outside a transaction. Each
        // change to cache reruns call() and pushes its result to observers.
        return this.db.getInvalidationTracker().createLiveData(new String[] {"cache"}, false, new Callable<CacheEntry>() {
            @Override
            public CacheEntry call() throws Exception {
                // db is reached through CacheDaoImpl.this because the callable is an anonymous
                // inner class.
                final Cursor _cursor = DBUtil.query(CacheDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfUpdatedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedMs");
                    final int _cursorIndexOfExpireMs = CursorUtil.getColumnIndexOrThrow(_cursor, "expireMs");
                    final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
                    final CacheEntry _result;
                    // Only the first row is read. When none matches, observers receive null, for
                    // example after clear removes the entry.
                    if (_cursor.moveToFirst()) {
                        _result = new CacheEntry();
                        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                            _result.identifier = null;
                        } else {
                            _result.identifier = _cursor.getString(_cursorIndexOfIdentifier);
                        }
                        _result.updatedMs = _cursor.getLong(_cursorIndexOfUpdatedMs);
                        _result.expireMs = _cursor.getLong(_cursorIndexOfExpireMs);
                        if (_cursor.isNull(_cursorIndexOfEtag)) {
                            _result.etag = null;
                        } else {
                            _result.etag = _cursor.getString(_cursorIndexOfEtag);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when the garbage collector finalizes this
                // callable, because every rerun still needs it bound.
                _statement.release();
            }
        });
    }

    @Override
    public void insert(CacheEntry entry) {
        this.db.assertNotSuspendingTransaction();
        // The single insert runs in its own transaction, so it commits or rolls back as a unit.
        this.db.beginTransaction();
        try {
            insertionAdapter.insert(entry);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public CacheEntry findByIdentifier(String identifier) {
        // Same lookup as observeByIdentifier, but run once on the calling thread. It returns a new
        // CacheEntry for the first matching row, or null.
        final String _sql = "SELECT * FROM cache WHERE identifier = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (identifier == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, identifier);
        }
        // Checked after binding and before the cursor opens, so misuse throws before any database
        // work starts.
        db.assertNotSuspendingTransaction();
        final CacheEntry _result;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indexes are resolved by name, so the column order of SELECT * does not
            // matter. getColumnIndexOrThrow throws if a column is missing.
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfUpdatedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedMs");
            final int _cursorIndexOfExpireMs = CursorUtil.getColumnIndexOrThrow(_cursor, "expireMs");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            if (_cursor.moveToFirst()) {
                _result = new CacheEntry();
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _result.identifier = null;
                } else {
                    _result.identifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                _result.updatedMs = _cursor.getLong(_cursorIndexOfUpdatedMs);
                _result.expireMs = _cursor.getLong(_cursorIndexOfExpireMs);
                if (_cursor.isNull(_cursorIndexOfEtag)) {
                    _result.etag = null;
                } else {
                    _result.etag = _cursor.getString(_cursorIndexOfEtag);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query are released here on every exit path, since
            // this query is used only once.
            _statement.release();
        }
    }
}
