/*
 * Binds a credit card title header: an image and a name text inside a ConstraintLayout root, which
 * is also exposed as container. bind finds the two children in order and throws with the resource
 * name of the first missing id. getRoot returns the root view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class CreditCardTitleBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ccImageTitle;

  @NonNull
  public final AppCompatTextView ccNameTitle;

  @NonNull
  public final ConstraintLayout container;

  private CreditCardTitleBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ccImageTitle, @NonNull AppCompatTextView ccNameTitle,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.ccImageTitle = ccImageTitle;
    this.ccNameTitle = ccNameTitle;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreditCardTitleBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // The image is checked before the name, so when both are absent the error reports the image
      // id.
      id = co.evmetec.sdk.ResourceIds.cc_image_title;
      AppCompatImageView ccImageTitle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ccImageTitle == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.cc_name_title;
      AppCompatTextView ccNameTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccNameTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another layout type throws
      // ClassCastException, not the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new CreditCardTitleBinding((ConstraintLayout) rootView, ccImageTitle, ccNameTitle,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
