/*
 * Provides typed access to a pre-order list row with a delete icon, a text view and that text
 * view's container. inflate creates the row from a layout resource, optionally adds it to a
 * parent, and then delegates to bind. bind locates the three children and throws if any is
 * missing. getRoot returns the LinearLayoutCompat row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

public final class PreOrderItemBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final AppCompatImageView deleteAction;

    @NonNull
    public final AppCompatTextView mivaraNumber;

    @NonNull
    public final LinearLayoutCompat mivaraNumberContainer;

    private PreOrderItemBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView deleteAction,
            @NonNull AppCompatTextView mivaraNumber,
            @NonNull LinearLayoutCompat mivaraNumberContainer
    ) {
        this.root = rootView;
        this.deleteAction = deleteAction;
        this.mivaraNumber = mivaraNumber;
        this.mivaraNumberContainer = mivaraNumberContainer;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static PreOrderItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater build layout params from
        // the parent without adding the view. parent may be null only when attachToParent is
        // false; otherwise addView below throws a NullPointerException.
        View root = inflater.inflate(LayoutIds.rk_row_pre_order_main_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. A row that is missing a child is therefore already attached
        // to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static PreOrderItemBinding bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.delete_action;
            AppCompatImageView deleteAction = ViewBindings.findChildViewById(rootView, id);
            if (deleteAction == null) {
                break missingId;
            }

            // The fields mivaraNumber and mivaraNumberContainer are filled from the ravkavnumber
            // and ravkavnumber_container ids, so the layout must declare those names.
            id = ResourceIds.ravkavnumber;
            AppCompatTextView mivaraNumber = ViewBindings.findChildViewById(rootView, id);
            if (mivaraNumber == null) {
                break missingId;
            }

            id = ResourceIds.ravkavnumber_container;
            LinearLayoutCompat mivaraNumberContainer = ViewBindings.findChildViewById(rootView, id);
            if (mivaraNumberContainer == null) {
                break missingId;
            }

            return new PreOrderItemBinding((LinearLayoutCompat) rootView, deleteAction, mivaraNumber,
                    mivaraNumberContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
