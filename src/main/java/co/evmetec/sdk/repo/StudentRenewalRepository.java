/*
 * Declares a student renewal repository: looking up upload slots and whether uploads are pending,
 * giving the local write directory, setting a profile id and contact listener, and exposing
 * LiveData streams for the student profile, upload status, renewal status and refund check.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

public interface StudentRenewalRepository {
    DocumentLink findUploadObject(@NonNull String str);

    ArrayList<DocumentLink> getUploadObjects();

    void updateUploadObjectNeedsUpload();

    @NonNull
    DocumentLink getUploadObjectForRequest(int i);

    @Deprecated
    LiveData<CheckRefundForProfilePersonalizationRepoResponse> getCheckRefundStatus();

    void setListener(ContactDetails contactDetails);

    void setProfileId(Integer num);

    boolean isUploadPending();

    String getStudentWriteDir() throws StudentRenewalStorageException;

    LiveData<ResultHolder> getStudentProfile();

    LiveData<DocumentHolder> getUploadStatus();

    LiveData<ResultInfo> getRenewalStatus();

    @Deprecated
    void setRenewalFlag(boolean z);

    boolean isInRenewalProcess();

    @Deprecated
    boolean hasSavedDocs();
}
