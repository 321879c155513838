/*
 * Looks up four required child views of a RelativeLayout root by resource id and keeps them in
 * final fields, so callers reach each view without searching again. The static bind method is the
 * only way to build an instance. It checks the ids in a fixed order and throws on the first one it
 * cannot find, so a returned binding has every field set.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class CardTopupBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView aboutDevice;

  @NonNull
  public final MaterialButton actionCardTopup;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final HOProgressAnimationViewWhiteBackground progress;

  private CardTopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView aboutDevice, @NonNull MaterialButton actionCardTopup,
      @NonNull AppCompatTextView headline,
      @NonNull HOProgressAnimationViewWhiteBackground progress) {
    this.rootView = rootView;
    this.aboutDevice = aboutDevice;
    this.actionCardTopup = actionCardTopup;
    this.headline = headline;
    this.progress = progress;
  }

  @NonNull
  public static CardTopupBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Each lookup assigns id before it searches, so a break leaves the view that was absent in id.
    // For example, if headline is missing, the image and the button are found and then dropped, id
    // equals ResourceIds.headline, and progress is never looked up.
    missingId: {
      id = ResourceIds.aboutDevice;
      AppCompatImageView aboutDevice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (aboutDevice == null) {
        break missingId;
      }

      id = ResourceIds.action_card_topup;
      MaterialButton actionCardTopup = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionCardTopup == null) {
        break missingId;
      }

      id = ResourceIds.headline;
      AppCompatTextView headline = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = ResourceIds.progress;
      HOProgressAnimationViewWhiteBackground progress = (HOProgressAnimationViewWhiteBackground) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view. The cast requires the root passed to
      // bind to be a RelativeLayout; any other root throws ClassCastException here even though
      // every child was found.
      return new CardTopupBinding((RelativeLayout) rootView, aboutDevice, actionCardTopup, headline,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
