/*
 * Binds the edit-details layout, a ConstraintLayout root with a continue button, a RecyclerView
 * and a progress bar. bind looks these three up in order and throws a NullPointerException naming
 * the first missing id. No lookup is made for container, which is the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class EditDetailsBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MaterialButton continueWrapper;
    @NonNull
    public final RecyclerView editDetailsRecycler;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    private final ConstraintLayout rootView;

    private EditDetailsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.continueWrapper = materialButton;
        this.editDetailsRecycler = recyclerView;
        this.progress = progressBar;
        this.container = constraintLayout2;
    }

    @NonNull
    public static EditDetailsBinding bind(@NonNull View view) {
        int id = ViewIds.continue_wrapper;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = ViewIds.edit_details_recycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = ViewIds.progress;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    // The root view is passed twice, so container and rootView always refer to the
                    // same ConstraintLayout. A root of another type throws ClassCastException at
                    // this cast, before construction.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new EditDetailsBinding(constraintLayout, materialButton, recyclerView, progressBar, constraintLayout);
                }
            }
        }
        // Reached when any of the three lookups returns null; id then holds that lookup's id, such
        // as progress when only the progress bar is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
