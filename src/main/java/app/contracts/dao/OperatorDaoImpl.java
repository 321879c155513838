/*
 * Writes AgencyInfo records into the operators table as id, name and color, and replaces any row
 * that conflicts. The whole list goes in through one adapter call inside a single transaction, so
 * either every record is committed or, if any one fails, none are.
 */
package app.contracts.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import co.evmetec.sdk.database.entity.AgencyInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDaoImpl extends OperatorDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<AgencyInfo> insertionAdapter;

    public OperatorDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<AgencyInfo>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `operators` (`id`,`name`,`color`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    AgencyInfo value) {
                // id and color always bind as numbers through bindLong; only name may be written
                // as SQL NULL.
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                statement.bindLong(3, value.color);
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(List<AgencyInfo> operators) {
        // Throws if called inside a suspending transaction, before any transaction is opened.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The adapter loops over the list and reuses one compiled statement. An empty list
            // commits an empty transaction.
            insertionAdapter.insert(operators);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
