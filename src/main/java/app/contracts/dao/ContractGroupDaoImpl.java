/*
 * Room data access object that reads the customer_profile table into a ProfileHolder, built by
 * hand over a raw cursor.
 */
package app.contracts.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import co.evmetec.sdk.database.entity.ProfileHolder;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractGroupDaoImpl implements ProfileDao {
    private final RoomDatabase db;

    public ContractGroupDaoImpl(@NonNull RoomDatabase database) {
        this.db = database;
    }

    // No type converters are needed, since the only columns read are an int and a string.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public ProfileHolder getProfiles() {
        final String _sql = "SELECT * FROM customer_profile";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final ProfileHolder _result;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Throws IllegalArgumentException when the table lacks the id or the name column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Only the first row is read: an empty table gives null, and any further rows are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new ProfileHolder();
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
            // The cursor is closed and the pooled statement released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
