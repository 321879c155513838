/*
 * Binds the profile card layout, a ConstraintLayout root holding a details title, a profile icon
 * and a profile name. inflate creates the view tree and delegates to bind, which resolves the
 * three children and throws on the first missing id. Fields are final and set once in the private
 * constructor, so a binding stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

/**
 * A view binding class for the profile_lib_item_card_profile layout.
 */
public final class ProfileCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView detailsTitle;

  @NonNull
  public final AppCompatImageView profileIcon;

  @NonNull
  public final AppCompatTextView profileName;

  private ProfileCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView detailsTitle, @NonNull AppCompatImageView profileIcon,
      @NonNull AppCompatTextView profileName) {
    this.rootView = rootView;
    this.detailsTitle = detailsTitle;
    this.profileIcon = profileIcon;
    this.profileName = profileName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.profile_lib_item_card_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    missingId: {
      id = ViewIds.details_title;
      AppCompatTextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = ViewIds.profile_icon;
      AppCompatImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = ViewIds.profile_name;
      AppCompatTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // rootView is cast only here, after all children were found; a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ProfileCardBinding((ConstraintLayout) rootView, detailsTitle, profileIcon,
          profileName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
