/*
 * Binds a scrolling top-up screen made of five card-and-text pairs (credit value, discount,
 * monthly contract, refund, student discount) plus a section heading and a subtitle. bind looks up
 * all twelve children one by one in the order declared and builds the binding only when every
 * lookup succeeds. The first id not found stops the walk and becomes a NullPointerException
 * carrying that id's resource name. There is no inflate method here, so the caller must supply a
 * view already inflated from the matching layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CreditTopupBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView creditValueTopupCard;

  @NonNull
  public final AppCompatTextView creditValueTopupText;

  @NonNull
  public final MaterialCardView discountCard;

  @NonNull
  public final AppCompatTextView discountText;

  @NonNull
  public final MaterialCardView monthlyContractTopupCard;

  @NonNull
  public final AppCompatTextView monthlyContractTopupText;

  @NonNull
  public final MaterialCardView refundCard;

  @NonNull
  public final AppCompatTextView refundText;

  @NonNull
  public final AppCompatTextView section;

  @NonNull
  public final MaterialCardView studentDiscountCard;

  @NonNull
  public final AppCompatTextView studentDiscountText;

  @NonNull
  public final AppCompatTextView subtitle;

  private CreditTopupBinding(@NonNull final NestedScrollView rootView,
      @NonNull final MaterialCardView creditValueTopupCard,
      @NonNull final AppCompatTextView creditValueTopupText,
      @NonNull final MaterialCardView discountCard, @NonNull final AppCompatTextView discountText,
      @NonNull final MaterialCardView monthlyContractTopupCard,
      @NonNull final AppCompatTextView monthlyContractTopupText,
      @NonNull final MaterialCardView refundCard, @NonNull final AppCompatTextView refundText,
      @NonNull final AppCompatTextView section,
      @NonNull final MaterialCardView studentDiscountCard,
      @NonNull final AppCompatTextView studentDiscountText,
      @NonNull final AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.creditValueTopupCard = creditValueTopupCard;
    this.creditValueTopupText = creditValueTopupText;
    this.discountCard = discountCard;
    this.discountText = discountText;
    this.monthlyContractTopupCard = monthlyContractTopupCard;
    this.monthlyContractTopupText = monthlyContractTopupText;
    this.refundCard = refundCard;
    this.refundText = refundText;
    this.section = section;
    this.studentDiscountCard = studentDiscountCard;
    this.studentDiscountText = studentDiscountText;
    this.subtitle = subtitle;
  }

  /**
   * Expects rootView to be the NestedScrollView at the top of the layout. Each child is cast to
   * its declared type, so a view of a different class with a matching id throws ClassCastException
   * at its own lookup.
   */
  @NonNull
  public static CreditTopupBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      // The resource entry is credit_value_topup_card_view while the field drops the _view suffix.
      // On failure the message uses the resource entry, not the field name.
      id = co.evmetec.sdk.ResourceIds.credit_value_topup_card_view;
      final MaterialCardView creditValueTopupCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (creditValueTopupCard == null) {
        break missingId;
      }

      // Cards and their texts are checked as pairs in this sequence, so a layout missing a whole
      // pair reports the card id, e.g. discount_card_view rather than discount_text.
      id = co.evmetec.sdk.ResourceIds.credit_value_topup_text;
      final AppCompatTextView creditValueTopupText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (creditValueTopupText == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.discount_card_view;
      final MaterialCardView discountCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (discountCard == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.discount_text;
      final AppCompatTextView discountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.monthly_contract_topup_card_view;
      final MaterialCardView monthlyContractTopupCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (monthlyContractTopupCard == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.monthly_contract_topup_text;
      final AppCompatTextView monthlyContractTopupText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (monthlyContractTopupText == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.refund_card_view;
      final MaterialCardView refundCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (refundCard == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.refund_text;
      final AppCompatTextView refundText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (refundText == null) {
        break missingId;
      }

      // findChildViewById searches below this root only, so generic ids such as section or
      // subtitle that appear in other layouts resolve here to this screen's own views.
      id = co.evmetec.sdk.ResourceIds.section;
      final AppCompatTextView section = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.student_discount_card_view;
      final MaterialCardView studentDiscountCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (studentDiscountCard == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.student_discount_text;
      final AppCompatTextView studentDiscountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (studentDiscountText == null) {
        break missingId;
      }

      // Subtitle is checked last, so a layout lacking only the subtitle performs eleven successful
      // lookups before failing.
      id = co.evmetec.sdk.ResourceIds.subtitle;
      final AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast to NestedScrollView happens only here, after all twelve lookups. A root of
      // another type throws ClassCastException rather than the missing-view NullPointerException.
      return new CreditTopupBinding((NestedScrollView) rootView, creditValueTopupCard,
          creditValueTopupText, discountCard, discountText, monthlyContractTopupCard,
          monthlyContractTopupText, refundCard, refundText, section, studentDiscountCard,
          studentDiscountText, subtitle);
    }
    // getResourceName throws Resources.NotFoundException for an id these Resources do not know,
    // and that exception would replace the intended missing-view message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
