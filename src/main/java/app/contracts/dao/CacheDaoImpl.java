package app.contracts.dao;

import R0.g_2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import u1.CacheEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDaoImpl implements CacheDao {
    private final RoomDatabase db;

    private final g_2<CacheEntry> insertionAdapter;

    private final R0.r_2 clearStatement;

    public CacheDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new g_2<CacheEntry>(database) {
            @Override
            @NonNull
            protected String e() {
                return "INSERT OR REPLACE INTO `cache` (`identifier`,`updatedMs`,`expireMs`,`etag`) VALUES (?,?,?,?)";
            }

            @Override
            protected void i(@NonNull V0.k_2 statement, CacheEntry entry) {
                if (entry.identifier == null) {
                    statement.D0(1);
                } else {
                    statement.C(1, entry.identifier);
                }
                statement.a0(2, entry.updatedMs);
                statement.a0(3, entry.expireMs);
                if (entry.etag == null) {
                    statement.D0(4);
                } else {
                    statement.C(4, entry.etag);
                }
            }
        };
        this.clearStatement = new R0.r_2(database) {
            @Override
            @NonNull
            public String e() {
                return "DELETE FROM cache";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        this.db.d();
        final V0.k_2 _stmt = this.clearStatement.b();
        try {
            db.e();
            try {
                _stmt.I();
                db.A();
            } finally {
                db.i();
            }
        } finally {
            clearStatement.h(_stmt);
        }
    }

    @Override
    public LiveData<CacheEntry> observeByIdentifier(final String id) {
        final String _sql = "SELECT * FROM cache WHERE identifier = ?";
        final R0.n_2 _statement = R0.n_2.i(_sql, 1);
        if (id == null) {
            _statement.D0(1);
        } else {
            _statement.C(1, id);
        }
        return this.db.l().e(new String[] {"cache"}, false, new Callable<CacheEntry>() {
            @Override
            public CacheEntry call() throws Exception {
                final Cursor _cursor = T0.b_2.b(CacheDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdentifier = T0.a_2.e(_cursor, "identifier");
                    final int _cursorIndexOfUpdatedMs = T0.a_2.e(_cursor, "updatedMs");
                    final int _cursorIndexOfExpireMs = T0.a_2.e(_cursor, "expireMs");
                    final int _cursorIndexOfEtag = T0.a_2.e(_cursor, "etag");
                    final CacheEntry _result;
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
                _statement.o();
            }
        });
    }

    @Override
    public void insert(CacheEntry entry) {
        this.db.d();
        this.db.e();
        try {
            insertionAdapter.k(entry);
            db.A();
        } finally {
            db.i();
        }
    }

    @Override
    public CacheEntry findByIdentifier(String identifier) {
        final String _sql = "SELECT * FROM cache WHERE identifier = ?";
        final R0.n_2 _statement = R0.n_2.i(_sql, 1);
        if (identifier == null) {
            _statement.D0(1);
        } else {
            _statement.C(1, identifier);
        }
        db.d();
        final CacheEntry _result;
        final Cursor _cursor = T0.b_2.b(db, _statement, false, null);
        try {
            final int _cursorIndexOfIdentifier = T0.a_2.e(_cursor, "identifier");
            final int _cursorIndexOfUpdatedMs = T0.a_2.e(_cursor, "updatedMs");
            final int _cursorIndexOfExpireMs = T0.a_2.e(_cursor, "expireMs");
            final int _cursorIndexOfEtag = T0.a_2.e(_cursor, "etag");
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
            _statement.o();
        }
    }
}
