/*
 * Binds a layout holding a cancel-and-refund text, a nested moving-card section and a subtitle.
 * bind looks up each id in a fixed order and stops at the first one not found, reporting it
 * through the shared NullPointerException path. The moving-card view is wrapped in its own binding
 * before this one is built.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

public final class CancelRefundBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView cancelAndRefundAction;

  @NonNull
  public final MovingCardBinding2 movingCardContainer;

  @NonNull
  public final AppCompatTextView subtitle;

  private CancelRefundBinding(@NonNull final RelativeLayout rootView,
      @NonNull final AppCompatTextView cancelAndRefundAction,
      @NonNull final MovingCardBinding2 movingCardContainer,
      @NonNull final AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.cancelAndRefundAction = cancelAndRefundAction;
    this.movingCardContainer = movingCardContainer;
    this.subtitle = subtitle;
  }

  @NonNull
  public static CancelRefundBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.cancelAndRefundAction;
      final AppCompatTextView cancelAndRefundAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelAndRefundAction == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.moving_card_container;
      // Looked up as a plain View because its children are resolved by MovingCardBinding2.bind,
      // not here.
      final View movingCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (movingCardContainer == null) {
        break missingId;
      }
      // Runs only after the container was found. Any exception thrown inside that nested bind
      // leaves this method directly, since only a break reaches the missing-id handler below.
      final MovingCardBinding2 binding_movingCardContainer = MovingCardBinding2.bind(movingCardContainer);

      id = co.evmetec.sdk.ResourceIds.subtitle;
      final AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout raises ClassCastException
      // only after all three children were found.
      return new CancelRefundBinding((RelativeLayout) rootView, cancelAndRefundAction,
          binding_movingCardContainer, subtitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
