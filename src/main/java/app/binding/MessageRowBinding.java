/*
 * Binds a message row with an action button, an icon, a title, a subtitle and a separator view.
 * inflate creates the row and passes it to bind, which resolves the children in order and fails on
 * the first missing one. The root is exposed twice, through getRoot and through the layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class MessageRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton action;

  /**
   * Same object as rootView. bind fills it from the root rather than from a child id, so it can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView messageIcon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View verticalSeparator;

  private MessageRowBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton action, @NonNull final ConstraintLayout layout,
      @NonNull final AppCompatImageView messageIcon, @NonNull final AppCompatTextView subtitle,
      @NonNull final AppCompatTextView title, @NonNull final View verticalSeparator) {
    this.rootView = rootView;
    this.action = action;
    this.layout = layout;
    this.messageIcon = messageIcon;
    this.subtitle = subtitle;
    this.title = title;
    this.verticalSeparator = verticalSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRowBinding inflate(@NonNull final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the row itself. Passing true for
    // attachToParent then needs a non-null parent for addView.
    final View root = inflater.inflate(co.evmetec.sdk.LayoutIds.horksdk_row_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageRowBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.action;
      final MaterialButton action = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // Cast here, between the action and icon lookups. A missing action is therefore reported as
      // a NullPointerException before a root of the wrong type can raise ClassCastException.
      final ConstraintLayout layout = (ConstraintLayout) rootView;

      id = co.evmetec.sdk.ResourceIds.message_icon;
      final AppCompatImageView messageIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.subtitle;
      final AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.title;
      final AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.vertical_sep;
      // Kept as a plain View, so any view class under vertical_sep is accepted and only its
      // presence is checked.
      final View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView. Both casts see the same object, so
      // layout and getRoot always match.
      return new MessageRowBinding((ConstraintLayout) rootView, action, layout, messageIcon, subtitle,
          title, verticalSeparator);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
