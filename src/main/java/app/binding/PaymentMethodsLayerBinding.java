/*
 * Binds a ConstraintLayout root to two text views, a close image, an add-card container and a
 * RecyclerView. It exposes the root both through getRoot and through the public
 * paymentMethodsLayer field, which hold the same object. PurchaseLayerBinding calls bind on one of
 * its child views and keeps the result as a field, so a missing view here also ends that outer
 * bind. bind throws a NullPointerException with the resource name of the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.ResourceIds;

/**
 * (in xml: payment_layer_wrapper)
 */
public final class PaymentMethodsLayerBinding {

    /**
     * Holds the same object as paymentMethodsLayer, because bind passes the cast root for both
     * constructor arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView addCardButtonText;

    @NonNull
    public final AppCompatImageView imgPaymentLayerClose;

    /**
     * (in xml: payment_layer_add_card_button)
     */
    @NonNull
    public final LinearLayoutCompat paymentLayerAddCardButton;

    @NonNull
    public final AppCompatTextView paymentLayerCcTitle;

    /**
     * The root view itself.
     */
    @NonNull
    public final ConstraintLayout paymentMethodsLayer;

    @NonNull
    public final RecyclerView paymentMethodsLayerRecycler;

    private PaymentMethodsLayerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatTextView addCardButtonText,
        @NonNull AppCompatImageView imgPaymentLayerClose,
        @NonNull LinearLayoutCompat paymentLayerAddCardButton,
        @NonNull AppCompatTextView paymentLayerCcTitle,
        @NonNull ConstraintLayout paymentMethodsLayer,
        @NonNull RecyclerView paymentMethodsLayerRecycler
    ) {
        this.rootView = rootView;
        this.addCardButtonText = addCardButtonText;
        this.imgPaymentLayerClose = imgPaymentLayerClose;
        this.paymentLayerAddCardButton = paymentLayerAddCardButton;
        this.paymentLayerCcTitle = paymentLayerCcTitle;
        this.paymentMethodsLayer = paymentMethodsLayer;
        this.paymentMethodsLayerRecycler = paymentMethodsLayerRecycler;
    }

    /**
     * Returns the root, which is identical to the paymentMethodsLayer field.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentMethodsLayerBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.add_card_button_text;
        AppCompatTextView addCardButtonText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (addCardButtonText != null) {
            id = ResourceIds.img_payment_layer_close;
            AppCompatImageView imgPaymentLayerClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgPaymentLayerClose != null) {
                id = ResourceIds.payment_layer_add_card_button;
                LinearLayoutCompat paymentLayerAddCardButton = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                if (paymentLayerAddCardButton != null) {
                    id = ResourceIds.payment_layer_cc_title;
                    AppCompatTextView paymentLayerCcTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (paymentLayerCcTitle != null) {
                        // The root needs no lookup and is cast here, after the first four children
                        // are found and before the recycler lookup. A root of another type
                        // therefore throws ClassCastException at this point and never reaches the
                        // recycler check.
                        ConstraintLayout paymentMethodsLayer = (ConstraintLayout) rootView;
                        id = ResourceIds.payment_methods_layer_recycler;
                        RecyclerView paymentMethodsLayerRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (paymentMethodsLayerRecycler != null) {
                            // The cast root goes in as both rootView and paymentMethodsLayer, so
                            // the two fields point to one view.
                            return new PaymentMethodsLayerBinding(paymentMethodsLayer, addCardButtonText, imgPaymentLayerClose, paymentLayerAddCardButton, paymentLayerCcTitle, paymentMethodsLayer, paymentMethodsLayerRecycler);
                        }
                    }
                }
            }
        }
        // id holds the last ID tried. For example, if every view but the recycler exists, the
        // message carries the resource name of ResourceIds.payment_methods_layer_recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
