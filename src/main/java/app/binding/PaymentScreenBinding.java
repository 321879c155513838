/*
 * Gathers every view of a payment screen into one object. It holds plain widgets such as buttons,
 * containers, a RecyclerView and a Google Pay PayButton, plus six included sub-layouts that are
 * each turned into their own binding class. bind walks eighteen ids in a fixed order and binds
 * each include as soon as its view is found. The first missing or mistyped view, whether at this
 * level or inside an include, aborts the whole binding with an exception. getRoot exposes the
 * LinearLayoutCompat root, and the public fields expose the children.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;

public final class PaymentScreenBinding {
    /**
     * Kept private and returned only through getRoot. It is the same object that was passed to
     * bind, cast to LinearLayoutCompat.
     */
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final OpenExpandableList areaNamesList;

    @NonNull
    public final LinearLayoutCompat areasListContainer;

    @NonNull
    public final AppCompatTextView changePaymentMethod;

    @NonNull
    public final LinearLayoutCompat extraInfoAction;

    @NonNull
    public final AppCompatImageView extraInfoArrow;

    @NonNull
    public final ScrollView extraInfoContainer;

    @NonNull
    public final PayButton googlePayButton;

    @NonNull
    public final RecyclerView operatorsRecycler;

    /**
     * Holds a nested binding built from the view with id payment_cc_item, not the view itself.
     * Views inside that include are reached through this binding.
     */
    @NonNull
    public final CreditCardItemBinding paymentCcItem;

    @NonNull
    public final CreditCardTitleBinding paymentCcTitle;

    @NonNull
    public final CouponItemBinding paymentLayerCouponsWrapper;

    @NonNull
    public final PaymentMethodsLayerBinding paymentLayerWrapper;

    @NonNull
    public final FrameLayout popupContainer;

    /**
     * Filled from the id progress, which differs from the field name. Its type is the
     * white-background progress animation, not a platform ProgressBar.
     */
    @NonNull
    public final HOProgressAnimationViewWhiteBackground progressView;

    @NonNull
    public final MaterialButton purchaseAction;

    @NonNull
    public final ContractDateInfoBinding rkContractDateInfoContainer;

    @NonNull
    public final PlanItemBinding ticketHeader;

    @NonNull
    public final FrameLayout webviewContainer;

    /**
     * Only bind calls this private constructor, and only after every argument was found non-null
     * and each include was bound, so no field is null.
     */
    private PaymentScreenBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull OpenExpandableList areaNamesList,
            @NonNull LinearLayoutCompat areasListContainer,
            @NonNull AppCompatTextView changePaymentMethod,
            @NonNull LinearLayoutCompat extraInfoAction,
            @NonNull AppCompatImageView extraInfoArrow,
            @NonNull ScrollView extraInfoContainer,
            @NonNull PayButton googlePayButton,
            @NonNull RecyclerView operatorsRecycler,
            @NonNull CreditCardItemBinding paymentCcItem,
            @NonNull CreditCardTitleBinding paymentCcTitle,
            @NonNull CouponItemBinding paymentLayerCouponsWrapper,
            @NonNull PaymentMethodsLayerBinding paymentLayerWrapper,
            @NonNull FrameLayout popupContainer,
            @NonNull HOProgressAnimationViewWhiteBackground progressView,
            @NonNull MaterialButton purchaseAction,
            @NonNull ContractDateInfoBinding rkContractDateInfoContainer,
            @NonNull PlanItemBinding ticketHeader,
            @NonNull FrameLayout webviewContainer
    ) {
        this.root = rootView;
        this.areaNamesList = areaNamesList;
        this.areasListContainer = areasListContainer;
        this.changePaymentMethod = changePaymentMethod;
        this.extraInfoAction = extraInfoAction;
        this.extraInfoArrow = extraInfoArrow;
        this.extraInfoContainer = extraInfoContainer;
        this.googlePayButton = googlePayButton;
        this.operatorsRecycler = operatorsRecycler;
        this.paymentCcItem = paymentCcItem;
        this.paymentCcTitle = paymentCcTitle;
        this.paymentLayerCouponsWrapper = paymentLayerCouponsWrapper;
        this.paymentLayerWrapper = paymentLayerWrapper;
        this.popupContainer = popupContainer;
        this.progressView = progressView;
        this.purchaseAction = purchaseAction;
        this.rkContractDateInfoContainer = rkContractDateInfoContainer;
        this.ticketHeader = ticketHeader;
        this.webviewContainer = webviewContainer;
    }

    /**
     * Returns the view that was passed to bind. Because the field is private, this is the only
     * public route to it.
     */
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static PaymentScreenBinding bind(@NonNull android.view.View rootView) {
        // id is reassigned before each lookup and read only by the throw below, so it names the
        // last view attempted.
        int id;
        missingId:
        {
            // The id name areaNamesListView differs from the field name areaNamesList. The layout
            // must use the id, and the view found must be an OpenExpandableList.
            id = ResourceIds.areaNamesListView;
            OpenExpandableList areaNamesList = ViewBindings.findChildViewById(rootView, id);
            if (areaNamesList == null) {
                break missingId;
            }

            id = ResourceIds.areas_list_container;
            LinearLayoutCompat areasListContainer = ViewBindings.findChildViewById(rootView, id);
            if (areasListContainer == null) {
                break missingId;
            }

            id = ResourceIds.change_payment_method;
            AppCompatTextView changePaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (changePaymentMethod == null) {
                break missingId;
            }

            id = ResourceIds.extra_info_action;
            LinearLayoutCompat extraInfoAction = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoAction == null) {
                break missingId;
            }

            id = ResourceIds.extra_info_arrow;
            AppCompatImageView extraInfoArrow = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoArrow == null) {
                break missingId;
            }

            id = ResourceIds.extra_info_container;
            ScrollView extraInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoContainer == null) {
                break missingId;
            }

            id = ResourceIds.googlePayButton;
            // PayButton comes from the Google Pay wallet library. Like the other widgets, it is
            // only located here; bind applies no setup to it.
            PayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
            if (googlePayButton == null) {
                break missingId;
            }

            id = ResourceIds.operators_recycler;
            RecyclerView operatorsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (operatorsRecycler == null) {
                break missingId;
            }

            id = ResourceIds.payment_cc_item;
            // Includes are fetched as a plain View first, because only their nested binding class
            // knows which child views to expect.
            View paymentCcItem = ViewBindings.findChildViewById(rootView, id);
            if (paymentCcItem == null) {
                break missingId;
            }
            // Any exception from CreditCardItemBinding.bind leaves this method unchanged, before
            // payment_cc_title is searched.
            CreditCardItemBinding binding_paymentCcItem = CreditCardItemBinding.bind(paymentCcItem);

            id = ResourceIds.payment_cc_title;
            View paymentCcTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentCcTitle == null) {
                break missingId;
            }
            CreditCardTitleBinding binding_paymentCcTitle = CreditCardTitleBinding.bind(paymentCcTitle);

            id = ResourceIds.payment_layer_coupons_wrapper;
            View paymentLayerCouponsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerCouponsWrapper == null) {
                break missingId;
            }
            CouponItemBinding binding_paymentLayerCouponsWrapper = CouponItemBinding.bind(paymentLayerCouponsWrapper);

            // The same find-then-bind pattern repeats for the coupon and payment-method layers.
            // Each nested bind receives only its own include view as its root.
            id = ResourceIds.payment_layer_wrapper;
            View paymentLayerWrapper = ViewBindings.findChildViewById(rootView, id);
            if (paymentLayerWrapper == null) {
                break missingId;
            }
            PaymentMethodsLayerBinding binding_paymentLayerWrapper = PaymentMethodsLayerBinding.bind(paymentLayerWrapper);

            id = ResourceIds.popup_container;
            FrameLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
            if (popupContainer == null) {
                break missingId;
            }

            id = ResourceIds.progress;
            // The generic result is assigned to HOProgressAnimationViewWhiteBackground. A view of
            // another class under the progress id therefore fails with a ClassCastException rather
            // than the missing-view exception.
            HOProgressAnimationViewWhiteBackground progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = ResourceIds.purchase_action;
            MaterialButton purchaseAction = ViewBindings.findChildViewById(rootView, id);
            if (purchaseAction == null) {
                break missingId;
            }

            id = ResourceIds.rk_contract_date_info_container;
            View rkContractDateInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (rkContractDateInfoContainer == null) {
                break missingId;
            }
            // Because each include is bound immediately, a broken date-info include stops binding
            // before ticket_header and webview_container are looked up.
            ContractDateInfoBinding binding_rkContractDateInfoContainer = ContractDateInfoBinding.bind(rkContractDateInfoContainer);

            id = ResourceIds.ticket_header;
            View ticketHeader = ViewBindings.findChildViewById(rootView, id);
            if (ticketHeader == null) {
                break missingId;
            }
            PlanItemBinding binding_ticketHeader = PlanItemBinding.bind(ticketHeader);

            id = ResourceIds.webview_container;
            FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webviewContainer == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter list exactly. Several
            // parameters share types such as FrameLayout and LinearLayoutCompat, so a swap would
            // compile yet wire the wrong views.
            return new PaymentScreenBinding((LinearLayoutCompat) rootView, areaNamesList, areasListContainer,
                    changePaymentMethod, extraInfoAction, extraInfoArrow, extraInfoContainer, googlePayButton,
                    operatorsRecycler, binding_paymentCcItem, binding_paymentCcTitle, binding_paymentLayerCouponsWrapper,
                    binding_paymentLayerWrapper, popupContainer, progressView, purchaseAction,
                    binding_rkContractDateInfoContainer, binding_ticketHeader, webviewContainer);
        }
        // Example: if every view up to purchase_action is found but
        // rk_contract_date_info_container is absent, id still holds that id, and the message
        // reports its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
