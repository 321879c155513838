/*
 * Binds ResponseBodyV1 to Object, so no payload structure is declared for this response.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class AssignedMivaraToPhoneResponseBody extends ResponseBodyV1<Object> {}
