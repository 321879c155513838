/*
 * Passenger details returned by Gson, with a name, a profile code and name, and a monthly-contract
 * permission.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RPPassenger {

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    /**
     * The boxed profileCode and allowMonthlyContractPurchase are null when absent, so check them
     * before unboxing.
     */
    @SerializedName("profile_code")
    public Integer profileCode;

    @SerializedName("profile_name")
    public String profileName;

    @SerializedName("allow_monthly_contract_purchase")
    public Boolean allowMonthlyContractPurchase;

}
