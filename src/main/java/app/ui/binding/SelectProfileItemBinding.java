/*
 * Binds the select-profile item layout, a ConstraintLayout root with a name text, a
 * MaterialRadioButton and a wrapper LinearLayoutCompat. inflate builds the tree from
 * profile_lib_item_select_profile and hands it to bind. bind casts the root, then finds the three
 * children in order and throws on the first one missing. Callers reach the root both through
 * getRoot and through the public layout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * A view binding class for the profile_lib_item_select_profile layout.
 */
public final class SelectProfileItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same instance as rootView, offered as a public field so the root can be read without
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView selectProfileName;

  @NonNull
  public final MaterialRadioButton selectProfileRadioButton;

  @NonNull
  public final LinearLayoutCompat selectProfileWrapper;

  private SelectProfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView selectProfileName,
      @NonNull MaterialRadioButton selectProfileRadioButton,
      @NonNull LinearLayoutCompat selectProfileWrapper) {
    this.rootView = rootView;
    this.layout = layout;
    this.selectProfileName = selectProfileName;
    this.selectProfileRadioButton = selectProfileRadioButton;
    this.selectProfileWrapper = selectProfileWrapper;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives it rather than parent; when
    // attachToParent is true it is added by hand, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.profile_lib_item_select_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectProfileItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    missingId: {
      // The cast happens before any child lookup, so a root of any other type throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // e.g. for a row without select_profile_name the block breaks at once with id set to that
      // name, so the message names it even if the other two views are also absent.
      id = ViewIds.select_profile_name;
      AppCompatTextView selectProfileName = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileName == null) {
        break missingId;
      }

      id = ViewIds.select_profile_radio;
      MaterialRadioButton selectProfileRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileRadioButton == null) {
        break missingId;
      }

      id = ViewIds.select_profile_wrapper;
      LinearLayoutCompat selectProfileWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileWrapper == null) {
        break missingId;
      }

      return new SelectProfileItemBinding((ConstraintLayout) rootView, layout, selectProfileName,
          selectProfileRadioButton, selectProfileWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
