package app.contracts.dao;

import R0.g_2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import co.evmetec.sdk.database.entity.RemoteSettingsEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RemoteSettingsDaoImpl implements RemoteSettingsDao {
    private final RoomDatabase db;
    private final g_2<RemoteSettingsEntity> insertionAdapter;

    public RemoteSettingsDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new g_2<RemoteSettingsEntity>(database) {
            @Override
            @NonNull
            protected String e() {
                return "INSERT OR REPLACE INTO `remote_settings` (`rkContractCancelDays`,`id`,`leoCouponsActivated`,`kioskCashCodeValidationIntervalMinutes`,`kioskMaxCouponTransaction`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull V0.k_2 statement,
                    RemoteSettingsEntity value) {
                if (value.rkContractCancelDays == null) {
                    statement.D0(1);
                } else {
                    statement.a0(1, value.rkContractCancelDays);
                }
                statement.a0(2, value.getId());
                final int _tmp = value.isLeoCouponsActivated() ? 1 : 0;
                statement.a0(3, _tmp);
                statement.a0(4, value.kioskCashCodeValidationIntervalMinutes);
                if (value.kioskMaxCouponTransaction == null) {
                    statement.D0(5);
                } else {
                    statement.M(5, value.kioskMaxCouponTransaction);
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
        final String _sql = "SELECT * FROM remote_settings where id =1";
        final R0.n_2 _statement = R0.n_2.i(_sql, 0);
        db.d();
        final RemoteSettingsEntity _result;
        final Cursor _cursor = T0.b_2.b(db, _statement, false, null);
        try {
            final int _cursorIndexOfRkContractCancelDays = T0.a_2.e(_cursor, "rkContractCancelDays");
            final int _cursorIndexOfId = T0.a_2.e(_cursor, "id");
            final int _cursorIndexOfLeoCouponsActivated = T0.a_2.e(_cursor, "leoCouponsActivated");
            final int _cursorIndexOfKioskCashCodeValidationIntervalMinutes = T0.a_2.e(_cursor, "kioskCashCodeValidationIntervalMinutes");
            final int _cursorIndexOfKioskMaxCouponTransaction = T0.a_2.e(_cursor, "kioskMaxCouponTransaction");
            if (_cursor.moveToFirst()) {
                _result = new RemoteSettingsEntity();
                if (_cursor.isNull(_cursorIndexOfRkContractCancelDays)) {
                    _result.rkContractCancelDays = null;
                } else {
                    _result.rkContractCancelDays = _cursor.getInt(_cursorIndexOfRkContractCancelDays);
                }
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final int _tmp;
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
            _statement.o();
        }
    }

    @Override
    public void saveSettings(RemoteSettingsEntity entity) {
        db.d();
        db.e();
        try {
            insertionAdapter.k(entity);
            db.A();
        } finally {
            db.i();
        }
    }
}
