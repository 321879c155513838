package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.network.v1.MivaraParametersV1;
import co.evmetec.sdk.network.v1.StudentDataV1;

import java.util.ArrayList;

public interface MivaraStudentRepository {
    LiveData<ThreeFlags> observeFlags(@NonNull String mivaraNumber);

    @NonNull
    DocumentLink getDocumentLink(int documentId);

    ArrayList<DocumentLink> getDocumentLinks();

    String getStudentRenewalToken() throws StudentRenewalStorageException;

    boolean isStudentRenewalReady();

    void resetRenewal();

    DocumentLink findDocumentLink(@NonNull String uuid);

    @Deprecated
    StudentDataV1 getStudentData();

    @Deprecated
    void setStudentData(@NonNull StudentDataV1 studentData);

    void setUniversity(co.evmetec.sdk.network.v1.UniversityV1 university);

    boolean isUniversitySet();

    boolean isRenewalDataAvailable();

    @Deprecated
    void setProfileDate(HORKProfileDate profileDate);

    @Deprecated
    boolean hasProfileDate();

    @Deprecated
    LiveData<co.evmetec.sdk.network.v1.UniversityV1> observeUniversity();

    @Deprecated
    void clearLegacyData();

    void clearDocuments();

    LiveData<MivaraParametersV1> observeMivaraParameters(boolean update);

    LiveData<MivaraParametersV1> observeParameters();

    LiveData<DocumentHolder> observeDocumentHolder();
}
