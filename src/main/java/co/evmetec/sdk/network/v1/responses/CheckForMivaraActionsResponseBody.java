/*
 * Wraps the payload's mivara_actions object in Body so it deserializes as a MivaraActions model,
 * reached through mivaraActions.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;

@Keep
public class CheckForMivaraActionsResponseBody extends ResponseBodyV1<CheckForMivaraActionsResponseBody.Body> {
    @Keep
    public static class Body {
        @SerializedName("mivara_actions")
        public MivaraActions mivaraActions;
    }
}
