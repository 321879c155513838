/*
 * Wraps an app bar root and its toolbar child so callers get a typed toolbar reference from one
 * lookup. bind resolves the toolbar by id and then casts the root. If the toolbar is absent, it
 * throws a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppBarBinding {
  @NonNull
  private final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppBarBinding(@NonNull final AppBarLayout rootView, @NonNull final MaterialToolbar toolbar) {
    this.appBarLayout = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull final View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
      id = co.evmetec.sdk.ResourceIds.toolbar;
      final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so the message names exactly which
    // id was absent rather than a bare number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
