/*
 * String constants serving as agreed names for passing and storing values: extra keys, back-stack
 * names, fragment tags and one cache id. A value written under one constant is found only through
 * the identical string, so the writer and the reader should both reference the constant. Changing
 * a value cuts off anything already stored under the old string. The class holds no state or
 * behaviour.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public class RKEXtra {
    /**
     * "mivara_number" and EXTRA_STRING_MIVARA_NUMBER's "mivaraNumber" are separate keys; a value
     * put under one is not seen through the other.
     */
    public static final String EXTRA_MIVARA_NUMBER = "mivara_number";
    public static final String EXTRA_CONTRACT_ID = "RKContractId";
    /**
     * The ETT A and ETT B keys use an upper-case "RK_" prefix, unlike most keys here, and must be
     * matched exactly.
     */
    public static final String EXTRA_ETT_A = "RK_ETTA";
    public static final String EXTRA_ETT_B = "RK_ETTB";
    public static final String EXTRA_CARD_EXPIRE_DATE = "cardExpireDate";
    public static final String EXTRA_CANCEL_CONTRACT = "RKCancelContract";
    public static final String EXTRA_CONTRACT = "RKContract";
    /**
     * card profile ids for RKCardContentFragment
     */
    public static final String EXTRA_PARCELABLE_CARD_PROFILE_IDS_KEY = "RKCardContentFragment.PARCELABLE.CARD_PROFILE_IDS_KEY";
    /**
     * This key and the plural CARD_PROFILE_IDS_KEY above differ only by "S" and name separate
     * entries, so swapping the two constants still compiles.
     */
    public static final String EXTRA_PARCELABLE_CARD_PROFILE_ID_KEY = "RKCardContentFragment.PARCELABLE.CARD_PROFILE_ID_KEY";
    public static final String EXTRA_CUSTOMER_ID = "customerId";
    public static final String EXTRA_EMAIL = "email";
    /**
     * Back stack keys
     */
    public static final String BACK_STACK_CARD_CONTENT = "backStackCardContent";
    /**
     * Back-stack names compare as exact, case-sensitive strings; the two areas names below begin
     * with a capital "B", and any lookup must match that.
     */
    public static final String BACK_STACK_CONTRACT_DETAILS = "backStackContractDetails";
    public static final String BACK_STACK_CONTRACT_STORE = "backStackContractStore";
    public static final String BACK_STACK_CONTRACT_AREAS = "backStackContractAreas";
    public static final String BACK_STACK_CONTRACT_AREAS_NAMES = "BackStackContractAreasNames";
    public static final String BACK_STACK_CONTRACT_AREAS_MAP = "BackStackContractAreasMap";
    public static final String BACK_STACK_WRITE_TO_CARD = "backStackWriteToCard";
    /**
     * This is an extra key placed among the back-stack names; its value follows neither naming
     * pattern.
     */
    public static final String EXTRA_PRE_PAID_STATIONS_LIST = "prePaidStationsList";
    /**
     * Fragment tags
     */
    public static final String TAG_LOADING_FRAGMENT = "loadingFragment";
    /**
     * Tags tell fragments apart only while their values differ; the fifteen tags in this group are
     * all distinct, and a new one must not reuse any of these strings.
     */
    public static final String TAG_CASH_FRAGMENT = "cashFragment";
    public static final String TAG_CARD_CUSTOMER_SUPPORT_FRAGMENT = "customerSupportFragment";
    public static final String TAG_CARD_WRITE_FRAGMENT = "cardWriteFragment";
    public static final String TAG_CARD_WRITE_FRAGMENT_WRITING = "cardWriteFragmentWriting";
    public static final String TAG_PRE_ORDER_FRAGMENT = "preOrderFragment";
    public static final String TAG_CARD_RENEWAL_CONTAINER_FRAGMENT = "cardRenewalContainerFragment";
    public static final String TAG_RK_CARD_CONTENT = "rkCardContent";
    public static final String TAG_CONTRACT_DETAILS = "contractDetails";
    public static final String TAG_CONTRACT_EXTRA_INFO = "contractExraInfo";
    public static final String TAG_STUDENT_RENEWAL_FRAGMENT = "studentRenewal";
    public static final String TAG_CANCEL_CONTRACT = "cancelContract";
    public static final String TAG_STUDENT_RENEWAL_WITH_ID_CHECK_FRAGMENT = "studentWithIdCheck";
    public static final String TAG_STUDENT_RENEWAL_WITH_ID_ONLY_FRAGMENT = "studentWithIdOnly";
    public static final String TAG_WAR_COMPENSATION = "warCompensation";
    /**
     * Pre purchase request
     */
    public static final String EXTRA_PRE_PURCHASE_REQUEST_REPO = "PrePurchaseRequestRepo";

    /**
     * These two keys differ only by the "PreOrder" suffix and name separate entries.
     */
    public static final String EXTRA_PAYMENT_BACK_PRESSED = "extraPaymentBackPressed";
    public static final String EXTRA_PAYMENT_BACK_PRESSED_PRE_ORDER = "extraPaymentBackPressedPreOrder";
    public static final String PS_RK_SUPPORT = "psRKSupport";
    public static final String EXTRA_SDK_TOKEN = "extraSdkToken";
    public static final String EXTRA_FLEX_CREDIT_PRICE = "RKFlexContractPrice";
    public static final String EXTRA_COUPON_DISCOUNT = "extraCouponDiscount";
    public static final String EXTRA_IS_PAID_WITH_COUPON = "extraIsPaidWithCoupon";

    public static final String TAG_SELECT_TRAIN_TICKET = "selectTrainTicket";
    /**
     * This is a cache id rather than an extra: "cacheStudentData" is distinct from
     * EXTRA_STUDENT_DATA's "studentData", so the two never collide.
     */
    public static final String CACHEID_STUDNET_DATA = "cacheStudentData";
    public static final String EXTRA_STRING_MIVARA_NUMBER = "mivaraNumber";
    public static final String EXTRA_BOOLEAN_ANONYMOUS = "anonymous";
    public static final String EXTRA_BOOLEAN_IS_TO_HIDE_SAVE_CC_DETAILS = "extraIsToHideSaveCCDetails";
    public static final String EXTRA_CONTRACT_NAME = "extraContractName";
    public static final String EXTRA_CONTRACT_TYPE = "extraContractType";
    public static final String EXTRA_AMOUNT = "amount";
    /**
     * "profileId" is separate from EXTRA_INT_BETTER_PROFILE_ID and the card profile id keys above,
     * each of which has its own string.
     */
    public static final String EXTRA_INT_PROFILE_ID = "profileId";
    public static final String EXTRA_BOOLEAN_TOO_MANY_CONTRACTS = "extraBooleanTooManyContracts";
    public static final String EXTRA_BOOLEAN_IS_CASH = "extraIsCash";
    public static final String EXTRA_RELATED_CONTRACT = "relatedContract";
    public static final String EXTRA_CONTRACTS = "contracts";
    public static final String EXTRA_INT_BETTER_PROFILE_ID = "betterProfileId";
    public static final String EXTRA_PRE_ORDER_ID = "extraPreOrderId";
    public static final String TAG_CANCEL_TOPUP_DONE = "canelTopupDone";
    public static final String TAG_CANCEL_TOPUP_NOT_POSSIBLE = "topupNotPossible";
    public static final String TAG_APPLY_FOR_PROFILE_AGE_75 = "applyForProfileAge75";
    public static final String EXTRA_INT_COUPON_INSTITUTE_CODE = "extraIntCouponInstituteCode";
    public static final String EXTRA_ACADEMIES = "academies";
    public static final String EXTRA_ACADEMY = "academy";
    public static final String EXTRA_SELECTED_ACADEMY = "selectedAcademy";
    public static final String KEY_PRE_PROFILE_REQUEST = "preProfileRequest";
    public static final String EXTRA_LONG_START_TIME = "longStartTime";
    public static final String EXTRA_TOP_UP_TOKEN = "extraTopUpToken";
    public static final String EXTRA_BOOLEAN_IS_CREDIT_VALUE = "extraisCreditValue";
    public static final String EXTRA_IS_NEW_STUDENT = "isNewStudent";
    public static final String EXTRA_IS_PRE_ORDER = "isPreOrder";

    /**
     * study years
     */
    public static final String EXTRA_ACADEMIC_SCHOOL_YEAR = "academicSchoolYear";
    public static final String EXTRA_LONG_NFC_TAG_ID = "nfcTagId";
    public static final String EXTRA_NFC_ONLY = "nfcOnly";
    public static final String EXTRA_PARCELABLE_PROFILE_IDS = "parcelableProfileIds";
    public static final String EXTRA_PARCELABLE_EXPIRED_PROFILE_IDS = "parcelableExpiredProfileIds";
    public static final String EXTRA_POP_TO_FRAGMENT = "popToFragment";
    public static final String EXTRA_SHOW_ACTIONS = "showActions";
    /**
     * The stored key is "noMonthly", not a form of the constant's name; readers must use this
     * constant or that exact string.
     */
    public static final String EXTRA_STUDENT_PROCESS = "noMonthly";
    public static final String EXTRA_CONTRACT_DESCRIPTION = "contract_description";
    public static final String EXTRA_STUDENT_DATA = "studentData";

    /**
     * "preOrder" differs from EXTRA_IS_PRE_ORDER's "isPreOrder" and EXTRA_PRE_ORDER_ID's
     * "extraPreOrderId", so the three never overlap.
     */
    public static final String EXTRA_PARCELABLE_ARRAY_PRE_ORDER = "preOrder";
    public static final String EXTRA_PARCELABLE_TRANSFER_CONTRACS = "transferContractsParcelable";
    public static final String EXTRA_START_WRITING = "startWriting";

    /**
     * "codeCoupon" and EXTRA_PARCELABLE_ARRAY_CODE_COUPONS's "codeCoupons" differ only by a
     * trailing "s" and name separate entries.
     */
    public static final String EXTRA_PARCELABLE_CODE_COUPON = "codeCoupon";
    public static final String EXTRA_PARCELABLE_ARRAY_COUPONS = "coupons";
    public static final String EXTRA_PARCEL_AGENCIES = "agencies";
    public static final String EXTRA_PARCELABLE_ARRAY_CODE_COUPONS = "codeCoupons";
    public static final String EXTRA_PARCELABLE_WRITE_ORDER = "writeOrder";
}
