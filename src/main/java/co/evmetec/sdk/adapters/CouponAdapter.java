/*
 * Lists coupons as checkable payment options, with an optional extra last row for paying by credit
 * card. Checked state is kept in a SparseBooleanArray keyed by row position. selectPosition checks
 * the chosen row and also checks the card row when the chosen coupon's value is below the
 * threshold. getItem returns null for the card row, and getView uses that null to give the row its
 * credit card label.
 */
package co.evmetec.sdk.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.network.v1.models.CouponV1;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for {@link co.evmetec.sdk.network.v1.models.CouponV1}
 *
 */
public class CouponAdapter extends BaseAdapter {

    private ArrayList<CouponV1> coupons;
    /**
     * Maps row positions to checked state; a position that is absent reads as unchecked.
     */
    private SparseBooleanArray selectedItems;
    private int threshold;
    private boolean hasFooter;

    /**
     * Creates a new Coupons adapter with the provided data source.
     *
     * @param coupons Holds the data for the coupons adapter.
     */
    public CouponAdapter(@NonNull ArrayList<CouponV1> coupons, int threshold, boolean hasCreditCardOption) {
        this.coupons = coupons;
        hasFooter = hasCreditCardOption;
        selectedItems = new SparseBooleanArray();
        this.threshold = threshold;
    }

    /**
     * Formats the coupon's value for use in the presentation layer.
     *
     * @param coupon The coupon to use.
     * @return The formatted value of the coupon.
     */
    private String formatValue(CouponV1 coupon) {
        if (coupon == null)
            return null;

        // couponValue is divided by 100 and shown as currency in the iw-IL locale; for example,
        // 2550 is formatted as 25.5.
        return NumberFormat.getCurrencyInstance(new Locale("iw","il")).format(coupon.couponValue / 100f);
    }

    /**
     * Select one item to be checked.
     *
     * @param selectedPosition The checked position.
     */
    public void selectPosition(int selectedPosition) {

        for (int i = 0; i < selectedItems.size(); i++)
            selectedItems.put(i, false);

        // Checks the chosen row, whether it is a coupon or the card row.
        selectedItems.put(selectedPosition, true);

        // The size check stops the card row itself from indexing coupons. With a threshold of
        // 1000, choosing a coupon worth 500 also checks the card row.
        if (((selectedPosition < coupons.size() && hasFooter && coupons.get(selectedPosition).couponValue < threshold)))
            selectedItems.put(getCount() - 1, true);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The card row adds one position after the last coupon.
        if (hasFooter)
            return coupons.size() + 1;

        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // True for any position at or past coupons.size(), which in practice is the card row, so
        // null is returned for it.
        if (position + 1 > coupons.size())
            return null;

        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        CouponHolder holder;
        if (convertView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.rk_row_chose_payment_method, parent, false);
            holder = new CouponHolder(rowView);
            rowView.setTag(holder);
        }
        else {
            rowView = convertView;
            holder = (CouponHolder) rowView.getTag();
        }

        CouponV1 coupon = (CouponV1) getItem(position);

        if (coupon != null) {
            holder.nameView.setText(coupon.couponInstituteName + " " + formatValue(coupon));
        } else {
            holder.nameView.setText(SdkStringIds.rk_pay_with_credit_card);
        }

        // Sets both checked and unchecked states, because recycled rows carry the previous row's
        // state.
        if (selectedItems.get(position))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        return rowView;
    }

    public static class CouponHolder {

        public View rowView;
        public TextView nameView;
        public CheckBox checkBox;

        public CouponHolder(View rowView) {
            this.rowView = rowView;
            nameView = (TextView) rowView.findViewById(ResourceIds.title);
            checkBox = (CheckBox) rowView.findViewById(ResourceIds.ticket_check_box);
        }
    }
}
