/*
 * Binds a screen holding a ListView and a progress view under a ConstraintLayout root. bind looks
 * up primary_group_list, then progress, and throws a NullPointerException naming the first one not
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;

public final class PrimaryGroupListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView primaryGroupList;

  @NonNull
  public final HOProgressAnimationView progress;

  private PrimaryGroupListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ListView primaryGroupList,
      @NonNull final HOProgressAnimationView progress) {
    this.rootView = rootView;
    this.primaryGroupList = primaryGroupList;
    this.progress = progress;
  }

  @NonNull
  public static PrimaryGroupListBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.primary_group_list;
      // The cast also accepts an ExpandableListView, since that extends ListView. Other
      // AdapterView types throw ClassCastException.
      final ListView primaryGroupList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (primaryGroupList == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.progress;
      // The progress id is shared with other screens. Here it must be an HOProgressAnimationView,
      // while ProfileCardBinding casts the same id to a different class.
      final HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new PrimaryGroupListBinding((ConstraintLayout) rootView, primaryGroupList, progress);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
