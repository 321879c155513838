/*
 * Binds the identification form: a ConstraintLayout root with a continue action, a text input and
 * its layout, a container, a radio group with two MaterialRadioButtons, and a progress bar. bind
 * checks the eight children in a fixed order and builds an instance only if all are found.
 * Otherwise it throws a NullPointerException that names the first missing id. Fields are final and
 * assigned once in the private constructor, so each instance keeps the views it was bound with.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class IdentificationBinding {
    @NonNull
    public final MaterialButton actionContinue;
    @NonNull
    public final TextInputEditText detailsFieldInput;
    @NonNull
    public final TextInputLayout detailsFieldInputLayout;
    @NonNull
    public final LinearLayout israelIdPassportChooserContainer;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final RadioGroup radioGroupIdentification;
    @NonNull
    public final MaterialRadioButton radioIsraeliId;
    @NonNull
    public final MaterialRadioButton radioPassport;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both radio buttons are MaterialRadioButton, so only their position tells radioIsraeliId from
     * radioPassport; bind passes radio_israeli_id before radio_passport to match.
     */
    private IdentificationBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout, @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton materialRadioButton, @NonNull MaterialRadioButton materialRadioButton2) {
        this.rootView = constraintLayout;
        this.actionContinue = materialButton;
        this.detailsFieldInput = textInputEditText;
        this.detailsFieldInputLayout = textInputLayout;
        this.israelIdPassportChooserContainer = linearLayout;
        this.progress = progressBar;
        this.radioGroupIdentification = radioGroup;
        this.radioIsraeliId = materialRadioButton;
        this.radioPassport = materialRadioButton2;
    }

    @NonNull
    public static IdentificationBinding bind(@NonNull View view) {
        // Each lookup overwrites id before it runs, so the shared throw at the end reports the
        // exact view that failed. For example, it names radio_group_identification when the group
        // is absent but the five earlier views exist.
        int id = ViewIds.action_continue;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = ViewIds.details_field_input;
            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
            if (textInputEditText != null) {
                id = ViewIds.details_field_input_layout;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                if (textInputLayout != null) {
                    // The id spells pass_port while the field spells Passport, so a search for one
                    // name will not find the other.
                    id = ViewIds.israel_id_pass_port_chooser_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = ViewIds.progress;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            id = ViewIds.radio_group_identification;
                            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
                            if (radioGroup != null) {
                                id = ViewIds.radio_israeli_id;
                                MaterialRadioButton materialRadioButton = (MaterialRadioButton) ViewBindings.findChildViewById(view, id);
                                if (materialRadioButton != null) {
                                    id = ViewIds.radio_passport;
                                    MaterialRadioButton materialRadioButton2 = (MaterialRadioButton) ViewBindings.findChildViewById(view, id);
                                    if (materialRadioButton2 != null) {
                                        // The cast assumes a ConstraintLayout root; any other root
                                        // type throws ClassCastException instead of the
                                        // missing-view error.
                                        return new IdentificationBinding((ConstraintLayout) view, materialButton, textInputEditText, textInputLayout, linearLayout, progressBar, radioGroup, materialRadioButton, materialRadioButton2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null at any depth of the nested checks ends here, with id naming that child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
