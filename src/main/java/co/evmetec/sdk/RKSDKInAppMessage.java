/*
 * Immutable pair of an event name and an app name. isMivara and isRavpass compare the app name
 * exactly against the two constants, so any other app name makes both return false.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class RKSDKInAppMessage {
    public static final String APP_NAME_MIVARA = "mivara";
    public static final String APP_NAME_RAVPASS = "ravpass";
    @NonNull
    private final String eventName;
    @NonNull
    private final String appName;

    public RKSDKInAppMessage(@NonNull String eventName, @NonNull String appName) {
        this.eventName = eventName;
        this.appName = appName;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    public boolean isMivara() {
        return APP_NAME_MIVARA.equals(appName);
    }

    public boolean isRavpass() {
        return APP_NAME_RAVPASS.equals(appName);
    }
}
