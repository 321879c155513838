package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimpleCardContract {
    /**
     * Values to compare contractType against. Use equals, because a parsed string is a separate
     * instance and == fails on it.
     */
    public static String CONTRACT_TYPE_STORED_VALUE = "credit_value";
    public static String CONTRACT_TYPE_MULTI_RIDE = "punch_base";
    public static String CONTRACT_TYPE_OTHER = "other";

    /**
     * ett: Contract code.
     */
    @SerializedName("ett")
    public int ett;

    /**
     * contract_profile: Passenger type.
     */
    @SerializedName("contract_profile")
    public int profileId;

    /**
     * counter_value: Number of standby travels.
     */
    @SerializedName("counter_value")
    public int counterValue;

    /**
     * contract_type (string): Contract type. Values include:
     * credit_value: Stored value.
     * punch_base: Multi-ride.
     */
    @SerializedName("contract_type")
    public String contractType;
}
