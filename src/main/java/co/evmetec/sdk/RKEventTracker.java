/*
 * Sends fixed in-app messages for SDK events through the SDK singleton's payments bridge, which
 * drops them when no proxy is set. trackMivaraTopup also logs an analytics event through the
 * repository.
 */
package co.evmetec.sdk;

import androidx.annotation.NonNull;

import co.evmetec.sdk.analytics2.HOAnalyticEvent;

public class RKEventTracker {

    private void sendInAppMessage2(@NonNull RKSDKInAppMessage msg) {
        HOMivaRaSdkInternal.getInstance().sendInAppMessage(msg);
    }
    private void logAnalyticEvent(@NonNull HOAnalyticEvent event){
        // Requires initApplication first, because getRepository() returns null until then.
        HOMivaRaSdkInternal.getInstance().getRepository().trackAnalyticsEvent(event);
    }

    public void trackSdkLaunch() {
        DebugLog.info("RKEventTracker", "onRKSDKLaunched");
        RKSDKInAppMessage launchMessage = new RKSDKInAppMessage("ravpass_mivara_sdk_launch","ravpass");
        sendInAppMessage2(launchMessage);
    }

    public void trackPaymentMethodsScreen(){
        RKSDKInAppMessage paymentMethodsMessage = new RKSDKInAppMessage("mivara_screen_payment_methods","mivara");
        sendInAppMessage2(paymentMethodsMessage);
    }

    public void trackCancelContract(){
        RKSDKInAppMessage msg = new RKSDKInAppMessage("mivara_cancel_contract","mivara");
        sendInAppMessage2(msg);
    }

    public void trackMivaraTopup(){
        DebugLog.info("RKEventTracker", "onMivaraTopup");
        RKSDKInAppMessage msg = new RKSDKInAppMessage("mivara_topup","mivara");
        sendInAppMessage2(msg);
        HOAnalyticEvent ah = new HOAnalyticEvent("Charge now successful");
        // The flag is set on the event before it is passed to the repository.
        ah.setEvmeTecOnly(true);
        logAnalyticEvent(ah);
    }

}
