/*
 * Room database singleton that exposes the app's DAOs and keeps a preloadDone LiveData that is set
 * to true once the database is known to be usable. getInstance builds the database lazily under a
 * class lock. The file name depends on the device's current language. Readiness is posted in two
 * ways: immediately if the database file already exists on disk, and again from a disk-IO task
 * each time Room opens the database. Schema changes drop all data through destructive migration,
 * and clearTables wipes only the cached contract, cache, NFC-support and prepaid-station tables.
 */
package co.evmetec.sdk.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.DebugLog;

import app.contracts.dao.CacheDao;
import app.contracts.dao.ContractDao;
import app.contracts.dao.CustomerProfileDao;
import app.contracts.dao.NfcSupportDao;
import app.contracts.dao.OperatorDao;
import app.contracts.dao.PrePaidStationsDao2;
import app.contracts.dao.PredefinedContractDao;
import app.contracts.dao.ProfileDao;
import app.contracts.dao.RemoteSettingsDao;

import java.io.File;
import java.util.Locale;

public abstract class HODatabase extends RoomDatabase {
    private static HODatabase instance = null;
    public abstract CacheDao getCacheDao();
    public abstract ContractDao getContractDao();
    public abstract NfcSupportDao getNfcSupportDao();
    public abstract PrePaidStationsDao2 getPrePaidStationsDao();
    public abstract PredefinedContractDao getPredefinedContractDao();
    public abstract CustomerProfileDao getCustomerProfileDao();
    public abstract RemoteSettingsDao getRemoteSettingsDao();
    public abstract ProfileDao getProfileDao();
    public abstract OperatorDao getOperatorDao();

    private static HODatabase buildDatabase(Context context, AppExecutors appExecutors) {
        String databaseName = buildDatabaseName(context);
        DebugLog.info("HODatabase", "buildDatabase:" + databaseName);
        // fallbackToDestructiveMigration means a schema version change deletes and recreates every
        // table instead of failing, so nothing stored here may be relied on to survive an upgrade.
        return Room.databaseBuilder(context, HODatabase.class, databaseName)
                .fallbackToDestructiveMigration()
                .addCallback(new RoomDatabase.Callback() {
                    // Runs on the disk-IO executor. It fetches the singleton again instead of
                    // using the open SupportSQLiteDatabase because signalRefresh belongs to
                    // HODatabase.
                    private static void onDatabaseCreated(Context context, AppExecutors appExecutors) {
                        HODatabase db = getInstance(context, appExecutors);
                        signalRefreshFor(db);
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);

                        // Work is posted off the calling thread because onOpen runs while Room is
                        // still opening the database; calling getInstance there directly would
                        // re-enter the build.
                        appExecutors.getDiskIO().execute(() -> onDatabaseCreated(context, appExecutors));
                    }


                })
                .build();
    }

    static void signalRefreshFor(HODatabase instance) {
        instance.signalRefresh();
    }

    /**
     * Checks twice: the outer check skips the lock once built, the inner one stops a second thread
     * that waited on the lock from building another instance. Only the application context is
     * kept, so an Activity context passed in is not held.
     */
    public static HODatabase getInstance(final Context context, final AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (HODatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext(), appExecutors);
                    // Posts readiness right away when the file exists, so observers don't wait for
                    // the first onOpen.
                    instance.signalIfDatabaseExists(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Takes the first locale of the current configuration; with English first the name is
     * "hrk_app-db-en". A language change therefore opens a separate file, not the same data.
     */
    public static String buildDatabaseName(Context context) {
        Locale currentLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        String databaseName = "hrk_app-db-" + currentLocale.getLanguage();
        return databaseName;
    }

    /**
     * Drops only the static reference; the next getInstance call builds a new database object.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Synchronized on the instance so two clears cannot interleave. Profiles, operators, remote
     * settings, predefined contracts and customer profiles are left untouched.
     */
    public synchronized void clearTables(Context context) {

        getContractDao().deleteAllContracts();
        getCacheDao().clear();
        getNfcSupportDao().clear();
        getPrePaidStationsDao().clear();
    }

    private final MutableLiveData<Boolean> preloadDone = new MutableLiveData<Boolean>();

    private void signalIfDatabaseExists(Context context) {
        String databaseName = buildDatabaseName(context);
        File databasePath = context.getDatabasePath(databaseName);
        if (databasePath.exists()) {
            signalRefresh();
        }
    }

    /**
     * postValue is used because this runs on the disk-IO thread as well as the caller's thread;
     * LiveData delivers only the latest value, so repeated true posts reach observers as one
     * update.
     */
    private void signalRefresh() {
        preloadDone.postValue(true);
    }
}
