/*
 * Empties the nfc_support table with a shared DELETE statement run inside its own transaction. The
 * constructor also builds an INSERT OR REPLACE adapter that binds id and nfcSupport as numbers.
 */
package app.contracts.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import co.evmetec.sdk.database.entity.NfcSupport;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NfcSupportDaoImpl extends NfcSupportDao  {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<NfcSupport> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public NfcSupportDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<NfcSupport>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // A row that conflicts with an existing one replaces it instead of making the
                // insert fail.
                return "INSERT OR REPLACE INTO `nfc_support` (`id`,`nfcSupport`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    NfcSupport value) {
                // Both values bind through bindLong, so whatever getNfcSupport returns is stored
                // as an integer.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.getNfcSupport());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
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
        db.assertNotSuspendingTransaction();
        // Acquire and release bracket the transaction, so the shared statement is returned even if
        // the delete or the commit throws.
        final SupportSQLiteStatement stmt = clearStatement.acquire();
        try {
            // The delete commits only after setTransactionSuccessful; an exception skips that
            // call, and endTransaction then rolls back.
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            clearStatement.release(stmt);
        }
    }

}
