/*
 * Keeps the context given at construction and asks NotificationManagerCompat on each call, so the
 * answer follows later changes to the system settings.
 */
package app.mivara.rating;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications.
 */
public class NotificationChecker {
    private final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
