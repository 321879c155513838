/*
 * Request body carrying only a card serial, sent as a string under card_serial.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class AddPreOrderMivaraRequestBody {
    @SerializedName("card_serial")
    public String cardSerial;

    public AddPreOrderMivaraRequestBody(String cardSerial) {
        this.cardSerial = cardSerial;
    }
}
