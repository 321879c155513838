// Stand-in for Google Pay (com.google.android.gms.wallet, not served). Unpaid by default: isReadyToPay answers
// false and loadPaymentData fails, unless a test's own call sets a paying card with setPaidForTest(token json).
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    /** Status code of a refused payment (CommonStatusCodes.CANCELED). */
    static final int STATUS_REFUSED = 16;

    private static volatile String paidPaymentDataJson;

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** For tests: the next Google Pay payments succeed with this PaymentData JSON; null makes them unpaid again. */
    public static void setPaidForTest(String paymentDataJson) {
        paidPaymentDataJson = paymentDataJson;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(Boolean.valueOf(paidPaymentDataJson != null));
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = paidPaymentDataJson;
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(STATUS_REFUSED, "unpaid (Google Pay stand-in)")));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
