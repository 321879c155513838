/*
 * ViewModel exposing two LiveData from the SDK repository's wallet provider: the list of prepaid
 * cards and the one chosen for the pre-order. Both are looked up through the SDK singleton on each
 * call, and no state is held here.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import model.ContractTitleData;

/** The user's prepaid MivaRa cards and the one chosen for the pre-order. */
public class ContractTypesViewModel extends ViewModel {

    public LiveData<List<ContractTitleData>> getMivaRaList() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getWalletProvider().getPrepaidRavkavs();
    }

    public LiveData<ContractTitleData> getMivaRa() {
        return HOMivaRaSdkInternal.getInstance().getRepository().getWalletProvider().getPrepaidMivaraLiveData();
    }
}
