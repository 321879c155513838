/*
 * Status model using the same errorCode and errorMsg keys as ResponseBodyV1.ResponseStatus.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class MivaraStatusV1 {

    @SerializedName("errorCode")
    public int errorCode;

    @SerializedName("errorMsg")
    public String errorMsg;

}
