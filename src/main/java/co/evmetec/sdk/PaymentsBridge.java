/*
 * Contract through which the SDK reaches payment features it does not implement. Results come back
 * in three forms: Intents for the caller to launch, LiveData observed with a LifecycleOwner, and
 * direct return values. syncMakePayment and purchaseMivaraStart3dsSync signal failure by throwing
 * MakePaymentException. Both overloads of startProfiles require a non-null contractId.
 */
package co.evmetec.sdk;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.repo.AppPaymentMethodRepo;

public interface PaymentsBridge {
    void navigateToPayments(androidx.fragment.app.FragmentActivity activity);
    Intent startProfiles(String customerId,
                         @NonNull String contractId,
                         String mivaraNumber, String plansApiName);

    Intent startProfiles(String customerId,
                         @NonNull String contractId,
                         Integer operatorId, String contractName, String plansApiName);

    String purchaseMivaraStart3dsSync(HOMakePayment payment) throws MakePaymentException;
    LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner owner);

    AppPaymentMethodRepo syncFetchAppPaymentMethod();

    boolean syncCheckStudentRenewal(int operatorId, long timestamp);
    /**
     * Takes a minimum card amount and a timeout, and returns the info response directly.
     */
    AppPaymentMethodsInfoResponse fetchAppPaymentMethodsInfoSync(double creditCardMinimumAmount, long timeout);

    void sendInAppMessage(@NonNull RKSDKInAppMessage messageToSend);

    void syncMakePayment(HOMakePayment payment)
            throws MakePaymentException;
}
