/*
 * Fixes the ResponseBodyV1 payload type to MivaraCardStatus in a concrete class.
 */
package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import co.evmetec.sdk.network.v1.models.MivaraCardStatus

@Keep
class MivaraStatusResponseBodyV1 : ResponseBodyV1<MivaraCardStatus>()
