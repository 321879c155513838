/*
 * Gson target whose urls key holds the set of document upload links.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UploadLinksListV1 implements Serializable {

    @SerializedName("urls")
    public UploadLinksV1 uploadLinks;

}
