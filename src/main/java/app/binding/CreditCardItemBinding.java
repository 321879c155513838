/*
 * Wraps a credit-card row laid out in a ConstraintLayout and exposes its amount, image and name
 * views together with the root. bind finds the three children by id and stores the root twice, as
 * rootView for getRoot and as parent. It throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class CreditCardItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ccAmount;

  @NonNull
  public final AppCompatImageView ccImage;

  @NonNull
  public final AppCompatTextView ccName;

  /**
   * The same object that getRoot() returns. bind assigns both from the one rootView, so a change
   * made through either reference affects the same layout.
   */
  @NonNull
  public final ConstraintLayout parent;

  private CreditCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ccAmount, @NonNull AppCompatImageView ccImage,
      @NonNull AppCompatTextView ccName, @NonNull ConstraintLayout parent) {
    this.rootView = rootView;
    this.ccAmount = ccAmount;
    this.ccImage = ccImage;
    this.ccName = ccName;
    this.parent = parent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = ResourceIds.cc_amount;
      AppCompatTextView ccAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccAmount == null) {
        break missingId;
      }

      id = ResourceIds.cc_image;
      AppCompatImageView ccImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ccImage == null) {
        break missingId;
      }

      id = ResourceIds.cc_name;
      AppCompatTextView ccName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccName == null) {
        break missingId;
      }

      // No lookup is done for parent, so it cannot be reported as missing. The cast throws
      // ClassCastException if the row's root is not a ConstraintLayout.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      return new CreditCardItemBinding((ConstraintLayout) rootView, ccAmount, ccImage, ccName,
          parent);
    }
    // Reached only through a break, at which point id holds cc_amount, cc_image or cc_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
