/*
 * Binds a profile area under a ConstraintLayout root: a MaterialCardView, a loading text, a
 * progress view, a FrameLayout named mivaraInteractionContent and a ticket icon. bind fetches the
 * five children in order and builds the binding only if all are found. A missing child ends in a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;

import com.google.android.material.card.MaterialCardView;

public final class ProfileCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView profileCard;

  @NonNull
  public final AppCompatTextView profileLoading;

  @NonNull
  public final HOProgressAnimationViewWhiteBackground progress;

  /**
   * Exposed as a FrameLayout, a ViewGroup, so callers can add their own child views into it at
   * runtime.
   */
  @NonNull
  public final FrameLayout mivaraInteractionContent;

  @NonNull
  public final AppCompatImageView ticketIcon;

  private ProfileCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialCardView profileCard,
      @NonNull final AppCompatTextView profileLoading,
      @NonNull final HOProgressAnimationViewWhiteBackground progress,
      @NonNull final FrameLayout mivaraInteractionContent,
      @NonNull final AppCompatImageView ticketIcon) {
    this.rootView = rootView;
    this.profileCard = profileCard;
    this.profileLoading = profileLoading;
    this.progress = progress;
    this.mivaraInteractionContent = mivaraInteractionContent;
    this.ticketIcon = ticketIcon;
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.profile_card;
      final MaterialCardView profileCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.profile_loading;
      final AppCompatTextView profileLoading = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileLoading == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.progress;
      // Cast to HOProgressAnimationViewWhiteBackground, not HOProgressAnimationView as in the list
      // bindings. A progress view of a class outside that type throws ClassCastException here.
      final HOProgressAnimationViewWhiteBackground progress = (HOProgressAnimationViewWhiteBackground) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.mivara_interaction_content;
      final FrameLayout mivaraInteractionContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mivaraInteractionContent == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.ticket_icon;
      // ticket_icon is the same id PlanCardBinding2 binds, but each binding resolves it only under
      // its own root, so the two do not collide.
      final AppCompatImageView ticketIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      // All five children are resolved before the root is cast to ConstraintLayout. profileCard is
      // a child found by id, not the root.
      return new ProfileCardBinding((ConstraintLayout) rootView, profileCard, profileLoading,
          progress, mivaraInteractionContent, ticketIcon);
    }
    // For a missing id the message reads "Missing required view with ID: " followed by the
    // package:type/entry name, such as one ending in id/profile_loading.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
