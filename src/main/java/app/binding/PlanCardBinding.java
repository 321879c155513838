/*
 * Binds a plan card whose root is a MaterialCardView, giving typed access to an agency label,
 * balance type, description, price, title and ticket icon. CheckoutBinding calls bind on its
 * header view, so the same rules hold there. Every id is looked up in a fixed order, and the first
 * missing one ends binding with a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class PlanCardBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A RoundedTextView rather than an AppCompatTextView, so the layout must use that class for id
   * agency.
   */
  @NonNull
  public final RoundedTextView agency;

  @NonNull
  public final AppCompatTextView planBalanceType;

  @NonNull
  public final AppCompatTextView planDescription;

  @NonNull
  public final AppCompatTextView planPrice;

  @NonNull
  public final AppCompatTextView planTitle;

  @NonNull
  public final AppCompatImageView ticketIcon;

  private PlanCardBinding(@NonNull MaterialCardView rootView, @NonNull RoundedTextView agency,
      @NonNull AppCompatTextView planBalanceType, @NonNull AppCompatTextView planDescription,
      @NonNull AppCompatTextView planPrice, @NonNull AppCompatTextView planTitle,
      @NonNull AppCompatImageView ticketIcon) {
    this.rootView = rootView;
    this.agency = agency;
    this.planBalanceType = planBalanceType;
    this.planDescription = planDescription;
    this.planPrice = planPrice;
    this.planTitle = planTitle;
    this.ticketIcon = ticketIcon;
  }

  @NonNull
  public static PlanCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The order is agency, plan_balance_type, plan_description, plan_price, plan_title,
    // ticket_icon. If both plan_price and ticket_icon are missing, the first three are found, id
    // stops at ResourceIds.plan_price, and ticket_icon is never searched.
    missingId: {
      id = ResourceIds.agency;
      RoundedTextView agency = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
      if (agency == null) {
        break missingId;
      }

      id = ResourceIds.plan_balance_type;
      AppCompatTextView planBalanceType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planBalanceType == null) {
        break missingId;
      }

      id = ResourceIds.plan_description;
      AppCompatTextView planDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = ResourceIds.plan_price;
      AppCompatTextView planPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = ResourceIds.plan_title;
      AppCompatTextView planTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = ResourceIds.ticket_icon;
      AppCompatImageView ticketIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      // Requires the card root to be a MaterialCardView. In checkout, this means the view with id
      // header must be one.
      return new PlanCardBinding((MaterialCardView) rootView, agency, planBalanceType,
          planDescription, planPrice, planTitle, ticketIcon);
    }
    // When called from CheckoutBinding.bind, this exception passes straight through that method.
    // Its message therefore names the id inside the card, not header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
