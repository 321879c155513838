/*
 * Callback that receives non-null in-app messages; @Keep preserves it under code shrinking.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public interface RKSDKInAppI {
    void sendInAppMessage(@NonNull RKSDKInAppMessage message);
}
