package co.evmetec.sdk.database;

import V0.g_2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.u_2;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.DebugLog;

import app.contracts.dao.CacheDao;
import app.contracts.dao.ContractDao;
import app.contracts.dao.CustomerProfileDao;
import dao.NfcSupportDao;
import dao.OperatorDao;
import app.contracts.dao.PrePaidStationsDao2;
import app.contracts.dao.PredefinedContractDao;
import app.contracts.dao.ProfileDao;
import app.contracts.dao.RemoteSettingsDao;

import java.io.File;
import java.util.Locale;

public abstract class HODatabase extends RoomDatabase {
    private static HODatabase instance = null;
    public abstract CacheDao getContractDao();
    public abstract ContractDao getPrimaryDao();
    public abstract NfcSupportDao getProfileDao();
    public abstract PrePaidStationsDao2 getOperatorDao();
    public abstract PredefinedContractDao getValidityDao();
    public abstract CustomerProfileDao getSettingsDao();
    public abstract RemoteSettingsDao getTransactionDao();
    public abstract ProfileDao getProfilesDao();
    public abstract OperatorDao getGroupDao();

    private static HODatabase buildDatabase(Context context, AppExecutors appExecutors) {
        String databaseName = buildDatabaseName(context);
        DebugLog.info("HODatabase", "buildDatabase:" + databaseName);
        return Room.databaseBuilder(context, HODatabase.class, databaseName)
                .c()
                .addCallback(new RoomDatabase.Callback() {
                    private static void onDatabaseCreated(Context context, AppExecutors appExecutors) {
                        HODatabase db = getInstance(context, appExecutors);
                        signalRefreshFor(db);
                    }

                    @Override
                    public void a(@NonNull g_2 db) {
                        super.a(db);
                    }

                    @Override
                    public void c(@NonNull g_2 db) {
                        super.c(db);

                        appExecutors.getDiskIO().execute(() -> onDatabaseCreated(context, appExecutors));
                    }


                })
                .b();
    }

    static void signalRefreshFor(HODatabase instance) {
        instance.signalRefresh();
    }

    public static HODatabase getInstance(final Context context, final AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (HODatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext(), appExecutors);
                    instance.signalIfDatabaseExists(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static String buildDatabaseName(Context context) {
        Locale currentLocale = h0.d_2.a(context.getResources().getConfiguration()).d(0);
        String databaseName = "hrk_app-db-" + currentLocale.getLanguage();
        return databaseName;
    }

    public static void resetInstance() {
        instance = null;
    }

    public synchronized void clearTables(Context context) {

        getPrimaryDao().deleteAllContracts();
        getContractDao().clear();
        getProfileDao().clear();
        getOperatorDao().clear();
    }

    private final u_2<Boolean> preloadDone = new u_2<Boolean>();

    private void signalIfDatabaseExists(Context context) {
        String databaseName = buildDatabaseName(context);
        File databasePath = context.getDatabasePath(databaseName);
        if (databasePath.exists()) {
            signalRefresh();
        }
    }

    private void signalRefresh() {
        preloadDone.m(true);
    }
}
