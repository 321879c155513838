/*
 * Holds typed references to a success screen's image and finish button, both found below a given
 * root view. The static bind method is the only way to build an instance. It looks up both
 * children and casts the root to LinearLayout. If either child is absent, it throws instead of
 * returning a partial object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

import com.google.android.material.button.MaterialButton;

public final class BusSuccessBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatImageView imgGifSuccessBus;

    @NonNull
    public final MaterialButton finishActionButton;

    private BusSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imgGifSuccessBus,
            @NonNull MaterialButton finishActionButton
    ) {
        this.root = rootView;
        this.imgGifSuccessBus = imgGifSuccessBus;
        this.finishActionButton = finishActionButton;
    }

    @NonNull
    public static BusSuccessBinding bind(@NonNull android.view.View rootView) {
        int id;
        // Each lookup stores its id in id and then leaves this block on a null result. After a
        // break, id therefore names the missing child. Reaching the return means both children
        // were found.
        missingId:
        {
            id = ResourceIds.img_gif_success_bus;
            AppCompatImageView imgGifSuccessBus = ViewBindings.findChildViewById(rootView, id);
            if (imgGifSuccessBus == null) {
                break missingId;
            }

            id = ResourceIds.rk_pre_paid_finish_action_done;
            MaterialButton finishActionButton = ViewBindings.findChildViewById(rootView, id);
            if (finishActionButton == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout. Any other root type fails here with a
            // ClassCastException, even after both children were found.
            return new BusSuccessBinding((LinearLayout) rootView, imgGifSuccessBus, finishActionButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
