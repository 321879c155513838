/*
 * Binds ResponseBodyV1 to MivaraReformAreaV1 so this response's payload deserializes as that area
 * model.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class MivaraReformAreaResponseBodyV1 extends ResponseBodyV1<MivaraReformAreaV1> {
}
