/*
 * Gson model holding a card's id and serial, both kept as strings.
 */
package co.evmetec.sdk.network.v1.models;

import com.google.gson.annotations.SerializedName;

public class CardIdentity {
    @SerializedName("id")
    public String id;
    @SerializedName("serial")
    public String serial;
}
