/*
 * Binds a FrameLayout-rooted input form to a MaterialButton, a title text, a white-background
 * progress animation, an editable text field and an error text. bind looks the children up in
 * order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. The constructor is private, so bind is the
 * only path to an instance.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

public final class MivaraBinding {
    /**
     * The view passed to bind, cast to FrameLayout only once all children are found.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Looked up under ResourceIds.addMivaraAction, not an id that matches the field name.
     */
    @NonNull
    public final MaterialButton addMivaraButton;

    @NonNull
    public final AppCompatTextView enterMivaraTitle;

    /**
     * The progress id here is cast to HOProgressAnimationViewWhiteBackground, while
     * CancelTopupBinding casts the same id to HOProgressAnimationView. The layout must hold the
     * matching class.
     */
    @NonNull
    public final HOProgressAnimationViewWhiteBackground progress;

    /**
     * The only editable view in this binding, typed as AppCompatEditText.
     */
    @NonNull
    public final AppCompatEditText mivaraNumberEdit;

    @NonNull
    public final AppCompatTextView mivaraNumberEditError;

    private MivaraBinding(
        @NonNull FrameLayout frameLayout,
        @NonNull MaterialButton materialButton,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground,
        @NonNull AppCompatEditText appCompatEditText,
        @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = frameLayout;
        this.addMivaraButton = materialButton;
        this.enterMivaraTitle = appCompatTextView;
        this.progress = hOProgressAnimationViewWhiteBackground;
        this.mivaraNumberEdit = appCompatEditText;
        this.mivaraNumberEditError = appCompatTextView2;
    }

    /**
     * Lookup order: button, title, progress, edit field, error text. When more than one is
     * missing, the earliest in this order is the one reported.
     */
    @NonNull
    public static MivaraBinding bind(@NonNull View view) {
        String name;
        // i always holds the id of the current lookup, which the error path uses.
        int i = ResourceIds.addMivaraAction;
        MaterialButton materialButton = (MaterialButton)
                ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = ResourceIds.enter_mivara_title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings
                    .findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = ResourceIds.progress;
                HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground = (HOProgressAnimationViewWhiteBackground) ViewBindings
                        .findChildViewById(view, i);
                if (hOProgressAnimationViewWhiteBackground != null) {
                    i = ResourceIds.mivaraNumberEdit;
                    AppCompatEditText appCompatEditText = (AppCompatEditText)
                            ViewBindings.findChildViewById(view, i);
                    if (appCompatEditText != null) {
                        i = ResourceIds.mivaraNumberEditError;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView)
                                ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView2 != null) {
                            return new MivaraBinding((FrameLayout) view, materialButton,
                                    appCompatTextView,
                                    hOProgressAnimationViewWhiteBackground, appCompatEditText,
                                    appCompatTextView2);
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. For example, a missing mivaraNumberEditError leaves i
        // at that id after the four earlier checks pass.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
