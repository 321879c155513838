/*
 * Binds ResponseBodyV1 to RalsaDexSession so this response's payload deserializes as that session
 * model.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.RalsaDexSession;

@Keep
public class RalsaDexSessionResponseBody extends ResponseBodyV1<RalsaDexSession> {
}
