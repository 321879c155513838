/*
 * Request body with a user id and a client key, both fixed at construction.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class CreateExternalUserRequestBody {
    @SerializedName("user_id")
    private final String userId;
    @SerializedName("client_key")
    private final String clientKey;

    public CreateExternalUserRequestBody(@NonNull String userId, @NonNull String clientKey) {
        this.userId = userId;
        this.clientKey = clientKey;
    }

    /**
     * Shows both values as plain text, for example userId 7 clientKey k1.
     */
    @Override
    @NonNull
    public String toString() {
        return "userId " + userId + " clientKey " + clientKey;
    }
}
