/*
 * Reads customer profiles from the customer_profile table and maps each row's id and name onto a
 * new CustomerProfileEntity. observeProfiles wraps a query with no parameters in LiveData that
 * Room reruns after each change to that table. findProfile runs once on the calling thread and
 * returns the first row with the given id, or null. Neither method writes.
 */
package app.contracts.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import co.evmetec.sdk.database.entity.CustomerProfileEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerProfileDaoImpl extends CustomerProfileDao {
    // Database that both queries run against; it is set once by the constructor.
    private final RoomDatabase db;


    public CustomerProfileDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<CustomerProfileEntity>> observeProfiles() {
        final String _sql = "SELECT * FROM customer_profile";
        // The query has no parameters, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reruns call() after each change to customer_profile. An empty table yields an empty
        // list, not null.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"customer_profile"}, false, new Callable<List<CustomerProfileEntity>>() {
            @Override
            public List<CustomerProfileEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(CustomerProfileDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Pre-sized to the row count so the list does not have to grow while rows are
                    // added.
                    final List<CustomerProfileEntity> _result = new ArrayList<CustomerProfileEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CustomerProfileEntity _item;
                        _item = new CustomerProfileEntity();
                        // id is read with getInt and no null check; a NULL name stays null in
                        // Java.
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when the callable is finalized, because each
                // rerun still needs it.
                _statement.release();
            }
        });
    }

    @Override
    public CustomerProfileEntity findProfile(int id) {
        final String _sql = "SELECT * FROM customer_profile WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The int id widens to long for bindLong; there is no null case, because the parameter is
        // a primitive.
        _statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final CustomerProfileEntity _result;
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Only the first row is mapped. With no match the result is null.
            if (_cursor.moveToFirst()) {
                _result = new CustomerProfileEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the query are both released in finally, so they are freed even if
            // mapping throws.
            _statement.release();
        }
    }
}
