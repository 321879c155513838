/*
 * Request body carrying only a card serial, set at construction and sent as a JSON number.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ExtendMivaraRequestBody {
    @SerializedName("card_serial")
    long cardSerial;

    public ExtendMivaraRequestBody(long cardSerial) {
        this.cardSerial = cardSerial;
    }
}
