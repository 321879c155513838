package co.evmetec.sdk;

import androidx.annotation.Keep;

/** Answer of HOMivaRaSdk.checkPaymentMethodSync(): is a saved card selected, is there any payment method. */
@Keep
public class RKPaymentCheck {
    public final boolean hasSavedCardSelected;
    public final boolean hasAnyPaymentMethod;

    public RKPaymentCheck(boolean hasSavedCardSelected, boolean hasAnyPaymentMethod) {
        this.hasSavedCardSelected = hasSavedCardSelected;
        this.hasAnyPaymentMethod = hasAnyPaymentMethod;
    }
}
