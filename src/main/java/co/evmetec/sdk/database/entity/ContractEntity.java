/*
 * Serializable record of one stored contract, read field by field through ContractF. The
 * snake_case fields hold the ETT codes, counter value and validity period, and the others hold
 * grouping ids, price and ordering data.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;


@Keep
public class ContractEntity implements Serializable {

    public int id;

    public Integer predefinedContractId;

    public Integer primaryGroup;

    public Integer subGroup;

    public Integer subGroupId;

    public Integer customerId;

    public String barcode;

    public ValidityPeriod validity_period;

    public int counter_value;

    public int etta_id;

    public int ettb_id;

    public ArrayList<Integer> cheaperProfilesList;

    public int priceCents;

    public boolean isForAnonymous;

    /**
     * Read by ContractF.compareTo, where larger values sort first for contracts that are not
     * stored value.
     */
    public int priority;

    public HashMap<String, String> metropolin;

    public ArrayList<String> operators;

    public int ettb;

    public boolean monthlyFlexable;
}
