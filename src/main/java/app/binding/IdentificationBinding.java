/*
 * Binds the identification screen's layout. A static bind call takes an already inflated root view
 * and looks up nine required child views by resource id, in a fixed order. It returns an instance
 * whose public final fields hold those views. If any lookup comes back null, bind stops at that
 * view and throws a NullPointerException naming its resource, so callers get either a fully
 * populated object or an exception. The root itself must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Instances exist only through bind, since the constructor is private; every field is assigned
 * once there and never reassigned.
 */
public final class IdentificationBinding {

    /**
     * The root passed to bind, held with the ConstraintLayout type it is cast to at the end of
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionContinue;

    @NonNull
    public final MaterialTextView contentTitle;

    @NonNull
    public final TextInputEditText detailsFieldInput;

    @NonNull
    public final TextInputLayout detailsFieldInputLayout;

    @NonNull
    public final LinearLayout israelIdPassportChooserContainer;

    @NonNull
    public final ProgressBar progress;

    /**
     * The radio group and its two buttons are separate fields; each is found independently under
     * the root, not through the group.
     */
    @NonNull
    public final RadioGroup radioGroupIdentification;

    @NonNull
    public final MaterialRadioButton radioIsraeliId;

    @NonNull
    public final MaterialRadioButton radioPassport;

    /**
     * Stores the views exactly as bind found them and does no checks of its own, so it relies on
     * bind having already rejected nulls.
     */
    private IdentificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton actionContinue,
            @NonNull MaterialTextView contentTitle,
            @NonNull TextInputEditText detailsFieldInput,
            @NonNull TextInputLayout detailsFieldInputLayout,
            @NonNull LinearLayout israelIdPassportChooserContainer,
            @NonNull ProgressBar progress,
            @NonNull RadioGroup radioGroupIdentification,
            @NonNull MaterialRadioButton radioIsraeliId,
            @NonNull MaterialRadioButton radioPassport) {
        this.rootView = rootView;
        this.actionContinue = actionContinue;
        this.contentTitle = contentTitle;
        this.detailsFieldInput = detailsFieldInput;
        this.detailsFieldInputLayout = detailsFieldInputLayout;
        this.israelIdPassportChooserContainer = israelIdPassportChooserContainer;
        this.progress = progress;
        this.radioGroupIdentification = radioGroupIdentification;
        this.radioIsraeliId = radioIsraeliId;
        this.radioPassport = radioPassport;
    }

    @NonNull
    public static IdentificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code after it. The
        // block never ends normally, because its last statement returns. The label and the later
        // String share a name without clashing, since Java keeps labels and variables in separate
        // namespaces.
        missingId: {
            id = ResourceIds.action_continue;
            // findChildViewById searches beneath rootView and infers its return type from the
            // assignment. A view with this id but of another class therefore fails here with a
            // ClassCastException, not with the missing-view message.
            MaterialButton actionContinue = ViewBindings.findChildViewById(rootView, id);
            if (actionContinue == null) {
                break missingId;
            }

            id = ResourceIds.content_title;
            MaterialTextView contentTitle = ViewBindings.findChildViewById(rootView, id);
            if (contentTitle == null) {
                break missingId;
            }

            id = ResourceIds.details_field_input;
            TextInputEditText detailsFieldInput = ViewBindings.findChildViewById(rootView, id);
            if (detailsFieldInput == null) {
                break missingId;
            }

            id = ResourceIds.details_field_input_layout;
            TextInputLayout detailsFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsFieldInputLayout == null) {
                break missingId;
            }

            id = ResourceIds.israel_id_pass_port_chooser_container;
            LinearLayout israelIdPassportChooserContainer = ViewBindings.findChildViewById(rootView, id);
            if (israelIdPassportChooserContainer == null) {
                break missingId;
            }

            // This progress id name is also looked up in the payment-methods binding; the search
            // is scoped to this root, so only this layout's view is found.
            id = ResourceIds.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ResourceIds.radio_group_identification;
            RadioGroup radioGroupIdentification = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupIdentification == null) {
                break missingId;
            }

            id = ResourceIds.radio_israeli_id;
            MaterialRadioButton radioIsraeliId = ViewBindings.findChildViewById(rootView, id);
            if (radioIsraeliId == null) {
                break missingId;
            }

            id = ResourceIds.radio_passport;
            MaterialRadioButton radioPassport = ViewBindings.findChildViewById(rootView, id);
            if (radioPassport == null) {
                break missingId;
            }

            // The cast runs only after all nine lookups succeed; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new IdentificationBinding((ConstraintLayout) rootView, actionContinue,
                    contentTitle, detailsFieldInput, detailsFieldInputLayout,
                    israelIdPassportChooserContainer, progress, radioGroupIdentification,
                    radioIsraeliId, radioPassport);
        }
        // id still holds the value of the lookup that failed, so only the first missing view in
        // lookup order is reported. For example, if radioIsraeliId and radioPassport were both
        // absent, the message would carry radio_israeli_id's full resource name, of the form
        // package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
