/*
 * Binds a settings layout with a root of any view type to its optional link view; a missing link
 * gives null rather than an exception, since findViewById searches the whole tree.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.evmetec.sdk.R;

public final class BnbSettingsBinding {
    @NonNull
    private final View rootView;

    @Nullable
    public final View link;

    private BnbSettingsBinding(@NonNull View rootView, @Nullable View link) {
        this.rootView = rootView;
        this.link = link;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BnbSettingsBinding bind(@NonNull View rootView) {
        View link = rootView.findViewById(R.id.link);
        return new BnbSettingsBinding(rootView, link);
    }
}
