/*
 * Gives typed access to a contracts screen with a ListView, a plan title, a ticket icon and an
 * included header wrapped by MivaraHeaderBinding. bind searches below rootView for four ids in
 * order and turns the header view into its own binding along the way. It builds the object only
 * when all four are present. The root must be a LinearLayout for the final cast to succeed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class ContractsListBinding3 {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ListView contractsList;

    @NonNull
    public final MivaraHeaderBinding header;

    @NonNull
    public final AppCompatTextView planTitle;

    @NonNull
    public final AppCompatImageView ticketIcon;

    private ContractsListBinding3(@NonNull LinearLayout rootView,
            @NonNull ListView contractsList,
            @NonNull MivaraHeaderBinding header,
            @NonNull AppCompatTextView planTitle,
            @NonNull AppCompatImageView ticketIcon
    ) {
        this.root = rootView;
        this.contractsList = contractsList;
        this.header = header;
        this.planTitle = planTitle;
        this.ticketIcon = ticketIcon;
    }

    @NonNull
    public static ContractsListBinding3 bind(@NonNull android.view.View rootView) {
        int id;
        // On each break, id still holds the last id assigned, which is the one whose lookup
        // returned null. For example, if plan_title is absent, the exception message is built from
        // plan_title and ticket_icon is never searched.
        missingId:
        {
            id = ResourceIds.contracts_list;
            ListView contractsList = ViewBindings.findChildViewById(rootView, id);
            if (contractsList == null) {
                break missingId;
            }

            id = ResourceIds.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Binding the header here means a fault inside it surfaces before plan_title and
            // ticket_icon are tried.
            MivaraHeaderBinding binding_header = MivaraHeaderBinding.bind(header);

            id = ResourceIds.plan_title;
            AppCompatTextView planTitle = ViewBindings.findChildViewById(rootView, id);
            if (planTitle == null) {
                break missingId;
            }

            id = ResourceIds.ticket_icon;
            AppCompatImageView ticketIcon = ViewBindings.findChildViewById(rootView, id);
            if (ticketIcon == null) {
                break missingId;
            }

            return new ContractsListBinding3((LinearLayout) rootView, contractsList, binding_header,
                    planTitle, ticketIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
