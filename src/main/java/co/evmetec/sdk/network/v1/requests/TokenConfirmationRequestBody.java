/*
 * Request body carrying one top-up token, fixed at construction and sent under topup_token.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class TokenConfirmationRequestBody {
    @SerializedName("topup_token")
    private final String token;

    public TokenConfirmationRequestBody(String token) {
        this.token = token;
    }
}
