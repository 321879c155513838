/*
 * Gson model of a map value plus a list of reform areas, each with an id, a numeric code, a name
 * and a settlements text decoded on demand.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;

@Keep
public class MivaraReformAreaV1 {

    @SerializedName("map")
    public String map;
    @SerializedName("reformAreas")
    public ArrayList<ReformAreaV1> reformAreas;

    public static class ReformAreaV1 {

        @SerializedName("id")
        public int id;
        @SerializedName("code")
        public float code;
        @SerializedName("name")
        public String name;
        @SerializedName("metropolin")
        /*package*/ int metropolin;
        @SerializedName("settlements")
        /*package*/ String settlements;

        /**
         * Strips every brace and splits on commas, returning a new list on each call: "{a,b,c}"
         * gives [a, b, c], spaces stay attached, and "{}" gives one empty string. settlements must
         * be non-null.
         */
        public ArrayList<String> getSettlements() {
            ArrayList<String> settlementsArrayList = new ArrayList<>();
            settlementsArrayList.addAll(Arrays.asList(settlements.replace("{", "").replace("}", "").split(",")));
            return settlementsArrayList;
        }

    }

}
