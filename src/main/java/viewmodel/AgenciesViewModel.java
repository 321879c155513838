package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;

/** The transport operators (agencies), from the cache or the backend. */
public class AgenciesViewModel extends ViewModel {

    public LiveData<AgencyResponseBodyV1> getAgencies() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeAgencies();
    }
}
