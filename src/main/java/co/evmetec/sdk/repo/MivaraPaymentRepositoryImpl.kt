/*
 * Keeps the payment options for a card top-up, stores the chosen default payment method in
 * preferences, and runs contract purchases on the network executor. checkPaymentAmount fills
 * cachedPaymentMethodsInfo in the background. isReady, getPaymentMethodInfo, isGooglePaySupported
 * and getLastTransactionId all read that cache, so they return null or false until a fetch has
 * completed. startPayment first gets a top-up token through createMivaraChargeToken, then records
 * a pending top-up, calls syncMakePayment, confirms and closes the open transaction. Each failure
 * along that path becomes a coded ProfileInfo posted to the returned LiveData.
 */
package co.evmetec.sdk.repo

import retrofit2.Call
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.evmetec.sdk.AnalyticsEvents
import co.evmetec.sdk.AppExecutors
import co.evmetec.sdk.AppPaymentMethodsInfoResponse
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMakePayment
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.MakePaymentException
import co.evmetec.sdk.adapters.ContractAdapter
import co.evmetec.sdk.hravkav.OpenTransaction
import co.evmetec.sdk.network.v1.BuyContractRequestBody
import co.evmetec.sdk.network.v1.TopupTokenV1
import co.evmetec.sdk.network.v1.models.ChargingStatus
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody
import co.evmetec.sdk.ui.common.HOCrashManager
import java.io.IOException
import java.util.Locale

/**
 * Backs PaymentSource with DataRepository, which supplies preferences, the card, the API client
 * and the executors; the cache and forcedOption live only in memory.
 */
internal class MivaraPaymentRepositoryImpl(
    private val context: Context,
    private val dataRepository: DataRepository,
) : PaymentSource {

    /**
     * Picks the stored default method. If a usable Google Pay entry is cached, Google Pay always
     * wins. Otherwise an already stored label is kept. With no label, the credit card method is
     * stored when isGooglePaySupported is true, meaning a usable non-Google-Pay credit card is
     * cached, and Google Pay is stored when it is false.
     */
    override fun reset() {
        if (isReady()) {
            setCardToken(getGooglePayMethodName())
            return
        }

        if (getCardLabel() != null) {
            return
        }

        if (isGooglePaySupported()) {
            setCardToken(getCreditCardMethodName())
        } else {
            setCardToken(getGooglePayMethodName())
        }
    }

    /**
     * apply writes asynchronously. Per SharedPreferences, a null token removes the key, so
     * getCardLabel then returns null again.
     */
    override fun setCardToken(token: String?) {
        dataRepository.preferences.edit().putString(DEFAULT_PAYMENT_METHOD_OPTION_KEY, token).apply()
    }

    override fun getCardLabel(): String? =
        dataRepository.preferences.getString(DEFAULT_PAYMENT_METHOD_OPTION_KEY, null)

    /**
     * Reflects only the last setGooglePayEnabled call on this instance; it is not persisted and
     * starts as false.
     */
    override fun isDefaultSelected(): Boolean {
        return forcedOption
    }

    private var forcedOption: Boolean = false

    /**
     * True only when the cache holds a usable credit card that is not Google Pay.
     */
    override fun isGooglePaySupported(): Boolean {
        return findNonGooglePayCreditCard() != null
    }

    /**
     * Returns at once; the Boolean is posted later from the network thread, true only if a payment
     * methods response was fetched.
     */
    override fun checkPaymentAmount(amount: Double): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        executorService.networkIO.execute {
            postPaymentMethodsInfo(result, this, amount)
        }
        return result
    }

    /**
     * Null until a fetch completes, and cleared at the start of each fetch, so a failed fetch
     * leaves it null.
     */
    private var cachedPaymentMethodsInfo: AppPaymentMethodsInfoResponse? = null

    /**
     * Returns the first item whose isCreditCardRaw and isUsable are both true; a null flag counts
     * as false.
     */
    override fun getPaymentMethodInfo(): AppPaymentMethodsInfoResponse.PaymentMethodInfo? {
        val response = cachedPaymentMethodsInfo
        return response?.items?.find {
            it.isCreditCardRaw == true && it.isUsable == true
        }
    }

    override fun setGooglePayEnabled(enabled: Boolean) {
        forcedOption = enabled
    }

    override fun isReady(): Boolean {
        return getGooglePayPaymentMethodInfo() != null
    }

    /**
     * Sums the amounts of coupon items, with a null amount counted as 0. For example, amounts 500,
     * null and 200 give 700. With no coupons the result is 0; with no cache it is null.
     */
    override fun getLastTransactionId(): Long? {
        return cachedPaymentMethodsInfo?.items?.filter {
            it.isCoupon
        }?.fold(0L) { sum, transaction ->
            sum + (transaction.amount ?: 0L)
        }
    }

    /**
     * All work runs on the network executor, and the outcome arrives through the returned
     * LiveData.
     */
    override fun startPayment(purchaseMivaraWithGooglePay: GooglePayPurchaseMivara): LiveData<ProfileInfo> {
        DebugLog.info(TAG, "buyMivaraWithGooglePayAndPapi")
        val result = MutableLiveData<ProfileInfo>()
        val contract = purchaseMivaraWithGooglePay.contract
        executorService.networkIO.execute {
            // buy product
            try {
                // With no card or tag id the task just ends, and the LiveData never receives a
                // value.
                val hMivaraCard = dataRepository.card ?: return@execute
                val tagId: Long = hMivaraCard.tagId ?: return@execute

                // Falls back to profile id 0 when the card has no profiles.
                val passageProfileId = hMivaraCard.profileIds?.firstOrNull()?.id ?: 0
                val hoUserId = dataRepository.appVersion
                val useGooglePay = false
                val refundDate = purchaseMivaraWithGooglePay.refundDate ?: 0L
                val shortAccountId = dataRepository.cardStatus?.shortAccountId

                val topupTokenResponseBody = createMivaraChargeToken(purchaseMivaraWithGooglePay)
                val discount =
                    if (purchaseMivaraWithGooglePay.hasDiscount()) 13 else 4
                // The pending top-up is stored before the payment call, so it is already in place
                // if syncMakePayment throws.
                dataRepository.setCardListener(PendingTopup(
                    topupTokenResponseBody.topupToken,
                    0,
                    purchaseMivaraWithGooglePay.contract.id,
                    discount,
                    topupTokenResponseBody.operatorId,
                    purchaseMivaraWithGooglePay.price
                ))

                val hoMakePayment = HOMakePayment(
                    tagId.toString(),
                    passageProfileId,
                    contract.id,
                    refundDate.toDouble(),
                    hoUserId,
                    useGooglePay,
                    purchaseMivaraWithGooglePay.hasDiscount(),
                    false,
                    topupTokenResponseBody.topupToken,
                    purchaseMivaraWithGooglePay.price.toDouble(),
                    purchaseMivaraWithGooglePay.formatDate(),
                    contract.predefinedContract.id,
                    contract.ettb_id,
                    contract.etta_id,
                    contract.barCode,
                    contract.passengerProfile.id,
                    topupTokenResponseBody.operatorId,
                    false
                )
                hoMakePayment.shortAccountId = shortAccountId
                hoMakePayment.googlePayIntent = purchaseMivaraWithGooglePay.googlePayIntent
                // Blocks this worker thread until the payment finishes or throws one of the
                // exceptions handled below.
                HOMivaRaSdkInternal.getInstance()
                    .syncMakePayment(hoMakePayment)
                // Confirmation and closing the open transaction happen only after a successful
                // payment; an empty ProfileInfo is then posted.
                dataRepository.confirmSdkApp()
                dataRepository.closeOpenTransaction()
                result.postValue(ProfileInfo())
            } catch (mivaraCreateTokenException: MivaraCreateTokenException) {
                result.postValue(
                    ProfileInfo(
                        2,
                        mivaraCreateTokenException.message
                    )
                )
            } catch (creditCardChargeException: CreditCardChargeException) {
                // A missing subCode counts as 0. Only subCode 4 maps to 31; every other value maps
                // to 5.
                val subCode = creditCardChargeException.subCode ?: 0
                if (subCode == 4) {
                    result.postValue(
                        ProfileInfo(
                            31,
                            creditCardChargeException.message
                        )
                    )
                } else {
                    // CC charging failed
                    result.postValue(
                        ProfileInfo(
                            5,
                            creditCardChargeException.message
                        )
                    )
                }
            } catch (authException: AuthException) {
                // Nothing is posted to result here; the repository's refreshing flag is raised
                // instead.
                DebugLog.warnWithThrowableOnly(TAG, authException)
                dataRepository.observeRefreshing().postValue(true)
            } catch (contractNotFoundException: RavkKavContractNotFoundException) {
                result.postValue(ProfileInfo(11))
            } catch (mivaRaContractInvalidDatesException: RavkKavContractInvalidDatesException) {
                result.postValue(ProfileInfo(46))
            } catch (creditCardMaxUsageExceededException: CreditCardMaxUsageExceededException) {
                result.postValue(
                    ProfileInfo(
                        12,
                        creditCardMaxUsageExceededException.message
                    )
                )
            } catch (confirmSdkAppException: ConfirmSdkAppException) {
                result.postValue(
                    ProfileInfo(
                        41,
                        confirmSdkAppException.message
                    )
                )
            } catch (ignored: OpenTransaction.OpenTransactionException) {
                // This branch also posts nothing to result; the failure is reported through the
                // contract status.
                dataRepository.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.code, null)
            } catch (makePaymentException: MakePaymentException) {
                result.postValue(
                    ProfileInfo(
                        3,
                        makePaymentException.message
                    )
                )
            }
        }
        return result
    }

    /**
     * Builds a buy-contract request from the card and the purchase, runs it synchronously and maps
     * the server status to a token or a specific exception.
     */
    private fun createMivaraChargeToken(purchaseMivaraWithGooglePay: GooglePayPurchaseMivara): TopupTokenV1 {
        DebugLog.info(TAG, "createMivaraChargeToken")
        val hMivaraCard =
            dataRepository.card ?: throw MivaraCreateTokenException("hMivaraCard == null")
        val tagId =
            hMivaraCard.tagId ?: throw MivaraCreateTokenException("hMivaraCard.getTagId() == null")
        val count = purchaseMivaraWithGooglePay.kind
        val couponCode = purchaseMivaraWithGooglePay.discount
        val contractI = purchaseMivaraWithGooglePay.contract
        val startDateStr2 = purchaseMivaraWithGooglePay.formatDate()
        val holderNumber = hMivaraCard.holderNumber
        val requestBodyBuilder = BuyContractRequestBody.RequestBuilder()
            .setContractId(contractI.id)
            .setCardSerial(tagId)
            .setNumberOfPayments(count)
            .setCardDump(dataRepository.cardDump)
            .setMivaraCardStatus(dataRepository.cardStatus)

        // The override is sent only when it is positive and the contract has etta_id 6 and ettb_id
        // 5. An override of 0, or any other contract, keeps the server price.
        purchaseMivaraWithGooglePay.priceOverride
            ?.takeIf { it > 0 && contractI.etta_id == 6 && contractI.ettb_id == 5 }
            ?.let { requestBodyBuilder.setPrice(it) }
        // A coupon code is sent only when the purchase has a discount and a code is present.
        if (purchaseMivaraWithGooglePay.hasDiscount() && couponCode != null)
            requestBodyBuilder.setCouponInstituteCode(couponCode)
        requestBodyBuilder.setStartDate2(startDateStr2)
        holderNumber?.let {
            requestBodyBuilder.setHolderNumber(it)
        }
        val body = requestBodyBuilder.build()
        val topupTokenCall: Call<TopupTokenResponseBody> =
            dataRepository.apiClient.api.buyContract(body)
        // The state flag is set to false before the network call starts.
        dataRepository.observeStateFlag().postValue(false)
        val log = String.format(
            Locale.ENGLISH,
            "buyContractRequest:contractId=%d,tagId=%d",
            contractI.id,
            tagId
        )
        DebugLog.debug(TAG, log)
        HOCrashManager.getInstance().log(0, TAG, log)
        try {
            // Retrofit's execute blocks, so this method must run off the main thread, as
            // startPayment does.
            val response = topupTokenCall.execute()
            val topupTokenResponseBody: TopupTokenResponseBody? = response.body()
            val responseStatus = topupTokenResponseBody?.status
            val topupToken = topupTokenResponseBody?.data
            // A non-2xx reply or a body without status is an HTTP failure. A 401 becomes
            // AuthException; any other code becomes a message such as "http response code:500".
            if (!response.isSuccessful || responseStatus == null) {
                if (response.code() == 401) {
                    throw AuthException()
                }
                val message = "http response code:" + response.code()
                throw MivaraCreateTokenException(message)
            } else {
                // Only status 0 with a non-null token returns. Every other code either throws its
                // own exception or falls through to the Unknown throw at the end.
                when (responseStatus.code) {
                    0 ->{
                        HOMivaRaSdkInternal.getInstance().logHOEvent(
                            context,
                            AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contractI))
                        )
                        if (topupToken?.topupToken == null) {
                            throw MivaraCreateTokenException("topupToken == null")
                        }
                        return topupToken
                    }
                    1 ->
                        throw AuthException()
                    2 -> {
                        val badParams =
                            topupTokenResponseBody.badParams
                        // Matching is a plain substring check on badParams; any other text,
                        // including null, becomes MivaraCreateTokenException.
                        if (badParams != null && badParams.contains("contract was not found or is not sold")) {
                            throw RavkKavContractNotFoundException()
                        } else {
                            // The body is non-null here because its status was non-null.
                            throw MivaraCreateTokenException(response.body()!!.badParams)
                        }
                    }
                    // These statuses are card charge failures. The status code and the card error
                    // code, 0 when absent, are passed on for startPayment to map.
                    4,
                    5,
                    25,
                    26 -> {
                        HOMivaRaSdkInternal.getInstance().logHOEvent(
                            context,
                            AnalyticsEvents.PurchaseAttemptEvent(
                                ContractAdapter.getAnalyticsId(contractI),
                                responseStatus.message
                            )
                        )
                        val ccErrorCode = topupToken?.ccErrorCode ?: 0
                        throw CreditCardChargeException(
                            null,
                            responseStatus.code,
                            ccErrorCode
                        )
                    }
                    46 ->
                        throw RavkKavContractInvalidDatesException()
                    61 ->
                        throw CreditCardMaxUsageExceededException()
                    else -> {
                        // Unlisted statuses are only logged here; control then reaches the Unknown
                        // exception below.
                        val error = String.format(
                            "buyContractRequest:mivaRaKeyResponse:%s",
                            responseStatus.message
                        )
                        HOCrashManager.getInstance()
                            .log(0, TAG, error)
                        HOMivaRaSdkInternal.getInstance().logHOEvent(
                            context,
                            AnalyticsEvents.PurchaseAttemptEvent(
                                ContractAdapter.getAnalyticsId(contractI),
                                responseStatus.message
                            )
                        )
                        DebugLog.error(TAG, error)
                    }
                }
            }
        } catch (e: IOException) {
            // Network failures are wrapped so startPayment reports them as a token failure, code
            // 2.
            throw MivaraCreateTokenException(e)
        }
        throw MivaraCreateTokenException("Unknown")
    }

    /**
     * Fetches synchronously on the calling thread and reports whether a response was cached.
     */
    private fun fetchPaymentMethodsInfoSync(amount: Double): Boolean {
        DebugLog.info(TAG, "fetchPaymentMethodsInfoSync")
        cachedPaymentMethodsInfo = null
        // The identifier comes from the card tag id in CARD mode, or from the numeric wallet
        // number in PRE_ORDER mode. A non-numeric number or any other mode yields null, and the
        // method returns false without calling the server.
        val identifier = when (dataRepository.mode) {
            MivaraMode.CARD -> {
                dataRepository.card?.tagId
            }
            MivaraMode.PRE_ORDER -> {
                dataRepository.walletProvider.mivaraNumber?.toLongOrNull()
            }
            else -> null
        } ?: return false

        cachedPaymentMethodsInfo =
            HOMivaRaSdkInternal.getInstance().fetchAppPaymentMethodsInfoSync(amount, identifier)
        return cachedPaymentMethodsInfo != null
    }

    /**
     * The dataRepository parameter is this repository instance and hides the field of the same
     * name inside this method.
     */
    private fun postPaymentMethodsInfo(
        result: MutableLiveData<Boolean>,
        dataRepository: MivaraPaymentRepositoryImpl,
        amount: Double
    ) {
        result.postValue(dataRepository.fetchPaymentMethodsInfoSync(amount))
    }

    /**
     * Read from DataRepository on every access rather than stored.
     */
    val executorService: AppExecutors
        get() = dataRepository.sdkConfig

    /**
     * Returns the first cached item that is Google Pay and usable; isReady depends on it.
     */
    private fun getGooglePayPaymentMethodInfo(): AppPaymentMethodsInfoResponse.PaymentMethodInfo? {
        val response = cachedPaymentMethodsInfo
        return response?.items?.find {
            it.isGooglePay() && it.isUsable == true
        }
    }

    fun findNonGooglePayCreditCard(): AppPaymentMethodsInfoResponse.PaymentMethodInfo? {
        val response = cachedPaymentMethodsInfo
        return response?.items?.find {
            it.isCreditCardNonGooglePay() && it.isUsable == true
        }
    }

    /**
     * The preference key holds the default payment method label shared by setCardToken,
     * getCardLabel and reset.
     */
    companion object {
        private const val TAG = "DataRepoHostApp"
        private const val DEFAULT_PAYMENT_METHOD_OPTION_KEY = "DataRepositoryHostAppDefaultPaymentMethodOption"
    }

}
