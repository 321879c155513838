/*
 * Binds the request confirmation layout: a ConstraintLayout root with a done button, a
 * NestedScrollView and two text views. bind looks up the four children in order and constructs an
 * instance only when all are present. Otherwise it throws a NullPointerException that names the
 * first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RequestConfirmBinding {
    @NonNull
    public final MaterialButton confirmActionDone;
    @NonNull
    public final NestedScrollView confirmScroll;
    @NonNull
    public final AppCompatTextView confirmText;
    @NonNull
    public final AppCompatTextView confirmTitle;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The two AppCompatTextView parameters are told apart only by position: the first becomes
     * confirmText and the second confirmTitle, matching bind's lookup order of text before title.
     */
    private RequestConfirmBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.confirmActionDone = materialButton;
        this.confirmScroll = nestedScrollView;
        this.confirmText = appCompatTextView;
        this.confirmTitle = appCompatTextView2;
    }

    @NonNull
    public static RequestConfirmBinding bind(@NonNull View view) {
        int id = ViewIds.profile_request_confirm_action_done;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = ViewIds.request_confirm_scroll;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
            if (nestedScrollView != null) {
                // confirmText comes from request_confirm_text1, an id whose name differs from the
                // field.
                id = ViewIds.request_confirm_text1;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView != null) {
                    id = ViewIds.request_confirm_title;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView2 != null) {
                        return new RequestConfirmBinding((ConstraintLayout) view, materialButton, nestedScrollView, appCompatTextView, appCompatTextView2);
                    }
                }
            }
        }
        // id still holds the failing lookup, such as request_confirm_title when only the title is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
