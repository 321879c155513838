package co.evmetec.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.repo.AppPaymentMethodRepo;
import co.evmetec.sdk.repo.ChargingStatusRepo;
import co.evmetec.sdk.repo.HOReportError;

import java.util.ArrayList;

/**
 * the interface is responsible for the communication between the host app and the library
 */
@Keep
public interface HORKSDKEvmeTecInterface {

    /**
     * The function is being called when the configuration is being changed
     */
    void configurationChanged();

    /**
     * The function is being called when the a login response is recieved
     *
     * @param success - indicates if the request was sent or not
     */
    void loginResponse(boolean success);

    /**
     * The function that is being called when the exchange code is expired
     */
    void goToHomeScreen();


    /**
     * The function is being called when the fragment is being closed
     *
     * @param orderStatus - indicates if the fragment was being opened or closed and on how was it end
     */
    void orderCompleted(Activity activity, int orderStatus);

    /**
     * An overload of orderCompleted that carries the order details as separate values. The amount,
     * pay-on-delivery flag and order id are boxed types, so they can be null, and an
     * implementation that unboxes them without a null check throws NullPointerException.
     */
    void orderCompleted(String gUid, String hoError, Double paidTotalDouble, String paymentUid, Boolean payOnDelivery, String payPal, Integer orderId, Activity activity);

    /**
     * The function is sending and analytics event to the host app
     *
     * @param event - the event to send
     */
    void reportEventToHostApp(@NonNull HOAnalyticEvent event);

    /**
     * The function is being called in oder to turn in app messages on and off
     *
     * @param message the in app message holding the changes
     * @see RKSDKInAppMessage
     * @see RKSDKInAppMessage.TagToUpdate for fields to handle
     */
    void sendInAppMessage(@NonNull RKSDKInAppMessage message);

    /**
     * The function is being called in oder to track enter of screens
     *
     * @param screenName the name of the screen to send
     */
    void sendEnterScreen(@NonNull String screenName);

    /**
     * The function is being called in oder to make payments with hop on SDK
     *
     * @param paymentInformation the payment information is hop on payment object holding all required information for the payment
     * @param confirmPayment  in order to make payment you need to return the confirmation when the confirmPayment action is receive via callback confirmPayment
     */
    @Deprecated
    void makePayment(@NonNull AppCompatActivity activity,
                     @NonNull HOMakePayment paymentInformation,
                     MakePaymentConfirm confirmPayment);

    /**
     * The function is being used to fetch the mivara app payment methods
     *
     * @return the api object holding the fetch request
     */
    AppPaymentMethodRepo syncFetchAppPaymentMethod() throws FetchAppPaymentException;


    /**
     * The function is being used to report errors to the host app
     *
     * @param error the error to send
     */
    void reportErrorToHostApp(@NonNull HOReportError error);


    /**
     * The function return a Observable object which holding information about coupons information for student
     *
     * @param lifecycleOwner the lifecycle owner
     * @return observable with true if user should display coupons
     */
    LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner lifecycleOwner);


    /**
     * Takes a FragmentActivity, which is a LifecycleOwner, so observers bound to the returned
     * LiveData are removed when that activity is destroyed. Before a value is posted,
     * LiveData.getValue() returns null.
     */
    LiveData<Boolean> isSuggestSpecialOffer(androidx.fragment.app.FragmentActivity lifecycleOwner, int groupUID, ArrayList<Integer> arrayList);

    /**
     * The function is being called when the charging status response won't be null
     *
     * @param chargingStatus the charging status to load
     * @see ChargingStatusRepo
     */
    void mivaraChargeResult(@NonNull ChargingStatusRepo chargingStatus);

    /**
     * The function return an intent which opens the payment method profile screen within the profile library
     *
     * @param token           - jwt token
     * @param evmeTecToken      - hop on user token
     */
    Intent startProfileLibrary(String token, @NonNull String evmeTecToken, Integer applicationId, String deviceId, String pushToken);

    /**
     * An overload with a String applicationId and no deviceId. Because the two overloads take
     * different numbers of arguments, a null applicationId still resolves to exactly one of them.
     */
    Intent startProfileLibrary(String token, @NonNull String evmeTecToken, String applicationId, String pushToken);

    /**
     * Returns an Intent for the caller to start. The Context is required and must be non-null.
     */
    Intent createAddPMIntent(@NonNull Context context);

    /**
     * The function is being called from profile library when PM pays for ride
     *
     * @return payPalData the payment data
     */
    String purchaseMivaraStart3dsSync(HOMakePayment makePayment) throws MakePaymentException;

    /**
     * Sync call to the backend to check if the student renewal request was successful
     *
     * @param linkID    the linkID of the student
     * @param appUserID the appUserID of the student
     * @return true if the student renewal request was successful
     */
    @Deprecated
    boolean syncCheckStudentRenewal(int linkID, long appUserID) throws CheckStudentRenewalException;

    /**
     * Unlike the other sync calls, this one declares no checked exception. Failures therefore
     * reach the caller only as unchecked exceptions or through the returned response.
     */
    AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double amount, long appUserId);

    /**
     * Takes no activity and no confirmation callback, unlike makePayment. A normal return is the
     * only sign of success, and failure is reported through MakePaymentException.
     */
    void syncMakePayment(@NonNull HOMakePayment paymentInformation) throws MakePaymentException;
}
