/*
 * Holds typed references to one contract row: an icon, a description, a map button and a price.
 * inflate builds the row from its layout and hands it to bind, which resolves the four children in
 * order and fails on the first missing one. getRoot returns the row's outer LinearLayoutCompat,
 * which callers add to a list or container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

public final class ContractItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView areaIcon;

  @NonNull
  public final AppCompatTextView areaDescription;

  @NonNull
  public final AppCompatImageButton areaMapButton;

  @NonNull
  public final AppCompatTextView price;

  private ContractItemBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatImageView areaIcon,
      @NonNull final AppCompatTextView areaDescription,
      @NonNull final AppCompatImageButton areaMapButton,
      @NonNull final AppCompatTextView price) {
    this.rootView = rootView;
    this.areaIcon = areaIcon;
    this.areaDescription = areaDescription;
    this.areaMapButton = areaMapButton;
    this.price = price;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContractItemBinding inflate(@NonNull final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the returned view is the row itself rather than the parent. The child is then
    // added explicitly below.
    final View root = inflater.inflate(co.evmetec.sdk.LayoutIds.horksdk_contract_store_contracts_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException. With false, a null parent is accepted and the row is simply returned
    // unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContractItemBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Example: if both contract_price and area_icon are absent, area_icon is checked first, so
        // the message names area_icon and the remaining lookups never run.
        missingId: {
      id = co.evmetec.sdk.ResourceIds.area_icon;
      final AppCompatImageView areaIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (areaIcon == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_area_description;
      final AppCompatTextView areaDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaDescription == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_area_map_button;
      final AppCompatImageButton areaMapButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (areaMapButton == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_price;
      final AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new ContractItemBinding((LinearLayoutCompat) rootView, areaIcon, areaDescription,
          areaMapButton, price);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
