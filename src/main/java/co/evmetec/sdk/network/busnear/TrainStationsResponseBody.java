/*
 * Gson-mapped response holding the TrainStation list read from the stations key, or null if
 * absent.
 */
package co.evmetec.sdk.network.busnear;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TrainStationsResponseBody {

    @SerializedName("stations")
    public ArrayList<TrainStation> stations;
}
