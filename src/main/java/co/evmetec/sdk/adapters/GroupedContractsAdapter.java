/*
 * Shows ContractF items under collapsible group headers in one RecyclerView. It uses a flat rows
 * list in which a String is a header and a ContractF is a contract row. setContracts buckets
 * contracts by the name of their first primary group, in first-seen order. buildRows then flattens
 * the headers, and the contracts of expanded groups only. A header tap toggles that group,
 * rebuilds the rows and reports the new state; a charge tap reports the contract. Expansion is
 * remembered by group name, so a later setContracts keeps groups with the same names open.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contracts of the pre-order store, under their groups: a group's row opens or closes it, a contract's row
 * charges it.
 */
public class GroupedContractsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CONTRACT = 1;

    private final Listener listener;
    /**
     * LinkedHashMap keeps the groups in the order in which their first contract appeared.
     */
    private final Map<String, List<ContractF>> groups = new LinkedHashMap<>();
    /**
     * Names of the open groups. setContracts does not clear this set, so expansion carries over
     * between lists.
     */
    private final Set<String> expandedGroups = new HashSet<>();
    /**
     * The mixed row list: getItemViewType and onBindViewHolder tell headers from contracts only by
     * whether an entry is a String.
     */
    private final List<Object> rows = new ArrayList<>();

    public GroupedContractsAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setContracts(List<ContractF> contracts) {
        groups.clear();
        if (contracts != null) {
            for (ContractF contract : contracts) {
                // Example: A in group "X", B with no group, and C in "X" produce X:[A, C] and
                // "":[B].
                String group = getGroupName(contract);
                List<ContractF> list = groups.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(group, list);
                }
                list.add(contract);
            }
        }
        buildRows();
    }

    /**
     * A missing list, an empty list, or a null first name all map to "", so such contracts share
     * one header with an empty title.
     */
    private static String getGroupName(ContractF contract) {
        if (contract.primaryGroupEntities != null && !contract.primaryGroupEntities.isEmpty()
                && contract.primaryGroupEntities.get(0).name != null) {
            return contract.primaryGroupEntities.get(0).name;
        }
        return "";
    }

    /**
     * Example: with X expanded and "" collapsed, rows become ["X", A, C, ""], giving an item count
     * of 4.
     */
    private void buildRows() {
        rows.clear();
        for (Map.Entry<String, List<ContractF>> group : groups.entrySet()) {
            rows.add(group.getKey());
            if (expandedGroups.contains(group.getKey())) {
                rows.addAll(group.getValue());
            }
        }
        // A full refresh is needed because every position after a toggled header shifts.
        notifyDataSetChanged();
    }

    /**
     * The listener receives the new state only after the rows are rebuilt, so it sees the updated
     * list.
     */
    private void onGroupClicked(String group) {
        boolean isExpanded;
        if (expandedGroups.contains(group)) {
            expandedGroups.remove(group);
            isExpanded = false;
        } else {
            expandedGroups.add(group);
            isExpanded = true;
        }
        buildRows();
        if (listener != null) {
            listener.onExpandedChanged(isExpanded);
        }
    }

    private void onContractClicked(ContractI contract) {
        if (listener != null) {
            listener.onChargeClicked(contract);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_GROUP : TYPE_CONTRACT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(LayoutIds.horksdk_prepaid_contracts_group_row, parent, false));
        }
        return new ContractViewHolder(inflater.inflate(LayoutIds.horksdk_prepaid_contracts_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof GroupViewHolder) {
            String group = (String) row;
            ((GroupViewHolder) holder).title.setText(group);
            // The click captures the group name rather than the position, so it stays correct
            // after rows shift.
            holder.itemView.setOnClickListener(v -> onGroupClicked(group));
        } else {
            ContractF contract = (ContractF) row;
            ContractViewHolder contractHolder = (ContractViewHolder) holder;
            // A new ContractTitleFormatter is built for each bound contract row.
            contractHolder.title.setText(new ContractTitleFormatter(holder.itemView.getContext()).getTitle(contract));
            contractHolder.price.setText(ContractAdapter.getPriceDisplayDecimalFormat(contract, holder.itemView.getContext()));
            // In contract rows only the charge control reacts to taps; the row itself gets no
            // click listener.
            contractHolder.actionCharge.setOnClickListener(v -> onContractClicked(contract));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface Listener {
        void onChargeClicked(ContractI contract);

        void onExpandedChanged(boolean isExpanded);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        GroupViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.title);
        }
    }

    static class ContractViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final View actionCharge;

        ContractViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.title);
            price = view.findViewById(ResourceIds.contract_price);
            actionCharge = view.findViewById(ResourceIds.action_charge);
        }
    }
}
