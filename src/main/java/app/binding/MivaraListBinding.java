/*
 * Binds a FrameLayout-rooted layout to a white-background progress animation and a ListView. bind
 * returns a binding only if both are found, and otherwise throws a NullPointerException naming the
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import co.evmetec.sdk.HOProgressAnimationViewWhiteBackground;
import co.evmetec.sdk.ResourceIds;

public final class MivaraListBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final HOProgressAnimationViewWhiteBackground progress;

    /**
     * A plain android.widget.ListView, found under ResourceIds.mivaraList.
     */
    @NonNull
    public final ListView mivaraList;

    private MivaraListBinding(
        @NonNull FrameLayout frameLayout,
        @NonNull HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground,
        @NonNull ListView listView) {
        this.rootView = frameLayout;
        this.progress = hOProgressAnimationViewWhiteBackground;
        this.mivaraList = listView;
    }

    /**
     * The progress view is checked first, so when both children are missing, the progress id is
     * the one reported.
     */
    @NonNull
    public static MivaraListBinding bind(@NonNull View view) {
        String name;
        int i = ResourceIds.progress;
        HOProgressAnimationViewWhiteBackground hOProgressAnimationViewWhiteBackground = (HOProgressAnimationViewWhiteBackground) ViewBindings
                .findChildViewById(view, i);
        if (hOProgressAnimationViewWhiteBackground != null) {
            i = ResourceIds.mivaraList;
            ListView listView = (ListView)
                    ViewBindings.findChildViewById(view, i);
            if (listView != null) {
                return new MivaraListBinding((FrameLayout) view,
                        hOProgressAnimationViewWhiteBackground, listView);
            }
        }
        // getResourceName turns the failed id in i into its resource name for the message. It
        // throws Resources.NotFoundException if the id cannot be resolved.
        name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
