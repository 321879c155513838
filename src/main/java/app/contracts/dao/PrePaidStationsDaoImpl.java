/*
 * Empties the pre_paid_stations table with a shared DELETE statement run inside its own
 * transaction. The constructor also sets up an INSERT OR REPLACE adapter. That adapter stores the
 * entity's prePaidStations value as a single text column after converting it through
 * ContractConverters.toDbString.
 */
package app.contracts.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import s1.ContractConverters;
import co.evmetec.sdk.database.entity.PrePaidStations;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrePaidStationsDaoImpl extends PrePaidStationsDao2 {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PrePaidStations> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public PrePaidStationsDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<PrePaidStations>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only one column is written, so each entity becomes one row holding its whole
                // converted value.
                return "INSERT OR REPLACE INTO `pre_paid_stations` (`prePaidStations`) VALUES (?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    PrePaidStations value) {
                final String _tmp;
                // The value becomes one string. When the converter returns null, the column is
                // bound as SQL NULL instead.
                _tmp = ContractConverters.toDbString(value.getPrePaidStations());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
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
        db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it returns to the shared pool on every path.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        try {
            // The delete commits only if executeUpdateDelete returns normally; otherwise
            // endTransaction rolls it back.
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            clearStatement.release(_stmt);
        }
    }
}
