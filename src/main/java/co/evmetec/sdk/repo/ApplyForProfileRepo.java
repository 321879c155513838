/*
 * Runs one card's application for profile 45: it keeps the chosen refund flag, the contact details
 * and the ID-document upload entry, uploads that document to a signed storage URL, checks refund
 * eligibility and submits the request. setRenewalFlag must run first, because it creates the
 * shared state that most other methods read and replaces any earlier state. Work runs off the
 * caller's thread and each public entry point returns a LiveData that the background job posts to.
 * Uploads use this class's own single-thread executor, while refund checks and submissions use the
 * SDK's network executor. Server status code 1 and AuthException do not post a result; they set
 * the card source's refreshing flag instead.
 */
package co.evmetec.sdk.repo;

import retrofit2.Response;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import model.RavKavEnvironment;
import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.ApiFactory;
import co.evmetec.sdk.network.v1.DynamicUrlApi;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.network.v1.models.SimpleCardContract;
import co.evmetec.sdk.network.v1.requests.CheckRefundForProfilePersonalizationRequestBody;
import co.evmetec.sdk.network.v1.requests.ProfilePersonalizationRequestBody;
import co.evmetec.sdk.network.v1.responses.ApplyForProfileResponseBody;
import co.evmetec.sdk.network.v1.responses.AwsProfileUploadLinksDocsResponseBody;
import co.evmetec.sdk.network.v1.responses.CheckRefundForProfilePersonalizationResponseBody;
import co.evmetec.sdk.ui.common.HOCrashManager;

import java.time.LocalDate;
import java.time.Period;
import java.util.TimeZone;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyForProfileRepo implements StudentRenewalRepository {
    /**
     * Held weakly so the repository does not keep the Context alive; getStudentWriteDir fails once
     * it has been collected.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Single thread, so upload batches from repeated getUploadStatus calls run one after another
     * and never at the same time.
     */
    private final Executor executor;
    @NonNull
    private final DataRepository cardSource;
    /**
     * Profile requested in both the refund check and the application request.
     */
    private final int profileId = 45;
    /**
     * Amount from the last refund check with status code 0; stays null until then.
     */
    public Integer refundCents;
    /**
     * Null until setRenewalFlag; most methods dereference it without checking.
     */
    private ApplyForProfileRepo.ApplyForProfileState state;

    public ApplyForProfileRepo(Context context, @NonNull DataRepository source) {
        this.cardSource = source;
        this.contextRef = new WeakReference<>(context);
        this.executor = Executors.newSingleThreadExecutor();
    }

    //region Synchronous logic
    private Context getContext() {
        return this.contextRef.get();
    }

    private static String getUrlBase(String url) {
        String[] temp = url.split("/");
        String result = "";
        for (int i = 0; i < 3; i++) {
            result += temp[i] + "/";
        }
        return result;
    }

    private String getUriPath(String url) {
        Uri uri = Uri.parse(url);
        return uri.getPath();
    }

    /**
     * Posts exactly one result, except on status code 1, where it posts nothing and asks for a
     * refresh. A card with no usable contracts counts as a successful check with no refund, and no
     * request is sent. HTTP failure, another status code or an exception gives isSuccessful false.
     */
    private void checkRefundSync(MutableLiveData<CheckRefundForProfilePersonalizationRepoResponse> responseLiveData) {
        final ArrayList<SimpleCardContract> validCardContracts = getValidCardContracts();
        if (validCardContracts == null) {
            CheckRefundForProfilePersonalizationRepoResponse check = new CheckRefundForProfilePersonalizationRepoResponse();
            check.isSuccessful = true;
            check.refundEligible = false;
            responseLiveData.postValue(check);
            return;
        }
        CheckRefundForProfilePersonalizationRequestBody body = new CheckRefundForProfilePersonalizationRequestBody();
        body.requestedProfileId = this.profileId;
        body.validCardContracts = validCardContracts;
        try {
            Response<CheckRefundForProfilePersonalizationResponseBody> refundResponse = this.cardSource.getApiClient().api.checkInaccessibleStoredValueRefund(body).execute();
            if (refundResponse.isSuccessful() && refundResponse.body() != null && refundResponse.body().status != null) {
                if (refundResponse.body().status.code == 0) {
                    CheckRefundForProfilePersonalizationRepoResponse check = new CheckRefundForProfilePersonalizationRepoResponse();
                    // Saved on the repository as well, so later code can read the amount without
                    // the LiveData.
                    this.refundCents = refundResponse.body().data.amountCents;
                    check.isSuccessful = true;
                    check.refundCents = refundResponse.body().data.amountCents;
                    check.refundEligible = refundResponse.body().data.refundEligible;
                    responseLiveData.postValue(check);
                    return;
                } else if (refundResponse.body().status.code == 1) {
                    this.cardSource.observeRefreshing().postValue(true);
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
        }
        CheckRefundForProfilePersonalizationRepoResponse check = new CheckRefundForProfilePersonalizationRepoResponse();
        check.isSuccessful = false;
        responseLiveData.postValue(check);
    }

    /**
     * Posts success, code 301 when the server rejects the request, or nothing after an
     * AuthException.
     */
    private void submitApplyForProfileSync(MutableLiveData<ResultInfo> responseLiveData) {
        try {
            this.sendApplyForProfileRequest(ApplyForProfileState.getRefundDetails(state));

            ResultInfo applyForProfileResult = new ResultInfo();
            applyForProfileResult.success = true;

            responseLiveData.postValue(applyForProfileResult);
        } catch (AuthException ex) {
            this.cardSource.observeRefreshing().postValue(true);
        } catch (SubmitProfileRequestException ex) {
            ResultInfo result = new ResultInfo();
            result.code = 301;
            result.message = ex.getMessage();
            responseLiveData.postValue(result);
        }
    }

    /**
     * Submits the application, then prepares a pending top-up from a new token. Each failure posts
     * a result code: 2 when the token cannot be created, 3 when the open transaction fails (the
     * contract status is also set), and 301 when the submission is rejected.
     */
    private void submitTopupSync(MutableLiveData<ResultHolder> responseLiveData) {
        try {
            this.sendApplyForProfileRequest(ApplyForProfileState.getRefundDetails(state));

            TopupTokenV1 token = this.cardSource.createTopupToken();

            // With no token, no card listener is set, but the transaction is still closed and
            // success is posted.
            if (token.topupToken != null) {
                PendingTopup topup = new PendingTopup(token.topupToken, 5, 0, 0, token.operatorId);
                topup.transactionCode = token.transactionCode;
                this.cardSource.setCardListener(topup);
            }

            this.cardSource.closeOpenTransaction();

            ResultHolder result = new ResultHolder();
            result.success = true;

            responseLiveData.postValue(result);
        } catch (AuthException ex) {
            this.cardSource.observeRefreshing().postValue(true);
        } catch (MivaraCreateTokenException ex) {
            ResultHolder result = new ResultHolder();
            result.code = 2;
            result.message = ex.getMessage();

            responseLiveData.postValue(result);
        } catch (OpenTransaction.OpenTransactionException ex) {
            ResultHolder result = new ResultHolder();
            result.code = 3;
            result.message = ex.getMessage();

            responseLiveData.postValue(result);

            this.cardSource.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
        } catch (SubmitProfileRequestException ex) {
            ResultHolder result = new ResultHolder();
            result.code = 301;
            result.message = ex.getMessage();
            responseLiveData.postValue(result);
        }
    }

    /**
     * Uploads only entries whose retries value is 1. It posts one DocumentHolder per entry it
     * tries; if any step throws, it posts one empty holder.
     */
    private void uploadDocumentsSync(MutableLiveData<DocumentHolder> responseLiveData) {
        try {
            this.updateUploadPathsSync();

            String writeDir = this.getStudentWriteDir();

            ArrayList<DocumentLink> list = ApplyForProfileState.getUploadObjects(state);
            if (list == null) {
                throw new Exception("uploadObjects == null");
            }

            for (DocumentLink entry : list) {
                // retries works as an upload state: 0 idle or failed, 1 waiting, 2 uploading, 3
                // done.
                switch (entry.retries) {
                    case 1:
                        // Upload a single document
                        entry.retries = 2;

                        // mimeType is passed as the file name inside writeDir.
                        boolean isSuccessful = this.uploadFileToAws(entry.getUrl(), entry.mimeType, writeDir);

                        // Seal the response and emit it
                        DocumentHolder holder = new DocumentHolder();
                        if (isSuccessful)
                            entry.retries = 3;
                        else
                            entry.retries = 0;  // Allow retry
                        holder.uploaded = isSuccessful;
                        holder.link = entry;

                        responseLiveData.postValue(holder);
                        break;
                }
            }
        } catch (Exception ex) {
            DebugLog.warnWithThrowableOnly("DataRepository", ex);
            responseLiveData.postValue(new DocumentHolder());
        }
    }
    //endregion

    //region Common logic
    private void updateUploadPathsSync() throws Exception {
        DebugLog.debug("DataRepository", "updateUploadObjectsUploadPathSync");
        if (ApplyForProfileState.getIdDocUrl(state) == null)
            ApplyForProfileState.setIdDocUrl(state, this.fetchUploadLinks());

        if (ApplyForProfileState.getIdDocUrl(state) == null)
            throw new Exception("fail updateUploadObjectsUploadPathSync uploadLinks == null");

        final ArrayList<DocumentLink> uploadObjects = ApplyForProfileState.getUploadObjects(state);
        if (uploadObjects == null)
            throw new Exception("fail updateUploadObjectsUploadPathSync uploadObjects == null");

        for (final DocumentLink obj : uploadObjects) {
            switch (obj.id) {
                case 1001:
                    obj.urlExt = ApplyForProfileState.getIdDocUrl(this.state);
                    break;
            }
        }
    }

    /**
     * Sends the local file as an image/jpeg body to the URL's path on its host, with every query
     * pair from the signed URL as a separate field. For example, "a=1&b=2" becomes {a:1, b:2}.
     * Returns true only on HTTP success. On failure the local file is deleted; a network
     * IOException also sets the state flag.
     */
    @Deprecated
    private boolean uploadFileToAws(String fullUploadUrl, String storageFileName, String writeDir) {
        // Parse API base URL
        final DynamicUrlApi apiService = ApiFactory.createApi(getUrlBase(fullUploadUrl));

        final File toUpload = new File(writeDir + storageFileName);
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), toUpload);

        // Convert query string to a hash map
        Uri uploadUrl = Uri.parse(fullUploadUrl);
        if (uploadUrl.getEncodedQuery() == null) {
            DebugLog.error("DataRepository", "uploadStudentDocumentToAws:encodedQuery == null");
            return false;
        }
        String[] fieldsRaw = uploadUrl.getEncodedQuery().split("&");
        HashMap<String, String> fields = new HashMap<>();
        for (String entry : fieldsRaw) {
            int index = entry.indexOf("=");
            fields.put(entry.substring(0, index), entry.substring(index + 1));
        }

        // Go ahead and upload the file
        try {
            Response<okhttp3.ResponseBody> upload = apiService.postToUrl(getUriPath(fullUploadUrl), fields, image).execute();
            DebugLog.debug("DataRepository", "uploadStudentDocumentToAwsSync:storageFileName:" + storageFileName + ":isSuccessful:" + upload.isSuccessful());
            if (upload.isSuccessful()) {
                return true;
            } else {
                DebugLog.debug("DataRepository", "deleted " + storageFileName + " file: " + toUpload.delete());
                return false;
            }
        } catch (IOException ex) {
            DebugLog.debug("DataRepository", "deleted " + storageFileName + " file: " + toUpload.delete());
            this.cardSource.observeStateFlag().postValue(true);
            return false;
        }
    }

    /**
     * Without a card it returns early and leaves every card field unset. All dates are formatted
     * as yyyy-MM-dd in UTC.
     */
    private void addCardDataToRequest(ProfilePersonalizationRequestBody requestBody) {
        HMivaraCard hMivaraCard = this.cardSource.getCard();
        if (hMivaraCard == null) {
            DebugLog.warn("DataRepository", "addCardDataToRequest:hMivaraCard == null");
            return;
        }
        requestBody.validCardContracts = this.getValidCardContracts();
        requestBody.cardDump = this.cardSource.getCardDump();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        requestBody.cardSerial = String.valueOf(hMivaraCard.getTagId());

        Date expire = hMivaraCard.getCardExpire();
        if (expire != null)
            requestBody.cardEndDate = df.format(expire);

        requestBody.holderIdNumber = String.valueOf(hMivaraCard.getHolderNumber());

        if (hMivaraCard.getBirthDateMs() != null)
            requestBody.holderBirthDate = df.format(new Date(hMivaraCard.getBirthDateMs()));


        // The profile dates are longs; SimpleDateFormat.format reads a Number as epoch
        // milliseconds.
        RavKavEnvironment environment = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();
        requestBody.profile1 = String.valueOf(environment.profile1Code);
        requestBody.profile2 = String.valueOf(environment.profile2Code);
        requestBody.profile1Date = df.format(Long.valueOf(environment.profile1Date));
        requestBody.profile2Date = df.format(Long.valueOf(environment.profile2Date));
    }

    /**
     * Maps the positional ContactDetails fields to names: first name, last name, date of birth,
     * personal ID, ID document URL.
     */
    private void copyRequestFields(ProfilePersonalizationRequestBody requestBody, ContactDetails details) {
        requestBody.firstName = details.first;
        requestBody.lastName = details.second;
        requestBody.dateOfBirth = details.third;
        requestBody.personalId = details.fourth;
        requestBody.idDocUrl = details.fifth;
    }

    /**
     * Cuts everything after the first ".jpg" and adds it back, so "…/identification.jpg?sig" gives
     * "…/identification.jpg". A null URL, a URL without ".jpg", or one that ends with ".jpg" gives
     * "", because split drops a trailing empty part.
     */
    private String extractImagePath(String urlFromAws) {
        if (urlFromAws == null) return "";

        String[] split = urlFromAws.split(".jpg");
        return split.length > 1 ? split[0] + ".jpg" : "";
    }

    /**
     * Returns null for contracts that should not be reported. The ett value is ettA*10+ettB, so
     * ettA 6 and ettB 2 give 62.
     */
    private SimpleCardContract toSimpleCardContract(TransferContract raw) {
        if (!raw.eventValid)
            return null;

        SimpleCardContract transformed = new SimpleCardContract();
        transformed.profileId = raw.customerProfile;
        transformed.ett = raw.ettA * 10 + raw.ettB;
        transformed.counterValue = raw.rawCounter;

        // Multi-ride contracts (ettA 1 or 7) and stored-value contracts (ettA 6 with shareCode
        // 200) count only with a positive counter. ettA 6 with any other shareCode is dropped.
        // Every other ettA value is reported as OTHER.
        switch (raw.ettA) {
            case 0:
                transformed.contractType = SimpleCardContract.CONTRACT_TYPE_OTHER;
                return transformed;
            case 1:
            case 7:
                transformed.contractType = SimpleCardContract.CONTRACT_TYPE_MULTI_RIDE;
                if (raw.rawCounter <= 0)
                    return null;
                return transformed;
            case 6:
                if (raw.shareCode != 200)
                    return null;
                transformed.contractType = SimpleCardContract.CONTRACT_TYPE_STORED_VALUE;
                if (raw.rawCounter <= 0)
                    return null;
                return transformed;
        }

        transformed.contractType = SimpleCardContract.CONTRACT_TYPE_OTHER;
        return transformed;
    }

    /**
     * Replaces the list with a single entry, id 1001, the ID document that the rest of the class
     * refers to by that id.
     */
    @Deprecated
    private void initUploadObjects() {
        ApplyForProfileState.setUploadObjects(state, new ArrayList<>());
        DocumentLink obj = new DocumentLink(1001, "identification.jpg", DrawableIds.btn_upload_id_on, DrawableIds.btn_upload_id, DrawableIds.btn_upload_id_error);
        ApplyForProfileState.getUploadObjects(state).add(obj);
    }

    /**
     * Returns null both when there is no card and when no contract passes the filter, so callers
     * never get an empty list.
     */
    private ArrayList<SimpleCardContract> getValidCardContracts() {
        HMivaraCard hMivaraCard = this.cardSource.getCard();
        if (hMivaraCard == null) {
            DebugLog.debug("DataRepository", "submitApplyForProfileRequest:hMivaraCard == null");
            return null;
        }
        final ArrayList<SimpleCardContract> validCardContracts = new ArrayList<>();

        for (TransferContract rk : hMivaraCard.getTransferContracts()) {
            SimpleCardContract transformed = this.toSimpleCardContract(rk);
            if (transformed != null)
                validCardContracts.add(transformed);
        }

        if (validCardContracts.size() > 0)
            return validCardContracts;
        else
            return null;
    }

    @SuppressWarnings("SameParameterValue")
    private AwsProfileUploadLinksDocsResponseBody.UrlExt fetchUploadLinks() {
        DebugLog.info("DataRepository", "getApplyProfileUploadLinksSync");

        HMivaraCard card = this.cardSource.getCard();
        if (card == null) {
            DebugLog.debug("DataRepository", "getApplyProfileUploadLinksSync:hMivaraCard == null");
            return null;
        }

        Long serial = card.getTagId();
        // getTagId returns a Long and is unboxed in the call below.
        assert serial != null;
        @SuppressWarnings("UnusedAssignment") Response<AwsProfileUploadLinksDocsResponseBody> uploadLinksResponse = null;
        try {
            uploadLinksResponse = this.cardSource.getApiClient().api.getAwsProfileUploadLinks(serial, 1).execute();

            if (uploadLinksResponse.isSuccessful() && uploadLinksResponse.body() != null) {
                if (uploadLinksResponse.body().status != null && uploadLinksResponse.body().status.code == 0) {
                    if (uploadLinksResponse.body().data == null)
                        return null;

                    return uploadLinksResponse.body().data.urls.idDoc;
                } else if (uploadLinksResponse.body().status != null && uploadLinksResponse.body().status.code == 1) {
                    this.cardSource.observeRefreshing().postValue(true);
                }
            }

            return null;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepository", "fetchMivaraStudentProfileUploadLinks", e);
            this.cardSource.observeStateFlag().postValue(true);
            return null;
        }
    }
    //endregion

    //region Custom Methods
    Integer getMivaraAgeIn14Days() {
        HMivaraCard hMivaraCard = this.cardSource.getCard();
        if (hMivaraCard == null) {
            DebugLog.warn("DataRepository", "getMivaraEnvironmentAge() hMivaraCard == null");
            return null;
        }

        if (hMivaraCard.getBirthDateMs() == null) {
            DebugLog.warn("DataRepository", "getMivaraEnvironmentAge() birthDateMs == null");
            return null;
        }

        LocalDate todayIn14Days = LocalDate.now().plusDays(14);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(hMivaraCard.getBirthDateMs());

        LocalDate cardBirthDate = LocalDate.of(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));

        return Period.between(cardBirthDate, todayIn14Days).getYears();
    }

    @Deprecated
    public void sendApplyForProfileRequest(ContactDetails details) throws SubmitProfileRequestException, AuthException {
        ProfilePersonalizationRequestBody requestBody = new ProfilePersonalizationRequestBody(profileId);
        requestBody.passengerInterestedToRefund = ApplyForProfileState.isUserWantRefundState(state);
        this.copyRequestFields(requestBody, details);
        this.addCardDataToRequest(requestBody);

        try {
            @SuppressWarnings("ConstantConditions")
            Response<ApplyForProfileResponseBody> applyForProfileResponse = this.cardSource.getApiClient().api.createPredefinedTopup(requestBody).execute();
            if (applyForProfileResponse.isSuccessful() && applyForProfileResponse.body() != null && applyForProfileResponse.body().status.code == 0)
                return;
        } catch (IOException e) {
            throw new SubmitProfileRequestException();
        }
        throw new SubmitProfileRequestException();
    }

    @Override
    @Deprecated
    public DocumentLink findUploadObject(@NonNull String name) {
        ArrayList<DocumentLink> list = ApplyForProfileState.getUploadObjects(state);
        if (list == null)
            return null;

        for (DocumentLink entry : list) {
            if (entry.mimeType.equals(name))
                return entry;
        }
        return null;
    }
    //endregion

    //region Getters & Updaters

    @Override
    @Deprecated
    public ArrayList<DocumentLink> getUploadObjects() {
        return ApplyForProfileState.getUploadObjects(state);
    }

    @Override
    @Deprecated
    public void updateUploadObjectNeedsUpload() {
        DebugLog.info("DataRepository", "uploadObjectUpdateNeedsUpload");
        if (ApplyForProfileState.getUploadObjects(state) == null) {
            DebugLog.warn("DataRepository", "uploadObjectUpdateNeedsUpload:uploadObjects == null");
            return;
        }
        String path;
        try {
            path = this.getStudentWriteDir();
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
            HOCrashManager.getInstance().logException(e);
            return;
        }
        // The list is read again on each pass; the casts are needed because the state accessor
        // returns a raw ArrayList.
        for (int i = 0; i < ApplyForProfileState.getUploadObjects(state).size(); i++) {
            File file = new File(path + ((DocumentLink) ApplyForProfileState.getUploadObjects(state).get(i)).mimeType);
            if (((DocumentLink) ApplyForProfileState.getUploadObjects(state).get(i)).retries == 0 && file.exists()) {
                ((DocumentLink) ApplyForProfileState.getUploadObjects(state).get(i)).retries = 1;
            }
        }
    }

    @Override
    @Deprecated
    @NonNull
    public DocumentLink getUploadObjectForRequest(int requestType) {
        DebugLog.info("DataRepository", "getUploadObjectForRequest");
        ArrayList<DocumentLink> objects;
        if (this.state == null ||
                (objects = ApplyForProfileState.getUploadObjects(state)) == null)
            throw new RuntimeException("Apply for profile not init");

        for (DocumentLink link : objects) {
            if (link.id == requestType) {
                return link;
            }
        }

        throw new RuntimeException("no object for requestType:" + requestType);
    }

    @Override
    @Deprecated
    public LiveData<CheckRefundForProfilePersonalizationRepoResponse> getCheckRefundStatus() {
        DebugLog.info("DataRepository", "checkRefundForProfilePersonalization");
        final MutableLiveData<CheckRefundForProfilePersonalizationRepoResponse> responseLiveData = new MutableLiveData<>();
        final CheckRefundForProfilePersonalizationRepoResponse repoResponse = new CheckRefundForProfilePersonalizationRepoResponse();

        this.cardSource.getSdkConfig().getNetworkIO().execute(() -> this.checkRefundSync(responseLiveData));

        return responseLiveData;
    }

    @Override
    @Deprecated
    public void setListener(ContactDetails contactDetails) {
        DebugLog.info("DataRepository", "setApplyForProfileRequestRepo");
        ApplyForProfileState.setRefundDetails(state, contactDetails);

        final ArrayList<DocumentLink> uploadObjects = ApplyForProfileState.getUploadObjects(state);
        if (uploadObjects == null) {
            DebugLog.debug("DataRepository", "setApplyForProfileRequestRepo fail uploadObjects == null");
            return;
        }

        for (final DocumentLink obj : uploadObjects) {
            switch (obj.id) {
                case 1001:
                    ApplyForProfileState.getRefundDetails(state).fifth = this.extractImagePath(obj.getUrl());
                    break;
            }
        }
    }

    @Override
    public void setProfileId(Integer id) {
        this.refundCents = id;
    }

    @Override
    @Deprecated
    public boolean isUploadPending() {
        DebugLog.info("DataRepository", "isNeedUploadApplyProfileDocs");
        boolean result = false;
        if (this.state == null ||
                ApplyForProfileState.getUploadObjects(state) == null)
            return false;

        for (final Object item : ApplyForProfileState.getUploadObjects(state)) {
            final DocumentLink entry = (DocumentLink) item;
            switch (entry.retries) {
                case 1:
                    result = true;
            }
            if (result) {
                break;
            }
        }

        DebugLog.debug("DataRepository", "isNeedUploadStudentDocs:" + result);
        return result;
    }

    @Override
    @Deprecated
    public String getStudentWriteDir() throws StudentRenewalStorageException {
        DebugLog.info("DataRepository", "getStudentWriteDir");
        String path;

        if (this.cardSource.getCard() == null) throw new StudentRenewalStorageException("Mivara card missing");

        long tagId = this.cardSource.getCard().getTagId();
        if (this.getContext() == null)
            throw new StudentRenewalStorageException("context == null");
        path = this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Acmeapp-rk" + tagId + "/";

        //noinspection ResultOfMethodCallIgnored
        new File(path).mkdirs();

        DebugLog.debug("DataRepository", "getApplyProfileWriteDir:" + path);
        return path;
    }
    //endregion

    //region LiveData sending methods
    @Override
    @Deprecated
    public LiveData<ResultHolder> getStudentProfile() {
        DebugLog.info("DataRepository", "submitApplyForProfileRequest");
        final MutableLiveData<ResultHolder> responseLiveData = new MutableLiveData<>();

        if (this.cardSource.getCard() == null) {
            DebugLog.debug("DataRepository", "submitApplyForProfileRequest:hMivaraCard == null");
            return responseLiveData;
        }

        this.cardSource.getSdkConfig().getNetworkIO().execute(() -> this.submitTopupSync(responseLiveData));

        return responseLiveData;
    }

    @Override
    @Deprecated
    public LiveData<DocumentHolder> getUploadStatus() {
        DebugLog.info("DataRepository", "uploadApplyProfileDocs");
        HOCrashManager.getInstance().log(0, "DataRepository", "uploadApplyProfileDocs");

        final MutableLiveData<DocumentHolder> responseLiveData = new MutableLiveData<>();

        this.executor.execute(() -> this.uploadDocumentsSync(responseLiveData));
        return responseLiveData;
    }

    @Override
    @Deprecated
    public LiveData<ResultInfo> getRenewalStatus() {
        DebugLog.info("DataRepository", "submitApplyForProfileRequest");
        final MutableLiveData<ResultInfo> responseLiveData = new MutableLiveData<>();

        if (this.cardSource.getCard() == null) {
            DebugLog.debug("DataRepository", "submitApplyForProfileRequest:hMivaraCard == null");
            return responseLiveData;
        }

        this.cardSource.getSdkConfig().getNetworkIO().execute(() -> this.submitApplyForProfileSync(responseLiveData));

        return responseLiveData;
    }
    //endregion

    //region Refund logic
    @Override
    @Deprecated
    public void setRenewalFlag(boolean isUserWantRefund) {
        DebugLog.info("DataRepository", "initApplyProfileRequestProcess:isUserWantRefund" + isUserWantRefund);

        this.state = new ApplyForProfileState();
        ApplyForProfileState.setUserWantRefund(state, isUserWantRefund);
        this.initUploadObjects();
    }

    @Override
    @Deprecated
    public boolean isInRenewalProcess() {
        return this.state != null && ApplyForProfileState.isUserWantRefundState(state);
    }

    @Override
    @Deprecated
    public boolean hasSavedDocs() {
        DebugLog.info("DataRepository", "isRavkavSuggestProfileFor75");

        HMivaraCard hMivaraCard = this.cardSource.getCard();

        if (hMivaraCard == null) {
            DebugLog.warn("DataRepository", "isMivaraSuggestProfileFor75 hMivaraCard == null -> false");
            return false;
        }

        Boolean isAnonymous = hMivaraCard.isAnonymous();
        if (isAnonymous == null || isAnonymous) {
            DebugLog.debug("DataRepository", "isMivaraSuggestProfileFor75 hMivaraCard.isAnonymous -> false");
            return false;
        }

        if (hMivaraCard.hasProfileIdWithValidDate(45)) {
            DebugLog.debug("DataRepository", "isMivaraSuggestProfileFor75 hMivaraCard.hasProfileIdWithValidDate(45) -> false");
            return false;
        }

        Integer ageIn14Days = this.getMivaraAgeIn14Days();

        DebugLog.debug("DataRepository", "isMivaraSuggestProfileFor75:ageIn14Days:" + ageIn14Days);

        if (ageIn14Days == null || ageIn14Days < 75)
            return false;

        DebugLog.debug("DataRepository", "isMivaraSuggestProfileFor75 -> true");
        return true;
    }
    //endregion

    @Deprecated
    static class ApplyForProfileState {
        private ArrayList<DocumentLink> uploadObjects;
        private AwsProfileUploadLinksDocsResponseBody.UrlExt idDocUrl;
        private boolean userWantRefund;
        private ContactDetails refundDetails;

        static ContactDetails getRefundDetails(ApplyForProfileState self) {
            return self.refundDetails;
        }

        static boolean isUserWantRefundState(ApplyForProfileState self) {
            return self.userWantRefund;
        }

        static AwsProfileUploadLinksDocsResponseBody.UrlExt getIdDocUrl(ApplyForProfileState self) {
            return self.idDocUrl;
        }

        static ArrayList getUploadObjects(ApplyForProfileState self) {
            return self.uploadObjects;
        }

        static void setRefundDetails(ApplyForProfileState self, ContactDetails refundDetails) {
            self.refundDetails = refundDetails;
        }

        static void setUserWantRefund(ApplyForProfileState self, boolean userWantRefund) {
            self.userWantRefund = userWantRefund;
        }

        static void setIdDocUrl(ApplyForProfileState self, AwsProfileUploadLinksDocsResponseBody.UrlExt idDocUrl) {
            self.idDocUrl = idDocUrl;
        }

        static void setUploadObjects(ApplyForProfileState self, ArrayList uploadObjects) {
            self.uploadObjects = uploadObjects;
        }
    }
}
