/*
 * Gson model pairing a card's rk_id with its dumped sections (special events, environment,
 * contracts, events and counters), each carried as one string.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardDump {

    @SerializedName("rk_id")
    public long rkId;

    @SerializedName("special_events")
    public String specialEvents;

    @SerializedName("environment")
    public String environment;

    @SerializedName("contracts")
    public String contracts;

    @SerializedName("events")
    public String events;

    @SerializedName("counters")
    public String counters;

}
