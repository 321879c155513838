/*
 * Binds a plan row under a LinearLayoutCompat root: an agency label, title, description and price
 * texts, and a ticket image. bind resolves the five children in a fixed order and throws a
 * NullPointerException naming the first missing id. On success every field is set.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ui.hoponui.RoundedTextView;

public final class PlanItemBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final RoundedTextView agencyName;

  @NonNull
  public final AppCompatTextView planDescription;

  @NonNull
  public final AppCompatTextView planPrice;

  @NonNull
  public final AppCompatTextView planTitle;

  @NonNull
  public final ImageView ticketIcon;

  private PlanItemBinding(@NonNull LinearLayoutCompat root, @NonNull RoundedTextView agencyName,
      @NonNull AppCompatTextView planDescription, @NonNull AppCompatTextView planPrice,
      @NonNull AppCompatTextView planTitle, @NonNull ImageView ticketIcon) {
    this.root = root;
    this.agencyName = agencyName;
    this.planDescription = planDescription;
    this.planPrice = planPrice;
    this.planTitle = planTitle;
    this.ticketIcon = ticketIcon;
  }

  @NonNull
  public static PlanItemBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // The agency label is looked up under the agency id, not one matching the field name, and it
      // must be a RoundedTextView.
      id = co.evmetec.sdk.ResourceIds.agency;
      RoundedTextView agencyName = (RoundedTextView) ViewBindings.findChildViewById(rootView, id);
      if (agencyName == null) {
        break missingId;
      }

      // The description is checked before the price and the title, so with the description and the
      // title both absent the error names the description id.
      id = co.evmetec.sdk.ResourceIds.plan_description;
      AppCompatTextView planDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.plan_price;
      AppCompatTextView planPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.plan_title;
      AppCompatTextView planTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.ticket_icon;
      // The ticket icon is cast to plain ImageView, so any ImageView subclass in the layout is
      // accepted here.
      ImageView ticketIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      // Only rows whose five children were all found reach this point. The LinearLayoutCompat cast
      // of the root comes last and throws ClassCastException on a different root type.
      return new PlanItemBinding((LinearLayoutCompat) rootView, agencyName, planDescription,
          planPrice, planTitle, ticketIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
