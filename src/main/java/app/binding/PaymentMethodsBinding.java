/*
 * Binds the payment-methods screen's layout in one pass. bind receives the inflated RelativeLayout
 * root, finds twenty-six required children by resource id in a fixed order, and wraps them in an
 * instance with one public final field per child. Six of those children are roots of included
 * layouts. For them, bind hands the found view to that layout's own binding class and stores the
 * resulting binding instead of the view. A null lookup anywhere ends the search and throws a
 * NullPointerException naming the missing resource, so a null lookup never yields a returned
 * instance.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;

import com.google.android.gms.wallet.button.PayButton;

/**
 * Constructed only by bind; fields are assigned once and never reassigned, so a binding stays tied
 * to the view tree it was built from.
 */
public final class PaymentMethodsBinding {

    /**
     * The root given to bind, held as a RelativeLayout; bind casts to that type only after every
     * child lookup has passed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView addPaymentMethodAmount;

    @NonNull
    public final ConstraintLayout addPaymentMethodWrapper;

    @NonNull
    public final OpenExpandableList areaNamesListView;

    @NonNull
    public final LinearLayoutCompat areasListContainer;

    @NonNull
    public final ConstraintLayout changeOrAddPaymentMethodWrapper;

    @NonNull
    public final AppCompatTextView changePaymentMethod;

    @NonNull
    public final AppCompatTextView contractDetailsInfo;

    /**
     * Unlike the plain view fields, this holds another binding object built from an included
     * layout's root, so that layout's children are reached through it. The other binding-typed
     * fields work the same way.
     */
    @NonNull
    public final ExtraInfoBinding extraInfoAction;

    @NonNull
    public final ScrollView extraInfoContainer;

    /**
     * PayButton comes from the Play services wallet library; it is looked up like any other child
     * and needs no special handling here.
     */
    @NonNull
    public final PayButton googlePayButton;

    @NonNull
    public final AppCompatTextView needMoreMoney;

    @NonNull
    public final RecyclerView operatorsRecycler;

    @NonNull
    public final AppCompatTextView operatorsTitle;

    @NonNull
    public final AppCompatTextView payWithCouponAction;

    @NonNull
    public final CreditCardItemBinding2 paymentLayerCcItem;

    @NonNull
    public final CreditCardTitleBinding paymentLayerCcTitle;

    @NonNull
    public final CouponItemBinding paymentLayerCouponsWrapper;

    @NonNull
    public final PaymentMethodsLayerBinding paymentLayerWrapper;

    @NonNull
    public final FrameLayout popupContainer;

    /**
     * Holds this layout's progress view, typed as the SDK's animation class rather than a plain
     * ProgressBar.
     */
    @NonNull
    public final HOProgressAnimationViewWhiteBackground progress;

    @NonNull
    public final LinearLayoutCompat purchaseAction;

    @NonNull
    public final AppCompatTextView purchaseActionText;

    @NonNull
    public final AppCompatTextView purchaseCreditCardHint;

    @NonNull
    public final ContractDateInfoBinding rkContractDateInfoContainer;

    @NonNull
    public final LinearLayoutCompat rkContractDetailsOperatorHolder;

    @NonNull
    public final FrameLayout webviewContainer;

    /**
     * Takes the views and nested bindings in the same order bind collects them, and performs no
     * checks, relying on bind to have filtered out nulls.
     */
    private PaymentMethodsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView addPaymentMethodAmount,
            @NonNull ConstraintLayout addPaymentMethodWrapper,
            @NonNull OpenExpandableList areaNamesListView,
            @NonNull LinearLayoutCompat areasListContainer,
            @NonNull ConstraintLayout changeOrAddPaymentMethodWrapper,
            @NonNull AppCompatTextView changePaymentMethod,
            @NonNull AppCompatTextView contractDetailsInfo,
            @NonNull ExtraInfoBinding extraInfoAction,
            @NonNull ScrollView extraInfoContainer,
            @NonNull PayButton googlePayButton,
            @NonNull AppCompatTextView needMoreMoney,
            @NonNull RecyclerView operatorsRecycler,
            @NonNull AppCompatTextView operatorsTitle,
            @NonNull AppCompatTextView payWithCouponAction,
            @NonNull CreditCardItemBinding2 paymentLayerCcItem,
            @NonNull CreditCardTitleBinding paymentLayerCcTitle,
            @NonNull CouponItemBinding paymentLayerCouponsWrapper,
            @NonNull PaymentMethodsLayerBinding paymentLayerWrapper,
            @NonNull FrameLayout popupContainer,
            @NonNull HOProgressAnimationViewWhiteBackground progress,
            @NonNull LinearLayoutCompat purchaseAction,
            @NonNull AppCompatTextView purchaseActionText,
            @NonNull AppCompatTextView purchaseCreditCardHint,
            @NonNull ContractDateInfoBinding rkContractDateInfoContainer,
            @NonNull LinearLayoutCompat rkContractDetailsOperatorHolder,
            @NonNull FrameLayout webviewContainer) {
        this.rootView = rootView;
        this.addPaymentMethodAmount = addPaymentMethodAmount;
        this.addPaymentMethodWrapper = addPaymentMethodWrapper;
        this.areaNamesListView = areaNamesListView;
        this.areasListContainer = areasListContainer;
        this.changeOrAddPaymentMethodWrapper = changeOrAddPaymentMethodWrapper;
        this.changePaymentMethod = changePaymentMethod;
        this.contractDetailsInfo = contractDetailsInfo;
        this.extraInfoAction = extraInfoAction;
        this.extraInfoContainer = extraInfoContainer;
        this.googlePayButton = googlePayButton;
        this.needMoreMoney = needMoreMoney;
        this.operatorsRecycler = operatorsRecycler;
        this.operatorsTitle = operatorsTitle;
        this.payWithCouponAction = payWithCouponAction;
        this.paymentLayerCcItem = paymentLayerCcItem;
        this.paymentLayerCcTitle = paymentLayerCcTitle;
        this.paymentLayerCouponsWrapper = paymentLayerCouponsWrapper;
        this.paymentLayerWrapper = paymentLayerWrapper;
        this.popupContainer = popupContainer;
        this.progress = progress;
        this.purchaseAction = purchaseAction;
        this.purchaseActionText = purchaseActionText;
        this.purchaseCreditCardHint = purchaseCreditCardHint;
        this.rkContractDateInfoContainer = rkContractDateInfoContainer;
        this.rkContractDetailsOperatorHolder = rkContractDetailsOperatorHolder;
        this.webviewContainer = webviewContainer;
    }

    /**
     * Needs the root of the inflated payment-methods layout; views outside that subtree are not
     * seen. Each call looks everything up again and either returns a new binding or throws, so
     * repeated calls on the same root yield separate objects holding the same views.
     */
    @NonNull
    public static PaymentMethodsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Inside this block, every lookup either succeeds or breaks out to the error code below;
        // only the final return leaves it any other way. The order of lookups decides which id is
        // reported. If both popupContainer and webviewContainer were missing, the message would
        // name popup_container, because it is checked first.
        missingId: {
            id = ResourceIds.add_payment_method_amount;
            // The target type is inferred from the assignment, so a child with this id but of an
            // incompatible class throws ClassCastException instead of the missing-view message.
            AppCompatTextView addPaymentMethodAmount = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentMethodAmount == null) {
                break missingId;
            }

            id = ResourceIds.add_payment_method_wrapper;
            ConstraintLayout addPaymentMethodWrapper = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentMethodWrapper == null) {
                break missingId;
            }

            // OpenExpandableList is bound directly as a view, not through a nested binding.
            id = ResourceIds.areaNamesListView;
            OpenExpandableList areaNamesListView = ViewBindings.findChildViewById(rootView, id);
            if (areaNamesListView == null) {
                break missingId;
            }

            id = ResourceIds.areas_list_container;
            LinearLayoutCompat areasListContainer = ViewBindings.findChildViewById(rootView, id);
            if (areasListContainer == null) {
                break missingId;
            }

            id = ResourceIds.change_or_add_payment_method_wrapper;
            ConstraintLayout changeOrAddPaymentMethodWrapper = ViewBindings.findChildViewById(rootView, id);
            if (changeOrAddPaymentMethodWrapper == null) {
                break missingId;
            }

            id = ResourceIds.change_payment_method;
            AppCompatTextView changePaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (changePaymentMethod == null) {
                break missingId;
            }

            id = ResourceIds.contract_details_info;
            AppCompatTextView contractDetailsInfo = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsInfo == null) {
                break missingId;
            }

            // Included layouts are fetched as a plain View. Only the null check happens here;
            // typing their contents is left to the nested binding's bind.
            id = ResourceIds.extra_info_action;
            View extraInfoAction = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoAction == null) {
                break missingId;
            }
            // The nested layout is bound right away, before any later lookup. Anything its bind
            // throws is not caught here, so it leaves this method before the views further down
            // the list are checked.
            ExtraInfoBinding binding_extraInfoAction = ExtraInfoBinding.bind(extraInfoAction);

            id = ResourceIds.extra_info_container;
            ScrollView extraInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoContainer == null) {
                break missingId;
            }

            id = ResourceIds.googlePayButton;
            PayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
            if (googlePayButton == null) {
                break missingId;
            }

            id = ResourceIds.need_more_money;
            AppCompatTextView needMoreMoney = ViewBindings.findChildViewById(rootView, id);
            if (needMoreMoney == null) {
                break missingId;
            }

            id = ResourceIds.operators_recycler;
            RecyclerView operatorsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (operatorsRecycler == null) {
                break missingId;
            }

            id = ResourceIds.operators_title;
            AppCompatTextView operatorsTitle = ViewBindings.findChildViewById(rootView, id);
            if (operatorsTitle == null) {
                break missingId;
            }

            id = ResourceIds.pay_with_coupon_action;
            AppCompatTextView payWithCouponAction = ViewBindings.findChildViewById(rootView, id);
            if (payWithCouponAction == null) {
                break missingId;
            }

            id = ResourceIds.payment_layer_cc_item;
            View paymentLayerCcItem = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerCcItem == null) {
                break missingId;
            }
            // Same pattern as the other included layouts: a null check on the include's root, then
            // immediate delegation to CreditCardItemBinding2.bind.
            CreditCardItemBinding2 binding_paymentLayerCcItem = CreditCardItemBinding2.bind(paymentLayerCcItem);

            id = ResourceIds.payment_layer_cc_title;
            View paymentLayerCcTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerCcTitle == null) {
                break missingId;
            }
            CreditCardTitleBinding binding_paymentLayerCcTitle = CreditCardTitleBinding.bind(paymentLayerCcTitle);

            id = ResourceIds.payment_layer_coupons_wrapper;
            View paymentLayerCouponsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerCouponsWrapper == null) {
                break missingId;
            }
            CouponItemBinding binding_paymentLayerCouponsWrapper = CouponItemBinding.bind(paymentLayerCouponsWrapper);

            id = ResourceIds.payment_layer_wrapper;
            View paymentLayerWrapper = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerWrapper == null) {
                break missingId;
            }
            // The last of four consecutive payment-layer includes; each one is checked and bound
            // before the next id is tried.
            PaymentMethodsLayerBinding binding_paymentLayerWrapper = PaymentMethodsLayerBinding.bind(paymentLayerWrapper);

            id = ResourceIds.popup_container;
            FrameLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
            if (popupContainer == null) {
                break missingId;
            }

            // The same progress id name is used by the identification binding, where it is a
            // ProgressBar. Here it must be the animated progress class, and the search scoped to
            // rootView keeps the two layouts from interfering.
            id = ResourceIds.progress;
            HOProgressAnimationViewWhiteBackground progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ResourceIds.purchase_action;
            LinearLayoutCompat purchaseAction = ViewBindings.findChildViewById(rootView, id);
            if (purchaseAction == null) {
                break missingId;
            }

            id = ResourceIds.purchase_action_text;
            AppCompatTextView purchaseActionText = ViewBindings.findChildViewById(rootView, id);
            if (purchaseActionText == null) {
                break missingId;
            }

            id = ResourceIds.purchase_credit_card_hint;
            AppCompatTextView purchaseCreditCardHint = ViewBindings.findChildViewById(rootView, id);
            if (purchaseCreditCardHint == null) {
                break missingId;
            }

            // The final included layout; after its bind, only two plain lookups remain.
            id = ResourceIds.rk_contract_date_info_container;
            View rkContractDateInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (rkContractDateInfoContainer == null) {
                break missingId;
            }
            ContractDateInfoBinding binding_rkContractDateInfoContainer = ContractDateInfoBinding.bind(rkContractDateInfoContainer);

            id = ResourceIds.rk_contract_details_operator_holder;
            LinearLayoutCompat rkContractDetailsOperatorHolder = ViewBindings.findChildViewById(rootView, id);
            if (rkContractDetailsOperatorHolder == null) {
                break missingId;
            }

            // Last lookup; once it passes, every local view below is non-null and the constructor
            // call can go ahead.
            id = ResourceIds.webview_container;
            FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webviewContainer == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list exactly. Neighbouring
            // parameters often share a type such as AppCompatTextView or FrameLayout, so a swap
            // would still compile and silently put the wrong view in a field. The RelativeLayout
            // cast runs last, so a root of another type fails only after all children were found.
            return new PaymentMethodsBinding((RelativeLayout) rootView, addPaymentMethodAmount,
                    addPaymentMethodWrapper, areaNamesListView, areasListContainer,
                    changeOrAddPaymentMethodWrapper, changePaymentMethod, contractDetailsInfo,
                    binding_extraInfoAction, extraInfoContainer, googlePayButton, needMoreMoney,
                    operatorsRecycler, operatorsTitle, payWithCouponAction,
                    binding_paymentLayerCcItem, binding_paymentLayerCcTitle,
                    binding_paymentLayerCouponsWrapper, binding_paymentLayerWrapper, popupContainer,
                    progress, purchaseAction, purchaseActionText, purchaseCreditCardHint,
                    binding_rkContractDateInfoContainer, rkContractDetailsOperatorHolder,
                    webviewContainer);
        }
        // Reached only through a break, with id holding the lookup that returned null.
        // getResourceName turns it into a readable package:id/name string. For example, a missing
        // purchase_action_text view yields a message ending in that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
