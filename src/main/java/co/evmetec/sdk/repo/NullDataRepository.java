/*
 * Implements the ServiceApi, DataRepositoryCommonAbs and RepoMarker contracts with bodies that do
 * nothing. Setters and actions discard their arguments. Queries return null, false, zero or a
 * fresh valueless MutableLiveData. No state is kept between calls, so call order never matters and
 * nothing written through one method can be read back through another. Callers that drive a flow
 * through this object see every step complete at once with empty results, and must be ready for
 * null wherever a reference type comes back.
 */
package co.evmetec.sdk.repo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import checkout.PaymentFlow;
import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.HOMakePayment;
import co.evmetec.sdk.MakePaymentException;
import co.evmetec.sdk.SdkConfig;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.EvmeTecWallet;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.network.v1.models.ServicePoint;
import co.evmetec.sdk.network.v1.models.SettingsV1;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;

import java.util.ArrayList;
import java.util.List;

import co.evmetec.sdk.database.entity.CacheEntry;
import entities.ContractTitleData;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;
import entities.TopupEntity;
import payment.PaymentOptions;
import storage.SecureStore;

public class NullDataRepository implements ServiceApi, DataRepositoryCommonAbs, RepoMarker {
    /**
     * Assigned once by the constructor; no other method in the class assigns it.
     */
    private DataRepository repo;
    public NullDataRepository(DataRepository repo) {
        this.repo = repo;
    }

    /**
     * The event is dropped; observeAnalyticEvents returns null, so a tracked event never reaches
     * any observer.
     */
    @Override
    public void trackAnalyticsEvent(HOAnalyticEvent event) {

    }

    /**
     * With no card state held, getCard, getCardSerial, getCardDump and getCardDesc return null
     * both before and after this call.
     */
    @Override
    public void clearCardData() {

    }

    /**
     * Both arguments are ignored. Each call builds a new MutableLiveData with no value set, so a
     * registered observer is never called back. Two calls return two distinct objects, so
     * comparing results by identity across calls fails.
     */
    @Override
    public LiveData<RKRepoResponse> getContractsByNumber(@NonNull String contractId, boolean isFileContract) {
        return new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * Returns null, not an empty LiveData, so callers must null-check before calling observe, or
     * observe throws NullPointerException. The same holds for every other LiveData or
     * MutableLiveData getter here except getContractsByNumber, observeContracts and
     * observeEnabled.
     */
    @Override
    public LiveData<Boolean> observeHasCredentials() {
        return null;
    }

    @Override
    public LiveData<ContractListResult> observeCardStatus() {
        return null;
    }

    /**
     * Follows the same pattern as getContractsByNumber: a fresh holder on every call that never
     * receives a value.
     */
    @Override
    public LiveData<RKRepoResponse> observeContracts() {
        return new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * The declared checked exception is never thrown, but Java still requires callers to catch or
     * declare it.
     */
    @Override
    public void closeOpenTransaction() throws OpenTransaction.OpenTransactionException {

    }

    @Override
    public LiveData<Boolean> observeIsRefreshing() {
        return null;
    }

    /**
     * Zero is itself a valid hour, so a caller cannot tell from the result alone that no hour is
     * available.
     */
    @Override
    public int getHour() {
        return 0;
    }

    /**
     * The id is discarded, so getWallet and getWalletRepo still return null afterwards.
     */
    @Override
    public void setWalletId(String walletId) {

    }

    /**
     * Returns null whatever was passed to setCardId earlier.
     */
    @Override
    public String getCardSerial() {
        return null;
    }

    @Override
    public SettingsV1 getSettings() {
        return null;
    }

    @Override
    public LiveData<MivaraActions> observeMivaraActions() {
        return null;
    }

    /**
     * Returns a new, empty MutableLiveData on every call, so getValue() gives null until someone
     * sets it. Because the holder is mutable, a caller may post into the instance it holds. A
     * later call returns a different instance that does not see that value.
     */
    @NonNull
    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> observeEnabled() {
        return new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * Primitive boolean queries here return false, so every feature check reads as off, unset or
     * not needed.
     */
    @Override
    public boolean isProfileSet() {
        return false;
    }

    @Override
    public LiveData<Boolean> observeContractValidation(String cardNumber) {
        return null;
    }

    @Override
    public String getTrainStationName(long stationId) {
        return null;
    }

    @Override
    public void setCardId(String cardId) {

    }

    @Override
    public LiveData<RKRepoResponse> observeMivaraContracts() {
        return null;
    }

    @Override
    public void setAutoTopup(boolean status) {

    }

    @Override
    public EvmeTecWallet getWallet() {
        return null;
    }

    /**
     * Returns null for any amount, title or description. Passing the result to startActivity
     * fails, so callers must check it before launching.
     */
    @Override
    public Intent createPaymentIntent(Integer amount, String title, String desc) {
        return null;
    }

    @Override
    public LiveData<Boolean> observeCardAvailability(String cardNumber) {
        return null;
    }

    @Override
    public LiveData<TopupEntity> observeProfileTopup(int profileId) {
        return null;
    }

    /**
     * Returns null rather than an empty list, so iterating the result directly throws
     * NullPointerException.
     */
    @Override
    public ArrayList<PreOrderContractV1> getPreOrderContracts() {
        return null;
    }

    @Override
    public LiveData<RemoteSettingsEntity> observeRemoteSettings() {
        return null;
    }

    @Override
    public LiveData<ProfileInfo> observeProfileInfo() {
        return null;
    }

    @Override
    public LiveData<List<CardContractDisplay>> observeCardContracts() {
        return null;
    }

    @Override
    public LiveData<List<ContractF>> observeAllContracts() {
        return null;
    }

    @Override
    public HMivaraCard getCard() {
        return null;
    }

    @Override
    public LiveData<List<TopupEntity>> observeTopupList() {
        return null;
    }

    /**
     * The id is dropped. For example, setProfileId(5) followed by getProfileId() still yields
     * null.
     */
    @Override
    public void setProfileId(int profileId) {

    }

    @Override
    public void setShowDialog(boolean shouldShow) {

    }

    @Override
    public LiveData<AgencyResponseBodyV1> observeAgencies() {
        return null;
    }

    /**
     * All four filter arguments are ignored. Passing includeExpired as true or false gives the
     * same null result.
     */
    @Override
    public LiveData<List<ContractF>> observeFilteredContracts(ArrayList<HORKProfileDate> profileDates, int contractId, int contractClassId, boolean includeExpired) {
        return null;
    }

    @Override
    public EvmeTecWalletRepo getWalletRepo() {
        return null;
    }

    /**
     * Refund, transfer, payment and wallet-payment checks in this class all return false, so flows
     * gated on them take their disabled branch.
     */
    @Override
    public boolean isRefundAvailable() {
        return false;
    }

    @Override
    public void setServicePoint(@NonNull ServicePoint servicePoint) {

    }

    @Override
    public EvmeTecCardDesc getCardDesc() {
        return null;
    }

    @Override
    public PaymentOptions.Options getPaymentOptions() {
        return null;
    }

    @Override
    public LiveData<ProfileInfo> observeCharge(PurchaseMivara purchaseMivara) {
        return null;
    }

    @Override
    public boolean isRegistrationNeeded() {
        return false;
    }

    @Override
    public LiveData<ProfileInfo> observePurchaseInfo() {
        return null;
    }

    @Override
    public LiveData<Boolean> observeHasPendingContract() {
        return null;
    }

    @Override
    public void setProfileName(int profileId, String profileName) {

    }

    @Override
    public CouponRepository getMivaraSettings() {
        return null;
    }

    @Override
    public HODatabase getDatabase() {
        return null;
    }

    @Override
    public LiveData<CardInitInfo> initCard() {
        return null;
    }

    @Override
    public SdkConfig getSdkConfig() {
        return null;
    }

    @Override
    public ContractF getContractById(int id) {
        return null;
    }

    @Override
    public MivaraActions getMivaraActions() {
        return null;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public void resetFlow() {

    }

    /**
     * The runnable is never invoked and the context is not used. Work handed in as the
     * continuation simply never runs, while the caller's own code after this call continues as
     * usual.
     */
    @Override
    public void runIfOnline(Context ctx, Runnable runnable) {

    }

    @Override
    public PredefinedTopupStatusResponseBody.Data getPredefinedTopupStatus() {
        return null;
    }

    @Override
    public LiveData<SmsLoginRequestCodeResponse> requestSmsCode(@NonNull String phoneNumber, @NonNull String idNumber) {
        return null;
    }

    /**
     * Reports a non-blank card. Together with isCardRenewable returning false, this means
     * card-state branches never take their blank or renewable path.
     */
    @Override
    public boolean isCardBlank() {
        return false;
    }

    @Override
    public void setCallback(PrimaryGroupEntity contract) {

    }

    @Override
    public LiveData<List<HOMivaraProfileNameV1>> observeProfileNames() {
        return null;
    }

    @Override
    public MivaraMode getMode() {
        return null;
    }

    @Override
    public LiveData<Boolean> observeHasSale() {
        return null;
    }

    @Override
    public StudentRenewalRepository getCardRepo() {
        return null;
    }

    @Override
    public LiveData<ProfileInfo> observeTopupRequest(PreOrderContractHolder preOrder) {
        return null;
    }

    @Override
    public LiveData<SmsLoginSendCodeResponse> sendSmsCode(@NonNull String phoneNumber, @NonNull String idNumber, @NonNull String code) {
        return null;
    }

    @Override
    public void updateSelection(int position, Integer profileId) {

    }

    @Override
    public boolean isCardRenewable() {
        return false;
    }

    @Override
    public Intent createRefundIntent(Integer amount) {
        return null;
    }

    @Override
    public LiveData<TopupPredefinedResponseRepo> observePredefinedTopup() {
        return null;
    }

    @Override
    public MivaraStudentRepository getCardReader() {
        return null;
    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public KioskCallback getCardProvider() {
        return null;
    }

    @Override
    public void setCardListener(PendingTopup cardListener) {

    }

    @Override
    public LiveData<PaymentMethodState> observeState() {
        return null;
    }

    @Override
    public void refreshCardData() {

    }

    @Override
    public void saveRegistration(String name, String idNumber, String phoneNumber, String email) {

    }

    @Override
    public LiveData<CacheEntry> getCardVerify(String cardId) {
        return null;
    }

    @Override
    public SharedPreferences getPreferences() {
        return null;
    }

    /**
     * The flag is not stored. After setRefreshing(true), isRefreshing() still returns false, and
     * observeIsRefreshing and observeRefreshing still return null.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public LiveData<ErrorInfo> cancelContract(PreMamashCancelContractRequest request) {
        return null;
    }

    @Override
    public LiveData<Boolean> observeHasPredefinedTopup() {
        return null;
    }

    @Override
    public void selectContract(CardContractDisplay contractDisplay) {

    }

    /**
     * Ignores the purchase and returns null in spite of the NonNull annotation on the return type.
     * Callers observing the result need a null check.
     */
    @NonNull
    @Override
    public LiveData<ProfileInfo> topUpMivara(@NonNull PurchaseMivaraWithDate purchaseMivara) {
        return null;
    }

    @Override
    public LiveData<HOAnalyticEvent> observeAnalyticEvents() {
        return null;
    }

    /**
     * The boxed Integer comes back null even after setSelectedIndex(3). Assigning it to an int
     * auto-unboxes it and throws NullPointerException.
     */
    @Override
    public Integer getSelectedIndex() {
        return null;
    }

    /**
     * The boxed Boolean queries here return null, so using the result in an if condition unboxes
     * it and throws. Comparing with Boolean.TRUE.equals(...) instead yields false.
     */
    @Override
    public Boolean isTopupEnabled() {
        return null;
    }

    @Override
    public LiveData<PaymentInfo> observePaymentInfo(String paymentUuid) {
        return null;
    }

    @Override
    public LiveData<MivaraConvertResponseRepo> convertMivara(MivaraConvertRequest request) {
        return null;
    }

    @Override
    public void setColorMode(int mode) {

    }

    /**
     * Returns normally without throwing, so a try block around it always completes without
     * reaching its catch.
     */
    @Override
    public void confirmSdkApp() throws ConfirmSdkAppException {

    }

    /**
     * Neither declared exception is thrown. A caller that treats "no exception" as success
     * receives null instead of a token.
     */
    @Override
    public TopupTokenV1 createTopupToken() throws MivaraCreateTokenException, AuthException {
        return null;
    }

    @Override
    public LiveData<List<ContractF>> fetchMivaraContractsUserRelatedFilterDuplicates() {
        return null;
    }

    @Override
    public LiveData<CardInitInfo> observeCardInit() {
        return null;
    }

    @Override
    public CardContractDisplay getSelectedContract() {
        return null;
    }

    @Override
    public void setDarkMode(boolean darkMode) {

    }

    @Override
    public Intent createLoginIntent() {
        return null;
    }

    @Override
    public LiveData<SmsLoginSendCodeResponse> sendSmsCodeForCard(@NonNull String phoneNumber, @NonNull String cardNumber, @NonNull String code) {
        return null;
    }

    @Override
    public LiveData<MivaraReformAreaV1> getMivaraReformArea(int areaId) {
        return null;
    }

    @Override
    public Integer getProfileId() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public void stopCardListener() {

    }

    @Override
    public LiveData<TopupPredefinedResponseRepo> observePredefinedTopupFiltered(boolean includeAssociated) {
        return null;
    }

    @NonNull
    @Override
    public LiveData<HOReportError> observeErrors() {
        return null;
    }

    /**
     * The loading flag is not kept; isLoading() returns false even right after setLoading(true).
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public LiveData<Boolean> observeBusy() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public Boolean isLoggedIn() {
        return null;
    }

    @Override
    public LiveData<ContractF> observeSelectedContract() {
        return null;
    }

    @Override
    public LiveData<Boolean> checkRefundEligibility() {
        return null;
    }

    @Override
    public void setSelectedIndex(int position) {

    }

    @Override
    public ArrayList<HORKProfileDate> getProfileDates() {
        return null;
    }

    @NonNull
    @Override
    public LiveData<CheckForRefundEligibilityRepoResponse> observeRefundEligibility() {
        return null;
    }

    @Override
    public LiveData<Boolean> observeTermsShown() {
        return null;
    }

    @Override
    public Boolean isNfcEnabled() {
        return null;
    }

    @Override
    public LiveData<List<CustomerProfileEntity>> observeCardList() {
        return null;
    }

    @Override
    public boolean canTransfer(TransferContract contract) {
        return false;
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    /**
     * Returns null rather than this object, even though this class itself implements ServiceApi.
     */
    @Override
    public ServiceApi getWalletProvider() {
        return null;
    }

    /**
     * Behaves like runIfOnline: no check is made and the runnable is never called.
     */
    @Override
    public void checkPermissionThen(Context ctx, Runnable runnable) {

    }

    @Override
    public PaymentRepository getPaymentRepo() {
        return null;
    }

    @Override
    public String getSessionToken() {
        return null;
    }

    @Override
    public void stopListening() {

    }

    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> observeIsDataReady() {
        return null;
    }

    @Override
    public SecureStore getSecureStore() {
        return null;
    }

    /**
     * Returns normally and throws neither declared exception, so a caller proceeds as if the
     * payment went through. getPaymentState still returns null afterwards.
     */
    @Override
    public void makePayment(@NonNull HOMakePayment hoMakePayment) throws ThreeDSecureAuthRequiredException, MakePaymentException {

    }

    /**
     * Declares eight checked exceptions and throws none of them. Every argument, including the
     * amount string and token, is ignored, and the result is always null.
     */
    @Override
    public TopupTokenV1 createTopupTokenWithPayment(@NonNull PurchaseMivara purchaseMivara, String amountToLoadAsStr, String token) throws MivaraCreateTokenException, CreditCardChargeException, AuthException, RavkKavContractNotFoundException, RavkKavContractInvalidDatesException, CreditCardMaxUsageExceededException, CreditCardMissingException, BitExceptionUserCancelledPaymentRequest {
        return null;
    }

    /**
     * The title is discarded; no getter in this class returns it.
     */
    @Override
    public void setContractTitle(ContractTitleData title) {

    }

    @Override
    public LiveData<ChargingStatusRepo> observeChargingStatus() {
        return null;
    }

    @Override
    public void reportErrorToHostApp(HOReportError error) {

    }

    @Override
    public LiveData<PrimaryGroupEntity> observePrimaryGroup() {
        return null;
    }

    @NonNull
    @Override
    public LiveData<MivaraStatusInfo> getMivaraStatus() {
        return null;
    }

    @Override
    public LiveData<Boolean> observeProfileStatus(long profileId) {
        return null;
    }

    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    @Override
    public String getCouponCode() {
        return null;
    }

    @Override
    public LiveData<List<PredefinedContractEntity>> observePredefinedContracts() {
        return null;
    }

    @Override
    public LiveData<SmsLoginRequestCodeResponse> requestSmsCodeForCard(@NonNull String phoneNumber, @NonNull String cardNumber) {
        return null;
    }

    @Override
    public boolean isEligibleToPayFromWallet() {
        return false;
    }

    /**
     * The setting is not stored and has no effect on getCardDump, which returns null regardless.
     */
    @Override
    public void setReportExtraCardDumps(boolean enabled) {

    }

    @Override
    public PendingTopup getListener() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public PaymentFlow.State getPaymentState() {
        return null;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public LiveData<ArrayList<PreOrderContractV1>> observePreOrders(long profileId) {
        return null;
    }

    /**
     * The number is not stored; getPhoneNumber() returns null afterwards.
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {

    }

    @Override
    public Boolean isTermsAccepted() {
        return null;
    }

    @Override
    public EvmeTecCardDump getCardDump() {
        return null;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<Boolean> observeRefreshing() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public LiveData<ContractF> observeContract(int id) {
        return null;
    }

    @Override
    public MivaraCardStatus getCardStatus() {
        return null;
    }

    /**
     * Unlike observeContracts, this returns null rather than an empty holder, so the two contract
     * queries need different handling by callers.
     */
    @Override
    public LiveData<List<PrimaryGroupEntity>> getContracts() {
        return null;
    }

    @Override
    public LiveData<RKRepoResponse> observeMivaraContractsFromLocal() {
        return null;
    }

    /**
     * Returns null like the other observers, so card event flags never reach a subscriber.
     */
    @Override
    public LiveData<ContractFlags> observeCardEvents() {
        return null;
    }

}
