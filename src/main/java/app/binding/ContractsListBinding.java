/*
 * Binds a ConstraintLayout root to a ListView and a progress animation view. It looks each one up
 * by resource ID and throws a NullPointerException carrying the ID's resource name if either is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

public final class ContractsListBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ListView contractsList;

    @NonNull
    public final HOProgressAnimationView progress;

    private ContractsListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ListView contractsList,
        @NonNull HOProgressAnimationView progress
    ) {
        this.rootView = rootView;
        this.contractsList = contractsList;
        this.progress = progress;
    }

    @NonNull
    public static ContractsListBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.contracts_list;
        ListView contractsList = (ListView) ViewBindings.findChildViewById(rootView, id);
        if (contractsList != null) {
            // The list must be found first. If it is missing, the progress view is never looked up
            // and the error names the list's ID.
            id = ResourceIds.progress;
            HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new ContractsListBinding((ConstraintLayout) rootView, contractsList, progress);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
