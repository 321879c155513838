/*
 * A view binding for a layout that contains a ListView. bind looks the list up by resource id and
 * keeps it together with the root view.
 */
package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

public final class CollectionObjectBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ListView list;

    /**
     * Private, so instances come only from bind, after the list is found.
     */
    private CollectionObjectBinding(@NonNull View rootView, @NonNull ListView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectionObjectBinding bind(@NonNull View rootView) {
        int id = ResourceIds.list;
        ListView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            // A missing list fails at once, and the message names the expected resource.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new CollectionObjectBinding(rootView, list);
    }
}
