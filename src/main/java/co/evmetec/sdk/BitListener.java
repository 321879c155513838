/*
 * Callback the SDK invokes when a Bit payment is approved.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public interface BitListener {
    void onBitPaymentApproved();
}
