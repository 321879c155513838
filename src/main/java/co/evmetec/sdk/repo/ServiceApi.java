/*
 * The contract for a service layer that exposes profile and service-point data and runs purchase
 * and prepaid operations. Most results are returned as LiveData to be observed rather than as
 * direct values.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.network.v1.models.ServicePoint;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import model.ContractTitleData;

public interface ServiceApi {
    String getMivaraNumber();

    servicepoints.ServicePointsResponseBody.Body getServiceData();

    ArrayList<HORKProfileDate> getProfileDates();

    Integer getProfileId();

    /**
     * Returned as mutable LiveData, so holders of the object can also post new values; it is never
     * null.
     */
    @NonNull
    androidx.lifecycle.MutableLiveData<Boolean> hasServicePoints();

    void setProfileId(int selected);

    /**
     * The request must be non-null, and the returned LiveData is never null; the profile result is
     * delivered through it.
     */
    @NonNull
    LiveData<ProfileInfo> buyMivara(@NonNull PurchaseMivaraWithDate request);

    LiveData<PaymentInfo> addPrepaidMivara(String transactionId);

    LiveData<Boolean> checkMivaraStatus(String cnn);

    LiveData<ContractTitleData> getPrepaidMivaraLiveData();
    LiveData<List<ContractTitleData>> getPrepaidRavkavs();

    void setPrepaidMivara(ContractTitleData data);

    void setUserProfile(@NotNull ServicePoint place);
}
