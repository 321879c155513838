/*
 * Binds ResponseBodyV1 to CreditCardV1 so this response's payload deserializes as one
 * CreditCardV1.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.CreditCardV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class AddCreditCardResponseBodyV1 extends ResponseBodyV1<CreditCardV1> {
}
