/*
 * Implements DataRepository for a card top-up SDK: it holds session state for the current card
 * (mode, selected contract, pending top-up, cached card status) and exposes its operations as
 * LiveData. Most public methods create a MutableLiveData, schedule a blocking helper on the
 * network or disk executor of AppExecutors, and return at once; the helper makes a Retrofit call
 * or a Room query and posts the outcome. Purchases, cancellations, conversions and predefined
 * top-ups share one sequence: obtain a topup token from the server, store it with setCardListener,
 * open the card write with closeOpenTransaction, then report the write result through
 * setProfileName or setProfileId, which call setContractStatus. Contract catalogues are refreshed
 * from the server into the database, with throttling, and re-read per card profile into the
 * LiveData fields. Authentication failures are signalled by posting TRUE to authFailureMutable.
 */
package co.evmetec.sdk.repo;

import account.AccountError;
import account.CloseAccountRequest;
import account.CreatePredefinedRequest;
import account.OpenAccountRequest;
import account.RefundZahavkavRequest;
import account.RefundZahavkavResponse;
import account.RemoteProfilesResponse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cache.CacheManager;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.APurchaseEvent;
import co.evmetec.sdk.AnalyticsEvents;
import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOFormatter;
import co.evmetec.sdk.HOMakePayment;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ListFilter;
import co.evmetec.sdk.MakePaymentException;
import co.evmetec.sdk.RKEventTracker;
import co.evmetec.sdk.Receipt;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.SimpleDate;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.HODatabase;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.RemoteSettingsEntity;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.hravkav.RKContractHelper;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.CredentialException;
import co.evmetec.sdk.network.CredentialsV1;
import co.evmetec.sdk.network.v1.BuyContractRequestBody;
import co.evmetec.sdk.network.v1.ContractV1;
import co.evmetec.sdk.network.v1.DashClient;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.EvmeTecApi;
import co.evmetec.sdk.network.v1.EvmeTecClient;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.CardBinarySnapshot;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.network.v1.models.DashCredentials;
import co.evmetec.sdk.network.v1.models.DashPhone;
import co.evmetec.sdk.network.v1.models.DashStatusResponse;
import co.evmetec.sdk.network.v1.models.DashTokenParameters;
import co.evmetec.sdk.network.v1.models.Kiosk;
import co.evmetec.sdk.network.v1.models.PhoneUpdate;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.network.v1.models.SettingsV1;
import co.evmetec.sdk.network.v1.models.TopupCharge;
import co.evmetec.sdk.network.v1.models.UpdatePhoneTokenParameters;
import co.evmetec.sdk.network.v1.requests.AssignMivaraToPhoneRequestBody;
import co.evmetec.sdk.network.v1.requests.CancellationStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.ChargingStatusRequestBody;
import co.evmetec.sdk.network.v1.requests.CheckForMivaraActionsRequestBody;
import co.evmetec.sdk.network.v1.requests.ContractCardBody;
import co.evmetec.sdk.network.v1.requests.CreateExternalUserRequestBody;
import co.evmetec.sdk.network.v1.requests.ExtendMivaraRequestBody;
import co.evmetec.sdk.network.v1.requests.FlexibleValueRequestBody;
import co.evmetec.sdk.network.v1.requests.IdentityRequestBody;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.network.v1.requests.PreOrderStatus;
import co.evmetec.sdk.network.v1.requests.SmartCardBody;
import co.evmetec.sdk.network.v1.requests.TokenConfirmationRequestBody;
import co.evmetec.sdk.network.v1.requests.Topup3ds2faRequestBody;
import co.evmetec.sdk.network.v1.requests.TopupPredefinedRequestBody;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.AssignMivaraToPhoneResponseBody;
import co.evmetec.sdk.network.v1.responses.CancelContractResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.CancelTopupResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForMivaraActionsResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckForRefundEligibilityResponseBody;
import co.evmetec.sdk.network.v1.responses.ContractsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.GenericResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PreOrderContractResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;
import co.evmetec.sdk.network.v1.responses.MivaraReformAreaResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.MivaraStatusResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.SettingsResponseBody;
import co.evmetec.sdk.network.v1.responses.Token3dsResponseBody;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import credentials.CredentialsManager;

import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.ContractItem2;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.AgencyInfo;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.database.entity.PrimaryGroupEntity;

import co.evmetec.sdk.FlavorSettings;

import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Objects;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import session.SessionStore;

import co.evmetec.sdk.BusNearbyRestClient;

public class MivaraDataRepository implements DataRepository {

    private static final String TAG = "DataRepository";

    /**
     * Set through setWalletId. It is sent as the clientKey of pre-order status updates, as the
     * user field of SMS login requests and charging status reports, and as the external identifier
     * when logging in with loginUserId.
     */
    private String userIdentifier;
    /**
     * Set through setCardId and returned by getAppVersion. It is the external login user id,
     * observeContractValidation checks it, and the payment-app purchase passes it as the user id
     * of HOMakePayment.
     */
    private String loginUserId;
    /**
     * Set by setPhoneNumber, which also logs the dash client in with it; the two-argument
     * saveRegistration stores it with new credentials.
     */
    private String deviceToken;
    /**
     * Set by setDebugMode and returned by isRefundAvailable. With forceRefundProcedure it decides
     * whether applySettings copies settings.newRefundProcedure into newRefundProcedure.
     */
    private boolean refundProcedureEnabled;
    /**
     * Set by setDarkMode. When true, applySettings copies the refund-procedure setting even while
     * refundProcedureEnabled is false.
     */
    private boolean forceRefundProcedure;
    /**
     * Last settings payload accepted from the settings endpoint; it is replaced only when a
     * response has status code 0 and carries data.
     */
    public SettingsV1 settings;
    /**
     * TopupCharge returned by the latest successful contract cancellation, stored after its
     * receipt event has been emitted.
     */
    private TopupCharge lastCancelContractData;
    /**
     * Card contract chosen through selectContract. clearSession resets it, and selectContract
     * clears the session before storing a new one.
     */
    private CardContractDisplay selectedCardContract;
    /**
     * Phone number that assignMivaraToPhone links to the card during a purchase; while it is null
     * that call does nothing, and clearSession resets it.
     */
    private String phoneToAssign;
    /**
     * Current store group choice: count holds the primary group id and name its display name.
     * logout, resetFlow and observeMivaraStatus replace it with an empty instance; setCallback and
     * the war-compensation preparation fill it; fetchSelectedGroupContracts and getLanguage read
     * it.
     */
    private ContractCodeInfo storeContractSelection;
    /**
     * Per-card server data: card status, pre-order contracts and predefined top-up data. logout
     * creates a fresh bundle and resetFlow sets it to null, so in pre-order mode the writers skip
     * storing and getCardStatus, getPreOrderContracts and getPredefinedTopupStatus return null.
     */
    private CardStatusBundle mivaraContext;
    /**
     * Purchase waiting for 3-D Secure or two-factor confirmation. response keeps the
     * PurchaseMivara parameters and message the validation uid; observeCardInfo resumes from it
     * and buyMivaraSync clears it on the resumed pass.
     */
    private ResponseHolder pendingBuyRequest;
    /**
     * Same role as pendingBuyRequest for the payment-app purchase: request holds the parameters
     * and message the validation uid, and observeProfileInfo resumes from it.
     */
    private RequestHolder pendingPapiBuy;
    /**
     * Stored-value actions reported by the last successful check. checkMivaraActionsSync sets it
     * to null before asking, so a failed check leaves no stale actions; getStoredValueProfileId
     * and getStoredValueCents read from it.
     */
    private MivaraActions mivaraActions;
    /**
     * Predefined data returned together with the last successful top-up cancellation token.
     */
    private CancelTopupResponseBody.PredefinedData cancelTopupData;
    /**
     * Index of the card contract to refund or cancel, set by setSelectedProfile. The eligibility
     * check and the top-up cancellation throw while it is null.
     */
    private Integer selectedContractIndex;
    /**
     * Data from the last successful refund eligibility check. It is cleared at the start of every
     * check, and cancelTopupAsync posts a failure without a request while it is null.
     */
    private CheckForRefundEligibilityResponseBody.Data refundEligibilityData;
    /**
     * Profile data from the last successful remote profile fetch, returned by getPaymentOptions.
     */
    private RemoteProfilesResponse.Data remoteProfilesData;
    /**
     * Target of updateDisplayContracts. logout creates it, and refreshDisplayContracts does
     * nothing while it is null.
     */
    MutableLiveData<List<CardContractDisplay>> displayContractsMutable;
    /**
     * Target of updateUserRelatedContracts, created by
     * fetchMivaraContractsUserRelatedFilterDuplicates; refreshUserRelatedContracts does nothing
     * while it is null.
     */
    MutableLiveData<List<ContractF>> userRelatedContractsMutable;
    /**
     * Top-up currently being written to the card, set through setCardListener.
     * closeOpenTransaction, confirmSdkApp, setContractStatus and observeSelectedContract read it,
     * and each flow that obtains a new token replaces it.
     */
    private PendingTopup mivaraTokenHolder;
    /**
     * Target of the primary group loaders. observeCardList creates it, and
     * refreshContractPrimaryGroups aborts while it is null.
     */
    private MutableLiveData<List<ContractItem2>> primaryGroupsMutable;
    /**
     * Created by observeRemoteSettings. refreshSettingsSync posts the mapped settings only once it
     * exists.
     */
    private MutableLiveData<RemoteSettingsEntity> remoteSettingsMutable;
    /**
     * Set through setShowDialog and returned by isPaymentEnabled. When false, isUpgradeRequired,
     * isLoggedIn and hasPermission return false, and isTermsAccepted reads the card instead of the
     * server status.
     */
    private boolean accountEnabled;
    /**
     * Set by setRefreshing and returned by hasUnsavedChanges.
     */
    private boolean refreshRequired;
    /**
     * Boxed so that null means no settings have been applied yet; set through setLoading and
     * returned by isNfcEnabled.
     */
    private Boolean newRefundProcedure;
    /**
     * Set by setOfflineMode and returned by isCardLoaded.
     */
    private boolean unsavedChanges;
    /**
     * Exposed through observeRefreshing. TRUE is posted when a request is rejected for
     * authentication, by status code 1 or HTTP 401, and FALSE when credentials are saved or
     * cleared.
     */
    private final MutableLiveData<Boolean> authFailureMutable = new MutableLiveData<>();
    /**
     * Exposed through observeStateFlag. Most network helpers post FALSE once a request has
     * returned and TRUE when it fails with an IOException, so TRUE here marks a connection failure
     * rather than a busy state.
     */
    private final MutableLiveData<Boolean> loadingMutable = new MutableLiveData<>();
    /**
     * Posted TRUE by saveOperators, and handed to InsertContractToDbHelper as its sync-complete
     * signal.
     */
    private final MutableLiveData<Boolean> operatorsLoadedMutable = new MutableLiveData<>();
    /**
     * Set by setReportExtraCardDumps. When true, both charging status reporters send one request
     * per extra card dump before the main report.
     */
    private boolean hasExtraCardDumps = false;
    private boolean pendingRefresh = false;
    /**
     * Null until logout selects CARD or resetFlow selects PRE_ORDER. In any mode other than these
     * two the profile-based queries run without profile ids.
     */
    private MivaraMode mivaraMode = null;
    /**
     * Set by setDebug; forces the Hebrew language name for agencies and the Hebrew flag of the
     * contracts request.
     */
    private boolean hebrewLanguage = false;
    /**
     * Set by setAutoTopup and sent as a 1 or 0 flag with each contract catalogue request.
     */
    private boolean nfcSupported = false;
    // Rate-limit refresh calls to avoid rapid re-fetch loops
    private long lastContractRefreshTime = 0L;
    private MutableLiveData<ArrayList<String>> stringListMutable = new MutableLiveData<>();
    /**
     * Target of the store group queries. observeMivaraStatus and observeCardStatus replace it with
     * a new instance on each call, so observers of an earlier instance get no further results.
     */
    private MutableLiveData<ContractListResult> contractGroupsMutable = new MutableLiveData<>();
    /**
     * Target of the stored-value store queries, replaced by observeAllContracts on each call.
     */
    private MutableLiveData<List<ContractF>> storedValueContractsMutable = new MutableLiveData<>();
    private final HODatabase database;
    private final AppExecutors executors;
    private final EvmeTecClient networkClient;
    private final DashClient dashApi;
    private final BusNearbyRestClient storage;
    private final CacheManager agencyCache;
    /**
     * Weak so that the repository does not keep the context alive; getContext returns null once it
     * has been collected.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the repository; clearDatabaseAndCache runs its completion through it.
     */
    private final Handler mainHandler;
    /**
     * Not final because creation can fail in the constructor, in which case it stays null.
     */
    private CredentialsManager credentialsManager;
    private final ServiceApi preOrderRepo;
    private final CouponRepository mivaraSyncHelper;
    private final StudentRenewalDataRepository purchaseHelper;
    /**
     * Defaults to NoOpKioskCallback. getCardProvider returns it, and it supplies the active flag,
     * readiness, receipt events and kiosk data.
     */
    protected KioskCallback posDeviceManager;
    protected ReceiptPrinter receiptPrinter;
    private final StudentRenewalRepository predefinedFetcher;
    private final PaymentSource mivaraDataHelper;
    private final WarCompensationRepo contractDataHelper;
    private final ContractSyncHelper contractSyncHelper;
    private final MutableLiveData<HOAnalyticEvent> analyticsMutable;
    private final MutableLiveData<ChargingStatusRepo> chargingStatusMutable;
    private final MutableLiveData<HOReportError> errorReportMutable;
    private final SharedPreferences preferences;
    /**
     * Created once and never replaced; its contents come from card reads done elsewhere.
     */
    private final HMivaraCard mivaraCard;

    public MivaraDataRepository(HODatabase database, AppExecutors executors, EvmeTecClient networkClient,
            CacheManager agencyCache, Context context, DashClient dashApi, BusNearbyRestClient storage) {
        this.database = database;
        this.executors = executors;
        this.networkClient = networkClient;
        this.dashApi = dashApi;
        this.storage = storage;
        this.agencyCache = agencyCache;
        this.contextRef = new WeakReference<>(context);
        // No Looper is passed, so the constructor has to run on a thread that has one, such as the
        // main thread.
        mainHandler = new Handler();
        // On CredentialException the failure is logged and credentialsManager keeps its null
        // value; clearRepositoryCredentials checks for that.
        try {
            this.credentialsManager = CredentialsManager.create(context);
        } catch (CredentialException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        }
        // Each helper receives this repository and calls back into it; they are created after the
        // database, executors and clients have been assigned.
        this.preOrderRepo = new PrepaidMivaraRepositoryImpl(context, this);
        this.mivaraSyncHelper = new DataRepositoryPaymentMethods(context, this);
        this.purchaseHelper = new StudentRenewalDataRepository(context, this);
        this.posDeviceManager = new NoOpKioskCallback();
        this.receiptPrinter = null;
        this.predefinedFetcher = new ApplyForProfileRepo(context, this);
        this.mivaraDataHelper = new MivaraPaymentRepositoryImpl(context, this);
        this.contractDataHelper = new WarCompensationRepo(context, this);
        this.contractSyncHelper = new ContractSyncHelper(this);
        analyticsMutable = new MutableLiveData<>();
        chargingStatusMutable = new MutableLiveData<>();
        errorReportMutable = new MutableLiveData<>();
        // Private SharedPreferences file handed to helpers through getPreferences.
        preferences = context.getSharedPreferences("evmetec_repository", Context.MODE_PRIVATE);
        mivaraCard = new HMivaraCard();
    }

    /**
     * Turns an error body into a failed RKRepoResponse that is not marked as an auth error. For an
     * AccountError with message "M" and details "a" and "b" the result carries message "M" and
     * details "a b"; when there is no body or parsing yields null, both stay null.
     */
    private RKRepoResponse toAccountResult(ResponseBody errorBody) {
        String message = null;
        AccountError accountError;
        if (errorBody != null) {
            accountError = parseAccountError(errorBody);
        } else {
            accountError = null;
        }
        String details;
        if (accountError != null) {
            String errorMessage = accountError.getMessage();
            if (accountError.getDetails() != null) {
                // Null detail parts are written as empty strings. The joined text is kept in
                // message only briefly and then moved to details, so message ends up as the
                // error's own message.
                message = joinWithSeparator(" ", "", accountError.getDetails());
            }
            details = message;
            message = errorMessage;
        } else {
            details = null;
        }
        return new RKRepoResponse(false, message, details, false);
    }

    /**
     * Runs on the disk executor because it queries the contract table; nothing is logged when the
     * contract id is not in the database.
     */
    private void recordPurchaseAnalytics(PendingTopup event) {
        ContractF contract = database.getContractDao().findContract(event.contractId);
        if (contract == null) {
            return;
        }
        int operation = event.operation;
        // Only operations 0 and 2, which the purchase flows set for a normal buy and a
        // student-renewal buy, produce a purchase event; cancellations, renewals and conversions
        // do not.
        if (operation == 0 || operation == 2) {
            APurchaseEvent purchaseEvent = new APurchaseEvent();
            purchaseEvent.itemId = contract.getAnalyticsId();
            purchaseEvent.currency = Currency.getInstance("ILS");
            Integer priceCents = event.priceCents;
            if (priceCents != null) {
                // The price is converted from cents, so 1250 becomes 12.5 in the ILS currency set
                // above; without a price the event carries none.
                purchaseEvent.price = BigDecimal.valueOf(priceCents.intValue() / 100.0);
            }
            HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), purchaseEvent);
        }
    }

    /**
     * Chooses the language parameter of the agencies request. The hebrewLanguage flag wins;
     * otherwise a device locale whose string contains "iw", Java's legacy code for Hebrew as in
     * "iw_IL", also gives "hebrew", and anything else gives "english".
     */
    private String getLanguageName(Context context) {
        if (hebrewLanguage) {
            return "hebrew";
        }
        if (context.getResources().getConfiguration().locale.toString().contains("iw")) {
            return "hebrew";
        }
        return "english";
    }

    private void postCloseAccountResult(MutableLiveData<RKRepoResponse> repoTask) {
        repoTask.postValue(mivaraCloseAccountSync());
    }

    /**
     * Amount used by unlockOrConvertStoredValue. When both unlock and convert entries exist their
     * cent values are added, so 500 and 300 give 800; otherwise the entry present is used, and
     * null is returned when neither exists or no actions are cached.
     */
    private Integer getStoredValueCents() {
        MivaraActions actions = mivaraActions;
        if (actions != null) {
            MivaraActions.StoredValue storedValue = actions.storedValue;
            if (storedValue != null) {
                MivaraActions.UnlockStoredValue unlockStoredValue = storedValue.unlockStoredValue;
                if (unlockStoredValue != null && storedValue.convertStoredValue != null) {
                    return unlockStoredValue.toCentValue.intValue()
                            + mivaraActions.storedValue.convertStoredValue.toCentValue.intValue();
                }
                if (unlockStoredValue != null) {
                    return unlockStoredValue.toCentValue;
                }
                MivaraActions.ConvertStoredValue convertStoredValue = storedValue.convertStoredValue;
                if (convertStoredValue != null) {
                    return convertStoredValue.toCentValue;
                }
            }
        }
        return null;
    }

    private void postOpenAccountResult(MutableLiveData<RKRepoResponse> repoTask, String rkCardNumber,
            boolean isFamilyAccount) {
        repoTask.postValue(mivaraOpenAccountSync(rkCardNumber, isFamilyAccount));
    }

    /**
     * Reports a pre-order as completed with status id "2", sending the client key and, when a
     * phone number is stored, its country code and number.
     */
    private void sendPreOrderSuccess(String preOrderId) {
        PreOrderStatus status = new PreOrderStatus();
        status.preOrderId = preOrderId;
        status.preOrderStatusId = "2";
        status.clientKey = getUserIdentifier();
        String userIdentifier = getPhoneNumber();
        if (userIdentifier != null) {
            // The stored number is split as "country-number"; the limit of 2 splits only at the
            // first dash, so "12-34-56" gives country "12" and phone "34-56". A number without a
            // dash fills only the country code.
            String[] userData = userIdentifier.split("-", 2);
            if (userData.length > 0) {
                status.countryCode = userData[0];
            }
            if (userData.length > 1) {
                status.phone = userData[1];
            }
        } else {
            DebugLog.verbose(TAG, "mivaraPreOrderSuccess:not userIdentifier - not sending countryCode and phone");
        }
        try {
            Response<GenericResponseBodyV1> response =
                    networkClient.api.getPreOrderContractsStatus(status).execute();
            // Posted as soon as a response arrives, before its body is inspected.
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                // When RepoUtils.isGenericSuccess reports true for the body, the auth flag is
                // raised and the success log is skipped; an HTTP 401 raises it too.
                if (RepoUtils.isGenericSuccess(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return;
                }
                DebugLog.info(TAG, "mivaraPreOrderSuccess:sent Successful");
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The group loaders run on the disk executor because they query Room, and post straight to
     * primaryGroupsMutable. This anonymous variant keeps repeated groups, unlike the profile-based
     * ones.
     */
    private void loadAnonymousPrimaryGroups() {
        List<ContractItem2> groups = database.getContractDao().findContractItems(true, 0);
        primaryGroupsMutable.postValue(groups);
    }

    /**
     * Student renewal uses the fixed key 19 with the non-anonymous catalogue and ignores card
     * profiles.
     */
    private void loadStudentPrimaryGroups() {
        List<ContractItem2> groups = database.getContractDao().findContractItems(false, 19);
        primaryGroupsMutable.postValue(groups);
    }

    /**
     * Appends each part followed by separator, writing nullReplacement for null parts, then
     * deletes the trailing separator. With separator " " and replacement "", the parts "a", null,
     * "b" give "a  b". An empty or null array gives "".
     */
    private String joinWithSeparator(String separator, String nullReplacement, String... parts) {
        if (parts != null && parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                if (part != null) {
                    builder.append(part);
                } else {
                    builder.append(nullReplacement);
                }
                builder.append(separator);
            }
            return builder.delete(builder.length() - separator.length(), builder.length()).toString();
        }
        return "";
    }

    /**
     * Needs at least two ids; only the first two are used, and groups repeated by the join are
     * removed keeping the first of each id.
     */
    private void loadPrimaryGroupsForTwoProfiles(ArrayList<Integer> profileIds) {
        List<ContractItem2> groups = database.getContractDao()
                .findContractItemsWithSubGroup(false, 0, profileIds.get(0), profileIds.get(1));
        removeDuplicateGroups(groups);
        primaryGroupsMutable.postValue(groups);
    }

    /**
     * A fresh empty selection, so a group chosen in an earlier flow is not reused.
     */
    private void resetStoreContractSelection() {
        storeContractSelection = new ContractCodeInfo();
    }

    /**
     * Single-profile variant of the group query; ids after the first are ignored.
     */
    private void loadPrimaryGroupsForProfile(ArrayList<Integer> profileIds) {
        List<ContractItem2> groups = database.getContractDao().findContractItemsWith(false, 0, profileIds.get(0));
        removeDuplicateGroups(groups);
        primaryGroupsMutable.postValue(groups);
    }

    /**
     * Hands persistence to InsertContractToDbHelper along with the response etag and this
     * repository's executors. The helper signals operatorsLoadedMutable, and onComplete then
     * refreshes the contract views.
     */
    private void insertContractsToDB(ArrayList<ContractV1> contracts, String etag, Runnable onComplete) {
        DebugLog.info(TAG, "insertContractsToDB");
        InsertContractToDbHelper task = new InsertContractToDbHelper();
        task.contracts = contracts;
        task.etag = etag;
        task.onComplete = onComplete;
        task.database = database;
        task.executors = getSdkConfig();
        task.syncComplete = operatorsLoadedMutable;
        task.startSync();
    }

    /**
     * Fallback when no nonzero profile id is known: the catalogue for key 0 with repeated primary
     * groups removed.
     */
    private void loadDefaultPrimaryGroups() {
        List<ContractItem2> groups = database.getContractDao().findContractItems(false, 0);
        removeDuplicateGroups(groups);
        primaryGroupsMutable.postValue(groups);
    }

    /**
     * The database writes are moved to the disk executor, so the network thread that fetched the
     * agencies is not held up.
     */
    private void insertOperatorsToDB(List<AgencyInfo> operators) {
        DebugLog.info(TAG, "insertOperatorsToDB");
        executors.getDiskIO().execute(() -> saveOperators(operators));
    }

    /**
     * Called after a contract insert; each refresh does nothing when its LiveData has not been
     * created yet.
     */
    private void onContractsInserted() {
        refreshDisplayContracts();
        refreshUserRelatedContracts();
        refreshContractPrimaryGroups();
    }

    /**
     * True only for a contract with ettA 2 and ettB 0 that has an end date, while now lies after
     * the point five days before that end date and before the end itself. With the end on day 10,
     * now on day 7 gives true, while day 4 or day 11 gives false. The UTC zone on the calendars
     * does not change these instant comparisons.
     */
    private boolean isPendingRefundWindow(int ettA, int ettB, Long endDate) {
        if (ettA != 2) {
            return false;
        }
        if (ettB != 0) {
            return false;
        }
        if (endDate == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeZone(TimeZone.getTimeZone("UTC"));
        endCal.setTimeInMillis(endDate);
        Calendar endMinus5 = Calendar.getInstance();
        endMinus5.setTimeZone(TimeZone.getTimeZone("UTC"));
        endMinus5.setTimeInMillis(endDate);
        endMinus5.add(Calendar.DAY_OF_MONTH, -5);
        if (!(endMinus5.before(now) && endCal.after(now))) {
            return false;
        }
        return true;
    }

    /**
     * Blocking request for the contract catalogue, run on the network executor by
     * refreshMivaRaContracts; it sends device manufacturer, device, model, a constant 1, the NFC
     * flag and the Hebrew flag.
     */
    private void refreshMivaRaContractsSync() {
        boolean hebrew = isHebrewLanguage();
        Integer one = 1;
        // Passing null for the Hebrew flag lets Retrofit leave that query parameter out, so only
        // Hebrew requests carry it.
        Integer hebrewFlag = hebrew ? one : null;
        Call<ContractsResponseBodyV1> call = networkClient.api.getMivaraContracts(Build.MANUFACTURER, Build.DEVICE,
                Build.MODEL, one, nfcSupported ? 1 : 0, hebrewFlag);
        // FALSE is posted before the call is executed; TRUE follows on an IOException or a null
        // response.
        loadingMutable.postValue(Boolean.FALSE);
        try {
            Response<ContractsResponseBodyV1> response = call.execute();
            if (response == null) {
                loadingMutable.postValue(Boolean.TRUE);
                return;
            }
            if (response.body() != null && response.isSuccessful()) {
                // A body for which RepoUtils.isSuccessResponse reports true raises the auth flag
                // and stops here, before the status is read.
                if (RepoUtils.isSuccessResponse(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return;
                }
                if (response.body().status == null) {
                    DebugLog.warn(TAG, "refreshMivaRaContracts:fail:no status");
                    return;
                }
                ContractsResponseBodyV1 body = response.body();
                int code = body.status.code;
                // Status code 0 stores the contracts; 41 is logged under its own label; any other
                // code is logged with the server message or, when there is none, with the number.
                if (code == 0) {
                    if (response.raw().networkResponse() != null) {
                        DebugLog.verbose(TAG, "refreshMivaRaContracts:networkResponse Code:"
                                + response.raw().networkResponse().code());
                    }
                    if (response.raw().cacheResponse() != null) {
                        DebugLog.verbose(TAG, "refreshMivaRaContracts:cacheResponse() != null");
                    }
                    // The etag header is stored with the contracts, and onContractsInserted
                    // rebuilds the contract views once the insert has completed.
                    insertContractsToDB(body.data.contracts, response.headers().get("etag"),
                            () -> onContractsInserted());
                } else if (code == 41) {
                    DebugLog.warn(TAG, "refreshMivaRaContracts DEVICE_DOESNT_SUPPORT_MIVARA");
                } else if (response.body().status.message != null) {
                    DebugLog.verbose(TAG, "refreshMivaRaContracts:fail:status" + response.body().status.message);
                } else {
                    DebugLog.verbose(TAG, "refreshMivaRaContracts:fail:status Code" + response.body().status.code);
                }
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "refreshMivaRaContracts", e);
            loadingMutable.postValue(Boolean.TRUE);
        }
    }

    /**
     * True when any profile on the card matches the profile attached to a predefined top-up,
     * meaning the same id and a card date on or after the profile date. Callers then leave that
     * predefined data unused or report no predefined top-up.
     */
    private boolean hasPredefinedProfile(@NonNull PredefinedTopupStatusResponseBody.Profile profile) {
        HMivaraCard card = mivaraCard;
        if (card != null && card.getProfileIds() != null) {
            return mivaraCard.getProfileIds().stream()
                    .anyMatch(date -> isMatchingPredefinedProfile(profile, date));
        }
        return false;
    }

    /**
     * Status code 0 with data replaces settings, persists them through applySettings and, when an
     * observer created remoteSettingsMutable, posts the mapped entity. Status code 1 raises the
     * auth flag. An IOException is only logged.
     */
    private void refreshSettingsSync() {
        try {
            Response<SettingsResponseBody> response = networkClient.api.getSettings().execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0 && response.body().data != null) {
                    settings = response.body().data;
                    applySettings();
                    if (remoteSettingsMutable != null) {
                        RemoteSettingsEntity entity = SettingsMapper.toRemoteSettingsEntity(settings);
                        remoteSettingsMutable.postValue(entity);
                    }
                }
                if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "refreshSettings", e);
        }
    }

    /**
     * Runs on the disk executor. Anonymous cards read the anonymous catalogue for the group; other
     * cards are queried with their first one or two profile ids, and without a profile list the
     * unfiltered group is read.
     */
    private void fetchStoreContractsForGroup(boolean isAnonymous, int groupCode, boolean showAll,
            ArrayList<HORKProfileDate> profileIds) {
        if (isAnonymous) {
            List<ContractF> result = database.getContractDao().findContractsByPage(isAnonymous, 0, groupCode, showAll);
            if (result == null) {
                DebugLog.warn(TAG, "fetchStoreContractForSelectedGroup:dbContracts == null");
                return;
            }
            contractGroupsMutable.postValue(new ContractListResult(result, false));
            return;
        }
        ArrayList<Integer> profileIdsInt = new ArrayList<>();
        List<ContractF> result;
        if (profileIds != null) {
            for (HORKProfileDate item : profileIds) {
                profileIdsInt.add(Integer.valueOf(item.id));
            }
            // One id selects the single-profile query; two or more replace it with the two-profile
            // query using the first two. An empty profile list leaves result null, so nothing is
            // posted.
            if (profileIdsInt.size() >= 1) {
                result = database.getContractDao().findContractsByType(isAnonymous, 0, profileIdsInt.get(0),
                        groupCode, showAll);
            } else {
                result = null;
            }
            if (profileIdsInt.size() >= 2) {
                result = database.getContractDao().findContracts(isAnonymous, 0,
                        profileIdsInt.get(0), profileIdsInt.get(1), groupCode, showAll);
            }
        } else {
            result = database.getContractDao().findContractsByPage(isAnonymous, 0, groupCode, showAll);
        }
        if (result == null) {
            DebugLog.warn(TAG, "fetchStoreContractForSelectedGroup:dbContracts == null");
            return;
        }
        if (profileIds != null) {
            // The hidden flag is computed from the unfiltered rows, before the profile and
            // duplicate filters drop any of them.
            boolean hidden = RepoUtils.INSTANCE.isContractExpired(result, profileIds);
            List<ContractF> filtered = filterDuplicateStoredValue(filterByProfiles(result, profileIds), profileIds,
                    mivaraCard);
            contractGroupsMutable.postValue(new ContractListResult(filtered, hidden));
        } else {
            contractGroupsMutable.postValue(new ContractListResult(result, false));
        }
    }

    /**
     * Purchase paid by card. On the first pass the parameters are parked in pendingBuyRequest and
     * the server is asked whether 3-D Secure or two-factor is needed; on the resumed pass the
     * stored validation uid is taken and the holder cleared. The card is then linked to a phone, a
     * topup token is created and stored as the pending top-up, and the card write is opened. Each
     * failure is mapped to a ProfileInfo code posted to result.
     */
    private void buyMivaraSync(PurchaseMivara params, boolean alreadyAuthorized,
            MutableLiveData<ProfileInfo> result) {
        try {
            ContractI contract = params.getContract();
            String validationUid;
            if (!alreadyAuthorized) {
                pendingBuyRequest = new ResponseHolder();
                pendingBuyRequest.response = params;
                // Returns normally only when no extra authentication is needed; otherwise it
                // throws an exception handled below. pendingBuyRequest stays set, so
                // observeCardInfo can resume the purchase.
                checkNeed3dsOr2faSync(params);
                validationUid = null;
            } else {
                validationUid = pendingBuyRequest.message;
                pendingBuyRequest = null;
            }
            try {
                // A failed phone assignment is ignored unless the card provider's checkRange
                // accepts the contract's ETT pair, in which case the purchase stops and code 61 is
                // posted.
                assignMivaraToPhone();
            } catch (AssignMivaraToPhoneException e) {
                if (getCardProvider().checkRange(contract.getEtta_id(), contract.getEttb_id())) {
                    throw e;
                }
            }
            TopupTokenV1 topupTokenV1 = createTopupTokenWithPayment(params, validationUid, null);
            if (topupTokenV1.topupToken != null) {
                // Operation 2 marks a student-renewal buy and 0 a normal one; the transaction type
                // passed with it is 13 when a discount applies and 4 otherwise. The contract id
                // and price travel with the holder for the later analytics.
                int operation = purchaseHelper.isInStudentRenewalProcess() ? 2 : 0;
                int transactionType = params.hasDiscount() ? 13 : 4;
                setCardListener(new PendingTopup(topupTokenV1.topupToken, operation, contract.getId(),
                        transactionType, topupTokenV1.operatorId, Integer.valueOf(params.getPrice())));
            }
            // Opens the card write for the stored token. An OpenTransactionException posts code 3
            // and reports FAIL_OPEN_TRANSACTION to the server below.
            closeOpenTransaction();
            result.postValue(new ProfileInfo());
        } catch (MivaraCreateTokenException e) {
            result.postValue(new ProfileInfo(2, e.getMessage()));
        } catch (OpenTransaction.OpenTransactionException e) {
            result.postValue(new ProfileInfo(3, e.getMessage()));
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
        } catch (CreditCardChargeException e) {
            result.postValue(new ProfileInfo(5, e.getMessage()));
        } catch (AuthException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            authFailureMutable.postValue(Boolean.TRUE);
        } catch (RavkKavContractNotFoundException e) {
            result.postValue(new ProfileInfo(11));
        } catch (RavkKavContractInvalidDatesException e) {
            result.postValue(new ProfileInfo(46));
        } catch (CreditCardMaxUsageExceededException e) {
            result.postValue(new ProfileInfo(12, e.getMessage()));
        } catch (CreditCardMissingException e) {
            result.postValue(new ProfileInfo(21, e.getMessage()));
        } catch (AssignMivaraToPhoneException e) {
            result.postValue(new ProfileInfo(61, e.getMessage()));
        } catch (BitExceptionUserCancelledPaymentRequest e) {
            result.postValue(new ProfileInfo(82, e.getMessage()));
        } catch (TwoFactorAuthRequiredException e) {
            result.postValue(new ProfileInfo(98));
        } catch (ThreeDSecureAuthRequiredException e) {
            // With a hosted-page URL the result carries code 99 and the URL in profileName for the
            // caller to open; without one, code 91 is posted.
            ProfileInfo info = new ProfileInfo();
            String url = e.authData;
            if (url != null) {
                info.profileId = 99;
                info.profileName = url;
            } else {
                info.profileId = 91;
            }
            result.postValue(info);
        }
    }

    /**
     * Stored-value variant of the store query, run on the disk executor; the fixed value 6 is
     * passed to each query below alongside the profile arguments.
     */
    private void fetchStoreStoredValueContracts(boolean isAnonymous, boolean showAll,
            ArrayList<HORKProfileDate> profileIds) {
        Integer profileId = 6;
        if (isAnonymous) {
            List<ContractF> dbContracts = database.getContractDao().findContractsByRange(isAnonymous, 0, profileId,
                    null, showAll);
            if (dbContracts == null) {
                DebugLog.warn(TAG, "fetchStoreContractForSelectedGroup:dbContracts == null");
                return;
            }
            storedValueContractsMutable.postValue(dbContracts);
            return;
        }
        ArrayList<Integer> profileIdsInt = new ArrayList<>();
        // During student renewal the key 19 catalogue is read and no profile filter is applied.
        if (getCardReader().isInStudentRenewalProcess()) {
            List<ContractF> dbContracts = database.getContractDao().findContractsByRange(isAnonymous, 19, profileId,
                    null, showAll);
            storedValueContractsMutable.postValue(dbContracts);
            return;
        }
        List<ContractF> dbContracts;
        if (profileIds != null) {
            for (HORKProfileDate item : profileIds) {
                profileIdsInt.add(Integer.valueOf(item.id));
            }
            if (profileIdsInt.size() >= 1) {
                dbContracts = database.getContractDao().findContractsPaged(isAnonymous, 0,
                        profileIdsInt.get(0), profileId, null, showAll);
            } else {
                dbContracts = null;
            }
            if (profileIdsInt.size() >= 2) {
                dbContracts = database.getContractDao().findContractsFiltered(isAnonymous, 0,
                        profileIdsInt.get(0), profileIdsInt.get(1), profileId, null, showAll);
            }
        } else {
            dbContracts = database.getContractDao().findContractsByRange(isAnonymous, 0, profileId, null, showAll);
        }
        if (dbContracts == null) {
            DebugLog.warn(TAG, "fetchStoreContractForSelectedGroup:dbContracts == null");
            return;
        }
        if (profileIds != null) {
            List<ContractF> filteredByProfiles = filterByProfiles(dbContracts, profileIds);
            // Duplicate offers are merged only in CARD mode; filterDuplicateStoredValue reads
            // transfer counters from the card for its tie-break.
            if (mivaraMode == MivaraMode.CARD) {
                List<ContractF> filtered2 = filterDuplicateStoredValue(filteredByProfiles, profileIds, mivaraCard);
                storedValueContractsMutable.postValue(filtered2);
            } else {
                storedValueContractsMutable.postValue(filteredByProfiles);
            }
        } else {
            storedValueContractsMutable.postValue(dbContracts);
        }
    }

    /**
     * Purchase paid through the payment app. On the first pass the server is asked whether 3-D
     * Secure is needed; if so the payment is started with the validation uid, and a returned URL
     * stops the flow with code 99 until observeProfileInfo resumes it. Then a topup token is
     * created and stored, charged directly with syncMakePayment when no 3-D Secure step ran,
     * confirmed with confirmSdkApp, and opened on the card.
     */
    private void buyMivaraWithPapiSync(PurchaseMivaraWithDate papiParams, boolean after3ds, ContractI contract,
            MutableLiveData<ProfileInfo> result) {
        try {
            int profileId;
            // The first profile on the card is sent with the payment; a card without profiles
            // sends 0.
            if (mivaraCard.getProfileIds() != null && !mivaraCard.getProfileIds().isEmpty()) {
                profileId = mivaraCard.getProfileIds().get(0).id;
            } else {
                profileId = 0;
            }
            String userId = getAppVersion();
            // The refund date of the parameters, as a long, serves as the transaction id; 0 when
            // it is absent.
            long transactionId = papiParams.getRefundDate() != null ? papiParams.getRefundDate().longValue() : 0L;
            MivaraCardStatus cardStatus = getCardStatus();
            // Without a card tag id nothing is requested and no result is posted.
            if (mivaraCard.getTagId() == null) {
                return;
            }
            String shortAccountId;
            if (cardStatus != null) {
                shortAccountId = cardStatus.getShortAccountId();
            } else {
                shortAccountId = null;
            }
            String validationUid;
            boolean started3ds;
            if (after3ds) {
                RequestHolder holder = pendingPapiBuy;
                validationUid = holder != null ? holder.message : null;
                pendingPapiBuy = null;
                started3ds = false;
            } else {
                pendingPapiBuy = new RequestHolder(papiParams);
                Token3dsResponseBody.Body validation = fetchNeedFor3dsForPapiSync(papiParams);
                // A missing answer, or one without threeDSecureRequired, skips the 3-D Secure
                // payment and leaves validationUid null.
                if (validation != null && validation.threeDSecureRequired) {
                    pendingPapiBuy.message = validation.topupTokenAndValidationUid;
                    Integer contractPrice = validation.contractPrice;
                    // The server's contract price, when present, replaces the contract's own price
                    // in cents.
                    int price = contractPrice != null ? contractPrice.intValue() : contract.getPriceCents();
                    HOMakePayment payment = new HOMakePayment(Long.toString(mivaraCard.getTagId().longValue()),
                            profileId, contract.getId(), transactionId, userId, purchaseHelper.isInStudentRenewalProcess(),
                            papiParams.hasDiscount(), false, validation.topupTokenAndValidationUid, price,
                            papiParams.formatDate(), contract.getPredefinedContract().getId(),
                            contract.getEttb_id(), contract.getEtta_id(), contract.getBarCode(),
                            contract.getPassengerProfile().getId(), validation.operatorId, false);
                    payment.shortAccountId = shortAccountId;
                    // Throws ThreeDSecureAuthRequiredException when the payment start returns a
                    // URL. When it returns none, the flow continues with started3ds set, so the
                    // direct charge below is skipped.
                    makePayment(payment);
                    validationUid = validation.topupTokenAndValidationUid;
                    started3ds = true;
                } else {
                    started3ds = false;
                    validationUid = null;
                }
            }
            TopupTokenV1 topupTokenData = createTopupTokenWithPayment(papiParams, validationUid, null);
            int operation = purchaseHelper.isInStudentRenewalProcess() ? 2 : 0;
            int transactionType = papiParams.hasDiscount() ? 13 : 4;
            setCardListener(new PendingTopup(topupTokenData.topupToken, operation, papiParams.getContract().getId(),
                    transactionType, topupTokenData.operatorId, Integer.valueOf(papiParams.getPrice())));
            // The direct charge runs only on a first pass where 3-D Secure was not needed; in the
            // other cases the payment was started through makePayment.
            if (!after3ds && !started3ds) {
                HOMakePayment payment = new HOMakePayment(Long.toString(mivaraCard.getTagId().longValue()),
                        profileId, contract.getId(), transactionId, userId, purchaseHelper.isInStudentRenewalProcess(),
                        papiParams.hasDiscount(), false, topupTokenData.topupToken, papiParams.getPrice(),
                        papiParams.formatDate(), contract.getPredefinedContract().getId(),
                        contract.getEttb_id(), contract.getEtta_id(), contract.getBarCode(),
                        contract.getPassengerProfile().getId(), Integer.valueOf(topupTokenData.operatorId), false);
                payment.shortAccountId = shortAccountId;
                HOMivaRaSdkInternal.getInstance().syncMakePayment(payment);
            }
            // Confirmation comes before the card write, so a confirmation failure, posted as code
            // 41, leaves the card untouched.
            confirmSdkApp();
            closeOpenTransaction();
            result.postValue(new ProfileInfo());
        } catch (MivaraCreateTokenException e) {
            result.postValue(new ProfileInfo(2, e.getMessage()));
        } catch (CreditCardChargeException e) {
            Integer errorCode = e.subCode;
            // Sub-code 4 of a charge failure is posted as 31; any other or missing sub-code as 5.
            if ((errorCode == null ? 0 : errorCode.intValue()) != 4) {
                result.postValue(new ProfileInfo(5, e.getMessage()));
            } else {
                result.postValue(new ProfileInfo(31, e.getMessage()));
            }
        } catch (AuthException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            authFailureMutable.postValue(Boolean.TRUE);
        } catch (RavkKavContractNotFoundException e) {
            result.postValue(new ProfileInfo(11));
        } catch (RavkKavContractInvalidDatesException e) {
            result.postValue(new ProfileInfo(46));
        } catch (CreditCardMaxUsageExceededException e) {
            result.postValue(new ProfileInfo(12, e.getMessage()));
        } catch (CreditCardMissingException e) {
            result.postValue(new ProfileInfo(21, e.getMessage()));
        } catch (ConfirmSdkAppException e) {
            result.postValue(new ProfileInfo(41, e.getMessage()));
        } catch (MakePaymentException e) {
            result.postValue(new ProfileInfo(51, e.serverErrorText1, e.serverErrorText2));
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            result.postValue(new ProfileInfo(3, e.getMessage()));
        } catch (BitExceptionUserCancelledPaymentRequest e) {
            result.postValue(new ProfileInfo(82, e.getMessage()));
        } catch (ThreeDSecureAuthRequiredException e) {
            ProfileInfo info = new ProfileInfo();
            String url = e.authData;
            if (url != null) {
                info.profileId = 99;
                info.profileName = url;
            } else {
                info.profileId = 91;
            }
            result.postValue(info);
        }
    }

    /**
     * Asks the dash service to send a login code. Status 0 sets isSuccessful and status 6 sets
     * error 1; any other outcome, including an IOException, posts the result with its initial
     * values.
     */
    private void requestSmsLoginCodeSync(String phone, String countryCode, SmsLoginRequestCodeResponse result,
            MutableLiveData<SmsLoginRequestCodeResponse> repoTask) {
        try {
            Response<DashStatusResponse> response =
                    dashApi.dashApi.postUsers(new DashPhone(phone, getUserIdentifier(), countryCode)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0) {
                    result.isSuccessful = true;
                } else if (response.body().status.code == 6) {
                    result.error = 1;
                }
            }
            repoTask.postValue(result);
        } catch (IOException e) {
            repoTask.postValue(result);
        }
    }

    /**
     * No payment step here: the topup token comes with the pre-order, so it is stored and the card
     * write opened; a card write failure posts code 3 with its message.
     */
    private void buyMivaraWithPreOrderSync(PreOrderContractHolder preOrderHolder,
            MutableLiveData<ProfileInfo> result) {
        try {
            PreOrderContractV1 preOrder = preOrderHolder.contract;
            String topupToken = preOrder.topupToken;
            // Reload pre-orders use operation 2 and others operation 0; closeOpenTransaction maps
            // these to types 13 and 5 unless a transaction code is set on the holder.
            int operation = preOrder.isReload() ? 2 : 0;
            setCardListener(new PendingTopup(topupToken, operation, Integer.parseInt(preOrderHolder.contract.contractId)));
            closeOpenTransaction();
            result.postValue(new ProfileInfo());
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            ProfileInfo info = new ProfileInfo();
            info.profileId = 3;
            info.profileName = e.getMessage();
            result.postValue(info);
        }
    }

    /**
     * Exchanges the SMS code for credentials. Error code 0 saves token and secret with the
     * identifier "country-phone", registers it with the crash manager and session store, and logs
     * a successful login; error code 3 sets errorCode 1. An unsuccessful HTTP response logs a
     * failed login.
     */
    private void sendSmsLoginCodeSync(String phone, String countryCode, String code,
            MutableLiveData<SmsLoginSendCodeResponse> repoTask) {
        SmsLoginSendCodeResponse result = new SmsLoginSendCodeResponse();
        try {
            Response<DashCredentials> response = dashApi.dashApi
                    .postTokens(new DashTokenParameters(phone, countryCode, code, getUserIdentifier())).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.errorCode == 0) {
                    DashCredentials dashCredentials = response.body();
                    String validatedIdentifier = String.format(Locale.ENGLISH, "%s-%s", countryCode, phone);
                    DashCredentials.Credentials data = dashCredentials.data;
                    saveRegistration(data.token, data.userSecret, validatedIdentifier, null);
                    HOCrashManager.getInstance().setUserIdentifier(validatedIdentifier);
                    // The session store receives country code and phone with no separator, unlike
                    // the dashed identifier saved with the credentials.
                    SessionStore.getInstance().saveUserIdentifier(countryCode + phone);
                    SessionStore.getInstance().saveToken(dashCredentials.data.token);
                    HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                            new AnalyticsEvents.LogInEvent("sms", true));
                    result.isSuccessful = true;
                } else if (response.body().status.errorCode == 3) {
                    result.errorCode = 1;
                }
            } else {
                repoTask.postValue(result);
                HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                        new AnalyticsEvents.LogInEvent("sms", false));
            }
            repoTask.postValue(result);
        } catch (IOException e) {
            repoTask.postValue(result);
        }
    }

    /**
     * Cancels a card contract. The request is completed with the current card dump and tag id; the
     * server returns a refund token that is stored as operation 1, the card write is opened, a
     * receipt event is emitted and the charge data kept. Posted codes: 0 success, 1 refusal by the
     * server, 5 card write failure.
     */
    private void cancelContractAsync(PreMamashCancelContractRequest params, MutableLiveData<ErrorInfo> cancelRepoResponse) {
        try {
            params.cardDump = getCardDump();
            params.mivaraNumber = getCard().getTagId();
            TopupCharge cancelData = cancelContractSyncRequest(params);
            PendingTopup helper = new PendingTopup(cancelData.topupToken, 1);
            if (cancelData.chargeType != null) {
                DebugLog.verbose(TAG, "cancelData.chargeType" + cancelData.chargeType);
            }
            // A CASH charge type marks the holder with refund type 1; other types keep the
            // holder's default.
            if (Objects.equals(cancelData.chargeType, "CASH")) {
                helper.setRefundType(1);
            }
            setCardListener(helper);
            closeOpenTransaction();
            logCancelContractEvent(params, cancelData);
            this.lastCancelContractData = cancelData;
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.code = 0;
            cancelRepoResponse.postValue(errorInfo);
        } catch (CancelContractException e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.code = 1;
            errorInfo.message = e.getMessage();
            cancelRepoResponse.postValue(errorInfo);
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.code = 5;
            errorInfo.message = e.getMessage();
            cancelRepoResponse.postValue(errorInfo);
        } catch (AuthException e) {
            // Authentication failures are also forwarded to the host app through observeErrors
            // before the auth flag is raised.
            reportErrorToHostApp(new HOReportError("error auth", e));
            DebugLog.warnWithThrowable(TAG, "cancelContract", e);
            authFailureMutable.postValue(Boolean.TRUE);
        }
    }

    /**
     * Second step of a top-up cancellation. observeRefundEligibility must have succeeded first,
     * because its data supplies the cancel method on success and the amount on failure; without it
     * a failure with no text is posted.
     */
    private void cancelTopupAsync(MutableLiveData<BooleanStringResult> repoTask) {
        try {
            if (refundEligibilityData == null) {
                repoTask.postValue(new BooleanStringResult(false, null));
                return;
            }
            cancelTopupSync();
            closeOpenTransaction();
            repoTask.postValue(new BooleanStringResult(true, refundEligibilityData.getCancelMethod()));
        } catch (AuthException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            authFailureMutable.postValue(Boolean.TRUE);
        } catch (CancelTopupException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            repoTask.postValue(new BooleanStringResult(false, refundEligibilityData.getAmount()));
        } catch (OpenTransaction.OpenTransactionException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            repoTask.postValue(new BooleanStringResult(false, refundEligibilityData.getAmount()));
        }
    }

    private void postRefundZahavkavStatus(MutableLiveData<FlaggedResult> repoTask) {
        repoTask.postValue(fetchRefundZahavkavSync());
    }

    /**
     * Predefined top-up. With refreshPredefined the predefined data is fetched first. A token is
     * then created and stored as operation 5 with the server's transaction code, the inaccessible
     * credit value is handed to the card repo, and the card write is opened.
     */
    private void topupPredefinedSync(boolean refreshPredefined, boolean failOnInaccessibleCredit,
            MutableLiveData<TopupPredefinedResponseRepo> repoTask) {
        if (refreshPredefined) {
            fetchPredefinedSync();
        }
        try {
            TopupTokenV1 topupTokenData = createTopupToken();
            String topupToken = topupTokenData.topupToken;
            if (topupToken != null) {
                PendingTopup cardHolder = new PendingTopup(topupToken, 5, 0, 0, topupTokenData.operatorId);
                cardHolder.transactionCode = topupTokenData.transactionCode;
                setCardListener(cardHolder);
                getCardRepo().setProfileId(topupTokenData.refundInaccessibleCreditValue);
                // With failOnInaccessibleCredit and a positive inaccessible credit, for example
                // 300, the flow stops with error 111 before the card write is opened, while the
                // new token stays stored.
                if (failOnInaccessibleCredit) {
                    Integer inaccessibleCredit = topupTokenData.refundInaccessibleCreditValue;
                    if (inaccessibleCredit != null && inaccessibleCredit.intValue() > 0) {
                        TopupPredefinedResponseRepo repo = new TopupPredefinedResponseRepo();
                        repo.error = 111;
                        repoTask.postValue(repo);
                        return;
                    }
                }
            }
            closeOpenTransaction();
            repoTask.postValue(new TopupPredefinedResponseRepo());
        } catch (MivaraCreateTokenException e) {
            TopupPredefinedResponseRepo repo = new TopupPredefinedResponseRepo();
            Integer serverError = e.serverErrorCode;
            repo.serverError = serverError;
            // Server error 99 maps to PROFILE_LIMIT and any other token failure to error 2; the
            // raw server code is kept in serverError either way.
            if (serverError != null && serverError.intValue() == 99) {
                repo.error = TopupPredefinedResponseRepo.PROFILE_LIMIT;
            } else {
                repo.error = 2;
            }
            repoTask.postValue(repo);
        } catch (OpenTransaction.OpenTransactionException e) {
            TopupPredefinedResponseRepo repo = new TopupPredefinedResponseRepo();
            repo.error = 3;
            repo.errorMsg = e.getMessage();
            repoTask.postValue(repo);
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
        } catch (AuthException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            authFailureMutable.postValue(Boolean.TRUE);
            TopupPredefinedResponseRepo repo = new TopupPredefinedResponseRepo();
            repo.error = 1;
            repoTask.postValue(repo);
        }
    }

    /**
     * Persists the current settings to Room on the calling thread, which is the network executor
     * for both settings fetches. The refund-procedure flag is copied only when refunds are enabled
     * or forced.
     */
    private void applySettings() {
        SettingsV1 current = settings;
        if (current == null) {
            DebugLog.warn(TAG, "applySettings fail settings == null");
            return;
        }
        RemoteSettingsEntity remoteSettingsEntity = SettingsMapper.toRemoteSettingsEntity(current);
        database.getRemoteSettingsDao().saveSettings(remoteSettingsEntity);
        if (isRefundAvailable() || forceRefundProcedure) {
            setLoading(settings.newRefundProcedure);
        }
    }

    /**
     * Asks the server which stored-value actions apply to the card. Without a card description
     * nothing is sent or posted. Status 0 stores the actions and posts them when data is present;
     * other codes are logged.
     */
    private void checkMivaraActionsSync(MutableLiveData<MivaraActions> repoTask) {
        EvmeTecCardDesc cardDesc = getCardDesc();
        if (cardDesc == null) {
            return;
        }
        try {
            mivaraActions = null;
            Response<CheckForMivaraActionsResponseBody> response =
                    getApiClient().api.checkForMivaraActions(new CheckForMivaraActionsRequestBody(cardDesc)).execute();
            if (response.body() != null && response.isSuccessful()) {
                int statusCode = response.body().status.code;
                if (statusCode == 0) {
                    if (response.body().data != null) {
                        repoTask.postValue(mivaraActions = response.body().data.mivaraActions);
                    }
                    return;
                }
                if (statusCode == 1) {
                    throw new AuthException();
                }
                String errorString = String.format("checkCreditCardFor3dSecure:%s", response.body().status.message);
                HOCrashManager.getInstance().log(0, TAG, errorString);
                DebugLog.error(TAG, errorString);
            } else if (response.code() == 401) {
                throw new AuthException();
            }
        } catch (Exception e) {
            // Each exception, including the AuthException thrown above, is caught here and logged;
            // this check does not touch the auth flag or post a result.
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    /**
     * Operation 7 maps to transaction type 16 in closeOpenTransaction when no transaction code is
     * set; a token or card write failure posts FALSE.
     */
    private void unlockOrConvertStoredValueSync(HMivaraCard card, int profileId, int value,
            MutableLiveData<Boolean> convertRepoLiveData) {
        try {
            String token = createMivaraUnlockToken(card.getTagId(), profileId, value);
            setCardListener(new PendingTopup(token, 7));
            closeOpenTransaction();
            convertRepoLiveData.postValue(Boolean.TRUE);
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable(TAG, "unlockOrConvertStoredValue", e);
            convertRepoLiveData.postValue(Boolean.FALSE);
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable(TAG, "unlockOrConvertStoredValue", e);
            convertRepoLiveData.postValue(Boolean.FALSE);
        }
    }

    /**
     * Schedules buyMivaraSync on the network executor; alreadyAuthorized selects the resumed pass
     * after 3-D Secure or two-factor.
     */
    private LiveData<ProfileInfo> buyMivaraAfter3ds(PurchaseMivara params, boolean alreadyAuthorized) {
        DebugLog.info(TAG, "buyMivara:after3dsOr2fa:" + alreadyAuthorized);
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> buyMivaraSync(params, alreadyAuthorized, result));
        return result;
    }

    /**
     * Success posts the eligibility data. Result code 100 maps to
     * CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGIN_CASH, 101 to
     * CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGINAL_CONTRACT_NOT_US, and any other or
     * missing code to a plain failure. An auth failure raises the flag and posts nothing here.
     */
    private void postRefundEligibility(MutableLiveData<CheckForRefundEligibilityRepoResponse> repoTask) {
        try {
            CheckForRefundEligibilityResponseBody.Data responseData = checkForRefundEligibilitySync();
            repoTask.postValue(new CheckForRefundEligibilityRepoResponse(true, responseData, null));
        } catch (AuthException e) {
            authFailureMutable.postValue(Boolean.TRUE);
        } catch (CheckForRefundEligibiltyException e) {
            Integer errorCode = e.resultCode;
            CheckForRefundEligibilityRepoResponse repoResponse;
            if (errorCode != null) {
                int code = errorCode;
                repoResponse = code != 100
                        ? code != 101 ? new CheckForRefundEligibilityRepoResponse(false, null, null)
                        : new CheckForRefundEligibilityRepoResponse(false, null,
                        CheckForRefundEligibilityRepoResponse.Error.CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGINAL_CONTRACT_NOT_US)
                        : new CheckForRefundEligibilityRepoResponse(false, null,
                        CheckForRefundEligibilityRepoResponse.Error.CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGIN_CASH);
            } else {
                repoResponse = new CheckForRefundEligibilityRepoResponse(false, null, null);
            }
            repoTask.postValue(repoResponse);
        }
    }

    /**
     * Runs on the disk executor. Loads contracts for the card's first two profile ids, or for none
     * on an anonymous card, and posts those that ContractAdapter marks as related to the card's
     * profiles.
     */
    private void updateUserRelatedContracts() {
        HMivaraCard card = mivaraCard;
        if (card == null) {
            DebugLog.warn(TAG, "updateMivaRaContractUserRelatedFilterDuplicatesMutable:hMivaraCard == null");
            return;
        }
        boolean isAnonymous = Boolean.TRUE.equals(card.isAnonymous());
        ArrayList<HORKProfileDate> profileIds = mivaraCard.getProfileIds();
        boolean showAll = getCardProvider().isActive();
        Integer secondProfile;
        Integer firstProfile;
        if (!isAnonymous) {
            ArrayList<Integer> profileIdInts = new ArrayList<>();
            if (profileIds != null) {
                for (HORKProfileDate item : profileIds) {
                    profileIdInts.add(Integer.valueOf(item.id));
                }
            }
            if (profileIdInts.size() >= 2) {
                secondProfile = profileIdInts.get(1);
            } else {
                secondProfile = null;
            }
            if (profileIdInts.size() >= 1) {
                firstProfile = profileIdInts.get(0);
            } else {
                firstProfile = null;
            }
        } else {
            firstProfile = null;
            secondProfile = null;
        }
        List<ContractF> contracts = database.getContractDao()
                .findContractsForProfiles(isAnonymous, firstProfile, secondProfile, showAll);
        MutableLiveData<List<ContractF>> target = this.userRelatedContractsMutable;
        if (target != null && contracts != null) {
            target.postValue(ContractAdapter.getUserRelatedContracts(contracts, profileIds, null));
        }
    }

    private LiveData<ProfileInfo> buyMivaraWithPapiAsync(PurchaseMivaraWithDate params, boolean after3ds) {
        DebugLog.info(TAG, "buyMivaraWithPapi");
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        ContractI contract = params.getContract();
        executors.getNetworkIO().execute(() -> buyMivaraWithPapiSync(params, after3ds, contract, result));
        return result;
    }

    /**
     * Runs on the disk executor; the completion is posted to mainHandler only after the tables and
     * the agency cache have been cleared.
     */
    private void clearDatabaseAndCache(Context context, Runnable onComplete) {
        HODatabase db = database;
        if (db != null) {
            db.clearTables(context);
        }
        CacheManager cache = agencyCache;
        if (cache != null) {
            cache.clear(context);
        }
        mainHandler.post(onComplete);
    }

    /**
     * Builds one display row per transfer contract on the card by matching it to catalogue rows
     * with the same ETT pair and share code, narrowed by the card's profile ids, and posts the
     * list once all rows are built.
     */
    private void updateDisplayContracts() {
        HMivaraCard card = mivaraCard;
        if (card == null) {
            DebugLog.warn(TAG, "updateMivaraContractsUserRelatedMutable:hMivaraCard == null");
            return;
        }
        boolean isCardAnonymous = Boolean.TRUE.equals(card.isAnonymous());
        ArrayList<HORKProfileDate> profileIds = mivaraCard.getProfileIds();
        ArrayList<TransferContract> transferContracts = mivaraCard.getTransferContracts();
        List<HOMivaraProfileNameV1> profileNames = loadMivaraProfileNames();
        List<CardContractDisplay> displayList = new ArrayList<>();
        for (TransferContract transferContract : transferContracts) {
            ArrayList<Integer> profileIdInts = new ArrayList<>();
            if (profileIds != null) {
                for (HORKProfileDate item : profileIds) {
                    profileIdInts.add(Integer.valueOf(item.id));
                }
            }
            boolean showAll = getCardProvider().isActive();
            List<ContractF> dbContracts;
            // Exactly two ids use the two-profile query; one id, or more than two, use the first
            // id only; no ids query without profiles.
            if (profileIdInts.size() == 2) {
                int profileId1 = profileIdInts.get(1);
                int profileId0 = profileIdInts.get(0);
                dbContracts = database.getContractDao().findContractsFilteredLegacy(
                        Boolean.TRUE.equals(mivaraCard.isAnonymous()), profileId0, profileId1, transferContract.ettA,
                        transferContract.ettB, transferContract.shareCode, showAll);
            } else if (profileIdInts.size() > 0) {
                int profileId = profileIdInts.get(0);
                dbContracts = database.getContractDao().findContractsPagedLegacy(
                        Boolean.TRUE.equals(mivaraCard.isAnonymous()), profileId, transferContract.ettA,
                        transferContract.ettB, transferContract.shareCode, showAll);
            } else {
                dbContracts = database.getContractDao().findContractsByTypeLegacy(
                        Boolean.TRUE.equals(mivaraCard.isAnonymous()), transferContract.ettA,
                        transferContract.ettB, transferContract.shareCode, showAll);
            }
            displayList.add(RKContractHelper.getCardContractDisplay(getContext(), transferContract, profileNames,
                    dbContracts, profileIds, isCardAnonymous));
        }
        MutableLiveData<List<CardContractDisplay>> target = this.displayContractsMutable;
        if (target != null) {
            target.postValue(displayList);
        }
    }

    /**
     * Status 0 sets isSuccessful, 6 sets error 1 and 3 sets error 3; an IOException posts the
     * result with its initial values.
     */
    private void updateUserPhoneSync(String phone, String countryCode, SmsLoginRequestCodeResponse result,
            MutableLiveData<SmsLoginRequestCodeResponse> repoTask) {
        try {
            Response<DashStatusResponse> response =
                    networkClient.api.updatePhone(new PhoneUpdate(phone, countryCode)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0) {
                    result.isSuccessful = true;
                } else if (response.body().status.code == 6) {
                    result.error = 1;
                } else if (response.body().status.code == 3) {
                    result.error = 3;
                }
            }
            repoTask.postValue(result);
        } catch (IOException e) {
            repoTask.postValue(result);
        }
    }

    /**
     * Requests the refund token for the selected contract with the current card description and
     * dump. The token is stored as operation 1 with sub-operation 5 and the server's transaction
     * code, and the predefined data kept. Failures become CancelTopupException, except
     * authentication, which becomes AuthException.
     */
    private void cancelTopupSync() throws AuthException, CancelTopupException {
        Integer contractIndexValue = this.selectedContractIndex;
        if (contractIndexValue == null) {
            throw new CancelTopupException("mSelectedRKCardContractToCancel == null");
        }
        int contractIndex = contractIndexValue;
        DebugLog.debug(TAG, "cancelTopupSync:contractIndex:" + contractIndex);
        try {
            EvmeTecCardDesc cardDesc = getCardDesc();
            if (cardDesc == null) {
                throw new CancelTopupException("cardDesc == null");
            }
            EvmeTecCardDump evmeTecCardDump = getCardDump();
            if (evmeTecCardDump == null) {
                throw new CancelTopupException("evmeTecCardDump == null");
            }
            ContractCardBody body = new ContractCardBody(contractIndex, cardDesc, evmeTecCardDump);
            Response<CancelTopupResponseBody> response = networkClient.api.cancelTopup(body).execute();
            if (response.isSuccessful() && response.body() != null) {
                int statusCode = response.body().status.code;
                if (statusCode != 0) {
                    if (statusCode == 1) {
                        throw new AuthException();
                    }
                    // Status 2 carries the server's bad parameters in the exception; other nonzero
                    // codes are logged to the crash manager first.
                    if (statusCode != 2) {
                        String errorString = String.format("cancelTopupSync:%s", response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        DebugLog.error(TAG, errorString);
                        throw new CancelTopupException();
                    }
                    throw new CancelTopupException(response.body().badParams);
                }
                CancelTopupResponseBody.Data data = response.body().data;
                if (data == null) {
                    throw new CancelTopupException("missing response data");
                }
                String topupToken = data.getTopupToken();
                if (topupToken == null) {
                    throw new CancelTopupException("missing topupToken");
                }
                PendingTopup cardHolder = new PendingTopup(topupToken, 1);
                cardHolder.subOperation = 5;
                cardHolder.transactionCode = data.getTransactionCode();
                setCardListener(cardHolder);
                cancelTopupData = data.getPredefinedData();
                return;
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            throw new CancelTopupException("http response code:" + response.code());
        } catch (IOException e) {
            throw new CancelTopupException(e);
        }
    }

    /**
     * Reports the outcome of a cancellation write. With extra card dumps enabled, each dump is
     * reported in turn and attached only on success; an unsuccessful HTTP response there ends the
     * whole report. Then the main report is sent, with the binary snapshot and card dump attached
     * on success.
     */
    private void postChargingStatusCancel(int state, Integer kioskCode) {
        String mivaRaToken = mivaraTokenHolder.token;
        if (mivaRaToken == null) {
            DebugLog.warn(TAG, "postChargingStatus token == null");
            return;
        }
        try {
            ArrayList<EvmeTecCardDump> dumpList = getExtraCardDumps();
            if (hasExtraCardDumps && dumpList != null) {
                for (EvmeTecCardDump cardDump : dumpList) {
                    CancellationStatusRequestBody requestBody =
                            new CancellationStatusRequestBody(mivaRaToken, state, kioskCode);
                    if (state == ChargingStatus.SUCCESS.getCode()) {
                        requestBody.setCardDump(cardDump);
                    }
                    Response<GenericResponseBodyV1> response =
                            this.networkClient.api.cancelMivaraChargingState(requestBody).execute();
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().status.code == 0) {
                            DebugLog.info(TAG, "postChargingStatusCancelSync extraCardDumpsEvmeTec Successful");
                            continue;
                        }
                        if (response.body().status.code == 1) {
                            authFailureMutable.postValue(Boolean.TRUE);
                        }
                        continue;
                    }
                    if (response.code() == 401) {
                        authFailureMutable.postValue(Boolean.TRUE);
                    }
                    return;
                }
            }
            CancellationStatusRequestBody requestBody = new CancellationStatusRequestBody(mivaRaToken, state, kioskCode);
            if (state == ChargingStatus.SUCCESS.getCode()) {
                requestBody.setCardBinarySnapshot(buildCardBinarySnapshot());
                requestBody.setCardDump(getCardDump());
            }
            Response<GenericResponseBodyV1> response =
                    this.networkClient.api.cancelMivaraChargingState(requestBody).execute();
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                if (response.body().status.code == 0) {
                    DebugLog.info(TAG, "postChargingStatusCancelSync Successful");
                } else if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    /**
     * When the card holds no valid-dated profile with id 45, the check is skipped and reported as
     * success without data.
     */
    @NonNull
    private FlaggedResult fetchRefundZahavkavSync() {
        if (!mivaraCard.hasProfileIdWithValidDate(45)) {
            return new FlaggedResult(true, null);
        }
        try {
            Response<RefundZahavkavResponse> response =
                    getMivaraApi().checkInaccessibleStoredValueRefundCharges(new RefundZahavkavRequest(getCardDesc())).execute();
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().getData() != null) {
                    // The inaccessible credit value is handed to the card repo before the data is
                    // returned.
                    getCardRepo().setProfileId(
                            response.body().getData().getInaccessibleCreditValue());
                }
                return new FlaggedResult(true, response.body().getData());
            }
            if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            DebugLog.errorWithThrowable(TAG, "checkAndFetchRefundZahavkavSync", e);
        }
        // Reached after a failed request; a 401 has also raised the auth flag by this point.
        return new FlaggedResult(false, null);
    }

    /**
     * Same flow as postChargingStatusCancel but against the charging endpoint, with the user
     * identifier in each request body.
     */
    private void postChargingStatusRegular(int state, Integer kioskCode) {
        String mivaRaToken = mivaraTokenHolder.token;
        if (mivaRaToken == null) {
            DebugLog.warn(TAG, "postChargingStatusRegularSync token == null");
            return;
        }
        try {
            ArrayList<EvmeTecCardDump> dumpList = getExtraCardDumps();
            if (hasExtraCardDumps && dumpList != null) {
                for (EvmeTecCardDump cardDump : dumpList) {
                    ChargingStatusRequestBody requestBody =
                            new ChargingStatusRequestBody(mivaRaToken, state, kioskCode, getUserIdentifier());
                    if (state == ChargingStatus.SUCCESS.getCode()) {
                        requestBody.setCardDump(cardDump);
                    }
                    Response<GenericResponseBodyV1> response =
                            this.networkClient.api.postMivaraChargingState(requestBody).execute();
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().status.code == 0) {
                            DebugLog.info(TAG, "postChargingStatusRegularSync extraCardDumpsEvmeTec Successful");
                            continue;
                        }
                        if (response.body().status.code == 1) {
                            authFailureMutable.postValue(Boolean.TRUE);
                        }
                        continue;
                    }
                    if (response.code() == 401) {
                        authFailureMutable.postValue(Boolean.TRUE);
                    }
                    return;
                }
            }
            ChargingStatusRequestBody requestBody =
                    new ChargingStatusRequestBody(mivaRaToken, state, kioskCode, getUserIdentifier());
            if (state == ChargingStatus.SUCCESS.getCode()) {
                requestBody.setCardBinarySnapshot(buildCardBinarySnapshot());
                requestBody.setCardDump(getCardDump());
            }
            Response<GenericResponseBodyV1> response =
                    this.networkClient.api.postMivaraChargingState(requestBody).execute();
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                if (response.body().status.code == 0) {
                    DebugLog.info(TAG, "postChargingStatusRegularSync Successful");
                } else if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    /**
     * Asks whether the selected contract can be refunded, sending the card description and the
     * smart card type from the cached status, or null without one. Success stores and returns the
     * data; status 2 carries bad parameters; other codes carry message and code, which
     * postRefundEligibility maps for 100 and 101.
     */
    private CheckForRefundEligibilityResponseBody.Data checkForRefundEligibilitySync()
            throws AuthException, CheckForRefundEligibiltyException {
        refundEligibilityData = null;
        Integer contractIndexValue = this.selectedContractIndex;
        if (contractIndexValue == null) {
            throw new CheckForRefundEligibiltyException("mSelectedRKCardContractToCancel == null");
        }
        int contractIndex = contractIndexValue;
        DebugLog.debug(TAG, "checkForRefundEligibilitySync:contractIndex:" + contractIndex);
        try {
            EvmeTecCardDesc cardDesc = getCardDesc();
            if (cardDesc == null) {
                throw new CheckForRefundEligibiltyException("cardDesc == null");
            }
            String smartCardType = getCardStatus() != null ? getCardStatus().getSmartCardType() : null;
            SmartCardBody body = new SmartCardBody(contractIndex, cardDesc, smartCardType);
            Response<CheckForRefundEligibilityResponseBody> response =
                    networkClient.api.checkForRefundEligibility(body).execute();
            if (response.isSuccessful() && response.body() != null) {
                int status = response.body().status.code;
                if (status != 0) {
                    if (status == 1) {
                        throw new AuthException();
                    }
                    if (status != 2) {
                        String errorMsg = String.format("checkForRefundEligibilitySync:%s",
                                response.body().status.message);
                        DebugLog.error(TAG, errorMsg);
                        HOCrashManager.getInstance().log(0, TAG, errorMsg);
                        throw new CheckForRefundEligibiltyException(response.body().status.message,
                                response.body().status.code);
                    }
                    throw new CheckForRefundEligibiltyException(response.body().badParams);
                }
                refundEligibilityData = response.body().data;
                return response.body().data;
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            throw new CheckForRefundEligibiltyException("http response code:" + response.code());
        } catch (IOException e) {
            throw new CheckForRefundEligibiltyException(e);
        }
    }

    /**
     * Asks whether the purchase needs 3-D Secure or two-factor. It returns only for status 0 with
     * data requiring neither; a required check stores the validation uid in pendingBuyRequest and
     * throws. Status 0 without data, the listed codes, unknown codes, network and parse errors all
     * end in a ThreeDSecureAuthRequiredException without URL, which buyMivaraSync posts as code
     * 91.
     */
    private void checkNeed3dsOr2faSync(PurchaseMivara params)
            throws ThreeDSecureAuthRequiredException, AuthException, TwoFactorAuthRequiredException {
        DebugLog.debug(TAG, "checkNeedFor3dsOr2faForRavkavPurchase");
        HMivaraCard card = getCard();
        Long holderNumber = (card != null) ? card.getHolderNumber() : null;
        Topup3ds2faRequestBody request = new Topup3ds2faRequestBody(params.getContract().getId(), getCardDump(),
                holderNumber, params.getDiscount(), params.getPriceOverride());
        try {
            Response<Token3dsResponseBody> response = getApiClient().api.getSecureTopupToken(request).execute();
            if (response.body() != null && response.isSuccessful()) {
                int status = response.body().status.code;
                switch (status) {
                    case 0:
                        if (response.body().data != null) {
                            Token3dsResponseBody.Body responseData = response.body().data;
                            if (responseData.threeDSecureRequired) {
                                pendingBuyRequest.message = responseData.validationUid;
                                throw new ThreeDSecureAuthRequiredException(responseData.mpiHostedPageUrl);
                            }
                            if (responseData.twoFactorAuthRequired) {
                                pendingBuyRequest.message = responseData.validationUid;
                                throw new TwoFactorAuthRequiredException();
                            }
                            return;
                        }
                        throw new ThreeDSecureAuthRequiredException();
                    case 1:
                        throw new AuthException();
                    case 2:
                    case 4:
                    case 25:
                    case 26:
                    case 27:
                        break;
                    default:
                        String errorString = String.format("checkCreditCardFor3dSecure:%s",
                                response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        DebugLog.error(TAG, errorString);
                        break;
                }
            } else if (response.code() == 401) {
                throw new AuthException();
            }
        } catch (IOException | JsonSyntaxException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        throw new ThreeDSecureAuthRequiredException();
    }

    /**
     * Confirms a phone change. Unlike sendSmsLoginCodeSync it saves no credentials and only
     * updates the crash manager and session store identifiers before logging the login event.
     */
    private void confirmUserPhoneUpdateSync(String phone, String countryCode, String code,
            MutableLiveData<SmsLoginSendCodeResponse> repoTask) {
        SmsLoginSendCodeResponse result = new SmsLoginSendCodeResponse();
        try {
            Response<DashCredentials> response = networkClient.api
                    .confirmPhone(new UpdatePhoneTokenParameters(phone, countryCode, code)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.errorCode == 0) {
                    String validatedIdentifier = String.format(Locale.ENGLISH, "%s-%s", countryCode, phone);
                    HOCrashManager.getInstance().setUserIdentifier(validatedIdentifier);
                    SessionStore.getInstance().saveUserIdentifier(countryCode + phone);
                    HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                            new AnalyticsEvents.LogInEvent("sms", true));
                    result.isSuccessful = true;
                } else if (response.body().status.errorCode == 3) {
                    result.errorCode = 1;
                }
            } else {
                repoTask.postValue(result);
                HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                        new AnalyticsEvents.LogInEvent("sms", false));
            }
            repoTask.postValue(result);
        } catch (IOException e) {
            repoTask.postValue(result);
        }
    }

    /**
     * Closes the card's account using the short account id from the cached status. The status is
     * fetched again right after the call, whatever its outcome, so the cached status is refreshed.
     */
    private RKRepoResponse mivaraCloseAccountSync() {
        String shortAccountId = getCardStatus() != null ? getCardStatus().getShortAccountId() : null;
        try {
            Response<ResponseBody> response =
                    getMivaraApi().closeMivaraAccount(new CloseAccountRequest(shortAccountId)).execute();
            fetchMivaraCardStatusSync();
            if (response.isSuccessful()) {
                return new RKRepoResponse(true, null, null, false);
            }
            if (response.code() == 401) {
                // A 401 raises the auth flag and returns a response marked as an auth error; other
                // failures are parsed from the error body.
                observeRefreshing().postValue(Boolean.TRUE);
                return new RKRepoResponse(false, null, null, true);
            }
            return toAccountResult(response.errorBody());
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "mivaraCloseAccountSync", e);
            return new RKRepoResponse(false, null, null, false);
        }
    }

    /**
     * Creates the predefined refund on the server, waits one second, requests the predefined topup
     * token, stores it as operation 5 with the server's transaction code and opens the card write.
     * An auth error at either step raises the auth flag and posts nothing.
     */
    private void consumeZahavKavRefundSync(MutableLiveData<RKRepoResponse> repoTask) {
        try {
            RKRepoResponse zahavKavRefundPredefined = createZahavKavRefundPredefinedSync();
            if (zahavKavRefundPredefined.isAuthError()) {
                throw new AuthException();
            }
            if (!zahavKavRefundPredefined.isSuccess()) {
                repoTask.postValue(zahavKavRefundPredefined);
                return;
            }
            try {
                // A one-second pause separates creating the refund from requesting its token; an
                // interruption only shortens it.
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
            TopupTokenV1 topupTokenData = createTopupToken();
            String topupToken = topupTokenData.topupToken;
            if (topupToken != null) {
                PendingTopup cardHolder = new PendingTopup(topupToken, 5, 0, 0, topupTokenData.operatorId);
                cardHolder.transactionCode = topupTokenData.transactionCode;
                setCardListener(cardHolder);
            }
            closeOpenTransaction();
            repoTask.postValue(new RKRepoResponse(true, null, null, false));
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable(TAG, "consumeZahavKavRefund", e);
            repoTask.postValue(new RKRepoResponse(false, null, null, false));
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable(TAG, "consumeZahavKavRefund", e);
            repoTask.postValue(new RKRepoResponse(false, null, null, false));
        } catch (AuthException e) {
            observeRefreshing().postValue(Boolean.TRUE);
        }
    }

    /**
     * Opens an account for the card with the given card number. Both the cached short account id
     * and the card tag id must be present, otherwise a plain failure is returned without a
     * request. The card status is refreshed only after success.
     */
    private RKRepoResponse mivaraOpenAccountSync(@NonNull String rkCardNumber, boolean isFamilyAccount) {
        if ((getCardStatus() != null ? getCardStatus().getShortAccountId() : null) == null) {
            return new RKRepoResponse(false, null, null, false);
        }
        if (mivaraCard.getTagId() == null) {
            return new RKRepoResponse(false, null, null, false);
        }
        String mivaraNumberString = String.valueOf(mivaraCard.getTagId());
        try {
            Response<ResponseBody> response = getMivaraApi()
                    .openMivaraAccount(new OpenAccountRequest(mivaraNumberString, rkCardNumber, isFamilyAccount))
                    .execute();
            if (response.isSuccessful()) {
                fetchMivaraCardStatusSync();
                return new RKRepoResponse(true, null, null, false);
            }
            if (response.code() == 401) {
                observeRefreshing().postValue(Boolean.TRUE);
                return new RKRepoResponse(false, null, null, true);
            }
            return toAccountResult(response.errorBody());
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "mivaraOpenAccountSync", e);
            return new RKRepoResponse(false, null, null, false);
        }
    }

    /**
     * Compares the dates the card holds for two profile ids; a missing profile counts as the epoch
     * and so sorts before any real date. The result is positive when the first profile's date is
     * later.
     */
    private static int compareProfileDates(int firstProfile, int secondProfile, ArrayList<HORKProfileDate> profileIds) {
        return profileIds.stream().filter(date -> date.id == firstProfile).findFirst()
                .map(date -> date.date).orElse(new Date(0L))
                .compareTo(profileIds.stream().filter(date -> date.id == secondProfile).findFirst()
                        .map(date -> date.date).orElse(new Date(0L)));
    }

    /**
     * Conversion flow: a token from createMivaraConvertToken is stored as operation 8 and the card
     * write opened. Reasons posted on failure: RK_WRITE_SERVICE for a card write failure,
     * ID_NUMBER_ASSOCIATED for server code 95, none otherwise.
     */
    private void convertMivaraSync(StringBooleanPair source, MutableLiveData<MivaraConvertResponseRepo> repoTask) {
        try {
            TopupTokenV1 topupTokenData = createMivaraConvertToken(source);
            String topupToken = topupTokenData.topupToken;
            if (topupToken != null) {
                PendingTopup cardHolder = new PendingTopup(topupToken, 8, 0, 0, topupTokenData.operatorId);
                cardHolder.transactionCode = topupTokenData.transactionCode;
                setCardListener(cardHolder);
            }
            closeOpenTransaction();
            repoTask.postValue(new MivaraConvertResponseRepo(true, null));
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable(TAG, "convertMivara", e);
            repoTask.postValue(new MivaraConvertResponseRepo(false, null));
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable(TAG, "convertMivara", e);
            repoTask.postValue(new MivaraConvertResponseRepo(false,
                    MivaraConvertResponseRepo.FailReason.RK_WRITE_SERVICE));
        } catch (AuthException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            DebugLog.warnWithThrowable(TAG, "convertMivara", e);
            authFailureMutable.postValue(Boolean.TRUE);
            repoTask.postValue(new MivaraConvertResponseRepo(false, null));
        } catch (IDNumberAssociated e) {
            DebugLog.warnWithThrowable(TAG, "convertMivara", e);
            repoTask.postValue(new MivaraConvertResponseRepo(false,
                    MivaraConvertResponseRepo.FailReason.ID_NUMBER_ASSOCIATED));
        }
    }

    /**
     * Collects raw card files from the last card read kept by CalypsoApp: environment and holder,
     * last contract, event log records 1 to 3, contract counter, special event 1 and the last
     * contract index.
     */
    private CardBinarySnapshot buildCardBinarySnapshot() {
        CardBinarySnapshot snapshot = new CardBinarySnapshot();
        snapshot.cardBinarySnapshotEnvironmentAndHolder = CalypsoApp.getInstance().environmentDump();
        snapshot.cardBinarySnapshotContract = CalypsoApp.getInstance().lastContractDump();
        snapshot.cardBinarySnapshotEventLogRecord1 = CalypsoApp.getInstance().eventDump(1);
        snapshot.cardBinarySnapshotEventLogRecord2 = CalypsoApp.getInstance().eventDump(2);
        snapshot.cardBinarySnapshotEventLogRecord3 = CalypsoApp.getInstance().eventDump(3);
        snapshot.cardBinarySnapshotContractCounter = CalypsoApp.getInstance().counterDump();
        snapshot.cardBinarySnapshotSpecialEvent = CalypsoApp.getInstance().specialEventDump(1);
        snapshot.cardBinarySnapshotTransactionContractPointer = CalypsoApp.getInstance().getLastContractIndex();
        return snapshot;
    }

    /**
     * Renewal by card number: the token opens transaction type 10 directly rather than being
     * stored through setCardListener.
     */
    private void extendMivaraSync(long mivaraNumber, MutableLiveData<Boolean> repoTask) {
        try {
            String token = createMivaraRenewalToken(mivaraNumber);
            OpenTransaction.openTransaction(10, getSecureStore().applicationId, token, 3);
            repoTask.postValue(Boolean.TRUE);
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable(TAG, "extendMivara", e);
            repoTask.postValue(Boolean.FALSE);
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable(TAG, "extendMivara", e);
            repoTask.postValue(Boolean.FALSE);
        }
    }

    /**
     * Chooses the primary group query. CARD mode without a card posts an empty list; an anonymous
     * card uses the anonymous catalogue; student renewal uses key 19. Otherwise the nonzero
     * profile ids of the card in CARD mode, or of the pre-order in PRE_ORDER mode, select the
     * two-, one- or no-profile query. Each query runs on the disk executor.
     */
    private void refreshContractPrimaryGroups() {
        if (primaryGroupsMutable == null) {
            DebugLog.verbose(TAG,
                    "refreshContractPrimaryGroupsMutable:primaryAndSubGroupMutableLiveData == null, aborting");
            return;
        }
        HMivaraCard card = getCard();
        MivaraMode mode = this.mivaraMode;
        if (mode == MivaraMode.CARD) {
            if (card == null) {
                ArrayList<ContractItem2> empty = new ArrayList<>();
                primaryGroupsMutable.postValue(empty);
                return;
            }
            if (Boolean.TRUE.equals(card.isAnonymous())) {
                getSdkConfig().getDiskIO().execute(() -> loadAnonymousPrimaryGroups());
                return;
            }
        }
        if (getCardReader().isInStudentRenewalProcess()) {
            getSdkConfig().getDiskIO().execute(() -> loadStudentPrimaryGroups());
            return;
        }
        MivaraMode currentMode = this.mivaraMode;
        ArrayList<HORKProfileDate> profileIds;
        if (currentMode == MivaraMode.CARD) {
            profileIds = card.getProfileIds();
        } else if (currentMode == MivaraMode.PRE_ORDER) {
            profileIds = preOrderRepo.getProfileDates();
        } else {
            profileIds = null;
        }
        ArrayList<Integer> profileIdInts = new ArrayList<>();
        if (profileIds != null) {
            for (HORKProfileDate item : profileIds) {
                int id = item.id;
                // Id 0 is skipped, so a card with ids 0 and 5 takes the single-profile query for
                // 5.
                if (id != 0) {
                    profileIdInts.add(Integer.valueOf(id));
                }
            }
        }
        if (profileIdInts.size() == 2) {
            getSdkConfig().getDiskIO().execute(() -> loadPrimaryGroupsForTwoProfiles(profileIdInts));
        } else if (profileIdInts.size() == 1) {
            getSdkConfig().getDiskIO().execute(() -> loadPrimaryGroupsForProfile(profileIdInts));
        } else {
            getSdkConfig().getDiskIO().execute(() -> loadDefaultPrimaryGroups());
        }
    }

    /**
     * Requests a conversion token with the card dump, description and the identity text and flag.
     * Status 0 returns the data, 1 is an auth error, 2 carries bad parameters, 95 becomes
     * IDNumberAssociated, and other codes are logged and fail.
     */
    private TopupTokenV1 createMivaraConvertToken(StringBooleanPair source)
            throws MivaraCreateTokenException, AuthException, IDNumberAssociated {
        DebugLog.info(TAG, "createMivaraConvertToken");
        try {
            IdentityRequestBody identityRequestBody = new IdentityRequestBody(getCardDump(), getCardDesc(),
                    source.getText(), source.getFlag());
            Response<TopupTokenResponseBody> response = networkClient.api.convertMivaraToMamash(identityRequestBody).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                int statusCode = response.body().status.code;
                switch (statusCode) {
                    case 0:
                        // A data block present without a token is rejected.
                        if (response.body().data != null && response.body().data.topupToken == null) {
                            throw new MivaraCreateTokenException("topupToken == null");
                        }
                        return response.body().data;
                    case 1:
                        throw new AuthException();
                    case 2:
                        throw new MivaraCreateTokenException(response.body().badParams);
                    case 95:
                        throw new IDNumberAssociated();
                    default:
                        String errorString = String.format("createMivaraConvertToken:mivaRaKeyResponse:%s",
                                response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        DebugLog.error(TAG, errorString);
                        throw new MivaraCreateTokenException();
                }
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            throw new MivaraCreateTokenException("http response code:" + response.code());
        } catch (IOException e) {
            throw new MivaraCreateTokenException(e);
        }
    }

    /**
     * Renewal of the current card: the token is stored as operation 6, which closeOpenTransaction
     * maps to type 10 when no transaction code is set.
     */
    private void extendMivaraForCard(HMivaraCard card, MutableLiveData<Boolean> repoLoading) {
        try {
            String token = createMivaraRenewalToken(card.getTagId());
            setCardListener(new PendingTopup(token, 6));
            closeOpenTransaction();
            repoLoading.postValue(Boolean.TRUE);
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable(TAG, "extendMivara", e);
            repoLoading.postValue(Boolean.FALSE);
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable(TAG, "extendMivara", e);
            repoLoading.postValue(Boolean.FALSE);
        }
    }

    /**
     * Throttles catalogue refreshes: after a refresh at time t, a call at t+2000 ms is dropped and
     * one at t+3500 ms runs. isNfc is only logged. The timestamp is taken before the request, so a
     * failed request also blocks the following 3000 ms.
     */
    private void refreshMivaRaContracts(boolean isNfc) {
        DebugLog.info(TAG, "refreshMivaRaContracts:isNfc" + isNfc);
        if (System.currentTimeMillis() - lastContractRefreshTime < 3000L) {
            DebugLog.verbose(TAG, "skipping refreshMivaRaContracts");
            return;
        }
        lastContractRefreshTime = System.currentTimeMillis();
        executors.getNetworkIO().execute(() -> refreshMivaRaContractsSync());
    }

    /**
     * Returns the renewal token only for status 0 with a token; status 1 also raises the auth
     * flag. Any other outcome, including an IOException, ends in MivaraCreateTokenException.
     */
    private String createMivaraRenewalToken(long mivaraNumber) throws MivaraCreateTokenException {
        try {
            Response<TopupTokenResponseBody> response =
                    networkClient.api.extendMivara(new ExtendMivaraRequestBody(mivaraNumber)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0 && response.body().data != null
                        && response.body().data.topupToken != null) {
                    return response.body().data.topupToken;
                }
                if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "createMivaraRenewalToken", e);
        }
        throw new MivaraCreateTokenException();
    }

    /**
     * The serial comes from the card in CARD mode or from the wallet provider's number in
     * PRE_ORDER mode; without one nothing is requested or posted.
     */
    private void fetchPreorders(MutableLiveData<ArrayList<PreOrderContractV1>> result) {
        try {
            MivaraMode mode = this.mivaraMode;
            Long serial;
            if (mode == MivaraMode.CARD) {
                HMivaraCard card = getCard();
                if (card == null) {
                    DebugLog.warn(TAG, "fetchPreorders:hMivaraCard == null");
                    return;
                }
                serial = card.getTagId();
            } else if (mode == MivaraMode.PRE_ORDER && getWalletProvider().getMivaraNumber() != null) {
                serial = Long.parseLong(getWalletProvider().getMivaraNumber());
            } else {
                serial = null;
            }
            if (serial == null) {
                DebugLog.warn(TAG, "fetchPreorders:cardSerial == null");
                return;
            }
            Response<PreOrderContractResponseBodyV1> response = networkClient.api.getPreOrderContracts(serial).execute();
            if (RepoUtils.isSuccessResponse(response.body())) {
                authFailureMutable.postValue(Boolean.TRUE);
                return;
            }
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                result.postValue(response.body().data.preOrders);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "fetchPreorders", e);
            loadingMutable.postValue(Boolean.TRUE);
        }
    }

    /**
     * Same result handling as createMivaraRenewalToken, for unlocking or converting stored value;
     * the caller's int amount is sent as the long price.
     */
    private String createMivaraUnlockToken(long mivaraNumber, int profileId, long price)
            throws MivaraCreateTokenException {
        try {
            FlexibleValueRequestBody body = new FlexibleValueRequestBody(getCardDump(), mivaraNumber, profileId, price);
            Response<TopupTokenResponseBody> response = networkClient.api.convertStoredValueTopup(body).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0 && response.body().data != null
                        && response.body().data.topupToken != null) {
                    return response.body().data.topupToken;
                }
                if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "createMivaraRenewalToken", e);
        }
        throw new MivaraCreateTokenException();
    }

    private void postCardStatus(MutableLiveData<Boolean> repoTask) {
        repoTask.postValue(fetchMivaraCardStatusSync());
    }

    private void refreshSettingsAsync() {
        DebugLog.info(TAG, "refreshSettings");
        executors.getNetworkIO().execute(() -> refreshSettingsSync());
    }

    /**
     * Fetches pre-orders and predefined top-up data for one card in two independent requests, so a
     * failure in the first does not skip the second. available is set when pre-orders arrive and
     * valid when predefined data is stored; the flags are posted at the end unless an auth check
     * returns early.
     */
    private void fetchPredefinedAndPreorders(HMivaraCard card, ContractFlags contractFlags,
            MutableLiveData<ContractFlags> repoTask) {
        try {
            Response<PreOrderContractResponseBodyV1> response =
                    this.networkClient.api.getPreOrderContracts(card.getTagId()).execute();
            if (RepoUtils.isSuccessResponse(response.body())) {
                authFailureMutable.postValue(Boolean.TRUE);
                return;
            }
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                contractFlags.available = true;
                CardStatusBundle context = mivaraContext;
                if (context != null) {
                    context.contracts = response.body().data.preOrders;
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "fetchPreorders", e);
            loadingMutable.postValue(Boolean.TRUE);
        }
        try {
            Response<PredefinedTopupStatusResponseBody> response =
                    this.networkClient.api.getPredefinedTopups(card.getTagId().longValue()).execute();
            if (response.isSuccessful() && response.body() != null) {
                if (RepoUtils.isSuccessResponse(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return;
                }
                // A missing status is logged. Predefined data is kept only when it names no
                // profile or the card does not already hold a matching profile, and only while
                // mivaraContext exists.
                if (response.body().status == null) {
                    DebugLog.warn(TAG, "hasPredefinedTopup:fail:no status");
                } else if (response.body().status.code == 0 && response.body().data != null
                        && (response.body().data.getProfileData() == null
                        || !hasPredefinedProfile(response.body().data.getProfileData()))) {
                    CardStatusBundle context = mivaraContext;
                    if (context != null) {
                        contractFlags.valid = true;
                        context.data = response.body().data;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            loadingMutable.postValue(Boolean.TRUE);
        }
        repoTask.postValue(contractFlags);
    }

    /**
     * Posts the profile names read through MivaraProfileNames with the current context.
     */
    private void fetchMivaraProfilesDiskIO(MutableLiveData<List<HOMivaraProfileNameV1>> liveData) {
        DebugLog.verbose(TAG, "fetchMivaraProfiles:diskIO:start");
        liveData.postValue(loadMivaraProfileNames());
        DebugLog.verbose(TAG, "fetchMivaraProfiles:diskIO:end");
    }

    /**
     * Collects what the group query needs on the calling thread, then runs it on the disk
     * executor. CARD mode needs known anonymity and a group selection, otherwise an empty result
     * is posted; other modes use pre-order profile dates or none and count as non-anonymous.
     */
    private void fetchSelectedGroupContracts() {
        boolean showAll = getCardProvider().isActive();
        MivaraMode mode = this.mivaraMode;
        ArrayList<HORKProfileDate> profileIds;
        boolean isAnonymous;
        if (mode == MivaraMode.CARD) {
            HMivaraCard card = getCard();
            Boolean anonymous = card.isAnonymous();
            if (anonymous == null || storeContractSelection == null) {
                contractGroupsMutable.postValue(new ContractListResult());
                return;
            }
            isAnonymous = anonymous;
            profileIds = card.getProfileIds();
        } else {
            profileIds = mode == MivaraMode.PRE_ORDER ? this.preOrderRepo.getProfileDates() : null;
            isAnonymous = false;
        }
        // groupCode is the selected primary group id that setCallback stores in count.
        int groupCode = storeContractSelection.count;
        boolean finalIsAnonymous = isAnonymous;
        ArrayList<HORKProfileDate> finalProfileIds = profileIds;
        getSdkConfig().getDiskIO().execute(() ->
                fetchStoreContractsForGroup(finalIsAnonymous, groupCode, showAll, finalProfileIds));
    }

    /**
     * Same request as checkNeed3dsOr2faSync, but the answer is returned instead of thrown: null
     * covers no answer, the listed codes and errors alike, and only status 1 or HTTP 401 raise
     * AuthException.
     */
    private Token3dsResponseBody.Body fetchNeedFor3dsForPapiSync(PurchaseMivaraWithDate params) throws AuthException {
        DebugLog.debug(TAG, "fetchNeedFor3dsForRavkavPurchaseWithPapiSync");
        HMivaraCard card = getCard();
        Long holderNumber = (card != null) ? card.getHolderNumber() : null;
        Topup3ds2faRequestBody body = new Topup3ds2faRequestBody(params.getContract().getId(), getCardDump(),
                holderNumber, params.getDiscount(), params.getPriceOverride());
        try {
            Response<Token3dsResponseBody> response = getApiClient().api.getSecureTopupToken(body).execute();
            if (response.body() != null && response.isSuccessful()) {
                int status = response.body().status.code;
                switch (status) {
                    case 0:
                        if (response.body().data != null) {
                            return response.body().data;
                        }
                        return null;
                    case 1:
                        throw new AuthException();
                    case 2:
                    case 4:
                    case 25:
                    case 26:
                    case 27:
                        return null;
                    default:
                        String errorString = String.format("checkCreditCardFor3dSecure:%s",
                                response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        DebugLog.error(TAG, errorString);
                        return null;
                }
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            return null;
        } catch (IOException | JsonSyntaxException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        return null;
    }

    /**
     * Posts the reform areas of one contract. A successful body for which
     * RepoUtils.isSuccessResponse reports true raises the auth flag instead of posting.
     */
    private void fetchReformAreasSync(int contractId, MutableLiveData<MivaraReformAreaV1> result) {
        try {
            Response<MivaraReformAreaResponseBodyV1> response = networkClient.api.getMivaraReformAreas(contractId).execute();
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful()) {
                if (RepoUtils.isSuccessResponse(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return;
                }
                result.postValue(response.body().data);
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "fetchReformAreas", e);
            loadingMutable.postValue(Boolean.TRUE);
        }
    }

    /**
     * Collects the stored-value query inputs. PRE_ORDER mode builds one profile entry from the
     * pre-order profile id, dated one year from now; other non-card modes pass no profiles.
     */
    private void fetchStoreStoredValueContractsAsync() {
        boolean showAll = getCardProvider().isActive();
        MivaraMode mode = this.mivaraMode;
        boolean isAnonymous;
        ArrayList<HORKProfileDate> profileIds;
        if (mode == MivaraMode.CARD) {
            HMivaraCard card = getCard();
            Boolean anonymous = card.isAnonymous();
            if (anonymous == null) {
                storedValueContractsMutable.postValue(new ArrayList<>());
                return;
            }
            isAnonymous = anonymous;
            profileIds = card.getProfileIds();
        } else {
            if (mode == MivaraMode.PRE_ORDER) {
                profileIds = new ArrayList<>();
                int profileId = this.preOrderRepo.getProfileId();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.YEAR, 1);
                profileIds.add(new HORKProfileDate(profileId, cal.getTime()));
            } else {
                profileIds = null;
            }
            isAnonymous = false;
        }
        boolean finalIsAnonymous = isAnonymous;
        ArrayList<HORKProfileDate> finalProfileIds = profileIds;
        getSdkConfig().getDiskIO().execute(() -> fetchStoreStoredValueContracts(finalIsAnonymous, showAll, finalProfileIds));
    }

    /**
     * Refreshes the predefined top-up data into mivaraContext. It needs a card tag id, and any
     * exception is logged and sets the loading flag.
     */
    private void fetchPredefinedSync() {
        DebugLog.debug(TAG, "fetchPredefinedSync ");
        try {
            Response<PredefinedTopupStatusResponseBody> response =
                    this.networkClient.api.getPredefinedTopups(mivaraCard.getTagId().longValue()).execute();
            if (response.isSuccessful() && response.body() != null) {
                if (RepoUtils.isSuccessResponse(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return;
                }
                if (response.body().status == null) {
                    DebugLog.warn(TAG, "hasPredefinedTopup:fail:no status");
                } else if (response.body().status.code == 0 && response.body().data != null
                        && (response.body().data.getProfileData() == null
                        || !hasPredefinedProfile(response.body().data.getProfileData()))) {
                    CardStatusBundle context = mivaraContext;
                    if (context != null) {
                        context.data = response.body().data;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            loadingMutable.postValue(Boolean.TRUE);
        }
    }

    private void postRemoteProfiles(MutableLiveData<RKRepoResponse> repoTask) {
        repoTask.postValue(fetchRemoteMivaraProfilesSync());
    }

    /**
     * Synchronous form of the card branch of refreshContractPrimaryGroups; it queries Room
     * directly, so it has to run off the main thread.
     */
    private List<ContractItem2> loadPrimaryGroupsSync() {
        HMivaraCard card = getCard();
        if (card == null) {
            return new ArrayList<>();
        }
        if (Boolean.TRUE.equals(card.isAnonymous())) {
            return database.getContractDao().findContractItems(true, 0);
        }
        if (getCardReader().isInStudentRenewalProcess()) {
            return database.getContractDao().findContractItems(false, 19);
        }
        ArrayList<HORKProfileDate> profileIds = card.getProfileIds();
        ArrayList<Integer> profileIdInts = new ArrayList<>();
        if (profileIds != null) {
            for (HORKProfileDate item : profileIds) {
                int id = item.id;
                if (id != 0) {
                    profileIdInts.add(Integer.valueOf(id));
                }
            }
        }
        if (profileIdInts.size() == 2) {
            List<ContractItem2> groups = database.getContractDao()
                    .findContractItemsWithSubGroup(false, 0, profileIdInts.get(0), profileIdInts.get(1));
            removeDuplicateGroups(groups);
            return groups;
        }
        if (profileIdInts.size() == 1) {
            List<ContractItem2> groups = database.getContractDao().findContractItemsWith(false, 0, profileIdInts.get(0));
            removeDuplicateGroups(groups);
            return groups;
        }
        List<ContractItem2> groups = database.getContractDao().findContractItems(false, 0);
        removeDuplicateGroups(groups);
        return groups;
    }

    /**
     * War-compensation entry: selects the primary group whose order is 3 when both it and a
     * selection exist, then refreshes the catalogue and runs the group query.
     */
    private void prepareWarCompensationContracts() {
        List<ContractItem2> groups = loadPrimaryGroupsSync();
        if (groups != null) {
            ContractItem2 warGroup = groups.stream()
                    .filter(item -> item.primaryGroup.order == 3).findFirst().orElse(null);
            ContractCodeInfo selection = storeContractSelection;
            if (selection != null && warGroup != null) {
                PrimaryGroupEntity group = warGroup.primaryGroup;
                selection.count = group.id;
                selection.name = group.name;
            }
        }
        refreshMivaRaContractsAndNfcIfNeeded();
        fetchSelectedGroupContracts();
    }

    /**
     * Raw counter of the first stored-value transfer contract on the card with share code 200 for
     * the given profile; 0 when there is none.
     */
    private static int getTransferRawCounter(int customerProfile, HMivaraCard card) {
        return card.getTransferContracts().stream()
                .filter(contract -> contract.customerProfile == customerProfile && contract.ettA == RKParser.ETT_A_STORED_VALUE
                        && contract.shareCode == 200)
                .findFirst().map(contract -> contract.rawCounter).orElse(0);
    }

    /**
     * Fetches the card status by tag id: TRUE on a successful response, FALSE without a tag id or
     * on failure. The status is stored only while mivaraContext exists.
     */
    @NonNull
    private Boolean fetchMivaraCardStatusSync() {
        if (mivaraCard.getTagId() == null) {
            return Boolean.FALSE;
        }
        String serial = String.valueOf(mivaraCard.getTagId());
        try {
            Response<MivaraStatusResponseBodyV1> response = this.networkClient.api.getMivaraStatus(serial).execute();
            if (response.isSuccessful() && response.body() != null) {
                CardStatusBundle context = mivaraContext;
                if (context != null) {
                    context.status = response.body().data;
                }
                return Boolean.TRUE;
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        return Boolean.FALSE;
    }

    // Same fare offer for a different passenger profile
    private static boolean isDuplicateOffer(ContractF first, ContractF second) {
        // All three conditions must hold, so an offer is never paired with itself or with an offer
        // of the same profile.
        return first.getId() != second.getId()
                && first.getPassengerProfile().getId() != second.getPassengerProfile().getId()
                && first.isMatchingEttsAndPredefined(second);
    }

    /**
     * Agencies go to the database asynchronously and to the file cache with a three-hour expiry;
     * saveOperators records a separate one-week entry in the cache table.
     */
    private void storeAgenciesToCache(AgencyResponseBodyV1 value) {
        insertOperatorsToDB(RepoUtils.mapAgencies(value.data.agencies));
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.HOUR_OF_DAY, 3);
        Date expiryDate = new Date(expiry.getTimeInMillis());
        try {
            agencyCache.save("agencies2.json", expiryDate, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refreshUserRelatedContracts() {
        if (userRelatedContractsMutable == null) {
            DebugLog.verbose(TAG, "updateMivaraContractsUserRelatedMutable()");
            return;
        }
        executors.getDiskIO().execute(() -> updateUserRelatedContracts());
    }

    /**
     * Stores the card's remote profile data. Without a tag id a plain failure is returned; a 401
     * raises the auth flag and marks the response as an auth error.
     */
    private RKRepoResponse fetchRemoteMivaraProfilesSync() {
        try {
            if (mivaraCard.getTagId() == null) {
                return new RKRepoResponse(false, null, null, false);
            }
            String serial = String.valueOf(mivaraCard.getTagId());
            Response<RemoteProfilesResponse> response = getMivaraApi().getMivaraProfile(serial).execute();
            if (response.isSuccessful() && response.body() != null) {
                remoteProfilesData = response.body().getData();
                return new RKRepoResponse(true, null, null, false);
            }
            if (response.code() == 401) {
                observeRefreshing().postValue(Boolean.TRUE);
                return new RKRepoResponse(false, null, null, true);
            }
            return toAccountResult(response.errorBody());
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "fetchRemoteMivaraProfilesSync", e);
            return new RKRepoResponse(false, null, null, false);
        }
    }

    /**
     * Fetches agencies in the resolved language; the response is posted only when it lists
     * agencies, and is then cached on the disk executor.
     */
    private void fetchAgenciesAsync(MutableLiveData<AgencyResponseBodyV1> repoTask) {
        try {
            Response<AgencyResponseBodyV1> response =
                    dashApi.dashApi.getAgencies(getLanguageName(getContext())).execute();
            loadingMutable.postValue(Boolean.FALSE);
            if (response.isSuccessful() && response.body() != null && response.body().data != null
                    && response.body().data.agencies != null) {
                AgencyResponseBodyV1 agencyResponse = response.body();
                repoTask.postValue(agencyResponse);
                executors.getDiskIO().execute(() -> storeAgenciesToCache(agencyResponse));
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "getAgencies", e);
            loadingMutable.postValue(Boolean.TRUE);
        }
    }

    private void refreshDisplayContracts() {
        DebugLog.verbose(TAG, "updateMivaraContractsUserRelatedMutable");
        if (displayContractsMutable == null) {
            DebugLog.verbose(TAG, "updateMivaraContractsUserRelatedMutable !displayContractsMutable.hasObservers()");
            return;
        }
        executors.getDiskIO().execute(() -> updateDisplayContracts());
    }

    /**
     * Keeps the first group for each primary group id, in place: ids 4, 7, 4, 9 leave 4, 7, 9.
     */
    private void removeDuplicateGroups(List<ContractItem2> groups) {
        Iterator<ContractItem2> iterator = groups.iterator();
        List<Integer> seenGroupIds = new ArrayList<>();
        while (iterator.hasNext()) {
            Integer groupId = iterator.next().primaryGroup.id;
            if (seenGroupIds.contains(groupId)) {
                iterator.remove();
                continue;
            }
            seenGroupIds.add(groupId);
        }
    }

    /**
     * A cached payload without agencies is not posted, so observers receive no value.
     */
    private void loadCachedAgencies(MutableLiveData<AgencyResponseBodyV1> result) {
        AgencyResponseBodyV1 cached =
                (AgencyResponseBodyV1) agencyCache.read("agencies2.json", true, AgencyResponseBodyV1.class);
        if (cached != null) {
            if (cached.data != null && cached.data.agencies != null) {
                result.postValue(cached);
            }
        }
    }

    /**
     * Keeps the contracts that ContractAdapter's profile predicate matches for the given profile
     * dates.
     */
    private static List<ContractF> filterByProfiles(@NonNull List<ContractF> contracts,
            ArrayList<HORKProfileDate> profileIds) {
        return new ListFilter<>(new ContractAdapter.ProfileContractMatchPredicate(profileIds)).filter(contracts);
    }

    private void postPredefinedTopupStatus(MutableLiveData<Boolean> repoTask) {
        repoTask.postValue(hasPredefinedTopupStatus());
    }

    // Keeps one offer per duplicate pair: cheaper, then richer stored value, then by profile validity
    private static List<ContractF> filterDuplicateStoredValue(@NonNull List<ContractF> contracts,
            @NonNull ArrayList<HORKProfileDate> profileIds, @NonNull HMivaraCard card) {
        // Each pass takes the first remaining offer and at most one duplicate of it. Two
        // stored-value offers at 1000 cents whose profiles show counters 30 and 50 on the card
        // keep the second; offers at 900 and 1000 cents keep the cheaper.
        List<ContractF> remaining = new ArrayList<>(contracts);
        List<ContractF> result = new ArrayList<>();
        while (remaining.size() > 0) {
            ContractF first = remaining.get(0);
            remaining.remove(0);
            ContractF second = remaining.stream().filter(other -> isDuplicateOffer(first, other))
                    .findFirst().orElse(null);
            if (second == null) {
                result.add(first);
                continue;
            }
            remaining.remove(second);
            if (first.getPriceCents() < second.getPriceCents()) {
                result.add(first);
                continue;
            }
            if (first.getPriceCents() > second.getPriceCents()) {
                result.add(second);
                continue;
            }
            if (first.isStoredValue()) {
                int firstCounter = getTransferRawCounter(first.getPassengerProfile().getId(), card);
                int secondCounter = getTransferRawCounter(second.getPassengerProfile().getId(), card);
                if (firstCounter > secondCounter) {
                    result.add(first);
                    continue;
                }
                if (firstCounter < secondCounter) {
                    result.add(second);
                    continue;
                }
            }
            // When price and counters tie, an offer with customer id 3 wins; otherwise the one
            // whose profile date on the card is later, with the first kept on equal dates.
            if (first.contractEntity.customerId.intValue() == 3) {
                result.add(first);
                continue;
            }
            if (second.contractEntity.customerId.intValue() == 3) {
                result.add(second);
                continue;
            }
            if (compareProfileDates(first.contractEntity.customerId, second.contractEntity.customerId, profileIds) >= 0) {
                result.add(first);
                continue;
            }
            result.add(second);
        }
        return result;
    }

    /**
     * Runs on the disk executor: inserts the operators, records the cache entry as updated now and
     * expiring in one week, then signals operatorsLoadedMutable.
     */
    private void saveOperators(List<AgencyInfo> operators) {
        database.getOperatorDao().insert(operators);
        ChronoZonedDateTime expiry = ZonedDateTime.now().plusWeeks(1L);
        CacheEntry entry = new CacheEntry("agencies2.json");
        entry.updatedMs = System.currentTimeMillis();
        entry.expireMs = expiry.toInstant().toEpochMilli();
        database.getCacheDao().insert(entry);
        operatorsLoadedMutable.postValue(Boolean.TRUE);
    }

    /**
     * Emits a cancellation receipt through the card provider. A null event is sent first to clear
     * any earlier one; without a ready payment device nothing more happens. The POS name comes
     * from the kiosk or, failing that, the stored phone number.
     */
    private void logCancelContractEvent(PreMamashCancelContractRequest params, TopupCharge cancelData) {
        getCardProvider().onEvent(null);
        if (!isPaymentAllowed()) {
            return;
        }
        Kiosk kiosk = posDeviceManager.getKiosk();
        String posName = kiosk != null && kiosk.getPosName() != null ? kiosk.getPosName()
                : credentialsManager.getPhoneNumber();
        CustomerProfileEntity customerProfile = database.getCustomerProfileDao().findProfile(params.contractCustomerProfile);
        PredefinedContractEntity predefined = database.getPredefinedContractDao().findPredefinedContract(params.predefined);
        String contractName = RKParser.getContractNameByEtt(getContext(), params.etta, params.ettb);
        Receipt.Builder builder = new Receipt.Builder(getContext()).withPosName(posName).withNewStudent(true)
                .withPriceLabel(String.valueOf(params.mivaraNumber)).withStartDate(customerProfile.getName())
                .withCreditLabel(contractName).withDateTitle(predefined.name)
                .withMivaRaTitle(ZonedDateTime.now().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)));
        String chargeType = cancelData.chargeType;
        if (chargeType != null) {
            switch (chargeType) {
                // CREDIT turns compensation off with an empty cash label; CASH turns it on and,
                // while the provider is active, adds the server barcode as footer. Other types add
                // neither.
                case "CREDIT":
                    builder.withCompensation(false);
                    builder.withCashLabel("");
                    break;
                case "CASH":
                    builder.withCompensation(true);
                    if (getCardProvider().isActive()) {
                        String footer = cancelData.barcode;
                        if (footer != null) {
                            builder.withFooter(footer);
                        }
                    }
                    break;
            }
        } else {
            DebugLog.warn(TAG, "chargeType == null");
        }
        // The refund amount, when present, is formatted as an ILS price.
        BigDecimal refundAmount = cancelData.amount;
        if (refundAmount != null) {
            builder.withSubtitle(HOFormatter.priceFormat(refundAmount, "ILS"));
        }
        Receipt receipt = builder.build();
        getCardProvider().onEvent(receipt);
    }

    /**
     * Matches when the ids agree and the card's date for the profile is on or after the predefined
     * profile's date; a missing id or missing profile date never matches.
     */
    private static boolean isMatchingPredefinedProfile(PredefinedTopupStatusResponseBody.Profile profile,
            HORKProfileDate date) {
        String profileId = profile.getId();
        if (profileId == null) {
            return false;
        }
        int parsedProfileId = Integer.parseInt(profile.getId());
        SimpleDate cardDate = new SimpleDate(date.date, true);
        SimpleDate profileDate = profile.getProfileDate();
        if (profileDate == null) {
            return false;
        }
        return date.id == parsedProfileId && cardDate.compareTo(profileDate) >= 0;
    }

    /**
     * May return null once the context has been collected.
     */
    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Posts the settings last saved in Room; nothing is posted when none were saved.
     */
    private void loadSettingsFromCache() {
        RemoteSettingsEntity entity = database.getRemoteSettingsDao().getSettings();
        if (entity != null) {
            remoteSettingsMutable.postValue(entity);
        }
    }

    /**
     * External login with loginUserId and userIdentifier. Error code 0 saves the credentials with
     * the current deviceToken, stores the session token, tags the crash manager, emits a login
     * event and posts TRUE; anything else posts FALSE.
     */
    private void loginExternalSync(MutableLiveData<Boolean> registrationState) {
        try {
            Response<DashCredentials> response =
                    dashApi.dashApi.postExternalUsers(new CreateExternalUserRequestBody(loginUserId, userIdentifier)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null
                    && response.body().status.errorCode == 0) {
                DebugLog.info(TAG, "loginExternal Successful");
                DashCredentials dashCredentials = response.body();
                DashCredentials.Credentials data = dashCredentials.data;
                saveRegistration(data.token, data.userSecret);
                SessionStore.getInstance().saveToken(dashCredentials.data.token);
                HOCrashManager.getInstance().setUserIdentifier(loginUserId);
                trackAnalyticsEvent(new HOAnalyticEvent("Login to system"));
                registrationState.postValue(Boolean.TRUE);
            } else {
                registrationState.postValue(Boolean.FALSE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            registrationState.postValue(Boolean.FALSE);
        }
    }

    /**
     * The unlock entry takes precedence over the convert entry when both exist; null without
     * actions.
     */
    private Integer getStoredValueProfileId() {
        MivaraActions actions = mivaraActions;
        if (actions != null) {
            MivaraActions.StoredValue storedValue = actions.storedValue;
            if (storedValue != null) {
                MivaraActions.UnlockStoredValue unlockStoredValue = storedValue.unlockStoredValue;
                if (unlockStoredValue != null) {
                    return unlockStoredValue.profileToId;
                }
                MivaraActions.ConvertStoredValue convertStoredValue = storedValue.convertStoredValue;
                if (convertStoredValue != null) {
                    return convertStoredValue.profileToId;
                }
            }
        }
        return null;
    }

    /**
     * Same login as loginExternalSync, but the posted result is whether the settings fetch that
     * follows succeeds.
     */
    private void loginExternalWithSettings(MutableLiveData<Boolean> registrationState) {
        try {
            Response<DashCredentials> response =
                    dashApi.dashApi.postExternalUsers(new CreateExternalUserRequestBody(loginUserId, userIdentifier)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null
                    && response.body().status.errorCode == 0) {
                DebugLog.info(TAG, "loginExternal Successful");
                DashCredentials dashCredentials = response.body();
                DashCredentials.Credentials data = dashCredentials.data;
                saveRegistration(data.token, data.userSecret);
                SessionStore.getInstance().saveToken(dashCredentials.data.token);
                HOCrashManager.getInstance().setUserIdentifier(loginUserId);
                trackAnalyticsEvent(new HOAnalyticEvent("Login to system"));
                registrationState.postValue(fetchAndSaveSettingsSync());
            } else {
                registrationState.postValue(Boolean.FALSE);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            registrationState.postValue(Boolean.FALSE);
        }
    }

    /**
     * Delegates parsing to the API client.
     */
    private AccountError parseAccountError(ResponseBody errorBody) {
        return getApiClient().parseResponse(errorBody);
    }

    /**
     * Opens the card write again for the stored top-up; a failure is reported to the server as
     * FAIL_OPEN_TRANSACTION and FALSE is posted.
     */
    private void openMivaraTransactionSync(MutableLiveData<Boolean> repoTask) {
        try {
            closeOpenTransaction();
            repoTask.postValue(Boolean.TRUE);
        } catch (OpenTransaction.OpenTransactionException e) {
            setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            repoTask.postValue(Boolean.FALSE);
        }
    }

    /**
     * Cancellation tokens go to the cancellation endpoint, any other token to the charging
     * endpoint.
     */
    private void postChargingStatusSync(int status, Integer operationCode) {
        if (mivaraTokenHolder.isCancellation()) {
            postChargingStatusCancel(status, operationCode);
        } else {
            postChargingStatusRegular(status, operationCode);
        }
    }

    @Override
    public void trackAnalyticsEvent(HOAnalyticEvent event) {
        MutableLiveData<HOAnalyticEvent> target = analyticsMutable;
        if (target != null) {
            target.postValue(event);
        }
    }

    /**
     * Drops the selected contract, the phone to assign and the student-renewal data; group
     * selection and card data stay.
     */
    @Override
    public void clearSession() {
        this.selectedCardContract = null;
        this.phoneToAssign = null;
        this.purchaseHelper.clearStudentRenewalData();
    }

    /**
     * Opens an account for the given card number in the background and posts the outcome.
     */
    @Override
    public LiveData<RKRepoResponse> getContractsByNumber(@NonNull String rkCardNumber, boolean isFamilyAccount) {
        DebugLog.info(TAG, "mivaraOpenAccount");
        MutableLiveData<RKRepoResponse> repoTask = new MutableLiveData<>();
        getSdkConfig().getNetworkIO().execute(() -> postOpenAccountResult(repoTask, rkCardNumber, isFamilyAccount));
        return repoTask;
    }

    /**
     * Runs the external login followed by a settings fetch; TRUE only when both succeed.
     */
    @Override
    public LiveData<Boolean> observeBusy() {
        DebugLog.info(TAG, "loginExternal");
        MutableLiveData<Boolean> registrationState = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> loginExternalWithSettings(registrationState));
        return registrationState;
    }

    /**
     * Runs the inaccessible stored-value refund check in the background.
     */
    @Override
    public LiveData<FlaggedResult> observeCardState() {
        DebugLog.info(TAG, "checkAndFetchRefundZahavkav");
        MutableLiveData<FlaggedResult> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> postRefundZahavkavStatus(repoTask));
        return repoTask;
    }

    /**
     * Closes the card's account in the background and posts the outcome.
     */
    @Override
    public LiveData<RKRepoResponse> observeContracts() {
        DebugLog.info(TAG, "mivaraCloseAccount");
        MutableLiveData<RKRepoResponse> repoTask = new MutableLiveData<>();
        getSdkConfig().getNetworkIO().execute(() -> postCloseAccountResult(repoTask));
        return repoTask;
    }

    /**
     * Hands the stored top-up token to the card write. A transaction code from the server is used
     * as is; otherwise the operation picks the type: 0→5, 1→9, 2→13, 6→10, 7→16, 8→14, anything
     * else 0. A holder must have been stored with setCardListener beforehand.
     */
    @Override
    public void closeOpenTransaction() throws OpenTransaction.OpenTransactionException {
        DebugLog.info(TAG, "syncOpenMivaraTransaction");
        PendingTopup holder = getListener();
        String applicationId = getSessionToken();
        Integer transactionCode = holder.transactionCode;
        int transactionType;
        if (transactionCode != null) {
            transactionType = transactionCode;
        } else {
            switch (holder.operation) {
                case 0:
                    transactionType = 5;
                    break;
                case 1:
                    transactionType = 9;
                    break;
                case 2:
                    transactionType = 13;
                    break;
                case 6:
                    transactionType = 10;
                    break;
                case 7:
                    transactionType = 16;
                    break;
                case 8:
                    transactionType = 14;
                    break;
                default:
                    transactionType = 0;
                    break;
            }
        }
        OpenTransaction.openTransaction(transactionType, applicationId, holder.token, 3);
    }

    @Override
    public void setOfflineMode(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
    }

    /**
     * Needs a card with a tag id and cached actions giving both a profile and an amount; any gap
     * posts FALSE at once without a request.
     */
    @Override
    public LiveData<Boolean> unlockOrConvertStoredValue() {
        DebugLog.info(TAG, "unlockOrConvertStoredValue");
        MutableLiveData<Boolean> repoTask = new MutableLiveData<>();
        HMivaraCard card = getCard();
        if (card != null && card.getTagId() != null) {
            Integer profileIdValue = getStoredValueProfileId();
            if (profileIdValue == null) {
                repoTask.postValue(Boolean.FALSE);
                return repoTask;
            }
            int profileId = profileIdValue;
            Integer centsValue = getStoredValueCents();
            if (centsValue == null) {
                repoTask.postValue(Boolean.FALSE);
                return repoTask;
            }
            int cents = centsValue;
            executors.getNetworkIO().execute(() -> unlockOrConvertStoredValueSync(card, profileId, cents, repoTask));
            return repoTask;
        }
        repoTask.postValue(Boolean.FALSE);
        return repoTask;
    }

    @Override
    public int getHour() {
        return 19;
    }

    /**
     * Also logs the dash client in with the token.
     */
    @Override
    public void setPhoneNumber(String deviceToken) {
        this.deviceToken = deviceToken;
        dashApi.loginWithToken(deviceToken);
    }

    @Override
    public String getPhoneNumber() {
        return credentialsManager.getPhoneNumber();
    }

    /**
     * Blocking, so it has to run off the main thread. Returns false without a card, when the card
     * already holds the predefined profile, on failure or when an auth check fires; otherwise the
     * server's status flag.
     */
    public boolean hasPredefinedTopupStatus() {
        try {
            HMivaraCard card = getCard();
            if (card == null) {
                return false;
            }
            long tagId = card.getTagId();
            Response<PredefinedTopupStatusResponseBody> response =
                    this.networkClient.api.getPredefinedTopups(tagId).execute();
            if (response.isSuccessful() && response.body() != null) {
                if (RepoUtils.isSuccessResponse(response.body())) {
                    authFailureMutable.postValue(Boolean.TRUE);
                    return false;
                }
                if (response.body().status == null) {
                    DebugLog.warn(TAG, "hasPredefinedTopup:fail:no status");
                } else if (response.body().status.code == 0 && response.body().data != null) {
                    if (response.body().data.getProfileData() != null
                            && hasPredefinedProfile(response.body().data.getProfileData())) {
                        return false;
                    }
                    return response.body().data.getStatus();
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        return false;
    }

    @Override
    public SettingsV1 getSettings() {
        return settings;
    }

    @Override
    public LiveData<MivaraActions> observeMivaraActions() {
        MutableLiveData<MivaraActions> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> checkMivaraActionsSync(repoTask));
        return repoTask;
    }

    /**
     * Readiness of the POS device callback; with the default no-op callback that callback decides
     * it.
     */
    public boolean isPaymentAllowed() {
        return posDeviceManager.isReady();
    }

    @Override
    public boolean isCardLoaded() {
        return unsavedChanges;
    }

    /**
     * Without an argument the check is skipped. With one, loginUserId must be set and match it;
     * matches reads the argument as a regular expression, so characters such as "+" or "." act as
     * pattern syntax.
     */
    @Override
    public LiveData<Boolean> observeContractValidation(String currentUserIdentifier) {
        DebugLog.info(TAG, "loginExternal");
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        if (currentUserIdentifier != null && !loginUserId.matches(currentUserIdentifier)) {
            DebugLog.error(TAG, "loginExternal:userId:" + loginUserId + " not allowed");
            result.postValue(Boolean.FALSE);
            return result;
        }
        executors.getNetworkIO().execute(() -> loginExternalSync(result));
        return result;
    }

    /**
     * Looks up a string resource named "train_station_" plus the id, for example
     * train_station_1234; null when no such resource exists.
     */
    @Override
    public String getTrainStationName(long stationId) {
        int resId = RepoUtils.getStringResourceId(getContext(), "train_station_" + stationId);
        if (resId != 0) {
            return getContext().getResources().getString(resId);
        }
        return null;
    }

    public EvmeTecApi getMivaraApi() {
        return networkClient.api;
    }

    @Override
    public void setCardId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    @Override
    public LiveData<RKRepoResponse> observeContractsRefresh() {
        DebugLog.info(TAG, "consumeZahavKavRefund");
        MutableLiveData<RKRepoResponse> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> consumeZahavKavRefundSync(repoTask));
        return repoTask;
    }

    @Override
    public void setDebugMode(boolean enabled) {
        refundProcedureEnabled = enabled;
    }

    @Override
    public EvmeTecClient getApiClient() {
        return networkClient;
    }

    /**
     * Serialises the card description and cached status with Gson for the profiles screen; a null
     * intent raises the auth flag.
     */
    @Override
    public Intent createPaymentIntent(Integer profileId, String title, String subtitle) {
        String cardDescJson = new Gson().toJson(getCardDesc());
        MivaraCardStatus status = getCardStatus();
        String statusJson = status != null ? new Gson().toJson(status) : null;
        Intent intent = HOMivaRaSdkInternal.getInstance().startProfiles(statusJson, cardDescJson, profileId, title,
                subtitle);
        if (intent == null) {
            observeRefreshing().postValue(Boolean.TRUE);
        }
        return intent;
    }

    @Override
    public LiveData<PredefinedContractEntity> observeProfileTopup(int contractId) {
        return database.getPredefinedContractDao().observePredefinedContract(contractId);
    }

    /**
     * Null in pre-order mode, where mivaraContext is cleared.
     */
    @Override
    public ArrayList<PreOrderContractV1> getPreOrderContracts() {
        CardStatusBundle context = mivaraContext;
        if (context == null) {
            return null;
        }
        return context.contracts;
    }

    /**
     * Each call creates a new LiveData, posts the cached settings from disk and starts a network
     * refresh that posts again on success.
     */
    @Override
    public LiveData<RemoteSettingsEntity> observeRemoteSettings() {
        remoteSettingsMutable = new MutableLiveData<>();
        getSdkConfig().getDiskIO().execute(() -> loadSettingsFromCache());
        refreshSettings();
        return remoteSettingsMutable;
    }

    /**
     * Resumes the payment-app purchase after 3-D Secure; without a parked request it returns
     * LiveData holding null.
     */
    @Override
    public LiveData<ProfileInfo> observeProfileInfo() {
        if (pendingPapiBuy == null) {
            DebugLog.warn(TAG, "continueBuyMivaraWithPapiAnd3ds:fail missing data from previous request");
            return new MutableLiveData<>(null);
        }
        return buyMivaraWithPapiAsync(pendingPapiBuy.request, true);
    }

    /**
     * Schedules the display refresh and a throttled catalogue refresh; once the catalogue insert
     * completes, the display rows are rebuilt again.
     */
    @Override
    public LiveData<List<CardContractDisplay>> observeCardContracts() {
        refreshDisplayContracts();
        refreshMivaRaContractsAndNfcIfNeeded();
        return displayContractsMutable;
    }

    /**
     * Replaces the stored-value LiveData, so only the returned instance receives the query result.
     */
    @Override
    public LiveData<List<ContractF>> observeAllContracts() {
        DebugLog.info(TAG, "fetchStoreContractForStoredValue");
        refreshMivaRaContractsAndNfcIfNeeded();
        storedValueContractsMutable = new MutableLiveData<>();
        fetchStoreStoredValueContractsAsync();
        return storedValueContractsMutable;
    }

    @Override
    public HMivaraCard getCard() {
        return mivaraCard;
    }

    @Override
    public LiveData<List<PredefinedContractEntity>> observeTopupList() {
        return database.getPredefinedContractDao().observePredefinedContracts();
    }

    @Override
    public void setSelectedProfile(int contractIndex) {
        selectedContractIndex = contractIndex;
    }

    @Override
    public void setRefreshing(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    /**
     * Reads agencies from the file cache while its entry is valid, otherwise fetches them from the
     * network.
     */
    @Override
    public LiveData<AgencyResponseBodyV1> observeAgencies() {
        MutableLiveData<AgencyResponseBodyV1> result = new MutableLiveData<>();
        if (agencyCache.isValid("agencies2.json", true)) {
            executors.getDiskIO().execute(() -> loadCachedAgencies(result));
        } else {
            executors.getNetworkIO().execute(() -> fetchAgenciesAsync(result));
        }
        return result;
    }

    @Override
    @Deprecated
    public LiveData<List<ContractF>> observeFilteredContracts(ArrayList<HORKProfileDate> profileIds, int selectedIndex,
            int limit, boolean unused) {
        // The last flag is ignored.
        return fetchMivaraContractsFiltered(profileIds, selectedIndex, limit);
    }

    @Override
    public KioskCallback getCardProvider() {
        return posDeviceManager;
    }

    @Override
    public boolean isPaymentEnabled() {
        return accountEnabled;
    }

    public boolean isHebrewLanguage() {
        return hebrewLanguage;
    }

    /**
     * Built fresh from the card storage of CalypsoApp on each call and logged as JSON.
     */
    @Override
    public EvmeTecCardDesc getCardDesc() {
        EvmeTecCardDesc cardDesc = CalypsoApp.getInstance().getMivaRaCardStorage().generateCardDesc();
        DebugLog.debug(TAG, "createEvmeTecCardDesc:" + new Gson().toJson(cardDesc));
        return cardDesc;
    }

    @Override
    public RemoteProfilesResponse.Data getPaymentOptions() {
        return remoteProfilesData;
    }

    @Override
    public LiveData<ProfileInfo> observeTopupResult(@NonNull PurchaseMivara params) {
        DebugLog.info(TAG, "buyMivara");
        HOCrashManager.getInstance().log(0, TAG, "buyMivara");
        return buyMivaraAfter3ds(params, false);
    }

    @Override
    public boolean isCardBlocked() {
        MivaraCardStatus cardStatus = getCardStatus();
        return cardStatus != null && cardStatus.isBlackListed();
    }

    /**
     * Requires payments enabled and a holder number. An anonymous card needs an update when its
     * environment operator is not 200, 201, 205 or 206; a personal card when its holder number
     * differs from the cached short account id. Missing data gives false.
     */
    @Override
    public boolean isUpgradeRequired() {
        DebugLog.info(TAG, "isMivaraCardNeedUpdate");
        if (!isPaymentEnabled()) {
            return false;
        }
        Long holderNumber = mivaraCard.getHolderNumber();
        if (holderNumber == null) {
            return false;
        }
        if (Boolean.TRUE.equals(mivaraCard.isAnonymous())) {
            int[] allowedEnvironments = {200, 201, 205, 206};
            Integer environmentOperator = mivaraCard.getEnvironmentOperator();
            if (environmentOperator == null) {
                return false;
            }
            return Arrays.stream(allowedEnvironments).noneMatch(value -> value == environmentOperator.intValue());
        }
        MivaraCardStatus cardStatus = getCardStatus();
        if (cardStatus == null) {
            return false;
        }
        return !String.valueOf(holderNumber).equals(cardStatus.getShortAccountId());
    }

    /**
     * Resumes the card-payment purchase after 3-D Secure or two-factor with the parked parameters.
     */
    @Override
    public LiveData<ProfileInfo> observeCardInfo() {
        DebugLog.info(TAG, "continueBuyRavkavWith3dsOr2fa");
        if (pendingBuyRequest == null) {
            DebugLog.warn(TAG, "continueBuyMivaraWith3dsOr2fa:fail missing data from previous request");
            return new MutableLiveData<>(null);
        }
        return buyMivaraAfter3ds(pendingBuyRequest.response, true);
    }

    @Override
    public LiveData<Boolean> observeHasPredefinedTopup() {
        DebugLog.info(TAG, "hasPredefinedTopup");
        MutableLiveData<Boolean> repoTask = new MutableLiveData<>();
        getSdkConfig().getNetworkIO().execute(() -> postPredefinedTopupStatus(repoTask));
        return repoTask;
    }

    /**
     * Handles the card write result. 9000 and 9001 count as success; 10, -3, 12, 3, 0 and 99 are
     * reported as FAIL and any other code as CHARGING_NOT_ALLOWED, with the code attached.
     */
    @Override
    public void setProfileName(int result, String preOrderId) {
        DebugLog.info(TAG, "onWriteServiceResult");
        if (result != 9000 && result != 9001) {
            List<Integer> failCodes = new ArrayList<>();
            failCodes.add(Integer.valueOf(10));
            failCodes.add(Integer.valueOf(-3));
            failCodes.add(Integer.valueOf(12));
            failCodes.add(Integer.valueOf(3));
            failCodes.add(Integer.valueOf(0));
            failCodes.add(Integer.valueOf(99));
            if (failCodes.contains(result)) {
                setContractStatus(ChargingStatus.FAIL.getCode(), result);
            } else {
                setContractStatus(ChargingStatus.CHARGING_NOT_ALLOWED.getCode(), result);
            }
        } else {
            mivaraChargeWasSuccessful(result, preOrderId);
        }
    }

    @Override
    public CouponRepository getMivaraSettings() {
        return mivaraSyncHelper;
    }

    @Override
    public HODatabase getDatabase() {
        return database;
    }

    /**
     * Prepares the war-compensation group on the disk executor and returns a fresh result
     * LiveData.
     */
    @Override
    public LiveData<ContractListResult> observeMivaraStatus() {
        DebugLog.info(TAG, "fetchStoreContractForWarCompensation");
        contractGroupsMutable = new MutableLiveData<>();
        resetStoreContractSelection();
        executors.getDiskIO().execute(() -> prepareWarCompensationContracts());
        return contractGroupsMutable;
    }

    @Override
    public AppExecutors getSdkConfig() {
        return executors;
    }

    @Override
    public ContractF getContractById(int contractId) {
        return database.getContractDao().findContract(contractId);
    }

    @Override
    public MivaraActions getMivaraActions() {
        return mivaraActions;
    }

    @Override
    public String getDeleteAccountLinkUrl() {
        String url = getSecureStore().getDeleteAccountUrl();
        DebugLog.debug(TAG, "deleteAccountLinkUrl:" + url);
        return url;
    }

    @Override
    public void refreshCardData() {
        DebugLog.info(TAG, "fetchMivaraContractsAndNFCSupport");
        refreshMivaRaContractsAndNfcIfNeeded();
    }

    /**
     * Clears the database and cache on the disk executor and clears credentials on the calling
     * thread; onComplete runs on mainHandler after the data clear.
     */
    @Override
    public synchronized void checkPermissionThen(Context context, Runnable onComplete) {
        DebugLog.info(TAG, "clearRepository");
        HOCrashManager.getInstance().log(0, TAG, "clearRepository");
        runIfOnline(context, onComplete);
        clearRepositoryCredentials(context);
    }

    @Override
    public PredefinedTopupStatusResponseBody.Data getPredefinedTopupStatus() {
        CardStatusBundle context = mivaraContext;
        if (context == null) {
            return null;
        }
        return context.data;
    }

    @Override
    public LiveData<SmsLoginRequestCodeResponse> requestPhoneUpdateCode(@NonNull String countryCode, @NonNull String phone) {
        DebugLog.info(TAG, "updateUserPhone");
        HOCrashManager.getInstance().log(0, TAG, "updateUserPhone");
        MutableLiveData<SmsLoginRequestCodeResponse> repoTask = new MutableLiveData<>();
        SmsLoginRequestCodeResponse response = new SmsLoginRequestCodeResponse();
        executors.getNetworkIO().execute(() -> updateUserPhoneSync(phone, countryCode, response, repoTask));
        return repoTask;
    }

    /**
     * True when the card expiry lies strictly between two months before and two months after now.
     */
    @Override
    public boolean isCardRenewable() {
        HMivaraCard card = getCard();
        boolean expiring = false;
        if (card != null && card.getCardExpire() != null) {
            Calendar upper = Calendar.getInstance();
            upper.add(Calendar.MONTH, 2);
            Calendar lower = Calendar.getInstance();
            lower.add(Calendar.MONTH, -2);
            if (card.getCardExpire().before(upper.getTime()) && card.getCardExpire().after(lower.getTime())) {
                expiring = true;
            }
        }
        return expiring;
    }

    @Override
    public LiveData<List<HOMivaraProfileNameV1>> observeProfileNames() {
        DebugLog.info(TAG, "fetchMivaraProfiles");
        MutableLiveData<List<HOMivaraProfileNameV1>> liveData = new MutableLiveData<>();
        executors.getDiskIO().execute(() -> fetchMivaraProfilesDiskIO(liveData));
        return liveData;
    }

    @Override
    public MivaraMode getMode() {
        return mivaraMode;
    }

    /**
     * Needs a stored top-up; otherwise FALSE is posted without touching the card.
     */
    @Override
    public LiveData<Boolean> openMivaraTransaction() {
        MutableLiveData<Boolean> repoTask = new MutableLiveData<>();
        if (mivaraTokenHolder == null) {
            DebugLog.warn(TAG, "openMivaraTransaction mivaRaTokenHolder == null");
            repoTask.postValue(Boolean.FALSE);
            return repoTask;
        }
        executors.getNetworkIO().execute(() -> openMivaraTransactionSync(repoTask));
        return repoTask;
    }

    @Override
    public StudentRenewalDataRepository getCardReader() {
        return purchaseHelper;
    }

    @Override
    public LiveData<ProfileInfo> observeTopupRequest(PreOrderContractHolder preOrderHolder) {
        DebugLog.info(TAG, "buyMivaraWithPreOrder");
        MutableLiveData<ProfileInfo> result = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> buyMivaraWithPreOrderSync(preOrderHolder, result));
        return result;
    }

    @Override
    public LiveData<SmsLoginSendCodeResponse> sendSmsLoginCode(@NonNull String countryCode, @NonNull String phone,
            @NonNull String code) {
        DebugLog.info(TAG, "smsLoginSendCode");
        HOCrashManager.getInstance().log(0, TAG, "smsLoginSendCode");
        MutableLiveData<SmsLoginSendCodeResponse> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> sendSmsLoginCodeSync(phone, countryCode, code, repoTask));
        return repoTask;
    }

    /**
     * Posts the status locally first, then reports it to the server on the network executor.
     * Ignored when no top-up or token is stored.
     */
    @Override
    public void setContractStatus(int status, Integer operationCode) {
        PendingTopup holder = mivaraTokenHolder;
        if (holder == null) {
            DebugLog.warn(TAG, "postChargingStatus mivaRaTokenHolder == null");
            return;
        }
        String mivaRaToken = holder.token;
        if (mivaRaToken == null) {
            DebugLog.warn(TAG, "postChargingStatus token == null");
            return;
        }
        DebugLog.info(TAG, "postChargingStatus");
        ChargingStatusRepo cardState = new ChargingStatusRepo(mivaRaToken, status, operationCode);
        chargingStatusMutable.postValue(cardState);
        executors.getNetworkIO().execute(() -> postChargingStatusSync(status, operationCode));
    }

    @Override
    public boolean isRefundAvailable() {
        return refundProcedureEnabled;
    }

    /**
     * Blocking cancellation request. Known status codes map to their localized messages, unknown
     * codes and HTTP errors to a formatted message with the code; status 1 or HTTP 401 raise
     * AuthException; an IOException sets the loading flag and throws without a message.
     */
    public TopupCharge cancelContractSyncRequest(PreMamashCancelContractRequest request)
            throws CancelContractException, AuthException {
        DebugLog.info(TAG, "cancelContractSync");
        try {
            Response<CancelContractResponseBodyV1> response = networkClient.api.cancelContract(request).execute();
            if (response.isSuccessful()) {
                int status = response.body().status.code;
                if (status != 0) {
                    if (status == 1) {
                        throw new AuthException();
                    }
                    if (status == 2) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_2);
                        throw new CancelContractException(message);
                    }
                    if (status == 4) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_4);
                        throw new CancelContractException(message);
                    }
                    if (status == 25) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_25);
                        throw new CancelContractException(message);
                    }
                    if (status == 44) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_44);
                        throw new CancelContractException(message);
                    }
                    if (status == 47) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_47);
                        throw new CancelContractException(message);
                    }
                    if (status == 49) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_49);
                        throw new CancelContractException(message);
                    }
                    if (status == 54) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_54);
                        throw new CancelContractException(message);
                    }
                    if (status != 55) {
                        String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_fromat,
                                Integer.valueOf(response.body().status.code));
                        throw new CancelContractException(message);
                    }
                    String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_55);
                    throw new CancelContractException(message);
                }
                // A success without a refund token still fails.
                if (response.body().data.topupToken == null) {
                    throw new CancelContractException();
                }
                return response.body().data;
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            String message = getContext().getString(SdkStringIds.contract_cancellation_error_code_fromat,
                    Integer.valueOf(response.code()));
            throw new CancelContractException(message);
        } catch (IOException e) {
            loadingMutable.postValue(Boolean.TRUE);
            throw new CancelContractException();
        }
    }

    @Override
    public Intent createRefundIntent(Integer profileId) {
        return createPaymentIntent(profileId, null, null);
    }

    @Override
    public LiveData<TopupPredefinedResponseRepo> observePredefinedTopup() {
        return observePredefinedTopupFiltered(false);
    }

    @Override
    public WarCompensationRepo getCardUtils() {
        return contractDataHelper;
    }

    @Override
    public void setAutoTopup(boolean nfcSupported) {
        this.nfcSupported = nfcSupported;
    }

    @Override
    public PaymentSource getPaymentRepo() {
        return mivaraDataHelper;
    }

    @Override
    public void setCardListener(PendingTopup chargeHolder) {
        mivaraTokenHolder = chargeHolder;
    }

    /**
     * Records a successful top-up: tracks it, reports SUCCESS with the result code, logs purchase
     * analytics on the disk executor and, for a pre-order, notifies the server.
     */
    public void mivaraChargeWasSuccessful(int result, String preOrderId) {
        DebugLog.info(TAG, "mivaraChargeWasSuccessful");
        new RKEventTracker().trackMivaraTopup();
        setContractStatus(ChargingStatus.SUCCESS.getCode(), result);
        // The holder is captured here, so the analytics task uses this top-up even if another one
        // is stored meanwhile.
        PendingTopup holder = getListener();
        getSdkConfig().getDiskIO().execute(() -> recordPurchaseAnalytics(holder));
        if (preOrderId != null) {
            mivaraPreOrderSuccess(preOrderId);
        }
    }

    @Override
    public LiveData<PaymentMethodState> observeWalletState() {
        return mivaraSyncHelper.observeState();
    }

    /**
     * Enters card mode with a fresh display LiveData, a cleared session, a reset POS device, an
     * empty group selection and a new card status bundle.
     */
    @Override
    public void logout() {
        DebugLog.info(TAG, "initMivaraOperations");
        HOCrashManager.getInstance().log(0, TAG, "initMivaraOperations");
        mivaraMode = MivaraMode.CARD;
        displayContractsMutable = new MutableLiveData<>();
        clearSession();
        posDeviceManager.onReset();
        resetStoreContractSelection();
        mivaraContext = new CardStatusBundle();
    }

    /**
     * Clears the auth flag, then persists the credentials and installs them on the network client.
     */
    @Override
    public void saveRegistration(String token, String userSecret, String userIdentifier, String deviceToken) {
        DebugLog.info(TAG, "setCredentialsV1");
        CredentialsV1 credentials = new CredentialsV1(token, userSecret, userIdentifier, deviceToken);
        authFailureMutable.postValue(Boolean.FALSE);
        credentialsManager.save(credentials);
        networkClient.setCredentials(credentials);
    }

    @Override
    public LiveData<CacheEntry> observeCardVerify(String key) {
        return database.getCacheDao().observeByIdentifier(key);
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void setReportExtraCardDumps(boolean hasExtraCardDumps) {
        this.hasExtraCardDumps = hasExtraCardDumps;
    }

    /**
     * Clears the auth flag and the stored credentials; a manager that failed to initialise is
     * skipped.
     */
    public synchronized void clearRepositoryCredentials(Context context) {
        DebugLog.info(TAG, "clearRepositoryCredentials");
        HOCrashManager.getInstance().log(0, TAG, "clearRepositoryCredentials");
        authFailureMutable.postValue(Boolean.FALSE);
        CredentialsManager manager = credentialsManager;
        if (manager != null) {
            manager.clear();
        }
    }

    @Override
    public LiveData<ErrorInfo> cancelContract(@NonNull PreMamashCancelContractRequest cancelInfo) {
        DebugLog.info(TAG, "cancelContract");
        MutableLiveData<ErrorInfo> result = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> cancelContractAsync(cancelInfo, result));
        return result;
    }

    /**
     * Renews the current card in the background.
     */
    @Override
    public LiveData<Boolean> observeHasSale() {
        DebugLog.info(TAG, "extendMivara");
        MutableLiveData<Boolean> repoLoading = new MutableLiveData<>();
        HMivaraCard card = getCard();
        if (card == null) {
            repoLoading.postValue(Boolean.FALSE);
            return repoLoading;
        }
        executors.getNetworkIO().execute(() -> extendMivaraForCard(card, repoLoading));
        return repoLoading;
    }

    /**
     * clearSession runs first, so the new selection starts without a phone to assign or
     * student-renewal data.
     */
    @Override
    public void selectContract(CardContractDisplay display) {
        clearSession();
        selectedCardContract = display;
    }

    public void mivaraPreOrderSuccess(String preOrderId) {
        DebugLog.info(TAG, "mivaraPreOrderSuccess");
        executors.getNetworkIO().execute(() -> sendPreOrderSuccess(preOrderId));
    }

    @Override
    public LiveData<ProfileInfo> observeCharge(PurchaseMivaraWithDate params) {
        DebugLog.info(TAG, "buyMivaraWithPapi");
        return buyMivaraWithPapiAsync(params, false);
    }

    @Override
    public LiveData<HOAnalyticEvent> observeAnalyticEvents() {
        return analyticsMutable;
    }

    /**
     * Index reported by CalypsoApp for the last opened transaction.
     */
    @Override
    public Integer getSelectedIndex() {
        return CalypsoApp.getInstance().getOpenTransactionInPtrResult();
    }

    /**
     * With payments enabled the server status decides and null means it is not loaded; otherwise
     * the card's own flag is used.
     */
    @Override
    public Boolean isTermsAccepted() {
        if (isPaymentEnabled()) {
            MivaraCardStatus status = getCardStatus();
            if (status == null) {
                return null;
            }
            return status.isPersonalNonListed();
        }
        return mivaraCard.isPersonalNonList();
    }

    @Override
    public LiveData<MivaraConvertResponseRepo> convertMivara(StringBooleanPair source) {
        DebugLog.info(TAG, "convertMivara");
        MutableLiveData<MivaraConvertResponseRepo> repoTask = new MutableLiveData<>();
        HMivaraCard card = getCard();
        if (card != null && card.getTagId() != null) {
            executors.getNetworkIO().execute(() -> convertMivaraSync(source, repoTask));
            return repoTask;
        }
        repoTask.postValue(new MivaraConvertResponseRepo(false, null));
        return repoTask;
    }

    /**
     * Confirms the stored token with the server. Status 1 or HTTP 401 also raise the auth flag,
     * and any non-success throws ConfirmSdkAppException.
     */
    @Override
    public void confirmSdkApp() throws ConfirmSdkAppException {
        DebugLog.info(TAG, "confirmSdkAppToken");
        PendingTopup holder = getListener();
        if (holder == null) {
            DebugLog.error(TAG, "confirmSdkAppToken:mivaraTokenHolder == null");
            throw new ConfirmSdkAppException("mivaraTokenHolder == null");
        }
        try {
            Response<GenericResponseBodyV1> response =
                    networkClient.api.confirmSdkAppToken(new TokenConfirmationRequestBody(holder.token)).execute();
            loadingMutable.postValue(Boolean.FALSE);
            if (response.body() != null && response.isSuccessful() && response.body().status.code == 0) {
                DebugLog.info(TAG, "confirmSdkAppToken Successful");
                return;
            }
            if (response.body() != null && response.body().status.code == 1) {
                authFailureMutable.postValue(Boolean.TRUE);
            } else if (response.code() == 401) {
                authFailureMutable.postValue(Boolean.TRUE);
            }
            throw new ConfirmSdkAppException();
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "confirmSdkAppToken", e);
            trackAnalyticsEvent(new HOAnalyticEvent("Charge now Failed payment"));
            throw new ConfirmSdkAppException(e);
        }
    }

    /**
     * Requests the predefined topup token with the card dump and description. Status 99 keeps
     * message and code, so topupPredefinedSync can map it to PROFILE_LIMIT.
     */
    @Override
    public TopupTokenV1 createTopupToken() throws MivaraCreateTokenException, AuthException {
        DebugLog.info(TAG, "createMivaraChargeTokenPredefined");
        HMivaraCard card = mivaraCard;
        if (card == null) {
            throw new MivaraCreateTokenException("hMivaraCard == null");
        }
        long mivaraNumber = card.getTagId();
        try {
            Response<TopupTokenResponseBody> response = networkClient.api
                    .postPredefinedTopup(new TopupPredefinedRequestBody(mivaraNumber, getCardDump(), getCardDesc()))
                    .execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                int error = response.body().status.code;
                switch (error) {
                    case 0:
                        if (response.body().data.topupToken == null) {
                            throw new MivaraCreateTokenException("topupToken == null");
                        }
                        return response.body().data;
                    case 1:
                        throw new AuthException();
                    case 2:
                        throw new MivaraCreateTokenException(response.body().badParams);
                    case 99:
                        throw new MivaraCreateTokenException(response.body().status.message,
                                response.body().status.code);
                    default:
                        String errorString = String.format("buyContractRequest:mivaRaKeyResponse:%s",
                                response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        DebugLog.error(TAG, errorString);
                        throw new MivaraCreateTokenException();
                }
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            throw new MivaraCreateTokenException("http response code:" + response.code());
        } catch (IOException e) {
            throw new MivaraCreateTokenException(e);
        }
    }

    /**
     * Hops to the disk executor, which calls clearCardData and then the throttled refresh on the
     * network executor.
     */
    public void refreshMivaRaContractsAndNfcIfNeeded() {
        DebugLog.info(TAG, "refreshMivaRaContractsAndNFCIfNeeded");
        executors.getDiskIO().execute(this::clearCardData);
    }

    @Override
    public LiveData<List<ContractF>> fetchMivaraContractsUserRelatedFilterDuplicates() {
        DebugLog.info(TAG, "fetchMivaraContractsUserRelatedFilterDuplicates");
        userRelatedContractsMutable = new MutableLiveData<>();
        refreshUserRelatedContracts();
        return userRelatedContractsMutable;
    }

    /**
     * Refreshes the catalogue, replaces the group result LiveData and runs the selected group
     * query.
     */
    @Override
    public LiveData<ContractListResult> observeCardStatus() {
        DebugLog.info(TAG, "fetchStoreContractForSelectedGroup");
        refreshMivaRaContractsAndNfcIfNeeded();
        contractGroupsMutable = new MutableLiveData<>();
        fetchSelectedGroupContracts();
        return contractGroupsMutable;
    }

    @Override
    public CardContractDisplay getSelectedContract() {
        return selectedCardContract;
    }

    @Override
    public void setLoading(boolean newRefundProcedure) {
        this.newRefundProcedure = newRefundProcedure;
    }

    @Override
    public Intent createLoginIntent() {
        return buildProfilesIntent(null, null);
    }

    @Override
    public LiveData<SmsLoginSendCodeResponse> confirmPhoneUpdate(@NonNull String countryCode,
            @NonNull String phone, @NonNull String code) {
        DebugLog.info(TAG, "confirmUserPhoneUpdate");
        HOCrashManager.getInstance().log(0, TAG, "confirmUserPhoneUpdate");
        MutableLiveData<SmsLoginSendCodeResponse> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> confirmUserPhoneUpdateSync(phone, countryCode, code, repoTask));
        return repoTask;
    }

    @Override
    public LiveData<MivaraReformAreaV1> observeReformArea(int contractId) {
        DebugLog.info(TAG, "fetchReformAreas:contractId:" + contractId);
        MutableLiveData<MivaraReformAreaV1> result = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> fetchReformAreasSync(contractId, result));
        return result;
    }

    /**
     * Unlike the other account calls, a 401 here only marks the response;
     * consumeZahavKavRefundSync raises the auth flag.
     */
    @NonNull
    public RKRepoResponse createZahavKavRefundPredefinedSync() {
        DebugLog.debug(TAG, "createZahavKavRefundPredefinedSync");
        try {
            Response<Object> response = networkClient.api
                    .predefinedMivaraTopup(new CreatePredefinedRequest(getCardDesc())).execute();
            if (response.isSuccessful()) {
                return new RKRepoResponse(true, null, null, false);
            }
            if (response.code() == 401) {
                return new RKRepoResponse(false, null, null, true);
            }
            return toAccountResult(response.errorBody());
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "createZahavKavRefundPredefinedSync", e);
            return new RKRepoResponse(false, null, null, false);
        }
    }

    public void refreshSettings() {
        refreshSettingsAsync();
    }

    @Override
    public String getLanguage() {
        ContractCodeInfo selection = storeContractSelection;
        if (selection == null) {
            return null;
        }
        return selection.name;
    }

    @Override
    public void clearCardData() {
        DebugLog.info(TAG, "refreshMivaRaContractsAndNFCSupport");
        refreshMivaRaContracts(true);
    }

    /**
     * Same request as refreshSettingsSync, but it returns whether new settings were applied and
     * posts no remote settings entity.
     */
    public boolean fetchAndSaveSettingsSync() {
        DebugLog.info(TAG, "fetchAndSaveSettingsSync");
        try {
            Response<SettingsResponseBody> response = networkClient.api.getSettings().execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                if (response.body().status.code == 0 && response.body().data != null) {
                    settings = response.body().data;
                    applySettings();
                    return true;
                }
                if (response.body().status.code == 1) {
                    authFailureMutable.postValue(Boolean.TRUE);
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "refreshSettings", e);
        }
        return false;
    }

    @Override
    public LiveData<TopupPredefinedResponseRepo> observePredefinedTopupFiltered(boolean unused) {
        return topupPredefinedWithOptions(false, false);
    }

    @Override
    @NonNull
    public LiveData<HOReportError> observeErrors() {
        return errorReportMutable;
    }

    @Override
    public void setDarkMode(boolean force) {
        forceRefundProcedure = force;
    }

    @Override
    public LiveData<Boolean> observeIsRefreshing() {
        return observeContractValidation(null);
    }

    @Override
    public String getSessionToken() {
        return getSecureStore().applicationId;
    }

    /**
     * FALSE when payments are disabled, null without a cached status, otherwise the status's
     * blacklisted flag.
     */
    @Override
    public Boolean isLoggedIn() {
        if (!isPaymentEnabled()) {
            return Boolean.FALSE;
        }
        if (getCardStatus() == null) {
            return null;
        }
        return getCardStatus().isBlackListed();
    }

    /**
     * Keeps the current device token and stores no identifier.
     */
    public void saveRegistration(String token, String userSecret) {
        saveRegistration(token, userSecret, null, deviceToken);
    }

    /**
     * Observes the contract of the stored top-up; without one, an empty LiveData that never emits.
     */
    @Override
    public LiveData<ContractF> observeSelectedContract() {
        if (mivaraTokenHolder != null) {
            return database.getContractDao().observeContract(mivaraTokenHolder.contractId);
        }
        return new MutableLiveData<>();
    }

    /**
     * The credential check runs on the calling thread; the result is delivered through postValue.
     */
    @Override
    public LiveData<Boolean> observeHasCredentials() {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        try {
            result.postValue(credentialsManager.hasCredentials());
        } catch (CredentialException e) {
            DebugLog.warnWithThrowable(TAG, "smsHasCredentials", e);
            result.postValue(Boolean.FALSE);
        }
        return result;
    }

    /**
     * Reports a successful cancellation write with its result code.
     */
    @Override
    public void setProfileId(int result) {
        DebugLog.info(TAG, "mivaraDischargeWasSuccessful");
        new RKEventTracker().trackCancelContract();
        setContractStatus(ChargingStatus.SUCCESS.getCode(), result);
    }

    public LiveData<ArrayList<PreOrderContractV1>> fetchPreOrderContractsLive() {
        MutableLiveData<ArrayList<PreOrderContractV1>> result = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> fetchPreorders(result));
        return result;
    }

    /**
     * Same as createPaymentIntent without a profile id, and without raising the auth flag on a
     * null intent.
     */
    public Intent buildProfilesIntent(String title, String subtitle) {
        String cardDescJson = new Gson().toJson(getCardDesc());
        MivaraCardStatus status = getCardStatus();
        String statusJson = status != null ? new Gson().toJson(status) : null;
        return HOMivaRaSdkInternal.getInstance().startProfiles(statusJson, cardDescJson, title, subtitle);
    }

    @Override
    @NonNull
    public LiveData<CheckForRefundEligibilityRepoResponse> observeRefundEligibility() {
        DebugLog.info(TAG, "checkForRefundEligibility");
        MutableLiveData<CheckForRefundEligibilityRepoResponse> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> postRefundEligibility(repoTask));
        return repoTask;
    }

    /**
     * A cached status answers TRUE at once; otherwise the status is fetched in the background.
     */
    @Override
    public LiveData<Boolean> observeTermsShown() {
        DebugLog.info(TAG, "fetchMivaraCardStatus");
        MutableLiveData<Boolean> repoTask = new MutableLiveData<>();
        CardStatusBundle context = mivaraContext;
        if (context != null && context.status != null) {
            repoTask.postValue(Boolean.TRUE);
            return repoTask;
        }
        executors.getNetworkIO().execute(() -> postCardStatus(repoTask));
        return repoTask;
    }

    @Override
    public Boolean isNfcEnabled() {
        return newRefundProcedure;
    }

    /**
     * Replaces the group LiveData and starts the query.
     */
    @Override
    public LiveData<List<ContractItem2>> observeCardList() {
        DebugLog.info(TAG, "fetchContractPrimaryGroups");
        primaryGroupsMutable = new MutableLiveData<>();
        refreshContractPrimaryGroups();
        return primaryGroupsMutable;
    }

    /**
     * Delegates to isPendingRefundWindow with the contract's ETT pair and end date.
     */
    @Override
    public boolean canTransfer(TransferContract contract) {
        return isPendingRefundWindow(contract.ettA, contract.ettB, contract.endDate);
    }

    public LiveData<TopupPredefinedResponseRepo> topupPredefinedWithOptions(boolean refreshPredefined,
            boolean failOnInaccessibleCredit) {
        DebugLog.info(TAG, "topupPredefined");
        MutableLiveData<TopupPredefinedResponseRepo> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> topupPredefinedSync(refreshPredefined, failOnInaccessibleCredit, repoTask));
        return repoTask;
    }

    @Override
    public void setShowDialog(boolean accountEnabled) {
        this.accountEnabled = accountEnabled;
    }

    @Override
    public ServiceApi getWalletProvider() {
        return preOrderRepo;
    }

    /**
     * Clears database tables and agency cache on the disk executor, then runs onComplete on
     * mainHandler.
     */
    @Override
    public synchronized void runIfOnline(Context context, Runnable onComplete) {
        DebugLog.info(TAG, "clearRepositoryData");
        HOCrashManager.getInstance().log(0, TAG, "clearRepositoryData");
        executors.getDiskIO().execute(() -> clearDatabaseAndCache(context, onComplete));
    }

    /**
     * Returns a Room LiveData directly. Anonymity must be known; anonymous cards skip profile
     * filtering, others use up to two profile ids.
     */
    public LiveData<List<ContractF>> fetchMivaraContractsFiltered(ArrayList<HORKProfileDate> profileIds,
            int selectedIndex, int limit) {
        DebugLog.verbose(TAG, "fetchMivaraContracts");
        refreshMivaRaContractsAndNfcIfNeeded();
        boolean showAll = getCardProvider().isActive();
        Boolean isAnonymous = mivaraCard.isAnonymous();
        if (isAnonymous == null) {
            DebugLog.warn(TAG, "fetchMivaraContracts:isAnonymous == null");
            return new MutableLiveData<>();
        }
        if (isAnonymous) {
            return database.getContractDao().observeContractsByType(isAnonymous, selectedIndex, limit, null, showAll);
        }
        ArrayList<Integer> profileIdInts = new ArrayList<>();
        if (profileIds != null) {
            for (HORKProfileDate item : profileIds) {
                profileIdInts.add(Integer.valueOf(item.id));
            }
        }
        Integer secondProfile = profileIdInts.size() >= 2 ? profileIdInts.get(1) : null;
        Integer firstProfile = profileIdInts.size() >= 1 ? profileIdInts.get(0) : null;
        return database.getContractDao().observeContractsFiltered(isAnonymous, firstProfile, secondProfile,
                selectedIndex, limit, null, showAll);
    }

    @Override
    public StudentRenewalRepository getCardRepo() {
        return predefinedFetcher;
    }

    @Override
    public String getAppVersion() {
        return loginUserId;
    }

    /**
     * Enters pre-order mode; card status data is dropped together with mivaraContext.
     */
    @Override
    public void resetFlow() {
        mivaraMode = MivaraMode.PRE_ORDER;
        clearSession();
        resetStoreContractSelection();
        mivaraContext = null;
    }

    @Override
    public MutableLiveData<Boolean> observeRefreshing() {
        return authFailureMutable;
    }

    @Override
    public FlavorSettings getSecureStore() {
        return HOMivaRaSdkInternal.getInstance().getFlavorSettings();
    }

    /**
     * Starts the payment; a returned URL means 3-D Secure is required and is thrown for the caller
     * to show.
     */
    @Override
    public void makePayment(@NonNull HOMakePayment payment)
            throws ThreeDSecureAuthRequiredException, MakePaymentException {
        String url = HOMivaRaSdkInternal.getInstance().purchaseMivaraStart3dsSync(payment);
        if (url != null) {
            throw new ThreeDSecureAuthRequiredException(url);
        }
    }

    /**
     * Builds and sends the buy request. The price override is sent only for a positive amount on a
     * stored-value contract with ETT B 5; the coupon code only with a discount; student data only
     * during renewal; the holder number when present.
     */
    @Override
    public TopupTokenV1 createTopupTokenWithPayment(@NonNull PurchaseMivara params, String validationUid, String bitReferenceKey)
            throws MivaraCreateTokenException, CreditCardChargeException, AuthException,
            RavkKavContractNotFoundException, RavkKavContractInvalidDatesException,
            CreditCardMaxUsageExceededException, CreditCardMissingException,
            BitExceptionUserCancelledPaymentRequest {
        DebugLog.info(TAG, "createMivaraChargeToken");
        HMivaraCard card = mivaraCard;
        if (card == null) {
            throw new MivaraCreateTokenException("hMivaraCard == null");
        }
        if (card.getTagId() == null) {
            throw new MivaraCreateTokenException("hMivaraCard.getTagId() == null");
        }
        int numberOfPayments = params.getKind();
        Integer couponInstituteCode = params.getDiscount();
        ContractI contract = params.getContract();
        Long tagId = mivaraCard.getTagId();
        long mivaraNumber = tagId;
        String couponToken = params.formatDate();
        Long holderNumber = mivaraCard.getHolderNumber();
        DebugLog.debug(TAG, "createMivaraChargeToken bitReferenceKey: " + bitReferenceKey);
        MivaraCardStatus cardStatus = getCardStatus();
        BuyContractRequestBody.RequestBuilder builder = new BuyContractRequestBody.RequestBuilder()
                .setContractId(contract.getId())
                .setCardSerial(mivaraNumber)
                .setNumberOfPayments(numberOfPayments)
                .setBitReferenceKey(bitReferenceKey)
                .setValidation3dsUid(validationUid)
                .setCardDump(getCardDump())
                .setMivaraCardStatus(cardStatus);
        if (params.getPriceOverride() != null && params.getPriceOverride().intValue() > 0
                && contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && contract.getEttb_id() == 5) {
            builder.setPrice(params.getPriceOverride());
        }
        if (params.hasDiscount() && couponInstituteCode != null) {
            builder.setCouponInstituteCode(couponInstituteCode);
        }
        if (purchaseHelper.isInStudentRenewalProcess()) {
            builder.setStudentData(purchaseHelper.getStudentRenewalData());
        }
        builder.setStartDate2(couponToken);
        if (holderNumber != null) {
            builder.setHolderNumber(holderNumber);
        }
        Call<TopupTokenResponseBody> buyContractCall = networkClient.api.buyContract(builder.build());
        loadingMutable.postValue(Boolean.FALSE);
        String logString = String.format(Locale.ENGLISH, "buyContractRequest:contractId=%d,tagId=%d",
                Integer.valueOf(contract.getId()), tagId);
        DebugLog.debug(TAG, logString);
        HOCrashManager.getInstance().log(0, TAG, logString);
        try {
            Response<TopupTokenResponseBody> response = buyContractCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                int status = response.body().status.code;
                switch (status) {
                    case 0:
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                                new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract)));
                        // A success without data or token is still a token failure.
                        if (response.body().data == null || response.body().data.topupToken == null) {
                            throw new MivaraCreateTokenException("topupToken == null");
                        }
                        return response.body().data;
                    case 1:
                        throw new AuthException();
                    case 2:
                        // Status 2 whose bad parameters contain the not-found text becomes
                        // RavkKavContractNotFoundException; other bad parameters stay a token
                        // failure.
                        if (response.body().badParams.contains("contract was not found or is not sold")) {
                            throw new RavkKavContractNotFoundException();
                        }
                        throw new MivaraCreateTokenException(response.body().badParams);
                    case 4:
                    case 5:
                    case 25:
                    case 26: {
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                                new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract),
                                        response.body().status.message));
                        // The card decline code is attached when the server returns data, 0
                        // otherwise.
                        int ccErrorCode = response.body().data != null ? response.body().data.ccErrorCode : 0;
                        throw new CreditCardChargeException(null, response.body().status.code, ccErrorCode);
                    }
                    case 27:
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                                new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract),
                                        response.body().status.message));
                        throw new CreditCardMissingException(null, response.body().status.code);
                    case 46:
                        throw new RavkKavContractInvalidDatesException();
                    case 61:
                        throw new CreditCardMaxUsageExceededException();
                    case 82:
                        throw new BitExceptionUserCancelledPaymentRequest();
                    default:
                        String errorString = String.format("buyContractRequest:mivaRaKeyResponse:%s",
                                response.body().status.message);
                        HOCrashManager.getInstance().log(0, TAG, errorString);
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(),
                                new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract),
                                        response.body().status.message));
                        DebugLog.error(TAG, errorString);
                        throw new MivaraCreateTokenException("Unknown");
                }
            }
            if (response.code() == 401) {
                throw new AuthException();
            }
            throw new MivaraCreateTokenException("http response code:" + response.code());
        } catch (IOException e) {
            throw new MivaraCreateTokenException(e);
        }
    }

    /**
     * Stores the chosen group's id and name in the current selection; ignored before a selection
     * exists.
     */
    @Override
    public void setCallback(PrimaryGroupEntity primaryGroupEntity) {
        DebugLog.info(TAG, "storeContractGroupSelected");
        ContractCodeInfo rkStoreContractSelection = storeContractSelection;
        if (rkStoreContractSelection == null) {
            DebugLog.warn(TAG, "storeContractGroupSelected:rkStoreContractSelection == null");
            return;
        }
        rkStoreContractSelection.count = primaryGroupEntity.id;
        rkStoreContractSelection.name = primaryGroupEntity.name;
    }

    @Override
    public LiveData<ChargingStatusRepo> observeChargingStatus() {
        return chargingStatusMutable;
    }

    @Override
    public void reportErrorToHostApp(HOReportError e) {
        errorReportMutable.postValue(e);
    }

    /**
     * Runs the top-up cancellation in the background; observeRefundEligibility must have succeeded
     * before.
     */
    @Override
    @NonNull
    public LiveData<BooleanStringResult> observeCardBalance() {
        DebugLog.debug(TAG, "cancelTopup");
        MutableLiveData<BooleanStringResult> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> cancelTopupAsync(repoTask));
        return repoTask;
    }

    @Override
    @Deprecated
    public LiveData<Boolean> extendCard(long mivaraNumber) {
        DebugLog.info(TAG, "extendMivara mivaraNumber:" + mivaraNumber);
        MutableLiveData<Boolean> extendLiveData = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> extendMivaraSync(mivaraNumber, extendLiveData));
        return extendLiveData;
    }

    /**
     * True when the last eligibility check reported stored value.
     */
    @Override
    public boolean isProfileSet() {
        CheckForRefundEligibilityResponseBody.Data data = this.refundEligibilityData;
        if (data != null) {
            return data.isStoredValue();
        }
        return false;
    }

    @Override
    public LiveData<List<CustomerProfileEntity>> observeTransactions() {
        refreshMivaRaContractsAndNfcIfNeeded();
        return database.getCustomerProfileDao().observeProfiles();
    }

    @Override
    public LiveData<SmsLoginRequestCodeResponse> requestSmsLoginCode(@NonNull String countryCode,
            @NonNull String phone) {
        DebugLog.info(TAG, "smsLoginRequestCode");
        HOCrashManager.getInstance().log(0, TAG, "smsLoginRequestCode");
        MutableLiveData<SmsLoginRequestCodeResponse> repoTask = new MutableLiveData<>();
        SmsLoginRequestCodeResponse response = new SmsLoginRequestCodeResponse();
        executors.getNetworkIO().execute(() -> requestSmsLoginCodeSync(phone, countryCode, response, repoTask));
        return repoTask;
    }

    @Override
    public boolean isCardBlank() {
        HMivaraCard card = getCard();
        if (card == null) {
            return false;
        }
        return card.isEmpty();
    }

    @Override
    public void setDebug(boolean hebrewLanguage) {
        this.hebrewLanguage = hebrewLanguage;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public PendingTopup getListener() {
        return mivaraTokenHolder;
    }

    /**
     * Links the card to phoneToAssign before a purchase. Nothing happens without a phone; an
     * unsuccessful response or IOException throws AssignMivaraToPhoneException.
     */
    @Override
    public void assignMivaraToPhone() throws AssignMivaraToPhoneException {
        DebugLog.info(TAG, "assignRKToPhone ");
        if (phoneToAssign == null) {
            DebugLog.info(TAG, "assignRKToPhone:phoneToAssignToRK == null aborting");
            return;
        }
        HMivaraCard card = mivaraCard;
        if (card == null) {
            DebugLog.warn(TAG, "hMivaraCard == null");
            return;
        }
        AssignMivaraToPhoneRequestBody body = new AssignMivaraToPhoneRequestBody(card.getTagId(), phoneToAssign);
        try {
            Response<AssignMivaraToPhoneResponseBody> response =
                    this.networkClient.api.assignMivaraToPhone(body).execute();
            if (!response.isSuccessful() || response.body() == null || response.body().status.code != 0) {
                throw new AssignMivaraToPhoneException();
            }
            DebugLog.info(TAG, "syncAssignRKToPhone:response.isSuccessful");
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            throw new AssignMivaraToPhoneException(e);
        }
    }

    /**
     * True when payments are enabled and the card status has not been loaded yet.
     */
    @Override
    public boolean hasPermission() {
        if (!isPaymentEnabled()) {
            return false;
        }
        return getCardStatus() == null;
    }

    @Override
    @Deprecated
    public LiveData<ArrayList<PreOrderContractV1>> observePreOrders(long mivaraNumber) {
        return fetchPreOrderContractsLive();
    }

    @Override
    public void setWalletId(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public ArrayList<EvmeTecCardDump> getExtraCardDumps() {
        return CalypsoApp.getInstance().getExtraCardDumpsEvmeTec();
    }

    @Override
    public Boolean getStateFlag() {
        MivaraCardStatus status = getCardStatus();
        if (status == null) {
            return null;
        }
        return status.getAccountExists();
    }

    @Override
    public EvmeTecCardDump getCardDump() {
        return CalypsoApp.getInstance().getCardDumpEvmeTec();
    }

    @Override
    public MutableLiveData<Boolean> observeStateFlag() {
        return loadingMutable;
    }

    @Override
    public boolean hasUnsavedChanges() {
        return refreshRequired;
    }

    @Override
    public LiveData<ContractF> observeContractById(int contractId) {
        return database.getContractDao().observeContract(contractId);
    }

    @Override
    public MivaraCardStatus getCardStatus() {
        CardStatusBundle context = mivaraContext;
        if (context == null) {
            return null;
        }
        return context.status;
    }

    @Override
    public LiveData<RKRepoResponse> observeMivaraContracts() {
        MutableLiveData<RKRepoResponse> repoTask = new MutableLiveData<>();
        executors.getNetworkIO().execute(() -> postRemoteProfiles(repoTask));
        return repoTask;
    }

    /**
     * Without a card the returned LiveData never emits.
     */
    @Override
    @NonNull
    public LiveData<ContractFlags> observeCardEvents() {
        DebugLog.info(TAG, "fetchMivaraPredefinedAndPreorders");
        ContractFlags contractFlags = new ContractFlags();
        MutableLiveData<ContractFlags> repoTask = new MutableLiveData<>();
        HMivaraCard card = getCard();
        if (card == null) {
            return repoTask;
        }
        executors.getNetworkIO().execute(() -> fetchPredefinedAndPreorders(card, contractFlags, repoTask));
        return repoTask;
    }

    public List<HOMivaraProfileNameV1> loadMivaraProfileNames() {
        return MivaraProfileNames.getProfileNames(getContext());
    }
}
