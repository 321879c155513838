/*
 * Binds a RelativeLayout-rooted layout to an image, a MaterialButton and two text views as
 * non-null fields. bind looks them up in order and constructs the object only when all four are
 * found. At the first null it throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

public final class HeadlineBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the child found under ResourceIds.aboutDevice and cast to AppCompatImageView, so
     * that id must belong to an image view in this layout.
     */
    @NonNull
    public final AppCompatImageView icon;

    /**
     * The exit_button id is cast to MaterialButton here, while AboutDeviceBinding2 and
     * DeviceErrorBinding cast the same id to AppCompatTextView.
     */
    @NonNull
    public final MaterialButton exitButton;

    @NonNull
    public final AppCompatTextView headline;

    @NonNull
    public final AppCompatTextView subtitle;

    private HeadlineBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull AppCompatImageView appCompatImageView,
        @NonNull MaterialButton materialButton,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = relativeLayout;
        this.icon = appCompatImageView;
        this.exitButton = materialButton;
        this.headline = appCompatTextView;
        this.subtitle = appCompatTextView2;
    }

    /**
     * The casts follow the field types, so a child of another class under one of these ids throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static HeadlineBinding bind(@NonNull View view) {
        String name;
        // i starts at aboutDevice because the icon is the first lookup. A missing icon is
        // therefore reported under that id's name.
        int i = ResourceIds.aboutDevice;
        AppCompatImageView appCompatImageView = (AppCompatImageView)
                ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = ResourceIds.exit_button;
            MaterialButton materialButton = (MaterialButton)
                    ViewBindings.findChildViewById(view, i);
            if (materialButton != null) {
                i = ResourceIds.headline;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings
                        .findChildViewById(view, i);
                if (appCompatTextView != null) {
                    i = ResourceIds.subtitle;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings
                            .findChildViewById(view, i);
                    if (appCompatTextView2 != null) {
                        return new HeadlineBinding((RelativeLayout) view, appCompatImageView,
                                materialButton, appCompatTextView, appCompatTextView2);
                    }
                }
            }
        }
        // For example, if subtitle is absent, i was last set to ResourceIds.subtitle and that
        // resource name is reported.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
