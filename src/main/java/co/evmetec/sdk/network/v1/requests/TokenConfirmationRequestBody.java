package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class TokenConfirmationRequestBody {
    @P4.c_2("topup_token")
    private final String token;

    public TokenConfirmationRequestBody(String token) {
        this.token = token;
    }
}
