/*
 * Tracks one student profile renewal for the card held by the shared DataRepository: fetched
 * parameters, the profile being extended, up to four document upload slots and the assembled
 * student data. Public methods hand blocking private *Sync methods to background executors and
 * report through LiveData. Network outcomes also go to the DataRepository's refreshing flag (auth
 * problems) and state flag (IOException). A typical order is fetchMivaraParams, then
 * initStudentProfileRequest to build slots, updateUploadObjectNeedsUpload to mark slots whose
 * photo file exists, uploadStudentDocs to send them, and setStudentRenewalData to copy the upload
 * names into the cached student data.
 */
package co.evmetec.sdk.repo;

import retrofit2.Response;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.OpenTransaction;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.network.v1.MivaraParametersV1;
import co.evmetec.sdk.network.v1.StudentDataV1;
import co.evmetec.sdk.network.v1.TopupTokenV1;
import co.evmetec.sdk.network.v1.UniversityV1;
import co.evmetec.sdk.network.v1.UploadLinksV1;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.network.v1.DynamicUrlApi;
import co.evmetec.sdk.network.v1.ApiFactory;
import co.evmetec.sdk.network.v1.requests.CardDumpRequestBody;
import co.evmetec.sdk.network.v1.responses.RavkKavParametersResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.TopupTokenResponseBody;
import co.evmetec.sdk.network.v1.responses.UploadLinksResponseBodyV1;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StudentRenewalDataRepository implements MivaraStudentRepository {
    @NonNull
    private final DataRepository sdkContext;
    /**
     * Held weakly so the repository does not keep the context alive; getContext may then return
     * null, which getStudentWriteDir reports as a storage error.
     */
    private final WeakReference<Context> contextRef;
    private boolean renewalInProgress;
    @NonNull
    private final MutableLiveData<UniversityV1> selectedAcademyData;
    /**
     * One worker thread, so uploadStudentDocs calls run one after another in submission order
     * rather than in parallel.
     */
    private final Executor executor;
    private StudentDataV1 studentData;
    /**
     * Cached topup parameters; once set, fetchMivaraParams returns them without a network call,
     * and their academicSchoolYear is required before upload links can be fetched.
     */
    private MivaraParametersV1 mivaraParameters;
    private HORKProfileDate profileDate;
    /**
     * Fetched at most once per request: initStudentProfileRequest resets it to null so the next
     * upload fetches fresh links.
     */
    private UploadLinksV1 uploadLinks;
    /**
     * Slots carry a retries state: 0 nothing to send or last try failed, 1 waiting, 2 uploading, 3
     * uploaded. Null until initStudentProfileRequest; getUploadObjectForRequest and
     * isNeedUploadStudentDocs iterate it without a null check, so they need that call first.
     */
    private ArrayList<DocumentLink> uploadObjects;

    public StudentRenewalDataRepository(Context context, @NonNull DataRepository dataRepository) {
        sdkContext = dataRepository;
        contextRef = new WeakReference<>(context);
        selectedAcademyData = new MutableLiveData<>();
        renewalInProgress = false;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Replaces the slot list with new objects, so earlier retries states are dropped. The 1004
     * slot is added only when isProfileToExtendForStudent is false: a profile with id 3 or 19
     * gives three slots, any other or a null profile gives four. profileDate must therefore be set
     * before this runs.
     */
    private void initUploadObjects() {
        uploadObjects = new ArrayList<>();
        int i = 3;
        uploadObjects.add(new DocumentLink(1001, "identification.jpg", DrawableIds.btn_upload_id_on, DrawableIds.btn_upload_id, DrawableIds.btn_upload_id_error));
        uploadObjects.add(new DocumentLink(1002, "academic_confirmation.jpg", DrawableIds.btn_academydoc_on, DrawableIds.btn_academydoc, DrawableIds.btn_academydoc_error));
        uploadObjects.add(new DocumentLink(1003, "student_card.jpg", DrawableIds.btn_studentcard_on, DrawableIds.btn_studentcard, DrawableIds.btn_studentcard_error));
        if (isProfileToExtendForStudent()) {
            i = 2;
        }
        if (i == 3) {
            uploadObjects.add(new DocumentLink(1004, "mivara.jpg", DrawableIds.btn_studentcard_on, DrawableIds.btn_studentcard, DrawableIds.btn_studentcard_error));
        }
    }

    private Context getContext() {
        return contextRef.get();
    }

    // Keeps the first three '/'-separated parts of the url (scheme and host).
    private static String getBaseUrl(String url) {
        String[] parts = url.split("/");
        String baseUrl = "";
        for (int i = 0; i < 3; i++) {
            baseUrl = baseUrl + parts[i] + "/";
        }
        return baseUrl;
    }

    /**
     * Blocking call that asks the server for this card's upload links for the current academic
     * year. It returns null when there is no card, when mivaraParameters or its academicSchoolYear
     * is missing, or on any non-zero status; status 1 also sets the refreshing flag and an
     * IOException sets the state flag.
     */
    private UploadLinksV1 fetchUploadLinksSync() {
        DebugLog.info("DataRepository", "getMivaraStudentProfileUploadLinksSync");
        HMivaraCard card = sdkContext.getCard();
        if (card == null) {
            DebugLog.debug("DataRepository", "getMivaraStudentProfileUploadLinksSync:hMivaraCard == null");
            return null;
        }
        Long tagId = card.getTagId();
        // Unboxing throws NullPointerException when the card has no tag id, before any request is
        // made.
        tagId.longValue();
        MivaraParametersV1 mivaraParametersV1 = this.mivaraParameters;
        String academicSchoolYear = mivaraParametersV1 != null ? mivaraParametersV1.academicSchoolYear : null;
        if (academicSchoolYear == null) {
            DebugLog.debug("DataRepository", "getMivaraStudentProfileUploadLinksSync:academicSchoolYear == null");
            return null;
        }
        try {
            Response<UploadLinksResponseBodyV1> response = sdkContext.getApiClient().api.getTopupProfileUploadLinks(tagId, academicSchoolYear).execute();
            if (response.isSuccessful() && response.body() != null && response.body().status != null) {
                // Status 0 with data is the only path that returns links.
                if (response.body().status.code == 0 && response.body().data != null) {
                    return response.body().data.uploadLinks;
                }
                if (response.body().status.code == 1) {
                    sdkContext.observeRefreshing().postValue(Boolean.TRUE);
                }
            }
            return null;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepository", "fetchMivaraStudentProfileUploadLinks", e);
            sdkContext.observeStateFlag().postValue(Boolean.TRUE);
            return null;
        }
    }

    private String getUploadPath(String url) {
        return Uri.parse(url).getPath();
    }

    /**
     * Posts to result only on success or when parameters are already cached; on a 401 it sets the
     * refreshing flag and on other failures it only logs, leaving result without a value, so
     * observers get nothing in those cases.
     */
    private void fetchMivaraParamsSync(MutableLiveData result) {
        MivaraParametersV1 mivaraParametersV1 = this.mivaraParameters;
        if (mivaraParametersV1 != null) {
            result.postValue(mivaraParametersV1);
            return;
        }
        try {
            Response<RavkKavParametersResponseBodyV1> response = sdkContext.getApiClient().api.getTopupParameters().execute();
            // Cleared right after any HTTP response, successful or not; the IOException path sets
            // it back to true.
            sdkContext.observeStateFlag().postValue(Boolean.FALSE);
            if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                MivaraParametersV1 fetchedParameters = response.body().data.topupParameters;
                // Stored even when null, so a later call repeats the request instead of treating
                // null as cached.
                this.mivaraParameters = fetchedParameters;
                if (fetchedParameters != null) {
                    DebugLog.debug("DataRepository", "onRequestSuccess - got mivara parameters: academicSchoolYear = " + this.mivaraParameters.academicSchoolYear + ", expiredDaysToRenew = " + this.mivaraParameters.expiredDaysToRenew + ", alertDaysToRenew = " + this.mivaraParameters.alertDaysToRenew);
                }
                result.postValue(response.body().data.topupParameters);
                return;
            } else if (response.code() == 401) {
                sdkContext.observeRefreshing().postValue(Boolean.TRUE);
                return;
            } else {
                DebugLog.info("DataRepository", "fail fetchMivaraParams");
                return;
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DataRepository", "fetchMivaraParams", e);
            sdkContext.observeStateFlag().postValue(Boolean.TRUE);
            return;
        }
    }

    /**
     * Copies the stored academy profile into a UniversityV1 and posts it; when the DAO returns
     * null nothing is posted and the LiveData keeps its current value.
     */
    private void fetchSelectedAcademySync() {
        co.evmetec.sdk.database.entity.ProfileHolder academy = sdkContext.getDatabase().getProfileDao().getProfiles();
        if (academy != null) {
            UniversityV1 universityV1 = new UniversityV1();
            universityV1.universityId = academy.id;
            universityV1.universityName = academy.name;
            universityV1.address = academy.address;
            selectedAcademyData.postValue(universityV1);
        }
    }

    /**
     * Requests a topup token for the personal id, registers a PendingTopup built from it as the
     * card listener and then closes the open transaction. The outcome is posted as ThreeFlags:
     * (true, true, false) on success, (true, false, false) on an open-transaction failure, (false,
     * false, true) on an auth failure, and the default ThreeFlags for a token error.
     */
    private void topupStudentProfileSync(String personalId, MutableLiveData result) {
        try {
            TopupTokenV1 tokenData = createMivaraTokenSync(personalId);
            String token = tokenData.topupToken;
            if (token != null) {
                PendingTopup pendingTopup = new PendingTopup(token, 8, 0, 0, tokenData.operatorId);
                pendingTopup.transactionCode = tokenData.transactionCode;
                sdkContext.setCardListener(pendingTopup);
                sdkContext.closeOpenTransaction();
                result.postValue(new ThreeFlags(true, true, false));
                return;
            }
            result.postValue(new ThreeFlags());
        } catch (MivaraCreateTokenException e) {
            DebugLog.warnWithThrowable("DataRepository", "topupStudentProfileById", e);
            result.postValue(new ThreeFlags());
        } catch (OpenTransaction.OpenTransactionException e) {
            // The failure code is stored as the contract status before posting, so readers of that
            // status see why the topup stopped.
            sdkContext.setContractStatus(ChargingStatus.FAIL_OPEN_TRANSACTION.getCode(), null);
            DebugLog.warnWithThrowable("DataRepository", "topupStudentProfileById", e);
            result.postValue(new ThreeFlags(true, false, false));
        } catch (AuthException e) {
            DebugLog.warnWithThrowable("DataRepository", "topupStudentProfileById", e);
            sdkContext.observeRefreshing().postValue(Boolean.TRUE);
            result.postValue(new ThreeFlags(false, false, true));
        }
    }

    /**
     * Resolves upload links first; if that throws, or storage or the slot list is missing, a
     * single empty DocumentHolder is posted instead of per-slot results.
     */
    private void uploadStudentDocsSync(MutableLiveData result) {
        try {
            updateUploadPathsSync();
            String studentWriteDir = getStudentWriteDir();
            ArrayList<DocumentLink> arrayList = this.uploadObjects;
            if (arrayList != null) {
                for (DocumentLink next : arrayList) {
                    // Only slots marked by updateUploadObjectNeedsUpload are sent. The state goes
                    // from 1 to 2 while uploading, then to 3 on success or 0 on failure, and one
                    // DocumentHolder is posted per attempted slot.
                    if (next.retries == 1) {
                        next.retries = 2;
                        boolean uploaded = uploadDocumentSync(next.getUrl(), next.mimeType, studentWriteDir);
                        DocumentHolder documentHolder = new DocumentHolder();
                        if (uploaded) {
                            next.retries = 3;
                        } else {
                            next.retries = 0;
                        }
                        documentHolder.uploaded = uploaded;
                        documentHolder.link = next;
                        result.postValue(documentHolder);
                    }
                }
                return;
            }
            throw new Exception("uploadObjects == null");
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
            result.postValue(new DocumentHolder());
        }
    }

    /**
     * Fills each slot's link by slot id from the fetched links: 1001 gets idDoc, 1002 academicDoc,
     * 1003 studentCard, 1004 mivaraDoc; other ids are left unchanged. Throws when links cannot be
     * fetched or slots are missing, which uploadStudentDocsSync catches.
     */
    private void updateUploadPathsSync() throws Exception {
        DebugLog.debug("DataRepository", "updateUploadObjectsUploadPathSync");
        if (uploadLinks == null) {
            uploadLinks = fetchUploadLinksSync();
        }
        if (uploadLinks == null) {
            throw new Exception("fail updateUploadObjectsUploadPathSync uploadLinks == null");
        } else if (uploadObjects != null) {
            for (DocumentLink next : uploadObjects) {
                switch (next.id) {
                    case 1001:
                        next.setLocalUrl(uploadLinks.idDoc);
                        break;
                    case 1002:
                        next.setLocalUrl(uploadLinks.academicDoc);
                        break;
                    case 1003:
                        next.setLocalUrl(uploadLinks.studentCard);
                        break;
                    case 1004:
                        next.setLocalUrl(uploadLinks.mivaraDoc);
                        break;
                }
            }
        } else {
            throw new Exception("fail updateUploadObjectsUploadPathSync uploadObjects == null");
        }
    }

    /**
     * Builds an API on the link's base url and posts the local file, as image/jpeg, to the link's
     * path with its query parameters; returns whether the server answered with success.
     */
    private boolean uploadDocumentSync(String uploadUrl, String fileName, String directory) {
        DynamicUrlApi api = ApiFactory.createApi(getBaseUrl(uploadUrl));
        File file = new File(directory + fileName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        Uri uri = Uri.parse(uploadUrl);
        // A link without a query fails here, before any request is sent.
        if (uri.getEncodedQuery() == null) {
            DebugLog.error("DataRepository", "uploadStudentDocumentToAws:encodedQuery == null");
            return false;
        }
        HashMap<String, String> queryParams = new HashMap<>();
        // Each "k=v" pair becomes a map entry with the value still encoded, e.g. "a=1&b=x%2F"
        // gives a=1 and b=x%2F. A pair with no "=" makes substring throw
        // StringIndexOutOfBoundsException, which reaches the catch in uploadStudentDocsSync.
        for (String param : uri.getEncodedQuery().split("&")) {
            int indexOf = param.indexOf("=");
            queryParams.put(param.substring(0, indexOf), param.substring(indexOf + 1));
        }
        try {
            Response response = api.postToUrl(getUploadPath(uploadUrl), queryParams, requestBody).execute();
            DebugLog.debug("DataRepository", "uploadStudentDocumentToAwsSync:storageFileName:" + fileName + ":isSuccessful:" + response.isSuccessful());
            if (response.isSuccessful()) {
                return true;
            }
            // The local file is deleted on failure, so updateUploadObjectNeedsUpload will not mark
            // this slot again until a new photo is saved under the same name.
            DebugLog.debug("DataRepository", "deleted " + fileName + " file: " + file.delete());
            return false;
        } catch (IOException unused) {
            DebugLog.debug("DataRepository", "deleted " + fileName + " file: " + file.delete());
            // An IOException also sets the shared state flag.
            sdkContext.observeStateFlag().postValue(Boolean.TRUE);
            return false;
        }
    }

    private String trimToJpgName(String url) {
        if (url == null) {
            return "";
        }
        String[] split = url.split(".jpg");
        if (split.length > 1) {
            return split[0] + ".jpg";
        }
        return "";
    }

    /**
     * Sends the card description, card dump and personal id and maps the reply to a token or an
     * exception. HTTP 401 and status 1 become AuthException; other HTTP failures, status 0 without
     * a token, status 2 (with badParams) and any other status become MivaraCreateTokenException,
     * and an IOException is wrapped in one. A returned value always has a non-null topupToken.
     */
    private TopupTokenV1 createMivaraTokenSync(String personalId) throws MivaraCreateTokenException, AuthException {
        DebugLog.info("DataRepository", "createMivaraStudentByIdNumberTokenSync");
        try {
            CardDumpRequestBody cardDumpRequestBody = new CardDumpRequestBody();
            cardDumpRequestBody.cardDescription = sdkContext.getCardDesc();
            cardDumpRequestBody.cardDump = sdkContext.getCardDump();
            cardDumpRequestBody.personalId = personalId;
            Response<TopupTokenResponseBody> response = sdkContext.getApiClient().api.autoApprovedTopup(cardDumpRequestBody).execute();
            if (!response.isSuccessful() || response.body() == null) {
                if (response.code() != 401) {
                    throw new MivaraCreateTokenException("http response code:" + response.code());
                }
                throw new AuthException();
            } else if (response.body().status.code == 0) {
                if (response.body().data.topupToken != null) {
                    return response.body().data;
                }
                throw new MivaraCreateTokenException("topupToken == null");
            } else if (response.body().status.code == 1) {
                throw new AuthException();
            } else if (response.body().status.code != 2) {
                // Statuses other than 0, 1 and 2 are also written to the crash log with the server
                // message.
                String format = String.format("createMivaraStudentByIdNumberTokenSync:mivaRaKeyResponse:%s", new Object[]{response.body().status.message});
                HOCrashManager.getInstance().log(0, "DataRepository", format);
                DebugLog.error("DataRepository", format);
                throw new MivaraCreateTokenException();
            } else {
                throw new MivaraCreateTokenException(response.body().badParams);
            }
        } catch (IOException e) {
            throw new MivaraCreateTokenException(e);
        }
    }

    /**
     * Key for the cached student data, e.g. tag id 1234 gives "cacheStudentData1234"; null when
     * there is no card.
     */
    public String getCacheId() {
        HMivaraCard card = sdkContext.getCard();
        if (card == null) {
            DebugLog.warn("DataRepository", "getCacheId:hMivaraCard == null");
            return null;
        }
        return "cacheStudentData" + card.getTagId();
    }

    @Override
    public DocumentLink findUploadObject(@NonNull String fileName) {
        ArrayList<DocumentLink> arrayList = this.uploadObjects;
        if (arrayList == null) {
            return null;
        }
        Iterator<DocumentLink> it = arrayList.iterator();
        while (it.hasNext()) {
            DocumentLink next = it.next();
            if (next.mimeType.equals(fileName)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public ArrayList<DocumentLink> getUploadObjects() {
        DebugLog.info("DataRepository", "getUploadObjects");
        return this.uploadObjects;
    }

    @Override
    public void updateUploadObjectNeedsUpload() {
        DebugLog.info("DataRepository", "uploadObjectUpdateNeedsUpload");
        if (this.uploadObjects == null) {
            DebugLog.warn("DataRepository", "uploadObjectUpdateNeedsUpload:uploadObjects == null");
            return;
        }
        try {
            String studentWriteDir = getStudentWriteDir();
            Iterator<DocumentLink> it = this.uploadObjects.iterator();
            while (it.hasNext()) {
                DocumentLink next = it.next();
                File file = new File(studentWriteDir + next.mimeType);
                if (next.retries == 0 && file.exists()) {
                    next.retries = 1;
                }
            }
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
            HOCrashManager.getInstance().logException(e);
        }
    }

    @Override
    @NonNull
    public DocumentLink getUploadObjectForRequest(int i) {
        DebugLog.info("DataRepository", "getUploadObjectForRequest");
        for (DocumentLink next : this.uploadObjects) {
            if (next.id == i) {
                return next;
            }
        }
        throw new RuntimeException("no object for requestType:" + i);
    }

    @Override
    public LiveData<ThreeFlags> topupStudentProfileById(@NonNull final String personalId) {
        DebugLog.info("DataRepository", "topupStudentProfileById");
        final MutableLiveData<ThreeFlags> result = new MutableLiveData<>();
        HMivaraCard card = sdkContext.getCard();
        // Without a card or tag id no request is made and the default ThreeFlags is posted
        // straight away.
        if (card == null || card.getTagId() == null) {
            result.postValue(new ThreeFlags());
        } else {
            sdkContext.getSdkConfig().getNetworkIO().execute(new Runnable() {
                @Override
                public void run() {
                    topupStudentProfileSync(personalId, result);
                }
            });
        }
        return result;
    }

    @Override
    public void deleteSavedDocsForStudent() {
        DebugLog.info("DataRepository", "deletedSavedDocsForStudent");
        try {
            String studentWriteDir = getStudentWriteDir();
            ArrayList<DocumentLink> arrayList = this.uploadObjects;
            if (arrayList != null) {
                Iterator<DocumentLink> it = arrayList.iterator();
                while (it.hasNext()) {
                    DocumentLink next = it.next();
                    File file = new File(studentWriteDir + next.mimeType);
                    boolean exists = file.exists();
                    DebugLog.debug("DataRepository", "deletedSavedDocsForStudent:" + next.mimeType + ":exists:" + exists);
                    if (exists) {
                        boolean delete = file.delete();
                        DebugLog.debug("DataRepository", "deletedSavedDocsForStudent:" + next.mimeType + ":deleted:" + delete);
                    }
                }
            }
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
            HOCrashManager.getInstance().logException(e);
        }
    }

    @Override
    @Deprecated
    public LiveData<DocumentHolder> uploadStudentDocs() {
        DebugLog.info("DataRepository", "uploadStudentDocs");
        HOCrashManager.getInstance().log(0, "DataRepository", "uploadStudentDocs");
        final MutableLiveData<DocumentHolder> result = new MutableLiveData<>();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadStudentDocsSync(result);
            }
        });
        return result;
    }

    @Override
    public LiveData<MivaraParametersV1> fetchMivaraParams(boolean flag) {
        final MutableLiveData<MivaraParametersV1> result = new MutableLiveData<>();
        sdkContext.getSdkConfig().getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {
                fetchMivaraParamsSync(result);
            }
        });
        return result;
    }

    @Override
    public boolean isNeedUploadStudentDocs() {
        boolean needsUpload;
        DebugLog.info("DataRepository", "isNeedUploadStudentDocs");
        Iterator<DocumentLink> it = this.uploadObjects.iterator();
        while (true) {
            if (!it.hasNext()) {
                needsUpload = false;
                break;
            } else if (it.next().retries == 1) {
                needsUpload = true;
                break;
            }
        }
        DebugLog.debug("DataRepository", "isNeedUploadStudentDocs:" + needsUpload);
        return needsUpload;
    }

    @Override
    public void clearStudentRenewalData() {
        DebugLog.info("DataRepository", "clearStudentRenewalData");
        HOCrashManager.getInstance().log(0, "DataRepository", "clearStudentRenewalData");
        this.studentData = null;
        this.selectedAcademyData.setValue(null);
    }

    @Override
    public String getStudentWriteDir() throws StudentRenewalStorageException {
        DebugLog.info("DataRepository", "getStudentWriteDir");
        if (sdkContext.getCard() == null) {
            throw new StudentRenewalStorageException("Mivara card missing");
        }
        long tagId = sdkContext.getCard().getTagId();
        if (getContext() != null) {
            String dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Evmetec-rk" + tagId + "/";
            new File(dir).mkdirs();
            DebugLog.debug("DataRepository", "getStudentWriteDir:" + dir);
            return dir;
        }
        throw new StudentRenewalStorageException("context == null");
    }

    @Override
    public boolean isProfileToExtendForStudent() {
        DebugLog.info("DataRepository", "isProfileToExtendForStudentIsStudent");
        HORKProfileDate profile = this.profileDate;
        return profile != null && (profile.id == 3 || profile.id == 19);
    }

    @Override
    public LiveData<MivaraParametersV1> fetchMivaraParamsAsync() {
        DebugLog.info("DataRepository", "fetchMivaraParams");
        return fetchMivaraParams(false);
    }

    @Override
    public void postAcademy(UniversityV1 universityV1) {
        DebugLog.info("DataRepository", "postAcademy");
        selectedAcademyData.postValue(universityV1);
    }

    @Override
    public boolean hasSavedDocsForStudent() {
        DebugLog.info("DataRepository", "hasSavedDocsForStudent");
        boolean hasDocs = false;
        try {
            String studentWriteDir = getStudentWriteDir();
            ArrayList<DocumentLink> arrayList = this.uploadObjects;
            if (arrayList != null) {
                Iterator<DocumentLink> it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (new File(studentWriteDir + it.next().mimeType).exists()) {
                        DebugLog.info("DataRepository", "hasPerviousData:true");
                        hasDocs = true;
                        break;
                    }
                }
            }
            DebugLog.info("DataRepository", "hasSavedDocsForStudent:" + hasDocs);
            return hasDocs;
        } catch (StudentRenewalStorageException e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
            HOCrashManager.getInstance().logException(e);
            return false;
        }
    }

    @Override
    @Deprecated
    public void initStudentProfileRequest(HORKProfileDate profile) {
        DebugLog.info("DataRepository", "initStudentProfileRequestProcess");
        this.profileDate = profile;
        this.uploadLinks = null;
        initUploadObjects();
    }

    @Override
    public boolean isInStudentRenewalProcess() {
        DebugLog.info("DataRepository", "isInStudentRenewalProcess");
        boolean result = true;
        if (this.studentData == null && !this.renewalInProgress) {
            result = false;
        }
        DebugLog.debug("DataRepository", "isInStudentRenewalProcess:result:" + result);
        return result;
    }

    @Override
    public StudentDataV1 getStudentRenewalData() {
        DebugLog.info("DataRepository", "getStudentRenewalData");
        return this.studentData;
    }

    @Override
    public void setStudentRenewalData(@NonNull StudentDataV1 studentDataV1) {
        HOCrashManager.getInstance().log(0, "DataRepository", "setStudentRenewalData");
        DebugLog.info("DataRepository", "setStudentRenewalData");
        MivaraParametersV1 mivaraParametersV1 = this.mivaraParameters;
        if (mivaraParametersV1 != null) {
            studentDataV1.academicSchoolYear = mivaraParametersV1.academicSchoolYear;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        HORKProfileDate profile = this.profileDate;
        if (profile != null) {
            studentDataV1.profileIdToExtendId = profile.id;
            // Formatted as eight digits, year then month then day, with no separators.
            studentDataV1.profileIdToExtendDate = simpleDateFormat.format(profile.date);
        }
        ArrayList<DocumentLink> arrayList = this.uploadObjects;
        if (arrayList == null) {
            DebugLog.debug("DataRepository", "setStudentRenewalData fail uploadObjects == null");
            return;
        }
        for (DocumentLink next : arrayList) {
            switch (next.id) {
                case 1001:
                    // Each document name is the slot's link cut to its ".jpg" name by
                    // trimToJpgName; a slot without a usable link gives "".
                    studentDataV1.idDocName = trimToJpgName(next.getUrl());
                    break;
                case 1002:
                    studentDataV1.academicDocName = trimToJpgName(next.getUrl());
                    break;
                case 1003:
                    studentDataV1.studentDocName = trimToJpgName(next.getUrl());
                    break;
                case 1004:
                    studentDataV1.mivaRaDocName = trimToJpgName(next.getUrl());
                    break;
            }
        }
        studentDataV1.writeContractAndProfile = !isProfileToExtendForStudent();
        try {
            if (getCacheId() != null) {
                // A failed cache write is only logged; the data is still kept in memory below.
                cache.CacheManager.get(getContext(), new Gson()).save(getCacheId(), new Date(), studentDataV1);
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowableOnly("DataRepository", e);
        }
        this.studentData = studentDataV1;
        DebugLog.debug("DataRepository", "setStudentRenewalData:done:studentData" + studentDataV1.toString());
    }

    @Override
    public LiveData<UniversityV1> fetchSelectedAcademy() {
        DebugLog.info("DataRepository", "fetchSelectedAcademy");
        if (selectedAcademyData.getValue() == null) {
            sdkContext.getSdkConfig().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    fetchSelectedAcademySync();
                }
            });
        }
        return selectedAcademyData;
    }
}
