/*
 * Gson fills this holder from a response whose agencies key carries an array of AgencyV1 entries.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgenciesListV1 {

    @SerializedName("agencies")
    public ArrayList<AgencyV1> agencies;

}
