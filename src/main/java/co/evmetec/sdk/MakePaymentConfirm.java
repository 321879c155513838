package co.evmetec.sdk;

import androidx.annotation.Keep;

/**
 * Callback that receives the result of a payment attempt.
 */
@Keep
public interface MakePaymentConfirm {

    /**
     * Called with true if the payment succeeded, false otherwise.
     */
    void isMakePaymentSuccess(Boolean value);
}
