/*
 * Binds one row of a contract store list: an area icon, a description, a map button and a price
 * under a LinearLayoutCompat root. inflate creates the row from its layout and defers to bind.
 * bind resolves the four children in order and throws with the resource name of the first one
 * absent. Once bind returns, callers read the public fields directly, since none of them can be
 * null.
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

public final class ContractStoreItemBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final AppCompatImageView areaIcon;

  @NonNull
  public final AppCompatTextView areaDescription;

  @NonNull
  public final AppCompatImageButton areaMapButton;

  @NonNull
  public final AppCompatTextView contractPrice;

  private ContractStoreItemBinding(@NonNull LinearLayoutCompat root,
      @NonNull AppCompatImageView areaIcon, @NonNull AppCompatTextView areaDescription,
      @NonNull AppCompatImageButton areaMapButton, @NonNull AppCompatTextView contractPrice) {
    this.root = root;
    this.areaIcon = areaIcon;
    this.areaDescription = areaDescription;
    this.areaMapButton = areaMapButton;
    this.contractPrice = contractPrice;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ContractStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the row root rather
    // than parent, which is what bind expects. Attaching is then done by hand.
    View root = inflater.inflate(co.evmetec.sdk.LayoutIds.horksdk_preorder_contract_store_contracts_item, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContractStoreItemBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = co.evmetec.sdk.ResourceIds.area_icon;
      // A view found under this id but of another class fails the cast with ClassCastException
      // rather than reaching the null check.
      AppCompatImageView areaIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (areaIcon == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_area_description;
      AppCompatTextView areaDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaDescription == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_area_map_button;
      AppCompatImageButton areaMapButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (areaMapButton == null) {
        break missingId;
      }

      id = co.evmetec.sdk.ResourceIds.contract_price;
      AppCompatTextView contractPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (contractPrice == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast requires the inflated layout's
      // root to be a LinearLayoutCompat.
      return new ContractStoreItemBinding((LinearLayoutCompat) rootView, areaIcon, areaDescription,
          areaMapButton, contractPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
