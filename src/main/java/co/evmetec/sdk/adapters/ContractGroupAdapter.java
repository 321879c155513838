/*
 * Presents a list of ContractF as the group rows of an expandable list that never has children, so
 * each contract is one flat, clickable row showing its predefined-contract name and price.
 * setContracts swaps the list and refreshes. A row tap calls both onContractSelected and
 * onContractChosen of the ContractActionListener. All of that listener's methods are empty
 * defaults, so an implementer overrides only the ones it uses. Price text comes from
 * ContractAdapter.getPriceDisplay.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import app.binding.ContractItemBinding;

import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;

import java.util.List;

/** The contracts of a store group, for an ExpandableListView: one group row per contract. */
public class ContractGroupAdapter extends BaseExpandableListAdapter {

    private final ContractActionListener listener;
    /**
     * Null until setContracts is called; getGroupCount reports 0 while it is null.
     */
    private List<ContractF> contracts;

    public ContractGroupAdapter(ContractActionListener listener) {
        this.listener = listener;
    }

    public void setContracts(List<ContractF> contracts) {
        this.contracts = contracts;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return contracts != null ? contracts.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With zero children per group, the child methods below only satisfy the abstract base
        // class.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contracts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the contract's own id, which backs hasStableIds returning true. The cast
        // requires every ContractF in the list to implement ContractI.
        return ((ContractI) contracts.get(groupPosition)).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContractItemBinding binding;
        // The binding is stored as the row's tag, so a recycled row reuses its views without
        // inflating again.
        if (convertView == null) {
            binding = ContractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ContractItemBinding) convertView.getTag();
        }
        final ContractI contract = contracts.get(groupPosition);
        // The text is cleared when the contract has no predefined contract.
        binding.areaDescription.setText(contract.getPredefinedContract() != null ? contract.getPredefinedContract().getName() : null);
        binding.price.setText(ContractAdapter.getPriceDisplay(contract, parent.getContext()));
        // Both callbacks fire in this order on the same tap, so a screen works whichever of the
        // two listener pairs it implements.
        convertView.setOnClickListener(v -> {
            listener.onContractSelected(contract);
            listener.onContractChosen(contract);
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // An empty placeholder is returned, since no child rows exist.
        return convertView != null ? convertView : new View(parent.getContext());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /** The store screens implement one pair of these: onContractSelected/onCheckedChanged or onContractChosen/onSelectionChanged. */
    public interface ContractActionListener {
        /**
         * These are default no-ops, so a screen can implement one pair and ignore the rest. This
         * adapter calls only onContractSelected and onContractChosen.
         */
        default void onContractSelected(ContractI contract) {
        }

        default void onContractChosen(ContractI contract) {
        }

        default void onCheckedChanged(Boolean checked) {
        }

        default void onSelectionChanged(Boolean checked) {
        }
    }
}
