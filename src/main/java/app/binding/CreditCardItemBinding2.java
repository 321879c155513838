/*
 * Binds a credit card row: text views for add, amount and name plus an image, all under a
 * ConstraintLayout root that is also exposed as container. bind resolves the four children in a
 * fixed order. It throws a NullPointerException carrying the resource name of the first missing
 * one, and on success no field is left null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class CreditCardItemBinding2 {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView ccAdd;

  @NonNull
  public final AppCompatTextView ccAmount;

  @NonNull
  public final AppCompatImageView ccImage;

  @NonNull
  public final AppCompatTextView ccName;

  @NonNull
  public final ConstraintLayout container;

  private CreditCardItemBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatTextView ccAdd,
      @NonNull AppCompatTextView ccAmount, @NonNull AppCompatImageView ccImage,
      @NonNull AppCompatTextView ccName, @NonNull ConstraintLayout container) {
    this.root = root;
    this.ccAdd = ccAdd;
    this.ccAmount = ccAmount;
    this.ccImage = ccImage;
    this.ccName = ccName;
    this.container = container;
  }

  @NonNull
  public static CreditCardItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // Lookups run add, amount, image, name; if only cc_image and cc_name are missing, the
      // message names cc_image.
      id = co.evmetec.sdk.ResourceIds.cc_add;
      AppCompatTextView ccAdd = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccAdd == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.cc_amount;
      AppCompatTextView ccAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccAmount == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.cc_image;
      // The image is cast to AppCompatImageView while its siblings are text views, so swapping ids
      // between them in the layout surfaces as ClassCastException.
      AppCompatImageView ccImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ccImage == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.cc_name;
      AppCompatTextView ccName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccName == null) {
        break missingId;
      }

      // container reuses the root, cast again, so it is the same object the constructor stores as
      // root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new CreditCardItemBinding2((ConstraintLayout) rootView, ccAdd, ccAmount, ccImage,
          ccName, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
