/*
 * Binds a LinearLayoutCompat root that holds one arrow image, and exposes the root through
 * getRoot. CheckoutBinding builds it from its extra_info_action view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class ExtraInfoBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView extraInfoArrow;

  private ExtraInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView extraInfoArrow) {
    this.rootView = rootView;
    this.extraInfoArrow = extraInfoArrow;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // With a single lookup, the break can only carry extra_info_arrow, so that is the only id this
    // method can report.
    missingId: {
      id = ResourceIds.extra_info_arrow;
      AppCompatImageView extraInfoArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (extraInfoArrow == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ExtraInfoBinding((LinearLayoutCompat) rootView, extraInfoArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
