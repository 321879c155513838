/*
 * Wraps an inflated layout whose root is a ConstraintLayout. bind looks up five required
 * descendants by resource ID and calls the private constructor only when every lookup succeeds, so
 * any instance holds non-null references in its public final fields. The root is stored in a
 * private field. A missing view stops binding with a NullPointerException that names the first
 * absent ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

public final class AboutDeviceBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView aboutDeviceIcon;

    @NonNull
    public final MaterialButton exitButton;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final MaterialButton loadDiscountTicketButton;

    @NonNull
    public final LinearLayoutCompat texts;

    private AboutDeviceBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView aboutDeviceIcon,
        @NonNull MaterialButton exitButton,
        @NonNull Guideline guidelineMiddle,
        @NonNull MaterialButton loadDiscountTicketButton,
        @NonNull LinearLayoutCompat texts
    ) {
        this.rootView = rootView;
        this.aboutDeviceIcon = aboutDeviceIcon;
        this.exitButton = exitButton;
        this.guidelineMiddle = guidelineMiddle;
        this.loadDiscountTicketButton = loadDiscountTicketButton;
        this.texts = texts;
    }

    @NonNull
    public static AboutDeviceBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. When a lookup returns null, the nested ifs fall
        // through with id still set to that view's ID, and the error message below reports it.
        int id;
        id = ResourceIds.aboutDevice;
        // findChildViewById searches the root's descendants and returns null when none has the ID.
        // The cast throws ClassCastException if the view it finds has another type.
        AppCompatImageView aboutDeviceIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (aboutDeviceIcon != null) {
            id = ResourceIds.exit_button;
            MaterialButton exitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (exitButton != null) {
                id = ResourceIds.guild_line_middle;
                Guideline guidelineMiddle = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineMiddle != null) {
                    id = ResourceIds.load_discount_ticket;
                    MaterialButton loadDiscountTicketButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (loadDiscountTicketButton != null) {
                        id = ResourceIds.texts;
                        LinearLayoutCompat texts = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                        if (texts != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException even after all five children were found.
                            return new AboutDeviceBinding((ConstraintLayout) rootView, aboutDeviceIcon, exitButton, guidelineMiddle, loadDiscountTicketButton, texts);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, if
        // the image view and exit button exist but the guideline does not, the message names
        // ResourceIds.guild_line_middle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
