/*
 * Holds typed references to the views of the attachment item layout: the root ConstraintLayout
 * plus a delete button, an icon, a title and a wrapper. Callers either inflate the layout through
 * inflate, which then hands the new view to bind, or pass an already-inflated view straight to
 * bind. bind looks up each child in a fixed order and either builds the binding or throws, so a
 * returned instance has all four fields non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.profile.LayoutIds;
import app.profile.ViewIds;

/**
 * A view binding class for the profile_lib_item_attachment layout.
 */
public final class AttachmentItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton deleteDocButton;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final AppCompatTextView docTitle;

  @NonNull
  public final LinearLayout docWrapper;

  private AttachmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton deleteDocButton, @NonNull ImageView docIcon,
      @NonNull AppCompatTextView docTitle, @NonNull LinearLayout docWrapper) {
    this.rootView = rootView;
    this.deleteDocButton = deleteDocButton;
    this.docIcon = docIcon;
    this.docTitle = docTitle;
    this.docWrapper = docWrapper;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the inflated root; passing
    // true to the inflater would return parent instead, and bind would then search the wrong tree.
    // A non-null parent still supplies the layout params.
    View root = inflater.inflate(LayoutIds.profile_lib_item_attachment, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id in 'id'.
    int id;
    missingId: {
      id = ViewIds.delete_doc;
      AppCompatButton deleteDocButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDocButton == null) {
        break missingId;
      }

      id = ViewIds.doc_icon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = ViewIds.doc_title;
      AppCompatTextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = ViewIds.doc_wrapper;
      LinearLayout docWrapper = ViewBindings.findChildViewById(rootView, id);
      if (docWrapper == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view exception.
      return new AttachmentItemBinding((ConstraintLayout) rootView, deleteDocButton, docIcon,
          docTitle, docWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
