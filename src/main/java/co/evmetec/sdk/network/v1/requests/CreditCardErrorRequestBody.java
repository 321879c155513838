package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class CreditCardErrorRequestBody {
    @P4.c_2("cc_token")
    public String ccToken;

    @P4.c_2("credit_guard_error")
    public String ralsaDexError;

    public CreditCardErrorRequestBody(String ccToken, String ralsaDexError) {
        this.ccToken = ccToken;
        this.ralsaDexError = ralsaDexError;
    }
}
