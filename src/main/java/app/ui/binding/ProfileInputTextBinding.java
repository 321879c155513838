/*
 * Binds the input-text item layout, whose LinearLayoutCompat root holds a text input with its
 * layout, a list section (container, title, RecyclerView) and a radio group with Israeli ID and
 * passport buttons inside a chooser container. inflate creates the tree and delegates to bind.
 * bind checks all nine children in the order of the fields and throws on the first absent one.
 * Because every child is required, a layout variant that lacks the list or the chooser cannot be
 * bound by this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding class for the profile_lib_item_input_text layout.
 */
public final class ProfileInputTextBinding {
  /**
   * The same object the caller passed to bind, kept as the type of the layout's top element.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText detailsFieldInput;

  @NonNull
  public final TextInputLayout detailsFieldInputLayout;

  @NonNull
  public final LinearLayout israelIdPassportChooserContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayoutCompat listContainer;

  @NonNull
  public final MaterialTextView listTitle;

  @NonNull
  public final RadioGroup radioGroupIdentification;

  @NonNull
  public final MaterialRadioButton radioIsraeliId;

  @NonNull
  public final MaterialRadioButton radioPassport;

  private ProfileInputTextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText detailsFieldInput,
      @NonNull TextInputLayout detailsFieldInputLayout,
      @NonNull LinearLayout israelIdPassportChooserContainer, @NonNull RecyclerView list,
      @NonNull LinearLayoutCompat listContainer, @NonNull MaterialTextView listTitle,
      @NonNull RadioGroup radioGroupIdentification, @NonNull MaterialRadioButton radioIsraeliId,
      @NonNull MaterialRadioButton radioPassport) {
    this.rootView = rootView;
    this.detailsFieldInput = detailsFieldInput;
    this.detailsFieldInputLayout = detailsFieldInputLayout;
    this.israelIdPassportChooserContainer = israelIdPassportChooserContainer;
    this.list = list;
    this.listContainer = listContainer;
    this.listTitle = listTitle;
    this.radioGroupIdentification = radioGroupIdentification;
    this.radioIsraeliId = radioIsraeliId;
    this.radioPassport = radioPassport;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileInputTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately so that the inflater returns this layout's own root,
    // which bind needs; with a null parent the view is inflated without parent layout params.
    View root = inflater.inflate(LayoutIds.profile_lib_item_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileInputTextBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    // All nine lookups must succeed before the constructor runs; e.g. if
    // radio_group_identification is missing, the six earlier views are found, id holds
    // radio_group_identification at the break, and the two radio buttons are never searched.
    missingId: {
      id = ViewIds.details_field_input;
      TextInputEditText detailsFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (detailsFieldInput == null) {
        break missingId;
      }

      id = ViewIds.details_field_input_layout;
      TextInputLayout detailsFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsFieldInputLayout == null) {
        break missingId;
      }

      id = ViewIds.israel_id_pass_port_chooser_container;
      LinearLayout israelIdPassportChooserContainer = ViewBindings.findChildViewById(rootView, id);
      if (israelIdPassportChooserContainer == null) {
        break missingId;
      }

      id = ViewIds.list;
      // Nothing in this class sets an adapter or a layout manager on the RecyclerView.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.list_container;
      LinearLayoutCompat listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.list_title;
      MaterialTextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = ViewIds.radio_group_identification;
      RadioGroup radioGroupIdentification = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupIdentification == null) {
        break missingId;
      }

      id = ViewIds.radio_israeli_id;
      // Each radio button is found by its own id, independently of radioGroupIdentification;
      // nothing here checks that it sits inside that group.
      MaterialRadioButton radioIsraeliId = ViewBindings.findChildViewById(rootView, id);
      if (radioIsraeliId == null) {
        break missingId;
      }

      id = ViewIds.radio_passport;
      MaterialRadioButton radioPassport = ViewBindings.findChildViewById(rootView, id);
      if (radioPassport == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type surfaces as ClassCastException only
      // when all children exist.
      return new ProfileInputTextBinding((LinearLayoutCompat) rootView, detailsFieldInput,
          detailsFieldInputLayout, israelIdPassportChooserContainer, list, listContainer, listTitle,
          radioGroupIdentification, radioIsraeliId, radioPassport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
