/*
 * Binds the select-profile popup window layout, giving typed access to a divider, a
 * NestedScrollView, a RecyclerView, a title, and cancel and continue buttons inside an action
 * wrapper. inflate builds the tree from profile_lib_popuo_window_select_profile and passes it to
 * bind. bind looks up the seven children in a fixed order, reports the first one not found through
 * a NullPointerException carrying its resource name, and casts the root to ConstraintLayout only
 * once all of them are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the profile_lib_popuo_window_select_profile layout.
 */
public final class SelectProfileWindowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class under the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayoutCompat actionButtonsWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleView;

  private SelectProfileWindowBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayoutCompat actionButtonsWrapper,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton continueButton,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.divider = divider;
    this.scrollView = scrollView;
    this.actionButtonsWrapper = actionButtonsWrapper;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectProfileWindowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the inflater returns the popup's own root; with true it would
    // return parent, and bind would look for the children from the wrong view.
    View root = inflater.inflate(LayoutIds.profile_lib_popuo_window_select_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectProfileWindowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    // The order of lookups decides which id is reported when several are missing: e.g. with both
    // scroll and select_profile_cancel absent, divider is found, id becomes scroll, the block
    // breaks, and only scroll appears in the message.
    missingId: {
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.select_profile_action_buttons_wrapper;
      LinearLayoutCompat actionButtonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsWrapper == null) {
        break missingId;
      }

      id = ViewIds.select_profile_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.select_profile_continue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Nothing in bind sets an adapter or a layout manager on the RecyclerView; that remains with
      // the caller.
      id = ViewIds.select_profile_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.select_profile_title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new SelectProfileWindowBinding((ConstraintLayout) rootView, divider, scrollView,
          actionButtonsWrapper, cancelButton, continueButton, recyclerView, titleView);
    }
    // Reached only by a break, so id holds a value that was set inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
