/*
 * Deprecated static helpers that each make one call on an AccessibilityRecord: setting the maximum
 * horizontal or vertical scroll, or setting the source to a virtual descendant of a root view.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {

    @Deprecated
    public static void setMaxScrollX(AccessibilityRecord record, int scrollX) {
        record.setMaxScrollX(scrollX);
    }

    @Deprecated
    public static void setMaxScrollY(AccessibilityRecord record, int scrollY) {
        record.setMaxScrollY(scrollY);
    }

    @Deprecated
    public static void setSource(AccessibilityRecord record, View root,
                                 int virtualDescendantId) {
        record.setSource(root, virtualDescendantId);
    }
}
