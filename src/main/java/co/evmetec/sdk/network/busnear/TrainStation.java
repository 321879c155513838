/*
 * Gson-mapped station record; the boxed railCode and stopCode stay null when absent, whereas
 * calypsoCode falls back to zero.
 */
package co.evmetec.sdk.network.busnear;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class TrainStation {


    @SerializedName("name")
    public String name;

    @SerializedName("rail_code")
    public Integer railCode;

    @SerializedName("stop_code")
    public Integer stopCode;

    @SerializedName("calypso_code")
    public long calypsoCode;
}
