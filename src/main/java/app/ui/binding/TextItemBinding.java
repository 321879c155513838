/*
 * Binds a layout whose root is itself a MaterialTextView, so no child lookup happens: bind casts
 * the root and stores the same object as both rootView and textView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import app.profile.LayoutIds;

/**
 * A view binding class for the profile_lib_item_text layout.
 */
public final class TextItemBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView textView;

  private TextItemBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.profile_lib_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    // An explicit null check, since the parameter annotation alone does not stop a null argument
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    MaterialTextView textView = (MaterialTextView) rootView;

    return new TextItemBinding((MaterialTextView) rootView, textView);
  }
}
