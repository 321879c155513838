package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import com.google.gson.Gson;

import app.profile.ProfileSdk;
import co.evmetec.profilelibrary.network.EvmeTecCardDesc;
import co.evmetec.profilelibrary.network.PLMivaraStatus;
import co.evmetec.profilelibrary.ui.main.ProfileActivity;

import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.HOMakePayment;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HORKSDKEvmeTecInterface;
import co.evmetec.sdk.MakePaymentConfirm;
import co.evmetec.sdk.MakePaymentException;
import co.evmetec.sdk.RKSDKInAppMessage;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.repo.AppPaymentMethodRepo;
import co.evmetec.sdk.repo.ChargingStatusRepo;
import co.evmetec.sdk.repo.HOReportError;

/**
 * The example host: an app's screen that starts the SDK with its StartParams and opens the SDK's start screen
 * (the card scan screen in the bottom tabs). It hands what the SDK tells it on to the log; it has no payment
 * means of its own and no coupons. Its profile library is co.evmetec.profilelibrary: startProfileLibrary sets it up
 * with the card's status and description that the SDK hands over and gives back its ProfileActivity.
 */
public class ExampleHost extends AppCompatActivity implements HORKSDKEvmeTecInterface {
    /**
     * The same tag as ExampleBnbActivity, so both screens log under one filter.
     */
    private static final String TAG = "ExampleHost";
    /** the payment methods the host's user has saved (none unless a test gives some) */
    public static AppPaymentMethodsInfoResponse paymentMethods;
    /** what the SDK reported of each charge (mivaraChargeResult), in order */
    public static final ArrayList<ChargingStatusRepo> chargeResults = new ArrayList<>();
    /** what the SDK last asked the host to pay */
    public static HOMakePayment lastPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HOMivaRaSdk.StartParams params = new HOMivaRaSdk.StartParams();
        params.customerId = "1001";
        params.clientKey = "example-client";
        params.papiToken = "example-papi-token";
        params.isEnableSSLPinning = false;
        params.enableMivaraNewRefund = true;   // cancelling a contract refunds it and writes the card (NFC)
        params.enableProfileRequest = true;
        // The SDK is started with this host as its interface before its start screen's intent is
        // asked for.
        HOMivaRaSdk.getInstance().start(getApplication(), params, this);
        // ExampleSession builds the scan screen from the intent this call starts
        // (getNextStartedActivity), so it must be started here in onCreate.
        startActivity(HOMivaRaSdk.getInstance().createRKWithGarreLorIntent(this));
    }

    @Override
    public void configurationChanged() {
        Log.i(TAG, "configurationChanged");
    }

    @Override
    public void loginResponse(boolean success) {
        Log.i(TAG, "loginResponse " + success);
    }

    @Override
    public void goToHomeScreen() {
        // Finishes the host, which is the app's home here.
        finish();
    }

    @Override
    public void orderCompleted(Activity activity, int orderStatus) {
        Log.i(TAG, "orderCompleted " + orderStatus);
    }

    @Override
    public void orderCompleted(String gUid, String hoError, Double paidTotalDouble, String paymentUid, Boolean payOnDelivery,
                               String payPal, Integer orderId, Activity activity) {
        Log.i(TAG, "orderCompleted " + orderId + " " + hoError);
    }

    @Override
    public void reportEventToHostApp(@NonNull HOAnalyticEvent event) {
        Log.i(TAG, "event " + event.getEventName() + " " + event.getEventDataText());
    }

    @Override
    public void sendInAppMessage(@NonNull RKSDKInAppMessage message) {
        Log.i(TAG, "inAppMessage " + message.getAppName() + " " + message.getEventName());
    }

    @Override
    public void sendEnterScreen(@NonNull String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    @Override
    public void makePayment(@NonNull AppCompatActivity activity, @NonNull HOMakePayment paymentInformation,
                            MakePaymentConfirm confirmPayment) {
        // confirmPayment is never called, so the payment is left without an answer.
        Log.i(TAG, "makePayment: the example host cannot pay");
    }

    @Override
    public AppPaymentMethodRepo syncFetchAppPaymentMethod() {
        // Null: the host has no payment method of its own.
        return null;
    }

    @Override
    public void reportErrorToHostApp(@NonNull HOReportError error) {
        Log.w(TAG, "error " + error.getMessage());
    }

    @Override
    public LiveData<Boolean> isRPCouponsAvailable(LifecycleOwner lifecycleOwner) {
        // Holds false from the start: the host has no coupons.
        return new MutableLiveData<>(false);
    }

    @Override
    public LiveData<Boolean> isSuggestSpecialOffer(FragmentActivity lifecycleOwner, int groupUID, ArrayList<Integer> arrayList) {
        // Always false, whatever group and list are asked about.
        return new MutableLiveData<>(false);
    }

    @Override
    public void mivaraChargeResult(@NonNull ChargingStatusRepo chargingStatus) {
        Log.i(TAG, "chargeResult " + chargingStatus);
        // The list is static and nothing here clears it, so in one JVM it also holds the results
        // of earlier sessions.
        chargeResults.add(chargingStatus);
    }

    @Override
    public Intent startProfileLibrary(String token, @NonNull String evmeTecToken, Integer applicationId, String deviceId,
                                      String pushToken) {
        // This overload opens no profile screen.
        return null;
    }

    @Override
    public Intent startProfileLibrary(String token, @NonNull String evmeTecToken, String applicationId, String pushToken) {
        // token: the card's status, evmeTecToken: the card's description (JSON); the last two: title and subtitle
        Gson gson = new Gson();
        // A null status string gives a null status rather than a parse.
        ProfileSdk.INSTANCE.setMivaraStatus(token == null ? null : gson.fromJson(token, PLMivaraStatus.class));
        ProfileSdk.INSTANCE.setCardDesc(gson.fromJson(evmeTecToken, EvmeTecCardDesc.class));
        // Null when the property is unset.
        ProfileSdk.INSTANCE.setServerUrl(System.getProperty("mivara.baseUrl"));
        ProfileSdk.INSTANCE.setClientId("example-client");
        ProfileSdk.INSTANCE.setPapiToken("example-papi-token");
        ProfileSdk.INSTANCE.setOfflineMode(true);   // documents are taken with the library's own camera screen
        ProfileSdk.INSTANCE.setupRepo(this);
        return new Intent(this, ProfileActivity.class);
    }

    @Override
    public Intent createAddPMIntent(@NonNull Context context) {
        return null;
    }

    @Override
    public String purchaseMivaraStart3dsSync(HOMakePayment makePayment) throws MakePaymentException {
        // Always throws, so every 3DS purchase fails.
        throw new MakePaymentException("the example host cannot pay");
    }

    @Override
    public boolean syncCheckStudentRenewal(int linkID, long appUserID) {
        return false;
    }

    @Override
    public AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double amount, long appUserId) {
        // Null unless a test has set paymentMethods.
        return paymentMethods;
    }

    @Override
    public void syncMakePayment(@NonNull HOMakePayment paymentInformation) throws MakePaymentException {
        // Kept before the check, so a test sees the request even when the payment fails.
        lastPayment = paymentInformation;
        if (paymentMethods == null) {   // the backend charges the user's saved card; without one there is none
            throw new MakePaymentException("the example host cannot pay");
        }
    }
}
