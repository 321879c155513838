/*
 * Binds a contracts screen made of an expandable list, a plan-card header, a progress view and a
 * warning text. bind resolves these in order and wraps the header in PlanCardBinding2, so its
 * title and icon are reachable through header. The first id not found ends in a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;

import com.google.android.material.textview.MaterialTextView;

public final class ContractsListBinding2 {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ExpandableListView contractsList;

  @NonNull
  public final PlanCardBinding2 header;

  @NonNull
  public final HOProgressAnimationView progress;

  @NonNull
  public final MaterialTextView warnMissing;

  private ContractsListBinding2(@NonNull final LinearLayoutCompat rootView,
      @NonNull final ExpandableListView contractsList,
      @NonNull final PlanCardBinding2 header,
      @NonNull final HOProgressAnimationView progress,
      @NonNull final MaterialTextView warnMissing) {
    this.rootView = rootView;
    this.contractsList = contractsList;
    this.header = header;
    this.progress = progress;
    this.warnMissing = warnMissing;
  }

  @NonNull
  public static ContractsListBinding2 bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.contracts_list;
      final ExpandableListView contractsList = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (contractsList == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.header;
      // Fetched untyped because PlanCardBinding2.bind casts it itself. A header that is not a
      // MaterialCardView fails there with ClassCastException, and a header missing plan_title or
      // ticket_icon fails there with that id's name instead of header.
      final View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      final PlanCardBinding2 binding_header = PlanCardBinding2.bind(header);

      id = co.evmetec.sdk.ResourceIds.progress;
      final HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.warn_missing;
      final MaterialTextView warnMissing = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (warnMissing == null) {
        break missingId;
      }

      // All four children must exist before the root is cast to LinearLayoutCompat. The nested
      // header binding is stored exactly as PlanCardBinding2.bind returned it.
      return new ContractsListBinding2((LinearLayoutCompat) rootView, contractsList,
          binding_header, progress, warnMissing);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
