/*
 * Binds a RelativeLayout-rooted layout to seven required children: a container, a button row, an
 * image, an error-code text and two text buttons. bind uses the same aboutDevice,
 * aboutDeviceContainer, buttons_container, cardImage and exit_button ids as AboutDeviceBinding2,
 * then adds error_code and retry_button. It walks the ids in that order and builds the object only
 * if every lookup succeeds. Otherwise it throws a NullPointerException with the first missing id's
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.ResourceIds;

public final class DeviceErrorBinding {
    /**
     * The view passed to bind, cast to RelativeLayout. No member here returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Kept as a plain View, so any view class with the aboutDevice id satisfies the lookup.
     */
    @NonNull
    public final View aboutDevice;

    @NonNull
    public final FrameLayout aboutDeviceContainer;

    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final ImageView cardImage;

    /**
     * The error-code text sits between cardImage and exit_button in the lookup order, so a missing
     * error_code is reported before a missing exit or retry button.
     */
    @NonNull
    public final AppCompatTextView errorCode;

    @NonNull
    public final AppCompatTextView exitButton;

    /**
     * The retry button is the last lookup, so a layout that has every other child but lacks
     * retry_button fails with that id.
     */
    @NonNull
    public final AppCompatTextView retryButton;

    private DeviceErrorBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull View view,
        @NonNull FrameLayout frameLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull ImageView imageView,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2,
        @NonNull AppCompatTextView appCompatTextView3) {
        this.rootView = relativeLayout;
        this.aboutDevice = view;
        this.aboutDeviceContainer = frameLayout;
        this.buttonsContainer = linearLayout;
        this.cardImage = imageView;
        this.errorCode = appCompatTextView;
        this.exitButton = appCompatTextView2;
        this.retryButton = appCompatTextView3;
    }

    /**
     * Only the children of view are searched, through ViewBindings.findChildViewById. The root is
     * cast to RelativeLayout only after all seven lookups succeed, so a wrong root type throws
     * ClassCastException.
     */
    @NonNull
    public static DeviceErrorBinding bind(@NonNull View view) {
        String name;
        // i is reassigned before every lookup, so at the throw it still holds the failed id.
        int i = ResourceIds.aboutDevice;
        View findRequiredViewById = ViewBindings.findChildViewById(view, i);
        if (findRequiredViewById != null) {
            i = ResourceIds.aboutDeviceContainer;
            FrameLayout frameLayout = (FrameLayout)
                    ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                i = ResourceIds.buttons_container;
                LinearLayout linearLayout = (LinearLayout)
                        ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ResourceIds.cardImage;
                    ImageView imageView = (ImageView)
                            ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ResourceIds.error_code;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings
                                .findChildViewById(view, i);
                        if (appCompatTextView != null) {
                            i = ResourceIds.exit_button;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings
                                    .findChildViewById(view, i);
                            if (appCompatTextView2 != null) {
                                i = ResourceIds.retry_button;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings
                                        .findChildViewById(view, i);
                                if (appCompatTextView3 != null) {
                                    return new DeviceErrorBinding((RelativeLayout) view,
                                            findRequiredViewById, frameLayout, linearLayout,
                                            imageView, appCompatTextView, appCompatTextView2,
                                            appCompatTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with all views present except retry_button, the first six checks pass, i is
        // retry_button, and the message names it. getResourceName throws
        // Resources.NotFoundException if the id has no name.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
