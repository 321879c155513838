/*
 * Gson-mapped response holding a long ride price and an int predefined value; absent keys leave
 * zero.
 */
package co.evmetec.sdk.network.busnear;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class TrainRidePriceResponseBody {

    @SerializedName("singleRidePrice")
    public long singleRidePrice;

    @SerializedName("predefined")
    public int predefined;


}
