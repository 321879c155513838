/*
 * Shows a list of PaymentLayerItem payment options and tracks one selected position, marked by
 * setting that row's view as activated. The owner can preselect an option by type through
 * selectCreditCard, selectBit and selectGooglePay, and read the choice with getSelectedItem. User
 * taps move the selection first and then reach the listener with the item and its position.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.PaymentLayerItem;
import co.evmetec.sdk.ResourceIds;

import java.util.List;

/**
 * The payment methods of the checkout's payment layer (credit card: type 2, Bit: 3, Google Pay: 4); one is selected.
 */
public class PaymentLayerAdapter extends RecyclerView.Adapter<PaymentLayerAdapter.PaymentViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(PaymentLayerItem item, int position);
    }

    private final OnItemClickListener listener;
    private final List<PaymentLayerItem> items;
    /**
     * NO_POSITION until a selection is made, and getSelectedItem returns null while it stays that
     * way.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public PaymentLayerAdapter(OnItemClickListener listener, List<PaymentLayerItem> items) {
        this.listener = listener;
        this.items = items;
    }

    static class PaymentViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView amount;

        PaymentViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.cc_image);
            name = itemView.findViewById(ResourceIds.cc_name);
            amount = itemView.findViewById(ResourceIds.cc_amount);
        }
    }

    /**
     * The first item whose type matches becomes selected. If none matches, the selection and the
     * display stay unchanged. Example: with item types [2, 4], selectBit (type 3) does nothing.
     */
    private void select(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void selectCreditCard() {
        select(2);
    }

    public void selectBit() {
        select(3);
    }

    public void selectGooglePay() {
        select(4);
    }

    public PaymentLayerItem getSelectedItem() {
        // Reads from the same list the position was taken from, so the list must not shrink past
        // the selection.
        return selectedPosition == RecyclerView.NO_POSITION ? null : items.get(selectedPosition);
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.horksdk_payment_layer_item, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
        PaymentLayerItem item = items.get(position);
        holder.name.setText(item.resolveName(holder.itemView.getContext()));
        holder.amount.setText(item.price);
        // The image source is chosen in this order: a payment with isBitPayment, then isGooglePay,
        // then the item's iconUrl, and finally the default credit-card drawable.
        if (item.isBitPayment()) {
            Glide.with(holder.image).load(DrawableIds.rksdk_payment_layer_bit).into(holder.image);
        } else if (item.isGooglePay()) {
            Glide.with(holder.image).load(DrawableIds.horksdk_google_pay_mark_800_cropped).into(holder.image);
        } else if (item.iconUrl != null) {
            Glide.with(holder.image).load(item.iconUrl).into(holder.image);
        } else {
            Glide.with(holder.image).load(DrawableIds.rksdk_ic_payment_layer_credit_card).into(holder.image);
        }
        // The activated state lets the row background show which option is chosen.
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position can be stale;
            // NO_POSITION means the holder is no longer attached to an item.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = pos;
            // A full refresh rebinds the previously activated row so that its mark is cleared.
            notifyDataSetChanged();
            listener.onItemClick(items.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
