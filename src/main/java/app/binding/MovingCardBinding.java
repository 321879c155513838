/*
 * Collects four views of a RelativeLayout root: a view with the aboutDevice id, a MovingCard, an
 * image and a subtitle text. bind finds them in that order and throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.evmetec.sdk.MovingCard;
import co.evmetec.sdk.ResourceIds;

import androidx.viewbinding.ViewBindings;

public final class MovingCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View and never cast, so the layout may use any view type for this id. The
   * aboutDevice fields in CardTopupBinding and DeviceInfoBinding, by contrast, must be images.
   */
  @NonNull
  public final View aboutDevice;

  @NonNull
  public final MovingCard movingCard;

  @NonNull
  public final AppCompatImageView movingMivara;

  @NonNull
  public final AppCompatTextView subtitle;

  private MovingCardBinding(@NonNull RelativeLayout rootView, @NonNull View aboutDevice,
      @NonNull MovingCard movingCard, @NonNull AppCompatImageView movingMivara,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.aboutDevice = aboutDevice;
    this.movingCard = movingCard;
    this.movingMivara = movingMivara;
    this.subtitle = subtitle;
  }

  @NonNull
  public static MovingCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = ResourceIds.aboutDevice;
      View aboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (aboutDevice == null) {
        break missingId;
      }

      id = ResourceIds.moving_card;
      // The cast requires the view with id moving_card to be a MovingCard or a subclass of it.
      MovingCard movingCard = (MovingCard) ViewBindings.findChildViewById(rootView, id);
      if (movingCard == null) {
        break missingId;
      }

      id = ResourceIds.moving_mivara;
      AppCompatImageView movingMivara = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (movingMivara == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view. The root must be a RelativeLayout for
      // this cast to pass.
      return new MovingCardBinding((RelativeLayout) rootView, aboutDevice, movingCard, movingMivara,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
