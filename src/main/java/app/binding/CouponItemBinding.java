/*
 * Binds a coupon row whose root ConstraintLayout holds an amount text, an image and a name text.
 * bind is the only factory, so callers supply an already inflated view. It looks the three
 * children up in order and fails with the resource name of the first absent one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class CouponItemBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView couponsAmount;

  @NonNull
  public final AppCompatImageView couponsImage;

  @NonNull
  public final AppCompatTextView couponsName;

  @NonNull
  public final ConstraintLayout container;

  private CouponItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView couponsAmount,
      @NonNull AppCompatImageView couponsImage, @NonNull AppCompatTextView couponsName,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.couponsAmount = couponsAmount;
    this.couponsImage = couponsImage;
    this.couponsName = couponsName;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CouponItemBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: with
      // both the amount and the name absent, only the amount id appears in the message.
      id = co.evmetec.sdk.ResourceIds.payment_layer_coupons_amount;
      AppCompatTextView couponsAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (couponsAmount == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.payment_layer_coupons_image;
      AppCompatImageView couponsImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (couponsImage == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.payment_layer_coupons_name;
      AppCompatTextView couponsName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (couponsName == null) {
        break missingId;
      }

      // container is the root itself, cast a second time. It needs no lookup and so can never be
      // reported missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new CouponItemBinding((ConstraintLayout) rootView, couponsAmount, couponsImage,
          couponsName, container);
    }
    // The numeric id is converted to its resource name, so the exception identifies the view; when
    // only the name text is absent, for example, the name id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
