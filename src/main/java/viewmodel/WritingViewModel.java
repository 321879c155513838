package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.database.entity.ContractF;

/** The contract that the pending topup writes to the card. */
public class WritingViewModel extends ViewModel {

    public LiveData<ContractF> getContract() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeSelectedContract();
    }
}
