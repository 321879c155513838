/*
 * Runs the compensation eligibility check and the compensation top-ups on the network executor,
 * posting a Boolean result to a fresh LiveData per call. Every top-up first asks the server for a
 * topup token through createTopupToken. It then registers a PendingTopup with that token through
 * setCardListener and closes the open transaction. The eligibility check caches its data, and the
 * app-payment discount path and the getters read that cache, so checkForWarCompensation has to
 * complete before them. Any exception ends the work with false posted.
 */
package co.evmetec.sdk.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMakePayment
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.network.v1.TopupTokenV1
import co.evmetec.sdk.network.v1.requests.CardDescriptionBody
import co.evmetec.sdk.network.v1.requests.CompensationRequestBody
import co.evmetec.sdk.network.v1.responses.CheckForCompensationEligibilityResponseBody
import co.evmetec.sdk.ui.common.HOCrashManager
import java.io.IOException
import java.lang.ref.WeakReference

internal class WarCompensationRepo(context:Context, private val dataRepository: DataRepository) {

    private val contextRef = WeakReference(context)
	private val logTag = "WarCompensation"
	/**
	 * Cleared at the start of every eligibility check, so a failed or data-less check leaves it
	 * null.
	 */
	private var eligibility:CheckForCompensationEligibilityResponseBody.Data? = null

    /**
     * Posts true only when the server returns status 0 with data. Auth failures, HTTP errors and
     * other status codes all become false here.
     */
    fun checkForWarCompensation():LiveData<Boolean> {
        DebugLog.debug(logTag, "checkForWarCompensationLD")

        val liveData = MutableLiveData<Boolean>()
        dataRepository.sdkConfig.networkIO.execute {
			try {
				val result = checkRefundEligibility()
				liveData.postValue(result)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
        }
	    return liveData
    }

    /**
     * Uses compensation type refund and registers topupOpType 1; the other top-ups register 0.
     */
    fun topupWithRefund():MutableLiveData<Boolean> {
        DebugLog.info(logTag, "compensationTopupWithRefund")

        val liveData = MutableLiveData<Boolean>()
		dataRepository.sdkConfig.networkIO.execute {

			try {
				val responseBody = createTopupToken(type = "refund")

				// A missing token posts false and returns before any listener is registered or
				// transaction closed.
				val topupToken = responseBody.topupToken ?: run {
					liveData.postValue(false)
					return@execute
				}

				// The listener gets the token plus the server's transactionCode before the open
				// transaction is closed.
				dataRepository.setCardListener(PendingTopup(topupToken = topupToken,
					topupOpType = 1).apply {
					transactionCode = responseBody.transactionCode
				})

				dataRepository.closeOpenTransaction()

				liveData.postValue(true)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
		}

		return liveData
    }

	fun topupWithStoredValue():MutableLiveData<Boolean> {
		DebugLog.info(logTag, "compensationTopupWithStoredValueLD")

		val liveData = MutableLiveData<Boolean>()
		dataRepository.sdkConfig.networkIO.execute {

			try {
				val responseBody = createTopupToken(type = "stored_value")

				val topupToken = responseBody.topupToken ?: run {
					liveData.postValue(false)
					return@execute
				}

				dataRepository.setCardListener(PendingTopup(topupToken = topupToken,
					topupOpType = 0).apply {
					transactionCode = responseBody.transactionCode
				})

				dataRepository.closeOpenTransaction()

				liveData.postValue(true)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
		}

		return liveData
	}

	/**
	 * Picks the local path when the repository reports a refund as available, otherwise the path
	 * that also makes an app payment.
	 */
	fun topupWithDiscount(validityStartText:String, contractId:String):MutableLiveData<Boolean> {
		DebugLog.info(logTag, "compensationTopupWithDiscount")

		if (dataRepository.isRefundAvailable())
			return topupWithDiscountLocalPayment(validityStartText, contractId)
		else
			return topupWithDiscountAppPayment(validityStartText, contractId)
	}

	private fun topupWithDiscountLocalPayment(validityStartText:String, contractId:String):MutableLiveData<Boolean> {
		DebugLog.debug(logTag, "compensationTopupWithDiscountLocalPayment")

		val liveData = MutableLiveData<Boolean>()
		dataRepository.sdkConfig.networkIO.execute {

			try {
				val responseBody = createTopupToken(
					validityStart = validityStartText,
					type = "discounted_contract",
					contractId = contractId
				)

				val topupToken = responseBody.topupToken ?: run {
					liveData.postValue(false)
					return@execute
				}

				dataRepository.setCardListener(PendingTopup(topupToken = topupToken,
					topupOpType = 0).apply {
					transactionCode = responseBody.transactionCode
				})

				dataRepository.closeOpenTransaction()

				liveData.postValue(true)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
		}

		return liveData
	}

	/**
	 * Unlike the other top-ups, this path checks its inputs on the calling thread. It posts false
	 * at once when contractId is not an integer or no eligibility data is cached.
	 */
	private fun topupWithDiscountAppPayment(validityStartText:String, contractId:String):MutableLiveData<Boolean> {
		DebugLog.debug(logTag, "compensationTopupWithDiscountAppPayment")

		val liveData = MutableLiveData<Boolean>()

		// With no card, this becomes the text "null" rather than a null value.
		val tagId = dataRepository.card?.tagId.toString()
		val predefinedContractId = contractId.toIntOrNull() ?: return liveData.apply { postValue(false) }
		val compensationAmount = getEligibility()?.compensationAmount ?: return liveData.apply { postValue(false) }

		dataRepository.sdkConfig.networkIO.execute {
			try {
				// Falls back to 0 when the card has no profile ids.
				var ktProfileInfoId = 0
				if ((dataRepository.card?.profileIds?.size ?: 0) > 0) {
					val p = dataRepository.card?.profileIds?.get(0)
					if (p != null) {
						ktProfileInfoId = p.id
					}
				}

				val userId = dataRepository.appVersion

				val responseBody = createTopupToken(
					validityStart = validityStartText,
					type = "discounted_contract",
					contractId = contractId
				)

				if (responseBody.topupToken == null) {
					liveData.postValue(false)
					return@execute
				}

				val contract = dataRepository.getContractById(predefinedContractId)
				// A contract without a predefined contract throws, and the catch below turns that
				// into false.
				val predefinedContractInt = contract.predefinedContract?.id ?: run {
					throw Exception("missing predefinedId")
				}

				// The amount is in whole units and the price in cents. For example, priceCents
				// 5000 and compensationAmount 12.5 give 5000 - 1250 = 3750.
				val rawPrice = contract.priceCents - compensationAmount.times(100)

				val oMakePayment = HOMakePayment(
					tagId,
					ktProfileInfoId,
					predefinedContractId,
					0.0,
					userId,
					false,
					false,
					false,
					responseBody.topupToken,
					rawPrice.toDouble(),
					validityStartText,
					predefinedContractInt,
					contract.ettb_id,
					contract.etta_id,
					contract.barCode,
					contract.passengerProfile.id,
					responseBody.operatorId,
					true
				)

				// Blocks on the network thread. If it throws, the listener, confirmation and
				// closing steps are skipped and false is posted.
				HOMivaRaSdkInternal.getInstance().syncMakePayment(oMakePayment)

				dataRepository.setCardListener(PendingTopup(topupToken = responseBody.topupToken,
					topupOpType = 0).apply {
					transactionCode = responseBody.transactionCode
				})

				// Only this path confirms with the SDK app, after the listener is set and before
				// the transaction closes.
				dataRepository.confirmSdkApp()

				dataRepository.closeOpenTransaction()

				liveData.postValue(true)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
		}

		return liveData
	}

	fun topupWithDays(validityStartText:String):MutableLiveData<Boolean> {
		DebugLog.info(logTag, "compensationTopupWithDaysLD")

		val liveData = MutableLiveData<Boolean>()
		dataRepository.sdkConfig.networkIO.execute {

			try {
				val responseBody = createTopupToken(
					validityStart = validityStartText,
					type = "days"
				)

				val topupToken = responseBody.topupToken ?: run {
					liveData.postValue(false)
					return@execute
				}

				dataRepository.setCardListener(PendingTopup(topupToken = topupToken,
					topupOpType = 0).apply {
					transactionCode = responseBody.transactionCode
				})

				dataRepository.closeOpenTransaction()

				liveData.postValue(true)
			} catch (e: Exception) {
				liveData.postValue(false)
			}
		}

		return liveData
	}

	/**
	 * Returns true for status 0 with data, and false for status 0 without data. Status 1 and HTTP
	 * 401 throw AuthException, status 2 throws with the bad params, and any other status is logged
	 * and thrown.
	 */
	private fun checkRefundEligibility():Boolean {
		eligibility = null

		try {
			val cardDesc = dataRepository.cardDesc ?: throw CheckForRefundEligibiltyException("cardDesc == null")

			val call = dataRepository.apiClient.api.checkForCompensationEligibility(CardDescriptionBody(cardDesc))
			val r = call.execute()
			val responseBody = r.body()
			if (!r.isSuccessful() || responseBody == null) {
				if (r.code() == 401) {
					throw AuthException()
				} else {
					throw CheckForRefundEligibiltyException("http response code:" + r.code())
				}
			} else {
				when (responseBody.status?.code) {
					0 -> {
						val data = responseBody.data
						eligibility = data

						return data != null
					}
					1 -> {
						throw AuthException()
					}
					2 -> {
						throw CheckForRefundEligibiltyException(responseBody.badParams)
					}
					else -> {
						val msg = String.format("checkForRefundEligibilitySync:%s", responseBody.status?.message)

						HOCrashManager.getInstance().log(0, logTag, msg)
						DebugLog.error(logTag, msg)

						throw CheckForRefundEligibiltyException()
					}
				}
			}
		} catch (ioe: IOException) {
			// Only IOException is wrapped here; the exceptions thrown above pass through
			// unchanged.
			throw CheckForRefundEligibiltyException(ioe)
		}
	}

	/**
	 * Every optional argument defaults to null. Callers here pass only type, validityStart and
	 * contractId.
	 */
	private fun createTopupToken(
		type:String,
		validityStart:String? = null,
		contractId: String? = null,
		cashTransaction:Boolean? = null,
		ccToken:String? = null,
		ccExpDate:String? = null,
		ccCreditCompany:String? = null,
		pinCode:String? = null,
		posCreditTransaction:Boolean? = null
	):TopupTokenV1 {

		// Both card values are checked before any request is sent, so a missing one throws without
		// network traffic.
		val cardDesc = dataRepository.cardDesc ?: throw CheckForRefundEligibiltyException("cardDesc == null")
		val cardDump = dataRepository.cardDump ?: throw CheckForRefundEligibiltyException("cardDump == null")

		val call = dataRepository.apiClient.api.compensationTopup(CompensationRequestBody(compensationType = type,
			validityStart = validityStart,
			contractId = contractId,
			cardDesc = cardDesc,
			evmeTecCardDump = cardDump,
			cashTransaction = cashTransaction,
			ccToken = ccToken,
			ccExpDate = ccExpDate,
			ccCreditCompany = ccCreditCompany,
			pinCode = pinCode,
			posCreditTransaction = posCreditTransaction))

		val r = call.execute()

		// 401 is checked before isSuccessful, so it always surfaces as AuthException rather than a
		// token error.
		if (r.code() == 401) {
			throw AuthException()
		} else if (!r.isSuccessful()) {
			throw MivaraCreateTokenException("http response code ${r.code()}")
		} else {
			val responseBody = r.body()
				?: throw MivaraCreateTokenException("responseBody == null")
			val status = responseBody.status
				?: throw MivaraCreateTokenException("responseBody.status == null")
			// Status 0 returns the data, status 1 is treated as an auth failure, and any other
			// status is logged to the crash manager and thrown.
			when (status.code) {
				0 -> {
					return responseBody.data
						?: throw MivaraCreateTokenException("topupToken == null")
				}
				1 -> {
					throw AuthException()
				}
				else -> {
					val errorMsg =
						"buyContractRequest:mivaRaKeyResponse:${responseBody.status?.message}"

					HOCrashManager.getInstance().log(0, logTag, errorMsg)
					DebugLog.error(logTag, errorMsg)

					throw MivaraCreateTokenException(errorMsg)
				}
			}
		}
	}

	fun getEligibility():CheckForCompensationEligibilityResponseBody.Data? {
		return eligibility
	}

	/**
	 * Returns the cached compensationAmount unchanged, without any percent conversion, or null
	 * when no eligibility is cached.
	 */
	fun getDiscountPercent():Double? {
		val eli = getEligibility()
		return eli?.compensationAmount
	}
}
