/*
 * Request body naming a fine by a string id and a date, with an email address.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class SelectFineRequestBody {
    @SerializedName("fineID")
    public String fineId;

    @SerializedName("fineDate")
    public String fineDate;

    @SerializedName("email")
    public String email;
}
