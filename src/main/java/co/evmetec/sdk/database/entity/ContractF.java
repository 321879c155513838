/*
 * Contract view built from one ContractEntity plus lists of related group, predefined-contract and
 * customer-profile entities. It answers ContractI by delegating to the entity, and takes the first
 * element of each related list as the single predefined contract or passenger profile. It also
 * derives an analytics id, recognises stored-value contracts, and defines a sort order:
 * stored-value contracts sort by price with ettb 5 last, and the rest sort by descending priority.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.PredefinedContractI;
import co.evmetec.sdk.hravkav.NamedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


@Keep
public class ContractF implements ContractI, Comparable<ContractF>, Serializable {

    public ContractEntity contractEntity;

    public List<PrimaryGroupEntity> primaryGroupEntities;

    public List<PredefinedContractEntity> predefinedContractEntities;

    public List<SubGroupEntity> subGroupEntities;

    public List<CustomerProfileEntity> customerProfileEntities;



    @Override
    public int getId() {
        return contractEntity.id;
    }

    @Override
    public int getEtta_id() {
        return contractEntity.etta_id;
    }

    /**
     * Returns the first operator, so operators must be non-null and non-empty or this throws.
     */
    @Override
    public String getAgency() {
        return contractEntity.operators.get(0);
    }

    @Override
    public int getCounter_value() {
        return contractEntity.counter_value;
    }

    @Override
    public PredefinedContractI getPredefinedContract() {
        PredefinedContractI returnVal = null;
        // Relations come as lists; only the first entry is used, and an empty or null list gives
        // null.
        if (predefinedContractEntities != null && predefinedContractEntities.size() > 0) {
            returnVal = predefinedContractEntities.get(0);
        }
        return returnVal;
    }

    @Override
    public int getPriceCents() {
        return contractEntity.priceCents;
    }

    @Override
    public HashMap<String, String> getMetropolin() {
        return contractEntity.metropolin;
    }

    @Override
    public NamedEntity getPassengerProfile() {
        NamedEntity returnVal = null;
        if (customerProfileEntities != null && !customerProfileEntities.isEmpty()) {
            returnVal = customerProfileEntities.get(0);
        }
        return returnVal;
    }

    @Override
    public int getEttb_id() {
        return contractEntity.ettb_id;
    }

    @Override
    public ValidityPeriod getValidity_period() {
        return contractEntity.validity_period;
    }

    @Override
    public boolean getIsForAnonymous() {
        return contractEntity.isForAnonymous;
    }

    @Override
    public ArrayList<String> getOperators() {
        return contractEntity.operators;
    }

    @Override
    public ArrayList<Integer> getCheaperProfilesList() {
        return contractEntity.cheaperProfilesList;
    }

    @Override
    public String getBarCode() {
        return contractEntity.barcode;
    }

    @Override
    public String getAnalyticsId() {
        String returnVal = null;
        PredefinedContractI predefinedContract = getPredefinedContract();
        NamedEntity passengerProfile = getPassengerProfile();
        if (predefinedContract != null && passengerProfile != null) {
            // ETT A and B are joined without a separator: etta 6, ettb 5, predefined id 200 and
            // profile id 3 give "65-200-3". It is null when either relation is missing.
            returnVal = String.format(Locale.ENGLISH, "%d%d-%d-%d", getEtta_id(), getEttb_id(), predefinedContract.getId(), passengerProfile.getId());
        }
        return returnVal;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    public static final int ETT_A_STORED_VALUE = 6;

    public boolean isStoredValue() {
        // predefinedContractId is an Integer compared by unboxing, so it must not be null here.
        return getEtta_id() == ETT_A_STORED_VALUE && contractEntity.predefinedContractId == 200;
    }

    /**
     * Uses equals on the boxed id, so this contract's predefinedContractId must be non-null; the
     * other's may be null and then the result is false.
     */
    public boolean isMatchingEttsAndPredefined(@NonNull ContractF other) {
        return getEtta_id() == other.getEtta_id()
                && getEttb_id() == other.getEttb_id()
                && contractEntity.predefinedContractId.equals(other.contractEntity.predefinedContractId);
    }



    @Override
    public int compareTo(@NonNull ContractF other) {
        // The empty branch falls through to the priority comparison at the end; only when neither
        // contract is stored value is priority used.
        if (contractEntity.etta_id != ETT_A_STORED_VALUE && other.getEtta_id() != ETT_A_STORED_VALUE) {
        } else {
            // at least one is stored value
            if (contractEntity.ettb_id == 5 && other.getEttb_id() != 5) {
                // ettb 5 goes last
                return +1; // put it last
            }

            if (contractEntity.ettb_id != 5 && other.getEttb_id() == 5) {
                // ettb 5 goes last
                return -1; // put the other one last
            }

            return contractEntity.priceCents - other.getPriceCents();
        }

        // We want higher priority first
        return other.contractEntity.priority - contractEntity.priority;
    }


}
