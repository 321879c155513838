/*
 * Declares the data-access contract for this SDK's card, contract, payment, session and settings
 * features. Ongoing state is exposed as androidx LiveData for observers, while snapshot getters
 * and setters return or change values directly. Several blocking operations report failure only
 * through checked exceptions. Apart from one default method, every member is abstract, so
 * behaviour comes entirely from the implementing class.
 */
package co.evmetec.sdk.repo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.HOMakePayment;
import co.evmetec.sdk.MakePaymentException;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.network.v1.models.SettingsV1;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;

import java.util.ArrayList;
import java.util.List;

import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.ContractItem2;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;

/**
 * Implementations must supply every abstract method. The only exception is isNfcSupportForced,
 * which has a default body.
 */
public interface DataRepositoryCommonAbs {
    @Deprecated
    LiveData<ArrayList<PreOrderContractV1>> observePreOrders(long j);
    void setWalletId(String str);

    LiveData<PredefinedContractEntity> observeProfileTopup(int profileId);

    void setProfileName(int profileId, String name);

    /**
     * The result type is CouponRepository, so callers get that type whatever the getter's name
     * says.
     */
    CouponRepository getMivaraSettings();

    HODatabase getDatabase();

    LiveData<ContractListResult> observeMivaraStatus();

    /**
     * Returns co.evmetec.sdk.AppExecutors, written fully qualified, as is the type on each of the
     * other fully qualified signatures here.
     */
    co.evmetec.sdk.AppExecutors getSdkConfig();

    ContractF getContractById(int id);

    MivaraActions getMivaraActions();

    String getDeleteAccountLinkUrl();

    void refreshCardData();

    void checkPermissionThen(Context context, Runnable runnable);

    PredefinedTopupStatusResponseBody.Data getPredefinedTopupStatus();

    LiveData<SmsLoginRequestCodeResponse> requestPhoneUpdateCode(@NonNull String countryCode, @NonNull String phone);

    boolean isCardRenewable();

    LiveData<List<HOMivaraProfileNameV1>> observeProfileNames();

    MivaraMode getMode();

    LiveData<Boolean> openMivaraTransaction();

    MivaraStudentRepository getCardReader();

    LiveData<ProfileInfo> observeTopupRequest(PreOrderContractHolder preOrderContractHolder);

    LiveData<SmsLoginSendCodeResponse> sendSmsLoginCode(@NonNull String str, @NonNull String str2, @NonNull String str3);

    void setContractStatus(int contractId, Integer status);

    boolean isRefundAvailable();

    /**
     * Takes a boxed Integer, so null is a legal argument as far as the type goes.
     */
    Intent createRefundIntent(Integer num);

    LiveData<TopupPredefinedResponseRepo> observePredefinedTopup();

    WarCompensationRepo getCardUtils();

    void setAutoTopup(boolean enabled);

    PaymentSource getPaymentRepo();

    void setCardListener(PendingTopup pendingTopup);

    LiveData<PaymentMethodState> observeWalletState();

    void logout();

    void saveRegistration(String str, String str2, String str3, String str4);

    LiveData<CacheEntry> observeCardVerify(String phoneNumber);

    SharedPreferences getPreferences();

    void setReportExtraCardDumps(boolean hasExtraCardDumps);

    LiveData<ErrorInfo> cancelContract(PreMamashCancelContractRequest cancelPreMamashRequest);

    LiveData<Boolean> observeHasSale();

    void selectContract(CardContractDisplay cardContractDisplay);

    LiveData<ProfileInfo> observeCharge(PurchaseMivaraWithDate purchaseMivaraWithDate);

    LiveData<HOAnalyticEvent> observeAnalyticEvents();

    /**
     * The return type is boxed Integer, so a null result is allowed by the signature. Unboxing it
     * without a check can throw NullPointerException.
     */
    Integer getSelectedIndex();
    /**
     * Like other Boolean getters here, a null return is possible by type, so compare with
     * Boolean.TRUE rather than auto-unboxing.
     */
    Boolean isTermsAccepted();

    LiveData<MivaraConvertResponseRepo> convertMivara(StringBooleanPair pair);

    /**
     * Returns nothing, so success is signalled only by the absence of the checked
     * ConfirmSdkAppException, which callers must catch or declare.
     */
    void confirmSdkApp() throws ConfirmSdkAppException;

    /**
     * Returns the token directly rather than through LiveData, on the caller's thread. Either of
     * two checked exceptions ends the call with no token.
     */
    TopupTokenV1 createTopupToken() throws MivaraCreateTokenException, AuthException;

    @Keep
    LiveData<List<ContractF>> fetchMivaraContractsUserRelatedFilterDuplicates();

    LiveData<ContractListResult> observeCardStatus();

    CardContractDisplay getSelectedContract();

    void setLoading(boolean z);

    Intent createLoginIntent();

    LiveData<SmsLoginSendCodeResponse> confirmPhoneUpdate(@NonNull String str, @NonNull String str2, @NonNull String str3);

    LiveData<MivaraReformAreaV1> observeReformArea(int profileId);

    String getLanguage();

    void clearCardData();

    /**
     * The only default method in the interface. Implementations that do not override it report
     * false.
     */
    default boolean isNfcSupportForced() {
        return false;
    }

    LiveData<TopupPredefinedResponseRepo> observePredefinedTopupFiltered(boolean needsProfile);

    @NonNull
    LiveData<HOReportError> observeErrors();

    void setDarkMode(boolean darkMode);

    LiveData<Boolean> observeIsRefreshing();

    String getSessionToken();

    Boolean isLoggedIn();

    LiveData<ContractF> observeSelectedContract();

    LiveData<Boolean> observeHasCredentials();

    /**
     * Deprecated. Its four arguments combine a profile-date list with two int codes and a validity
     * flag; their filtering meaning is left to the implementation.
     */
    @Deprecated
    LiveData<List<ContractF>> observeFilteredContracts(ArrayList<HORKProfileDate> list, int creditType, int payType, boolean mustValidContract);

    KioskCallback getCardProvider();

    boolean isPaymentEnabled();

    EvmeTecCardDesc getCardDesc();

    account.RemoteProfilesResponse.Data getPaymentOptions();

    LiveData<ProfileInfo> observeTopupResult(@NonNull PurchaseMivara purchaseMivara);

    boolean isCardBlocked();

    boolean isUpgradeRequired();

    LiveData<ProfileInfo> observeCardInfo();

    LiveData<Boolean> observeHasPredefinedTopup();

    void setProfileId(int profileId);

    @NonNull
    LiveData<CheckForRefundEligibilityRepoResponse> observeRefundEligibility();

    LiveData<Boolean> observeTermsShown();

    Boolean isNfcEnabled();

    LiveData<List<ContractItem2>> observeCardList();

    boolean canTransfer(TransferContract transferContract);

    void setShowDialog(boolean showDialog);

    ServiceApi getWalletProvider();

    void runIfOnline(Context context, Runnable runnable);

    StudentRenewalRepository getCardRepo();

    String getAppVersion();

    @Deprecated
    LiveData<Boolean> extendCard(long mivaraNumber);

    void resetFlow();

    /**
     * Returns MutableLiveData, not LiveData, so any caller can call setValue or postValue on it,
     * unlike the read-only observers.
     */
    androidx.lifecycle.MutableLiveData<Boolean> observeRefreshing();

    co.evmetec.sdk.FlavorSettings getSecureStore();

    /**
     * Returns nothing. The outcome is carried by either of two checked exceptions, one of which,
     * ThreeDSecureAuthRequiredException, signals that a further 3-D Secure authentication step is
     * needed.
     */
    void makePayment(@NonNull HOMakePayment hOMakePayment) throws ThreeDSecureAuthRequiredException, MakePaymentException;

    TopupTokenV1 createTopupTokenWithPayment(@NonNull PurchaseMivara purchaseMivara, String bit, String transactionID) throws MivaraCreateTokenException, CreditCardChargeException, AuthException, RavkKavContractNotFoundException, RavkKavContractInvalidDatesException, CreditCardMaxUsageExceededException, CreditCardMissingException, BitExceptionUserCancelledPaymentRequest;

    void setCallback(PrimaryGroupEntity callback);

    LiveData<ChargingStatusRepo> observeChargingStatus();

    void reportErrorToHostApp(HOReportError hOReportError);

    @NonNull
    LiveData<BooleanStringResult> observeCardBalance();

    boolean isProfileSet();

    LiveData<List<CustomerProfileEntity>> observeTransactions();

    LiveData<SmsLoginRequestCodeResponse> requestSmsLoginCode(@NonNull String countryCode, @NonNull String phone);

    boolean isCardBlank();

    void setDebug(boolean isDebug);

    PendingTopup getListener();

    void assignMivaraToPhone() throws AssignMivaraToPhoneException;

    boolean hasPermission();

    void setPhoneNumber(String phoneNumber);

    String getPhoneNumber();

    SettingsV1 getSettings();

    LiveData<MivaraActions> observeMivaraActions();

    boolean isCardLoaded();

    LiveData<Boolean> observeContractValidation(String contractId);

    /**
     * Looks up a name from a numeric station id; what is returned for an unknown id is up to the
     * implementation.
     */
    String getTrainStationName(long stationId);

    void setCardId(String str);

    String getUserIdentifier();

    LiveData<RKRepoResponse> observeContractsRefresh();

    void setDebugMode(boolean isActive);

    co.evmetec.sdk.network.v1.EvmeTecClient getApiClient();

    /**
     * The boxed Integer and two String arguments are unannotated, so any of them may be passed as
     * null as far as the signature goes.
     */
    Intent createPaymentIntent(Integer num, String str, String str2);

    LiveData<RKRepoResponse> observeContracts();

    LiveData<Boolean> observeBusy();

    LiveData<FlaggedResult> observeCardState();

    /**
     * The checked exception is the nested OpenTransaction.OpenTransactionException type, so
     * callers must import or qualify OpenTransaction to catch it.
     */
    void closeOpenTransaction() throws OpenTransaction.OpenTransactionException;

    void setOfflineMode(boolean isOffline);

    LiveData<Boolean> unlockOrConvertStoredValue();

    int getHour();

    /**
     * contractId must not be null. The isRenewal flag is passed through for the implementation to
     * act on.
     */
    LiveData<RKRepoResponse> getContractsByNumber(@NonNull String contractId, boolean isRenewal);

    void clearSession();

    void trackAnalyticsEvent(HOAnalyticEvent event);

    void setRefreshing(boolean refreshing);

    LiveData<AgencyResponseBodyV1> observeAgencies();

    LiveData<List<ContractF>> observeAllContracts();

    HMivaraCard getCard();

    LiveData<List<PredefinedContractEntity>> observeTopupList();

    void setSelectedProfile(int i);

    LiveData<List<CardContractDisplay>> observeCardContracts();

    LiveData<ProfileInfo> observeProfileInfo();

    LiveData<RemoteSettingsEntity> observeRemoteSettings();

    /**
     * Returns an ArrayList synchronously, in contrast to the deprecated observePreOrders, which
     * wraps the same element type in LiveData.
     */
    ArrayList<PreOrderContractV1> getPreOrderContracts();

    boolean hasUnsavedChanges();

    LiveData<ContractF> observeContractById(int id);

    MivaraCardStatus getCardStatus();

    LiveData<RKRepoResponse> observeMivaraContracts();

    Boolean getStateFlag();

    EvmeTecCardDump getCardDump();

    /**
     * As with observeRefreshing, the mutable type lets callers write values into the stream as
     * well as observe it.
     */
    androidx.lifecycle.MutableLiveData<Boolean> observeStateFlag();

    /**
     * The returned LiveData object must not be null; this is the last member of the contract.
     */
    @NonNull LiveData<ContractFlags> observeCardEvents();

}
