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

    settings.SettingsManager.State getSettingsState();

    ArrayList<HORKProfileDate> getProfileDates();

    Integer getOperatorId();

    @NonNull
    androidx.lifecycle.MutableLiveData<Boolean> observeLoading();

    void setSelectedIndex(int selected);

    @NonNull
    LiveData<ProfileInfo> observeCharge(@NonNull PurchaseMivaraWithDate request);

    LiveData<PaymentInfo> observePayment(String transactionId);

    LiveData<Boolean> observeValidation(String cnn);

    LiveData<ContractTitleData> observeContractTitle();
    LiveData<List<ContractTitleData>> observeContractTitles();

    void setContractTitle(ContractTitleData data);

    void selectServicePoint(@NotNull ServicePoint place);
}
