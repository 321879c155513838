/*
 * Binds a MovingCard root to two required descendants found by resource ID. It throws a
 * NullPointerException with the resource name of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.MovingCard;
import co.evmetec.sdk.ResourceIds;

public final class MovingCardBinding2 {

    @NonNull
    private final MovingCard rootView;

    /**
     * (in xml: rk_read_aboutDevice)
     */
    @NonNull
    public final View rkReadAboutDevice;

    @NonNull
    public final ImageView rkReadMovingMivara;

    private MovingCardBinding2(
        @NonNull MovingCard rootView,
        @NonNull View rkReadAboutDevice,
        @NonNull ImageView rkReadMovingMivara
    ) {
        this.rootView = rootView;
        this.rkReadAboutDevice = rkReadAboutDevice;
        this.rkReadMovingMivara = rkReadMovingMivara;
    }

    @NonNull
    public static MovingCardBinding2 bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.rk_read_aboutDevice;
        // This view is kept as a plain View with no cast, so any view type under this ID is
        // accepted. Only the second view must be an ImageView.
        View rkReadAboutDevice = ViewBindings.findChildViewById(rootView, id);
        if (rkReadAboutDevice != null) {
            id = ResourceIds.rk_read_moving_mivara;
            ImageView rkReadMovingMivara = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rkReadMovingMivara != null) {
                // The root itself must be a MovingCard, or this cast throws ClassCastException.
                return new MovingCardBinding2((MovingCard) rootView, rkReadAboutDevice, rkReadMovingMivara);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
