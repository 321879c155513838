/*
 * Holds typed references into the profile activity layout, whose root is a CoordinatorLayout with
 * one required toolbar child. Both inflate overloads inflate the layout and pass the result to
 * bind. bind looks up the toolbar and wraps the root and toolbar in an instance with final fields,
 * or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

import app.profile.LayoutIds;
import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ActivityProfileBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityProfileBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull MaterialToolbar materialToolbar) {
        this.rootView = coordinatorLayout;
        this.toolbar = materialToolbar;
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View view) {
        int id = ViewIds.toolbar;
        MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, id);
        if (materialToolbar != null) {
            return new ActivityProfileBinding((CoordinatorLayout) view, materialToolbar);
        }
        // Reached only when the toolbar lookup returned null; the message carries the toolbar id's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate = layoutInflater.inflate(LayoutIds.profile_lib_activity_profile, viewGroup, false);
        // The layout is inflated unattached and added here instead, so viewGroup must be non-null
        // whenever z10 is true, or addView throws.
        if (z10) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
