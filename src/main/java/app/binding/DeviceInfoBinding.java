/*
 * Holds the views of a device-info screen rooted in a RelativeLayout: an image, a container for
 * buttons, an exit text view and a headline. bind searches for them in that order. It either
 * returns a fully populated binding or throws a NullPointerException naming the first id it could
 * not find.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class DeviceInfoBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view under this id must be that class or a subclass.
   * MovingCardBinding accepts any View for the same id.
   */
  @NonNull
  public final AppCompatImageView aboutDevice;

  @NonNull
  public final LinearLayoutCompat buttonsContainer;

  @NonNull
  public final AppCompatTextView exitButton;

  @NonNull
  public final AppCompatTextView headline;

  private DeviceInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView aboutDevice,
      @NonNull LinearLayoutCompat buttonsContainer, @NonNull AppCompatTextView exitButton,
      @NonNull AppCompatTextView headline) {
    this.rootView = rootView;
    this.aboutDevice = aboutDevice;
    this.buttonsContainer = buttonsContainer;
    this.exitButton = exitButton;
    this.headline = headline;
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Example: with buttons_container present but exit_button absent, id is
    // ResourceIds.exit_button at the break, and headline is never searched.
    missingId: {
      id = ResourceIds.aboutDevice;
      AppCompatImageView aboutDevice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (aboutDevice == null) {
        break missingId;
      }

      id = ResourceIds.buttons_container;
      LinearLayoutCompat buttonsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = ResourceIds.exit_button;
      AppCompatTextView exitButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = ResourceIds.headline;
      AppCompatTextView headline = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // Throws ClassCastException when the root given to bind is not a RelativeLayout.
      return new DeviceInfoBinding((RelativeLayout) rootView, aboutDevice, buttonsContainer,
          exitButton, headline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
