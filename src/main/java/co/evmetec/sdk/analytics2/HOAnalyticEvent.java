/*
 * Holds one analytics event as a mutable name, an optional free-text payload and an isEvmeTecOnly
 * flag, and defines the fixed event-name strings grouped by user flow. Callers either pass one of
 * the constants below as the name or set the fields through the setters before handing the object
 * on. The flag is never set by either constructor, so it stays false unless setEvmeTecOnly is
 * called.
 */
package co.evmetec.sdk.analytics2;

import androidx.annotation.Keep;

/**
 * Analytic Event related objects
 */
@Keep
public class HOAnalyticEvent {

    private String eventName;
    private String eventDataText;
    private boolean isEvmeTecOnly;

    /**
     * Leaves eventDataText null; use the two-argument constructor or setEventDataText when the
     * event carries a payload.
     */
    public HOAnalyticEvent(String eventName) {
        this.eventName = eventName;
    }

    public HOAnalyticEvent(String eventName, String eventDataText) {
        this.eventName = eventName;
        this.eventDataText = eventDataText;
    }

    public String getEventDataText() {
        return eventDataText;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isEvmeTecOnly() {
        return isEvmeTecOnly;
    }

    public void setEventDataText(String eventDataText) {
        this.eventDataText = eventDataText;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEvmeTecOnly(boolean evmeTecOnly) {
        isEvmeTecOnly = evmeTecOnly;
    }

    //UserFlow events
    public static final String LOGIN_TO_SYSTEM = "Login to system";
    /**
     * The string values, not the constant names, are what get recorded, so changing a value splits
     * one event into two names in any stored history.
     */
    public static final String READ_RAV_KAV = "Read Rav-kav";
    public static final String TRY_CHARGE_AGAIN = "Try charging again";

    //ChargeNow events
    public static final String CHARGE_NOW_CHOOSE_CONTRACT = "Charge now choose contract";
    /**
     * Charge-now constants cover choosing a contract, pressing pay, payment success or failure,
     * overall success, cancelling a contract and the user aborting.
     */
    public static final String CHARGE_NOW_FAILED_PAYMENT = "Charge now Failed payment";
    public static final String CHARGE_NOW_BUTTON_CLICKED_PAY = "Button clicked pay - charge now";
    public static final String CHARGE_NOW_SUCCESSFUL_PAYMENT = "Charge now successful payment";
    public static final String CHARGE_NOW_SUCCESSFUL = "Charge now successful";
    public static final String CHARGE_NOW_CANCEL_CONTRACT = "Charge now Cancel contract";
    public static final String CHARGE_NOW_USER_ABORTED = "Charge now aborted by user";

    //PreOrder events
    public static final String PRE_ORDER_CHOOSE_CONTRACT = "Pre Order choose contract";
    /**
     * Its string has no "Pre Order" prefix, unlike its neighbours, so it cannot be told apart by
     * text from a same-named event in another flow.
     */
    public static final String PRE_ORDER_CHOOSE_PROFILE = "choose profile";
    public static final String PRE_ORDER_FAILED_PAYMENT = "Pre Order Failed payment";
    public static final String PRE_ORDER_BUTTON_CLICKED_PAY = "Button clicked pay - pre order";
    public static final String PRE_ORDER_SUCCESSFUL_PAYMENT = "Pre Order successful payment";
    public static final String PRE_ORDER_ADD_RAV_KAV = "Adding Rav-Kav";

    //viewScreen events
    public static final String VIEW_SCREEN_CHARGING_STATION_MAP = "View charging station map";

}
