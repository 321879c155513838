/*
 * Deprecated static pass-throughs that read and set an AccessibilityEvent's content change types
 * by calling the event's own methods.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {

    @Deprecated
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    @Deprecated
    public static void setContentChangeTypes(AccessibilityEvent event, int changeTypes) {
        event.setContentChangeTypes(changeTypes);
    }
}
