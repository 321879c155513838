/*
 * Lists PreOrderContractV1 entries in a ListView. Each row shows title, subtitle, a short
 * localized validity date and a paid date placed in a string resource, plus a charge button. At
 * bind time the button is tagged with its pre-order, and onClick passes that tagged pre-order to
 * the PreOrderClickListener.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import java.util.ArrayList;

public class PreOrderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until setItems, which shows an empty list.
     */
    private ArrayList<PreOrderContractV1> items;
    private PreOrderClickListener listener;

    public void setOnContractClickListener(PreOrderClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<PreOrderContractV1> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check; an index outside the list throws.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreOrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.horksdk_row_pre_paid, parent, false);
            holder = new PreOrderViewHolder(convertView);
            // The charge button gets its listener once, when the row is inflated; a reused row
            // keeps it.
            holder.actionCharge.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (PreOrderViewHolder) convertView.getTag();
        }

        PreOrderContractV1 preOrder = (PreOrderContractV1) getItem(position);

        holder.title.setText(preOrder.title);
        holder.subtitle.setText(preOrder.subtitle);
        bindValidityDates(holder, preOrder);
        bindPaidDate(holder, preOrder);
        // Re-tagged on every bind so a recycled button charges the pre-order now shown in the row.
        holder.actionCharge.setTag(preOrder);

        return convertView;
    }

    private void bindPaidDate(PreOrderViewHolder holder, PreOrderContractV1 preOrder) {
        // Unlike validityDate, paidDate is not checked for null, so every pre-order must have one.
        // Both dates use the short format of the default locale.
        String formattedDate = preOrder.paidDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT));
        String paidDate = holder.root.getContext().getString(SdkStringIds.rk_pre_order_row_paid_date_format, formattedDate);
        holder.paidDate.setText(paidDate);
    }

    private void bindValidityDates(PreOrderViewHolder holder, PreOrderContractV1 preOrder) {
        // A missing validity date clears the text so a recycled row does not show the previous
        // item's date.
        if (preOrder.validityDate == null) {
            holder.validityDates.setText(null);
        } else {
            final String date = preOrder.validityDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT));
            holder.validityDates.setText(date);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no listener is set or when the tag is not a pre-order.
        if (listener != null && view.getTag() instanceof PreOrderContractV1) {
            PreOrderContractV1 contract = (PreOrderContractV1) view.getTag();
            this.listener.onPreOrderClick(contract);
        }
    }

    public interface PreOrderClickListener {
        void onPreOrderClick(PreOrderContractV1 preOrder);
    }

    /**
     * Views are looked up once per inflated row. root supplies the Context used for the paid-date
     * string.
     */
    static class PreOrderViewHolder {
        View root;
        TextView title;
        TextView subtitle;
        TextView validityDates;
        View actionCharge;
        TextView paidDate;

        PreOrderViewHolder(View view) {
            this.root = view;
            title = view.findViewById(ResourceIds.title);
            subtitle = view.findViewById(ResourceIds.subtitle);
            validityDates = view.findViewById(ResourceIds.validity_dates);
            actionCharge = view.findViewById(ResourceIds.action_charge);
            paidDate = view.findViewById(ResourceIds.paid_date);
        }
    }
}
