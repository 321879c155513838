/*
 * Binds a list form: a text input with its TextInputLayout, a ListView and a progress animation
 * under a ConstraintLayout root. bind finds the four children in order and throws with the
 * resource name of the first missing id. Callers pass an already inflated view to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListFormBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextInputEditText detailsFieldInput;

  @NonNull
  public final TextInputLayout detailsFieldInputLayout;

  @NonNull
  public final ListView list;

  @NonNull
  public final HOProgressAnimationView progress;

  private ListFormBinding(@NonNull ConstraintLayout root,
      @NonNull TextInputEditText detailsFieldInput,
      @NonNull TextInputLayout detailsFieldInputLayout, @NonNull ListView list,
      @NonNull HOProgressAnimationView progress) {
    this.root = root;
    this.detailsFieldInput = detailsFieldInput;
    this.detailsFieldInputLayout = detailsFieldInputLayout;
    this.list = list;
    this.progress = progress;
  }

  @NonNull
  public static ListFormBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // These two input ids are the same ones IdentificationFormBinding binds, so both forms look
      // up their text entry under identical ids.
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

      id = co.evmetec.sdk.ResourceIds.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The progress id must resolve to an HOProgressAnimationView. A view of any other class
      // under this id fails the cast with ClassCastException before the null check runs.
      id = co.evmetec.sdk.ResourceIds.progress;
      HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ListFormBinding((ConstraintLayout) rootView, detailsFieldInput,
          detailsFieldInputLayout, list, progress);
    }
    // Reached after a break, with id holding whichever of the four ids was looked up last; for
    // example, it holds the list id when both inputs exist but the ListView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
