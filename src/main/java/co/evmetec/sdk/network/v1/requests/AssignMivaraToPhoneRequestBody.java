/*
 * Request body pairing a card serial, sent as a JSON number, with a phone number.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class AssignMivaraToPhoneRequestBody {
    /**
     * NonNull is only a lint hint; the constructor does not check for null.
     */
    @NonNull
    @SerializedName("phone")
    String phone;

    @SerializedName("card_serial")
    long cardSerial;

    public AssignMivaraToPhoneRequestBody(long cardSerial, @NonNull String phone) {
        this.cardSerial = cardSerial;
        this.phone = phone;
    }
}
