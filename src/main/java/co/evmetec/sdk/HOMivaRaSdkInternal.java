/*
 * Process-wide singleton that holds the SDK state: the application, a data repository, REST
 * clients built lazily, flavor settings and an optional PaymentsBridge proxy. initApplication must
 * run before any repository-backed call, because dataRepository stays null until then and the
 * setters dereference it with no check. Each REST client is built on its first getter call from
 * the current SSL pinning flag and language override, so those must be set beforehand. Each
 * PaymentsBridge method shown forwards to the proxy, and when no proxy is set it returns null or
 * false, does nothing, or throws.
 */
package co.evmetec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.BusNearbyRestClient;

import cache.CacheManager;

import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.network.CredentialException;
import co.evmetec.sdk.network.CredentialsV1;
import co.evmetec.sdk.network.v1.DashClient;
import co.evmetec.sdk.network.v1.EvmeTecClient;
import co.evmetec.sdk.repo.AppPaymentMethodRepo;
import co.evmetec.sdk.repo.ChargingStatusRepo;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;

import com.google.gson.Gson;

import credentials.CredentialsManager;

import co.evmetec.sdk.FlavorSettings;

@Keep
public class HOMivaRaSdkInternal implements PaymentsBridge {

    private static final String TAG = "HOMivaRaSdkInternal";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HOMivaRaSdkInternal hoMivaRaSdkInternal;
    private PaymentsBridge mivaraSdkProxy;
    private AnalyticsEvents analyticManager;
    private DataRepository dataRepository;
    private EvmeTecClient restClientV1;
    private BusNearbyRestClient restClientBusnear;
    private DashClient restClientEAV1;
    private FlavorSettings flavorSettings;
    /**
     * Null means no override. It is read only when a REST client is constructed, so clients that
     * already exist keep the value they were built with.
     */
    private String overrideLangHeader = null;
    private Application mApplication;
    private final AppExecutors mAppExecutors;
    /**
     * Stays false until initApplication sets it. Like the language override, it is captured by
     * each client when that client is built.
     */
    private boolean isEnableSSLPinning = false;
    public static final boolean isMock = false;

    public static HOMivaRaSdkInternal getInstance() {
        if (hoMivaRaSdkInternal == null) {
            DebugLog.debug(TAG, "getInstance() creating new instance");
            hoMivaRaSdkInternal = new HOMivaRaSdkInternal();
        }
        return hoMivaRaSdkInternal;
    }

    private HOMivaRaSdkInternal() {
        // Feature flags are turned off and the executors are created once per process. The same
        // executors are passed to the database.
        FeatureFlags.getInstance().setActive(false);
        mAppExecutors = new AppExecutors();
    }


    /**
     * Calling this again replaces the stored application and pinning flag but keeps the existing
     * repository. REST clients built earlier are not rebuilt with the new flag.
     */
    public void initApplication(Application application, boolean enableSSLPinning) {
        this.mApplication = application;
        this.isEnableSSLPinning = enableSSLPinning;
        if (null == dataRepository) {
            dataRepository = RepositoryFactory.createRepository(this);
        } else {
            DebugLog.debug(TAG, "initApplication: dataRepository already exits");
        }
    }


    public void setPos(boolean status) {
        dataRepository.setDarkMode(status);
    }

    /**
     * return the database.
     */
    public HODatabase getDatabase() {
        // Passes whatever application is stored, which is null before initApplication.
        return HODatabase.getInstance(mApplication, mAppExecutors);
    }

    private void createRestClient() {
        CredentialsV1 credentials = null;
        try {
            // If loading fails, the exception is logged and the client is still built, with null
            // credentials.
            credentials = CredentialsManager.get(getBaseContext()).load();
        } catch (CredentialException e) {
            DebugLog.warnWithThrowable(TAG, "createRestClient",e);
        }

        if (!this.isEnableSSLPinning) {
            DebugLog.warn(TAG, "SSL Pinning disabled");
        }
        // The client takes the base URL, credentials, pinning flag and language override as they
        // are at this moment.
        restClientV1 = new EvmeTecClient(this.mApplication, getFlavorSettings().getBaseUrl(), credentials, this.isEnableSSLPinning, overrideLangHeader);
    }

    private void createRestClientBusNearBy() {
        restClientBusnear = new BusNearbyRestClient(this.mApplication, getFlavorSettings().getBusNearbyUrl());
    }

    private void createRestEAVClient() {
        try {
            // Fixed credentials are used here instead of the stored ones. If construction throws,
            // restClientEAV1 stays null and the failure is only logged.
            CredentialsV1 credentials = new CredentialsV1("", "1234567", null, null);
            if (!this.isEnableSSLPinning) {
                DebugLog.warn(TAG, "SSL Pinning disabled");
            }
            restClientEAV1 = new DashClient(this.mApplication, getFlavorSettings().getBaseUrl(), credentials, this.isEnableSSLPinning, overrideLangHeader);
        } catch (CredentialException e) {
            DebugLog.warnWithThrowable(TAG, "createRestEAVClient",e);
        }
    }

    /**
     * return the application context.
     */
    public Context getBaseContext() {
        return mApplication;
    }

    public AppExecutors getAppExecuters() {
        return mAppExecutors;
    }

    public CredentialsV1 getCredentials() {
        try {
            // Reloads from the credentials manager on every call and returns null when loading
            // fails.
            return CredentialsManager.get(getBaseContext()).load();
        } catch (CredentialException e) {
            DebugLog.warnWithThrowable(TAG, "createRestClient", e);
            if (!this.isEnableSSLPinning) {
                DebugLog.warn(TAG, "SSL Pinning disabled");
            }
            return null;
        }
    }

    public void clearRepositoryData(final Runnable onComplete) {
        // Does nothing before initApplication. In that case onComplete is never invoked.
        if (getRepository() == null)
            return;
        getRepository().runIfOnline(getBaseContext(), onComplete);
    }

    public void setLocalPayments(boolean debugMode) {
        // Requires initApplication first. This applies to every setter that uses dataRepository
        // directly.
        dataRepository.setDebugMode(debugMode);
    }

    public void setPosType(int providerId) {
        dataRepository.getCardProvider().onCode(providerId);
    }

    public void setUserId(String cardId) {
        dataRepository.setCardId(cardId);
    }

    public void setClientKey(String clientKey) {
        dataRepository.setWalletId(clientKey);
    }

    public void setProfileRequest(boolean isProfileRequest) {
        dataRepository.setRefreshing(isProfileRequest);
    }

    public void setMivaraConversion(boolean isMivaraConversion) {
        dataRepository.setShowDialog(isMivaraConversion);
    }

    public void setNavigateToDiscountProfile(boolean isNavigateToDiscount) {
        // Goes through getRepository(), which returns the same field, so a call before
        // initApplication also fails here.
        getRepository().setOfflineMode(isNavigateToDiscount);
    }

    public void setSupportFlexCreditValue(boolean isSupportFlexCreditValue) {
        getRepository().setAutoTopup(isSupportFlexCreditValue);
    }


    public DataRepository getRepository() {
        return dataRepository;
    }

    public CacheManager getCacheManager() {
        // Creates a new Gson on every call and passes it to CacheManager.get.
        return CacheManager.get(mApplication, new Gson());
    }


    public co.evmetec.sdk.network.v1.EvmeTecClient getRestClient() {
        // Built on first use only. Later changes to the pinning flag, the override or the
        // credentials do not affect it.
        if (restClientV1 == null) {
            createRestClient();
        }
        return restClientV1;
    }

    public BusNearbyRestClient getRestClientBusnear() {
        // Uses only the bus-nearby URL from flavor settings, with no credentials or pinning flag.
        if (restClientBusnear == null) {
            createRestClientBusNearBy();
        }
        return restClientBusnear;
    }

    /**
     * return dash client.
     */
    public DashClient getRestClientEAV1() {
        // If creation failed before, the field is still null and each call retries. The getter can
        // return null.
        if (restClientEAV1 == null) {
            createRestEAVClient();
        }
        return restClientEAV1;
    }

    /**
     * return flavor settings.
     */
    public FlavorSettings getFlavorSettings() {
        // Default settings are created once and then reused by every client builder.
        if (flavorSettings != null){
            return flavorSettings;
        }
        return flavorSettings = new FlavorSettings();
    }

    public void setProxy(PaymentsBridge mivaraSdkProxy) {
        // Passing null makes every bridge method fall back to its no-proxy behaviour.
        this.mivaraSdkProxy = mivaraSdkProxy;
    }

    CouponRepository getPaymentRepository() {
        return getRepository().getMivaraSettings();
    }

    public void setPaybox(boolean status) {
        dataRepository.setDebug(status);
    }

    public void setPapiToken(String token) {
        dataRepository.setPhoneNumber(token);
    }

    public void setCredentialsV1(String uniqueIdentifier, String MobilePhone, String IdentityCard, String CardNumber) {
        dataRepository.saveRegistration(uniqueIdentifier, MobilePhone, IdentityCard, CardNumber);
    }

    public void logout(Activity activity) {
        // The activity is finished through the callback handed to checkPermissionThen, not
        // finished directly here.
        getRepository().checkPermissionThen(activity.getBaseContext(), activity::finish);
    }

    /**
     * fetch chargingStatus
     */
    public LiveData<ChargingStatusRepo> fetchChargingStatus() {
        return dataRepository.observeChargingStatus();
    }

    /**
     * fetch ReportError
     */
    public LiveData<HOReportError> fetchReportError() {
        return dataRepository.observeErrors();
    }

    public LiveData<HOAnalyticEvent> fetchAnalyticEvent() { return dataRepository.observeAnalyticEvents(); }

    protected LiveData<Boolean> loginExternalAyalon() {
        // The pattern accepts only strings made of one or more ASCII digits.
        return this.dataRepository.observeContractValidation("^\\d+$");
    }

    public void setEvmeTecAnalytics(HOAnalyticInterface analyticAPI) {
        // Replaces any earlier analytics manager. Events logged before this call are dropped.
        analyticManager = new AnalyticsEvents(analyticAPI);
    }

    public void logHOEvent(Context context, AEvent event) {
        // With no analytics set, the event is silently ignored.
        if (analyticManager != null) {
            analyticManager.analytics.logEvent(context, event);
        }
    }

    public void setEnableMivaraNewRefund(boolean enable){
        dataRepository.setLoading(enable);
    }

    public void setEnableGooglePayHostApp(boolean enable) {
        dataRepository.getPaymentRepo().setGooglePayEnabled(enable);
    }

    public void setEnabledReportExtraMivaraDumps(boolean enable){
        dataRepository.setReportExtraCardDumps(enable);
    }

    public void setOverrideLangHeader(String overrideLangHeader){
        // Affects only REST clients created after this call.
        this.overrideLangHeader = overrideLangHeader;
    }


    @Override
    public AppPaymentMethodRepo syncFetchAppPaymentMethod() {
        // Without a proxy, the caller gets null rather than a payment method.
        if (mivaraSdkProxy == null) {
            return null;
        }
        return mivaraSdkProxy.syncFetchAppPaymentMethod();
    }

    @Override
    public void navigateToPayments(androidx.fragment.app.FragmentActivity fragmentActivity) {
        if (mivaraSdkProxy == null) {
            return;
        }
        mivaraSdkProxy.navigateToPayments(fragmentActivity);
    }

    @Override
    public AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double amount, long ticketRestriction){
        if (mivaraSdkProxy == null) {
            return null;
        }
        return mivaraSdkProxy.fetchAppPaymentMethodsInfoSync(amount, ticketRestriction);
    }

    @Override
    public void syncMakePayment(HOMakePayment hoMakePayment) throws MakePaymentException {
        if (mivaraSdkProxy == null) {
            // Payment calls throw instead of returning quietly, so a missing proxy surfaces to the
            // caller as a MakePaymentException.
            throw new MakePaymentException("mivaraSdkProxy == null");
        }
        mivaraSdkProxy.syncMakePayment(hoMakePayment);
    }

    @Override
    public String purchaseMivaraStart3dsSync(HOMakePayment hoMakePayment) throws MakePaymentException {
        if (mivaraSdkProxy == null) {
            throw new MakePaymentException("mivaraSdkProxy == null");
        }
        return mivaraSdkProxy.purchaseMivaraStart3dsSync(hoMakePayment);
    }


    @Override
    public Intent startProfiles(String cardId, @NonNull String userId,Integer quickBalance , String token,String papiToken) {
        // Returns null when no proxy is set. Callers must check before starting the intent.
        if (mivaraSdkProxy != null) {
            return mivaraSdkProxy.startProfiles(cardId, userId,quickBalance , token,papiToken);
        }
        return null;
    }
    @Override
    public Intent startProfiles(String cardId, @NonNull String userId ,String token,String papiToken) {
        if (mivaraSdkProxy != null) {
            return mivaraSdkProxy.startProfiles(cardId, userId , token,papiToken);
        }
        return null;
    }

    @Override
    public LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner owner){
        if (mivaraSdkProxy == null) {
            // postValue delivers false asynchronously on the main thread, so observers see false
            // after that dispatch.
            androidx.lifecycle.MutableLiveData<Boolean> liveData = new androidx.lifecycle.MutableLiveData<>();
            liveData.postValue(Boolean.FALSE);
            return liveData;
        }
        return mivaraSdkProxy.isRPCouponsAvailable(owner);
    }

    @Override
    public void sendInAppMessage(@NonNull RKSDKInAppMessage msg) {
        if (mivaraSdkProxy == null) {
            return;
        }
        mivaraSdkProxy.sendInAppMessage(msg);
    }

    @Override
    public boolean syncCheckStudentRenewal(int cardId, long time) {
        if (mivaraSdkProxy == null) {
            // Reports no renewal when no proxy is set.
            return false;
        }
        return mivaraSdkProxy.syncCheckStudentRenewal(cardId, time);
    }
}
