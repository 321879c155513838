/*
 * Binds five views under a RelativeLayout root: a plain View, two text views, an image view and a
 * MovingCard. bind searches them in the order the fields are declared and throws on the first
 * absent id. Once all five exist, it casts the root and calls the private constructor. The fields
 * are public and final, so callers read the views directly but cannot reassign them.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.MovingCard;
import co.evmetec.sdk.ResourceIds;

public final class MovingCardBinding3 {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final View aboutDevice;

    @NonNull
    public final AppCompatTextView cancelAndRefundAction;

    @NonNull
    public final MovingCard movingCard;

    @NonNull
    public final AppCompatImageView movingMivara;

    @NonNull
    public final AppCompatTextView subtitle;

    private MovingCardBinding3(@NonNull RelativeLayout rootView,
            @NonNull View aboutDevice,
            @NonNull AppCompatTextView cancelAndRefundAction,
            @NonNull MovingCard movingCard,
            @NonNull AppCompatImageView movingMivara,
            @NonNull AppCompatTextView subtitle
    ) {
        this.root = rootView;
        this.aboutDevice = aboutDevice;
        this.cancelAndRefundAction = cancelAndRefundAction;
        this.movingCard = movingCard;
        this.movingMivara = movingMivara;
        this.subtitle = subtitle;
    }

    @NonNull
    public static MovingCardBinding3 bind(@NonNull android.view.View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.aboutDevice;
            // aboutDevice is kept as a plain View, so a view of any class with this id satisfies
            // the lookup. The other four locals narrow the type and fail with a ClassCastException
            // on a mismatch.
            View aboutDevice = ViewBindings.findChildViewById(rootView, id);
            if (aboutDevice == null) {
                break missingId;
            }

            id = ResourceIds.cancelAndRefundAction;
            AppCompatTextView cancelAndRefundAction = ViewBindings.findChildViewById(rootView, id);
            if (cancelAndRefundAction == null) {
                break missingId;
            }

            id = ResourceIds.moving_card;
            // The view inflated under moving_card must be a MovingCard or a subclass of it for
            // this assignment to succeed.
            MovingCard movingCard = ViewBindings.findChildViewById(rootView, id);
            if (movingCard == null) {
                break missingId;
            }

            id = ResourceIds.moving_mivara;
            AppCompatImageView movingMivara = ViewBindings.findChildViewById(rootView, id);
            if (movingMivara == null) {
                break missingId;
            }

            id = ResourceIds.subtitle;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new MovingCardBinding3((RelativeLayout) rootView, aboutDevice, cancelAndRefundAction,
                    movingCard, movingMivara, subtitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
