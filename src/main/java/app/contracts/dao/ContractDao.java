/*
 * Declares the contract data-access operations: single and filtered contract lookups, LiveData
 * observers, item queries, and bulk inserts and deletes for contracts, groups, sub-groups, items,
 * predefined contracts and customer profiles. Its only concrete method, replaceAll, chains the
 * delete and insert operations in a fixed order to swap in a whole new data set.
 */
package app.contracts.dao;

import androidx.lifecycle.LiveData;

import co.evmetec.sdk.database.entity.ContractEntity;
import co.evmetec.sdk.database.entity.ContractF;

import java.util.List;

import co.evmetec.sdk.database.entity.ContractItem;
import co.evmetec.sdk.database.entity.ContractItem2;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;
import co.evmetec.sdk.database.entity.SubGroupEntity;

/**
 * Subclasses supply every abstract query, so callers see only these signatures and replaceAll's
 * fixed sequence.
 */
public abstract class ContractDao {

    public abstract ContractF findContract(int contractId);

    public abstract LiveData<ContractF> observeContract(int contractId);

    /**
     * Takes typeId, subGroupId, then groupId, while findContractsByType takes groupId before
     * subGroupId, so swapping calls between them needs the arguments reordered.
     */
    public abstract List<ContractF> findContracts(boolean enabled, int typeId, int subGroupId, int groupId, int limit, boolean isActive);

    public abstract List<ContractF> findContractsByType(boolean enabled, int typeId, int groupId, int subGroupId, boolean isActive);

    @Deprecated
    public abstract List<ContractF> findContractsByTypeLegacy(boolean enabled, Integer typeId, Integer groupId, Integer subGroupId, boolean isActive);

    @Deprecated
    public abstract LiveData<List<ContractF>> observeContractsByType(boolean showRemoteContractsDebug, Integer contractTypeId, Integer categoryGroupId, Integer categorySubGroupId, boolean isActive);

    @Deprecated
    public abstract LiveData<List<ContractF>> observeContractsFiltered(boolean showRemoteContractsDebug, Integer typeId, Integer groupId, Integer subGroupId, Integer operatorId, Integer areaId, boolean isActive);



    public abstract List<ContractF> findContractsForProfiles(boolean showRemoteContractsDebug, Integer firstProfileId, Integer secondProfileId, boolean isActive);

    public abstract List<ContractF> findContractsByRange(boolean showRemoteContractsDebug, int contractTypeId, Integer groupId, Integer subGroupId, boolean isEnabled);




    /**
     * Takes limit before offset, the reverse of findContractsByPage.
     */
    public abstract List<ContractF> findContractsPaged(
            boolean showRemoteContractsDebug, int limit, int offset,
            Integer contractTypeId, Integer contractOperatorId, boolean isEnabled
    );


    @Deprecated
    public abstract List<ContractF> findContractsPagedLegacy(
            boolean showRemoteContractsDebug, int contractTypeId, Integer groupId, Integer subGroupId, Integer operatorId, boolean isEnabled);

    @Deprecated
    public abstract List<ContractF> findContractsFilteredLegacy(boolean showRemoteContractsDebug, int contractTypeId, int groupId, Integer subGroupId, Integer operatorId, Integer areaId, boolean isActive);

    public abstract List<ContractF> findContractsFiltered(
            boolean showRemoteContracts,
            int typeId,
            int groupId,
            int subGroupId,
            Integer operatorId,
            Integer areaId,
            final boolean isActive
    );

    public abstract void insertReformAreas(List<SubGroupEntity> reformAreas);


    public abstract void insertAreas(List<PrimaryGroupEntity> areas);

    public abstract void insertItems(List<ContractItem> items);

    public abstract void deleteAllSubGroups();

    public abstract void deleteAllContracts();

    public abstract void insertPredefinedContracts(List<PredefinedContractEntity> entities);

    public abstract void insertCustomerProfiles(List<CustomerProfileEntity> profiles);

    /**
     * Takes offset before limit, so a call copied from findContractsPaged must swap these two
     * ints.
     */
    public abstract List<ContractF> findContractsByPage(boolean showRemoteContractsDebug, int offset, int limit, boolean isEnabled);

    public abstract List<ContractItem2> findContractItems(boolean showRemoteContractsDebug, int typeId);

    public abstract List<ContractItem2> findContractItemsWith(boolean showRemoteContractsDebug, int typeId, int groupId);

    /**
     * Each of these three item queries adds one more filter: type, then group, then sub-group.
     */
    public abstract List<ContractItem2> findContractItemsWithSubGroup(boolean showRemoteContractsDebug, int typeId, int groupId, int subGroupId);


    // Clears the contract tables and stores the given data in their place
    public void replaceAll(
            List<ContractEntity> legacyContracts,
            List<PrimaryGroupEntity> areas,
            List<SubGroupEntity> reformAreas
    ) {
        // All three deletes run before any insert, so the rows inserted below are not cleared by
        // them.
        deleteAllContracts();
        deleteAllPrimaryGroups();
        deleteAllSubGroups();
        // Primary groups go in before sub-groups, and contracts go in last.
        insertAreas(areas);
        insertReformAreas(reformAreas);
        insertContracts(legacyContracts);
    }


    public abstract void insertContracts(List<ContractEntity> legacyContracts);
    /**
     * Being package-private, this delete is reachable from outside only through replaceAll, which
     * runs it together with the contract and sub-group deletes.
     */
    abstract void deleteAllPrimaryGroups();
}
