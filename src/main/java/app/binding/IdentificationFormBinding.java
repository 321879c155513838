/*
 * Binds an identification form under a ConstraintLayout root: a title, a text field with its
 * TextInputLayout, a chooser container, a radio group, two radio buttons, a progress bar and a
 * continue button. bind looks up nine child ids one after another. At the first null it leaves the
 * labelled block, turns the pending id into its resource name and throws. Only when all nine are
 * found does it build the binding, so every public field is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class IdentificationFormBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialTextView contentTitle;

  @NonNull
  public final TextInputEditText detailsFieldInput;

  @NonNull
  public final TextInputLayout detailsFieldInputLayout;

  @NonNull
  public final LinearLayout chooserContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton israeliIdRadio;

  @NonNull
  public final MaterialRadioButton passportRadio;

  private IdentificationFormBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton continueButton, @NonNull MaterialTextView contentTitle,
      @NonNull TextInputEditText detailsFieldInput,
      @NonNull TextInputLayout detailsFieldInputLayout, @NonNull LinearLayout chooserContainer,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroup,
      @NonNull MaterialRadioButton israeliIdRadio, @NonNull MaterialRadioButton passportRadio) {
    this.root = root;
    this.continueButton = continueButton;
    this.contentTitle = contentTitle;
    this.detailsFieldInput = detailsFieldInput;
    this.detailsFieldInputLayout = detailsFieldInputLayout;
    this.chooserContainer = chooserContainer;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.israeliIdRadio = israeliIdRadio;
    this.passportRadio = passportRadio;
  }

  @NonNull
  public static IdentificationFormBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // Lookups run in declaration order, from the continue button to the passport radio; with the
      // title and the passport radio both missing, only the title id is reported.
      id = co.evmetec.sdk.ResourceIds.action_continue;
      MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.content_title;
      MaterialTextView contentTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are both required under separate ids.
      // ListFormBinding binds the same two ids.
      id = co.evmetec.sdk.ResourceIds.details_field_input;
      TextInputEditText detailsFieldInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (detailsFieldInput == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.details_field_input_layout;
      TextInputLayout detailsFieldInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsFieldInputLayout == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.israel_id_pass_port_chooser_container;
      LinearLayout chooserContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chooserContainer == null) {
        break missingId;
      }

      // The shared progress id is cast to ProgressBar here, while other bindings in this package
      // cast the same id to their own animation view types. Each layout must therefore declare the
      // type that its binding expects.
      id = co.evmetec.sdk.ResourceIds.progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.radio_group_identification;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The two radio buttons are fetched by their own ids, independently of radioGroup; bind does
      // not check that they sit inside it.
      id = co.evmetec.sdk.ResourceIds.radio_israeli_id;
      MaterialRadioButton israeliIdRadio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (israeliIdRadio == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.radio_passport;
      MaterialRadioButton passportRadio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (passportRadio == null) {
        break missingId;
      }

      // The root cast is the last step, so a missing child is reported before a root of the wrong
      // type is detected.
      return new IdentificationFormBinding((ConstraintLayout) rootView, continueButton, contentTitle,
          detailsFieldInput, detailsFieldInputLayout, chooserContainer, progressBar, radioGroup,
          israeliIdRadio, passportRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
