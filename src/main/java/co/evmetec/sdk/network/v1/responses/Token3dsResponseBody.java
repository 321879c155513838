/*
 * Parses the top-up token reply: operator id, contract price, top-up token, validation uid, flags
 * for 3-D Secure and two-factor checks, and an MPI hosted page URL.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class Token3dsResponseBody extends ResponseBodyV1<Token3dsResponseBody.Body> {
    @Keep
    public static class Body {
        /**
         * Boxed Integer, so operatorId and contractPrice stay null when absent, while the boolean
         * flags below default to false.
         */
        @SerializedName("operator_id")
        public Integer operatorId;

        @SerializedName("contractPrice")
        public Integer contractPrice;

        /**
         * The key topupToken fills topupTokenAndValidationUid, and validationUid arrives under its
         * own key.
         */
        @SerializedName("topupToken")
        public String topupTokenAndValidationUid;

        @SerializedName("validationUid")
        public String validationUid;

        @SerializedName("threeDSecureRequired")
        public boolean threeDSecureRequired;

        @SerializedName("twoFactorAutRequired")
        public boolean twoFactorAuthRequired;

        @SerializedName("mpiHostedPageUrl")
        public String mpiHostedPageUrl;
    }
}
