/*
 * Binds ResponseBodyV1 to TopupTokenV1 so this response's payload deserializes as that token
 * model.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;

@Keep
public class TopupTokenResponseBody extends ResponseBodyV1<TopupTokenV1> {
}
