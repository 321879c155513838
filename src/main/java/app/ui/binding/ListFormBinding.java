/*
 * Binds the list form layout: a ConstraintLayout root with a text input, its TextInputLayout, a
 * ListView and a circular progress indicator. bind looks up the four children in order and returns
 * an instance only if all exist. Otherwise it throws a NullPointerException with the resource name
 * of the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ListFormBinding {
    @NonNull
    public final TextInputEditText detailsFieldInput;
    @NonNull
    public final TextInputLayout detailsFieldInputLayout;
    @NonNull
    public final ListView list;
    @NonNull
    public final CircularProgressIndicator progress;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every parameter has a distinct type, so passing the views in the wrong order fails to
     * compile instead of silently mixing up fields.
     */
    private ListFormBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout, @NonNull ListView listView, @NonNull CircularProgressIndicator circularProgressIndicator) {
        this.rootView = constraintLayout;
        this.detailsFieldInput = textInputEditText;
        this.detailsFieldInputLayout = textInputLayout;
        this.list = listView;
        this.progress = circularProgressIndicator;
    }

    @NonNull
    public static ListFormBinding bind(@NonNull View view) {
        int id = ViewIds.details_field_input;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (textInputEditText != null) {
            id = ViewIds.details_field_input_layout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (textInputLayout != null) {
                id = ViewIds.list;
                ListView listView = (ListView) ViewBindings.findChildViewById(view, id);
                if (listView != null) {
                    // progress is typed as CircularProgressIndicator here; if the layout's
                    // progress view is some other class, the cast throws ClassCastException rather
                    // than the missing-view error.
                    id = ViewIds.progress;
                    CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
                    if (circularProgressIndicator != null) {
                        return new ListFormBinding((ConstraintLayout) view, textInputEditText, textInputLayout, listView, circularProgressIndicator);
                    }
                }
            }
        }
        // id holds the id of the lookup that returned null, such as list when only the ListView is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
