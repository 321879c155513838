/*
 * Exposes the SDK's public facade as a lazily created singleton. Most calls are forwarded to
 * HOMivaRaSdkInternal and its repository, and many of them return LiveData for the caller to
 * observe. The class also bridges calls in the other direction. Both start methods give
 * HOMivaRaSdkInternal an anonymous PaymentsBridge whose methods call back into this instance. This
 * instance then forwards payments, profile screens, messages and analytics to the host interface
 * stored by start, or to the StartProfileI stored by startForLogin. When no host interface is
 * stored, each forwarding method falls back in its own way: null, false, an exception or a no-op.
 */
package co.evmetec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.sdk.activity.PaymentActivity;
import co.evmetec.sdk.activity.PreOrderActivity;
import co.evmetec.sdk.activity.RKCardReadWithTabsActivity;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.MivaraParametersV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.repo.AppPaymentMethodRepo;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.ChargingStatusRepo;
import co.evmetec.sdk.repo.CheckRefundForProfilePersonalizationRepoResponse;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.MultiCoupons;
import co.evmetec.sdk.repo.SmsLoginRequestCodeResponse;
import co.evmetec.sdk.repo.SmsLoginSendCodeResponse;
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class implements HORKSDKEvmeTecInterface so the inner bridge can delegate to it. Some
 * overrides are empty, and the rest pass the call on to mRKSdkInterface.
 */
@Keep
public class HOMivaRaSdk implements HORKSDKEvmeTecInterface {

    /**
     * Settings read once by start or startForLogin. startForLogin reads only customerId,
     * clientKey, enableProfileRequest and isEnableSSLPinning.
     */
    @Keep
    public static class StartParams {
        public String customerId;
        public String clientKey;
        public String papiToken;
        public boolean enableProfileRequest;
        public boolean enableMivaraConversion; // flag to enable/disable mivara conversion
        public boolean isEnableMivaraGooglePay = false;
        public boolean enabledReportExtraMivaraDumps = false; // flag to enable/disable the report extra data on mivara dump
        public boolean enableMivaraNewRefund = false; // flag to enable/disable new refund flow for mivara
        /**
         * Defaults to true and is passed to initApplication by both start methods, so pinning
         * stays on unless a caller sets it to false.
         */
        public boolean isEnableSSLPinning = true; // flag to enable/disable SSL pinning
        public boolean navigateToDiscountProfile = false; // whether the sdk should navigate to the discount profile page
        /**
         * Not passed straight through: start routes it through setSupportFlexCreditValue, which
         * stores it as the repository's auto-topup setting.
         */
        public boolean supportFlexCreditValue = false; // Enabling 'Flex Credit'
    }

    public interface QuitListener {
    }

    @Keep
    public interface LoginExternalListener {
        /**
         * Called with true when the repository's busy flag becomes true and with false when it
         * becomes false. Null values never reach it.
         */
        void loginResult(boolean resultSuccess);
    }

    @Keep
    public interface StartProfileI {
        /**
         * Supplied to startForLogin. When set, it takes precedence over the host interface for
         * opening profile screens. index is null when the request came through the four-argument
         * startProfileLibrary.
         */
        Intent startProfiles(String profileName, @NonNull String clientId, Integer index, String customerId, String papiToken);
    }

    private static final String TAG = "HOMivaRaSdk";
    public final static boolean isMock = false;
    /**
     * Bridge handed to HOMivaRaSdkInternal by both start methods. Every override delegates to the
     * enclosing instance, so all null checks and fallbacks live in the outer methods, not here.
     */
    private final PaymentsBridge mivaRaSdkProxyI = new PaymentsBridge() {
        @Override
        public Intent startProfiles(String profileName,
                                    @NonNull String clientId,
                                    Integer index,
                                    String customerId,
                                    String papiToken) {
            // The five-argument form keeps the profile index. The four-argument override at the
            // end of this bridge maps to the overload without it.
            return HOMivaRaSdk.this.startProfileLibrary(profileName, clientId, index, customerId, papiToken);
        }

        @Override
        public AppPaymentMethodRepo syncFetchAppPaymentMethod() {
            return HOMivaRaSdk.this.syncFetchAppPaymentMethod();
        }

        @Override
        public void syncMakePayment(HOMakePayment hoMakePayment) throws MakePaymentException {
            HOMivaRaSdk.this.syncMakePayment(hoMakePayment);
        }

        @Override
        public LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
            return HOMivaRaSdk.this.isRPCouponsAvailable(lifecycleOwner);
        }

        @Override
        public void navigateToPayments(FragmentActivity lifecycleOwner) {
            HOMivaRaSdk.this.navigateToPayments(lifecycleOwner);
        }

        @Override
        public String purchaseMivaraStart3dsSync(HOMakePayment makePayment) throws MakePaymentException {
            return HOMivaRaSdk.this.purchaseMivaraStart3dsSync(makePayment);
        }

        @Override
        public AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double price, long extraProfitMonths) {
            return HOMivaRaSdk.this.fetchAppPaymentMethodsInfoSync(price, extraProfitMonths);
        }

        @Override
        public boolean syncCheckStudentRenewal(int profileIndex, long customerId) {
            return HOMivaRaSdk.this.syncCheckStudentRenewal(profileIndex, customerId);
        }

        @Override
        public void sendInAppMessage(@NonNull RKSDKInAppMessage rksdkInAppMessage) {
            HOMivaRaSdk.this.sendInAppMessage(rksdkInAppMessage);
        }

        @Override
        public Intent startProfiles(String profileName, @NonNull String clientId, String customerId, String papiToken) {
            return HOMivaRaSdk.this.startProfileLibrary(profileName, clientId, customerId, papiToken);
        }
    };

    /**
     * The single shared instance, created on the first getInstance call. The private constructor
     * makes getInstance the only way to obtain it.
     */
    private static HOMivaRaSdk mHOMivaRaSdk;
    /**
     * Optional activity class for navigateToPayments. Null means the built-in PaymentActivity
     * opens instead.
     */
    private Class paymentMethodClass;
    /**
     * Host callback stored by start. It stays null until start runs, and startForLogin never sets
     * it, which is why most forwarding methods check it first.
     */
    private HORKSDKEvmeTecInterface mRKSdkInterface;
    /**
     * Set only by startForLogin. When non-null, it wins over mRKSdkInterface in both
     * startProfileLibrary overloads.
     */
    private StartProfileI startProfileI;
    private QuitListener horksdkQuitListener;
    private co.welsalio.RPMenu rpMenu;

    private HOMivaRaSdk() {
    }

    public static HOMivaRaSdk getInstance() {
        if (mHOMivaRaSdk == null)
            mHOMivaRaSdk = new HOMivaRaSdk();
        return mHOMivaRaSdk;
    }

    //*--- Public External API ---*/
    public void setSupportFlexCreditValue(boolean isSupportFlexCreditValue) {
        // Flex credit is stored through the repository's auto-topup setter. start calls this with
        // StartParams.supportFlexCreditValue.
        HOMivaRaSdkInternal.getInstance().getRepository().setAutoTopup(isSupportFlexCreditValue);
    }

    public LiveData<TopupPredefinedResponseRepo> topupPredefined() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observePredefinedTopup();
    }

    public LiveData<Boolean> checkForWarCompensationLD() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getCardUtils().checkForWarCompensation();
    }

    /**
     * Returns the coupons and code coupons from the payment repository.
     */
    public LiveData<MultiCoupons> fetchCouponsAndCodeCoupons() {
        return HOMivaRaSdkInternal.getInstance().getPaymentRepository().fetchCouponsAndCodeCoupons();
    }

    public LiveData<Boolean> hasPredefinedTopup() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeHasPredefinedTopup();
    }

    /**
     * extends mivara
     *
     * @param rkId long number
     * @return live data with {@code boolean } return on it
     */
    public LiveData<Boolean> extendMivara(long rkId) {
        // rkId is handed unchanged to the repository's extendCard, and its LiveData is returned as
        // is.
        return HOMivaRaSdkInternal.getInstance().getRepository().extendCard(rkId);
    }

    public boolean isMivaraRenewable() {
        return HOMivaRaSdkInternal.getInstance().getRepository().isCardRenewable();
    }

    public RKPaymentCheck checkPaymentMethodSync() {
        // Returns a plain value rather than LiveData, so the payment-method check completes before
        // this call returns.
        return HOMivaRaSdkInternal.getInstance().getRepository().getMivaraSettings().checkPaymentMethodSync();
    }

    /**
     * Returns the {@link MivaraActions} available for the mivara.
     */
    public LiveData<MivaraActions> checkForMivaraActions() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeMivaraActions();
    }


    @Deprecated
    public void initApplyProfileRequestProcess(boolean isUpgrade) {
        // Writes the flag onto the card repository as its renewal flag; true marks an upgrade.
        HOMivaRaSdkInternal.getInstance().getRepository().getCardRepo().setRenewalFlag(isUpgrade);
    }

    public boolean isMivaraSuggestProfileFor75() {
        // The answer comes only from whether the card repository holds saved documents.
        return HOMivaRaSdkInternal.getInstance().getRepository().getCardRepo().hasSavedDocs();
    }

    public void setEvmeTecAnaylytics(HOAnalyticInterface evmeTecAnalyticInterface) {
        HOMivaRaSdkInternal.getInstance().setEvmeTecAnalytics(evmeTecAnalyticInterface);
    }

    public void initStudentProfileRequestProcess(HORKProfileDate date) {
        HOMivaRaSdkInternal.getInstance().getRepository().getCardReader().initStudentProfileRequest(date);
    }

    public LiveData<MivaraParametersV1> fetchMivaraParams() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getCardReader().fetchMivaraParamsAsync();
    }

    public LiveData<List<HOMivaraProfileNameV1>> fetchMivaraProfiles() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeProfileNames();
    }

    public LiveData<ChargingStatusRepo> fetchChargingStatus() {
        return HOMivaRaSdkInternal.getInstance().fetchChargingStatus();
    }

    @NonNull
    public LiveData<HOReportError> fetchReportError() {
        return HOMivaRaSdkInternal.getInstance().fetchReportError();
    }

    public LiveData<HOAnalyticEvent> fetchAnalyticEvent() {
        return HOMivaRaSdkInternal.getInstance().fetchAnalyticEvent();
    }

    public LiveData<Boolean> unlockOrConvertStoredValue() {
        return HOMivaRaSdkInternal.getInstance().getRepository().unlockOrConvertStoredValue();
    }

    @Keep
    public void setEnableLog(boolean isLogEnable) {
        // Sets three things: the SDK's DebugLog flag, the Calypso library's logging flag, and a
        // new SdkLogAdapter as the Calypso logger. The adapter is installed on every call, whether
        // logging is being turned on or off.
        DebugLog.enabled = isLogEnable;
        CalypsoApp.getInstance().setEnableLoggin(isLogEnable);
        CalypsoApp.getInstance().setLogger(new SdkLogAdapter());
    }

    @NonNull
    public Intent getPaymentMethodsIntent(Context context) {
        return new Intent(context, PaymentActivity.class);
    }

    public void setPaymentMethodClass(Class paymentMethodClass) {
        this.paymentMethodClass = paymentMethodClass;
    }

    public void setRKInAppMessaging(RKSDKInAppI rKSDKInAppMessaging) {
        // Second receiver of in-app messages. sendInAppMessage delivers to it after the host
        // interface.
        this.rksdkInAppI = rKSDKInAppMessaging;
    }

    private void clearLastSession() {
        HODatabase.resetInstance();
    }

    /**
     * Clears the repository data.
     */
    public void clearRepositoryData(Runnable result) {
        // The callback passes through to HOMivaRaSdkInternal, which decides when it runs.
        HOMivaRaSdkInternal.getInstance().clearRepositoryData(result);
    }

    public LiveData<SmsLoginRequestCodeResponse> updateUserPhone(@NonNull String customerId, @NonNull String newPhoneNumber) {
        return HOMivaRaSdkInternal.getInstance().getRepository().requestPhoneUpdateCode(customerId, newPhoneNumber);
    }

    public LiveData<SmsLoginSendCodeResponse> confirmUserPhoneUpdate(@NonNull String customerId, @NonNull String newPhoneNumber, @NonNull String verificationCode) {
        return HOMivaRaSdkInternal.getInstance().getRepository().confirmPhoneUpdate(customerId, newPhoneNumber, verificationCode);
    }

    public boolean isMivaraCardBlank() {
        return HOMivaRaSdkInternal.getInstance().getRepository().isCardBlank();
    }

    @Deprecated
    public boolean isMivaraRenewable(Date cardExpiryDate) {
        // Uses the same repository check as the no-argument overload.
        return HOMivaRaSdkInternal.getInstance().getRepository().isCardRenewable();
    }

    @Deprecated
    public LiveData<List<ContractF>> fetchMivaraContracts(ArrayList<HORKProfileDate> horkProfileDates,
                                                          int customerId, int customerIdEncryptionSeed,
                                                          boolean applyPies) {

        // All four arguments pass unchanged to the repository's filtered-contract query.
        return HOMivaRaSdkInternal.getInstance().getRepository().observeFilteredContracts(horkProfileDates, customerId, customerIdEncryptionSeed, applyPies);
    }

    public LiveData<RemoteSettingsEntity> loadRemoteSettings(){
        return HOMivaRaSdkInternal.getInstance().getRepository().observeRemoteSettings();
    }

    public LiveData<List<CardContractDisplay>> fetchCardDisplayContracts() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeCardContracts();
    }

    public void loginExternalWithSettings(AppCompatActivity fragmentActivity, LoginExternalListener loginExternalListener) {
        // The observer is bound to the given activity's lifecycle, so it stops when that activity
        // is destroyed. The listener can fire several times, once per change of the busy flag
        // while the activity is active.
        HOMivaRaSdkInternal.getInstance().getRepository().observeBusy()
                .observe(fragmentActivity, aBoolean -> {
                    // LiveData can deliver null. Such values are logged and skipped, so the
                    // listener only ever receives true or false.
                    if (aBoolean == null) {
                        DebugLog.warn(TAG, "loginExternal aBoolean == null");
                        return;
                    }
                    if (aBoolean) {
                         loginExternalListener.loginResult(true);
                    } else {
                        loginExternalListener.loginResult(false);
                        DebugLog.warn(TAG, "Fail login");
                    }
                });
    }

    @NonNull
    public Intent createRKWithGarreLorIntent(@NonNull Activity activity) {
        DebugLog.info(TAG, "createRKWithGarreLorIntent");
        return new Intent(activity, RKCardReadWithTabsActivity.class);
    }

    public Intent createRKPreOrderIntent(@NonNull AppCompatActivity activity) {
        DebugLog.info(TAG, "createRKOrderIntent");
        return new Intent(activity, PreOrderActivity.class);
    }

    /** the host's side menu for RKCardReadWithSDKMenuActivity (none: the screen shows no drawer) */
    public co.welsalio.RPMenu getRPMenu() {
        return rpMenu;
    }

    public void setRPMenu(co.welsalio.RPMenu rpMenu) {
        this.rpMenu = rpMenu;
    }

    public String getUserIdentifier() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getUserIdentifier();
    }

    /**
     * Returns the repository's refreshing flag as a MutableLiveData, so callers can also post
     * values into it.
     */
    public androidx.lifecycle.MutableLiveData<Boolean> getShouldLogin() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeRefreshing();
    }

    public void initMivaraOperations() {
        // Prepares for mivara operations by running the repository's logout.
        HOMivaRaSdkInternal.getInstance().getRepository().logout();
    }

    public LiveData<SmsLoginRequestCodeResponse> smsLoginRequestCode(@NonNull String customerId, @NonNull String papiToken) {
        return HOMivaRaSdkInternal.getInstance().getRepository().requestSmsLoginCode(customerId, papiToken);
    }

    public LiveData<Boolean> smsHasCredentials() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeHasCredentials();
    }

    /**
     * Returns relevant details of the mivara card.
     */
    public HMivaraCard getHMivaraCard() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getCard();
    }

    public LiveData<SmsLoginSendCodeResponse> smsLoginSendCode(@NonNull String customerId, @NonNull String clientId, @NonNull String verificationCode) {
        return HOMivaRaSdkInternal.getInstance().getRepository().sendSmsLoginCode(customerId, clientId, verificationCode);
    }

    //*****Payment internally*****/

    public void quitRKSDK() {

    }

    @Keep
    public void start(Application application, final StartParams startParams, @NonNull final HORKSDKEvmeTecInterface hoRKSDKEvmeTecInterface) {
        DebugLog.info(TAG, "start");

        // Stored before the observers below are registered, so the first values they deliver
        // already find the host interface.
        mRKSdkInterface = hoRKSDKEvmeTecInterface;

        // Init application wide singleton
        HOMivaRaSdkInternal.getInstance()
                .initApplication(application, startParams.isEnableSSLPinning);

        // Payment sdk calls EvmeTec
        HOMivaRaSdkInternal.getInstance().setProxy(mivaRaSdkProxyI);

        // EvmeTec call client app proxy interface
        fetchAnalyticEvent().observeForever(hoAnalyticEvent -> {
            // The field is read on each delivery rather than captured, so a later start with
            // another interface redirects these events. While the field is null, events are
            // dropped.
            if (mRKSdkInterface != null) {
                mRKSdkInterface.reportEventToHostApp(hoAnalyticEvent);
            }
        });

        // Same pattern as the analytics observer: charge results go to the host's
        // mivaraChargeResult while an interface is stored.
        fetchChargingStatus().observeForever(chargingStatusRepo -> {
            if (mRKSdkInterface != null) {
                mRKSdkInterface.mivaraChargeResult(chargingStatusRepo);
            }
        });

        // Errors reach the host this way; the reportErrorToHostApp override on this instance is
        // empty.
        fetchReportError().observeForever(hoReportError -> {
            if (mRKSdkInterface != null) {
                mRKSdkInterface.reportErrorToHostApp(hoReportError);
            }
        });

        HOMivaRaSdkInternal.getInstance()
                .setClientKey(startParams.clientKey);
        HOMivaRaSdkInternal.getInstance()
                .setUserId(startParams.customerId);
        HOMivaRaSdkInternal.getInstance()
                .setPapiToken(startParams.papiToken);
        HOMivaRaSdkInternal.getInstance()
                .setMivaraConversion(startParams.enableMivaraConversion);
        HOMivaRaSdkInternal.getInstance()
                .setProfileRequest(startParams.enableProfileRequest);
        HOMivaRaSdkInternal.getInstance()
                .setEnabledReportExtraMivaraDumps(startParams.enabledReportExtraMivaraDumps);
        HOMivaRaSdkInternal.getInstance()
                .setEnableMivaraNewRefund(startParams.enableMivaraNewRefund);
        HOMivaRaSdkInternal.getInstance()
                .setNavigateToDiscountProfile(startParams.navigateToDiscountProfile);
        // On this path, host-side Google Pay and local payments are always off, regardless of
        // StartParams. startForLogin turns local payments on instead.
        HOMivaRaSdkInternal.getInstance()
                .setEnableGooglePayHostApp(false);
        HOMivaRaSdkInternal.getInstance()
                .setLocalPayments(false);

        // Goes through the public setter, which writes the repository's auto-topup flag.
        setSupportFlexCreditValue(startParams.supportFlexCreditValue);

        // Registered with observeForever, outside any lifecycle. Unlike the observers above, it
        // uses the non-null hoRKSDKEvmeTecInterface argument directly and sends every non-null
        // refreshing value to its loginResponse.
        HOMivaRaSdkInternal.getInstance().getRepository().observeIsRefreshing().observeForever(aBoolean -> {
            if (aBoolean == null) {
                DebugLog.warn(TAG, "loginExternal aBoolean == null");
                return;
            }

            hoRKSDKEvmeTecInterface.loginResponse(aBoolean);

        });
    }

    /**
     * A lighter start for the login flow. It stores the profile launcher, enables local payments
     * and POS mode, and sets only the client key, user id and profile-request flag. It registers
     * no observers and leaves mRKSdkInterface unchanged, so host forwarding stays off unless start
     * ran earlier.
     */
    public void startForLogin(Application application, final StartParams startParams, @NonNull StartProfileI startProfileI) {
        DebugLog.info(TAG, "startForLogin");
        this.startProfileI = startProfileI;

        HOMivaRaSdkInternal.getInstance()
                .initApplication(application, startParams.isEnableSSLPinning);

        HOMivaRaSdkInternal.getInstance().setProxy(mivaRaSdkProxyI);

        HOMivaRaSdkInternal.getInstance()
                .setClientKey(startParams.clientKey);

        HOMivaRaSdkInternal.getInstance()
                .setUserId(startParams.customerId);

        HOMivaRaSdkInternal.getInstance()
                .setLocalPayments(true);

        HOMivaRaSdkInternal.getInstance()
                .setPos(true);

        HOMivaRaSdkInternal.getInstance()
                .setProfileRequest(startParams.enableProfileRequest);
    }

    //*** Payment Framework ***
    @Override
    public void configurationChanged() {
        // Passed to the host interface when one is stored; otherwise ignored.
        if (mRKSdkInterface != null) {
            mRKSdkInterface.configurationChanged();
        }
    }

    /**
     * Empty on this instance. Login results reach the host through the observeIsRefreshing
     * observer registered in start.
     */
    @Override
    public void loginResponse(boolean b) {

    }

    @Override
    public void goToHomeScreen() {
    }

    private RKSDKInAppI rksdkInAppI;

    @Override
    public void sendInAppMessage(@NonNull RKSDKInAppMessage rksdkInAppMessage) {
        DebugLog.info(TAG, "sendInAppMessage");
        // When both receivers are set, both get the message, host interface first. With neither
        // set, the message is dropped.
        if (mRKSdkInterface != null) {
            mRKSdkInterface.sendInAppMessage(rksdkInAppMessage);
        }
        if (rksdkInAppI != null) {
            rksdkInAppI.sendInAppMessage(rksdkInAppMessage);
        }
    }

    @Override
    public AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double recharge, long months) {
        // Without a host interface the result is null, so callers reached through the bridge must
        // handle a missing response.
        if (mRKSdkInterface != null) {
            return mRKSdkInterface.fetchAppPaymentMethodsInfoSync(recharge, months);
        }
        return null;
    }

    @Override
    public AppPaymentMethodRepo syncFetchAppPaymentMethod() {
        // A FetchAppPaymentException from the host is logged and turned into a null result instead
        // of being propagated.
        try {
            return mRKSdkInterface.syncFetchAppPaymentMethod();
        } catch (FetchAppPaymentException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        return null;
    }

    @Override
    public void syncMakePayment(@NonNull HOMakePayment hoMakePayment) throws MakePaymentException {
        // With no host interface, this returns normally without doing anything, unlike
        // purchaseMivaraStart3dsSync, which throws.
        if (mRKSdkInterface != null) {
            mRKSdkInterface.syncMakePayment(hoMakePayment);
        }
    }

    @Override
    public boolean syncCheckStudentRenewal(int profileIndex, long customerId) {
        try {
            // A CheckStudentRenewalException from the host is logged and reported as false, so a
            // failed check reads the same as a negative answer.
            return mRKSdkInterface.syncCheckStudentRenewal(profileIndex, customerId);
        } catch (CheckStudentRenewalException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        return false;
    }

    @Override
    public void sendEnterScreen(@NonNull String enterScreen) {
        if (mRKSdkInterface != null) {
            mRKSdkInterface.sendEnterScreen(enterScreen);
        }
    }

    /**
     * This eight-argument overload is empty; only the two-argument orderCompleted reaches the
     * host.
     */
    @Override
    public void orderCompleted(String reference, String clientId, Double totalPrice, String customerId, Boolean orderStatus, String errorMessage, Integer rkId, Activity activity) {

    }

    @Override
    public String purchaseMivaraStart3dsSync(HOMakePayment makePaymentEvmeTec) throws MakePaymentException {
        // A missing host interface counts as a payment failure, so callers get
        // MakePaymentException instead of a null 3DS result.
        if (mRKSdkInterface == null) {
            throw new MakePaymentException();
        }
        return mRKSdkInterface.purchaseMivaraStart3dsSync(makePaymentEvmeTec);
    }

    @Override
    public void orderCompleted(Activity activity, int totalPrice) {
        DebugLog.info(TAG, "orderCompleted");
        if (mRKSdkInterface != null) {
            mRKSdkInterface.orderCompleted(activity, totalPrice);
        }
    }

    @Override
    @Deprecated
    public void makePayment(@NonNull AppCompatActivity fragmentActivity, @NonNull HOMakePayment hoMakePayment, MakePaymentConfirm makePaymentConfirm) {
        DebugLog.info(TAG, "makePayment");

        // Deprecated path, forwarded only when a host interface is stored; otherwise
        // makePaymentConfirm is never invoked here.
        if (mRKSdkInterface != null) {
            mRKSdkInterface.makePayment(fragmentActivity, hoMakePayment, makePaymentConfirm);
        }
    }
    /**
     * Empty, like the two overrides below. The host receives errors, events and charge results
     * through the observers registered in start, not through these methods.
     */
    @Override
    public void reportErrorToHostApp(@NonNull HOReportError hoReportError) {

    }

    @Override
    public void reportEventToHostApp(@NonNull HOAnalyticEvent hoAnalyticEvent) {

    }

    @Override
    public void mivaraChargeResult(@NonNull ChargingStatusRepo chargingStatusRepo) {

    }

    @Override
    public LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        if (mRKSdkInterface != null) {
            return mRKSdkInterface.isRPCouponsAvailable(lifecycleOwner);
        }
        // Fallback is a new LiveData answering false. postValue sets it asynchronously on the main
        // thread, so an observer attached right after the return still receives false once the
        // post runs.
        androidx.lifecycle.MutableLiveData<Boolean> isRPCouponsAvailableMock = new androidx.lifecycle.MutableLiveData<>();
        isRPCouponsAvailableMock.postValue(false);
        return isRPCouponsAvailableMock;
    }

    public void navigateToPayments(FragmentActivity fragmentActivity) {
        // Example: if setPaymentMethodClass was never called, paymentMethodClass is null and
        // PaymentActivity opens. After setPaymentMethodClass(X.class), activity X opens instead.
        if (paymentMethodClass == null) {
            fragmentActivity.startActivity(getPaymentMethodsIntent(fragmentActivity));
        } else {
            Intent intent = new Intent(fragmentActivity, paymentMethodClass);
            fragmentActivity.startActivity(intent);
        }
    }

    @Override
    public Intent startProfileLibrary(String profileName, @NonNull String clientId, String customerId, String papiToken) {
        // Four-argument form. startProfileI receives a null index; otherwise the host's own
        // four-argument method is used. The result is null when neither is set.
        if (startProfileI != null) {
            return startProfileI.startProfiles(profileName, clientId, null, customerId, papiToken);
        }
        return mRKSdkInterface != null ? mRKSdkInterface.startProfileLibrary(profileName, clientId, customerId, papiToken) : null;
    }

    @Override
    public Intent startProfileLibrary(String profileName, @NonNull String clientId, Integer index, String customerId, String papiToken) {
        // Same precedence, with the index passed through. After only startForLogin, startProfileI
        // handles the call; after only start, mRKSdkInterface does.
        if (startProfileI != null) {
            return startProfileI.startProfiles(profileName, clientId, index, customerId, papiToken);
        }
        return mRKSdkInterface != null ? mRKSdkInterface.startProfileLibrary(profileName, clientId, index, customerId, papiToken) : null;
    }

    @Override
    public LiveData<Boolean> isSuggestSpecialOffer(FragmentActivity fragmentActivity, int price, ArrayList<Integer> recharges) {
        androidx.lifecycle.MutableLiveData<Boolean> isSuggestSpecialOffer = new androidx.lifecycle.MutableLiveData<>();
        // With a host interface, the host's LiveData is returned and the local one is discarded.
        // Without one, the given activity is finished and the returned LiveData never receives a
        // value.
        if (mRKSdkInterface != null) {
            return mRKSdkInterface.isSuggestSpecialOffer(fragmentActivity, price, recharges);
        } else {
            fragmentActivity.finish();
        }
        return isSuggestSpecialOffer;
    }

    @Override
    public Intent createAddPMIntent(@NonNull Context context) {
        // Returns null when no host interface is stored, so callers must check before starting the
        // intent.
        return mRKSdkInterface != null ? mRKSdkInterface.createAddPMIntent(context) : null;
    }
}
