/*
 * Shows ContractTitleData entries in a ListView using PreOrderItemBinding rows. Each row displays
 * the item's mivaraNumber with a spoken description and a delete button. The button carries its
 * item as a tag, so onClick passes that item to the ItemClickListener. removeItem drops an item
 * from the list and refreshes the view.
 */
package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.PreOrderItemBinding;
import co.evmetec.sdk.SdkStringIds;

import java.util.List;

import model.ContractTitleData;

public class ItemListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The list is kept by reference, so removeItem changes the caller's list too.
     */
    List<ContractTitleData> items;
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ContractTitleData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * List.remove drops only the first equal element. The call does nothing before setItems.
     */
    public void removeItem(ContractTitleData item) {
        if (items != null) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 :items.size();
    }

    @Override
    public Object getItem(int i) {
        // An index past the end returns null instead of throwing.
        if(i > items.size() - 1){
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        final Context context = parent.getContext();
        if (convertView == null) {
            PreOrderItemBinding cellBinding = PreOrderItemBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = cellBinding.getRoot();
            holder = new ItemViewHolder(cellBinding);
            // The delete button gets its listener once, when the row is inflated; recycled rows
            // keep it.
            ItemViewHolder.getBinding(holder).deleteAction.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ContractTitleData data = (ContractTitleData) getItem(position);
        ItemViewHolder.getBinding(holder).mivaraNumber.setText(data.mivaraNumber);
        // The tag is refreshed on every bind so a recycled delete button points at the current
        // item.
        ItemViewHolder.getBinding(holder).deleteAction.setTag(data);

        // spaces between characters so screen readers read the number digit by digit
        String ariaString = data.mivaraNumber.replaceAll(".(?!$)", "$0 ");
        // The regex adds a space after each character except the last, so "1234" becomes "1 2 3
        // 4". The final description is the pre-order title, a space, then that string.
        ItemViewHolder.getBinding(holder).mivaraNumberContainer.setContentDescription(ItemViewHolder.getBinding(holder).getRoot().getContext()
                .getString(SdkStringIds.rk_pre_order_main_title) + " " + ariaString);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag check also ignores clicks from views whose tag is not an item.
        if (listener != null && view.getTag() instanceof ContractTitleData) {
            ContractTitleData contract = (ContractTitleData) view.getTag();
            this.listener.onItemClick(contract);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ContractTitleData item);
    }

    static class ItemViewHolder {
        private PreOrderItemBinding binding;

        ItemViewHolder(PreOrderItemBinding binding) {
            this.binding = binding;
        }

        /**
         * Static accessor for the holder's private binding.
         */
        static PreOrderItemBinding getBinding (ItemViewHolder viewHolder){
            return viewHolder.binding;
        }

    }
}
