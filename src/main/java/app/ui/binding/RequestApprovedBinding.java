/*
 * Binds the request approved layout: a ConstraintLayout root with a card, a ConstraintLayout Flow
 * helper, a done button and a text view. bind looks up the four children in order and returns an
 * instance only if every one exists. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RequestApprovedBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final Flow flow;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton confirmActionDone;
    @NonNull
    public final AppCompatTextView requestApprovedText;

    private RequestApprovedBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView materialCardView, @NonNull Flow flow, @NonNull MaterialButton materialButton, @NonNull AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.card = materialCardView;
        this.flow = flow;
        this.confirmActionDone = materialButton;
        this.requestApprovedText = appCompatTextView;
    }

    @NonNull
    public static RequestApprovedBinding bind(@NonNull View view) {
        int id = ViewIds.card;
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
        if (materialCardView != null) {
            id = ViewIds.flow;
            // Flow is a ConstraintLayout helper, but it still has an id and is found like any
            // other child, so a layout without it fails binding.
            Flow flow = (Flow) ViewBindings.findChildViewById(view, id);
            if (flow != null) {
                // confirmActionDone is filled from profile_request_confirm_action_done, the same
                // id RequestConfirmBinding uses for its button.
                id = ViewIds.profile_request_confirm_action_done;
                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (materialButton != null) {
                    id = ViewIds.request_approved_text;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView != null) {
                        return new RequestApprovedBinding((ConstraintLayout) view, materialCardView, flow, materialButton, appCompatTextView);
                    }
                }
            }
        }
        // id names the lookup that failed, such as flow when the card exists but the helper does
        // not.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
