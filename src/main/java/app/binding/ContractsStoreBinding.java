/*
 * Binds a ConstraintLayout-rooted layout to a button, a header card, two RALinearLayout lists with
 * their RelativeLayout containers, a RecyclerView and a white-background progress animation. bind
 * finds each child by id in a fixed order and returns an instance only when all are present. The
 * header child is handed to CardContentBinding.bind, and the resulting nested binding is stored
 * instead of the raw view. Any missing id, in this layout or inside the header card, ends in a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.RALinearLayout;

import com.google.android.material.button.MaterialButton;

public final class ContractsStoreBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton contractsStoreButton;

    /**
     * This is a nested binding over the child found under ResourceIds.header, so
     * header.cardContentId and the other card fields are reachable through it.
     */
    @NonNull
    public final CardContentBinding header;

    /**
     * Typed as RALinearLayout even though the field and id call it a recycler. The cast in bind
     * requires the layout to hold that class under this id.
     */
    @NonNull
    public final RALinearLayout invalidContractsRecycler;

    @NonNull
    public final RelativeLayout invalidPlansCardContainer;

    @NonNull
    public final RecyclerView messagesRecycler;

    /**
     * Looked up under progress_bar_show_store_container, not an id matching the field name.
     */
    @NonNull
    public final HOProgressAnimationViewWhiteBackground progressBar;

    @NonNull
    public final RALinearLayout validContractsRecycler;

    @NonNull
    public final RelativeLayout validPlansCardContainer;

    private ContractsStoreBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull MaterialButton materialButton,
        @NonNull CardContentBinding cardContentBinding,
        @NonNull RALinearLayout rALinearLayout,
        @NonNull RelativeLayout relativeLayout,
        @NonNull RecyclerView recyclerView,
        @NonNull HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground,
        @NonNull RALinearLayout rALinearLayout2,
        @NonNull RelativeLayout relativeLayout2) {
        this.rootView = constraintLayout;
        this.contractsStoreButton = materialButton;
        this.header = cardContentBinding;
        this.invalidContractsRecycler = rALinearLayout;
        this.invalidPlansCardContainer = relativeLayout;
        this.messagesRecycler = recyclerView;
        this.progressBar = hOProgressAnimationViewWhiteBackground;
        this.validContractsRecycler = rALinearLayout2;
        this.validPlansCardContainer = relativeLayout2;
    }

    /**
     * Lookups run in this order: button, header, invalid list, invalid container, messages,
     * progress, valid list, valid container. The order decides which id is reported when several
     * are missing, because only the first failure is reported.
     */
    @NonNull
    public static ContractsStoreBinding bind(@NonNull View view) {
        String name;
        View findRequiredViewById;
        int i = ResourceIds.contracts_store_button;
        MaterialButton materialButton = (MaterialButton)
                ViewBindings.findChildViewById(view, i);
        // Short-circuit && keeps i at contracts_store_button when the button is null. Otherwise i
        // is reassigned to header just before the header lookup, so either failure reports the
        // right id.
        if (materialButton != null && (findRequiredViewById = ViewBindings
                .findChildViewById(view, i = ResourceIds.header)) != null) {
            // CardContentBinding.bind runs before the remaining lookups. A card missing, say,
            // cardContentProfile2 throws from inside that call with the card's id, even if later
            // children of this layout are also absent.
            CardContentBinding bind = CardContentBinding.bind(findRequiredViewById);
            i = ResourceIds.invalidContractsRecycler;
            RALinearLayout rALinearLayout = (RALinearLayout)
                    ViewBindings.findChildViewById(view, i);
            if (rALinearLayout != null) {
                i = ResourceIds.invalid_plans_card_container;
                RelativeLayout relativeLayout = (RelativeLayout)
                        ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = ResourceIds.messagesRecycler;
                    RecyclerView recyclerView = (RecyclerView)
                            ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        i = ResourceIds.progress_bar_show_store_container;
                        HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground = (HOProgressAnimationViewWhiteBackground) ViewBindings
                                .findChildViewById(view, i);
                        if (hOProgressAnimationViewWhiteBackground != null) {
                            i = ResourceIds.validContractsRecycler;
                            RALinearLayout rALinearLayout2 = (RALinearLayout) ViewBindings
                                    .findChildViewById(view, i);
                            if (rALinearLayout2 != null) {
                                i = ResourceIds.valid_plans_card_container;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings
                                        .findChildViewById(view, i);
                                if (relativeLayout2 != null) {
                                    // The root cast to ConstraintLayout happens last, after all
                                    // eight child lookups have succeeded.
                                    return new ContractsStoreBinding((ConstraintLayout) view,
                                            materialButton, bind, rALinearLayout, relativeLayout,
                                            recyclerView, hOProgressAnimationViewWhiteBackground,
                                            rALinearLayout2, relativeLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only failures of this method's own lookups reach this line. Failures inside
        // CardContentBinding.bind have already thrown.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
