/*
 * Collects the views of a checkout screen under a RelativeLayout root into final fields, mixing
 * plain widgets with seven nested bindings for included sub-layouts. The static bind method walks
 * its ids in a fixed order. Each view that backs a nested binding goes to that binding's own bind
 * as soon as it is found, so the nested layout is built and checked before the next id here is
 * searched. A missing view of this layout ends binding with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;

public final class CheckoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addCreditCard;

  @NonNull
  public final OpenExpandableList areaNamesListView;

  @NonNull
  public final LinearLayoutCompat areasListContainer;

  @NonNull
  public final MaterialButton changePaymentMethod;

  /**
   * Holds a nested binding rather than a view. Its root is the view found under extra_info_action,
   * and ExtraInfoBinding.bind requires that view to be a LinearLayoutCompat.
   */
  @NonNull
  public final ExtraInfoBinding extraInfoAction;

  @NonNull
  public final ScrollView extraInfoContainer;

  @NonNull
  public final PayButton googlePayButton;

  /**
   * Nested binding over the view with id header. PlanCardBinding.bind casts that view to
   * MaterialCardView and looks up six more views inside it.
   */
  @NonNull
  public final PlanCardBinding header;

  @NonNull
  public final RecyclerView operatorsRecycler;

  /**
   * CreditCardItemBinding.bind casts this included view to ConstraintLayout, and that binding's
   * parent field is the same view.
   */
  @NonNull
  public final CreditCardItemBinding paymentCcItem;

  @NonNull
  public final CreditCardTitleBinding paymentCcTitle;

  /**
   * Named after its id, payment_layer_coupons_wrapper, but typed as a CouponItemBinding built from
   * the view with that id.
   */
  @NonNull
  public final CouponItemBinding paymentLayerCouponsWrapper;

  @NonNull
  public final PaymentMethodsLayerBinding paymentLayerWrapper;

  @NonNull
  public final FrameLayout popupContainer;

  @NonNull
  public final HOProgressAnimationViewWhiteBackground progressBar;

  @NonNull
  public final MaterialButton purchaseAction;

  @NonNull
  public final ContractDateInfoBinding rkContractDateInfoContainer;

  @NonNull
  public final FrameLayout webviewContainer;

  private CheckoutBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton addCreditCard,
      @NonNull OpenExpandableList areaNamesListView, @NonNull LinearLayoutCompat areasListContainer,
      @NonNull MaterialButton changePaymentMethod, @NonNull ExtraInfoBinding extraInfoAction,
      @NonNull ScrollView extraInfoContainer, @NonNull PayButton googlePayButton,
      @NonNull PlanCardBinding header, @NonNull RecyclerView operatorsRecycler,
      @NonNull CreditCardItemBinding paymentCcItem, @NonNull CreditCardTitleBinding paymentCcTitle,
      @NonNull CouponItemBinding paymentLayerCouponsWrapper,
      @NonNull PaymentMethodsLayerBinding paymentLayerWrapper, @NonNull FrameLayout popupContainer,
      @NonNull HOProgressAnimationViewWhiteBackground progressBar,
      @NonNull MaterialButton purchaseAction,
      @NonNull ContractDateInfoBinding rkContractDateInfoContainer,
      @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.addCreditCard = addCreditCard;
    this.areaNamesListView = areaNamesListView;
    this.areasListContainer = areasListContainer;
    this.changePaymentMethod = changePaymentMethod;
    this.extraInfoAction = extraInfoAction;
    this.extraInfoContainer = extraInfoContainer;
    this.googlePayButton = googlePayButton;
    this.header = header;
    this.operatorsRecycler = operatorsRecycler;
    this.paymentCcItem = paymentCcItem;
    this.paymentCcTitle = paymentCcTitle;
    this.paymentLayerCouponsWrapper = paymentLayerCouponsWrapper;
    this.paymentLayerWrapper = paymentLayerWrapper;
    this.popupContainer = popupContainer;
    this.progressBar = progressBar;
    this.purchaseAction = purchaseAction;
    this.rkContractDateInfoContainer = rkContractDateInfoContainer;
    this.webviewContainer = webviewContainer;
  }

  @NonNull
  public static CheckoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // As in the other bind methods, id is set just before each lookup, so the code after the block
    // reports the first absent view. For example, if googlePayButton is absent, the six earlier
    // lookups, including the nested ExtraInfoBinding, have already succeeded. id then holds
    // ResourceIds.googlePayButton, and header and every later id are never searched.
    missingId: {
      id = ResourceIds.add_credit_card;
      MaterialButton addCreditCard = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (addCreditCard == null) {
        break missingId;
      }

      id = ResourceIds.areaNamesListView;
      OpenExpandableList areaNamesListView = (OpenExpandableList) ViewBindings.findChildViewById(rootView, id);
      if (areaNamesListView == null) {
        break missingId;
      }

      id = ResourceIds.areas_list_container;
      LinearLayoutCompat areasListContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (areasListContainer == null) {
        break missingId;
      }

      id = ResourceIds.change_payment_method;
      MaterialButton changePaymentMethod = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (changePaymentMethod == null) {
        break missingId;
      }

      id = ResourceIds.extra_info_action;
      // Kept as a plain View because the type check is left to ExtraInfoBinding.bind, which casts
      // the view to its own root type.
      View extraInfoAction = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoAction == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never receives null. If the arrow
      // inside this view is missing, ExtraInfoBinding.bind throws before extra_info_container is
      // looked up, and its message names extra_info_arrow rather than an id of this layout.
      ExtraInfoBinding binding_extraInfoAction = ExtraInfoBinding.bind(extraInfoAction);

      id = ResourceIds.extra_info_container;
      ScrollView extraInfoContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (extraInfoContainer == null) {
        break missingId;
      }

      id = ResourceIds.googlePayButton;
      // The cast requires the view with this id to be a PayButton. Any other widget type throws
      // ClassCastException instead of the missing-view error.
      PayButton googlePayButton = (PayButton) ViewBindings.findChildViewById(rootView, id);
      if (googlePayButton == null) {
        break missingId;
      }

      id = ResourceIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // PlanCardBinding.bind searches agency, the plan texts and ticket_icon inside header, and
      // casts header to MaterialCardView.
      PlanCardBinding binding_header = PlanCardBinding.bind(header);

      id = ResourceIds.operators_recycler;
      RecyclerView operatorsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (operatorsRecycler == null) {
        break missingId;
      }

      id = ResourceIds.payment_cc_item;
      View paymentCcItem = ViewBindings.findChildViewById(rootView, id);
      if (paymentCcItem == null) {
        break missingId;
      }
      // CreditCardItemBinding.bind checks cc_amount, cc_image and cc_name inside this view, in
      // that order.
      CreditCardItemBinding binding_paymentCcItem = CreditCardItemBinding.bind(paymentCcItem);

      id = ResourceIds.payment_cc_title;
      View paymentCcTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentCcTitle == null) {
        break missingId;
      }
      // Like the other nested bindings, this one is built right after its view is found. Anything
      // that fails inside it surfaces before the later ids of this layout are searched.
      CreditCardTitleBinding binding_paymentCcTitle = CreditCardTitleBinding.bind(paymentCcTitle);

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
      PaymentMethodsLayerBinding binding_paymentLayerWrapper = PaymentMethodsLayerBinding.bind(paymentLayerWrapper);

      id = ResourceIds.popup_container;
      FrameLayout popupContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = ResourceIds.progress_bar;
      HOProgressAnimationViewWhiteBackground progressBar = (HOProgressAnimationViewWhiteBackground) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.purchase_action;
      MaterialButton purchaseAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (purchaseAction == null) {
        break missingId;
      }

      id = ResourceIds.rk_contract_date_info_container;
      View rkContractDateInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rkContractDateInfoContainer == null) {
        break missingId;
      }
      ContractDateInfoBinding binding_rkContractDateInfoContainer = ContractDateInfoBinding.bind(rkContractDateInfoContainer);

      id = ResourceIds.webview_container;
      FrameLayout webviewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The root cast requires a RelativeLayout,
      // and the nested bindings are stored here, not their root views.
      return new CheckoutBinding((RelativeLayout) rootView, addCreditCard, areaNamesListView,
          areasListContainer, changePaymentMethod, binding_extraInfoAction, extraInfoContainer,
          googlePayButton, binding_header, operatorsRecycler, binding_paymentCcItem,
          binding_paymentCcTitle, binding_paymentLayerCouponsWrapper, binding_paymentLayerWrapper,
          popupContainer, progressBar, purchaseAction, binding_rkContractDateInfoContainer,
          webviewContainer);
    }
    // Turns the numeric id held at the break into its resource name for the message. Failures
    // inside ExtraInfoBinding, PlanCardBinding or CreditCardItemBinding never reach this line,
    // because their own bind throws first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
