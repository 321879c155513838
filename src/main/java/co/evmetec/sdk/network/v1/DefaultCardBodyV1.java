/*
 * Request body whose only field is always true, so its JSON is {"isDefault":true}.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class DefaultCardBodyV1 {
    @SerializedName("isDefault")
    public final boolean isDefault;

    public DefaultCardBodyV1() {
        isDefault = true;
    }

}
