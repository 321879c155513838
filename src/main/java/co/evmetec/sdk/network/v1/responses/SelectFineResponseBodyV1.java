package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.FineRecord;

@Keep
public class SelectFineResponseBodyV1 extends ResponseBodyV1<SelectFineResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @c_2("fineDetails")
        public FineRecord selectFine;
    }
}
