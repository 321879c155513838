/*
 * Binds ResponseBodyV1 to CreditCardsListV1 so this response's payload deserializes as that list
 * type.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.CreditCardsListV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class CreditCardsResponseBodyV1 extends ResponseBodyV1<CreditCardsListV1> {
}
