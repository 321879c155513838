/*
 * Binds ResponseBodyV1 to MivaraParametersContainerV1 so this response's payload deserializes as
 * that parameters container.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.MivaraParametersContainerV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class RavkKavParametersResponseBodyV1 extends ResponseBodyV1<MivaraParametersContainerV1> {
}
