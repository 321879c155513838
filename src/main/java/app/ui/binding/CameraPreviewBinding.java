/*
 * Binds the camera preview layout: a ConstraintLayout root holding a PreviewView viewfinder, an
 * image view, capture and camera-flip buttons, and approve and retry buttons in their own
 * containers. bind is the only entry point. It looks up each required child by id in a fixed order
 * and builds an instance with final fields only when all eight are found. A single missing child
 * stops the lookup with a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.profile.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class CameraPreviewBinding {
    @NonNull
    public final LinearLayoutCompat approveRetryButtons;
    @NonNull
    public final MaterialButton buttonApprove;
    @NonNull
    public final MaterialButton buttonRetry;
    @NonNull
    public final LinearLayoutCompat cameraControls;
    @NonNull
    public final MaterialButton flipCamera;
    @NonNull
    public final MaterialButton imageCaptureButton;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView uploadedImageView;
    @NonNull
    public final PreviewView viewFinder;

    /**
     * Parameter order must match the argument order in bind. Four parameters are MaterialButton
     * and two are LinearLayoutCompat, so swapping two of the same type still compiles but wires
     * the wrong view to a field.
     */
    private CameraPreviewBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2, @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull MaterialButton materialButton3, @NonNull MaterialButton materialButton4, @NonNull AppCompatImageView appCompatImageView, @NonNull PreviewView previewView) {
        this.rootView = constraintLayout;
        this.approveRetryButtons = linearLayoutCompat;
        this.buttonApprove = materialButton;
        this.buttonRetry = materialButton2;
        this.cameraControls = linearLayoutCompat2;
        this.flipCamera = materialButton3;
        this.imageCaptureButton = materialButton4;
        this.uploadedImageView = appCompatImageView;
        this.viewFinder = previewView;
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so when one comes back null it still holds the id
        // that failed; if button_retry is missing, for example, the throw below reports
        // button_retry's resource name. Children are checked top to bottom, so when several are
        // missing only the first in this order is named.
        int id = ViewIds.approve_retry_buttons;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
        if (linearLayoutCompat != null) {
            id = ViewIds.button_approve;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = ViewIds.button_retry;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (materialButton2 != null) {
                    id = ViewIds.camera_controls;
                    LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                    if (linearLayoutCompat2 != null) {
                        id = ViewIds.flipCamera;
                        MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                        if (materialButton3 != null) {
                            id = ViewIds.image_capture_button;
                            MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                            if (materialButton4 != null) {
                                id = ViewIds.uploaded_image_view;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (appCompatImageView != null) {
                                    id = ViewIds.viewFinder;
                                    PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view, id);
                                    if (previewView != null) {
                                        // The root itself is cast here, so a root that is not a
                                        // ConstraintLayout fails with a ClassCastException rather
                                        // than the missing-view error.
                                        return new CameraPreviewBinding((ConstraintLayout) view, linearLayoutCompat, materialButton, materialButton2, linearLayoutCompat2, materialButton3, materialButton4, appCompatImageView, previewView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failing branch falls through the nested ifs to this line, whichever lookup
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
