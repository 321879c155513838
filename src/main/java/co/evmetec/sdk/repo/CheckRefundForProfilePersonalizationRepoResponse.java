/*
 * Result of a refund check for profile personalization: whether the call succeeded, whether a
 * refund is due, and its amount in cents.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class CheckRefundForProfilePersonalizationRepoResponse {
    public boolean isSuccessful;
    public int refundCents;
    public boolean refundEligible;

    /**
     * Reports eligibility alone; refundCents and isSuccessful are not consulted.
     */
    public boolean hasRefund() {
        return this.refundEligible;
    }
}
