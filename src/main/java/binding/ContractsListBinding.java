/*
 * Gives typed access to the views of a contracts-list layout. The static bind method looks up five
 * required children of a root view by id, in a fixed order, and wraps the header child in its own
 * MivaraHeaderBinding. It builds an instance only when every lookup succeeds; otherwise it throws,
 * naming the first id that was not found.
 */
package binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;

import app.binding.MivaraHeaderBinding;

public final class ContractsListBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final ListView contractsList;

  @NonNull
  public final MivaraHeaderBinding header;

  @NonNull
  public final AppCompatTextView planTitle;

  @NonNull
  public final HOProgressAnimationView progress;

  @NonNull
  public final AppCompatImageView ticketIcon;

  private ContractsListBinding(@NonNull LinearLayoutCompat root,
      @NonNull ListView contractsList, @NonNull MivaraHeaderBinding header,
      @NonNull AppCompatTextView planTitle, @NonNull HOProgressAnimationView progress,
      @NonNull AppCompatImageView ticketIcon) {
    this.root = root;
    this.contractsList = contractsList;
    this.header = header;
    this.planTitle = planTitle;
    this.progress = progress;
    this.ticketIcon = ticketIcon;
  }

  @NonNull
  public static ContractsListBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so that after a break this holds the id that
    // was missing.
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = co.evmetec.sdk.ResourceIds.contracts_list;
      ListView contractsList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (contractsList == null) {
        break missingId;
      }

      // The header is found as a plain View and then bound through MivaraHeaderBinding, which
      // gives access to that included layout's own children.
      id = co.evmetec.sdk.ResourceIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      MivaraHeaderBinding binding_header = MivaraHeaderBinding.bind(header);

      id = co.evmetec.sdk.ResourceIds.plan_title;
      AppCompatTextView planTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.progress;
      HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.ticket_icon;
      AppCompatImageView ticketIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here.
      return new ContractsListBinding((LinearLayoutCompat) rootView, contractsList, binding_header,
          planTitle, progress, ticketIcon);
    }
    // For example, if only plan_title is missing, the checks for contracts_list and header pass
    // and the plan_title check breaks out. The message then names plan_title in Android's
    // "package:type/entry" resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
