/*
 * Holds the payment-method data for the session: a saved card list, a saved-card selection flag
 * and an optional payment-methods info response. Once that response is set, it takes priority over
 * the saved cards.
 */
package co.evmetec.sdk.repo

import co.evmetec.sdk.AppPaymentMethodsInfoResponse
import co.evmetec.sdk.network.v1.CreditCardV1

internal class PaymentMethodState {
    @JvmField
    var savedCards: ArrayList<CreditCardV1>? = null
    @JvmField
    var hasSavedCardSelected = false
    /**
     * Stays null until setPaymentMethodsInfo is given a response. Passing null again sends both
     * queries back to the saved cards.
     */
    private var paymentMethodsInfo: AppPaymentMethodsInfoResponse? = null

    fun hasPaymentMethodsInfo():Boolean {
        return paymentMethodsInfo != null
    }

    fun setPaymentMethodsInfo(methods:AppPaymentMethodsInfoResponse?) {
        paymentMethodsInfo = methods
    }

    fun getLastFourDigits():String? {
        return if (hasPaymentMethodsInfo()) {
            paymentMethodsInfo?.items?.firstOrNull { it.isCreditCardNonGooglePay() }?.publicIdentifier
        } else {
            findDefaultCard()?.last4Digits
        }
    }

    fun hasAnyPaymentMethod():Boolean {
        if (hasPaymentMethodsInfo()) {
            if (paymentMethodsInfo?.isSuccess == true &&
                    paymentMethodsInfo?.items?.any { it.isCreditCardNonGooglePay() } == true) {
                return true
            }
        }
        // Reached when no info is loaded, or the info failed or has no non-Google Pay card item.
        // In that case any saved card counts.
        return (savedCards?.size ?: 0) > 0
    }

    private fun findDefaultCard(): CreditCardV1? {
        for (card in savedCards ?: return null) {
            if (card.isDefault())
                return card
        }

        return null
    }
}
