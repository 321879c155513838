package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.models.SimpleCardContract;

import java.util.ArrayList;

@Keep
public class CheckRefundForProfilePersonalizationRequestBody {
    @P4.c_2("profile_code")
    public int requestedProfileId;

    @P4.c_2("valid_card_contracts")
    public ArrayList<SimpleCardContract> validCardContracts;
}
