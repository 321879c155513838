/*
 * Feeds ContractF items to a ListView. setContracts sorts the given list in place and refreshes
 * the view. getView inflates or reuses a row with price and description views. A click on any row
 * passes that row's contract to the ContractClickListener. Each row's ViewHolder stores its
 * current position, which is how the adapter's single click handler finds the right contract.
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

public class ContractListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ContractF> contracts;
    private final ContractClickListener listener;

    public ContractListAdapter(ContractClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sorts the caller's own list by ContractF's natural order, so the caller sees the new order.
     * A null list makes Collections.sort throw.
     */
    public void setContracts(List<ContractF> contracts) {
        this.contracts = contracts;
        Collections.sort(this.contracts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setContracts the list is null, which shows zero rows.
        return contracts != null ? contracts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return contracts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return ((ContractI) contracts.get(i)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The assignment compiles only because ContractF is a ContractI.
        final ContractI contract = contracts.get(position);
        final Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.horksdk_preorder_row_stored_value, parent, false);
            holder = new ViewHolder(convertView);
            // The adapter is the click listener for every row; the holder tag is what tells the
            // rows apart.
            holder.itemView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled view keeps the holder from an earlier position.
        holder.position = position;

        // Rows with ettb_id 5 show a fixed credit title instead of a computed price: predefined
        // contract id 240 gets the postpay title, any other id gets the flex title. The
        // description is cleared so a recycled row keeps no old value.
        if (contract.getEttb_id() == 5) {
            if (contract.getPredefinedContract().getId() == 240) {
                holder.price.setText(SdkStringIds.rk_postpay_credit_title);
            } else {
                holder.price.setText(SdkStringIds.rk_flex_credit_title);
            }
            holder.description.setText("");
        } else {
            if (holder.description != null) {
                holder.price.setText(ContractAdapter.getPriceDisplay(contract, parent.getContext(), 0));
            }
            // The value display is filled into the SdkStringIds.value template string.
            holder.description.setText(
                    context.getString(SdkStringIds.value, ContractAdapter.getValueDisplay(contract,context))
            );
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The row's tag is its ViewHolder, whose position was written at the last bind.
        int position = ((ViewHolder)view.getTag()).position;
        final ContractI contract = contracts.get(position);

        listener.onContractClick(contract);

    }

    public interface ContractClickListener {
        void onContractClick(ContractI contract);
    }

    static class ViewHolder {
        final View itemView;
        final TextView description;
        int position;
        final TextView price;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            description = itemView.findViewById(ResourceIds.contract_area_description);
            price = itemView.findViewById(ResourceIds.contract_price);
        }
    }
}
