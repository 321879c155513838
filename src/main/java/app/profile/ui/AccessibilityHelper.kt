package app.profile.ui

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Every helper here installs a delegate through ViewCompat.setAccessibilityDelegate, which holds
 * one delegate per view, so calling two of them on the same view keeps only the last one.
 */
object AccessibilityHelper {
    /**
     * Sets the accessibility delegate for the given view to announce it as an android.widget.Button.
     *
     * @param view The View to be marked as a button.
     */
    fun setButtonRole(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // Reporting the Button class name makes accessibility services announce the view
                // as a button without changing the view's own type.
                info.className = Button::class.java.name
            }
        })
    }

    /**
     * Ensures the given view receives accessibility focus only once and is announced as an android.widget.Button.
     *
     * @param view The View to set as focused.
     */
    fun setButtonFocus(view: View) {
        // The delegate replaces itself through setButtonRole on its first node build, so focus is
        // requested only once; later builds report the Button class name without the role
        // description.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // The role description is spoken in place of the default role name.
                info.setRoleDescription("Button")
                // Set accessibility focus once
                view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
                // Ensure it remains an accessibility button
                setButtonRole(view)
            }
        })
    }

    /**
     * Sets the accessibility delegate for the given view to set its text description for accessibility services.
     *
     * @param view The View to set the description for.
     * @param text The text description to be read by accessibility services.
     */
    fun setTextDescription(view: View, text: String?) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // Overrides whatever description the super call copied from the view; a null text
                // leaves the node with none.
                info.setContentDescription(text)
            }
        })
    }

    /**
     * Ensures that the given view gets accessibility focus only once and then removes the delegate.
     *
     * @param view The View that should receive accessibility focus once.
     */
    fun setFocusOnce(view: View) {
        // Clearing inside the callback makes the focus request run once and also drops any
        // delegate set on this view before.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // Set accessibility focus once
                view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
                // Remove delegate to avoid overriding default accessibility behavior afterward
                clearDelegate(view)
            }
        })
    }

    /**
     * Sets the accessibility delegate for the given button view to set its label and mark it as a button.
     *
     * @param view The View to be marked as a button.
     * @param label The label to be read by accessibility services.
     */
    fun setButtonLabel(view: View, label: String?) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.setRoleDescription("Button")
                // The label is set as the node text, not as its content description.
                info.setText(label)
            }
        })
    }

    /**
     * Removes any previously set accessibility delegate from the specified view.
     *
     * @param view The View to clear the delegate from.
     */
    private fun clearDelegate(view: View) {
        // A null delegate restores the view's default accessibility behaviour.
        ViewCompat.setAccessibilityDelegate(view, null)
    }
}
