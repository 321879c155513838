/*
 * Wraps the payload's kiosk object in Body so it deserializes as a Kiosk model.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.Kiosk;

@Keep
public class KioskResponseBodyV1 extends ResponseBodyV1<KioskResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @SerializedName("kiosk")
        public Kiosk kiosk;
    }
}
