package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class Token3dsResponseBody extends ResponseBodyV1<Token3dsResponseBody.Body> {
    @Keep
    public static class Body {
        @c_2("operator_id")
        public Integer operatorId;

        @c_2("contractPrice")
        public Integer contractPrice;

        @c_2("topupToken")
        public String topupTokenAndValidationUid;

        @c_2("validationUid")
        public String validationUid;

        @c_2("threeDSecureRequired")
        public boolean threeDSecureRequired;

        @c_2("twoFactorAutRequired")
        public boolean twoFactorAuthRequired;

        @c_2("mpiHostedPageUrl")
        public String mpiHostedPageUrl;
    }
}
