/*
 * Upload link strings; two field names differ from their keys: mivaRaDoc maps to mivaraDoc and
 * studentDoc to studentCard.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class UploadLinksV1 {

    @SerializedName("mivaRaDoc")
    public String mivaraDoc;
    @SerializedName("studentDoc")
    public String studentCard;
    @SerializedName("idDoc")
    public String idDoc;
    @SerializedName("academicDoc")
    public String academicDoc;

}
