/*
 * Binds a RelativeLayout root to twenty-two required views and four nested bindings. bind runs
 * twenty-six lookups in the order of the fields, each nested inside the previous success. For the
 * four included views it finds the child View and passes it to that binding's own bind, keeping
 * the returned object. Only when every lookup succeeds does the private constructor run, leaving
 * all public fields non-null. A missing view throws a NullPointerException naming its resource ID,
 * while a failure inside ContractDateInfoBinding or PaymentMethodsLayerBinding reports the inner
 * view's ID from that class's own bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;

import com.google.android.material.textview.MaterialTextView;

public final class PurchaseLayerBinding {

    /**
     * Holds the root passed to bind after a cast to RelativeLayout. No other field refers to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up under ResourceIds.areaNamesListView and cast to OpenExpandableList.
     */
    @NonNull
    public final OpenExpandableList areaNamesList;

    @NonNull
    public final LinearLayoutCompat areasListContainer;

    @NonNull
    public final AppCompatTextView ccAmount;

    @NonNull
    public final AppCompatImageView ccImage;

    @NonNull
    public final AppCompatImageView ccImageTitle;

    @NonNull
    public final AppCompatTextView ccName;

    @NonNull
    public final AppCompatTextView ccNameTitle;

    @NonNull
    public final AppCompatTextView changePaymentMethod;

    /**
     * Unlike the other text fields, this one is typed MaterialTextView, so the view under
     * compensation_amount must be of that class or binding throws ClassCastException.
     */
    @NonNull
    public final MaterialTextView compensationAmount;

    @NonNull
    public final AppCompatTextView contractDetailsInfo;

    /**
     * This is a nested binding object, not a view. bind builds it by passing the view found under
     * ResourceIds.extra_info_action to ExtraInfoBinding.bind.
     */
    @NonNull
    public final ExtraInfoBinding extraInfoAction;

    @NonNull
    public final ScrollView extraInfoContainer;

    /**
     * This is a nested binding from PlanCardBinding.bind on the view under ResourceIds.header, not
     * a direct view reference.
     */
    @NonNull
    public final PlanCardBinding header;

    @NonNull
    public final RecyclerView operatorsRecycler;

    @NonNull
    public final AppCompatTextView operatorsTitle;

    /**
     * (in xml: payment_layer_wrapper)
     */
    @NonNull
    public final PaymentMethodsLayerBinding paymentLayerWrapper;

    /**
     * (in xml: payment_method_cc)
     */
    @NonNull
    public final ConstraintLayout paymentMethodCc;

    @NonNull
    public final ConstraintLayout paymentMethods;

    @NonNull
    public final ConstraintLayout paymentMethodsTitle;

    @NonNull
    public final FrameLayout popupContainer;

    @NonNull
    public final HOProgressAnimationViewWhiteBackground progress;

    @NonNull
    public final LinearLayoutCompat purchaseAction;

    @NonNull
    public final AppCompatTextView purchaseActionText;

    @NonNull
    public final AppCompatTextView purchaseCreditCardHint;

    /**
     * This is a nested ContractDateInfoBinding made from the view under
     * ResourceIds.rk_contract_date_info_container. Its four text views are reached through its own
     * fields and its root through its getRoot.
     */
    @NonNull
    public final ContractDateInfoBinding rkContractDateInfoContainer;

    @NonNull
    public final LinearLayoutCompat rkContractDetailsOperatorHolder;

    /**
     * Only bind calls this, after every argument has been checked non-null. Each parameter is
     * copied into the field of the same name.
     */
    private PurchaseLayerBinding(
        @NonNull RelativeLayout rootView,
        @NonNull OpenExpandableList areaNamesList,
        @NonNull LinearLayoutCompat areasListContainer,
        @NonNull AppCompatTextView ccAmount,
        @NonNull AppCompatImageView ccImage,
        @NonNull AppCompatImageView ccImageTitle,
        @NonNull AppCompatTextView ccName,
        @NonNull AppCompatTextView ccNameTitle,
        @NonNull AppCompatTextView changePaymentMethod,
        @NonNull MaterialTextView compensationAmount,
        @NonNull AppCompatTextView contractDetailsInfo,
        @NonNull ExtraInfoBinding extraInfoAction,
        @NonNull ScrollView extraInfoContainer,
        @NonNull PlanCardBinding header,
        @NonNull RecyclerView operatorsRecycler,
        @NonNull AppCompatTextView operatorsTitle,
        @NonNull PaymentMethodsLayerBinding paymentLayerWrapper,
        @NonNull ConstraintLayout paymentMethodCc,
        @NonNull ConstraintLayout paymentMethods,
        @NonNull ConstraintLayout paymentMethodsTitle,
        @NonNull FrameLayout popupContainer,
        @NonNull HOProgressAnimationViewWhiteBackground progress,
        @NonNull LinearLayoutCompat purchaseAction,
        @NonNull AppCompatTextView purchaseActionText,
        @NonNull AppCompatTextView purchaseCreditCardHint,
        @NonNull ContractDateInfoBinding rkContractDateInfoContainer,
        @NonNull LinearLayoutCompat rkContractDetailsOperatorHolder
    ) {
        this.rootView = rootView;
        this.areaNamesList = areaNamesList;
        this.areasListContainer = areasListContainer;
        this.ccAmount = ccAmount;
        this.ccImage = ccImage;
        this.ccImageTitle = ccImageTitle;
        this.ccName = ccName;
        this.ccNameTitle = ccNameTitle;
        this.changePaymentMethod = changePaymentMethod;
        this.compensationAmount = compensationAmount;
        this.contractDetailsInfo = contractDetailsInfo;
        this.extraInfoAction = extraInfoAction;
        this.extraInfoContainer = extraInfoContainer;
        this.header = header;
        this.operatorsRecycler = operatorsRecycler;
        this.operatorsTitle = operatorsTitle;
        this.paymentLayerWrapper = paymentLayerWrapper;
        this.paymentMethodCc = paymentMethodCc;
        this.paymentMethods = paymentMethods;
        this.paymentMethodsTitle = paymentMethodsTitle;
        this.popupContainer = popupContainer;
        this.progress = progress;
        this.purchaseAction = purchaseAction;
        this.purchaseActionText = purchaseActionText;
        this.purchaseCreditCardHint = purchaseCreditCardHint;
        this.rkContractDateInfoContainer = rkContractDateInfoContainer;
        this.rkContractDetailsOperatorHolder = rkContractDetailsOperatorHolder;
    }

    @NonNull
    public static PurchaseLayerBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. Each step assigns it just before searching, so a null
        // result leaves it on the ID that failed, and the throw at the end reports that ID.
        int id;
        id = ResourceIds.areaNamesListView;
        OpenExpandableList areaNamesList = (OpenExpandableList) ViewBindings.findChildViewById(rootView, id);
        if (areaNamesList != null) {
            // The list is searched before its container. If both are absent, only the list's ID is
            // reported.
            id = ResourceIds.areas_list_container;
            LinearLayoutCompat areasListContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (areasListContainer != null) {
                id = ResourceIds.cc_amount;
                AppCompatTextView ccAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (ccAmount != null) {
                    id = ResourceIds.cc_image;
                    AppCompatImageView ccImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ccImage != null) {
                        // ccImage and ccImageTitle are both AppCompatImageView, while ccName and
                        // ccNameTitle are both AppCompatTextView. A view of another type under any
                        // of these IDs throws ClassCastException, not the missing-view error.
                        id = ResourceIds.cc_image_title;
                        AppCompatImageView ccImageTitle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ccImageTitle != null) {
                            id = ResourceIds.cc_name;
                            AppCompatTextView ccName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (ccName != null) {
                                id = ResourceIds.cc_name_title;
                                AppCompatTextView ccNameTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (ccNameTitle != null) {
                                    id = ResourceIds.change_payment_method;
                                    AppCompatTextView changePaymentMethod = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (changePaymentMethod != null) {
                                        id = ResourceIds.compensation_amount;
                                        MaterialTextView compensationAmount = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (compensationAmount != null) {
                                            id = ResourceIds.contract_details_info;
                                            AppCompatTextView contractDetailsInfo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (contractDetailsInfo != null) {
                                                id = ResourceIds.extra_info_action;
                                                // The included view is found as a plain View with no
                                                // cast. It is then passed to ExtraInfoBinding.bind,
                                                // whose result becomes the extraInfoAction field.
                                                View extraInfoActionView = ViewBindings.findChildViewById(rootView, id);
                                                if (extraInfoActionView != null) {
                                                    ExtraInfoBinding extraInfoAction = ExtraInfoBinding.bind(extraInfoActionView);
                                                    id = ResourceIds.extra_info_container;
                                                    ScrollView extraInfoContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                    if (extraInfoContainer != null) {
                                                        // header is looked up only after extraInfoContainer
                                                        // is found, so a missing ScrollView stops binding
                                                        // before PlanCardBinding.bind is ever called.
                                                        id = ResourceIds.header;
                                                        View headerView = ViewBindings.findChildViewById(rootView, id);
                                                        if (headerView != null) {
                                                            // As with extraInfoAction, the header child stays a
                                                            // plain View until PlanCardBinding.bind converts it.
                                                            PlanCardBinding header = PlanCardBinding.bind(headerView);
                                                            id = ResourceIds.operators_recycler;
                                                            RecyclerView operatorsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                            if (operatorsRecycler != null) {
                                                                id = ResourceIds.operators_title;
                                                                AppCompatTextView operatorsTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (operatorsTitle != null) {
                                                                    // The included payment layer lies inside this root's
                                                                    // subtree, so its own children are also descendants
                                                                    // of rootView.
                                                                    id = ResourceIds.payment_layer_wrapper;
                                                                    View paymentLayerWrapperView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (paymentLayerWrapperView != null) {
                                                                        // PaymentMethodsLayerBinding.bind requires this view
                                                                        // to be a ConstraintLayout with its five children.
                                                                        // If one is missing, it throws its own
                                                                        // NullPointerException naming the inner ID, and this
                                                                        // method's final message is never reached.
                                                                        PaymentMethodsLayerBinding paymentLayerWrapper = PaymentMethodsLayerBinding.bind(paymentLayerWrapperView);
                                                                        id = ResourceIds.payment_method_cc;
                                                                        // The next three lookups all expect
                                                                        // ConstraintLayout. A view of another type under any
                                                                        // of these IDs throws ClassCastException.
                                                                        ConstraintLayout paymentMethodCc = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (paymentMethodCc != null) {
                                                                            id = ResourceIds.payment_methods;
                                                                            ConstraintLayout paymentMethods = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (paymentMethods != null) {
                                                                                id = ResourceIds.payment_methods_title;
                                                                                ConstraintLayout paymentMethodsTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (paymentMethodsTitle != null) {
                                                                                    id = ResourceIds.popup_container;
                                                                                    FrameLayout popupContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (popupContainer != null) {
                                                                                        // Other bindings use the same ResourceIds.progress
                                                                                        // constant, but here the found view must be a
                                                                                        // HOProgressAnimationViewWhiteBackground, not a
                                                                                        // HOProgressAnimationView.
                                                                                        id = ResourceIds.progress;
                                                                                        HOProgressAnimationViewWhiteBackground progress = (HOProgressAnimationViewWhiteBackground) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (progress != null) {
                                                                                            id = ResourceIds.purchase_action;
                                                                                            LinearLayoutCompat purchaseAction = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (purchaseAction != null) {
                                                                                                id = ResourceIds.purchase_action_text;
                                                                                                AppCompatTextView purchaseActionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (purchaseActionText != null) {
                                                                                                    id = ResourceIds.purchase_credit_card_hint;
                                                                                                    AppCompatTextView purchaseCreditCardHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (purchaseCreditCardHint != null) {
                                                                                                        // This is the last nested binding. If a later lookup
                                                                                                        // fails, the nested objects already created here are
                                                                                                        // simply left unreferenced.
                                                                                                        id = ResourceIds.rk_contract_date_info_container;
                                                                                                        View rkContractDateInfoContainerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (rkContractDateInfoContainerView != null) {
                                                                                                            // ContractDateInfoBinding.bind casts this view to
                                                                                                            // LinearLayoutCompat and requires its four text
                                                                                                            // views. A missing inner view throws with the inner
                                                                                                            // ID, for example contract_valid_date_title, rather
                                                                                                            // than rk_contract_date_info_container.
                                                                                                            ContractDateInfoBinding rkContractDateInfoContainer = ContractDateInfoBinding.bind(rkContractDateInfoContainerView);
                                                                                                            id = ResourceIds.rk_contract_details_operator_holder;
                                                                                                            LinearLayoutCompat rkContractDetailsOperatorHolder = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (rkContractDetailsOperatorHolder != null) {
                                                                                                                // By this point all twenty-six lookups have
                                                                                                                // succeeded. The root must still be a
                                                                                                                // RelativeLayout, or this cast throws
                                                                                                                // ClassCastException.
                                                                                                                return new PurchaseLayerBinding((RelativeLayout) rootView, areaNamesList, areasListContainer, ccAmount, ccImage, ccImageTitle, ccName, ccNameTitle, changePaymentMethod, compensationAmount, contractDetailsInfo, extraInfoAction, extraInfoContainer, header, operatorsRecycler, operatorsTitle, paymentLayerWrapper, paymentMethodCc, paymentMethods, paymentMethodsTitle, popupContainer, progress, purchaseAction, purchaseActionText, purchaseCreditCardHint, rkContractDateInfoContainer, rkContractDetailsOperatorHolder);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when an outer lookup returned null. For instance, if the first nine
        // views exist but contract_details_info is missing, id equals
        // ResourceIds.contract_details_info and the message ends with that ID's package:type/entry
        // name. No nested bind has run yet at that point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
