/*
 * Binds ResponseBodyV1 to SettingsV1 so the settings payload deserializes as that model.
 */
package co.evmetec.sdk.network.v1.responses;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.SettingsV1;

@Keep
public class SettingsResponseBody extends ResponseBodyV1<SettingsV1> {
}
