package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class TwoFactorAuthRequestBody {
    @NonNull
    @P4.c_2("pinCode")
    public String pinCode;

    @P4.c_2("verificationUid")
    public String verificationUid;

    public TwoFactorAuthRequestBody(@NonNull String pinCode) {
        this.pinCode = pinCode;
    }
}
