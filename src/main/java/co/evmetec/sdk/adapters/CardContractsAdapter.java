/*
 * Binds a list of CardContractDisplay items to RecyclerView rows. Each row shows an icon, name,
 * profile, comments, balance, an agency badge and an optional cancel control. The owner supplies
 * data through setContracts, setAgencies and setCancelDays, and each of these rebinds every row.
 * An optional Listener receives row taps and cancel taps. Whether a row shows its cancel control
 * is decided per row by isCancelable, which combines the constructor flag with the optional
 * cancel-day window.
 */
package co.evmetec.sdk.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.hravkav.RKContractHelper;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contracts of the card home, one row each (shown by a RALinearLayout): a tap on a row opens the contract,
 * its cancel action asks to cancel it.
 */
public class CardContractsAdapter extends RecyclerView.Adapter<CardContractsAdapter.ContractViewHolder> {

    /**
     * Both callbacks are skipped while no listener is set. The contract passed is the one bound to
     * the tapped row.
     */
    public interface Listener {
        void onCancelContractRequest(CardContractDisplay cardContractDisplay);

        void onCardClicked(CardContractDisplay cardContractDisplay);
    }

    /** with the new refund procedure every contract may be asked to cancel */
    private final boolean allCancelable;
    /**
     * Null until setContracts is called; getItemCount reports 0 while it is null.
     */
    private List<CardContractDisplay> contracts;
    private ArrayList<AgencyV1> agencies;
    /**
     * Boxed so that null can mean setCancelDays was never called, in which case isCancelable uses
     * the helper overload without a day count.
     */
    private Integer cancelDays;
    private Listener listener;

    public CardContractsAdapter(boolean allCancelable) {
        this.allCancelable = allCancelable;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setContracts(List<CardContractDisplay> contracts) {
        this.contracts = contracts;
        notifyDataSetChanged();
    }

    public void setAgencies(ArrayList<AgencyV1> agencies) {
        this.agencies = agencies;
        notifyDataSetChanged();
    }

    public void setCancelDays(int cancelDays) {
        this.cancelDays = cancelDays;
        notifyDataSetChanged();
    }

    /**
     * The constructor flag wins outright; otherwise the day window is used only if it was set.
     * Example: with allCancelable false and setCancelDays(14), this returns
     * RKContractHelper.isCancelable(transferContract, 14).
     */
    private boolean isCancelable(CardContractDisplay contract) {
        if (allCancelable) return true;
        if (cancelDays == null) return RKContractHelper.isCancelable(contract.transferContract);
        return RKContractHelper.isCancelable(contract.transferContract, cancelDays);
    }

    @Override
    public int getItemCount() {
        return contracts == null ? 0 : contracts.size();
    }

    @NonNull
    @Override
    public ContractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.horksdk_rk_card_content_row, parent, false);
        return new ContractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContractViewHolder holder, int position) {
        // Listeners are reassigned on every bind because holders are recycled, and each lambda
        // captures this row's contract, so a tap always reports the item currently shown.
        CardContractDisplay contract = contracts.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onCardClicked(contract);
        });
        // When the transfer contract's ettA equals 6, the stored-value icon is used; any other
        // value gets the default contract icon.
        holder.iconView.setImageResource(contract.transferContract.ettA == 6 ?
                R.drawable.rk_ic_contracts_stored_value : R.drawable.rk_ic_contracts_default_144px);
        holder.titleView.setText(contract.contractName);
        holder.profileView.setText(contract.contractProfile);
        holder.descriptionView.setText(contract.contractComments);
        holder.balanceView.setText(contract.balance);
        // The balance view is enabled only for valid contracts, so the layout can style invalid
        // balances differently.
        holder.balanceView.setEnabled(contract.isValid);

        // The badge is reset first because a recycled holder may still carry the previous row's
        // agency name and colour, which would otherwise show on a row with no matching agency.
        holder.agencyView.setText("");
        holder.agencyView.setRoundedBackgroundColor(Color.TRANSPARENT);
        AgencyV1 agency = AgencyV1.getAgencyByID(agencies, contract.transferContract.provider);
        // A badge appears only for a found agency whose name is not blank; a name of only spaces
        // is treated as no name.
        if (agency != null && agency.agencyName != null && !agency.agencyName.trim().isEmpty()) {
            holder.agencyView.setText(agency.agencyName);
            holder.agencyView.setRoundedBackgroundColor(agency.getColor());
        }

        // Cancelable rows show the control and route its tap to onCancelContractRequest; other
        // rows remove it from the layout with GONE.
        if (isCancelable(contract)) {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelView.setOnClickListener(v -> {
                if (listener != null) listener.onCancelContractRequest(contract);
            });
        } else {
            holder.cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does no view
     * lookups.
     */
    static class ContractViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView profileView;
        final TextView descriptionView;
        final TextView balanceView;
        final RoundedTextView agencyView;
        final View cancelView;

        ContractViewHolder(View view) {
            super(view);
            iconView = view.findViewById(ResourceIds.ticket_icon);
            titleView = view.findViewById(ResourceIds.plan_title);
            profileView = view.findViewById(ResourceIds.plan_profile);
            descriptionView = view.findViewById(ResourceIds.plan_description);
            balanceView = view.findViewById(ResourceIds.plan_balance);
            agencyView = view.findViewById(ResourceIds.agency);
            cancelView = view.findViewById(ResourceIds.cancel_contract);
        }
    }
}
