package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.Kiosk;

@Keep
public class KioskResponseBodyV1 extends ResponseBodyV1<KioskResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @c_2("kiosk")
        public Kiosk kiosk;
    }
}
