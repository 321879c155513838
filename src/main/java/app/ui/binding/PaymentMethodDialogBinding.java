/*
 * Wraps an already-inflated dialog view, exposing its three MaterialButtons and a MaterialTextView
 * as typed fields. The class offers only bind, so the caller must inflate or obtain the root view
 * first. bind finds the children in the order add, negative, positive, text and stops at the first
 * one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.profile.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding class for the payment method dialog layout.
 */
public final class PaymentMethodDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addPaymentMethodButton;

  @NonNull
  public final MaterialButton negativeActionButton;

  @NonNull
  public final MaterialButton positiveActionButton;

  @NonNull
  public final MaterialTextView textView;

  private PaymentMethodDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addPaymentMethodButton,
      @NonNull MaterialButton negativeActionButton, @NonNull MaterialButton positiveActionButton,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.addPaymentMethodButton = addPaymentMethodButton;
    this.negativeActionButton = negativeActionButton;
    this.positiveActionButton = positiveActionButton;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodDialogBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    // Each lookup assigns id before searching, so after a break id names exactly the first view
    // not found; e.g. if add_payment_method is found but negative_action is not, the exception
    // names negative_action and positive_action is never searched.
    missingId: {
      id = ViewIds.add_payment_method;
      // findChildViewById is generic, so a view of another class under this id fails here with
      // ClassCastException instead of yielding null.
      MaterialButton addPaymentMethodButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethodButton == null) {
        break missingId;
      }

      id = ViewIds.negative_action;
      MaterialButton negativeActionButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeActionButton == null) {
        break missingId;
      }

      id = ViewIds.positive_action;
      MaterialButton positiveActionButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveActionButton == null) {
        break missingId;
      }

      id = ViewIds.text;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PaymentMethodDialogBinding((ConstraintLayout) rootView, addPaymentMethodButton,
          negativeActionButton, positiveActionButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
