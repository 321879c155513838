/*
 * Binds a contract-types screen made of a ListView, a progress animation and an included header
 * whose own fields are bound by MivaraHeaderBinding. bind checks the three ids in a fixed order
 * and binds the header as soon as its view is found. Only after that does it look for the progress
 * view. The first missing id ends the search with an exception.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

public final class ContractTypesListBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final ListView contractTypesList;

    @NonNull
    public final MivaraHeaderBinding header;

    @NonNull
    public final HOProgressAnimationView progressBar;

    private ContractTypesListBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ListView contractTypesList,
            @NonNull MivaraHeaderBinding header,
            @NonNull HOProgressAnimationView progressBar
    ) {
        this.root = rootView;
        this.contractTypesList = contractTypesList;
        this.header = header;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ContractTypesListBinding bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.contract_types_list;
            ListView contractTypesList = ViewBindings.findChildViewById(rootView, id);
            if (contractTypesList == null) {
                break missingId;
            }

            id = ResourceIds.header;
            // The header is looked up as a plain View because it is handed to
            // MivaraHeaderBinding.bind rather than kept as a view.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // If the header lacks one of its own children, this nested bind throws before
            // progress_bar is checked.
            MivaraHeaderBinding binding_header = MivaraHeaderBinding.bind(header);

            id = ResourceIds.progress_bar;
            HOProgressAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ContractTypesListBinding((LinearLayoutCompat) rootView, contractTypesList,
                    binding_header, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
