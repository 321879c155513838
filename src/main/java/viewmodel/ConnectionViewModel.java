package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import co.evmetec.sdk.HOMivaRaSdkInternal;

/** Whether the backend refused the credentials (the user should sign in again) or could not be reached. */
public class ConnectionViewModel extends ViewModel {

    public LiveData<Boolean> getShouldLogin() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeRefreshing();
    }

    public LiveData<Boolean> getConnectionFailed() {
        return HOMivaRaSdkInternal.getInstance().getRepository().observeStateFlag();
    }
}
