/*
 * Binds a customer list screen whose root is a ConstraintLayout. It holds a ListView, an included
 * header bound through MivaraHeaderBinding, and a progress animation view. bind checks
 * customerList, header and progress_bar in that order and throws on the first one absent, naming
 * it by resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

public final class CustomerListBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ListView customerList;

    @NonNull
    public final MivaraHeaderBinding header;

    @NonNull
    public final HOProgressAnimationView progressBar;

    private CustomerListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ListView customerList,
            @NonNull MivaraHeaderBinding header,
            @NonNull HOProgressAnimationView progressBar
    ) {
        this.root = rootView;
        this.customerList = customerList;
        this.header = header;
        this.progressBar = progressBar;
    }

    @NonNull
    public static CustomerListBinding bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.customerList;
            ListView customerList = ViewBindings.findChildViewById(rootView, id);
            if (customerList == null) {
                break missingId;
            }

            id = ResourceIds.header;
            // A null here means no view with the header id exists below rootView. The header's own
            // children are checked afterwards by MivaraHeaderBinding.bind.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            MivaraHeaderBinding binding_header = MivaraHeaderBinding.bind(header);

            id = ResourceIds.progress_bar;
            HOProgressAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. Binding a layout with a different root type
            // fails at this line even when all children are present.
            return new CustomerListBinding((ConstraintLayout) rootView, customerList, binding_header,
                    progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
