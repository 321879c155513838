/*
 * Binds a credit card form layout whose root is a FrameLayout and holds its progress bar and save
 * card switch as typed fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class CreditCardFormBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwitchCompat saveCardCheckbox;

  private CreditCardFormBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull SwitchCompat saveCardCheckbox) {
    this.rootView = rootView;
    this.progress = progress;
    this.saveCardCheckbox = saveCardCheckbox;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = ResourceIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.evmetec.sdk.R.id.save_card_checkbox;
      SwitchCompat saveCardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckbox == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other view type fails here with a
      // ClassCastException, even when both children exist.
      return new CreditCardFormBinding((FrameLayout) rootView, progress, saveCardCheckbox);
    }
    // Turns the id of the first missing view into its resource name so the exception says which
    // view the layout lacks; progress is checked before the switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
