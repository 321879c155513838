/*
 * Binds ResponseBodyV1 directly to a list of PrePaidStationV1, so the payload is read as a bare
 * JSON array with no wrapper object.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PrePaidStationV1;

import java.util.ArrayList;

@Keep
public class PrePaidStationsResponseBodyV1 extends ResponseBodyV1<ArrayList<PrePaidStationV1>> {
}
