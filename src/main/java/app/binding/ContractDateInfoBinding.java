/*
 * Binds a LinearLayoutCompat root to four required text views found by resource ID.
 * PurchaseLayerBinding calls bind on one of its child views and keeps the result as a field. bind
 * checks the views one at a time in a fixed order and builds the object only when all four exist.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class ContractDateInfoBinding {

    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * (in xml: action_change_contract_start_date)
     */
    @NonNull
    public final AppCompatTextView contractStartDate;

    @NonNull
    public final AppCompatTextView contractValidDateTitle;

    @NonNull
    public final AppCompatTextView contractValidityEndingSoon;

    @NonNull
    public final AppCompatTextView rkContractStartDate;

    private ContractDateInfoBinding(
        @NonNull LinearLayoutCompat rootView,
        @NonNull AppCompatTextView contractStartDate,
        @NonNull AppCompatTextView contractValidDateTitle,
        @NonNull AppCompatTextView contractValidityEndingSoon,
        @NonNull AppCompatTextView rkContractStartDate
    ) {
        this.rootView = rootView;
        this.contractStartDate = contractStartDate;
        this.contractValidDateTitle = contractValidDateTitle;
        this.contractValidityEndingSoon = contractValidityEndingSoon;
        this.rkContractStartDate = rkContractStartDate;
    }

    /**
     * Returns the same view that bind received, already cast to LinearLayoutCompat.
     */
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ContractDateInfoBinding bind(@NonNull View rootView) {
        // id always holds the lookup last attempted. The final error therefore reports the first
        // view missing, checked in the order the lookups below run.
        int id;
        id = ResourceIds.action_change_contract_start_date;
        AppCompatTextView contractStartDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (contractStartDate != null) {
            id = ResourceIds.contract_valid_date_title;
            AppCompatTextView contractValidDateTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (contractValidDateTitle != null) {
                id = ResourceIds.contract_validity_ending_soon;
                AppCompatTextView contractValidityEndingSoon = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (contractValidityEndingSoon != null) {
                    id = ResourceIds.rk_contract_start_date;
                    AppCompatTextView rkContractStartDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (rkContractStartDate != null) {
                        // The root is cast to LinearLayoutCompat only after the four children are
                        // found. Any other root type fails here with ClassCastException rather
                        // than with the missing-view message.
                        return new ContractDateInfoBinding((LinearLayoutCompat) rootView, contractStartDate, contractValidDateTitle, contractValidityEndingSoon, rkContractStartDate);
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if the first two text
        // views exist but contract_validity_ending_soon does not, id still holds that constant and
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
