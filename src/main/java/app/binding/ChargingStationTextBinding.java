/*
 * Wraps a layout whose root is itself its only text view. inflate builds that view and passes it
 * to bind, which casts it instead of searching for children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

public final class ChargingStationTextBinding {
  @NonNull
  private final MaterialTextView root;

  @NonNull
  public final MaterialTextView text;

  private ChargingStationTextBinding(@NonNull MaterialTextView root,
      @NonNull MaterialTextView text) {
    this.root = root;
    this.text = text;
  }

  @NonNull
  public MaterialTextView getRoot() {
    return root;
  }

  @NonNull
  public static ChargingStationTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(co.evmetec.sdk.LayoutIds.horksdk_item_charging_station_text, parent, false);
    // A null parent works only while attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingStationTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and root are the same object, and a root that is not a MaterialTextView throws
    // ClassCastException here.
    MaterialTextView text = (MaterialTextView) rootView;

    return new ChargingStationTextBinding((MaterialTextView) rootView, text);
  }
}
