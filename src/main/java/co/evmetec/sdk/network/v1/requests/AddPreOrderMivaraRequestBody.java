package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class AddPreOrderMivaraRequestBody {
    @P4.c_2("card_serial")
    public String cardSerial;

    public AddPreOrderMivaraRequestBody(String cardSerial) {
        this.cardSerial = cardSerial;
    }
}
