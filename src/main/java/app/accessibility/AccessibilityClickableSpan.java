/*
 * A span that, when clicked, makes a fresh Bundle holding its span id and asks the stored
 * accessibility node to perform the stored action with it.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int actionId;
    private final AccessibilityNodeInfoCompat target;
    private final int spanId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat target, int actionId) {
        this.spanId = spanId;
        this.target = target;
        this.actionId = actionId;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Each click builds a new Bundle, so nothing carries over between clicks.
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.target.performAction(this.actionId, bundle);
    }
}
