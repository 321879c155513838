/*
 * Request body carrying a pin code, which the constructor requires, and a verification uid that
 * can be set afterwards.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class TwoFactorAuthRequestBody {
    @NonNull
    @SerializedName("pinCode")
    public String pinCode;

    @SerializedName("verificationUid")
    public String verificationUid;

    public TwoFactorAuthRequestBody(@NonNull String pinCode) {
        this.pinCode = pinCode;
    }
}
