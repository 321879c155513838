package app.contracts.dao;

import R0.g_2;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import u1.AgencyInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDaoImpl extends OperatorDao {
    private final RoomDatabase db;
    private final g_2<AgencyInfo> insertionAdapter;

    public OperatorDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new g_2<AgencyInfo>(database) {
            @Override
            @NonNull
            protected String e() {
                return "INSERT OR REPLACE INTO `operators` (`id`,`name`,`color`) VALUES (?,?,?)";
            }

            @Override
            protected void i(@NonNull V0.k_2 statement,
                    AgencyInfo value) {
                statement.a0(1, value.id);
                if (value.name == null) {
                    statement.D0(2);
                } else {
                    statement.C(2, value.name);
                }
                statement.a0(3, value.color);
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(List<AgencyInfo> operators) {
        db.d();
        db.e();
        try {
            insertionAdapter.j(operators);
            db.A();
        } finally {
            db.i();
        }
    }
}
