/*
 * Binds a prepaid contracts screen whose LinearLayout root holds a contracts list, an included
 * header, a plan title and a progress animation.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import app.binding.MivaraHeaderBinding;
import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

public final class PrepaidContractsBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView contractsList;

    @NonNull
    public final MivaraHeaderBinding header;

    @NonNull
    public final AppCompatTextView planTitle;

    @NonNull
    public final HOProgressAnimationView progress;

    private PrepaidContractsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView contractsList,
            @NonNull MivaraHeaderBinding header,
            @NonNull AppCompatTextView planTitle,
            @NonNull HOProgressAnimationView progress
    ) {
        this.root = rootView;
        this.contractsList = contractsList;
        this.header = header;
        this.planTitle = planTitle;
        this.progress = progress;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrepaidContractsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing view, so
        // the throw below can name it.
        missingId:
        {
            id = ResourceIds.contracts_list;
            RecyclerView contractsList = ViewBindings.findChildViewById(rootView, id);
            if (contractsList == null) {
                break missingId;
            }

            id = ResourceIds.header;
            // The header is an included layout, so only its root is looked up here and its own
            // views are bound by MivaraHeaderBinding.bind.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Any check of the header's children happens inside that bind, before the remaining
            // views of this layout are looked up.
            MivaraHeaderBinding binding_header = MivaraHeaderBinding.bind(header);

            id = ResourceIds.plan_title;
            AppCompatTextView planTitle = ViewBindings.findChildViewById(rootView, id);
            if (planTitle == null) {
                break missingId;
            }

            id = ResourceIds.progress;
            HOProgressAnimationView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // after all lookups have succeeded.
            return new PrepaidContractsBinding((LinearLayout) rootView, contractsList, binding_header, planTitle,
                    progress);
        }
        // The message carries the full resource name of the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
