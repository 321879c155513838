/*
 * Binds ResponseBodyV1 to TopupCharge, so a contract cancellation reply is parsed as a charge
 * model.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.TopupCharge;

@Keep
public class CancelContractResponseBodyV1 extends ResponseBodyV1<TopupCharge> {}
