/*
 * Declares the student repository operations: topping up a student profile by number; tracking
 * document upload objects by id or uuid, and whether they need uploading; reading and clearing
 * renewal data; posting the chosen academy; and loading parameters. Asynchronous results come back
 * as LiveData. Several renewal-data and academy members are deprecated. getStudentWriteDir can
 * throw StudentRenewalStorageException.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.network.v1.MivaraParametersV1;
import co.evmetec.sdk.network.v1.StudentDataV1;

import java.util.ArrayList;

public interface MivaraStudentRepository {
    LiveData<ThreeFlags> topupStudentProfileById(@NonNull String mivaraNumber);

    @NonNull
    DocumentLink getUploadObjectForRequest(int documentId);

    ArrayList<DocumentLink> getUploadObjects();

    String getStudentWriteDir() throws StudentRenewalStorageException;

    boolean isProfileToExtendForStudent();

    void updateUploadObjectNeedsUpload();

    DocumentLink findUploadObject(@NonNull String uuid);

    @Deprecated
    StudentDataV1 getStudentRenewalData();

    @Deprecated
    void setStudentRenewalData(@NonNull StudentDataV1 studentData);

    void postAcademy(co.evmetec.sdk.network.v1.UniversityV1 university);

    boolean hasSavedDocsForStudent();

    boolean isNeedUploadStudentDocs();

    @Deprecated
    void initStudentProfileRequest(HORKProfileDate profileDate);

    @Deprecated
    boolean isInStudentRenewalProcess();

    @Deprecated
    LiveData<co.evmetec.sdk.network.v1.UniversityV1> fetchSelectedAcademy();

    @Deprecated
    void deleteSavedDocsForStudent();

    void clearStudentRenewalData();

    LiveData<MivaraParametersV1> fetchMivaraParams(boolean update);

    LiveData<MivaraParametersV1> fetchMivaraParamsAsync();

    LiveData<DocumentHolder> uploadStudentDocs();
}
