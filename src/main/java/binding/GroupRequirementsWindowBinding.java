/*
 * Binds the group requirements popup to its cancel and continue buttons, its list and its title,
 * and throws when the layout lacks any of them.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the profile_lib_popup_windows_select_profile_group layout.
 */
public final class GroupRequirementsWindowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton groupRequirementsContinue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleView;

  private GroupRequirementsWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton groupRequirementsContinue,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.groupRequirementsContinue = groupRequirementsContinue;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupRequirementsWindowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so bind always receives the layout's own root; attaching is
    // done separately below.
    View root = inflater.inflate(LayoutIds.profile_lib_popup_windows_select_profile_group, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns through bind, so an inflated layout that is missing a view throws the same
    // exception.
    return bind(root);
  }

  @NonNull
  public static GroupRequirementsWindowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    missingId: {
      // Views are checked in the order cancel, continue, recycler, title; the first one missing
      // ends the search and is the one named.
      id = ViewIds.group_requirements_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.group_requirements_continue;
      MaterialButton groupRequirementsContinue = ViewBindings.findChildViewById(rootView, id);
      if (groupRequirementsContinue == null) {
        break missingId;
      }

      id = ViewIds.group_requirements_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.group_requirements_title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root fails with a ClassCastException.
      return new GroupRequirementsWindowBinding((ConstraintLayout) rootView, cancelButton,
          groupRequirementsContinue, recyclerView, titleView);
    }
    // getResourceName turns the stored id into its full resource name for the message; an id
    // unknown to the resources would itself throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
