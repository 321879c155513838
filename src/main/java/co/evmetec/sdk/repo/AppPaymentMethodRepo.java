/*
 * Holds a payment method summary: whether one exists, the last four digits, and public credit
 * company and issuer URL fields that have no accessors.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class AppPaymentMethodRepo {
    public String creditCompany;
    private boolean hasPaymentMethod;
    public String issuerUrl;
    private String last4Digits;

    public String getLast4Digits() {
        return this.last4Digits;
    }

    /**
     * Uses a has- prefix instead of a getter and returns false until setHasPaymentMethod is
     * called.
     */
    public boolean hasPaymentMethod() {
        return this.hasPaymentMethod;
    }

    public void setHasPaymentMethod(boolean hasPaymentMethod) {
        this.hasPaymentMethod = hasPaymentMethod;
    }

    public void setLast4Digits(String str) {
        this.last4Digits = str;
    }
}
