/*
 * Models stored-value actions for a card: an unlock and a conversion, each moving a cent amount
 * from one profile id to another, plus a gold-profile eligibility flag. StoredValue groups the two
 * actions under the stored_value key.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MivaraActions {

    /**
     * UnlockStoredValue and ConvertStoredValue have identical fields and keys but stay separate
     * types, so changing one does not affect the other.
     */
    @Keep
    public static class UnlockStoredValue {
        @SerializedName("profile_from_id")
        public Integer profileFromId;

        /**
         * Amounts are boxed Integers and are null when absent. Unboxing one without a null check
         * throws.
         */
        @SerializedName("from_cent_value")
        public Integer fromCentValue;

        @SerializedName("profile_to_id")
        public Integer profileToId;

        @SerializedName("to_cent_value")
        public Integer toCentValue;
    }

    @Keep
    public static class ConvertStoredValue {
        @SerializedName("profile_from_id")
        public Integer profileFromId;

        @SerializedName("from_cent_value")
        public Integer fromCentValue;

        @SerializedName("profile_to_id")
        public Integer profileToId;

        @SerializedName("to_cent_value")
        public Integer toCentValue;
    }

    @Keep
    public static class StoredValue {
        @SerializedName("unlock_stored_value")
        public UnlockStoredValue unlockStoredValue;

        @SerializedName("convert_stored_value")
        public ConvertStoredValue convertStoredValue;
    }

    @SerializedName("stored_value")
    public StoredValue storedValue;

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("eligible_gold_profile")
    public boolean eligibleGoldProfile;

}
