/*
 * Binds a MaterialCardView-rooted card to three text views, an action button and an icon image,
 * exposing them as non-null fields. bind tries the ids in this order: cardContentID,
 * cardContentProfile1, cardContentProfile2, discount_profile_action, ticket_icon. It stops at the
 * first one it cannot find and throws a NullPointerException carrying that id's resource name.
 * ContractsStoreBinding wraps its header child with this bind, so the same failures can surface
 * from that caller.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CardContentBinding {
    /**
     * The card passed to bind. It is cast to MaterialCardView only after every child has been
     * found.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final AppCompatTextView cardContentId;

    @NonNull
    public final AppCompatTextView cardContentProfile1;

    @NonNull
    public final AppCompatTextView cardContentProfile2;

    @NonNull
    public final MaterialButton discountProfileAction;

    /**
     * Held as ImageView. PlanCardBinding3 looks up the same ticket_icon id but casts it to
     * AppCompatImageView.
     */
    @NonNull
    public final ImageView ticketIcon;

    private CardContentBinding(
        @NonNull MaterialCardView materialCardView,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2,
        @NonNull AppCompatTextView appCompatTextView3,
        @NonNull MaterialButton materialButton,
        @NonNull ImageView imageView) {
        this.rootView = materialCardView;
        this.cardContentId = appCompatTextView;
        this.cardContentProfile1 = appCompatTextView2;
        this.cardContentProfile2 = appCompatTextView3;
        this.discountProfileAction = materialButton;
        this.ticketIcon = imageView;
    }

    /**
     * Only ViewBindings.findChildViewById is used, so the card view itself is never matched
     * against these ids, only its descendants.
     */
    @NonNull
    public static CardContentBinding bind(@NonNull View view) {
        String name;
        // i tracks the id being looked up. After the nested ifs fall through, it names the first
        // missing child.
        int i = ResourceIds.cardContentID;
        AppCompatTextView appCompatTextView = (AppCompatTextView)
                ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            i = ResourceIds.cardContentProfile1;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings
                    .findChildViewById(view, i);
            if (appCompatTextView2 != null) {
                i = ResourceIds.cardContentProfile2;
                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings
                        .findChildViewById(view, i);
                if (appCompatTextView3 != null) {
                    i = ResourceIds.discount_profile_action;
                    MaterialButton materialButton = (MaterialButton)
                            ViewBindings.findChildViewById(view, i);
                    if (materialButton != null) {
                        i = ResourceIds.ticket_icon;
                        ImageView imageView = (ImageView)
                                ViewBindings.findChildViewById(view, i);
                        if (imageView != null) {
                            // If the card's root or any child has a different class than its
                            // field, the cast throws ClassCastException rather than the
                            // missing-view error.
                            return new CardContentBinding((MaterialCardView) view, appCompatTextView,
                                    appCompatTextView2, appCompatTextView3, materialButton,
                                    imageView);
                        }
                    }
                }
            }
        }
        // For example, when discount_profile_action is absent, the three text lookups succeed, i
        // becomes discount_profile_action, and the message carries that id's resource name.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
