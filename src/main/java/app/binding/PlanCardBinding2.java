/*
 * Binds a card holding a plan title and a ticket icon, which ContractsListBinding2 uses as its
 * nested header. bind requires both ids under the root and requires the root itself to be a
 * MaterialCardView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class PlanCardBinding2 {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView ticketIcon;

  private PlanCardBinding2(@NonNull final MaterialCardView rootView,
      @NonNull final AppCompatTextView title, @NonNull final AppCompatImageView ticketIcon) {
    this.rootView = rootView;
    this.title = title;
    this.ticketIcon = ticketIcon;
  }

  @NonNull
  public static PlanCardBinding2 bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      // The field is called title but the id is plan_title, so failure messages name plan_title.
      id = co.evmetec.sdk.ResourceIds.plan_title;
      final AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.ticket_icon;
      final AppCompatImageView ticketIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      // Reached only when both children were found. A root of another type throws
      // ClassCastException, which also propagates out through a caller's bind, such as
      // ContractsListBinding2.
      return new PlanCardBinding2((MaterialCardView) rootView, title, ticketIcon);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
