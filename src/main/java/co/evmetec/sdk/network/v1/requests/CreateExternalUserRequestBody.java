package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class CreateExternalUserRequestBody {
    @P4.c_2("user_id")
    private final String userId;
    @P4.c_2("client_key")
    private final String clientKey;

    public CreateExternalUserRequestBody(@NonNull String userId, @NonNull String clientKey) {
        this.userId = userId;
        this.clientKey = clientKey;
    }

    @Override
    @NonNull
    public String toString() {
        return "userId " + userId + " clientKey " + clientKey;
    }
}
