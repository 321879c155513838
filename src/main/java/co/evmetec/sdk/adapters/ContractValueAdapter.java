/*
 * Backs an Android list of stored-value contracts. setContracts sorts and stores a list, and
 * getView inflates or reuses a row and fills in its price and description text. One click
 * listener, shared by all rows, maps a tapped row back to its contract and passes it to the
 * ContractClickListener given at construction. Each row view carries a ContractViewHolder as its
 * tag, and both binding and clicks rely on it.
 */
package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;

import java.util.Collections;
import java.util.List;

public class ContractValueAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ContractF> contracts;
    private final ContractValueAdapter.ContractClickListener listener;

    public ContractValueAdapter(ContractClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list must be non-null and modifiable, because it is sorted in place by ContractF's
     * natural ordering; the caller's list is reordered too, and all later positions refer to this
     * sorted order.
     */
    public void setContracts(List<ContractF> contracts) {
        this.contracts = contracts;
        Collections.sort(contracts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (contracts != null) {
            return contracts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return contracts.get(i);
    }

    /**
     * Uses the contract's own id rather than the position, so an id follows its contract wherever
     * it sorts.
     */
    @Override
    public long getItemId(int i) {
        return ((ContractI) contracts.get(i)).getId();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ContractI contract = contracts.get(pos);
        Context context = viewGroup.getContext();
        ContractViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.horksdk_row_stored_value, viewGroup, false);
            holder = new ContractViewHolder(convertView);
            // This is registered once per inflated row, and the same adapter instance handles
            // clicks for every row.
            holder.rootView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ContractViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the position is rewritten on every bind; onClick reads it to pick
        // the contract.
        holder.position = pos;
        // Contracts with getEttb_id 5 show a credit title instead of a price. Predefined contract
        // id 240 selects the postpay title and any other id the flex title. The description is
        // cleared so a recycled row shows no old value.
        if (contract.getEttb_id() == 5) {
            if (contract.getPredefinedContract().getId() == 240) {
                holder.priceView.setText(SdkStringIds.rk_postpay_credit_title);
            } else {
                holder.priceView.setText(SdkStringIds.rk_flex_credit_title);
            }

            holder.descriptionView.setText("");
        } else {
            if (holder.descriptionView != null) {
                holder.priceView.setText(
                        ContractAdapter.getPriceDisplay(contract, viewGroup.getContext(), 0)
                );
            }

            holder.descriptionView.setText(context.getString(SdkStringIds.value, ContractAdapter.getValueDisplay(contract, context)));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int pos = ((ContractValueAdapter.ContractViewHolder) v.getTag()).position;
        listener.onContractClick(contracts.get(pos));
    }

    static class ContractViewHolder {
        final View rootView;
        final TextView descriptionView;
        final TextView priceView;
        int position;

        public ContractViewHolder(View rootView) {
            this.rootView = rootView;
            descriptionView = rootView.findViewById(ResourceIds.contract_area_description);
            priceView = rootView.findViewById(ResourceIds.contract_price);
        }
    }

    public interface ContractClickListener {
        void onContractClick(ContractI contract);
    }

}
