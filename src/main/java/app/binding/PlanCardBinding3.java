/*
 * Binds a MaterialCardView-rooted card to a description text, a title text and an icon. bind looks
 * them up in the order plan_description, plan_title, ticket_icon and builds the object only when
 * all three are found. The first missing id is reported through a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.ResourceIds;

public final class PlanCardBinding3 {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * The constructor receives the description before the title, matching the lookup order in
     * bind.
     */
    @NonNull
    public final AppCompatTextView planDescription;

    @NonNull
    public final AppCompatTextView planTitle;

    /**
     * Cast to AppCompatImageView, a narrower type than the ImageView that CardContentBinding uses
     * for the same ticket_icon id.
     */
    @NonNull
    public final AppCompatImageView ticketIcon;

    private PlanCardBinding3(
        @NonNull MaterialCardView materialCardView,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatImageView appCompatImageView) {
        this.rootView = materialCardView;
        this.planDescription = appCompatTextView;
        this.planTitle = appCompatTextView2;
        this.ticketIcon = appCompatImageView;
    }

    /**
     * Children are found through ViewBindings.findChildViewById, which searches descendants of
     * view rather than view itself.
     */
    @NonNull
    public static PlanCardBinding3 bind(@NonNull View view) {
        String name;
        int i = ResourceIds.plan_description;
        AppCompatTextView appCompatTextView = (AppCompatTextView)
                ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            i = ResourceIds.plan_title;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings
                    .findChildViewById(view, i);
            if (appCompatTextView2 != null) {
                i = ResourceIds.ticket_icon;
                AppCompatImageView appCompatImageView = (AppCompatImageView)
                        ViewBindings.findChildViewById(view, i);
                if (appCompatImageView != null) {
                    // The root is cast to MaterialCardView only after all three children are
                    // found. A root of another class throws ClassCastException here.
                    return new PlanCardBinding3((MaterialCardView) view, appCompatTextView,
                            appCompatTextView2, appCompatImageView);
                }
            }
        }
        // For example, if plan_title is missing, i moved from plan_description to plan_title
        // before that lookup, so plan_title's name is reported.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
