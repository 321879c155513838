package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class AssignMivaraToPhoneRequestBody {
    @NonNull
    @P4.c_2("phone")
    String phone;

    @P4.c_2("card_serial")
    long cardSerial;

    public AssignMivaraToPhoneRequestBody(long cardSerial, @NonNull String phone) {
        this.cardSerial = cardSerial;
        this.phone = phone;
    }
}
