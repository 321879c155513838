package co.evmetec.sdk;

import android.content.Intent;

import androidx.annotation.Keep;

/**
 * Receives the result of the Google Pay activity.
 */
@Keep
public interface RKSDKGooglePayActivityResult {
    /**
     * Must not clash with other request codes handled by the same activity.
     */
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    void onGooglePayActivityResult(int requestCode, Intent data);
}
