/*
 * Wraps a header layout's MaterialButton and text view. This header is also bound from the header
 * view inside ContractTypesListBinding, ContractsListBinding3 and CustomerListBinding. bind
 * requires both children under a LinearLayout root and throws otherwise; that exception propagates
 * out of any enclosing bind.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

public final class MivaraHeaderBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final MaterialButton changeMivara;

    @NonNull
    public final AppCompatTextView mivaraNumber;

    private MivaraHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton changeMivara,
            @NonNull AppCompatTextView mivaraNumber
    ) {
        this.root = rootView;
        this.changeMivara = changeMivara;
        this.mivaraNumber = mivaraNumber;
    }

    @NonNull
    public static MivaraHeaderBinding bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.changeMivara;
            MaterialButton changeMivara = ViewBindings.findChildViewById(rootView, id);
            if (changeMivara == null) {
                break missingId;
            }

            id = ResourceIds.mivaraNumber;
            AppCompatTextView mivaraNumber = ViewBindings.findChildViewById(rootView, id);
            if (mivaraNumber == null) {
                break missingId;
            }

            // When an enclosing binding passes its included header view as rootView, that view
            // itself must be a LinearLayout, or this cast fails inside the enclosing bind.
            return new MivaraHeaderBinding((LinearLayout) rootView, changeMivara, mivaraNumber);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
