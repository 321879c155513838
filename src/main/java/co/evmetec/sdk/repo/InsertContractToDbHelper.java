/*
 * Writes a downloaded list of contracts into the local database, skipping the work when the server
 * etag matches the cached one. Callers set the public fields (executors, database, contracts,
 * syncComplete, etag, optional onComplete) and then call startSync. On a miss, runSync runs on the
 * disk executor in a fixed order. It stores passenger profiles, then groups contracts into primary
 * and sub groups with generated ids, stores predefined contracts, replaces contract rows together
 * with both group lists, and stores contract summaries. It then records the etag and signals
 * completion through syncComplete and onComplete.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.ContractEntity;
import co.evmetec.sdk.database.entity.ContractItem;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;
import co.evmetec.sdk.database.entity.SubGroupEntity;
import co.evmetec.sdk.database.entity.ValidityPeriod;
import co.evmetec.sdk.network.v1.ContractV1;

import java.util.ArrayList;
import java.util.List;

import co.evmetec.sdk.database.entity.PredefinedContractEntity;

public class InsertContractToDbHelper {
    private static final String TAG = "InsertContractToDBHelper";
    public AppExecutors executors;
    public HODatabase database;
    public ArrayList<ContractV1> contracts;
    public androidx.lifecycle.MutableLiveData<Boolean> syncComplete;
    /**
     * Filled by addContractEntity during processContracts and handed whole to replaceAll in
     * insertEntities.
     */
    private List<ContractEntity> contractEntities = new ArrayList<>();
    /**
     * Deduplicated through PrimaryGroupEntity.equals. Each entry's id comes from
     * primaryGroupCounter, and contract rows and sub groups refer to it.
     */
    private List<PrimaryGroupEntity> primaryGroups;
    private List<SubGroupEntity> subGroups;
    public String etag;
    public Runnable onComplete;

    /**
     * Source of primary group ids: each new group takes the next value, so the first group gets 1,
     * the second 2.
     */
    private int primaryGroupCounter;
    private int subGroupCounter;

    /**
     * Copies one contract's fields into a row and appends it to contractEntities. groupId and
     * subGroupId are the generated ids, or null for ungrouped contracts. The profile, predefined
     * contract and validity period are copied only when present.
     */
    private void addContractEntity(ContractV1 contract, Integer groupId, Integer subGroupId) {
        ContractEntity entity = new ContractEntity();
        entity.id = contract.id;
        entity.priceCents = contract.priceCents;
        entity.isForAnonymous = contract.isForAnonymous;
        entity.etta_id = contract.etta_id;
        entity.ettb_id = contract.ettb_id;
        entity.ettb = contract.ettb;
        entity.counter_value = contract.counter_value;
        entity.operators = contract.operators;
        entity.cheaperProfilesList = contract.cheaperProfilesList;
        if (contract.passengerProfile != null) {
            entity.customerId = contract.passengerProfile.id;
        }
        if (contract.predefinedContract != null) {
            entity.predefinedContractId = contract.predefinedContract.id;
        }
        if (contract.validity_period != null) {
            entity.validity_period = new ValidityPeriod();
            entity.validity_period.isActive = contract.validity_period.is_active;
            entity.validity_period.startDate = contract.validity_period.validity_start_date;
            entity.validity_period.endDate = contract.validity_period.validity_end_date;
        }
        entity.metropolin = contract.metropolin;
        entity.priority = contract.priority;
        entity.barcode = contract.barcode;
        entity.primaryGroup = groupId;
        // subGroup holds the sub group's order value from the contract, while subGroupId holds the
        // generated id.
        entity.subGroup = contract.getSubGroupOrder();
        entity.subGroupId = subGroupId;

        contractEntities.add(entity);
    }


    private void processContracts() {
        for (ContractV1 c : contracts) {
            assignGroups(c);
        }
    }

    /**
     * A contract needs both a primary group order and a passenger profile to be grouped; otherwise
     * it is stored with null group ids. Primary groups are matched by name, order and profile id
     * through equals. Sub groups are matched under the primary group's generated id, so the same
     * sub group under two primary groups gets two ids.
     */
    private void assignGroups(ContractV1 contract) {
        Integer primaryOrder = contract.getPrimaryGroupOrder();
        if (primaryOrder == null || contract.passengerProfile == null) {
            addContractEntity(contract, null, null);
            return;
        }

        int profileId = contract.passengerProfile.id;
        Integer subOrder = contract.getSubGroupOrder();
        String subName = contract.getSubGroupName();
        String primaryName = contract.getPrimaryGroupName();
        Integer subGroupId = null;

        PrimaryGroupEntity linkCandidate = new PrimaryGroupEntity(primaryName, primaryOrder, profileId);
        int groupId = 0;
        if (!primaryGroups.contains(linkCandidate)) {
            // Pre-incrementing means ids start at 1. isEtta6 is taken only from the contract that
            // creates the group.
            linkCandidate.setId(++primaryGroupCounter);
            groupId = primaryGroupCounter;
            linkCandidate.isEtta6 = contract.etta_id == 6;
            primaryGroups.add(linkCandidate);
        } else {
            // An equal group already exists, so the stored instance is reused to keep its id and
            // flags.
            linkCandidate = primaryGroups.get(primaryGroups.indexOf(linkCandidate));
            groupId = linkCandidate.id;
        }

        // Once any contract in the group is anonymous, the group stays marked anonymous; this code
        // never sets the flag back to false.
        if(contract.isForAnonymous) linkCandidate.isForAnonymous = true;

        if (subOrder != null) {
            SubGroupEntity subGroupLinkCandidate = new SubGroupEntity(subName, subOrder, groupId);
            if (!subGroups.contains(subGroupLinkCandidate)) {
                subGroupCounter ++;
                subGroupLinkCandidate.id = subGroupCounter;
                subGroupId = subGroupCounter;
                subGroups.add(subGroupLinkCandidate);
            } else {
                subGroupLinkCandidate = subGroups.get(subGroups.indexOf(subGroupLinkCandidate));
                subGroupId = subGroupLinkCandidate.id;
            }
        }

        addContractEntity(contract, groupId, subGroupId);

    }


    /**
     * Runs after processContracts, because replaceAll needs the finished contract rows and both
     * group lists.
     */
    private void insertEntities() {
        database.getContractDao().replaceAll(contractEntities, primaryGroups, subGroups);

        DebugLog.verbose(TAG, "insertContractEntities: done");
    }


    @Deprecated
    private void insertContractSummaries() {
        // Builds one summary per distinct contract. A contract with no validity period counts as
        // active, except for etta_id 2, which is skipped. Contracts missing a profile or a
        // predefined contract are skipped too, and equal items are added once.
        List<ContractItem> items = new ArrayList<>();
        for (ContractV1 contract : contracts) {
            boolean isActive;
            if (contract.validity_period != null) {
                isActive = contract.validity_period.is_active;
            } else if (contract.etta_id == 2) {
                // contracts of this etta type are skipped without a validity period
                DebugLog.warn(TAG, "contract.validity_period == null contract.id:" + contract.id);
                continue;
            } else {
                isActive = true;
            }

            if (contract.passengerProfile == null || contract.predefinedContract == null) {
                continue;
            }
            ContractItem item = new ContractItem(contract.etta_id, contract.ettb_id, contract.passengerProfile.id, isActive, contract.isForAnonymous, contract.predefinedContract.id, contract.operators);
            if (!items.contains(item)) {
                items.add(item);
            }

        }

        database.getContractDao().insertItems(items);
    }


    /**
     * Collects each distinct passenger profile, compared through CustomerProfileEntity.equals, and
     * inserts them in one call.
     */
    private void insertProfiles() {
        List<CustomerProfileEntity> profiles = new ArrayList<>();
        for (ContractV1 contract : contracts) {
            if (contract.passengerProfile != null) {
                CustomerProfileEntity profile = new CustomerProfileEntity(contract.passengerProfile.id,
                        contract.passengerProfile.name);
                if (!profiles.contains(profile)) {
                    profiles.add(profile);
                }
            }
        }
        database.getContractDao().insertCustomerProfiles(profiles);
    }

    /**
     * Maps each contract's predefined contract to an entity, keeps only distinct ones through
     * equals and inserts them in one call.
     */
    private void insertPredefinedContracts() {
        List<PredefinedContractEntity> predefinedContracts = new ArrayList<>();
        for (ContractV1 contract : contracts) {
            if (contract.predefinedContract != null) {
                PredefinedContractEntity predefinedContract = new PredefinedContractEntity();
                predefinedContract.id = contract.predefinedContract.id;
                predefinedContract.name = contract.predefinedContract.name;
                predefinedContract.comment = contract.predefinedContract.comment;
                predefinedContract.operators = contract.predefinedContract.operators;
                predefinedContract.reformAreas = contract.predefinedContract.reform_areas;
                if (!predefinedContracts.contains(predefinedContract)) {
                    predefinedContracts.add(predefinedContract);
                }
            }
        }

        database.getContractDao().insertPredefinedContracts(predefinedContracts);
    }

    /**
     * Runs on the disk executor. It clears the group lists and restarts primary ids at 1 before
     * grouping, so ids are numbered from 1 within each sync.
     */
    private void runSync() {
        primaryGroups = new ArrayList<>();
        subGroups = new ArrayList<>();
        primaryGroupCounter = 0;

        insertProfiles();
        processContracts();
        insertPredefinedContracts();
        insertEntities();
        insertContractSummaries();
        // The etag is written only after every insert, so a later startSync skips work only when
        // this whole sequence has run. Without an etag nothing is cached, and the next call syncs
        // again.
        if (this.etag != null) {
            CacheEntry entry = new CacheEntry("contracts.json");
            entry.etag = this.etag;
            entry.updatedMs = System.currentTimeMillis();
            database.getCacheDao().insert(entry);
        } else {
            DebugLog.warn(TAG, "insertContractsToDB:missing etag");
        }
        // postValue lets observers be notified from this background thread.
        syncComplete.postValue(true);
        if (onComplete != null) {
            executors.getMainThread().execute(onComplete);
        }
    }

    /**
     * The cache lookup runs on the calling thread. A sync is scheduled unless the etag is non-null
     * and equals the stored one. When skipped, onComplete still runs on the main thread, but
     * syncComplete is not posted.
     */
    public void startSync() {
        CacheEntry cacheEntry = database.getCacheDao().findByIdentifier("contracts.json");
        if (this.etag == null || cacheEntry == null || !etag.equals(cacheEntry.etag)) {
            executors.getDiskIO().execute(this::runSync);
        } else {
            DebugLog.info(TAG, "insertContractsToDB:etag" + this.etag + " exists aborting");
            if (this.onComplete != null) {
                executors.getMainThread().execute(this.onComplete);
            }
        }
    }
}
