/*
 * Implements the Room data access for the contract catalogue tables in SQLite: contracts,
 * contract_types, primary and sub groups, predefined contracts and customer profiles. Writes go
 * through INSERT OR REPLACE adapters or shared DELETE statements, and each call runs in its own
 * transaction. Every contract lookup builds its SQL with contractsQuery and binds its arguments by
 * position. It then hands the statement to queryContracts for a one-off read, or to
 * observeContracts for a LiveData that re-runs when a watched table changes. Both paths end in
 * readContracts, which loads each row's related groups, predefined contract and profile in batched
 * IN queries; group lookups follow the same pattern through groupsQuery and queryGroups.
 */
package app.contracts.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.evmetec.sdk.database.entity.ContractEntity;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.ContractItem;
import co.evmetec.sdk.database.entity.ContractItem2;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;
import co.evmetec.sdk.database.entity.SubGroupEntity;
import co.evmetec.sdk.database.entity.ValidityPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import s1.ContractConverters;

/**
 * The contract catalogue: contracts with their groups, profiles and predefined contracts. Every contract list
 * query takes (anonymous card, ..., show all): an anonymous card sees only the contracts permitted for
 * anonymous cards, and only "show all" (kiosk) sees inactive ones.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractDaoImpl extends ContractDao {
    // Tables whose changes invalidate the LiveData returned by observeContract and
    // observeContracts; a write to any of them re-runs the bound read.
    private static final String[] CONTRACT_TABLES = {"customer_profile", "predefined_contract", "contract_sub_group", "contract_primary_group", "contracts"};

    // Every adapter, shared statement and query in this class runs against this one database, and
    // each public method opens its own transaction on it.
    private final RoomDatabase db;
    private final EntityInsertionAdapter<SubGroupEntity> insertionAdapterOfSubGroupEntity;
    private final EntityInsertionAdapter<PrimaryGroupEntity> insertionAdapterOfPrimaryGroupEntity;
    private final EntityInsertionAdapter<ContractItem> insertionAdapterOfContractItem;
    private final EntityInsertionAdapter<PredefinedContractEntity> insertionAdapterOfPredefinedContractEntity;
    private final EntityInsertionAdapter<CustomerProfileEntity> insertionAdapterOfCustomerProfileEntity;
    private final EntityInsertionAdapter<ContractEntity> insertionAdapterOfContractEntity;
    private final SharedSQLiteStatement preparedStmtOfDeleteAllSubGroups;
    private final SharedSQLiteStatement preparedStmtOfDeleteAllContracts;
    private final SharedSQLiteStatement preparedStmtOfDeleteAllPrimaryGroups;

    // Builds one insertion adapter per entity type and one reusable DELETE per table. In each
    // adapter, every bind call must fill the placeholder at the same position as its column in the
    // INSERT column list, so the SQL and the bind indexes have to change together.
    public ContractDaoImpl(@NonNull RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfSubGroupEntity = new EntityInsertionAdapter<SubGroupEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR REPLACE deletes any row with the same id and writes the new one, so
                // importing the same list again overwrites the rows instead of failing on the key.
                return "INSERT OR REPLACE INTO `contract_sub_group` (`id`,`name`,`order`,`primary_group_id`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, SubGroupEntity value) {
                statement.bindLong(1, value.id);
                // Nullable text is bound through bindNull, because the statement's bindString does
                // not take null.
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                statement.bindLong(3, value.order);
                statement.bindLong(4, value.primaryGroupId);
            }
        };
        this.insertionAdapterOfPrimaryGroupEntity = new EntityInsertionAdapter<PrimaryGroupEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `contract_primary_group` (`id`,`name`,`order`,`customer_id`,`isForAnonymous`,`is_stored_value`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, PrimaryGroupEntity value) {
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                statement.bindLong(3, value.order);
                statement.bindLong(4, value.customerId);
                // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as "!=
                // 0".
                statement.bindLong(5, value.isForAnonymous ? 1 : 0);
                // The isEtta6 field is kept in the is_stored_value column, and
                // __entityCursorConverterPrimaryGroupEntity reads it back from the same column.
                statement.bindLong(6, value.isEtta6 ? 1 : 0);
            }
        };
        this.insertionAdapterOfContractItem = new EntityInsertionAdapter<ContractItem>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `contract_types` (`id`,`etta_id`,`ettb_id`,`customer_id`,`is_active`,`is_permitted_for_anonymous`,`predefined_contract_id`,`operators`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, ContractItem value) {
                // The id is a String, so a null id is bound as NULL. The Integer fields customerId
                // and predefinedContractId are handled the same way further down.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                statement.bindLong(2, value.ettaId);
                statement.bindLong(3, value.ettbId);
                if (value.customerId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.customerId);
                }
                statement.bindLong(5, value.isActive ? 1 : 0);
                statement.bindLong(6, value.isForAnonymous ? 1 : 0);
                if (value.predefinedContractId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.predefinedContractId);
                }
                // ContractConverters serialises the operator list into one text column; a null
                // result is stored as NULL.
                final String _tmp = ContractConverters.stringListToDbString(value.operators);
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
            }
        };
        this.insertionAdapterOfPredefinedContractEntity = new EntityInsertionAdapter<PredefinedContractEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `predefined_contract` (`id`,`name`,`comment`,`operators`,`reform_areas`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, PredefinedContractEntity value) {
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.comment == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.comment);
                }
                // Predefined contracts serialise operators and reformAreas with toDbString. The
                // relation fetch reads them back with fromDbString, so the two converters must
                // stay a matching pair.
                final String _tmp = ContractConverters.toDbString(value.operators);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                final String _tmp_1 = ContractConverters.toDbString(value.reformAreas);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
            }
        };
        this.insertionAdapterOfCustomerProfileEntity = new EntityInsertionAdapter<CustomerProfileEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `customer_profile` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, CustomerProfileEntity value) {
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
            }
        };
        this.insertionAdapterOfContractEntity = new EntityInsertionAdapter<ContractEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // There are 21 placeholders; the last three hold the flattened fields of the
                // embedded ValidityPeriod.
                return "INSERT OR REPLACE INTO `contracts` (`id`,`priceCents`,`isForAnonymous`,`etta_id`,`ettb_id`,`ettb`,`counter_value`,`monthlyFlexable`,`operators`,`cheaperProfilesList`,`customer_id`,`predefined_contract_id`,`metropolin`,`priority`,`barcode`,`primary_group`,`sub_group`,`sub_group_id`,`is_active`,`validity_start_date`,`validity_end_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, ContractEntity value) {
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.priceCents);
                statement.bindLong(3, value.isForAnonymous ? 1 : 0);
                statement.bindLong(4, value.etta_id);
                statement.bindLong(5, value.ettb_id);
                statement.bindLong(6, value.ettb);
                statement.bindLong(7, value.counter_value);
                statement.bindLong(8, value.monthlyFlexable ? 1 : 0);
                final String _tmp = ContractConverters.stringListToDbString(value.operators);
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp);
                }
                final String _tmp_1 = ContractConverters.toDbString(value.cheaperProfilesList);
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_1);
                }
                // bindInteger writes NULL for a null Integer and the long value otherwise;
                // getInteger turns such a column back into null on read.
                bindInteger(statement, 11, value.customerId);
                bindInteger(statement, 12, value.predefinedContractId);
                final String _tmp_2 = ContractConverters.mapToDbString(value.metropolin);
                if (_tmp_2 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_2);
                }
                statement.bindLong(14, value.priority);
                if (value.barcode == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.barcode);
                }
                bindInteger(statement, 16, value.primaryGroup);
                bindInteger(statement, 17, value.subGroup);
                bindInteger(statement, 18, value.subGroupId);
                // The embedded validity period is spread over three columns. When the whole object
                // is null, all three columns are NULL.
                final ValidityPeriod _tmpValidity_period = value.validity_period;
                if (_tmpValidity_period != null) {
                    // This is a three-state flag: true gives 1, false gives 0 and null gives NULL.
                    // A NULL is_active still passes the "is_active IS NOT 0" filter in
                    // contractsQuery, so such a contract counts as active.
                    final Integer _tmp_3 = _tmpValidity_period.isActive == null ? null : (_tmpValidity_period.isActive ? 1 : 0);
                    bindInteger(statement, 19, _tmp_3);
                    if (_tmpValidity_period.startDate == null) {
                        statement.bindNull(20);
                    } else {
                        statement.bindString(20, _tmpValidity_period.startDate);
                    }
                    if (_tmpValidity_period.endDate == null) {
                        statement.bindNull(21);
                    } else {
                        statement.bindString(21, _tmpValidity_period.endDate);
                    }
                } else {
                    // A null period stores three NULLs. On read,
                    // __entityCursorConverterContractEntity sees all three as null and sets
                    // validity_period to null again, so the round trip holds.
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                }
            }
        };
        // A SharedSQLiteStatement compiles its DELETE once and hands the same statement out again
        // after each release; see execute.
        this.preparedStmtOfDeleteAllSubGroups = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM contract_sub_group";
            }
        };
        this.preparedStmtOfDeleteAllContracts = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM contracts";
            }
        };
        this.preparedStmtOfDeleteAllPrimaryGroups = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM contract_primary_group";
            }
        };
    }

    // Room's hook for injected type converters. The list is empty because ContractConverters is
    // only called statically here.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertReformAreas(List<SubGroupEntity> reformAreas) {
        // Reform areas are stored as SubGroupEntity rows in contract_sub_group, and each row is
        // replaced by id.
        insertAll(insertionAdapterOfSubGroupEntity, reformAreas);
    }

    @Override
    public void insertAreas(List<PrimaryGroupEntity> areas) {
        // Areas become contract_primary_group rows. Their ids are the keys that readContracts
        // matches against a contract's primary_group.
        insertAll(insertionAdapterOfPrimaryGroupEntity, areas);
    }

    @Override
    public void insertItems(List<ContractItem> items) {
        // Items are written to contract_types through the ContractItem adapter; an empty list
        // opens and commits a transaction with no rows.
        insertAll(insertionAdapterOfContractItem, items);
    }

    @Override
    public void insertPredefinedContracts(List<PredefinedContractEntity> entities) {
        insertAll(insertionAdapterOfPredefinedContractEntity, entities);
    }

    @Override
    public void insertCustomerProfiles(List<CustomerProfileEntity> profiles) {
        insertAll(insertionAdapterOfCustomerProfileEntity, profiles);
    }

    @Override
    public void insertContracts(List<ContractEntity> legacyContracts) {
        // Contracts are replaced by id. Their customer_id, primary_group, sub_group_id and
        // predefined_contract_id columns are the keys used later to load relations.
        insertAll(insertionAdapterOfContractEntity, legacyContracts);
    }

    @Override
    public void deleteAllSubGroups() {
        // Removes every sub group row, but contracts keep their sub_group_id. readContracts then
        // registers those keys, finds no rows, and gives such contracts an empty subGroupEntities
        // list.
        execute(preparedStmtOfDeleteAllSubGroups);
    }

    @Override
    public void deleteAllContracts() {
        execute(preparedStmtOfDeleteAllContracts);
    }

    @Override
    void deleteAllPrimaryGroups() {
        execute(preparedStmtOfDeleteAllPrimaryGroups);
    }

    @Override
    public void replaceAll(List<ContractEntity> legacyContracts, List<PrimaryGroupEntity> areas,
            List<SubGroupEntity> reformAreas) {
        // Whatever super.replaceAll writes commits or rolls back as one unit. Transactions begun
        // inside it by insertAll or execute nest in this one, and only the
        // setTransactionSuccessful here, reached when super returns normally, commits them.
        // Readers therefore never see a half-replaced catalogue.
        db.beginTransaction();
        try {
            super.replaceAll(legacyContracts, areas, reformAreas);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public ContractF findContract(int contractId) {
        // acquire takes a pooled statement sized for one argument, and queryContracts returns it
        // to the pool after the read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contracts WHERE id = ?", 1);
        _statement.bindLong(1, contractId);
        final List<ContractF> _result = queryContracts(_statement);
        // An id with no row gives null; otherwise the first row read is returned.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public LiveData<ContractF> observeContract(int contractId) {
        // The statement is bound once and kept for the LiveData's lifetime, so each invalidation
        // re-runs the same bound query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contracts WHERE id = ?", 1);
        _statement.bindLong(1, contractId);
        // createLiveData runs the callable inside a transaction and runs it again whenever a table
        // in CONTRACT_TABLES changes while the LiveData is observed.
        return db.getInvalidationTracker().createLiveData(CONTRACT_TABLES, true, new Callable<ContractF>() {
            @Override
            public ContractF call() throws Exception {
                // This calls readContracts and not queryContracts, so the statement stays acquired
                // for the next re-run.
                final List<ContractF> _result = readContracts(_statement);
                return _result.isEmpty() ? null : _result.get(0);
            }

            @Override
            protected void finalize() {
                // The pooled statement is only released when the callable is garbage collected.
                _statement.release();
            }
        });
    }

    /** the contracts of a group for the base profile */
    @Override
    public List<ContractF> findContractsByPage(boolean showRemoteContractsDebug, int offset, int limit, boolean isEnabled) {
        // Placeholders are filled in SQL order: 1 is the anonymous flag from contractsQuery, 2 is
        // customer_id, 3 is primary_group and 4 is the show-all flag. So offset is compared with
        // customer_id and limit with primary_group.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id = ? AND primary_group = ?", 4);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, offset);
        _statement.bindLong(3, limit);
        _statement.bindLong(4, isEnabled ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of a group for the base profile and one profile */
    @Override
    public List<ContractF> findContractsByType(boolean enabled, int typeId, int groupId, int subGroupId, boolean isActive) {
        // Positions 2 and 3, typeId and groupId, are the two customer_id values. Position 4,
        // subGroupId, is compared with primary_group, and 5 is the show-all flag.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id IN (?,?) AND primary_group = ?", 5);
        _statement.bindLong(1, enabled ? 1 : 0);
        _statement.bindLong(2, typeId);
        _statement.bindLong(3, groupId);
        _statement.bindLong(4, subGroupId);
        _statement.bindLong(5, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of a group for the base profile and two profiles */
    @Override
    public List<ContractF> findContracts(boolean enabled, int typeId, int subGroupId, int groupId, int limit, boolean isActive) {
        // Positions 2 to 4 (typeId, subGroupId, groupId) fill the customer_id list. Position 5,
        // limit, is compared with primary_group, and 6 is the show-all flag.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id IN (?,?,?) AND primary_group = ?", 6);
        _statement.bindLong(1, enabled ? 1 : 0);
        _statement.bindLong(2, typeId);
        _statement.bindLong(3, subGroupId);
        _statement.bindLong(4, groupId);
        _statement.bindLong(5, limit);
        _statement.bindLong(6, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of an ETT A (stored value) for the base profile, in a sub group when one is given */
    @Override
    public List<ContractF> findContractsByRange(boolean showRemoteContractsDebug, int contractTypeId, Integer groupId, Integer subGroupId, boolean isEnabled) {
        // Position 2 (contractTypeId) is matched against customer_id and 3 (groupId) against
        // etta_id. subGroupId fills both 4 and 5, so a null skips the sub group test: with null,
        // "NULL IS NULL" is true and any sub group passes; with 7, only sub_group_id 7 rows pass.
        // A null groupId binds NULL, and "etta_id = NULL" matches no row.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id = ? AND etta_id = ? AND (? IS NULL OR sub_group_id = ?)", 6);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, contractTypeId);
        bindInteger(_statement, 3, groupId);
        bindInteger(_statement, 4, subGroupId);
        bindInteger(_statement, 5, subGroupId);
        _statement.bindLong(6, isEnabled ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of an ETT A for the base profile and one profile, in a sub group when one is given */
    @Override
    public List<ContractF> findContractsPaged(boolean showRemoteContractsDebug, int limit, int offset, Integer contractTypeId, Integer contractOperatorId, boolean isEnabled) {
        // Positions 2 (limit) and 3 (offset) fill the customer_id list, and 4 (contractTypeId) is
        // matched against etta_id. contractOperatorId fills 5 and 6 for the optional sub group
        // test, and 7 is the show-all flag.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id IN (?,?) AND etta_id = ? AND (? IS NULL OR sub_group_id = ?)", 7);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, limit);
        _statement.bindLong(3, offset);
        bindInteger(_statement, 4, contractTypeId);
        bindInteger(_statement, 5, contractOperatorId);
        bindInteger(_statement, 6, contractOperatorId);
        _statement.bindLong(7, isEnabled ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of an ETT A for the base profile and two profiles, in a sub group when one is given */
    @Override
    public List<ContractF> findContractsFiltered(boolean showRemoteContracts, int typeId, int groupId, int subGroupId, Integer operatorId, Integer areaId, boolean isActive) {
        // typeId, groupId and subGroupId fill the three customer_id values, and operatorId (5) is
        // matched against etta_id. areaId fills 6 and 7 for the optional sub group test.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id IN (?,?,?) AND etta_id = ? AND (? IS NULL OR sub_group_id = ?)", 8);
        _statement.bindLong(1, showRemoteContracts ? 1 : 0);
        _statement.bindLong(2, typeId);
        _statement.bindLong(3, groupId);
        _statement.bindLong(4, subGroupId);
        bindInteger(_statement, 5, operatorId);
        bindInteger(_statement, 6, areaId);
        bindInteger(_statement, 7, areaId);
        _statement.bindLong(8, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts with these ETT A, ETT B and predefined contract (those of a card's contract) */
    @Override
    public List<ContractF> findContractsByTypeLegacy(boolean enabled, Integer typeId, Integer groupId, Integer subGroupId, boolean isActive) {
        // There is no customer filter here. typeId is matched against etta_id, groupId against
        // ettb_id and subGroupId against predefined_contract_id. Any null among them binds NULL,
        // and since "= NULL" is never true in SQL, that call returns an empty list.
        final RoomSQLiteQuery _statement = contractsQuery("etta_id = ? AND ettb_id = ? AND predefined_contract_id = ?", 5);
        _statement.bindLong(1, enabled ? 1 : 0);
        bindInteger(_statement, 2, typeId);
        bindInteger(_statement, 3, groupId);
        bindInteger(_statement, 4, subGroupId);
        _statement.bindLong(5, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** as findContractsByTypeLegacy, for one profile */
    @Override
    public List<ContractF> findContractsPagedLegacy(boolean showRemoteContractsDebug, int contractTypeId, Integer groupId, Integer subGroupId, Integer operatorId, boolean isEnabled) {
        // contractTypeId is matched against customer_id, groupId against etta_id, subGroupId
        // against ettb_id and operatorId against predefined_contract_id.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id = ? AND etta_id = ? AND ettb_id = ? AND predefined_contract_id = ?", 6);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, contractTypeId);
        bindInteger(_statement, 3, groupId);
        bindInteger(_statement, 4, subGroupId);
        bindInteger(_statement, 5, operatorId);
        _statement.bindLong(6, isEnabled ? 1 : 0);
        return queryContracts(_statement);
    }

    /** as findContractsByTypeLegacy, for two profiles */
    @Override
    public List<ContractF> findContractsFilteredLegacy(boolean showRemoteContractsDebug, int contractTypeId, int groupId, Integer subGroupId, Integer operatorId, Integer areaId, boolean isActive) {
        // contractTypeId and groupId fill the customer_id list. subGroupId, operatorId and areaId
        // are matched against etta_id, ettb_id and predefined_contract_id in that order.
        final RoomSQLiteQuery _statement = contractsQuery("customer_id IN (?,?) AND etta_id = ? AND ettb_id = ? AND predefined_contract_id = ?", 7);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, contractTypeId);
        _statement.bindLong(3, groupId);
        bindInteger(_statement, 4, subGroupId);
        bindInteger(_statement, 5, operatorId);
        bindInteger(_statement, 6, areaId);
        _statement.bindLong(7, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the contracts of an ETT A, ETT B and sub group, each when given */
    @Override
    public LiveData<List<ContractF>> observeContractsByType(boolean showRemoteContractsDebug, Integer contractTypeId, Integer categoryGroupId, Integer categorySubGroupId, boolean isActive) {
        // For each optional filter, the same value fills both the IS NULL test and the comparison.
        // For example, contractTypeId 3 with the other two null returns only etta_id 3 rows, with
        // any ettb_id and any sub group.
        final RoomSQLiteQuery _statement = contractsQuery("(? IS NULL OR etta_id = ?) AND (? IS NULL OR ettb_id = ?) AND (? IS NULL OR sub_group_id = ?)", 8);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        bindInteger(_statement, 2, contractTypeId);
        bindInteger(_statement, 3, contractTypeId);
        bindInteger(_statement, 4, categoryGroupId);
        bindInteger(_statement, 5, categoryGroupId);
        bindInteger(_statement, 6, categorySubGroupId);
        bindInteger(_statement, 7, categorySubGroupId);
        _statement.bindLong(8, isActive ? 1 : 0);
        // The statement stays bound for the LiveData's lifetime and is released by the callable's
        // finalize in observeContracts.
        return observeContracts(_statement);
    }

    /** as observeContractsByType, for the one or two profiles when given */
    @Override
    public LiveData<List<ContractF>> observeContractsFiltered(boolean showRemoteContractsDebug, Integer typeId, Integer groupId, Integer subGroupId, Integer operatorId, Integer areaId, boolean isActive) {
        // typeId fills positions 2 and 3 and groupId fills 4, so the profile test is skipped only
        // when typeId is null. For example, typeId 5 with groupId null keeps only customer 5,
        // since "customer_id = NULL" never holds. subGroupId, operatorId and areaId act as the
        // optional etta_id, ettb_id and sub_group_id filters.
        final RoomSQLiteQuery _statement = contractsQuery("(? IS NULL OR customer_id = ? OR customer_id = ?) AND (? IS NULL OR etta_id = ?) AND (? IS NULL OR ettb_id = ?) AND (? IS NULL OR sub_group_id = ?)", 11);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        bindInteger(_statement, 2, typeId);
        bindInteger(_statement, 3, typeId);
        bindInteger(_statement, 4, groupId);
        bindInteger(_statement, 5, subGroupId);
        bindInteger(_statement, 6, subGroupId);
        bindInteger(_statement, 7, operatorId);
        bindInteger(_statement, 8, operatorId);
        bindInteger(_statement, 9, areaId);
        bindInteger(_statement, 10, areaId);
        _statement.bindLong(11, isActive ? 1 : 0);
        return observeContracts(_statement);
    }

    /** as observeContractsFiltered with no ETT or sub group, read at once */
    @Override
    public List<ContractF> findContractsForProfiles(boolean showRemoteContractsDebug, Integer firstProfileId, Integer secondProfileId, boolean isActive) {
        // With firstProfileId null, the profile test passes for every row, whatever
        // secondProfileId is. Otherwise rows must belong to either profile, and a null
        // secondProfileId simply matches nothing.
        final RoomSQLiteQuery _statement = contractsQuery("(? IS NULL OR customer_id = ? OR customer_id = ?)", 5);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        bindInteger(_statement, 2, firstProfileId);
        bindInteger(_statement, 3, firstProfileId);
        bindInteger(_statement, 4, secondProfileId);
        _statement.bindLong(5, isActive ? 1 : 0);
        return queryContracts(_statement);
    }

    /** the primary groups (with their sub groups) of the base profile */
    @Override
    public List<ContractItem2> findContractItems(boolean showRemoteContractsDebug, int typeId) {
        // Position 1 is the anonymous flag and 2 (typeId) is matched against customer_id. Group
        // queries have no show-all flag, so activity is not filtered.
        final RoomSQLiteQuery _statement = groupsQuery("customer_id = ?", 2);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, typeId);
        return queryGroups(_statement);
    }

    /** the primary groups of the base profile and one profile */
    @Override
    public List<ContractItem2> findContractItemsWith(boolean showRemoteContractsDebug, int typeId, int groupId) {
        // typeId and groupId are the two accepted customer_id values.
        final RoomSQLiteQuery _statement = groupsQuery("customer_id IN (?,?)", 3);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, typeId);
        _statement.bindLong(3, groupId);
        return queryGroups(_statement);
    }

    /** the primary groups of the base profile and two profiles */
    @Override
    public List<ContractItem2> findContractItemsWithSubGroup(boolean showRemoteContractsDebug, int typeId, int groupId, int subGroupId) {
        // typeId, groupId and subGroupId are the three accepted customer_id values.
        final RoomSQLiteQuery _statement = groupsQuery("customer_id IN (?,?,?)", 4);
        _statement.bindLong(1, showRemoteContractsDebug ? 1 : 0);
        _statement.bindLong(2, typeId);
        _statement.bindLong(3, groupId);
        _statement.bindLong(4, subGroupId);
        return queryGroups(_statement);
    }

    // Room's check stops this blocking call from running inside a suspending transaction. The
    // transaction then makes the whole list all-or-nothing, and the rows are written with one
    // commit instead of one per row.
    private <T> void insertAll(EntityInsertionAdapter<T> adapter, List<T> entities) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            adapter.insert(entities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The statement is acquired before the transaction and released in the outer finally, so the
    // shared statement goes back even when beginTransaction or the delete throws.
    private void execute(SharedSQLiteStatement sharedStatement) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = sharedStatement.acquire();
        try {
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(_stmt);
        }
    }

    // SupportSQLiteProgram covers both RoomSQLiteQuery and SupportSQLiteStatement, so query
    // arguments and insert values share this null handling.
    private static void bindInteger(SupportSQLiteProgram statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    // Wraps the caller's condition between two flag placeholders, so argCount counts both flags
    // and the caller's own placeholders run from 2 to argCount-1. With the first flag 1, rows need
    // isForAnonymous = 1; with 0, "0 = 0" lets all through. With the last flag 0, rows whose
    // is_active is NULL or nonzero are kept; with 1, all rows are kept.
    private static RoomSQLiteQuery contractsQuery(String where, int argCount) {
        return RoomSQLiteQuery.acquire("SELECT * FROM contracts WHERE (isForAnonymous = 1 OR ? = 0) AND " + where
                + " AND (is_active IS NOT 0 OR ? = 1)", argCount);
    }

    // Only the leading anonymous flag is added, so argCount is the caller's placeholders plus one.
    // Rows come back sorted ascending by the order column.
    private static RoomSQLiteQuery groupsQuery(String where, int argCount) {
        return RoomSQLiteQuery.acquire("SELECT * FROM contract_primary_group WHERE (isForAnonymous = 1 OR ? = 0) AND "
                + where + " ORDER BY `order`", argCount);
    }

    // Used for one-off reads: the statement returns to the pool after readContracts, even when it
    // throws, so callers must not touch it afterwards.
    private List<ContractF> queryContracts(RoomSQLiteQuery statement) {
        db.assertNotSuspendingTransaction();
        try {
            return readContracts(statement);
        } finally {
            statement.release();
        }
    }

    // Lists use the same scheme as observeContract: the bound statement is re-run on every
    // invalidation and only released in finalize.
    private LiveData<List<ContractF>> observeContracts(RoomSQLiteQuery statement) {
        return db.getInvalidationTracker().createLiveData(CONTRACT_TABLES, true, new Callable<List<ContractF>>() {
            @Override
            public List<ContractF> call() throws Exception {
                // The statement stays acquired here because the next invalidation runs it again.
                return readContracts(statement);
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    // Reads the rows in two passes over one cursor: the first collects relation keys, then the
    // relations are fetched, and the second pass builds the results. The transaction keeps the
    // contract rows and the four relation queries consistent with each other.
    private List<ContractF> readContracts(RoomSQLiteQuery statement) {
        db.beginTransaction();
        try {
            // The cursor passed as null is the cancellation signal, so this read cannot be
            // cancelled.
            final Cursor _cursor = DBUtil.query(db, statement, true, null);
            try {
                final int _cursorIndexOfPrimaryGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_group");
                final int _cursorIndexOfPredefinedContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "predefined_contract_id");
                final int _cursorIndexOfSubGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_group_id");
                final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
                final LongSparseArray<ArrayList<PrimaryGroupEntity>> _collectionPrimaryGroupEntities = new LongSparseArray<ArrayList<PrimaryGroupEntity>>();
                final LongSparseArray<ArrayList<PredefinedContractEntity>> _collectionPredefinedContractEntities = new LongSparseArray<ArrayList<PredefinedContractEntity>>();
                final LongSparseArray<ArrayList<SubGroupEntity>> _collectionSubGroupEntities = new LongSparseArray<ArrayList<SubGroupEntity>>();
                final LongSparseArray<ArrayList<CustomerProfileEntity>> _collectionCustomerProfileEntities = new LongSparseArray<ArrayList<CustomerProfileEntity>>();
                // The first pass registers every distinct non-null key with an empty list, so a
                // key shared by many rows is fetched only once.
                while (_cursor.moveToNext()) {
                    addKey(_cursor, _cursorIndexOfPrimaryGroup, _collectionPrimaryGroupEntities);
                    addKey(_cursor, _cursorIndexOfPredefinedContractId, _collectionPredefinedContractEntities);
                    addKey(_cursor, _cursorIndexOfSubGroupId, _collectionSubGroupEntities);
                    addKey(_cursor, _cursorIndexOfCustomerId, _collectionCustomerProfileEntities);
                }
                // The cursor is rewound to before the first row so that the second loop starts
                // again at row 0.
                _cursor.moveToPosition(-1);
                // Each fetch fills the lists in the maps in place, with one IN query per relation,
                // or several when a map exceeds the bind limit.
                __fetchRelationshipcontractPrimaryGroupAsPrimaryGroupEntity(_collectionPrimaryGroupEntities);
                __fetchRelationshippredefinedContractAsPredefinedContractEntity(_collectionPredefinedContractEntities);
                // Sub groups are matched by their own id against the contract's sub_group_id
                // column.
                __fetchRelationshipcontractSubGroupAsSubGroupEntity(_collectionSubGroupEntities, "id");
                __fetchRelationshipcustomerProfileAsCustomerProfileEntity(_collectionCustomerProfileEntities);
                final List<ContractF> _result = new ArrayList<ContractF>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ContractF _item = new ContractF();
                    _item.contractEntity = __entityCursorConverterContractEntity(_cursor);
                    // Rows that share a key get the same list instance, so changing one contract's
                    // list also changes it for the others with that key.
                    _item.primaryGroupEntities = getRelation(_cursor, _cursorIndexOfPrimaryGroup, _collectionPrimaryGroupEntities);
                    _item.predefinedContractEntities = getRelation(_cursor, _cursorIndexOfPredefinedContractId, _collectionPredefinedContractEntities);
                    _item.subGroupEntities = getRelation(_cursor, _cursorIndexOfSubGroupId, _collectionSubGroupEntities);
                    _item.customerProfileEntities = getRelation(_cursor, _cursorIndexOfCustomerId, _collectionCustomerProfileEntities);
                    _result.add(_item);
                }
                // Reached only when every step succeeded; if anything throws first, endTransaction
                // rolls back, which for these reads just ends the transaction.
                db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            db.endTransaction();
        }
    }

    // Uses the same two-pass layout as readContracts with a single relation. Unlike
    // queryContracts, it releases the statement itself in the inner finally.
    private List<ContractItem2> queryGroups(RoomSQLiteQuery statement) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(db, statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<ArrayList<SubGroupEntity>> _collectionSubGroups = new LongSparseArray<ArrayList<SubGroupEntity>>();
                while (_cursor.moveToNext()) {
                    addKey(_cursor, _cursorIndexOfId, _collectionSubGroups);
                }
                _cursor.moveToPosition(-1);
                // Here the key is the group's id, and sub groups are matched on their
                // primary_group_id. For example, groups 1 and 2 with sub groups (10, group 1),
                // (11, group 1) and (12, group 2) give group 1 the sub groups 10 and 11, and group
                // 2 the sub group 12.
                __fetchRelationshipcontractSubGroupAsSubGroupEntity(_collectionSubGroups, "primary_group_id");
                final List<ContractItem2> _result = new ArrayList<ContractItem2>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ContractItem2 _item = new ContractItem2();
                    _item.primaryGroup = __entityCursorConverterPrimaryGroupEntity(_cursor);
                    _item.subGroups = getRelation(_cursor, _cursorIndexOfId, _collectionSubGroups);
                    _result.add(_item);
                }
                db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                statement.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    // NULL keys are skipped so they never reach an IN query, and containsKey keeps exactly one
    // list per key.
    private static <T> void addKey(Cursor cursor, int index, LongSparseArray<ArrayList<T>> map) {
        if (!cursor.isNull(index)) {
            final long _tmpKey = cursor.getLong(index);
            if (!map.containsKey(_tmpKey)) {
                map.put(_tmpKey, new ArrayList<T>());
            }
        }
    }

    // For a non-null key the list exists, because addKey stored it during the first pass over the
    // same rows. A NULL key gets a fresh empty list rather than null.
    private static <T> ArrayList<T> getRelation(Cursor cursor, int index, LongSparseArray<ArrayList<T>> map) {
        if (cursor.isNull(index)) {
            return new ArrayList<T>();
        }
        return map.get(cursor.getLong(index));
    }

    /** runs "prefix IN (keys)" and hands each row to the list of its key (column keyColumn) */
    private Cursor queryRelation(String sqlPrefix, LongSparseArray<?> map) {
        // For example, three keys build "prefix ?,?,?)" and bind the keys in the sparse array's
        // order, which is ascending by key.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(sqlPrefix);
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        for (int i = 0; i < _inputSize; i++) {
            _stmt.bindLong(i + 1, map.keyAt(i));
        }
        try {
            // copyAndClose copies the rows into memory and closes the live cursor, so the
            // statement can be released here while the caller still reads the copy.
            return CursorUtil.copyAndClose(DBUtil.query(db, _stmt, false, null));
        } finally {
            _stmt.release();
        }
    }

    // An empty map means no contract had a primary_group, so no query is run.
    private void __fetchRelationshipcontractPrimaryGroupAsPrimaryGroupEntity(@NonNull final LongSparseArray<ArrayList<PrimaryGroupEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Above the bind limit, RelationUtil splits the map into smaller maps and calls this
        // method back for each one, and the rows land in the same lists.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshipcontractPrimaryGroupAsPrimaryGroupEntity(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final Cursor _cursor = queryRelation("SELECT `id`,`name`,`order`,`customer_id`,`isForAnonymous`,`is_stored_value` FROM `contract_primary_group` WHERE `id` IN (", _map);
        try {
            while (_cursor.moveToNext()) {
                // Column 0 is id, which is the key; rows whose id has no list are ignored.
                final ArrayList<PrimaryGroupEntity> _tmpRelation = _map.get(_cursor.getLong(0));
                if (_tmpRelation != null) {
                    // The converter looks up columns by name, which works here because the SELECT
                    // names every column it needs.
                    _tmpRelation.add(__entityCursorConverterPrimaryGroupEntity(_cursor));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    private void __fetchRelationshippredefinedContractAsPredefinedContractEntity(@NonNull final LongSparseArray<ArrayList<PredefinedContractEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshippredefinedContractAsPredefinedContractEntity(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final Cursor _cursor = queryRelation("SELECT `id`,`name`,`comment`,`operators`,`reform_areas` FROM `predefined_contract` WHERE `id` IN (", _map);
        try {
            while (_cursor.moveToNext()) {
                final ArrayList<PredefinedContractEntity> _tmpRelation = _map.get(_cursor.getLong(0));
                if (_tmpRelation != null) {
                    final PredefinedContractEntity _item = new PredefinedContractEntity();
                    // Columns are read by position, following the order of the SELECT.
                    _item.id = _cursor.getInt(0);
                    _item.name = _cursor.isNull(1) ? null : _cursor.getString(1);
                    _item.comment = _cursor.isNull(2) ? null : _cursor.getString(2);
                    _item.operators = ContractConverters.fromDbString(_cursor.isNull(3) ? null : _cursor.getString(3));
                    _item.reformAreas = ContractConverters.fromDbString(_cursor.isNull(4) ? null : _cursor.getString(4));
                    _tmpRelation.add(_item);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    private void __fetchRelationshipcontractSubGroupAsSubGroupEntity(@NonNull final LongSparseArray<ArrayList<SubGroupEntity>> _map, final String keyColumn) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshipcontractSubGroupAsSubGroupEntity(map, keyColumn);
                return Unit.INSTANCE;
            });
            return;
        }
        // keyColumn is joined straight into the SQL; the callers in this class pass only "id" or
        // "primary_group_id".
        final Cursor _cursor = queryRelation("SELECT `id`,`name`,`order`,`primary_group_id` FROM `contract_sub_group` WHERE `" + keyColumn + "` IN (", _map);
        try {
            // The key column is found by name because it differs by caller: id is column 0 and
            // primary_group_id is column 3.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, keyColumn);
            while (_cursor.moveToNext()) {
                final ArrayList<SubGroupEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final SubGroupEntity _item = new SubGroupEntity();
                    _item.id = _cursor.getInt(0);
                    _item.name = _cursor.isNull(1) ? null : _cursor.getString(1);
                    _item.order = _cursor.getInt(2);
                    _item.primaryGroupId = _cursor.getInt(3);
                    _tmpRelation.add(_item);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    private void __fetchRelationshipcustomerProfileAsCustomerProfileEntity(@NonNull final LongSparseArray<ArrayList<CustomerProfileEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshipcustomerProfileAsCustomerProfileEntity(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final Cursor _cursor = queryRelation("SELECT `id`,`name` FROM `customer_profile` WHERE `id` IN (", _map);
        try {
            while (_cursor.moveToNext()) {
                final ArrayList<CustomerProfileEntity> _tmpRelation = _map.get(_cursor.getLong(0));
                if (_tmpRelation != null) {
                    _tmpRelation.add(new CustomerProfileEntity(_cursor.getInt(0), _cursor.isNull(1) ? null : _cursor.getString(1)));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Serves both queryGroups' SELECT * rows and the relation cursor. Each column is looked up by
    // name, so column order does not matter, and a missing column throws.
    private PrimaryGroupEntity __entityCursorConverterPrimaryGroupEntity(@NonNull Cursor cursor) {
        final PrimaryGroupEntity _entity = new PrimaryGroupEntity();
        _entity.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        _entity.name = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
        _entity.order = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "order"));
        _entity.customerId = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "customer_id"));
        _entity.isForAnonymous = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isForAnonymous")) != 0;
        _entity.isEtta6 = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_stored_value")) != 0;
        return _entity;
    }

    // Mirrors the bind order of the ContractEntity adapter; nullable columns come back through
    // getString and getInteger as null.
    private ContractEntity __entityCursorConverterContractEntity(@NonNull Cursor cursor) {
        final ContractEntity _entity = new ContractEntity();
        _entity.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        _entity.priceCents = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "priceCents"));
        _entity.isForAnonymous = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isForAnonymous")) != 0;
        _entity.etta_id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "etta_id"));
        _entity.ettb_id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ettb_id"));
        _entity.ettb = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ettb"));
        _entity.counter_value = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "counter_value"));
        _entity.monthlyFlexable = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "monthlyFlexable")) != 0;
        _entity.operators = ContractConverters.stringListFromDbString(getString(cursor, "operators"));
        _entity.cheaperProfilesList = ContractConverters.fromDbString(getString(cursor, "cheaperProfilesList"));
        _entity.customerId = getInteger(cursor, "customer_id");
        _entity.predefinedContractId = getInteger(cursor, "predefined_contract_id");
        _entity.metropolin = ContractConverters.mapFromDbString(getString(cursor, "metropolin"));
        _entity.priority = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "priority"));
        _entity.barcode = getString(cursor, "barcode");
        _entity.primaryGroup = getInteger(cursor, "primary_group");
        _entity.subGroup = getInteger(cursor, "sub_group");
        _entity.subGroupId = getInteger(cursor, "sub_group_id");
        final Integer _tmpIsActive = getInteger(cursor, "is_active");
        final String _tmpStartDate = getString(cursor, "validity_start_date");
        final String _tmpEndDate = getString(cursor, "validity_end_date");
        // A ValidityPeriod is built as soon as one of its three columns is non-null. For example,
        // is_active 0 with both dates NULL gives a period with isActive false and null dates.
        if (_tmpIsActive != null || _tmpStartDate != null || _tmpEndDate != null) {
            _entity.validity_period = new ValidityPeriod();
            _entity.validity_period.isActive = _tmpIsActive == null ? null : _tmpIsActive != 0;
            _entity.validity_period.startDate = _tmpStartDate;
            _entity.validity_period.endDate = _tmpEndDate;
        } else {
            _entity.validity_period = null;
        }
        return _entity;
    }

    // getColumnIndexOrThrow fails on a column missing from the cursor instead of reading a wrong
    // index.
    private static String getString(Cursor cursor, String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getString(_index);
    }

    // Returns null for SQL NULL rather than the 0 that getInt would give.
    private static Integer getInteger(Cursor cursor, String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getInt(_index);
    }
}
