/*
 * Request body sending a requested profile code with a list of the card's valid contracts; the
 * caller sets both directly.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.models.SimpleCardContract;

import java.util.ArrayList;

@Keep
public class CheckRefundForProfilePersonalizationRequestBody {
    @SerializedName("profile_code")
    public int requestedProfileId;

    @SerializedName("valid_card_contracts")
    public ArrayList<SimpleCardContract> validCardContracts;
}
