/*
 * Request body wrapping one card description, set through the constructor and sent under
 * card_description.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.evmetec.ravkavlib.core.EvmeTecCardDesc;

@Keep
public class CheckForMivaraActionsRequestBody {
    public CheckForMivaraActionsRequestBody(@NonNull EvmeTecCardDesc cardDescription) {
        this.cardDescription = cardDescription;
    }

    /**
     * NonNull is only a lint hint; nothing checks it at runtime.
     */
    @NonNull
    @SerializedName("card_description")
    public EvmeTecCardDesc cardDescription;
}
