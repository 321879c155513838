package app.contracts.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import u1.CustomerProfileEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerProfileDaoImpl extends CustomerProfileDao {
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
        final R0.n_2 _statement = R0.n_2.i(_sql, 0);
        return this.db.l().e(new String[]{"customer_profile"}, false, new Callable<List<CustomerProfileEntity>>() {
            @Override
            public List<CustomerProfileEntity> call() throws Exception {
                final Cursor _cursor = T0.b_2.b(CustomerProfileDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = T0.a_2.e(_cursor, "id");
                    final int _cursorIndexOfName = T0.a_2.e(_cursor, "name");
                    final List<CustomerProfileEntity> _result = new ArrayList<CustomerProfileEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CustomerProfileEntity _item;
                        _item = new CustomerProfileEntity();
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
                _statement.o();
            }
        });
    }

    @Override
    public CustomerProfileEntity findProfile(int id) {
        final String _sql = "SELECT * FROM customer_profile WHERE id =?";
        final R0.n_2 _statement = R0.n_2.i(_sql, 1);
        _statement.a0(1, id);
        this.db.d();
        final CustomerProfileEntity _result;
        final Cursor _cursor = T0.b_2.b(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = T0.a_2.e(_cursor, "id");
            final int _cursorIndexOfName = T0.a_2.e(_cursor, "name");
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
            _statement.o();
        }
    }
}
