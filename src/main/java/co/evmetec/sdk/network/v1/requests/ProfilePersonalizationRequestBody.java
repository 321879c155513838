package co.evmetec.sdk.network.v1.requests;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.SimpleCardContract;

import java.util.ArrayList;

public class ProfilePersonalizationRequestBody {
    @P4.c_2("profile_code")
    public int profileCode;

    @P4.c_2("first_name")
    public String firstName;

    @P4.c_2("last_name")
    public String lastName;

    @P4.c_2("date_of_birth")
    public String dateOfBirth;

    @P4.c_2("personal_id")
    public String personalId;

    @P4.c_2("card_dump")
    public EvmeTecCardDump cardDump;

    @P4.c_2("valid_card_contracts")
    public ArrayList<SimpleCardContract> validCardContracts;

    @P4.c_2("passenger_interested_to_refund")
    public boolean passengerInterestedToRefund;

    @P4.c_2("card_serial")
    public String cardSerial;

    @P4.c_2("card_end_date")
    public String cardEndDate;

    @P4.c_2("holder_id_number")
    public String holderIdNumber;

    @P4.c_2("holder_birth_date")
    public String holderBirthDate;

    @P4.c_2("profile1")
    public String profile1;

    @P4.c_2("profile1_date")
    public String profile1Date;

    @P4.c_2("profile2")
    public String profile2;

    @P4.c_2("profile2_date")
    public String profile2Date;

    @P4.c_2("id_doc_url")
    public String idDocUrl;

    public ProfilePersonalizationRequestBody(int profileCode) {
        this.profileCode = profileCode;
    }
}
