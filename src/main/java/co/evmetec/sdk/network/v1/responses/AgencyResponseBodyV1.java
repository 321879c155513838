/*
 * Binds ResponseBodyV1 to AgenciesListV1 so this response's payload deserializes as that list
 * type.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.AgenciesListV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class AgencyResponseBodyV1 extends ResponseBodyV1<AgenciesListV1> {
}
