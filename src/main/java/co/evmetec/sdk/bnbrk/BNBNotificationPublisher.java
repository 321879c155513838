/*
 * Broadcast receiver that posts a Notification carried inside the intent. Intents without the
 * notification extra are ignored. When no id extra is given, the current time in milliseconds,
 * truncated to int, becomes the id, so separate broadcasts usually do not replace each other.
 */
package co.evmetec.sdk.bnbrk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BNBNotificationPublisher extends BroadcastReceiver {
    public static String EXTRA_NOTIFICATION_ID = "notification_id";
    public static String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            // The fallback keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative.
            int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, (int) System.currentTimeMillis());
            notificationManager.notify(id, notification);
        }
    }
}
