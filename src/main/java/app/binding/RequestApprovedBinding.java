/*
 * Gathers a done button, a card, a Flow helper and an approval text from a ConstraintLayout root.
 * bind looks them up in that order and returns the binding only when all four exist. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class RequestApprovedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionDone;

  @NonNull
  public final MaterialCardView card;

  /**
   * Flow extends View through ConstraintHelper, so it is found by id the same way as the widgets.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatTextView requestApprovedText;

  private RequestApprovedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionDone, @NonNull MaterialCardView card, @NonNull Flow flow,
      @NonNull AppCompatTextView requestApprovedText) {
    this.rootView = rootView;
    this.actionDone = actionDone;
    this.card = card;
    this.flow = flow;
    this.requestApprovedText = requestApprovedText;
  }

  @NonNull
  public static RequestApprovedBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Example: a layout missing only card leaves ResourceIds.card in id at the break, and flow and
    // request_approved_text are never searched.
    missingId: {
      id = ResourceIds.action_done;
      MaterialButton actionDone = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = ResourceIds.card;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.flow;
      Flow flow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = ResourceIds.request_approved_text;
      AppCompatTextView requestApprovedText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (requestApprovedText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a different root type throws ClassCastException
      // after all four lookups succeed.
      return new RequestApprovedBinding((ConstraintLayout) rootView, actionDone, card, flow,
          requestApprovedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
