/*
 * ViewModel that hands screens LiveData straight from the SDK's DataRepository: each getter looks
 * the repository up through the SDK singleton and returns the repository's observable for a
 * contract, the selected contract, agencies, reform areas, a predefined contract, coupons,
 * pre-orders or profiles. It keeps no state of its own, so what observers see and when it changes
 * is decided by the repository.
 */
package viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.MultiCoupons;

/** What the screens around a card write show: contracts, agencies, reform areas, coupons and profiles. */
public class CardWriteViewModel extends ViewModel {

    /**
     * Looked up on each call rather than stored in a field, so every getter uses whatever
     * repository the SDK singleton holds at that moment.
     */
    private DataRepository repository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    public LiveData<ContractF> getContract(int contractId) {
        return repository().observeContractById(contractId);
    }

    public LiveData<ContractF> getSelectedContract() {
        return repository().observeSelectedContract();
    }

    public LiveData<AgencyResponseBodyV1> getAgencies() {
        return repository().observeAgencies();
    }

    public LiveData<MivaraReformAreaV1> getReformAreas(int contractId) {
        return repository().observeReformArea(contractId);
    }

    /**
     * The predefined id goes to the repository's observeProfileTopup, the same lookup that backs
     * profile topups.
     */
    public LiveData<PredefinedContractEntity> getPredefinedContract(int predefinedId) {
        return repository().observeProfileTopup(predefinedId);
    }

    /**
     * The owner is passed through to the settings object, whose answer is scoped to that
     * lifecycle.
     */
    public LiveData<Boolean> hasRpCoupons(LifecycleOwner owner) {
        return repository().getMivaraSettings().isRPCouponsAvailable(owner);
    }

    public LiveData<MultiCoupons> getCoupons() {
        return repository().getMivaraSettings().fetchCouponsAndCodeCoupons();
    }

    public LiveData<ArrayList<PreOrderContractV1>> getPreOrderContracts(long nfcTagId) {
        return repository().observePreOrders(nfcTagId);
    }

    /**
     * Profiles are read through the repository's observeTransactions, which yields
     * CustomerProfileEntity rows.
     */
    public LiveData<List<CustomerProfileEntity>> getProfiles() {
        return repository().observeTransactions();
    }
}
