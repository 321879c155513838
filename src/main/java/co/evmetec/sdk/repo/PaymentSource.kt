/*
 * Contract for a payment backend: it reports card and Google Pay state, starts payments and amount
 * checks as LiveData, and names its two methods by the fixed default strings below.
 */
package co.evmetec.sdk.repo

import androidx.lifecycle.LiveData
import co.evmetec.sdk.AppPaymentMethodsInfoResponse

interface PaymentSource {

	fun getLastTransactionId():Long?
	fun getCardLabel(): String?
	fun isGooglePaySupported(): Boolean
	fun startPayment(googlePayPurchase: GooglePayPurchaseMivara): LiveData<ProfileInfo>
	fun checkPaymentAmount(purchaseAmount:Double):LiveData<Boolean>
	fun setGooglePayEnabled(enabled:Boolean)
	fun getPaymentMethodInfo():AppPaymentMethodsInfoResponse.PaymentMethodInfo?
	fun setCardToken(cardToken:String?)
	fun isReady():Boolean
	fun reset()
	fun isDefaultSelected():Boolean

	fun getCreditCardMethodName():String {
		return "creditCard"
	}

	fun getGooglePayMethodName():String {
		return "googlePay"
	}
}
