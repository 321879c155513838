/*
 * Binds ResponseBodyV1 to UniversitiesListV1 so this response's payload deserializes as that list
 * type.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.UniversitiesListV1;

@Keep
public class AcademiesResponseBodyV1 extends ResponseBodyV1<UniversitiesListV1> {
}
