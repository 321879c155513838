/*
 * Contract entry read from JSON by Gson, linking a predefined contract, a customer profile, price,
 * operators and optional reform grouping. Helper getters derive an analytics id and read group
 * names and orders out of the nested reformGroup maps, returning null whenever a needed part is
 * missing. compareTo orders contracts by ettb_id, switching to counter_value when both have
 * etta_id equal to ETT_A_STORED_VALUE.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A ContractV1 object is a representer of a
 * Contract object that has a {@link PredefinedContractV1} and a {@link CustomerProfileV1} objects.
 */
@Keep
public class ContractV1 implements Comparable<ContractV1>, Cloneable {

    /**
     * etta_id value for which compareTo sorts by counter_value instead of ettb_id.
     */
    public static final int ETT_A_STORED_VALUE = 6;

    @SerializedName("id")
    public int id;

    @SerializedName("barcode")
    public String barcode;

    @SerializedName("etta_id")
    public int etta_id;

    @SerializedName("ettb_id")
    public int ettb_id;

    /**
     * Read from the JSON price key as an int, with no conversion here.
     */
    @SerializedName("price")
    public int priceCents;

    @SerializedName("operators")
    public ArrayList<String> operators;

    @SerializedName("predefined_contract")
    public PredefinedContractV1 predefinedContract;

    @SerializedName("customer_profile")
    public CustomerProfileV1 passengerProfile;

    @SerializedName("priority")
    public int priority;

    @SerializedName("ettb")
    public int ettb;

    @SerializedName("cheaper_in_profiles")
    public ArrayList<Integer> cheaperProfilesList;

    @SerializedName("metropolin")
    public HashMap<String, String> metropolin;

    @SerializedName("reformGroup")
    public HashMap<String, ReformGroup> reformGroupMap;

    @SerializedName("is_permitted_for_anonymous")
    public boolean isForAnonymous;

    @SerializedName("counter_value")
    public int counter_value;

    @SerializedName("validity_period")
    public ValidityPeriodV1 validity_period;

    /**
     * Object.clone makes a shallow copy, so the lists, maps and nested objects are shared with the
     * original.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Generates an id of a contract for analytics
     *
     * @return contract id as passed to analytics
     */
    public
    @Nullable
    String getAnalyticsId() {
        if (predefinedContract == null || passengerProfile == null) {
            return null;
        }

        // e.g. etta_id 1, ettb_id 2, predefined id 30 and profile id 4 give "12-30-4"; the two ett
        // ids are joined with no separator.
        return String.format(Locale.ENGLISH, "%d%d-%d-%d",
                etta_id,
                ettb_id,
                predefinedContract.id,
                passengerProfile.id);
    }

    public
    @Nullable
    String getPrimaryGroupName() {
        if (reformGroupMap == null)
            return null;

        // Returns the name of whichever entry the HashMap yields first; only with a single entry
        // is that choice fixed.
        for (Map.Entry<String, ReformGroup> entry : reformGroupMap.entrySet()) {
            return entry.getValue().name;
        }

        return null;
    }

    public
    @Nullable
    Integer getPrimaryGroupOrder() {
        if (reformGroupMap == null)
            return null;

        // Reads the first entry's key; a non-numeric key gives null rather than trying later
        // entries.
        for (Map.Entry<String, ReformGroup> entry : reformGroupMap.entrySet()) {
            String key = entry.getKey();
            try {
                return Integer.valueOf(key);
            } catch (NumberFormatException ex) {
                return null;
            }
        }

        return null;
    }

    public
    @Nullable
    String getSubGroupName() {
        if (reformGroupMap == null)
            return null;

        for (Map.Entry<String, ReformGroup> entry : reformGroupMap.entrySet()) {
            ReformGroup reformGroup = entry.getValue();
            HashMap<String, String> subgroup = reformGroup.subgroup;

            // A group without subgroups ends the search with null.
            if (subgroup == null)
                return null;

            // An empty but non-null subgroup map returns nothing here, so the outer loop moves on
            // to the next group.
            for (Map.Entry<String, String> subEntry : subgroup.entrySet()) {
                return subEntry.getValue();
            }
        }

        return null;
    }

    public
    @Nullable
    Integer getSubGroupOrder() {
        if (reformGroupMap == null)
            return null;

        for (Map.Entry<String, ReformGroup> entry : reformGroupMap.entrySet()) {
            ReformGroup reformGroup = entry.getValue();
            HashMap<String, String> subgroup = reformGroup.subgroup;

            // Same walk as getSubGroupName, but parses the subgroup key; a non-numeric key returns
            // null at once.
            if (subgroup == null)
                return null;

            for (Map.Entry<String, String> subEntry : subgroup.entrySet()) {
                String key = subEntry.getKey();
                try {
                    return Integer.valueOf(key);
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public int compareTo(@NonNull ContractV1 another) {
        int ettMergeFactor = 1;
        int ettA = this.ettb_id;
        int ettB = another.ettb_id;

        // e.g. two contracts with etta_id 6 and counter values 50 and 20 compare as 30, so the
        // smaller counter sorts first; otherwise ettb_id decides.
        if (this.etta_id == another.etta_id && this.etta_id == ETT_A_STORED_VALUE) {
            ettA = this.counter_value * ettMergeFactor;
            ettB = another.counter_value * ettMergeFactor;
        }

        return ettA - ettB;
    }

    @Keep
    public static class ReformGroup {
        @SerializedName("name")
        String name;

        /**
         * No SerializedName, so Gson maps it from the JSON key subgroup by field name.
         */
        HashMap<String, String> subgroup;
    }
}
