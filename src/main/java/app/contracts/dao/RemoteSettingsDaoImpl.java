/*
 * Stores remote settings as rows of the remote_settings table and reads back only the row whose id
 * is 1. saveSettings writes the whole entity through an INSERT OR REPLACE adapter in its own
 * transaction, so an entity saved with id 1 is what getSettings later finds. getSettings runs once
 * on the calling thread and returns null until such a row exists. Nullable columns map to nullable
 * fields, and the boolean flag is stored as the integer 1 or 0.
 */
package app.contracts.dao;

import androidx.room.EntityInsertionAdapter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import co.evmetec.sdk.database.entity.RemoteSettingsEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RemoteSettingsDaoImpl implements RemoteSettingsDao {
    // Database that both the insert adapter and the settings query run against.
    private final RoomDatabase db;
    // Built once in the constructor and reused by every saveSettings call.
    private final EntityInsertionAdapter<RemoteSettingsEntity> insertionAdapter;

    public RemoteSettingsDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<RemoteSettingsEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Column order here sets the bind positions below: rkContractCancelDays is
                // position 1 and id is position 2.
                return "INSERT OR REPLACE INTO `remote_settings` (`rkContractCancelDays`,`id`,`leoCouponsActivated`,`kioskCashCodeValidationIntervalMinutes`,`kioskMaxCouponTransaction`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    RemoteSettingsEntity value) {
                // rkContractCancelDays and kioskMaxCouponTransaction are checked for null and may
                // bind SQL NULL. id and the interval minutes bind through bindLong without a
                // check.
                if (value.rkContractCancelDays == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.rkContractCancelDays);
                }
                statement.bindLong(2, value.getId());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. getSettings
                // reverses this with != 0, which also reads any nonzero value as true.
                final int _tmp = value.isLeoCouponsActivated() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, value.kioskCashCodeValidationIntervalMinutes);
                if (value.kioskMaxCouponTransaction == null) {
                    statement.bindNull(5);
                } else {
                    // bindDouble keeps the fractional part, so a value such as 2.5 reads back as
                    // 2.5 through getDouble.
                    statement.bindDouble(5, value.kioskMaxCouponTransaction);
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public RemoteSettingsEntity getSettings() {
        // The id is a literal in the SQL, so the query has zero bind slots and always targets row
        // 1.
        final String _sql = "SELECT * FROM remote_settings where id =1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before the cursor opens, so calling this from a suspending transaction throws
        // before any read.
        db.assertNotSuspendingTransaction();
        final RemoteSettingsEntity _result;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfRkContractCancelDays = CursorUtil.getColumnIndexOrThrow(_cursor, "rkContractCancelDays");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLeoCouponsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "leoCouponsActivated");
            final int _cursorIndexOfKioskCashCodeValidationIntervalMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskCashCodeValidationIntervalMinutes");
            final int _cursorIndexOfKioskMaxCouponTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "kioskMaxCouponTransaction");
            // With no row 1, for example before saveSettings has stored one, the method returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new RemoteSettingsEntity();
                if (_cursor.isNull(_cursorIndexOfRkContractCancelDays)) {
                    _result.rkContractCancelDays = null;
                } else {
                    _result.rkContractCancelDays = _cursor.getInt(_cursorIndexOfRkContractCancelDays);
                }
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final int _tmp;
                // The stored integer becomes the flag, so 1 gives true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfLeoCouponsActivated);
                _result.setLeoCouponsActivated(_tmp != 0);
                _result.kioskCashCodeValidationIntervalMinutes = _cursor.getInt(_cursorIndexOfKioskCashCodeValidationIntervalMinutes);
                if (_cursor.isNull(_cursorIndexOfKioskMaxCouponTransaction)) {
                    _result.kioskMaxCouponTransaction = null;
                } else {
                    _result.kioskMaxCouponTransaction = _cursor.getDouble(_cursorIndexOfKioskMaxCouponTransaction);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the pooled query are released on every exit path, including a failed
            // column lookup.
            _statement.release();
        }
    }

    @Override
    public void saveSettings(RemoteSettingsEntity entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A single entity is inserted inside a transaction. If binding or execution throws,
            // endTransaction rolls the write back because setTransactionSuccessful was never
            // reached.
            insertionAdapter.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
