/*
 * Holds the views of a contract payment layout, looked up once from a root view so callers can
 * update them without repeated searches. The constructor binds each field through
 * PaymentMethodsBinding or findViewById and hides the extra-info action. It also fixes the
 * balance-type label and routes clicks on the extra-info action, the date info container and the
 * coupon action to one listener supplied by the caller. The other methods show or hide progress,
 * set the price and start date, and toggle the extra-info panel between visible and invisible.
 */
package co.evmetec.sdk.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;

import com.google.android.gms.wallet.button.PayButton;

import app.binding.PaymentMethodsBinding;

class ContractViewHolder2 {
    final TextView addPaymentMethodAmount;
    final TextView changePaymentMethod;
    final View popupContainer;
    final TextView paymentLayerCouponsAmount;
    final PayButton googlePayButton;
    WebView webView;
    final TextView planBalanceType;

    final ImageView ccImage,  paymentLayerCloseImage, ticketIcon;

    final View contractDateInfoContainer, paymentLayerCcTitle, paymentLayerAddCardButton,
            payWithCouponAction;

    final View paymentLayerCcItem, voucherView, addPaymentMethodWrapper;
    /**
     * The non-final fields here can be reassigned after construction, while the final ones stay
     * fixed to the views found in the constructor.
     */
    View areasListContainer, extraInfoAction;
    final TextView contractStartDate, planTitle, ccName,
            contractValidDateTitle, planDescription, planPrice;

    ConstraintLayout paymentLayerWrapper, paymentLayerCouponsWrapper;
    View changeOrAddPaymentMethodWrapper;


    final ImageView extraInfoArrow;

    final OpenExpandableList areaList;
    final View progress;

    final TextView contractValidityEndingSoon, ccAmount, changeStartDateAction;
    ScrollView extraInfoContainer;

    final RecyclerView operatorsRecycler;
    final FrameLayout webviewContainer;


    /**
     * Every lookup runs against the given root, so the layout must contain these ids. findViewById
     * returns null for a missing id, and the views dereferenced here would then throw
     * NullPointerException. Those are extraInfoAction, contractDateInfoContainer, the coupon
     * action, paymentLayerWrapper and planBalanceType.
     */
    public ContractViewHolder2(View view, View.OnClickListener onFragmentClickListener) {
        PaymentMethodsBinding paymentBinding = PaymentMethodsBinding.bind(view);
        this.areaList = paymentBinding.areaNamesListView;
        this.extraInfoAction = view.findViewById(ResourceIds.extra_info_action);
        // The action starts hidden, so the extra-info toggle can be reached only after other code
        // makes it visible.
        this.extraInfoAction.setVisibility(View.GONE);
        this.extraInfoContainer = view.findViewById(ResourceIds.extra_info_container);
        this.operatorsRecycler = view.findViewById(ResourceIds.operators_recycler);
        this.payWithCouponAction = view.findViewById(ResourceIds.pay_with_coupon_action);
        // One listener serves several views, so it has to tell them apart, for example by view id.
        this.extraInfoAction.setOnClickListener(onFragmentClickListener);
        this.contractDateInfoContainer = view.findViewById(ResourceIds.rk_contract_date_info_container);
        this.contractDateInfoContainer.setOnClickListener(onFragmentClickListener);
        // The coupon action is looked up a second time here instead of using payWithCouponAction,
        // but it resolves to the same id under the same root.
        view.findViewById(ResourceIds.pay_with_coupon_action).setOnClickListener(onFragmentClickListener);
        this.voucherView = paymentBinding.purchaseAction;
        this.planTitle = view.findViewById(ResourceIds.plan_title);
        this.planDescription = view.findViewById(ResourceIds.plan_description);
        this.planPrice = view.findViewById(ResourceIds.plan_price);
        this.progress = view.findViewById(ResourceIds.progress);
        this.extraInfoArrow = view.findViewById(ResourceIds.extra_info_arrow);
        this.areasListContainer = view.findViewById(ResourceIds.areas_list_container);
        this.planBalanceType = view.findViewById(ResourceIds.plan_balance_type);
        // The argument is a string resource id, so TextView resolves it to text.
        this.planBalanceType.setText(SdkStringIds.rk_price);
        this.contractStartDate = view.findViewById(ResourceIds.rk_contract_start_date);
        this.ticketIcon = view.findViewById(ResourceIds.ticket_icon);
        this.contractValidityEndingSoon = view.findViewById(ResourceIds.contract_validity_ending_soon);
        this.changeStartDateAction = view.findViewById(ResourceIds.action_change_contract_start_date);
        this.contractValidDateTitle = view.findViewById(ResourceIds.contract_valid_date_title);
        this.paymentLayerWrapper = view.findViewById(ResourceIds.payment_layer_wrapper);
        // These two are searched inside paymentLayerWrapper, not the whole root, so they are found
        // only when nested in that wrapper.
        this.paymentLayerCloseImage = paymentLayerWrapper.findViewById(ResourceIds.img_payment_layer_close);
        this.paymentLayerAddCardButton = paymentLayerWrapper.findViewById(ResourceIds.payment_layer_add_card_button);
        this.paymentLayerCouponsWrapper = view.findViewById(ResourceIds.payment_layer_coupons_wrapper);
        this.paymentLayerCouponsAmount = view.findViewById(ResourceIds.payment_layer_coupons_amount);
        this.changeOrAddPaymentMethodWrapper = view.findViewById(ResourceIds.change_or_add_payment_method_wrapper);
        this.changePaymentMethod = view.findViewById(ResourceIds.change_payment_method);
        this.addPaymentMethodWrapper = view.findViewById(ResourceIds.add_payment_method_wrapper);
        this.addPaymentMethodAmount = view.findViewById(ResourceIds.add_payment_method_amount);
        this.popupContainer = view.findViewById(ResourceIds.popup_container);
        this.paymentLayerCcTitle = view.findViewById(ResourceIds.payment_layer_cc_title);
        this.paymentLayerCcItem = view.findViewById(ResourceIds.payment_layer_cc_item);
        this.ccImage = view.findViewById(ResourceIds.cc_image);
        this.ccName = view.findViewById(ResourceIds.cc_name);
        this.ccAmount = view.findViewById(ResourceIds.cc_amount);
        this.webviewContainer = view.findViewById(ResourceIds.webview_container);
        this.googlePayButton = view.findViewById(ResourceIds.googlePayButton);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * The start-date setters skip the update when the layout has no start-date view; the price and
     * progress methods assume their views exist.
     */
    public void setContractStartDateColor(int color) {
        if (contractStartDate != null) {
            contractStartDate.setTextColor(color);
        }
    }

    public void setPlanPrice(String price) {
        planPrice.setText(price);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }


    public void setContractStartDateText(String text) {
        if (contractStartDate != null) {
            contractStartDate.setText(text);
        }
    }

    /**
     * Flips between VISIBLE and INVISIBLE and shows ic_expand_less when opening or ic_expand_more
     * when closing. A container that is GONE is left unchanged and only logged. The image drawable
     * is cleared so the arrow shows through its background resource.
     */
    void toggleExtraInfoVisibility() {
        if (extraInfoContainer.getVisibility() == View.INVISIBLE) {
            extraInfoContainer.setVisibility(View.VISIBLE);
            extraInfoArrow.setImageDrawable(null);
            extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_less);
        } else if (extraInfoContainer.getVisibility() == View.VISIBLE) {
            extraInfoContainer.setVisibility(View.INVISIBLE);
            extraInfoArrow.setImageDrawable(null);
            extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_more);
        } else {
            DebugLog.debug("VHolder", "toggleExtraInfoVisiblity supports only gone or visible");
        }
    }
}
