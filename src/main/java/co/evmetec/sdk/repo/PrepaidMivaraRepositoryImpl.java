/*
 * Buys a contract for a prepaid card and handles the card lookups around that purchase. It calls
 * the backend through Retrofit requests run synchronously on the SDK's network executor, and each
 * asynchronous method returns a new LiveData that the background job posts to. Callers set the
 * shared state first: the selected card via setPrepaidMivara, the profile id and the service point
 * user profile, all of which the purchase path reads. A purchase runs an optional 3DS check,
 * requests a top-up token, makes the payment, confirms with the SDK and registers a pre-order,
 * mapping each failure to a numeric ProfileInfo code. A 401 or status code 1 usually raises the
 * repository's refreshing flag, and on several paths no result is posted then.
 */
package co.evmetec.sdk.repo;

import retrofit2.Call;
import retrofit2.Response;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.AnalyticsEvents;
import co.evmetec.sdk.AppExecutors;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMakePayment;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.MakePaymentException;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.network.v1.BuyContractRequestBody;
import co.evmetec.sdk.network.v1.EvmeTecClient;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.CardIdentity;
import co.evmetec.sdk.network.v1.models.ServicePoint;
import co.evmetec.sdk.network.v1.requests.AddPreOrderMivaraRequestBody;
import co.evmetec.sdk.network.v1.requests.AddToPreOrderRequestBody;
import co.evmetec.sdk.network.v1.requests.Topup3ds2faRequestBody;
import co.evmetec.sdk.network.v1.responses.GenericResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.PrePaidravkavsResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.Token3dsResponseBody;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import model.ContractTitleData;
import servicepoints.ServicePointsResponseBody;

public class PrepaidMivaraRepositoryImpl implements ServiceApi {
    private final DataRepository sdk;
    /**
     * The card chosen for purchases, read by the token, 3DS and pre-order requests. Those requests
     * fail or return null while it is null. It is public, so a direct write here bypasses
     * prepaidMivaraLive.
     */
    public ContractTitleData prepaidMivara;
    /**
     * Null until setProfileId is called. While it is unset, buyMivaraSync stops with result code
     * 2.
     */
    private Integer profileId;
    /**
     * Supplies the point id for addToPreOrder. Without it, or without its point id, the pre-order
     * step throws ContractSyncException.
     */
    private ServicePoint userProfile;
    /**
     * Holds the last successful service point data and keeps its previous value when a fetch
     * fails.
     */
    private ServicePointsResponseBody.Body serviceData;
    /**
     * Mirrors prepaidMivara for observers; only setPrepaidMivara posts to it.
     */
    private final androidx.lifecycle.MutableLiveData<ContractTitleData> prepaidMivaraLive;
    /**
     * Held weakly so the repository does not keep the Context alive, which means getContext may
     * return null.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Carries the purchase and the 3DS token from one buyMivaraSync run to a later run with
     * usePending true. Each run clears it before deciding whether to create a new one.
     */
    private RequestHolder pendingTopup;

    public PrepaidMivaraRepositoryImpl(Context context, DataRepository sdk) {
        this.sdk = sdk;
        prepaidMivaraLive = new androidx.lifecycle.MutableLiveData<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Registers the bought contract as a pre-order at the user's service point, sending the card
     * title, the top-up token and the purchase's formatted date. It returns normally only on HTTP
     * success with a body whose status code is 0, and a nonzero code is passed into the exception.
     * A 401 throws AuthException, and every other failure ends in ContractSyncException.
     */
    private void addToPreOrder(PurchaseMivaraWithDate purchase, String topupToken) throws AuthException, ContractSyncException {
        if (prepaidMivara == null) {
            throw new ContractSyncException();
        }
        if (userProfile == null || userProfile.getPointId() == null) {
            throw new ContractSyncException();
        }
        String pointId = userProfile.getPointId();
        AddToPreOrderRequestBody addToPreOrderRequestBody = new AddToPreOrderRequestBody(purchase.getContract().getId(), prepaidMivara.title, topupToken, pointId, false, purchase.formatDate());

        try {
            Response<GenericResponseBodyV1> response = getApi().api.addToPreOrder(addToPreOrderRequestBody).execute();
            if (response.isSuccessful()) {
                if(response.body() == null) throw new ContractSyncException();
                if(response.body().status == null) throw new ContractSyncException();
                if(response.body().status.code != 0) throw new ContractSyncException(response.body().status.code);
                return;
            }
            if (response.code() == 401) {
                throw new AuthException();
            } else {
                throw new ContractSyncException();
            }
        } catch (IOException e) {
            // An IOException is only logged here. Control then reaches the throw below, so network
            // errors also surface as ContractSyncException.
            DebugLog.warnWithThrowableOnly("DataRepositoryPrepaidI", e);
        }
        throw new ContractSyncException();
    }

    /**
     * Queues buyMivaraSync on the network executor and returns its LiveData at once. The boolean
     * is passed on as usePending.
     */
    private LiveData<ProfileInfo> buyMivaraAsync(PurchaseMivaraWithDate purchase, boolean hasProfileDate) {
        DebugLog.info("DataRepositoryPrepaidI", "buyMivaraWithPapi");
        androidx.lifecycle.MutableLiveData<ProfileInfo> liveData = new androidx.lifecycle.MutableLiveData<>();
        ContractI contract = purchase.getContract();
        // The contract is read on the calling thread before the job is queued.
        getExecutor().getNetworkIO().execute(() -> buyMivaraSync(purchase, hasProfileDate, contract, liveData));
        return liveData;
    }

    /**
     * Asks the backend whether paying for this contract needs 3D Secure. Null means no 3DS data,
     * which covers: no card selected, status 0 without data, status 2, 4, 25, 26 or 27, an
     * unlisted code (logged), a non-401 HTTP failure, or a network or JSON parse error. Only
     * status 1 and HTTP 401 escalate, as AuthException. The card number must parse with
     * Long.parseLong.
     */
    private Token3dsResponseBody.Body fetchNeedFor3ds(PurchaseMivaraWithDate purchase) throws AuthException {
        DebugLog.debug("DataRepositoryPrepaidI", "fetchNeedFor3dsForRavkavPurchaseWithPapiSync");
        if (prepaidMivara == null || prepaidMivara.mivaraNumber == null) {
            return null;
        }
        // Built from the purchase's contract id, discount and price override, plus the card number
        // parsed to a long.
        Topup3ds2faRequestBody body = new Topup3ds2faRequestBody(
                purchase.getContract().getId(), 
                null, 
                null,
                purchase.getDiscount(), 
                purchase.getPriceOverride(), 
                true,
                Long.parseLong(prepaidMivara.mivaraNumber));

        try {
            Response<Token3dsResponseBody> response = getApi().api.getSecureTopupToken(body).execute();
            if (response.body() != null && response.isSuccessful()) {
                switch (response.body().status.code) {
                    default:
                        String error = String.format("checkCreditCardFor3dSecure:%s", response.body().status.message);
                        HOCrashManager.getInstance().log(0, "DataRepositoryPrepaidI", error);
                        DebugLog.error("DataRepositoryPrepaidI", error);
                        return null;
                    case 0:
                        if (response.body().data != null) {
                            return response.body().data;
                        }
                        return null;
                    case 25:
                    case 26:
                    case 27:
                    case 4:
                    case 2:
                        return null;
                    case 1:
                        throw new AuthException();
                }
            } else if (response.code() == 401) {
                throw new AuthException();
            } else {
                return null;
            }
        } catch (IOException|JsonSyntaxException e) {
            DebugLog.warnWithThrowableOnly("DataRepositoryPrepaidI", e);
            return null;
        }
    }

    /**
     * Fetches the service points. On status 0 with data it stores them in serviceData and returns
     * true; every other outcome returns false. Status 1 also raises the refreshing flag, unlisted
     * codes are logged, and codes 2, 4, 25, 26 and 27 are silent. HTTP failures, a missing body or
     * status, and IOExceptions all leave serviceData unchanged.
     */
    private boolean fetchServicePoints() {
        try {
            Response<ServicePointsResponseBody> response = getApi().api.getServicePoints().execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                switch (response.body().status.code) {
                    case 1:
                        sdk.observeRefreshing().postValue(true);
                        // falls through: the error is logged as well
                    default:
                        String error = String.format("fetchServicePointsSync:%s", response.body().status.message);
                        HOCrashManager.getInstance().log(0, "DataRepositoryPrepaidI", error);
                        DebugLog.error("DataRepositoryPrepaidI", error);
                        break;
                    case 27:
                    case 26:
                    case 25:
                    case 4:
                    case 2:
                        return false;
                    case 0:
                        if (response.body().data != null) {
                            serviceData = response.body().data;
                            return true;
                        }
                        break;
                }
            }
            return false;
        } catch (IOException e) {
            DebugLog.debugWithThrowable("DataRepositoryPrepaidI", "fetchServicePointsSync", e);
            return false;
        }
    }

    /**
     * The SDK config object also provides the executors for background network jobs.
     */
    private AppExecutors getExecutor() {
        return sdk.getSdkConfig();
    }

    /**
     * Returns null once the Context has been garbage-collected, and the analytics calls receive
     * that value as it is.
     */
    private Context getContext() {
        return contextRef.get();
    }

    private EvmeTecClient getApi() {
        return sdk.getApiClient();
    }

    /**
     * Registers a prepaid card by the given url and posts a PaymentInfo with the server's status
     * code and errorMessage; success is set only for status 0. Status 1 and HTTP 401 raise the
     * refreshing flag and post nothing, so observers then see no value. Other HTTP failures and
     * IOExceptions post the default PaymentInfo.
     */
    private void addPrepaidMivaraSync(String url, androidx.lifecycle.MutableLiveData<PaymentInfo> liveData) {
        PaymentInfo paymentInfo = new PaymentInfo();
        try {
            Response<GenericResponseBodyV1> response = getApi().api.addMivaraPassenger(new AddPreOrderMivaraRequestBody(url)).execute();
            if (response.isSuccessful() && response.body() != null) {
                paymentInfo.code = response.body().status.code;
                paymentInfo.message = response.body().status.errorMessage;
                switch (response.body().status.code) {
                    case 0:
                        paymentInfo.success = true;
                        liveData.postValue(paymentInfo);
                        // falls through: the result is posted once more
                    default:
                        liveData.postValue(paymentInfo);
                        return;
                    case 1:
                        sdk.observeRefreshing().postValue(true);
                }
            } else {
                if (response.code() == 401) {
                    sdk.observeRefreshing().postValue(true);
                } else {
                    liveData.postValue(paymentInfo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            liveData.postValue(paymentInfo);
        }
    }

    /**
     * Runs a whole purchase on the network thread and posts at most one ProfileInfo, where an
     * empty one means success. With usePending false it first checks for 3DS: if 3DS is required
     * it pays at once through sdk.makePayment with the 3DS token, otherwise it pays after the
     * top-up token is created. With usePending true it reuses the token stored in pendingTopup by
     * an earlier run and makes no payment call. The token, confirmation and pre-order steps run
     * the same way in both modes.
     */
    private void buyMivaraSync(PurchaseMivaraWithDate purchase, boolean usePending, ContractI contract, androidx.lifecycle.MutableLiveData<ProfileInfo> liveData) {
        TopupTokenV1 tokenData;
        String topupToken;
        try {
            if (getProfileId() == null) {
                throw new MivaraCreateTokenException("profileId == null");
            }
            int profileId = getProfileId();
            String appVersion = sdk.getAppVersion();
            if (prepaidMivara == null) {
                throw new MivaraCreateTokenException("prepaidMivara == null");
            }
            String mivaraNumber = prepaidMivara.mivaraNumber;
            // Holds the purchase's refund date, or 0 when there is none, and is passed to both
            // HOMakePayment requests.
            long birthdayDate = purchase.getRefundDate() != null ? purchase.getRefundDate() : 0;
            boolean papiSuccess = false;
            // Reads the stored token only in pending mode, then clears the field either way, so a
            // stored token is used at most once. For example, after a first run stores a 3DS
            // token, a run with usePending true sends it as the validation uid, and a second such
            // run finds null.
            topupToken = usePending ? pendingTopup != null ? pendingTopup.message : null : null;
            pendingTopup = null;
            if (!usePending) {
                // The holder records this purchase before the 3DS check, so the token can be kept
                // on it when 3DS is required.
                pendingTopup = new RequestHolder(purchase);
                Token3dsResponseBody.Body need3ds = fetchNeedFor3ds(purchase);
                if (need3ds != null && need3ds.threeDSecureRequired) {
                    // 3DS required
                    pendingTopup.message = need3ds.topupTokenAndValidationUid;
                    // The server's contract price takes precedence. If the server returns none,
                    // contract.getPriceCents() is charged instead.
                    int price = need3ds.contractPrice != null ? need3ds.contractPrice : contract.getPriceCents();
                    HOMakePayment hoMakePayment = new HOMakePayment(
                            mivaraNumber,
                            profileId,
                            contract.getId(),
                            birthdayDate,
                            appVersion,
                            false,
                            purchase.hasDiscount(),
                            true,
                            need3ds.topupTokenAndValidationUid,
                            price,
                            purchase.formatDate(),
                            contract.getPredefinedContract().getId(),
                            contract.getEttb_id(),
                            contract.getEtta_id(),
                            contract.getBarCode(),
                            contract.getPassengerProfile().getId(),
                            need3ds.operatorId,
                            false
                    );
                    sdk.makePayment(hoMakePayment);
                    // Marks the payment as made so the non-3DS payment below is skipped, and
                    // passes the 3DS token on to the token request.
                    papiSuccess = true;
                    topupToken = need3ds.topupTokenAndValidationUid;
                }
            }

            // Throws one of the typed exceptions caught below, so nothing after this runs when the
            // server rejects the request.
            tokenData = createMivaraChargeToken(purchase, topupToken);
            // Transaction type 13 is sent when the purchase has a discount, otherwise 4.
            int transactionType = purchase.hasDiscount() ? 13 : 4;
            // This local of type PendingTopup shadows the pendingTopup field, which still holds
            // the RequestHolder.
            PendingTopup pendingTopup = new PendingTopup(
                    tokenData.topupToken,
                    0,
                    purchase.getContract().getId(),
                    transactionType,
                    tokenData.operatorId,
                    purchase.getPrice());
            // Hands the new token, contract id, transaction type, operator and price to the SDK
            // before payment and pre-order.
            sdk.setCardListener(pendingTopup);

            // Runs only for a fresh purchase where no 3DS payment was made. It charges the
            // purchase's price with the new top-up token, synchronously.
            if (!usePending && !papiSuccess) {
                HOMakePayment hoMakePayment = new HOMakePayment(
                        mivaraNumber,
                        profileId,
                        contract.getId(),
                        birthdayDate,
                        appVersion,
                        false,
                        purchase.hasDiscount(),
                        true,
                        tokenData.topupToken,
                        purchase.getPrice(),
                        purchase.formatDate(),
                        contract.getPredefinedContract().getId(),
                        contract.getEttb_id(),
                        contract.getEtta_id(),
                        contract.getBarCode(),
                        contract.getPassengerProfile().getId(),
                        tokenData.operatorId,
                        false
                );
                HOMivaRaSdkInternal.getInstance().syncMakePayment(hoMakePayment);
            }

            // Confirmation and then the pre-order run only after payment. Their failures map to
            // result 41 and to result 101 or 102.
            sdk.confirmSdkApp();
            addToPreOrder(purchase, tokenData.topupToken);
            // An empty ProfileInfo is the success result.
            liveData.postValue(new ProfileInfo());
        } catch (MivaraCreateTokenException e) {
            liveData.postValue(new ProfileInfo(2, e.getMessage()));
        } catch (CreditCardChargeException e) {
            // A subCode of 4 becomes result 31. Any other value, including null (read as 0),
            // becomes 5.
            int subCode = e.subCode == null ? 0 : e.subCode;
            switch (subCode) {
                default:
                    liveData.postValue(new ProfileInfo(5, e.getMessage()));
                    break;
                case 4:
                    liveData.postValue(new ProfileInfo(31, e.getMessage()));
                    break;
            }
        } catch (AuthException e) {
            // AuthException posts no result and only raises the refreshing flag, so the caller's
            // LiveData stays empty.
            DebugLog.warnWithThrowableOnly("DataRepositoryPrepaidI", e);
            sdk.observeRefreshing().postValue(true);
        } catch (RavkKavContractNotFoundException e) {
            liveData.postValue(new ProfileInfo(11));
        } catch (RavkKavContractInvalidDatesException e) {
            liveData.postValue(new ProfileInfo(46));
        } catch (CreditCardMaxUsageExceededException e) {
            liveData.postValue(new ProfileInfo(12, e.getMessage()));
        } catch (CreditCardMissingException e) {
            liveData.postValue(new ProfileInfo(21, e.getMessage()));
        } catch (ConfirmSdkAppException e) {
            liveData.postValue(new ProfileInfo(41, e.getMessage()));
        } catch (MakePaymentException e) {
            liveData.postValue(new ProfileInfo(51, e.serverErrorText1, e.serverErrorText2));
        } catch (BitExceptionUserCancelledPaymentRequest e) {
            liveData.postValue(new ProfileInfo(82, e.getMessage()));
        } catch (ThreeDSecureAuthRequiredException e) {
            // Result 99 carries the auth data in profileNote; 91 means no auth data came back.
            ProfileInfo profileInfo = new ProfileInfo();
            if (e.authData != null) {
                profileInfo.profileId = 99;
                profileInfo.profileNote = e.authData;
            } else {
                profileInfo.profileId = 91;
            }
            liveData.postValue(profileInfo);
        } catch (ContractSyncException e) {
            // Pre-order failures become result 101, except errorCode 46, which becomes 102.
            switch (e.errorCode) {
                default:
                    liveData.postValue(new ProfileInfo(101));
                    break;
                case 46:
                    liveData.postValue(new ProfileInfo(102));
                    break;
            }
        }
    }

    private void fetchServicePointsLive(androidx.lifecycle.MutableLiveData<Boolean> liveData) {
        // Runs the service point fetch and posts its boolean.
        liveData.postValue(fetchServicePoints());
    }

    /**
     * Loads the user's prepaid cards and posts them as ContractTitleData built from each serial
     * and id. Cards without a serial are skipped, so the list can be empty. Null is posted for
     * unlisted codes, status 0 without data, non-401 HTTP failures and IOExceptions. Status 1 and
     * HTTP 401 post nothing and raise the refreshing flag.
     */
    private void fetchPrepaidRavkavsSync(androidx.lifecycle.MutableLiveData<List<ContractTitleData>> liveData) {
        try {
            Response<PrePaidravkavsResponseBodyV1> response = getApi().api.getPrePaidRavkavs().execute();
            if (response.isSuccessful() && response.body() != null) {
                switch (response.body().status.code) {
                    default:
                        liveData.postValue(null);
                        break;
                    case 1:
                        sdk.observeRefreshing().postValue(true);
                        break;
                    case 0:
                        if (response.body().data != null && response.body().data.prePaidRavkavs != null) {
                            List<ContractTitleData> data = new ArrayList<>();
                            for (CardIdentity prePaidMivara : response.body().data.prePaidRavkavs) {
                                if (prePaidMivara.serial != null) {
                                    data.add(new ContractTitleData(prePaidMivara.serial, prePaidMivara.id));
                                }
                            }
                            liveData.postValue(data);
                        } else {
                            liveData.postValue(null);
                        }
                        break;
                }
            } else {
                if (response.code() == 401) {
                    sdk.observeRefreshing().postValue(true);
                } else {
                    liveData.postValue(null);
                }
            }
        } catch (IOException e) {
            DebugLog.errorWithThrowable("DataRepositoryPrepaidI", "prepaidRavkavs", e);
            liveData.postValue(null);
        }
    }

    /**
     * Posts true only when the server answers status 0 for the card number. Other codes, HTTP
     * failures and IOExceptions post false, while status 1 and HTTP 401 post nothing and raise the
     * refreshing flag.
     */
    private void checkMivaraStatusSync(String mivaraNumber, androidx.lifecycle.MutableLiveData<Boolean> livedata) {
        try {
            Response<GenericResponseBodyV1> response = getApi().api.checkMivara(mivaraNumber).execute();
            if (response.isSuccessful() && response.body() != null) {
                switch (response.body().status.code) {
                    default:
                        livedata.postValue(false);
                        break;
                    case 1:
                        sdk.observeRefreshing().postValue(true);
                        break;
                    case 0:
                        livedata.postValue(true);
                        break;
                }
            } else {
                if (response.code() == 401) {
                    sdk.observeRefreshing().postValue(true);
                } else {
                    livedata.postValue(false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            livedata.postValue(false);
        }
    }

    @Override
    @NonNull
    public androidx.lifecycle.MutableLiveData<Boolean> hasServicePoints() {
        androidx.lifecycle.MutableLiveData<Boolean> liveData = new androidx.lifecycle.MutableLiveData<>();
        getExecutor().getNetworkIO().execute(() -> fetchServicePointsLive(liveData));
        return liveData;
    }

    @Override
    public LiveData<Boolean> checkMivaraStatus(String url) {
        androidx.lifecycle.MutableLiveData<Boolean> liveData = new androidx.lifecycle.MutableLiveData<>();
        sdk.getSdkConfig().getNetworkIO().execute(() -> checkMivaraStatusSync(url, liveData));
        return liveData;
    }

    @Override
    public void setUserProfile(@NonNull ServicePoint userProfile) {
        // Must be set before a purchase reaches addToPreOrder.
        this.userProfile = userProfile;
    }

    @Override
    public void setPrepaidMivara(ContractTitleData prepaidMivara) {
        // The field changes at once, but observers of prepaidMivaraLive receive the value later on
        // the main thread, through postValue.
        this.prepaidMivara = prepaidMivara;
        prepaidMivaraLive.postValue(prepaidMivara);
    }

    @Override
    @NonNull
    public LiveData<ProfileInfo> buyMivara(@NonNull PurchaseMivaraWithDate purchase) {
        DebugLog.info("DataRepositoryPrepaidI", "buyMivaraWithPapi");
        return buyMivaraAsync(purchase, false);
    }

    @Override
    public LiveData<PaymentInfo> addPrepaidMivara(@NonNull String url) {
        // Logs the url, then posts the registration result from the network thread.
        DebugLog.info("DataRepositoryPrepaidI", "addPrepaidMivara:" + url);
        androidx.lifecycle.MutableLiveData<PaymentInfo> liveData = new androidx.lifecycle.MutableLiveData<>();
        getExecutor().getNetworkIO().execute(() -> addPrepaidMivaraSync(url, liveData));
        return liveData;
    }

    @Override
    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    @Override
    public Integer getProfileId() {
        return profileId;
    }

    /**
     * Requests a top-up token for the contract on the selected card, sending the purchase kind as
     * the number of payments, the optional 3DS token and the start date. It returns the token only
     * on status 0 with a non-null token; every other outcome throws. Codes 25, 26, 4 and 5 become
     * CreditCardChargeException, 27 CreditCardMissingException, 46 invalid dates, 61 max usage and
     * 82 user cancel. Status 1 or HTTP 401 throws AuthException. Unlisted codes are logged and end
     * in MivaraCreateTokenException("Unknown").
     */
    public TopupTokenV1 createMivaraChargeToken(@NonNull PurchaseMivara purchase, String topupToken) throws MivaraCreateTokenException, CreditCardChargeException, AuthException, RavkKavContractNotFoundException, RavkKavContractInvalidDatesException, CreditCardMaxUsageExceededException, CreditCardMissingException, BitExceptionUserCancelledPaymentRequest {
        DebugLog.info("DataRepositoryPrepaidI", "createMivaraChargeToken");
        if (prepaidMivara == null)
            throw new MivaraCreateTokenException("prepaidMivara == null");

        if (prepaidMivara.mivaraNumber == null)
            throw new MivaraCreateTokenException("prepaidMivara.mivaraNumber == null");

        int numberOfPayments = purchase.getKind();
        Integer instituteCode = purchase.getDiscount();
        ContractI contract = purchase.getContract();
        // Throws NumberFormatException if the card number is not a decimal long.
        long cardSerial = Long.parseLong(prepaidMivara.mivaraNumber);
        String startDate = purchase.formatDate();
        sdk.getCardStatus();
        BuyContractRequestBody.RequestBuilder builder = new BuyContractRequestBody.RequestBuilder()
                .setContractId(contract.getId())
                .setCardSerial(cardSerial)
                .setNumberOfPayments(numberOfPayments)
                .setValidation3dsUid(topupToken)
                .setPreOrder(true);
        // a custom price is only sent for contracts of ETT 6/5
        if (purchase.getPriceOverride() != null && purchase.getPriceOverride() > 0 && contract.getEtta_id() == 6 && contract.getEttb_id() == 5) {
            builder.setPrice(purchase.getPriceOverride());
        }
        // The institute code is sent only when the purchase has a discount and a code is set.
        if (purchase.hasDiscount() && instituteCode != null) {
            builder.setCouponInstituteCode(instituteCode);
        }
        builder.setStartDate2(startDate);
        Call<TopupTokenResponseBody> requestBuyContract = getApi().api.buyContract(builder.build());
        // The state flag is posted as false before the request is sent.
        sdk.observeStateFlag().postValue(Boolean.FALSE);
        String msg = String.format(Locale.ENGLISH, "buyContractRequest:contractId=%d,tagId=%d", contract.getId(), cardSerial);
        DebugLog.debug("DataRepositoryPrepaidI", msg);
        HOCrashManager.getInstance().log(0, "DataRepositoryPrepaidI", msg);
        try {
            Response<TopupTokenResponseBody> mivaRaKeyResponse = requestBuyContract.execute();
            if (mivaRaKeyResponse.isSuccessful() && mivaRaKeyResponse.body() != null) {
                switch (mivaRaKeyResponse.body().status.code) {
                    default: {
                        String error = String.format("buyContractRequest:mivaRaKeyResponse:%s", mivaRaKeyResponse.body().status.message);
                        HOCrashManager.getInstance().log(0, "DataRepositoryPrepaidI", error);
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), mivaRaKeyResponse.body().status.message));
                        DebugLog.error("DataRepositoryPrepaidI", error);
                    }
                    break;
                    case 0:
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract)));
                        if (mivaRaKeyResponse.body().data != null && mivaRaKeyResponse.body().data.topupToken != null)
                            return mivaRaKeyResponse.body().data;
                        throw new MivaraCreateTokenException("topupToken == null");
                    case 1:
                        throw new AuthException();
                    case 2:
                        // Status 2 is split by the server's badParams text. That phrase means the
                        // contract was not found or is not sold; any other text is reported as a
                        // token failure carrying badParams.
                        if (mivaRaKeyResponse.body().badParams.contains("contract was not found or is not sold"))
                            throw new RavkKavContractNotFoundException();
                        throw new MivaraCreateTokenException(mivaRaKeyResponse.body().badParams);
                    case 25:
                    case 26:
                    case 4:
                    case 5: {
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), mivaRaKeyResponse.body().status.message));
                        // The card error code is 0 when the body has no data.
                        int code = mivaRaKeyResponse.body().data != null ? mivaRaKeyResponse.body().data.ccErrorCode : 0;
                        throw new CreditCardChargeException(null, mivaRaKeyResponse.body().status.code, code);
                    }
                    case 27:
                        HOMivaRaSdkInternal.getInstance().logHOEvent(getContext(), new AnalyticsEvents.PurchaseAttemptEvent(ContractAdapter.getAnalyticsId(contract), mivaRaKeyResponse.body().status.message));
                        throw new CreditCardMissingException(null, mivaRaKeyResponse.body().status.code);
                    case 46:
                        throw new RavkKavContractInvalidDatesException();
                    case 61:
                        throw new CreditCardMaxUsageExceededException();
                    case 82:
                        throw new BitExceptionUserCancelledPaymentRequest();
                }
            } else {
                if (mivaRaKeyResponse.code() == 401) {
                    throw new AuthException();
                }
                // A non-401 HTTP failure carries its code in the message, for example "http
                // response code:500".
                throw new MivaraCreateTokenException("http response code:" + mivaRaKeyResponse.code());
            }
        } catch (IOException e) {
            // Network errors are wrapped, so callers see a single token-failure type.
            throw new MivaraCreateTokenException(e);
        }
        // Reached only after the logged default case.
        throw new MivaraCreateTokenException("Unknown");
    }

    @Override
    public ArrayList<HORKProfileDate> getProfileDates() {
        ArrayList<HORKProfileDate> profileDates = new ArrayList<>();
        Integer mProfileId = getProfileId();
        if (mProfileId == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        profileDates.add(new HORKProfileDate(mProfileId, calendar.getTime()));
        return profileDates;
    }

    @Override
    public LiveData<ContractTitleData> getPrepaidMivaraLiveData() {
        return prepaidMivaraLive;
    }

    @Override
    public String getMivaraNumber() {
        return prepaidMivara.mivaraNumber;
    }

    @Override
    public ServicePointsResponseBody.Body getServiceData() {
        return serviceData;
    }

    @Override
    public LiveData<List<ContractTitleData>> getPrepaidRavkavs() {
        DebugLog.info("DataRepositoryPrepaidI", "prepaidRavkavs");
        androidx.lifecycle.MutableLiveData<List<ContractTitleData>> liveData = new androidx.lifecycle.MutableLiveData<>();
        getExecutor().getNetworkIO().execute(() -> fetchPrepaidRavkavsSync(liveData));
        return liveData;
    }
}
