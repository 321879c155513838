/*
 * Request body for a profile change on a card. The constructor sets only the profile code; the
 * caller fills the public fields: personal details, card dump, valid contracts, card and holder
 * data, up to two profiles with dates and a document link.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.SimpleCardContract;

import java.util.ArrayList;

public class ProfilePersonalizationRequestBody {
    @SerializedName("profile_code")
    public int profileCode;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("date_of_birth")
    public String dateOfBirth;

    @SerializedName("personal_id")
    public String personalId;

    @SerializedName("card_dump")
    public EvmeTecCardDump cardDump;

    @SerializedName("valid_card_contracts")
    public ArrayList<SimpleCardContract> validCardContracts;

    /**
     * A primitive boolean, so it goes out as false unless the caller sets it.
     */
    @SerializedName("passenger_interested_to_refund")
    public boolean passengerInterestedToRefund;

    @SerializedName("card_serial")
    public String cardSerial;

    @SerializedName("card_end_date")
    public String cardEndDate;

    @SerializedName("holder_id_number")
    public String holderIdNumber;

    @SerializedName("holder_birth_date")
    public String holderBirthDate;

    @SerializedName("profile1")
    public String profile1;

    @SerializedName("profile1_date")
    public String profile1Date;

    @SerializedName("profile2")
    public String profile2;

    @SerializedName("profile2_date")
    public String profile2Date;

    @SerializedName("id_doc_url")
    public String idDocUrl;

    /**
     * Leaves every other field null, 0 or false until assigned.
     */
    public ProfilePersonalizationRequestBody(int profileCode) {
        this.profileCode = profileCode;
    }
}
