/*
 * String constants used as tags to name and look up fragments and dialogs. Some values carry a
 * "co.evmetec." prefix while others are bare words. Each value must stay distinct, because a
 * lookup by tag returns whichever fragment was added under it.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public class FragmentTags {

    /**
     * Changing any value means fragments already added or restored under the old string are no
     * longer found by the new one.
     */
    public static final String ROUTE_DIALOG = "routesDialog";
    public static final String PROFILE_SCREEN = "co.evmetec.profileScreen";
    public static final String PROGRAM_DETAILS_FRAGMENT_TAG = "programDetails";
    public static final String NEW_PLAN_INFO = "co.evmetec.newPlanInfo";
    public static final String TRAVEL_LOG = "co.evmetec.travelLog";
    public static final String PLANS_SEARCH = "co.evmetec.planSearch";
    public static final String PLANS_SEARCH_RESULTS = "co.evmetec.planSearchResults";
    public static final String PLANS = "co.evmetec.plans";

    public static final String PAYMENT_METHODS = "co.evmetec.paymentMethods";
    /**
     * Bare tags like this one share a namespace with any other tags used in the same
     * FragmentManager.
     */
    public static final String PAYMENT_METHODS_NO_CARD = "paymentMethodsNoCard";
    public static final String ADD_CREDIT_CARD = "co.evmetec.addCreditCard";
    public static final String PROFILE_OPEN_REQUEST = "co.evmetec.profileOpenRequest";
    public static final String BUS_RIDE = "co.evmetec.searchBus";
    public static final String POLE_SELECTION = "co.evmetec.poleSelextion";
    public static final String BIKE_UNLOCK = "bikeUnlock";
    public static final String BIKE_RIDE = "bikeRide";
    public static final String BIKE_RECEIPT = "co.evmetec.bikereceipt";
    public static final String BUS_RECEIPT = "co.evmetec.busreceipt";
    public static final String ABOUT = "about";
    public static final String REFORM_PROMO = "reformPromo";
    public static final String SUBSCRIPTIONS_EMPTY = "subscriptionsEmpty";
    public static final String BIKE_PROMOTION = "bikePromotion";

}
