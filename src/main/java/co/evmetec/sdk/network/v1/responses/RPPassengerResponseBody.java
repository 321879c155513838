/*
 * Maps the payload's passenger_name key to an RPPassenger, so that key holds a nested object
 * rather than a plain string.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.RPPassenger;

@Keep
public class RPPassengerResponseBody extends ResponseBodyV1<RPPassengerResponseBody.Body> {
    @Keep
    public static class Body {
        @SerializedName("passenger_name")
        public RPPassenger rpPassenger;
    }
}
