/*
 * Binds a RelativeLayout-rooted layout to six required child views and exposes them as typed final
 * fields. The constructor is private, so the static bind method is the only way to build one. bind
 * looks each child up by id in a fixed order and builds the object only when every lookup
 * succeeds. The first missing child ends the chain, and bind throws a NullPointerException naming
 * that id, so a built object never holds a null field.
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

public final class AboutDeviceBinding2 {
    /**
     * The view passed to bind, cast to RelativeLayout. It is private, while the child views are
     * public.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as a plain View, so no cast is applied and a view of any type with this id is
     * accepted.
     */
    @NonNull
    public final View aboutDevice;

    @NonNull
    public final FrameLayout aboutDeviceContainer;

    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final AppCompatTextView exitButton;

    @NonNull
    public final AppCompatTextView rkWriteErrorTitle;

    private AboutDeviceBinding2(
        @NonNull RelativeLayout relativeLayout,
        @NonNull View view,
        @NonNull FrameLayout frameLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull ImageView imageView,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = relativeLayout;
        this.aboutDevice = view;
        this.aboutDeviceContainer = frameLayout;
        this.buttonsContainer = linearLayout;
        this.cardImage = imageView;
        this.exitButton = appCompatTextView;
        this.rkWriteErrorTitle = appCompatTextView2;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches the children of view
     * and not view itself. The root is cast only after all six children are found, so a root of
     * another type fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static AboutDeviceBinding2 bind(@NonNull View view) {
        String name;
        // i is set before every lookup, so after a failure it still holds the id that came back
        // null.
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
                        i = ResourceIds.exit_button;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings
                                .findChildViewById(view, i);
                        if (appCompatTextView != null) {
                            i = ResourceIds.rk_write_error_title;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings
                                    .findChildViewById(view, i);
                            if (appCompatTextView2 != null) {
                                return new AboutDeviceBinding2((RelativeLayout) view,
                                        findRequiredViewById, frameLayout, linearLayout, imageView,
                                        appCompatTextView, appCompatTextView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if cardImage is missing, i was
        // last set to ResourceIds.cardImage, and its resource name goes into the message.
        // getResourceName itself throws Resources.NotFoundException if the id has no name.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
