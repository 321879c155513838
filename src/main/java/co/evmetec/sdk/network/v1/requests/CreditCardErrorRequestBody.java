/*
 * Request body pairing a credit card token with an error text; ralsaDexError goes out under a key
 * that differs from its Java name.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CreditCardErrorRequestBody {
    @SerializedName("cc_token")
    public String ccToken;

    @SerializedName("credit_guard_error")
    public String ralsaDexError;

    public CreditCardErrorRequestBody(String ccToken, String ralsaDexError) {
        this.ccToken = ccToken;
        this.ralsaDexError = ralsaDexError;
    }
}
