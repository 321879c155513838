package app.contracts.dao;

import R0.g_2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import s1.ContractConverters;
import u1.PrePaidStations;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrePaidStationsDaoImpl extends PrePaidStationsDao2 {
    private final RoomDatabase db;
    private final g_2<PrePaidStations> insertionAdapter;
    private final R0.r_2 clearStatement;

    public PrePaidStationsDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new g_2<PrePaidStations>(database) {
            @Override
            @NonNull
            protected String e() {
                return "INSERT OR REPLACE INTO `pre_paid_stations` (`prePaidStations`) VALUES (?)";
            }

            @Override
            protected void i(@NonNull V0.k_2 statement,
                    PrePaidStations value) {
                final String _tmp;
                _tmp = ContractConverters.toDbString(value.getPrePaidStations());
                if (_tmp == null) {
                    statement.D0(1);
                } else {
                    statement.C(1, _tmp);
                }
            }
        };
        this.clearStatement = new R0.r_2(database) {
            @Override
            @NonNull
            public String e() {
                return "DELETE FROM pre_paid_stations";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        db.d();
        final V0.k_2 _stmt = clearStatement.b();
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
}
