/*
 * Binds a dialog body holding a text view, a TextInputEditText and its TextInputLayout. inflate
 * creates it from its own layout and passes the root to bind, which checks the three ids in order
 * and throws on the first missing one. getRoot returns the LinearLayoutCompat that callers attach
 * or show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

public final class FlexibleCreditDialogBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView flexGet;

  /**
   * Both the field and its TextInputLayout wrapper are exposed. The Material library keeps typed
   * text on the TextInputEditText, while hint and error display belong to the TextInputLayout.
   */
  @NonNull
  public final TextInputEditText flexPay;

  @NonNull
  public final TextInputLayout flexPayInputLayout;

  private FlexibleCreditDialogBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatTextView flexGet,
      @NonNull final TextInputEditText flexPay,
      @NonNull final TextInputLayout flexPayInputLayout) {
    this.rootView = rootView;
    this.flexGet = flexGet;
    this.flexPay = flexPay;
    this.flexPayInputLayout = flexPayInputLayout;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexibleCreditDialogBinding inflate(@NonNull final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Same inflate-then-add pattern as the other rows: the parent, which may be null when not
    // attaching, only provides layout params. The view returned is always the dialog body itself.
    final View root = inflater.inflate(LayoutIds.horksdv_flexible_credit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexibleCreditDialogBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = ResourceIds.flex_get;
      final AppCompatTextView flexGet = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (flexGet == null) {
        break missingId;
      }

      // Looked up before its wrapper, so a layout lacking both reports flex_pay rather than
      // flex_pay_input_layout.
      id = ResourceIds.flex_pay;
      final TextInputEditText flexPay = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (flexPay == null) {
        break missingId;
      }

      id = ResourceIds.flex_pay_input_layout;
      final TextInputLayout flexPayInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (flexPayInputLayout == null) {
        break missingId;
      }

      return new FlexibleCreditDialogBinding((LinearLayoutCompat) rootView, flexGet, flexPay,
          flexPayInputLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
