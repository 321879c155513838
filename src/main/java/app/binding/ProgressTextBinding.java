/*
 * Binds a RelativeLayout-rooted layout to a FrameLayout container and a progress text. bind
 * returns a binding only when both are found, and otherwise throws a NullPointerException naming
 * the missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.ResourceIds;

public final class ProgressTextBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the child under ResourceIds.aboutDevice, cast to FrameLayout, even though the
     * field is named after the container.
     */
    @NonNull
    public final FrameLayout aboutDeviceContainer;

    @NonNull
    public final AppCompatTextView progressText;

    private ProgressTextBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull FrameLayout frameLayout,
        @NonNull AppCompatTextView appCompatTextView) {
        this.rootView = relativeLayout;
        this.aboutDeviceContainer = frameLayout;
        this.progressText = appCompatTextView;
    }

    @NonNull
    public static ProgressTextBinding bind(@NonNull View view) {
        String name;
        // Because i starts at aboutDevice, a missing container is reported under that id's name,
        // not under aboutDeviceContainer.
        int i = ResourceIds.aboutDevice;
        FrameLayout frameLayout = (FrameLayout)
                ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ResourceIds.progressText;
            AppCompatTextView appCompatTextView = (AppCompatTextView)
                    ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                return new ProgressTextBinding((RelativeLayout) view, frameLayout,
                        appCompatTextView);
            }
        }
        // Reached when either lookup returns null. The message carries the resource name of the id
        // in i.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
