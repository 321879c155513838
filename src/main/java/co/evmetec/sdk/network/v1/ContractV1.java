package co.evmetec.sdk.network.v1;

import P4.c_2;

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

    public static final int ETT_A_STORED_VALUE = 6;

    @c_2("id")
    public int id;

    @c_2("barcode")
    public String barcode;

    @c_2("etta_id")
    public int etta_id;

    @c_2("ettb_id")
    public int ettb_id;

    @c_2("price")
    public int priceCents;

    @c_2("operators")
    public ArrayList<String> operators;

    @c_2("predefined_contract")
    public PredefinedContractV1 predefinedContract;

    @c_2("customer_profile")
    public CustomerProfileV1 passengerProfile;

    @c_2("priority")
    public int priority;

    @c_2("ettb")
    public int ettb;

    @c_2("cheaper_in_profiles")
    public ArrayList<Integer> cheaperProfilesList;

    @c_2("metropolin")
    public HashMap<String, String> metropolin;

    @c_2("reformGroup")
    public HashMap<String, ReformGroup> reformGroupMap;

    @c_2("is_permitted_for_anonymous")
    public boolean isForAnonymous;

    @c_2("counter_value")
    public int counter_value;

    @c_2("validity_period")
    public ValidityPeriodV1 validity_period;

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

            if (subgroup == null)
                return null;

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

        if (this.etta_id == another.etta_id && this.etta_id == ETT_A_STORED_VALUE) {
            ettA = this.counter_value * ettMergeFactor;
            ettB = another.counter_value * ettMergeFactor;
        }

        return ettA - ettB;
    }

    @Keep
    public static class ReformGroup {
        @c_2("name")
        String name;

        HashMap<String, String> subgroup;
    }
}
