/*
 * Binds the profile type layout: a ConstraintLayout root with a progress bar, a popup FrameLayout,
 * a title, and a RecyclerView of profiles. It also has a submit-request section with an icon, a
 * title and its own ConstraintLayout wrapper, plus who-is-eligible text in its wrapper. bind tries
 * the nine children in a fixed order and builds an instance only when all are present. The first
 * missing child ends the lookup with a NullPointerException naming its resource, and nothing
 * partial is returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProfileTypeBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout popupContainer;
    @NonNull
    public final AppCompatTextView profileTypeTitle;
    @NonNull
    public final RecyclerView profilesRecycler;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView submitRequestIcon;
    @NonNull
    public final AppCompatTextView submitRequestTitle;
    @NonNull
    public final ConstraintLayout submitRequestWrapper;
    @NonNull
    public final AppCompatTextView whoIsEligible;
    @NonNull
    public final LinearLayoutCompat whoIsEligibleWrapper;

    /**
     * Two ConstraintLayout parameters arrive here: the first is the root and the second is the
     * submit request wrapper. Like the three AppCompatTextView parameters, they are told apart
     * only by position, so bind's argument order must stay in step.
     */
    private ProfileTypeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ProgressBar progressBar, @NonNull FrameLayout frameLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatTextView appCompatTextView2, @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatTextView appCompatTextView3, @NonNull LinearLayoutCompat linearLayoutCompat) {
        this.rootView = constraintLayout;
        this.progressBar = progressBar;
        this.popupContainer = frameLayout;
        this.profileTypeTitle = appCompatTextView;
        this.profilesRecycler = recyclerView;
        this.submitRequestIcon = appCompatImageView;
        this.submitRequestTitle = appCompatTextView2;
        this.submitRequestWrapper = constraintLayout2;
        this.whoIsEligible = appCompatTextView3;
        this.whoIsEligibleWrapper = linearLayoutCompat;
    }

    @NonNull
    public static ProfileTypeBinding bind(@NonNull View view) {
        // progressBar is filled from discount_eligibility_progress, not from an id named after the
        // field. id is updated before each lookup so the throw at the end names the child that
        // failed.
        int id = ViewIds.discount_eligibility_progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = ViewIds.popup_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = ViewIds.profile_type_title;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView != null) {
                    id = ViewIds.profiles_recycler;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = ViewIds.submit_request_icon;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView != null) {
                            id = ViewIds.submit_request_title;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView2 != null) {
                                id = ViewIds.submit_request_wrapper;
                                // This is the child found by submit_request_wrapper, not the root,
                                // which is cast separately in the constructor call below.
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (constraintLayout != null) {
                                    id = ViewIds.who_is_eligible;
                                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView3 != null) {
                                        id = ViewIds.who_is_eligible_wrapper;
                                        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                        if (linearLayoutCompat != null) {
                                            // The root is cast to ConstraintLayout only here,
                                            // after all nine lookups; a different root type throws
                                            // ClassCastException at this point.
                                            return new ProfileTypeBinding((ConstraintLayout) view, progressBar, frameLayout, appCompatTextView, recyclerView, appCompatImageView, appCompatTextView2, constraintLayout, appCompatTextView3, linearLayoutCompat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on any null lookup; if only who_is_eligible_wrapper is missing, for example,
        // eight lookups succeed and the message names that wrapper.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
