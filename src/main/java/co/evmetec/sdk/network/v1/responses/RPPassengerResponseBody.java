package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.RPPassenger;

@Keep
public class RPPassengerResponseBody extends ResponseBodyV1<RPPassengerResponseBody.Body> {
    @Keep
    public static class Body {
        @c_2("passenger_name")
        public RPPassenger rpPassenger;
    }
}
