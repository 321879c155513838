/*
 * Builds a one-tap list dialog from the coupons put into the arguments by newInstance, and hands
 * the tapped coupon's institute code to the parent fragment. The arguments bundle is the only
 * state, so a dialog recreated after rotation rebuilds the same list.
 */
package co.evmetec.sdk.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.network.v1.models.CouponV1;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Asks which coupon (institute) pays for the contract when several are usable. The choice goes to the parent
 * fragment, a CouponSelectionListener (the checkout).
 */
public class AskCouponsDialogFragment extends DialogFragment {

    private static final String ARG_PRICE_CENTS = "priceCents";
    private static final String ARG_COUPONS = "coupons";
    private static final String ARG_FLAG = "flag";

    public interface CouponSelectionListener {
        void onCouponInstituteSelected(int instituteCode);
    }

    /**
     * Price, coupons and flag go into the arguments so they survive recreation; onCreateDialog
     * reads only the coupon list.
     */
    public static AskCouponsDialogFragment newInstance(int priceCents, ArrayList<CouponV1> coupons, boolean flag) {
        Bundle args = new Bundle();
        args.putInt(ARG_PRICE_CENTS, priceCents);
        args.putParcelableArrayList(ARG_COUPONS, coupons);
        args.putBoolean(ARG_FLAG, flag);
        AskCouponsDialogFragment fragment = new AskCouponsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<CouponV1> coupons = requireArguments().getParcelableArrayList(ARG_COUPONS);
        // Amounts use the currency format of the iw-IL locale.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("iw", "il"));
        CharSequence[] items = new CharSequence[coupons.size()];
        for (int i = 0; i < coupons.size(); i++) {
            CouponV1 coupon = coupons.get(i);
            // couponValue is divided by 100 as cents, so 1250 is formatted as 12.50 in that
            // currency.
            items[i] = coupon.couponInstituteName + " " + format.format(coupon.couponValue / 100f);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(SdkStringIds.rk_title_activity_coupons)
                .setItems(items, (dialog, which) -> {
                    // items and coupons share indexes, so which picks the tapped coupon. Without a
                    // listening parent the tap only closes the dialog.
                    if (getParentFragment() instanceof CouponSelectionListener) {
                        ((CouponSelectionListener) getParentFragment()).onCouponInstituteSelected(coupons.get(which).couponInstituteCode);
                    }
                })
                .create();
    }
}
