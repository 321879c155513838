/*
 * Binds a RelativeLayout root to seven required descendants found by resource ID, among them an
 * EditText, a TextInputLayout, a progress animation view, a CoordinatorLayout and a FrameLayout.
 * bind resolves them in a fixed nested order and calls the private constructor only when every one
 * is non-null, so callers reading the public fields never see null. The first missing view ends
 * binding with a NullPointerException carrying that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import co.evmetec.sdk.HOProgressAnimationView;
import co.evmetec.sdk.ResourceIds;

import com.google.android.material.textfield.TextInputLayout;

public final class IdNumberBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayoutCompat dummyLayout;

    @NonNull
    public final EditText idNumberEdit;

    @NonNull
    public final TextInputLayout idNumberLayout;

    @NonNull
    public final HOProgressAnimationView progress;

    @NonNull
    public final CoordinatorLayout rkCardContentCoordinatorLayout;

    @NonNull
    public final FrameLayout sendForConfirmation;

    @NonNull
    public final AppCompatTextView studentRenewalExplanation;

    private IdNumberBinding(
        @NonNull RelativeLayout rootView,
        @NonNull LinearLayoutCompat dummyLayout,
        @NonNull EditText idNumberEdit,
        @NonNull TextInputLayout idNumberLayout,
        @NonNull HOProgressAnimationView progress,
        @NonNull CoordinatorLayout rkCardContentCoordinatorLayout,
        @NonNull FrameLayout sendForConfirmation,
        @NonNull AppCompatTextView studentRenewalExplanation
    ) {
        this.rootView = rootView;
        this.dummyLayout = dummyLayout;
        this.idNumberEdit = idNumberEdit;
        this.idNumberLayout = idNumberLayout;
        this.progress = progress;
        this.rkCardContentCoordinatorLayout = rkCardContentCoordinatorLayout;
        this.sendForConfirmation = sendForConfirmation;
        this.studentRenewalExplanation = studentRenewalExplanation;
    }

    @NonNull
    public static IdNumberBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.dummy_layout;
        LinearLayoutCompat dummyLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
        if (dummyLayout != null) {
            // The EditText is looked up under ResourceIds.id_number. The next step uses
            // ResourceIds.id_number_layout for the TextInputLayout.
            id = ResourceIds.id_number;
            EditText idNumberEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (idNumberEdit != null) {
                id = ResourceIds.id_number_layout;
                TextInputLayout idNumberLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (idNumberLayout != null) {
                    // ContractsListBinding and PurchaseLayerBinding use the same
                    // ResourceIds.progress constant, but each search is limited to the subtree of
                    // the root it was given. Here the result is cast to HOProgressAnimationView.
                    id = ResourceIds.progress;
                    HOProgressAnimationView progress = (HOProgressAnimationView) ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        id = ResourceIds.rk_card_content_coordinatorLayout;
                        CoordinatorLayout rkCardContentCoordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                        if (rkCardContentCoordinatorLayout != null) {
                            id = ResourceIds.send_for_confirmation;
                            FrameLayout sendForConfirmation = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (sendForConfirmation != null) {
                                id = ResourceIds.student_renewal_explanation;
                                AppCompatTextView studentRenewalExplanation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (studentRenewalExplanation != null) {
                                    // This is the only place an instance is built. The root must
                                    // be a RelativeLayout or the cast throws ClassCastException.
                                    return new IdNumberBinding((RelativeLayout) rootView, dummyLayout, idNumberEdit, idNumberLayout, progress, rkCardContentCoordinatorLayout, sendForConfirmation, studentRenewalExplanation);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id keeps the last ID tried. If five views are found and the FrameLayout is absent, the
        // message names ResourceIds.send_for_confirmation. getResourceName itself throws
        // Resources.NotFoundException if the ID is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
