/*
 * Binds a ConstraintLayout-rooted layout to a button, a description text with its container, a
 * nested header binding and a progress animation. bind looks the children up in order and returns
 * an instance only when all of them are present. Otherwise it throws a NullPointerException naming
 * the first id it could not find. The header is not stored as a raw view: its root is found by id
 * and wrapped by PlanCardBinding.bind, and the field holds that binding object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CancelTopupBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelTopupButton;

    @NonNull
    public final AppCompatTextView cancelContractDescription;

    @NonNull
    public final LinearLayout cancelContractDescriptionContainer;

    /**
     * This is a nested binding built from the child found under ResourceIds.header_container, not
     * a view of this layout.
     */
    @NonNull
    public final PlanCardBinding header;

    @NonNull
    public final HOProgressAnimationView progress;

    private CancelTopupBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull MaterialButton materialButton,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull LinearLayout linearLayout,
        @NonNull PlanCardBinding planCardBinding,
        @NonNull HOProgressAnimationView hOProgressAnimationView) {
        this.rootView = constraintLayout;
        this.cancelTopupButton = materialButton;
        this.cancelContractDescription = appCompatTextView;
        this.cancelContractDescriptionContainer = linearLayout;
        this.header = planCardBinding;
        this.progress = hOProgressAnimationView;
    }

    /**
     * The returned object holds only the views found here. Each field is non-null because every
     * lookup result is checked before the constructor runs.
     */
    @NonNull
    public static CancelTopupBinding bind(@NonNull View view) {
        String name;
        View findRequiredViewById;
        // The button is looked up under action_cancel_topup, while the field is named
        // cancelTopupButton. Both names matter when matching the layout file.
        int i = ResourceIds.action_cancel_topup;
        MaterialButton materialButton = (MaterialButton)
                ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = ResourceIds.cancel_contract_description;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings
                    .findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = ResourceIds.cancel_contract_description_container;
                LinearLayout linearLayout = (LinearLayout)
                        ViewBindings.findChildViewById(view, i);
                // The assignment to i inside the condition relies on short-circuit &&. If the
                // container is null, i keeps cancel_contract_description_container and that id is
                // reported. Otherwise i moves to header_container before the lookup, so a missing
                // header is reported under its own id.
                if (linearLayout != null && (findRequiredViewById = ViewBindings
                        .findChildViewById(view, i = ResourceIds.header_container)) != null) {
                    // The nested bind runs before progress is looked up, so any exception it
                    // throws surfaces before a missing progress view would be reported.
                    PlanCardBinding bind = PlanCardBinding.bind(findRequiredViewById);
                    i = ResourceIds.progress;
                    HOProgressAnimationView hOProgressAnimationView = (HOProgressAnimationView)
                            ViewBindings.findChildViewById(view, i);
                    if (hOProgressAnimationView != null) {
                        // The root is cast to ConstraintLayout only here, after every child lookup
                        // has succeeded.
                        return new CancelTopupBinding((ConstraintLayout) view, materialButton,
                                appCompatTextView, linearLayout, bind, hOProgressAnimationView);
                    }
                }
            }
        }
        // Reached on the first null lookup. The message uses the resource name of whichever id i
        // last held.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
