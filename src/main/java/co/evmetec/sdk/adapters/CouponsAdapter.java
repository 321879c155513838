/*
 * Shows two kinds of coupons in one RecyclerView list: code coupons from MultiCoupons.codeCoupons
 * come first, then plain coupons from MultiCoupons.coupons. Binding fills each row's label, value,
 * institute and an agency badge looked up in the agency list. For code coupons it also asks the
 * CouponActionListener to load the linked contract through a ContractCallback. The row's tag is
 * set only once that callback runs, and it decides whether a click reports a code coupon or a
 * plain click.
 */
package co.evmetec.sdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.repo.MultiCoupons;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponViewHolder> implements View.OnClickListener {

    /**
     * Must be set before any code coupon is bound, because binding calls loadContract on it
     * without a null check; clicks tolerate a null listener.
     */
    CouponActionListener listener;
    private MultiCoupons coupons;
    ArrayList<AgencyV1> agencies;

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        RoundedTextView agencyView;
        TextView instituteView;
        TextView valueOrContractView;
        View rowView;

        public CouponViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            valueOrContractView = rowView.findViewById(ResourceIds.couponValueOrContract);
            instituteView = rowView.findViewById(ResourceIds.couponInstitute);
            valueView = rowView.findViewById(ResourceIds.couponValue);
            agencyView = rowView.findViewById(ResourceIds.agency);
        }
    }

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public void setCoupons(MultiCoupons coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setAgencies(ArrayList<AgencyV1> agencies) {
        this.agencies = agencies;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        // Clearing the tag first stops a recycled row from keeping the coupon of its previous
        // position, so until a contract loads, a click on the row is reported as plain.
        holder.rowView.setTag(null);
        if (coupons == null) return;

        int codeSize = 0;
        if (coupons.codeCoupons != null)
            codeSize = coupons.codeCoupons.size();

        // Positions below codeSize index code coupons, and the rest index plain coupons offset by
        // codeSize. With 2 code coupons and 3 plain ones, position 3 binds coupons.get(1).
        if (position < codeSize) {
            CodeCoupon coupon = coupons.codeCoupons.get(position);
            holder.valueOrContractView.setText(coupon.couponValueType);
            holder.rowView.setTag(null);

            // The coupon value type stays on screen until the callback runs. Then the tag is set
            // so clicks report this coupon, and a non-null contract's predefined name replaces the
            // label.
            listener.loadContract(Integer.valueOf(coupon.contractId), new ContractCallback() {
                @Override
                public void onContractLoaded(ContractF contract) {
                    holder.rowView.setTag(coupon);
                    if (contract != null) {
                        holder.valueOrContractView.setText(contract.getPredefinedContract().getName());
                    }
                }
            });

            // Dates use a fixed day-month-year pattern in the English locale, and a null start
            // date clears any text left by a recycled row.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            if (coupon.contractStartDate != null) {
                holder.valueView.setText(df.format(coupon.contractStartDate));
            } else {
                holder.valueView.setText(null);
            }

            AgencyV1 agency = AgencyV1.getAgencyByID(agencies, Integer.valueOf(coupon.operatorId));
            if (agency == null) {
                holder.agencyView.setVisibility(View.GONE);
            } else {
                holder.agencyView.setVisibility(View.VISIBLE);
                holder.agencyView.setText(agency.agencyName);
                holder.agencyView.setRoundedBackgroundColor(agency.getColor());
            }

            holder.instituteView.setText(coupon.couponInstituteName);
        } else {
            CouponV1 coupon = coupons.coupons.get(position - codeSize);
            holder.valueOrContractView.setText(SdkStringIds.rk_coupon_label_balance);
            // couponValue is treated as hundredths of the currency unit: 1250 is formatted as
            // 12.50 in the Israeli currency format.
            holder.valueView.setText(NumberFormat.getCurrencyInstance(new Locale("iw", "il")).format(coupon.couponValue / 100f));
            holder.instituteView.setText(coupon.couponInstituteName);
            AgencyV1 agency = null;
            // A non-numeric operatorId is logged and leaves agency null, which hides the badge.
            try {
                agency = AgencyV1.getAgencyByID(agencies, Integer.valueOf(coupon.operatorId));

            } catch (NumberFormatException e) {
                DebugLog.debugWithThrowable("CouponsAdapter", "Integer.valueOf(coupon.operatorId)", e);
            }

            if (agency == null) {
                holder.agencyView.setVisibility(View.GONE);
            } else {
                holder.agencyView.setVisibility(View.VISIBLE);
                holder.agencyView.setText(agency.agencyName);
                holder.agencyView.setRoundedBackgroundColor(agency.getColor());
            }
        }

    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.horksdk_row_coupon, parent, false);
        // The adapter is the click listener for every row and tells rows apart by their tag.
        view.setOnClickListener(this);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The total is the sum of both lists, with a null list counting as zero, which matches the
        // split used when binding.
        if (coupons == null) return 0;
        int coupons = 0;
        if (this.coupons.coupons != null) {
            coupons += this.coupons.coupons.size();
        }
        if (this.coupons.codeCoupons != null) {
            coupons += this.coupons.codeCoupons.size();
        }
        return coupons;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CodeCoupon) {
            CodeCoupon coupon = (CodeCoupon) v.getTag();
            if (listener != null) listener.onCodeCouponClick(coupon);
        } else {
            if (listener != null) listener.onPlainClick();
        }
    }

    public interface CouponActionListener {
        void loadContract(int contractId, ContractCallback callback);
        void onCodeCouponClick(CodeCoupon coupon);
        void onPlainClick();
    }

    public interface ContractCallback {
        void onContractLoaded(ContractF contract);
    }
}
