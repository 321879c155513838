/*
 * Provides the Room-backed SQLite database with thirteen tables and nine DAO accessors. Each
 * accessor creates its DAO the first time it is called, passes it this database, and hands back
 * that same instance on later calls. Room calls createOpenHelper and createInvalidationTracker
 * when the database is built. The open helper's delegate creates the schema, drops it, checks it
 * on open and runs per-connection setup. clearAllTables empties every table in one transaction and
 * then compacts the file, and getRequiredTypeConverters tells Room which converter classes each
 * DAO needs.
 */
package co.evmetec.sdk.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.contracts.dao.CacheDao;
import app.contracts.dao.CacheDaoImpl;
import app.contracts.dao.ContractDao;
import app.contracts.dao.ContractDaoImpl;
import app.contracts.dao.ContractGroupDaoImpl;
import app.contracts.dao.CustomerProfileDao;
import app.contracts.dao.CustomerProfileDaoImpl;
import app.contracts.dao.NfcSupportDao;
import app.contracts.dao.NfcSupportDaoImpl;
import app.contracts.dao.OperatorDao;
import app.contracts.dao.OperatorDaoImpl;
import app.contracts.dao.PrePaidStationsDao;
import app.contracts.dao.PrePaidStationsDao2;
import app.contracts.dao.PrePaidStationsDaoImpl;
import app.contracts.dao.PredefinedContractDao;
import app.contracts.dao.PredefinedContractDaoImpl;
import app.contracts.dao.ProfileDao;
import app.contracts.dao.ReformAreaDaoImpl;
import app.contracts.dao.RemoteSettingsDao;
import app.contracts.dao.RemoteSettingsDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in the abstract accessors and Room hooks declared by HODatabase. All DAO fields share the
 * lock on this instance, so they live and die with one database object.
 */
@SuppressWarnings("unchecked")
public final class HODatabase_Impl extends HODatabase {
  /**
   * Null until getContractDao first runs. It is volatile so the unlocked read in the getter sees a
   * fully built DAO that another thread published inside the synchronized block.
   */
  private volatile ContractDao contractDao;

  private volatile CacheDao cacheDao;

  private volatile NfcSupportDao nfcSupportDao;

  private volatile CustomerProfileDao customerProfileDao;

  private volatile PredefinedContractDao predefinedContractDao;

  /**
   * Declared as PrePaidStationsDao2, but getPrePaidStationsDao fills it with a
   * PrePaidStationsDaoImpl, so that class must implement PrePaidStationsDao2.
   */
  private volatile PrePaidStationsDao2 prePaidStationsDao;

  private volatile OperatorDao operatorDao;

  private volatile RemoteSettingsDao remoteSettingsDao;

  /**
   * Declared as ProfileDao, but getProfileDao fills it with a ContractGroupDaoImpl.
   */
  private volatile ProfileDao profileDao;

  /**
   * Uses double-checked locking. Every other getter below repeats the same pattern with its own
   * field and implementation class.
   */
  @Override
  public CacheDao getCacheDao() {
    // Fast path: once the DAO exists, callers read the volatile field and skip the lock.
    if (cacheDao != null) {
      return cacheDao;
    } else {
      // Locks on this database object, the same monitor every other getter uses. First-time
      // creation of two different DAOs therefore runs one at a time.
      synchronized(this) {
        // Checks again under the lock, because another thread may have created the DAO between the
        // first check and taking the lock. Without it, two instances could be built and one caller
        // would keep a DAO that is never stored.
        if(cacheDao == null) {
          cacheDao = new CacheDaoImpl(this);
        }
        return cacheDao;
      }
    }
  }

  /**
   * Lazily creates one ContractDaoImpl bound to this database, following the locking steps
   * explained on getCacheDao.
   */
  @Override
  public ContractDao getContractDao() {
    if (contractDao != null) {
      return contractDao;
    } else {
      synchronized(this) {
        if(contractDao == null) {
          contractDao = new ContractDaoImpl(this);
        }
        return contractDao;
      }
    }
  }

  /**
   * Lazily creates one CustomerProfileDaoImpl bound to this database. Concurrent first calls all
   * get the same instance.
   */
  @Override
  public CustomerProfileDao getCustomerProfileDao() {
    if (customerProfileDao != null) {
      return customerProfileDao;
    } else {
      synchronized(this) {
        if(customerProfileDao == null) {
          customerProfileDao = new CustomerProfileDaoImpl(this);
        }
        return customerProfileDao;
      }
    }
  }

  /**
   * Lazily creates one NfcSupportDaoImpl bound to this database, using the same double-checked
   * pattern.
   */
  @Override
  public NfcSupportDao getNfcSupportDao() {
    if (nfcSupportDao != null) {
      return nfcSupportDao;
    } else {
      synchronized(this) {
        if(nfcSupportDao == null) {
          nfcSupportDao = new NfcSupportDaoImpl(this);
        }
        return nfcSupportDao;
      }
    }
  }

  /**
   * Lazily creates one OperatorDaoImpl bound to this database, using the same double-checked
   * pattern.
   */
  @Override
  public OperatorDao getOperatorDao() {
    if (operatorDao != null) {
      return operatorDao;
    } else {
      synchronized(this) {
        if(operatorDao == null) {
          operatorDao = new OperatorDaoImpl(this);
        }
        return operatorDao;
      }
    }
  }

  /**
   * Returns the PrePaidStationsDao2 view, backed by a single lazily created
   * PrePaidStationsDaoImpl.
   */
  @Override
  public PrePaidStationsDao2 getPrePaidStationsDao() {
    if (prePaidStationsDao != null) {
      return prePaidStationsDao;
    } else {
      synchronized(this) {
        if(prePaidStationsDao == null) {
          prePaidStationsDao = new PrePaidStationsDaoImpl(this);
        }
        return prePaidStationsDao;
      }
    }
  }

  /**
   * Lazily creates one PredefinedContractDaoImpl bound to this database, using the same
   * double-checked pattern.
   */
  @Override
  public PredefinedContractDao getPredefinedContractDao() {
    if (predefinedContractDao != null) {
      return predefinedContractDao;
    } else {
      synchronized(this) {
        if(predefinedContractDao == null) {
          predefinedContractDao = new PredefinedContractDaoImpl(this);
        }
        return predefinedContractDao;
      }
    }
  }

  /**
   * Lazily creates one RemoteSettingsDaoImpl bound to this database, using the same double-checked
   * pattern.
   */
  @Override
  public RemoteSettingsDao getRemoteSettingsDao() {
    if (remoteSettingsDao != null) {
      return remoteSettingsDao;
    } else {
      synchronized(this) {
        if(remoteSettingsDao == null) {
          remoteSettingsDao = new RemoteSettingsDaoImpl(this);
        }
        return remoteSettingsDao;
      }
    }
  }

  /**
   * Returns the ProfileDao, backed by a single lazily created ContractGroupDaoImpl.
   */
  @Override
  public ProfileDao getProfileDao() {
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new ContractGroupDaoImpl(this);
        }
        return profileDao;
      }
    }
  }

  /**
   * The tracker records writes to the listed tables so that observers of those tables can be told
   * of changes. A table added to the schema but left out of this list is not tracked.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table in this schema has FTS shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view has to be mapped to its base tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists all thirteen tables, the same set created in createAllTables, dropped in dropAllTables
    // and emptied in clearAllTables. These four lists must be kept in step.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contracts","customer_profile","predefined_contract","cache","nfc_support","pre_paid_stations","operators","contract_types","cash","remote_settings","selected_academy","contract_primary_group","contract_sub_group");
  }

  /**
   * Builds the platform open helper and installs a RoomOpenHelper callback. That callback decides
   * on open whether to create, migrate or validate the schema.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built for schema version 47. The two hash strings passed after it are what
    // RoomOpenHelper compares against the identity stored in room_master_table. The first must
    // equal the value inserted in createAllTables, or opening an existing file fails the identity
    // check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(47) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Contracts is the only table with foreign keys: customer_id, predefined_contract_id and
        // primary_group. With NO ACTION and foreign_keys enabled in onOpen, deleting a referenced
        // parent row while a contract still points at it fails. sub_group and sub_group_id have no
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contracts` (`id` INTEGER NOT NULL, `priceCents` INTEGER NOT NULL, `isForAnonymous` INTEGER NOT NULL, `etta_id` INTEGER NOT NULL, `ettb_id` INTEGER NOT NULL, `ettb` INTEGER NOT NULL, `counter_value` INTEGER NOT NULL, `monthlyFlexable` INTEGER NOT NULL, `operators` TEXT, `cheaperProfilesList` TEXT, `customer_id` INTEGER, `predefined_contract_id` INTEGER, `metropolin` TEXT, `priority` INTEGER NOT NULL, `barcode` TEXT, `primary_group` INTEGER, `sub_group` INTEGER, `sub_group_id` INTEGER, `is_active` INTEGER, `validity_start_date` TEXT, `validity_end_date` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`customer_id`) REFERENCES `customer_profile`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`predefined_contract_id`) REFERENCES `predefined_contract`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`primary_group`) REFERENCES `contract_primary_group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Each of the four indices must match an entry in the contracts index set in
        // onValidateSchema by name, column and uniqueness. Otherwise validation reports a
        // mismatch.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contracts_customer_id` ON `contracts` (`customer_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contracts_predefined_contract_id` ON `contracts` (`predefined_contract_id`)");
        // Indexes the primary_group foreign key so that lookups and checks from
        // contract_primary_group do not scan contracts.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contracts_primary_group` ON `contracts` (`primary_group`)");
        // sub_group is indexed even though it has no foreign key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contracts_sub_group` ON `contracts` (`sub_group`)");
        // id is declared NOT NULL PRIMARY KEY, so inserting a row whose id already exists
        // conflicts unless the DAO chooses a replace or ignore strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `customer_profile` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `predefined_contract` (`id` INTEGER NOT NULL, `name` TEXT, `comment` TEXT, `operators` TEXT, `reform_areas` TEXT, PRIMARY KEY(`id`))");
        // Keyed by a text identifier rather than an integer. updatedMs and expireMs are NOT NULL
        // integers and etag is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`identifier` TEXT NOT NULL, `updatedMs` INTEGER NOT NULL, `expireMs` INTEGER NOT NULL, `etag` TEXT, PRIMARY KEY(`identifier`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nfc_support` (`id` INTEGER NOT NULL, `nfcSupport` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The table's single column is also its primary key, so storing the same text twice is a
        // key conflict rather than a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pre_paid_stations` (`prePaidStations` TEXT NOT NULL, PRIMARY KEY(`prePaidStations`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `operators` (`id` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the other tables, contract_types uses a TEXT primary key. It repeats customer_id
        // and predefined_contract_id without foreign keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contract_types` (`id` TEXT NOT NULL, `etta_id` INTEGER NOT NULL, `ettb_id` INTEGER NOT NULL, `customer_id` INTEGER, `is_active` INTEGER NOT NULL, `is_permitted_for_anonymous` INTEGER NOT NULL, `predefined_contract_id` INTEGER, `operators` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `cash` (`id` INTEGER NOT NULL, `pinCode` TEXT, `lastCodeFromUserMs` INTEGER NOT NULL, `isRequestPinCode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is not the first column here. Validation compares columns by name and primary-key
        // position, not by declaration order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_settings` (`rkContractCancelDays` INTEGER, `id` INTEGER NOT NULL, `leoCouponsActivated` INTEGER NOT NULL, `kioskCashCodeValidationIntervalMinutes` INTEGER NOT NULL, `kioskMaxCouponTransaction` REAL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `selected_academy` (`id` INTEGER NOT NULL, `academyId` INTEGER NOT NULL, `academyName` TEXT, `academyCity` TEXT, PRIMARY KEY(`id`))");
        // order is an SQL keyword, so the backtick quoting is required for this statement and for
        // any query that names the column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contract_primary_group` (`id` INTEGER NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, `isForAnonymous` INTEGER NOT NULL, `is_stored_value` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contract_sub_group` (`id` INTEGER NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `primary_group_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps its schema identity in this bookkeeping table, outside the entity list, so
        // dropAllTables and clearAllTables leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. The stored hash must equal the
        // identity hash given to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94bffb4a9db905adaee65a4b20613469')");
      }

      // Called on a destructive migration. contracts, the only table holding foreign keys, is
      // dropped first, so no parent table is removed while rows still reference it.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `contracts`");
        db.execSQL("DROP TABLE IF EXISTS `customer_profile`");
        db.execSQL("DROP TABLE IF EXISTS `predefined_contract`");
        db.execSQL("DROP TABLE IF EXISTS `cache`");
        db.execSQL("DROP TABLE IF EXISTS `nfc_support`");
        db.execSQL("DROP TABLE IF EXISTS `pre_paid_stations`");
        db.execSQL("DROP TABLE IF EXISTS `operators`");
        db.execSQL("DROP TABLE IF EXISTS `contract_types`");
        db.execSQL("DROP TABLE IF EXISTS `cash`");
        db.execSQL("DROP TABLE IF EXISTS `remote_settings`");
        db.execSQL("DROP TABLE IF EXISTS `selected_academy`");
        db.execSQL("DROP TABLE IF EXISTS `contract_primary_group`");
        db.execSQL("DROP TABLE IF EXISTS `contract_sub_group`");
        // Copied to a local so the loop uses one snapshot. It is null when the builder registered
        // no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          // Runs only after every table is gone, so callbacks see an empty schema and can recreate
          // or seed it.
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a brand-new file, after createAllTables has built the schema. It only
      // forwards to registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection so that RoomDatabase methods such as transactions and the
        // invalidation tracker use it.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection. It must follow the mDatabase assignment and
        // come before user callbacks, so that writes made in onOpen callbacks are seen.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          // User callbacks run last, so they get a connection with foreign keys and tracking
          // already active.
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Nothing needs preparing before migrations run.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after migrations finish.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers left by migrations. With no FTS tables
        // declared, there are normally none to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // For each table, builds the expected layout, reads the actual one with TableInfo.read and
      // compares them. The first mismatch returns a failed result naming the table, its entity
      // class, and the expected and found layouts. Room rejects the open in that case. Passing
      // requires all thirteen tables to match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The initial capacity of 21 is the contracts column count. Keys are column names, so a
        // column missing from CREATE TABLE, or an extra one, makes equals fail.
        final HashMap<String, TableInfo.Column> _columnsContracts = new HashMap<String, TableInfo.Column>(21);
        // Column arguments are name, affinity, notNull, primary-key position, default and origin.
        // id is INTEGER, NOT NULL and the first primary-key column (1). A 0 marks a column outside
        // the key, and null means no SQL default.
        _columnsContracts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("priceCents", new TableInfo.Column("priceCents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("isForAnonymous", new TableInfo.Column("isForAnonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("etta_id", new TableInfo.Column("etta_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("ettb_id", new TableInfo.Column("ettb_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("ettb", new TableInfo.Column("ettb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("counter_value", new TableInfo.Column("counter_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("monthlyFlexable", new TableInfo.Column("monthlyFlexable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable TEXT column: notNull false, position 0.
        _columnsContracts.put("operators", new TableInfo.Column("operators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("cheaperProfilesList", new TableInfo.Column("cheaperProfilesList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("predefined_contract_id", new TableInfo.Column("predefined_contract_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("metropolin", new TableInfo.Column("metropolin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("primary_group", new TableInfo.Column("primary_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("sub_group", new TableInfo.Column("sub_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("sub_group_id", new TableInfo.Column("sub_group_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("is_active", new TableInfo.Column("is_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("validity_start_date", new TableInfo.Column("validity_start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContracts.put("validity_end_date", new TableInfo.Column("validity_end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Must list the same three foreign keys as the CREATE TABLE statement, with the same
        // parent table, actions and column pairs.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContracts = new HashSet<TableInfo.ForeignKey>(3);
        // Reads as: customer_id in contracts refers to id in customer_profile, with NO ACTION on
        // both update and delete.
        _foreignKeysContracts.add(new TableInfo.ForeignKey("customer_profile", "NO ACTION", "NO ACTION", Arrays.asList("customer_id"), Arrays.asList("id")));
        _foreignKeysContracts.add(new TableInfo.ForeignKey("predefined_contract", "NO ACTION", "NO ACTION", Arrays.asList("predefined_contract_id"), Arrays.asList("id")));
        _foreignKeysContracts.add(new TableInfo.ForeignKey("contract_primary_group", "NO ACTION", "NO ACTION", Arrays.asList("primary_group"), Arrays.asList("id")));
        // Holds the four non-unique single-column indices created after the contracts table. Each
        // one sorts ascending.
        final HashSet<TableInfo.Index> _indicesContracts = new HashSet<TableInfo.Index>(4);
        _indicesContracts.add(new TableInfo.Index("index_contracts_customer_id", false, Arrays.asList("customer_id"), Arrays.asList("ASC")));
        _indicesContracts.add(new TableInfo.Index("index_contracts_predefined_contract_id", false, Arrays.asList("predefined_contract_id"), Arrays.asList("ASC")));
        _indicesContracts.add(new TableInfo.Index("index_contracts_primary_group", false, Arrays.asList("primary_group"), Arrays.asList("ASC")));
        _indicesContracts.add(new TableInfo.Index("index_contracts_sub_group", false, Arrays.asList("sub_group"), Arrays.asList("ASC")));
        final TableInfo _infoContracts = new TableInfo("contracts", _columnsContracts, _foreignKeysContracts, _indicesContracts);
        // Reads columns, foreign keys and indices from the live file, so a schema changed by hand
        // or by a bad migration is caught here.
        final TableInfo _existingContracts = TableInfo.read(db, "contracts");
        if (!_infoContracts.equals(_existingContracts)) {
          // The message names the table and its entity class, then prints expected against found
          // to show which column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false, "contracts(co.evmetec.sdk.database.entity.ContractEntity).\n"
                  + " Expected:\n" + _infoContracts + "\n"
                  + " Found:\n" + _existingContracts);
        }
        // customer_profile has an integer key and a nullable name, with no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsCustomerProfile = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomerProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerProfile = new TableInfo("customer_profile", _columnsCustomerProfile, _foreignKeysCustomerProfile, _indicesCustomerProfile);
        final TableInfo _existingCustomerProfile = TableInfo.read(db, "customer_profile");
        if (!_infoCustomerProfile.equals(_existingCustomerProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "customer_profile(co.evmetec.sdk.database.entity.CustomerProfileEntity).\n"
                  + " Expected:\n" + _infoCustomerProfile + "\n"
                  + " Found:\n" + _existingCustomerProfile);
        }
        // predefined_contract stores operators and reform_areas as nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsPredefinedContract = new HashMap<String, TableInfo.Column>(5);
        _columnsPredefinedContract.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredefinedContract.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredefinedContract.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredefinedContract.put("operators", new TableInfo.Column("operators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPredefinedContract.put("reform_areas", new TableInfo.Column("reform_areas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPredefinedContract = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPredefinedContract = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPredefinedContract = new TableInfo("predefined_contract", _columnsPredefinedContract, _foreignKeysPredefinedContract, _indicesPredefinedContract);
        final TableInfo _existingPredefinedContract = TableInfo.read(db, "predefined_contract");
        if (!_infoPredefinedContract.equals(_existingPredefinedContract)) {
          return new RoomOpenHelper.ValidationResult(false, "predefined_contract(co.evmetec.sdk.database.entity.PredefinedContractEntity).\n"
                  + " Expected:\n" + _infoPredefinedContract + "\n"
                  + " Found:\n" + _existingPredefinedContract);
        }
        // cache uses identifier, NOT NULL TEXT, as the primary key at position 1.
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(4);
        _columnsCache.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("updatedMs", new TableInfo.Column("updatedMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("expireMs", new TableInfo.Column("expireMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final TableInfo _existingCache = TableInfo.read(db, "cache");
        if (!_infoCache.equals(_existingCache)) {
          return new RoomOpenHelper.ValidationResult(false, "cache(co.evmetec.sdk.database.entity.CacheEntity).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        // nfc_support has two NOT NULL integer columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsNfcSupport = new HashMap<String, TableInfo.Column>(2);
        _columnsNfcSupport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfcSupport.put("nfcSupport", new TableInfo.Column("nfcSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNfcSupport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNfcSupport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNfcSupport = new TableInfo("nfc_support", _columnsNfcSupport, _foreignKeysNfcSupport, _indicesNfcSupport);
        final TableInfo _existingNfcSupport = TableInfo.read(db, "nfc_support");
        if (!_infoNfcSupport.equals(_existingNfcSupport)) {
          return new RoomOpenHelper.ValidationResult(false, "nfc_support(co.evmetec.sdk.database.entity.NFCEntity).\n"
                  + " Expected:\n" + _infoNfcSupport + "\n"
                  + " Found:\n" + _existingNfcSupport);
        }
        // pre_paid_stations has only one column, which is also the key.
        final HashMap<String, TableInfo.Column> _columnsPrePaidStations = new HashMap<String, TableInfo.Column>(1);
        _columnsPrePaidStations.put("prePaidStations", new TableInfo.Column("prePaidStations", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrePaidStations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrePaidStations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrePaidStations = new TableInfo("pre_paid_stations", _columnsPrePaidStations, _foreignKeysPrePaidStations, _indicesPrePaidStations);
        final TableInfo _existingPrePaidStations = TableInfo.read(db, "pre_paid_stations");
        if (!_infoPrePaidStations.equals(_existingPrePaidStations)) {
          return new RoomOpenHelper.ValidationResult(false, "pre_paid_stations(co.evmetec.sdk.database.entity.PrePaidStationsEntity).\n"
                  + " Expected:\n" + _infoPrePaidStations + "\n"
                  + " Found:\n" + _existingPrePaidStations);
        }
        // operators keeps color as a NOT NULL integer beside a nullable name.
        final HashMap<String, TableInfo.Column> _columnsOperators = new HashMap<String, TableInfo.Column>(3);
        _columnsOperators.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperators.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperators.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperators = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperators = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperators = new TableInfo("operators", _columnsOperators, _foreignKeysOperators, _indicesOperators);
        final TableInfo _existingOperators = TableInfo.read(db, "operators");
        if (!_infoOperators.equals(_existingOperators)) {
          return new RoomOpenHelper.ValidationResult(false, "operators(co.evmetec.sdk.database.entity.OperatorEntity).\n"
                  + " Expected:\n" + _infoOperators + "\n"
                  + " Found:\n" + _existingOperators);
        }
        // contract_types must match a TEXT id key with no foreign keys. Any constraint added in
        // SQL must also be added here.
        final HashMap<String, TableInfo.Column> _columnsContractTypes = new HashMap<String, TableInfo.Column>(8);
        _columnsContractTypes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("etta_id", new TableInfo.Column("etta_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("ettb_id", new TableInfo.Column("ettb_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("is_permitted_for_anonymous", new TableInfo.Column("is_permitted_for_anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("predefined_contract_id", new TableInfo.Column("predefined_contract_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractTypes.put("operators", new TableInfo.Column("operators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContractTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContractTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContractTypes = new TableInfo("contract_types", _columnsContractTypes, _foreignKeysContractTypes, _indicesContractTypes);
        final TableInfo _existingContractTypes = TableInfo.read(db, "contract_types");
        if (!_infoContractTypes.equals(_existingContractTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "contract_types(co.evmetec.sdk.database.entity.ContractTypeEntity).\n"
                  + " Expected:\n" + _infoContractTypes + "\n"
                  + " Found:\n" + _existingContractTypes);
        }
        // cash keeps pinCode nullable, while lastCodeFromUserMs and isRequestPinCode are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCash = new HashMap<String, TableInfo.Column>(4);
        _columnsCash.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCash.put("pinCode", new TableInfo.Column("pinCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCash.put("lastCodeFromUserMs", new TableInfo.Column("lastCodeFromUserMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCash.put("isRequestPinCode", new TableInfo.Column("isRequestPinCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCash = new TableInfo("cash", _columnsCash, _foreignKeysCash, _indicesCash);
        final TableInfo _existingCash = TableInfo.read(db, "cash");
        if (!_infoCash.equals(_existingCash)) {
          return new RoomOpenHelper.ValidationResult(false, "cash(co.evmetec.sdk.database.entity.CashEntity).\n"
                  + " Expected:\n" + _infoCash + "\n"
                  + " Found:\n" + _existingCash);
        }
        // rkContractCancelDays and kioskMaxCouponTransaction are nullable.
        // kioskMaxCouponTransaction has REAL affinity, so the expected type must stay REAL.
        final HashMap<String, TableInfo.Column> _columnsRemoteSettings = new HashMap<String, TableInfo.Column>(5);
        _columnsRemoteSettings.put("rkContractCancelDays", new TableInfo.Column("rkContractCancelDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteSettings.put("leoCouponsActivated", new TableInfo.Column("leoCouponsActivated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteSettings.put("kioskCashCodeValidationIntervalMinutes", new TableInfo.Column("kioskCashCodeValidationIntervalMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteSettings.put("kioskMaxCouponTransaction", new TableInfo.Column("kioskMaxCouponTransaction", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteSettings = new TableInfo("remote_settings", _columnsRemoteSettings, _foreignKeysRemoteSettings, _indicesRemoteSettings);
        final TableInfo _existingRemoteSettings = TableInfo.read(db, "remote_settings");
        if (!_infoRemoteSettings.equals(_existingRemoteSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_settings(co.evmetec.sdk.database.entity.RemoteSettingsEntity).\n"
                  + " Expected:\n" + _infoRemoteSettings + "\n"
                  + " Found:\n" + _existingRemoteSettings);
        }
        // selected_academy keys on id, with academyId NOT NULL and the name and city nullable.
        final HashMap<String, TableInfo.Column> _columnsSelectedAcademy = new HashMap<String, TableInfo.Column>(4);
        _columnsSelectedAcademy.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelectedAcademy.put("academyId", new TableInfo.Column("academyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelectedAcademy.put("academyName", new TableInfo.Column("academyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelectedAcademy.put("academyCity", new TableInfo.Column("academyCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelectedAcademy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelectedAcademy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelectedAcademy = new TableInfo("selected_academy", _columnsSelectedAcademy, _foreignKeysSelectedAcademy, _indicesSelectedAcademy);
        final TableInfo _existingSelectedAcademy = TableInfo.read(db, "selected_academy");
        if (!_infoSelectedAcademy.equals(_existingSelectedAcademy)) {
          return new RoomOpenHelper.ValidationResult(false, "selected_academy(co.evmetec.sdk.database.entity.SelectedAcademyEntity).\n"
                  + " Expected:\n" + _infoSelectedAcademy + "\n"
                  + " Found:\n" + _existingSelectedAcademy);
        }
        // contract_primary_group is the parent of contracts.primary_group. It declares no foreign
        // keys itself.
        final HashMap<String, TableInfo.Column> _columnsContractPrimaryGroup = new HashMap<String, TableInfo.Column>(6);
        _columnsContractPrimaryGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractPrimaryGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractPrimaryGroup.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractPrimaryGroup.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractPrimaryGroup.put("isForAnonymous", new TableInfo.Column("isForAnonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractPrimaryGroup.put("is_stored_value", new TableInfo.Column("is_stored_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContractPrimaryGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContractPrimaryGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContractPrimaryGroup = new TableInfo("contract_primary_group", _columnsContractPrimaryGroup, _foreignKeysContractPrimaryGroup, _indicesContractPrimaryGroup);
        final TableInfo _existingContractPrimaryGroup = TableInfo.read(db, "contract_primary_group");
        if (!_infoContractPrimaryGroup.equals(_existingContractPrimaryGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "contract_primary_group(co.evmetec.sdk.database.entity.ContractPrimaryGroupEntity).\n"
                  + " Expected:\n" + _infoContractPrimaryGroup + "\n"
                  + " Found:\n" + _existingContractPrimaryGroup);
        }
        // contract_sub_group stores primary_group_id as a plain NOT NULL integer, with no foreign
        // key to contract_primary_group.
        final HashMap<String, TableInfo.Column> _columnsContractSubGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsContractSubGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractSubGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractSubGroup.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractSubGroup.put("primary_group_id", new TableInfo.Column("primary_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContractSubGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContractSubGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContractSubGroup = new TableInfo("contract_sub_group", _columnsContractSubGroup, _foreignKeysContractSubGroup, _indicesContractSubGroup);
        final TableInfo _existingContractSubGroup = TableInfo.read(db, "contract_sub_group");
        if (!_infoContractSubGroup.equals(_existingContractSubGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "contract_sub_group(co.evmetec.sdk.database.entity.ContractSubGroupEntity).\n"
                  + " Expected:\n" + _infoContractSubGroup + "\n"
                  + " Found:\n" + _existingContractSubGroup);
        }
        // Reached only when all thirteen tables match. A null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "94bffb4a9db905adaee65a4b20613469", "0d58cf03526c623b289f6a0c9e3a0ac8");
    // Uses the name from Room's configuration. When that name is null, the helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the builder decides which SQLite implementation
    // backs the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row but keeps the tables. It must run off the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than the raw connection, so the
      // invalidation tracker learns about the deletes.
      super.beginTransaction();
      // Defers foreign-key checks to commit. Parents such as customer_profile can then be emptied
      // in any order, and by commit every table, contracts included, is empty, so no violation
      // remains.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `contracts`");
      _db.execSQL("DELETE FROM `customer_profile`");
      _db.execSQL("DELETE FROM `predefined_contract`");
      _db.execSQL("DELETE FROM `cache`");
      _db.execSQL("DELETE FROM `nfc_support`");
      _db.execSQL("DELETE FROM `pre_paid_stations`");
      _db.execSQL("DELETE FROM `operators`");
      _db.execSQL("DELETE FROM `contract_types`");
      _db.execSQL("DELETE FROM `cash`");
      _db.execSQL("DELETE FROM `remote_settings`");
      _db.execSQL("DELETE FROM `selected_academy`");
      _db.execSQL("DELETE FROM `contract_primary_group`");
      _db.execSQL("DELETE FROM `contract_sub_group`");
      // Without this call, endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed. It commits only if
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // A full WAL checkpoint writes pending changes into the main file. The returned cursor is
      // closed right away because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. It is skipped when the caller already held an outer
      // transaction, so the nested endTransaction did not close it.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No automatic migrations are defined, so the spec map is not read and an empty list is
   * returned.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * Returns an empty set because no auto-migration needs a spec class.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room checks that
   * the builder supplies those converters.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContractDao.class, ContractDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CacheDao.class, CacheDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NfcSupportDao.class, NfcSupportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CustomerProfileDao.class, CustomerProfileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PredefinedContractDao.class, PredefinedContractDaoImpl.getRequiredConverters());
    // PrePaidStationsDao2 is keyed to the converters of PrePaidStationsDaoImpl, the class
    // getPrePaidStationsDao builds.
    _typeConvertersMap.put(PrePaidStationsDao2.class, PrePaidStationsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OperatorDao.class, OperatorDaoImpl.getRequiredConverters());
    // PrePaidStationsDao is keyed to the converters of ReformAreaDaoImpl, a class that none of
    // this database's getters create.
    _typeConvertersMap.put(PrePaidStationsDao.class, ReformAreaDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemoteSettingsDao.class, RemoteSettingsDaoImpl.getRequiredConverters());
    // ProfileDao takes its converters from ContractGroupDaoImpl, the class getProfileDao creates.
    _typeConvertersMap.put(ProfileDao.class, ContractGroupDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
