/*
 * Builds a typed holder for a FrameLayout that contains a plan card, a progress animation and an
 * interaction frame. bind looks up each child id in a fixed order and stops at the first one not
 * found. The card view is handed to PlanCardBinding3.bind, so its own children are bound as a
 * nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;

public final class ContractCardLayoutBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final PlanCardBinding3 contractCard;

  @NonNull
  public final HOProgressAnimationViewWhiteBackground progress;

  @NonNull
  public final FrameLayout interactionContent;

  private ContractCardLayoutBinding(@NonNull FrameLayout root,
      @NonNull PlanCardBinding3 contractCard,
      @NonNull HOProgressAnimationViewWhiteBackground progress,
      @NonNull FrameLayout interactionContent) {
    this.root = root;
    this.contractCard = contractCard;
    this.progress = progress;
    this.interactionContent = interactionContent;
  }

  @NonNull
  public static ContractCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = co.evmetec.sdk.ResourceIds.contract_card;
      View contractCard = ViewBindings.findChildViewById(rootView, id);
      if (contractCard == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates at once, before the progress view or
      // the interaction frame are looked up.
      PlanCardBinding3 binding_contractCard = PlanCardBinding3.bind(contractCard);

      id = co.evmetec.sdk.ResourceIds.progress;
      HOProgressAnimationViewWhiteBackground progress =
          (HOProgressAnimationViewWhiteBackground) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.mivara_interaction_content;
      FrameLayout interactionContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (interactionContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      return new ContractCardLayoutBinding((FrameLayout) rootView, binding_contractCard, progress,
          interactionContent);
    }
    // The numeric id left in id is turned into its package:type/name form, so the message names
    // the missing view in readable terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
