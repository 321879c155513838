/*
 * Runs the payment side of the card top-up flow on the DataRepository it is given: saved credit
 * cards, coupons and code coupons, the stored default payment option, and purchases by Google Pay,
 * Bit or code coupon. Each public call creates a MutableLiveData, hands the blocking Retrofit work
 * to the SDK's network executor and returns the LiveData at once, and the worker posts the outcome
 * later. Authentication failures are not posted to that LiveData; they set the shared refreshing
 * flag instead. The mutable fields carry state between calls: a Bit reference made by
 * getPaymentLink and used up by buyMivaraWithBit, a coupon cache keyed by the card's tag id, the
 * last fetched saved-card state and the selected code coupon.
 */
package co.evmetec.sdk.repo;

import retrofit2.Call;
import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import co.evmetec.sdk.AnalyticsEvents;
import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.RKPaymentCheck;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.network.v1.BuyContractCodeCouponRequestBody;
import co.evmetec.sdk.network.v1.BuyContractRequestBody;
import co.evmetec.sdk.network.v1.ContractPurchaseV1;
import co.evmetec.sdk.network.v1.CreditDetailsV1;
import co.evmetec.sdk.network.v1.DefaultCardBodyV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.requests.CreditCardErrorRequestBody;
import co.evmetec.sdk.network.v1.requests.TwoFactorAuthRequestBody;
import co.evmetec.sdk.network.v1.responses.AddCreditCardResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.BitPaymentLinkResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CodeCouponsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CreditCardsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.RalsaDexSessionResponseBody;
import co.evmetec.sdk.network.v1.responses.GenericResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.MivaraCouponResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class DataRepositoryPaymentMethods implements CouponRepository {
    /**
     * Held weakly so this repository does not keep the Context alive; getContext returns null once
     * the Context has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Shared repository that supplies the current card, card dump and status, API client,
     * preferences, executor and the state and refreshing flags this class posts to.
     */
    private DataRepository commonRepository;

    /**
     * Last coupon result, stored with the card tag id it was fetched for; it is reused only while
     * the current card's tag id is the same.
     */
    private CouponBundle cachedCoupons;
    /**
     * Set by fetchLocalPaymentMethodsSync only when the server returns card data; clearCoupons
     * reads it to choose a default payment option.
     */
    private PaymentMethodState paymentMethods;
    /**
     * Code coupon chosen through setSelectedCodeCoupon and used by buyMivaraCouponToken; it is
     * never cleared inside this class.
     */
    private CodeCoupon codeCoupon;
    /**
     * Non-null only between a Bit link response that has a reference key and the next
     * buyMivaraWithBit or getPaymentLink call, since both set it back to null.
     */
    private BitReferencePurchase bitReference;

    /**
     * Keeps only a weak reference to the context; the shared repository is held strongly and must
     * not be null, because every method calls into it.
     */
    public DataRepositoryPaymentMethods(Context context, DataRepository commonRepository) {
        this.commonRepository = commonRepository;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public LiveData<PaymentMethodState> observeState() {
        if (commonRepository.getCard() != null) {
            return fetchPaymentMethodsAsync();
        } else {
            MutableLiveData<PaymentMethodState> result = new MutableLiveData<>();
            commonRepository.getSdkConfig().getNetworkIO()
                    .execute(() -> fetchAppPaymentMethodsInfo(result));
            return result;
        }
    }

    @Override
    public void clearCoupons() {
        String couponCode = getCouponCode();
        if (couponCode != null) {
            return;
        }

        // Uses the last fetched card state, so before fetchLocalPaymentMethodsSync has run
        // paymentMethods is null and "googlePay" is stored.
        if (paymentMethods != null && paymentMethods.hasAnyPaymentMethod()) {
            setCouponCode("creditCard");
        } else {
            setCouponCode("googlePay");
        }
    }

    @Override
    public void setCouponCode(String paymentOption) {
        DebugLog.debug("DataRepositoryPaymentM", "setLastSelectedPaymentMethodOption:paymentOption:" + paymentOption);
        SharedPreferences preferences = commonRepository.getPreferences();
        preferences.edit()
                .putString("DataRepositoryPaymentMethodsDefaultPaymentMethodOption", paymentOption)
                .apply();
    }

    @Override
    public String getCouponCode() {
        SharedPreferences preferences = commonRepository.getPreferences();
        String paymentOption = preferences.getString("DataRepositoryPaymentMethodsDefaultPaymentMethodOption", null);
        DebugLog.debug("DataRepositoryPaymentM", "getLastSelectedPaymentMethodOption:paymentOption:" + paymentOption);
        return paymentOption;
    }

    @Override
    public LiveData<BitPaymentLinkResponseBodyV1> getPaymentLink(PurchaseMivara purchaseMivara) {
        DebugLog.info("DataRepositoryPaymentM", "getBitPaymentLink");
        HOCrashManager.getInstance().log(0, "DataRepositoryPaymentM", "getBitPaymentLink");

        MutableLiveData<BitPaymentLinkResponseBodyV1> result = new MutableLiveData<>();

        // Cleared at once so that isEligibleForBit reports false until this request comes back
        // with a new reference key.
        bitReference = null;

        HMivaraCard hMivaraCard = commonRepository.getCard();
        // With no card or no tag id the LiveData is returned without a value ever being posted, so
        // observers must not wait on it for an error.
        if (hMivaraCard == null) {
            return result;
        }

        Long tagId = hMivaraCard.getTagId();
        if (tagId == null) {
            return result;
        }

        int purchaseKind = purchaseMivara.getKind();
        Integer couponCode = purchaseMivara.getDiscount();

        ContractI contract = purchaseMivara.getContract();
        long cardSerial = hMivaraCard.getTagId();
        String startDate = purchaseMivara.formatDate();

        BuyContractRequestBody.RequestBuilder buyContractRequest = new BuyContractRequestBody.RequestBuilder()
                .setContractId(contract.getId())
                .setCardSerial(cardSerial)
                .setNumberOfPayments(purchaseKind);

        // A price override is sent only when it is positive and the contract has etta_id 6 and
        // ettb_id 5; for every other contract the price field is left unset.
        if (purchaseMivara.getPriceOverride() != null && purchaseMivara.getPriceOverride() > 0 && contract.getEtta_id() == 6 && contract.getEttb_id() == 5) {
            buyContractRequest.setPrice(purchaseMivara.getPriceOverride());
        }
        // The coupon institute code is added only when the purchase reports a discount and the
        // code is present.
        if (purchaseMivara.hasDiscount() && couponCode != null) {
            buyContractRequest.setCouponInstituteCode(couponCode);
        }
        // Student renewal data goes with the request only while the card reader is in a renewal
        // process.
        if (commonRepository.getCardReader() != null && commonRepository.getCardReader().isInStudentRenewalProcess()) {
            buyContractRequest.setStudentData(commonRepository.getCardReader().getStudentRenewalData());
        }
        buyContractRequest.setStartDate2(startDate);
        buyContractRequest.setCardDump(commonRepository.getCardDump());
        // Holder number is optional here, unlike the Google Pay and code coupon paths, which throw
        // when it is missing.
        if (hMivaraCard.getHolderNumber() != null) {
            buyContractRequest.setHolderNumber(hMivaraCard.getHolderNumber());
        }

        commonRepository.getSdkConfig().getNetworkIO()
                .execute(() -> fetchBitPaymentLinkInternal(buyContractRequest, purchaseMivara, result));

        return result;
    }

    @Override
    public boolean isEligible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                commonRepository.getSecureStore().isPaymentSupported();
    }

    /**
     * It returns the live data which the user can subscribe and watch for results
     * of the purchaseMivaraWithGooglePay attempt. This call is async and is doing
     * work on a worker thread
     */
    @Override
    public LiveData<ProfileInfo> buyMivaraWithGooglePay(PurchaseMivaraWithGooglePay purchaseMivaraWithGooglePay) {
        DebugLog.info("DataRepositoryPaymentM", "buyMivaraWithGooglePay");
        DebugLog.debug("DataRepositoryPaymentM", "purchaseMivaraWithGooglePay" + purchaseMivaraWithGooglePay);
        // The result is posted from the worker; on an authentication failure no value is posted
        // and the refreshing flag is raised instead.
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO().execute(() -> buyMivaraWithGooglePayInternal(purchaseMivaraWithGooglePay, result));
        return result;
    }

    @Override
    public LiveData<ProfileInfo> buyMivaraWithBit() {
        DebugLog.info("DataRepositoryPaymentM", "buyMivaraWithBit");
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO().execute(() -> buyMivaraWithBitInternal(result));
        return result;
    }

    @Override
    public CodeCoupon getSelectedCodeCoupon() {
        return codeCoupon;
    }

    @Override
    public LiveData<Boolean> isRPCouponsAvailable(final androidx.lifecycle.LifecycleOwner owner) {
        DebugLog.info("DataRepositoryPaymentM", "isRPCouponsAvailable");
        return HOMivaRaSdkInternal.getInstance().isRPCouponsAvailable(owner);
    }

    @Override
    public RKPaymentCheck checkPaymentMethodSync() {
        try {
            PaymentMethodState paymentMethodState = fetchLocalPaymentMethodsSync();
            return new RKPaymentCheck(
                    paymentMethodState.hasSavedCardSelected,
                    paymentMethodState.hasAnyPaymentMethod()
            );
        } catch (AuthException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "checkPaymentMethodSync", e);
            return new RKPaymentCheck(false, false);
        }
    }

    @Override
    public boolean isEligibleForBit() {
        // True only while a Bit reference from getPaymentLink has not yet been used or cleared.
        return bitReference != null;
    }

    @Override
    public LiveData<StatusHolder> verifyCCAuthCode(String otpCode) {
        DebugLog.info("DataRepositoryPaymentM", "verifyCCAuthCode");
        MutableLiveData<StatusHolder> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO()
            .execute(() -> verifyCCAuthCodeInternal(otpCode, result));
        return result;
    }

    @Override
    public LiveData<ArrayList<CouponV1>> fetchUsableCoupons(ArrayList<String> operatorIds) {
        DebugLog.info("DataRepositoryPaymentM", "fetchUsableCoupons");
        MutableLiveData<ArrayList<CouponV1>> result = new MutableLiveData<>();
        // A null operator list posts null at once without a network call, the same value posted
        // when coupons cannot be loaded.
        if (operatorIds == null) {
            result.postValue(null);
            return result;
        }
        commonRepository.getSdkConfig().getNetworkIO()
            .execute(() -> fetchUsableCouponsInternal(result, operatorIds));
        return result;
    }

    @Override
    public LiveData<Boolean> postDefaultCreditCard(@NonNull String id) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO()
                .execute(() -> postDefaultCreditCardInternal(id, result));
        return result;
    }

    @Override
    public LiveData<Boolean> postDeleteCreditCard(@NonNull String id) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO()
                .execute(() -> postDeleteCreditCardInternal(id, result));
        return result;
    }

    /**
     * Adds a card without 3-D Secure data, so the auth3DS fields stay unset and the server may
     * answer that 3-D Secure is required.
     */
    private void createCreditCard(
            CreditCardDetails creditCardDetails,
            ralsadex.CardVerifyResult cardVerifyResult
    ) throws CreateCreditCardException, AuthException, TwoFactorAuthRequiredException, ThreeDSecureAuthRequiredException {
        createCreditCardWithAuth(creditCardDetails, cardVerifyResult, null);
    }

    @Override
    public LiveData<ProfileInfo> buyMivaraWithCodeCoupon(
        ContractDetails contractDetails
    ) {
        DebugLog.info("DataRepositoryPaymentM", "buyMivaraWithCodeCoupon");
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO()
                .execute(() -> buyMivaraWithCodeCouponInternal(contractDetails, result));
        return result;
    }

    @Override
    public void setSelectedCodeCoupon(CodeCoupon codeCoupon) {
        this.codeCoupon = codeCoupon;
    }

    @Override
    public LiveData<PurchaseState> addCreditCard(CreditCardDetails creditCardDetails) {
        DebugLog.info("DataRepositoryPaymentM", "addCreditCard");
        MutableLiveData<PurchaseState> result = new MutableLiveData<>();
        commonRepository.getSdkConfig().getNetworkIO()
                .execute(() -> addCreditCardInternal(creditCardDetails, result));
        return result;
    }

    /**
     * Sends the verified card to the server and turns each response into either a normal return or
     * a specific exception, which addCreditCardInternal maps to a PurchaseState.
     */
    private void createCreditCardWithAuth(
            CreditCardDetails creditCardDetails,
            ralsadex.CardVerifyResult cardVerifyResult,
            ralsadex.ThreeDSecureResult cardAuth3dObj
    ) throws CreateCreditCardException, AuthException, TwoFactorAuthRequiredException, ThreeDSecureAuthRequiredException {
        DebugLog.info("DataRepositoryPaymentM", "createCreditCard");
        CreditDetailsV1 postCreditRequestBody = new CreditDetailsV1(
                maskCardNumber(cardVerifyResult.cardMask),
                creditCardDetails.getExpirationMonth() + creditCardDetails.getExpirationYear().substring(2),
                cardVerifyResult.cardId,
                "1234567890",
                cardVerifyResult.creditCompany,
                creditCardDetails.getFirstName(),
                creditCardDetails.getLastName(),
                creditCardDetails.getUser(),
                creditCardDetails.getCardId(),
                cardVerifyResult.cardType,
                cardVerifyResult.brand);

        // 3-D Secure data is attached only when a result is given and its status is 0.
        if (cardAuth3dObj != null && cardAuth3dObj.getStatus() == 0) {
            postCreditRequestBody.setAuth3DS(cardAuth3dObj.authData);
            postCreditRequestBody.setVerified3DS(true);
        }
        try {
            Response<AddCreditCardResponseBodyV1> response = commonRepository.getApiClient().api.addCreditCard(postCreditRequestBody).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                // Status 1 is read as an authentication failure and any other non-zero status as a
                // failed card save.
                if (response.body().status.code != 0) {
                    if (response.body().status.code == 1)
                        throw new AuthException();
                    else
                        throw new CreateCreditCardException();
                } else if (response.body().data.twoFactorAuthRequired) {
                    throw new TwoFactorAuthRequiredException();
                } else if (response.body().data.threeDSecureRequired) {
                    throw new ThreeDSecureAuthRequiredException(response.body().data.mpiHostedPageUrl);
                } else {
                    // Only a save that needs no further step stores "creditCard" as the default
                    // payment option.
                    setCouponCode("creditCard");
                }
            } else {
                // An HTTP error, a missing body or a missing status are all treated as a failed
                // card save.
                throw new CreateCreditCardException();
            }
        } catch (IOException e) {
            throw new CreateCreditCardException(e);
        }
    }

    /**
     * Verifies the raw card number, CVV and ID with the clearing service, using the server-issued
     * session id and the terminal settings from the secure store, and returns the verify result
     * that holds the card id and mask.
     */
    private ralsadex.CardVerifyResult createCreditCardToken(String visibleField, CreditCardDetails creditCardDetails) throws CardVerifyException {
        DebugLog.info("DataRepositoryPaymentM", "createCreditCardTokenSync");
        String cardId = creditCardDetails.getCardId();
        String cardNo = creditCardDetails.getCardNumber();
        String cvv = creditCardDetails.getCvv();
        String user = creditCardDetails.getUser();
        String firstSessionId = visibleField;
        String languageCode = "ENG";
        // The service language is "HEB" when the default locale's language contains "iw" and "ENG"
        // otherwise.
        if (Locale.getDefault().getLanguage().contains("iw"))
            languageCode = "HEB";

        co.evmetec.sdk.FlavorSettings secureStore = commonRepository.getSecureStore();
        ralsadex.VerifyCardRequest verifyCardRequest = new ralsadex.VerifyCardRequest.Builder()
            .setCardNo(cardNo)
            .setLanguage(languageCode)
            .setUrl(secureStore.ralsaDex.url)
            .setVersion(secureStore.ralsaDex.version)
            .setSessionId(firstSessionId)
            .setMagnetic(false)
            .setCardId(cardId)
            .setDealerNumber(secureStore.ralsaDex.dealerNumber)
            .setTerminalNumber(secureStore.ralsaDex.terminalNumber)
            .setId(secureStore.ralsaDex.id)
            .setCvv(cvv)
            .setUser(user)
            .build();
        ralsadex.CardVerifyResult result;
        try {
            result = verifyCardRequest.verify();
            // A non-zero result code is turned into a CardVerifyException carrying the user
            // message and result text, which addCreditCardInternal shows as the PurchaseState
            // name.
            if (result.result != 0) {
                throw new CardVerifyException(result.userMessage, result.resultText);
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "createCreditCardTokenSync", e);
            if (e instanceof CardVerifyException) {
                throw (CardVerifyException) e;
            } else {
                throw new CardVerifyException(e);
            }
        }
        DebugLog.info("DataRepositoryPaymentM", "createCreditCardTokenSync:done");
        return result;
    }

    @NonNull
    public String createRalsaDexSessionId() throws CreateRalsaDexSessionException,AuthException {
        DebugLog.info("DataRepositoryPaymentM", "createRalsaDexSessionId");
        try {
            Response<RalsaDexSessionResponseBody> response = commonRepository.getApiClient().api.getRalsaDexSession().execute();
            if (response.isSuccessful() && response.body() != null) {
                // When RepoUtils.isSuccessResponse returns true for the body, the call is treated
                // as an authentication failure.
                if(RepoUtils.isSuccessResponse(response.body())) {
                    throw new AuthException();
                }
                // Returns only on status 0 with data present; every other path, including
                // IOException, ends in CreateRalsaDexSessionException.
                if (response.body().status != null && response.body().status.code == 0) {
                    if (response.body().data != null) {
                        return response.body().data.sessionId;
                    }
                }
            }
        } catch (IOException e) {
            throw new CreateRalsaDexSessionException();
        }
        throw new CreateRalsaDexSessionException();
    }

    /**
     * Asks the server for a top-up token paid by the selected code coupon; it returns the token
     * data only on status 0 with a non-empty token.
     */
    private TopupTokenV1 buyMivaraCouponToken(ContractDetails contractDetails)
        throws MivaraCreateTokenException, AuthException {
        CodeCoupon codeCoupon = getSelectedCodeCoupon();
        if (codeCoupon == null) {
            throw new MivaraCreateTokenException("selectCoupon == null");
        }

        // The card is not null-checked here, so a missing card throws NullPointerException at the
        // holder-number read.
        HMivaraCard hMivaraCard = commonRepository.getCard();

        // initialize & validate request
        Long holderNumber = hMivaraCard.getHolderNumber();
        if (holderNumber == null) {
            throw new MivaraCreateTokenException("holderNumber == null");
        }

        ContractI contract = contractDetails.contract;

        Long mivaraIdLong = hMivaraCard.getTagId();
        if (mivaraIdLong == null) {
            throw new MivaraCreateTokenException("ravkavnumber == null");
        }

        // The contract details' expiry time is sent as the start timestamp of the new contract.
        long startTimestamp = contractDetails.expiryTime;
        BuyContractCodeCouponRequestBody body = new BuyContractCodeCouponRequestBody.CouponRequestBuilder()
                .setContractId(contract.getId())
                .setCardSerial(mivaraIdLong)
                .setCouponToken(codeCoupon.couponToken)
                .setStartTimestamp(startTimestamp)
                .setCardDump(commonRepository.getCardDump())
                .setHolderNumber(holderNumber)
                .setMivaraCardStatus(commonRepository.getCardStatus())
                .build();

        Call<TopupTokenResponseBody> topupTokenResponseBodyCall = commonRepository.getApiClient().api.buyContractWithCodeCoupon(body);
        // The state flag is cleared before the request is sent; only fetch methods set it back to
        // true on an IOException.
        commonRepository.observeStateFlag().postValue(false);
        String msg = String.format(Locale.ENGLISH, "buyContractRequest:contractId=%d,tagId=%d", contract.getId(), mivaraIdLong);
        DebugLog.debug("DataRepositoryPaymentM", msg);
        HOCrashManager.getInstance().log(0, "DataRepositoryPaymentM", msg);
        try {
            Response<TopupTokenResponseBody> response = topupTokenResponseBodyCall.execute();
            if (response.body() != null && response.isSuccessful()) {
                // Same check as in createRalsaDexSessionId: a body for which isSuccessResponse
                // returns true ends in AuthException.
                if (RepoUtils.isSuccessResponse(response.body())) {
                    throw new AuthException();
                }
                if (response.body().status.code == 0) {
                    DebugLog.info("DataRepositoryPaymentM", "request success");
                    HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract)));
                    if (response.body().data.topupToken == null || response.body().data.topupToken.length() == 0) {
                        throw new MivaraCreateTokenException("missing topupToken");
                    } else {
                        return response.body().data;
                    }
                } else {
                    msg = String.format("buyContractRequest:mivaRaKeyResponse:%s", response.body().status.message);
                    HOCrashManager.getInstance().log(0, "DataRepositoryPaymentM", msg);
                    HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), response.body().status.message));
                    DebugLog.error("DataRepositoryPaymentM", msg);

                    // Status 1 or 2 throws with the server's badParams; any other non-zero status
                    // falls through to the plain MivaraCreateTokenException at the end.
                    if (response.body().status.code == 1 || response.body().status.code == 2) {
                        DebugLog.error("DataRepositoryPaymentM", response.body().badParams);
                        throw new MivaraCreateTokenException(response.body().badParams);
                    }
                }
            } else {
                // HTTP 401 is the only HTTP failure read as an authentication problem; other HTTP
                // codes are put into the exception message.
                if (response.code() == 401) {
                    throw new AuthException();
                }
                throw new MivaraCreateTokenException("http response code:" + response.code());
            }
        } catch (IOException e) {
            throw new MivaraCreateTokenException(e);
        }

        throw new MivaraCreateTokenException();
    }

    /**
     * Builds the Google Pay contract purchase and maps each server status code to its own
     * exception, which buyMivaraWithGooglePayInternal turns into a ProfileInfo code.
     */
    private TopupTokenV1 purchaseMivaraWithGooglePay(
        PurchaseMivaraWithGooglePay purchaseMivaraWithGooglePay
    ) throws MivaraCreateTokenException, CreditCardChargeException, AuthException, RavkKavContractNotFoundException, CreditCardMaxUsageExceededException, RavkKavContractInvalidDatesException {
        DebugLog.info("DataRepositoryPaymentM", "purchaseMivaraWithGooglePay");

        // The sessionId field is used as the number of payments, in the same way getPaymentLink
        // uses the purchase kind.
        int kind = purchaseMivaraWithGooglePay.sessionId;
        int couponCode = purchaseMivaraWithGooglePay.couponInstituteCode;
        ContractI contract = purchaseMivaraWithGooglePay.contract;

        long contractStartTime = purchaseMivaraWithGooglePay.contractStartTime;

        HMivaraCard hMivaraCard = commonRepository.getCard();
        if (hMivaraCard == null) {
            throw new MivaraCreateTokenException("hMivaraCard == null");
        }

        Long holderNumber = hMivaraCard.getHolderNumber();
        if (holderNumber == null) {
            throw new MivaraCreateTokenException("holderNumber == null");
        }

        Long tagId = hMivaraCard.getTagId();
        if (tagId == null) {
            throw new MivaraCreateTokenException("ravkavnumber == null");
        }

        ContractPurchaseV1.Builder builder = new ContractPurchaseV1.Builder()
                .contractId(contract.getId())
                .cardSerial(tagId)
                .numberOfPayments(kind)
                .holderNumber(holderNumber)
                .cardDump(commonRepository.getCardDump())
                .mivaraStatus(commonRepository.getCardStatus());

        builder.walletData(purchaseMivaraWithGooglePay.walletData)
                .googlePay(purchaseMivaraWithGooglePay.extraData)
                .invoiceName(purchaseMivaraWithGooglePay.invoiceName)
                .invoiceEmail(purchaseMivaraWithGooglePay.invoiceEmail);

        // Same rule as the Bit path: the flexible credit value is sent only when positive and the
        // contract has etta_id 6 and ettb_id 5.
        if(purchaseMivaraWithGooglePay.flexCreditPrice != null && purchaseMivaraWithGooglePay.flexCreditPrice > 0 &&
                contract.getEtta_id() == 6 &&
                contract.getEttb_id() == 5)
        {
            builder.flexibleCreditValue(purchaseMivaraWithGooglePay.flexCreditPrice);
        }

        if (purchaseMivaraWithGooglePay.hasValueCoupons) {
            builder.couponCode(couponCode);
        }

        // The card reader is used without a null check here, unlike in getPaymentLink.
        if (commonRepository.getCardReader().isInStudentRenewalProcess()) {
            DebugLog.info("DataRepositoryPaymentM", "createMivaraChargeToken:studentData!=null");
            builder.student(commonRepository.getCardReader().getStudentRenewalData());
        } else {
            DebugLog.info("DataRepositoryPaymentM", "createMivaraChargeToken:studentData==null");
        }

        // A start time of zero or less leaves the start date unset in the request.
        if (contractStartTime > 0) {
            builder.startDateMillis(contractStartTime);
        }

        Call<TopupTokenResponseBody> topupTokenResponseBodyCall = commonRepository.getApiClient().api.buyTopupToken(builder.build());
        commonRepository.observeStateFlag().postValue(false);

        String msg = String.format(Locale.ENGLISH, "buyContractRequest:contractId=%d,tagId=%d", contract.getId(), tagId);
        DebugLog.debug("DataRepositoryPaymentM", msg);
        HOCrashManager.getInstance().log(0, "DataRepositoryPaymentM", msg);

        try {
            Response<TopupTokenResponseBody> response = topupTokenResponseBodyCall.execute();

            if (response.body() != null && response.isSuccessful()) {
                // Status codes are read from the body with no null check on status, so a body
                // without status throws NullPointerException, which is not caught here.
                switch (response.body().status.code) {
                    case (0):
                        DebugLog.info("DataRepositoryPaymentM", "request success");
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract)));
                        if (response.body().data.topupToken == null || response.body().data.topupToken.length() == 0) {
                            throw new MivaraCreateTokenException("missing topupToken");
                        } else {
                            return response.body().data;
                        }
                    case (1):
                        throw new AuthException();
                    case (2):
                        // Status 2 means contract-not-found only when badParams contains that
                        // exact phrase; otherwise badParams becomes the exception message.
                        if(response.body().badParams.contains("contract was not found or is not sold")) {
                            throw new RavkKavContractNotFoundException();
                        }
                        throw new MivaraCreateTokenException(response.body().badParams);
                    // Codes 4, 5, 25, 26 and 27 are all card charge failures; for example status
                    // 26 with data holding ccErrorCode 7 throws CreditCardChargeException(null,
                    // 26, 7), and with no data the card error code stays 0.
                    case (4):
                    case (5):
                    case (25):
                    case (26):
                    case (27):
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), response.body().status.message));
                        int ccErrorCode = 0;
                        if (response.body().data != null) {
                            ccErrorCode = response.body().data.ccErrorCode;
                        }
                        throw new CreditCardChargeException(null, response.body().status.code, ccErrorCode);
                    case (46):
                        throw new RavkKavContractInvalidDatesException();
                    case (61):
                        throw new CreditCardMaxUsageExceededException();
                    default:
                        msg = String.format("buyContractRequest:mivaRaKeyResponse:%s", response.body().status.message);
                        HOCrashManager.getInstance().log(0, "DataRepositoryPaymentM", msg);
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), response.body().status.message));
                        DebugLog.error("DataRepositoryPaymentM", msg);
                        throw new MivaraCreateTokenException("Unknown");
                }
            } else {
                if (response.code() == 401) {
                    throw new AuthException();
                }
                throw new MivaraCreateTokenException();
            }
        }catch (IOException | JsonSyntaxException e) {
            throw new MivaraCreateTokenException(e);
        }

    }

    @Override
    public LiveData<MultiCoupons> fetchCouponsAndCodeCoupons() {
        DebugLog.info("DataRepositoryPaymentM", "fetchCouponsAndCodeCoupons");

        HMivaraCard card = commonRepository.getCard();

        MutableLiveData<MultiCoupons> result = new MutableLiveData<>();

        // Without a card or tag id nothing is posted and no request is made.
        if (null == card) {
            return result;
        }

        if (null == card.getTagId()) {
            return result;
        }

        // The card tag id is the cache key and the query value for both coupon endpoints.
        long validUntil = card.getTagId();

        if (cachedCoupons != null && cachedCoupons.validUntil == validUntil) {
            result.postValue(cachedCoupons.coupons);
        }

        commonRepository.getSdkConfig().getNetworkIO().execute(
                () -> fetchCouponsAndCodeCouponsInternal(validUntil, result));

        return result;
    }

    /**
     * Returns a list of all the credit cards saved for the user
     *
     * @return pending option to observer on.
     */
    private LiveData<PaymentMethodState> fetchPaymentMethodsAsync() {
        // Posts the saved-card state from the network thread, or raises the refreshing flag on an
        // authentication failure.
        MutableLiveData<PaymentMethodState> result = new MutableLiveData<>();

        commonRepository.getSdkConfig().getNetworkIO().execute(() -> fetchPaymentMethodsInternal(result));

        return result;
    }

    /**
     * Blocking; returns an empty PaymentMethodState on IOException or on any non-zero status other
     * than the authentication cases, so callers cannot tell an empty result from a failure.
     */
    private PaymentMethodState fetchLocalPaymentMethodsSync() throws AuthException {
        PaymentMethodState value = new PaymentMethodState();
        try {
            Response<CreditCardsResponseBodyV1> response = commonRepository.getApiClient().api.getCreditCards().execute();
            commonRepository.observeStateFlag().postValue(false);
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (RepoUtils.isSuccessResponse(response.body())) {
                    throw new AuthException();
                }
                if (response.body().status.code == 0 && response.body().data != null) {
                    // Any status-0 response with data marks a saved card as selected, even if its
                    // card list is empty.
                    value.hasSavedCardSelected = true;
                    value.savedCards = response.body().data.creditCards;

                    // Only a successful fetch replaces the cached state that clearCoupons reads.
                    this.paymentMethods = value;
                }
            } else {
                // Outside a successful body, only HTTP 401 raises AuthException; other HTTP
                // failures return the empty state.
                if (response.code() == 401) {
                    throw new AuthException();
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "fetchLocalPaymentMethodsSync", e);
        }
        return value;
    }

    /**
     * Blocking; returns the card's coupons from the cache when the tag id matches, otherwise from
     * the server, and null when there is no card, no tag id or no successful response.
     */
    private ArrayList<CouponV1> fetchCouponsSync() {
        DebugLog.debug("DataRepositoryPaymentM", "fetchCouponsSync");

        HMivaraCard card = commonRepository.getCard();
        if (card == null) {
            DebugLog.warn("DataRepositoryPaymentM", "fetchCouponsSync hMivaraCard == null");
            return null;
        }

        Long cardSerial = card.getTagId();
        if (cardSerial == null) {
            DebugLog.warn("DataRepositoryPaymentM", "fetchCouponsSync cardSerial == null");
            return null;
        }

        if (cachedCoupons != null && cachedCoupons.validUntil == cardSerial) {
            // The cache can hold either this method's result or
            // fetchCouponsAndCodeCouponsInternal's, and both are read through the same coupons
            // path.
            return cachedCoupons.coupons.coupons;
        }

        try {
            Response<MivaraCouponResponseBodyV1> response = commonRepository.getApiClient().api.getMivaraCoupon(cardSerial).execute();
            commonRepository.observeStateFlag().postValue(false);
            if (response.body() != null && response.isSuccessful()) {
                if (response.body().data != null) {
                    if (response.body().status.code == 0) {
                        cachedCoupons = new CouponBundle(cardSerial, response.body().data.coupons);
                        return response.body().data.coupons;
                    }
                    // Status 1 raises the refreshing flag and still returns null.
                    if (response.body().status.code == 1) {
                        commonRepository.observeRefreshing().postValue(true);
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "fetchCoupons", e);
            commonRepository.observeStateFlag().postValue(true);
        }

        return null;

    }

    /**
     * Runs session id, card verification and card save in that order, each step using the previous
     * one's output, and posts one PurchaseState describing success or the first failure.
     */
    private void addCreditCardInternal(final CreditCardDetails creditCardDetails, MutableLiveData<PurchaseState> result) {
        PurchaseState purchaseState = new PurchaseState();
        try {
            String ralsaDexSessionId = createRalsaDexSessionId();
            ralsadex.CardVerifyResult cardVerifyResult = createCreditCardToken(ralsaDexSessionId, creditCardDetails);
            createCreditCard(creditCardDetails, cardVerifyResult);
            purchaseState.active = true;
        } catch (CardVerifyException e) {
            // The card id and error message from the failed verification are reported to the
            // server on the same worker thread before the result is posted.
            if (e.getVerifyResult() != null) {
                sendCreditCardError(e.getVerifyResult().cardId, e.getVerifyResult().errorMessage);
            }
            // Failure codes in the PurchaseState count: 1 for verification, 2 for card save, 3 for
            // session; two-factor sets the flag and 3-D Secure puts the page URL in the label.
            purchaseState.setCount(1);
            purchaseState.setName(e.getMessage());
        } catch (CreateCreditCardException e) {
            purchaseState.setCount(2);
        } catch (AuthException e) {
            commonRepository.observeRefreshing().postValue(true);
            return;
        } catch (CreateRalsaDexSessionException exception) {
            purchaseState.setCount(3);
        } catch (TwoFactorAuthRequiredException exception) {
            purchaseState.setFlag(true);
        } catch (ThreeDSecureAuthRequiredException exception) {
            purchaseState.setLabel(exception.authData);
        }
        result.postValue(purchaseState);
    }

    /**
     * Completes a Bit purchase with the purchase and reference key kept by getPaymentLink, then
     * registers the returned top-up token as the pending card write.
     */
    private void buyMivaraWithBitInternal(MutableLiveData<ProfileInfo> result) {
        try {

            if (bitReference == null) {
                throw new MivaraCreateTokenException("bitReferenceKey is null");
            }

            PurchaseMivara purchaseMivara = bitReference.getPurchaseMivara();
            String bitReferenceKey = bitReference.getBitReferenceKey();
            // Cleared before the purchase runs, so the same reference key is used once at most,
            // even when the purchase then fails.
            bitReference = null;
            ContractI contract = purchaseMivara.getContract();

            try {
                // A failure to link the card to the phone is only logged; the purchase still goes
                // ahead.
                commonRepository.assignMivaraToPhone();
            } catch (AssignMivaraToPhoneException assignMivaraToPhoneException) {
                DebugLog.warnWithThrowableOnly("DataRepositoryPaymentM", assignMivaraToPhoneException);
            }

            TopupTokenV1 topupTokenV1 = commonRepository.createTopupTokenWithPayment(purchaseMivara, null, bitReferenceKey);

            if(topupTokenV1.topupToken != null) {
                // PendingTopup gets 2 while a student renewal is in progress and 0 otherwise, and
                // purchase kind 13 with a discount and 4 without.
                int foundStudent = commonRepository.getCardReader().isInStudentRenewalProcess() ? 2 : 0;
                int purchaseKind = purchaseMivara.hasDiscount() ? 13 : 4;
                PendingTopup pendingTopup = new PendingTopup(topupTokenV1.topupToken, foundStudent, contract.getId(), purchaseKind, topupTokenV1.operatorId, purchaseMivara.getPrice());
                commonRepository.setCardListener(pendingTopup);
            }

            // Runs only after the token is obtained; an OpenTransactionException from it is
            // reported as profile id 3 and sets the contract status to FAIL_OPEN_TRANSACTION.
            commonRepository.closeOpenTransaction();
            result.postValue(new ProfileInfo());

        } catch (MivaraCreateTokenException exception) {
            result.postValue(new ProfileInfo(2, exception.getMessage()));
        } catch (OpenTransaction.OpenTransactionException e1) {
            result.postValue(new ProfileInfo(3, e1.getMessage()));
            commonRepository.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
        } catch (CreditCardChargeException e2) {
            result.postValue(new ProfileInfo(5, e2.getMessage()));
        } catch (AuthException e3) {
            DebugLog.warnWithThrowableOnly("DataRepositoryPaymentM", e3);
            commonRepository.observeRefreshing().postValue(true);
        } catch (RavkKavContractNotFoundException e4) {
            result.postValue(new ProfileInfo(11));
        } catch (RavkKavContractInvalidDatesException e5) {
            result.postValue(new ProfileInfo(46));
        } catch (CreditCardMaxUsageExceededException e6) {
            result.postValue(new ProfileInfo(12, e6.getMessage()));
        } catch(CreditCardMissingException e7) {
            result.postValue(new ProfileInfo(21, e7.getMessage()));
        } catch(BitExceptionUserCancelledPaymentRequest e8) {
            result.postValue(new ProfileInfo(82, e8.getMessage()));
        }
    }

    /**
     * Completes a code coupon purchase: gets the token, registers a PendingTopup with purchase
     * kind 13 and the contract's price in cents, then closes the open transaction.
     */
    private void buyMivaraWithCodeCouponInternal(ContractDetails contractDetails, MutableLiveData<ProfileInfo> result) {
        try {
            TopupTokenV1 tokenV1 = buyMivaraCouponToken(contractDetails);
            if(tokenV1.topupToken != null) {
                // Here the student value comes from the contract details' isActive flag rather
                // than the card reader state used by the other purchase paths.
                int foundStudent = contractDetails.isActive ? 2 : 0;
                PendingTopup pendingTopup = new PendingTopup(
                        tokenV1.topupToken,
                        foundStudent,
                        contractDetails.contract.getId(),
                        13,
                        tokenV1.operatorId,
                        contractDetails.contract.getPriceCents()
                );
                commonRepository.setCardListener(pendingTopup);
            }
            commonRepository.closeOpenTransaction();
            result.postValue(new ProfileInfo());

        } catch (OpenTransaction.OpenTransactionException e) {
            commonRepository.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            ProfileInfo profileInfo = new ProfileInfo();
            profileInfo.profileId = 3;
            profileInfo.profileName = e.getMessage();
            result.postValue(profileInfo);
        } catch (MivaraCreateTokenException e) {
            ProfileInfo profileInfo = new ProfileInfo();
            profileInfo.profileId = 2;
            profileInfo.profileName = e.getMessage();
            result.postValue(profileInfo);
        } catch (AuthException e) {
            e.printStackTrace();
            commonRepository.observeRefreshing().postValue(true);
        }
    }

    /**
     * Runs a Google Pay purchase on the worker thread, registers the token as the pending card
     * write, and maps each exception to a ProfileInfo code.
     */
    private void buyMivaraWithGooglePayInternal(
            PurchaseMivaraWithGooglePay purchaseMivaraWithGooglePay,
            MutableLiveData<ProfileInfo> result
    ) {
        try {
            ContractI contract = purchaseMivaraWithGooglePay.contract;

            try {
                commonRepository.assignMivaraToPhone();
            } catch (AssignMivaraToPhoneException assignMivaraToPhoneException) {
                DebugLog.warnWithThrowableOnly("DataRepositoryPaymentM", assignMivaraToPhoneException);
            }
            TopupTokenV1 topupTokenV1 = purchaseMivaraWithGooglePay(purchaseMivaraWithGooglePay);

            if (topupTokenV1.topupToken != null) {
                int foundStudent = commonRepository.getCardReader().isInStudentRenewalProcess() ? 2 : 0;
                // Purchase kind is 13 when value coupons are used and 4 otherwise; the price
                // passed on is the purchase's price in cents.
                int purchaseKind = purchaseMivaraWithGooglePay.hasValueCoupons ? 13 : 4;
                PendingTopup pendingTopup = new PendingTopup(topupTokenV1.topupToken, foundStudent, contract.getId(), purchaseKind, topupTokenV1.operatorId, purchaseMivaraWithGooglePay.getPriceCents());
                commonRepository.setCardListener(pendingTopup);
            }

            commonRepository.closeOpenTransaction();
            result.postValue(new ProfileInfo());

        } catch (MivaraCreateTokenException e) {
            result.postValue(new ProfileInfo(2, e.getMessage()));
        } catch (OpenTransaction.OpenTransactionException e1) {
            result.postValue(new ProfileInfo(3, e1.getMessage()));
            commonRepository.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
        } catch (CreditCardChargeException e2) {
            result.postValue(new ProfileInfo(5, e2.getMessage()));
        } catch (AuthException e3) {
            DebugLog.warnWithThrowableOnly("DataRepositoryPaymentM", e3);
            commonRepository.observeRefreshing().postValue(true);
        } catch (RavkKavContractNotFoundException e4) {
            result.postValue(new ProfileInfo(11));
        } catch (RavkKavContractInvalidDatesException e5) {
            result.postValue(new ProfileInfo(46));
        } catch (CreditCardMaxUsageExceededException e6) {
            result.postValue(new ProfileInfo(12, e6.getMessage()));
        }
    }

    /**
     * Sends both coupon requests one after the other on this thread, and only a response where
     * both return status 0 with data updates the cache and the LiveData.
     */
    private void fetchCouponsAndCodeCouponsInternal(long validUntil, MutableLiveData<MultiCoupons> result) {
        try {
            Response<MivaraCouponResponseBodyV1> responseCoupons =
                    commonRepository.getApiClient().api.getMivaraCoupon(validUntil).execute();
            Response<CodeCouponsResponseBodyV1> responseCodeCoupons =
                    commonRepository.getApiClient().api.getCodeCoupons(validUntil).execute();
            commonRepository.observeStateFlag().postValue(false);
            if (responseCoupons.body() != null && responseCoupons.isSuccessful() &&
                    responseCodeCoupons.body() != null && responseCodeCoupons.isSuccessful()) {
                if (responseCoupons.body().status.code == 0 &&
                        responseCoupons.body().data != null &&
                        responseCodeCoupons.body().status.code == 0 &&
                        responseCodeCoupons.body().data != null
                ) {
                    MultiCoupons value = new MultiCoupons();
                    value.coupons = responseCoupons.body().data.coupons;
                    value.codeCoupons = responseCodeCoupons.body().data.codeCoupons;
                    cachedCoupons = new CouponBundle(validUntil, value);
                    result.postValue(value);
                }
                // Status 1 from either endpoint raises the refreshing flag, even when the other
                // one succeeded.
                if (responseCoupons.body().status.code == 1 || responseCodeCoupons.body().status.code == 1) {
                    commonRepository.observeRefreshing().postValue(true);
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "fetchCoupons", e);
            commonRepository.observeStateFlag().postValue(true);
        }
    }

    /**
     * Wraps the blocking fetch so the posted value is always the state object, never null;
     * authentication failures post nothing.
     */
    private void fetchPaymentMethodsInternal(MutableLiveData<PaymentMethodState> result) {
        try {
            result.postValue(fetchLocalPaymentMethodsSync());
        } catch (AuthException e) {
            commonRepository.observeRefreshing().postValue(true);
        }
    }

    /**
     * Used when no card is present; it queries app-level payment info through the SDK singleton
     * with fixed arguments and posts a new state carrying only that info.
     */
    private static void fetchAppPaymentMethodsInfo(MutableLiveData<PaymentMethodState> result) {
        AppPaymentMethodsInfoResponse result2 = HOMivaRaSdkInternal.getInstance().fetchAppPaymentMethodsInfoSync(100.0, 0L);
        PaymentMethodState value = new PaymentMethodState();
        value.setPaymentMethodsInfo(result2);
        result.postValue(value);
    }

    /**
     * Keeps only coupons whose operator id is in the given list and whose value is above zero; for
     * example a coupon for a listed operator with value 0 is dropped.
     */
    private void fetchUsableCouponsInternal(MutableLiveData<ArrayList<CouponV1>> result, ArrayList<String> operatorIds) {
        ArrayList<CouponV1> coupons = fetchCouponsSync();

        if(coupons == null) {
            result.postValue(null);
        } else {
            ArrayList<CouponV1> usableCoupons = new ArrayList<>();

            for (CouponV1 coupon : coupons) {
                if (operatorIds.contains(coupon.operatorId) && coupon.couponValue > 0) {
                    usableCoupons.add(coupon);
                }
            }
            result.postValue(usableCoupons);
        }
    }

    private void fetchBitPaymentLinkInternal(BuyContractRequestBody.RequestBuilder buyContractRequest, PurchaseMivara purchaseMivara, MutableLiveData<BitPaymentLinkResponseBodyV1> result) {
        try {
            // The request builder was filled on the caller's thread and is built only here, on the
            // network thread.
            Response<BitPaymentLinkResponseBodyV1> responseBodyCall = commonRepository.getApiClient().api.requestBitPaymentLink(buyContractRequest.build()).execute();

            if (responseBodyCall.isSuccessful() && responseBodyCall.body() != null && responseBodyCall.body().status != null &&
                    responseBodyCall.body().data != null) {

                String bitReferenceKey = responseBodyCall.body().data.referenceKey;
                if(bitReferenceKey != null) {
                    // The reference is stored only when the server returned a key;
                    // isEligibleForBit and buyMivaraWithBit depend on it.
                    bitReference = new BitReferencePurchase(bitReferenceKey, purchaseMivara);
                }
            }
            // The body is posted whatever its status, and it may be null for an HTTP error, so
            // observers must check both the body and its status.
            result.postValue(responseBodyCall.body());
        } catch (IOException e) {
            result.postValue(null);
        }
    }

    private void postDefaultCreditCardInternal(String id, MutableLiveData<Boolean> result) {
        try {
            Response<GenericResponseBodyV1> response = commonRepository.getApiClient().api.updateCreditCard(
                    id,
                    new DefaultCardBodyV1()
            ).execute();
            // Status 0 posts true; status 1 posts nothing and raises the refreshing flag; every
            // other response posts false.
            if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 0) {
                result.postValue(true);
            } else if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 1) {
                commonRepository.observeRefreshing().postValue(true);
            } else {
                result.postValue(false);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "postDefaultCreditCard", e);
            commonRepository.observeStateFlag().postValue(true);
            result.postValue(false);
        }
    }

    private void postDeleteCreditCardInternal(String id, MutableLiveData<Boolean> result) {
        try {
            // Same mapping as postDefaultCreditCardInternal: true on 0, refreshing on 1, false
            // otherwise or on IOException.
            Response<GenericResponseBodyV1> response = commonRepository.getApiClient().api.deleteCreditCard(id).execute();
            if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 0) {
                result.postValue(true);
            } else if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 1) {
                commonRepository.observeRefreshing().postValue(true);
            } else {
                result.postValue(false);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "postDeleteCreditCard", e);
            commonRepository.observeStateFlag().postValue(true);
            result.postValue(false);
        }
    }

    private void verifyCCAuthCodeInternal(String otpCode, MutableLiveData<StatusHolder> result) {
        try {
            StatusHolder resultStatus = new StatusHolder();
            commonRepository.observeStateFlag().postValue(false);
            TwoFactorAuthRequestBody body = new TwoFactorAuthRequestBody(otpCode);
            Response<GenericResponseBodyV1> response = commonRepository.getApiClient().api.verifyCcAuthCode(body).execute();
            // Status 0 enables the result and status 1 raises the refreshing flag; codes 51, 90
            // and -1 are passed on through setStatus even when the HTTP call was not successful.
            if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 0) {
                resultStatus.enabled = true;
                result.postValue(resultStatus);
            } else if (response.isSuccessful() && response.body() != null &&
                    response.body().status != null && response.body().status.code == 1) {
                commonRepository.observeRefreshing().postValue(true);
            } else if (response.body() != null &&
                    response.body().status != null && response.body().status.code == 51) {
                resultStatus.setStatus(51);
                result.postValue(resultStatus);
            } else if (response.body() != null &&
                    response.body().status != null && response.body().status.code == 90) {
                resultStatus.setStatus(90);
                result.postValue(resultStatus);
            } else if (response.body() != null &&
                    response.body().status != null && response.body().status.code == -1) {
                resultStatus.setStatus(-1);
                result.postValue(resultStatus);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepositoryPaymentM", "verifyCCAuthCode", e);
            commonRepository.observeStateFlag().postValue(true);
            // On a network error the LiveData gets null and the state flag is set.
            result.postValue(null);
        }
    }

    Context getContext() {
        return contextRef.get();
    }

    // Replaces all but the last four characters with '*'
    private String maskCardNumber(String cardNumber) {
        if (cardNumber != null) {
            int length = cardNumber.length();
            if (length > 4) {
                int maskedLength = length - 4;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < maskedLength; i++) {
                    builder.append('*');
                }

                return builder.toString() + cardNumber.substring(maskedLength);
            }
        }

        return null;
    }

    /**
     * Blocking call that reports a failed card verification to the server; network errors are only
     * logged, and the response is not checked.
     */
    public void sendCreditCardError(String errorMessage, String errorTitle) {
        DebugLog.info("DataRepositoryPaymentM", "sendCreditCardError");
        CreditCardErrorRequestBody request = new CreditCardErrorRequestBody(errorMessage, errorTitle);
        try {
            commonRepository.getApiClient().api.postFailedCreditCardToken(request).execute();
        } catch (IOException e) {
            DebugLog.error("DataRepositoryPaymentM", "sendCreditCardError error: " + e.toString());
        }
    }
}
