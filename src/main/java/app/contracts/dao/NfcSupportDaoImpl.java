package app.contracts.dao;

import R0.g_2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import u1.NfcSupport;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NfcSupportDaoImpl extends NfcSupportDao  {
    private final RoomDatabase db;
    private final g_2<NfcSupport> insertionAdapter;
    private final R0.r_2 clearStatement;

    public NfcSupportDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new g_2<NfcSupport>(database) {
            @Override
            @NonNull
            protected String e() {
                return "INSERT OR REPLACE INTO `nfc_support` (`id`,`nfcSupport`) VALUES (?,?)";
            }

            @Override
            protected void i(@NonNull V0.k_2 statement,
                    NfcSupport value) {
                statement.a0(1, value.id);
                statement.a0(2, value.getNfcSupport());
            }
        };
        this.clearStatement = new R0.r_2(database) {
            @Override
            @NonNull
            public String e() {
                return "DELETE FROM nfc_support";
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
        final V0.k_2 stmt = clearStatement.b();
        try {
            db.e();
            try {
                stmt.I();
                db.A();
            } finally {
                db.i();
            }
        } finally {
            clearStatement.h(stmt);
        }
    }

}
