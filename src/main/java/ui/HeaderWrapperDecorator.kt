package ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Makes an SDK entry of the drawer header (a wrapper of icon and title) act as one button: clickable,
 * focusable, and announced as a button.
 */
object HeaderWrapperDecorator {
    @JvmStatic
    fun decorate(wrapper: View) {
        wrapper.isClickable = true
        wrapper.isFocusable = true
        ViewCompat.setAccessibilityDelegate(wrapper, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = android.widget.Button::class.java.name
            }
        })
    }
}
