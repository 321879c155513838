/*
 * Gathers the controls of a contact form whose root is a ConstraintLayout into final fields: email
 * and phone inputs with their layouts and checkboxes, a scroll container and a continue button.
 * The static bind method looks each one up by id in a fixed order. On the first one that is absent
 * it throws a NullPointerException naming that id, so a returned binding never holds null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class ContactFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionSaveContinue;

  /**
   * Filled from id email, so the field name and the id differ.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final MaterialCheckBox emailCheck;

  @NonNull
  public final TextInputLayout emailLayout;

  /**
   * Filled from id phone_check, not from an id matching the field name.
   */
  @NonNull
  public final MaterialCheckBox phoneNumberCheck;

  /**
   * Filled from id phone_number.
   */
  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final NestedScrollView scroll;

  private ContactFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionSaveContinue, @NonNull TextInputEditText emailEditText,
      @NonNull MaterialCheckBox emailCheck, @NonNull TextInputLayout emailLayout,
      @NonNull MaterialCheckBox phoneNumberCheck, @NonNull TextInputEditText phoneNumberEditText,
      @NonNull TextInputLayout phoneNumberLayout, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.actionSaveContinue = actionSaveContinue;
    this.emailEditText = emailEditText;
    this.emailCheck = emailCheck;
    this.emailLayout = emailLayout;
    this.phoneNumberCheck = phoneNumberCheck;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberLayout = phoneNumberLayout;
    this.scroll = scroll;
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Ids are checked in this order: button, email input, email checkbox, email layout, phone
    // checkbox, phone input, phone layout, scroll. When several are missing, only the first in
    // that order is reported. For example, with both email_check and scroll absent, the message
    // names email_check.
    missingId: {
      id = ResourceIds.action_save_continue;
      MaterialButton actionSaveContinue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionSaveContinue == null) {
        break missingId;
      }

      id = ResourceIds.email;
      // Because of the cast, a view with id email that is not a TextInputEditText fails with
      // ClassCastException, not with the missing-view message.
      TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = ResourceIds.email_check;
      MaterialCheckBox emailCheck = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (emailCheck == null) {
        break missingId;
      }

      id = ResourceIds.email_layout;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds.phone_check;
      MaterialCheckBox phoneNumberCheck = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberCheck == null) {
        break missingId;
      }

      id = ResourceIds.phone_number;
      TextInputEditText phoneNumberEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = ResourceIds.phone_number_layout;
      TextInputLayout phoneNumberLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = ResourceIds.scroll;
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a ConstraintLayout; any other type throws
      // ClassCastException after all eight lookups succeed.
      return new ContactFormBinding((ConstraintLayout) rootView, actionSaveContinue, emailEditText,
          emailCheck, emailLayout, phoneNumberCheck, phoneNumberEditText, phoneNumberLayout, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
