package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class ExtendMivaraRequestBody {
    @P4.c_2("card_serial")
    long cardSerial;

    public ExtendMivaraRequestBody(long cardSerial) {
        this.cardSerial = cardSerial;
    }
}
