/*
 * Holds a session id and its expiration exactly as received. The expiration stays a raw string and
 * is not parsed.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RalsaDexSession {

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("sessionExpiration")
    public String sessionExpiration;

}
