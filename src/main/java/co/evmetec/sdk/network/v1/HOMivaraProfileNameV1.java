/*
 * Id and name pair mapped by Gson; the empty constructor serves deserialization and the
 * two-argument one builds values in code.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class HOMivaraProfileNameV1 {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public HOMivaraProfileNameV1() {
    }

    public HOMivaraProfileNameV1(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
