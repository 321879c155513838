/*
 * Binds a footer layout with two text views, an action and a title, under a ConstraintLayout root.
 * inflate creates the footer from its layout, optionally adds it to parent, and calls bind. bind
 * finds both children and throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class PreOrderCardFooterBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialTextView addAction;

  @NonNull
  public final MaterialTextView addRkTitle;

  private PreOrderCardFooterBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialTextView addAction, @NonNull MaterialTextView addRkTitle) {
    this.root = root;
    this.addAction = addAction;
    this.addRkTitle = addRkTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreOrderCardFooterBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the footer root rather than parent, so bind can look up the
    // footer's own children.
    View root = inflater.inflate(co.evmetec.sdk.LayoutIds.horksdk_pre_order_card_list_footer, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreOrderCardFooterBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = co.evmetec.sdk.ResourceIds.add_action;
      MaterialTextView addAction = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (addAction == null) {
        break missingId;
      }

      // The action text is looked up first, so when both children are missing the message reports
      // the action id.
      id = co.evmetec.sdk.ResourceIds.add_rk_title;
      MaterialTextView addRkTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (addRkTitle == null) {
        break missingId;
      }

      return new PreOrderCardFooterBinding((ConstraintLayout) rootView, addAction, addRkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
