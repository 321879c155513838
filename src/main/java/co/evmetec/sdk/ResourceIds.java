/*
 * Maps names to int ids: each public static final field holds one id, and the class has no methods
 * and no state that changes. Most fields take their value where they are declared, which makes
 * them compile-time constants. The rest are blank finals that the static block at the end assigns
 * when the class is first initialized. The two kinds share one run of values and are mixed
 * together in it, so a new id must not reuse a value from either kind.
 */
package co.evmetec.sdk;

/**
 * @noinspection unused
 */
public final class ResourceIds {

    /**
     * A field with its value on the declaration is a constant variable, so javac copies the
     * literal into every class that reads it. Changing the number here does not reach callers
     * until they are recompiled as well.
     */
    public static final int BOTTOM_END = 2131361793;

    /**
     * BOTTOM_START is one above BOTTOM_END, but the next uppercase field, NO_DEBUG, jumps to
     * 2131361799. No field in this class holds 2131361795 to 2131361798, so the ids are not
     * contiguous and a count cannot be worked out from the range.
     */
    public static final int BOTTOM_START = 2131361794;

    public static final int NO_DEBUG = 2131361799;

    /**
     * The uppercase names come first and have the lowest values of the class. SHOW_ALL, SHOW_PATH
     * and SHOW_PROGRESS are consecutive, 2131361805 to 2131361807.
     */
    public static final int SHOW_ALL = 2131361805;

    public static final int SHOW_PATH = 2131361806;

    public static final int SHOW_PROGRESS = 2131361807;

    /**
     * TOP_START at 2131361810 is followed directly by aboutDevice at 2131361811, which is assigned
     * in the static block. The two kinds of field therefore draw from one sequence, with no break
     * between them.
     */
    public static final int TOP_END = 2131361809;

    public static final int TOP_START = 2131361810;

    /**
     * This field has no initializer, so as a blank final it must get exactly one assignment in the
     * static block. Removing that assignment, or adding a second one, fails compilation. It is not
     * a compile-time constant and cannot be used as a switch case label.
     */
    public static final int aboutDevice;

    /**
     * Every read of this or any other blank field compiles to a field access at run time. A
     * changed value therefore reaches existing callers without recompiling them, which is not true
     * of the fields that have inline values.
     */
    public static final int aboutDeviceContainer;

    /**
     * Worked example of the mixing: aboutDeviceContainer is 2131361812 in the static block, this
     * inline value is 2131361813, and academies_list in the static block is 2131361814.
     */
    public static final int above = 2131361813;

    /**
     * The academy* fields run in declaration order: academies_list, academy, academy_layout and
     * academy_name hold 2131361814 to 2131361817, and all four are set in the static block.
     */
    public static final int academies_list;

    public static final int academy;

    public static final int academy_layout;

    public static final int academy_name;

    /**
     * Inline values resume here. accelerate, at 2131361818, follows directly after academy_name at
     * 2131361817.
     */
    public static final int accelerate = 2131361818;

    public static final int accessibility_action_clickable_span = 2131361819;

    /**
     * The 32 custom action ids, with suffixes 0 to 31, fill 2131361820 to 2131361851. They are
     * ordered by the suffix read as text, not as a number: _0, _1, _10 to _19, _2, _20 and so on.
     * Working out an id as the _0 value plus n gives the wrong field: for n = 2 the result is
     * 2131361822, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131361820;

    public static final int accessibility_custom_action_1 = 2131361821;

    public static final int accessibility_custom_action_10 = 2131361822;

    public static final int accessibility_custom_action_11 = 2131361823;

    public static final int accessibility_custom_action_12 = 2131361824;

    public static final int accessibility_custom_action_13 = 2131361825;

    public static final int accessibility_custom_action_14 = 2131361826;

    public static final int accessibility_custom_action_15 = 2131361827;

    public static final int accessibility_custom_action_16 = 2131361828;

    public static final int accessibility_custom_action_17 = 2131361829;

    public static final int accessibility_custom_action_18 = 2131361830;

    public static final int accessibility_custom_action_19 = 2131361831;

    /**
     * Check of the text ordering: _19 is 2131361831 and this one is 2131361832, so _2 is higher
     * than every id from _10 to _19.
     */
    public static final int accessibility_custom_action_2 = 2131361832;

    public static final int accessibility_custom_action_20 = 2131361833;

    public static final int accessibility_custom_action_21 = 2131361834;

    public static final int accessibility_custom_action_22 = 2131361835;

    public static final int accessibility_custom_action_23 = 2131361836;

    public static final int accessibility_custom_action_24 = 2131361837;

    public static final int accessibility_custom_action_25 = 2131361838;

    public static final int accessibility_custom_action_26 = 2131361839;

    public static final int accessibility_custom_action_27 = 2131361840;

    public static final int accessibility_custom_action_28 = 2131361841;

    public static final int accessibility_custom_action_29 = 2131361842;

    /**
     * _3 is 2131361843, which places it after _29 and before _30. Only _0 and _1 are below the
     * teens, so going from a suffix to its value needs a lookup, not arithmetic.
     */
    public static final int accessibility_custom_action_3 = 2131361843;

    public static final int accessibility_custom_action_30 = 2131361844;

    public static final int accessibility_custom_action_31 = 2131361845;

    public static final int accessibility_custom_action_4 = 2131361846;

    public static final int accessibility_custom_action_5 = 2131361847;

    public static final int accessibility_custom_action_6 = 2131361848;

    public static final int accessibility_custom_action_7 = 2131361849;

    public static final int accessibility_custom_action_8 = 2131361850;

    /**
     * _9 ends the run at 2131361851, the highest of the 32, and action follows at 2131361852.
     */
    public static final int accessibility_custom_action_9 = 2131361851;

    /**
     * action is a blank final set to 2131361852 in the static block, while actionDown below it is
     * inline at 2131361854. No field here holds 2131361853.
     */
    public static final int action;

    public static final int actionDown = 2131361854;

    public static final int actionDownUp = 2131361855;

    /**
     * actionUp is 2131361856. The action_* names pick up again at 2131361862 with
     * action_areas_names, so no field in this class holds 2131361857 to 2131361861.
     */
    public static final int actionUp = 2131361856;

    public static final int action_areas_names = 2131361862;

    public static final int action_bar = 2131361863;

    public static final int action_bar_activity_content = 2131361864;

    public static final int action_bar_container = 2131361865;

    public static final int action_bar_root = 2131361866;

    public static final int action_bar_spinner = 2131361867;

    public static final int action_bar_subtitle = 2131361868;

    public static final int action_bar_title = 2131361869;

    /**
     * The action_* names mix both kinds of field. action_bar_title is inline at 2131361869,
     * action_cancel_topup through action_charge take 2131361871 to 2131361874 in the static block,
     * and action_container goes back to an inline value at 2131361875.
     */
    public static final int action_cancel_topup;

    public static final int action_card_topup;

    public static final int action_change_contract_start_date;

    public static final int action_charge;

    public static final int action_container = 2131361875;

    public static final int action_context_bar = 2131361876;

    /**
     * action_continue (2131361877) and action_done (2131361879) are blank finals on either side of
     * the inline action_divider (2131361878). Of the three, only action_divider can appear as a
     * case label in a switch.
     */
    public static final int action_continue;

    public static final int action_divider = 2131361878;

    public static final int action_done;

    public static final int action_image = 2131361880;

    public static final int action_menu_divider = 2131361881;

    public static final int action_menu_presenter = 2131361882;

    public static final int action_mode_bar = 2131361883;

    public static final int action_mode_bar_stub = 2131361884;

    public static final int action_mode_close_button = 2131361885;

    /**
     * Set to 2131361886 in the static block, one below the inline action_text at 2131361887.
     */
    public static final int action_save_continue;

    public static final int action_text = 2131361887;

    public static final int actions = 2131361894;

    public static final int activity_chooser_view_content = 2131361895;

    /**
     * add (2131361896) is inline, but every add_* field after it, up to add_rk_title at
     * 2131361907, is a blank final. Code that branches on those fields has to use if/else
     * comparisons instead of a switch.
     */
    public static final int add = 2131361896;

    /**
     * Its value, 2131361897, lies between add at 2131361896 and add_action at 2131361898, which
     * matches where it is declared.
     */
    public static final int addMivaraAction;

    public static final int add_action;

    public static final int add_card_button_text;

    public static final int add_credit_card;

    public static final int add_credit_card_headline;

    /**
     * There are gaps here. add_credit_card_headline is 2131361901 and add_payment_item is
     * 2131361903, then add_payment_method_amount jumps to 2131361905, so no field holds 2131361902
     * or 2131361904.
     */
    public static final int add_payment_item;

    public static final int add_payment_method_amount;

    public static final int add_payment_method_wrapper;

    public static final int add_rk_title;

    /**
     * adjust_height and adjust_width are inline constants, 2131361908 and 2131361909, right after
     * the blank add_rk_title.
     */
    public static final int adjust_height = 2131361908;

    public static final int adjust_width = 2131361909;

    public static final int advance = 2131361910;

    /**
     * A single blank final at 2131361911, between the inline neighbours advance (2131361910) and
     * alertTitle (2131361912).
     */
    public static final int agency;

    public static final int alertTitle = 2131361912;

    public static final int aligned = 2131361913;

    public static final int allStates = 2131361915;

    /**
     * The four android_pay* ids run from 2131361917 to 2131361920. android_pay_light and
     * android_pay_light_with_border are different values and never compare equal.
     */
    public static final int android_pay = 2131361917;

    public static final int android_pay_dark = 2131361918;

    public static final int android_pay_light = 2131361919;

    public static final int android_pay_light_with_border = 2131361920;

    public static final int animateToEnd = 2131361922;

    public static final int animateToStart = 2131361923;

    public static final int antiClockwise = 2131361924;

    public static final int anticipate = 2131361925;

    /**
     * approve_retry_buttons (2131361926) and approve_retry_container (2131361927) are separate
     * blank finals. Code must use the one it means, because the two never compare equal.
     */
    public static final int approve_retry_buttons;

    public static final int approve_retry_container;

    public static final int arc = 2131361928;

    /**
     * areaNamesListView (2131361929) has nothing to do with the inline action_areas_names
     * (2131361862), even though the names share words.
     */
    public static final int areaNamesListView;

    public static final int area_icon;

    public static final int area_map_image;

    public static final int areas_list_container;

    /**
     * From asConfigured at 2131361933 through bg_layout at 2131361959 every field is inline, with
     * no blank final in between.
     */
    public static final int asConfigured = 2131361933;

    public static final int async = 2131361934;

    public static final int auto = 2131361935;

    public static final int autoComplete = 2131361936;

    public static final int autoCompleteTextView = 2131361937;

    public static final int autoCompleteToEnd = 2131361938;

    public static final int autoCompleteToStart = 2131361939;

    public static final int autoHide = 2131361940;

    public static final int autoLimit = 2131361941;

    public static final int availableSpace = 2131361946;

    public static final int axisRelative = 2131361947;

    public static final int baseline = 2131361954;

    public static final int below = 2131361957;

    public static final int bestChoice = 2131361958;

    public static final int bg_layout = 2131361959;

    /**
     * birth_date and birth_date_layout are blank finals, 2131361960 and 2131361961, directly after
     * the inline bg_layout.
     */
    public static final int birth_date;

    public static final int birth_date_layout;

    public static final int blocking = 2131361962;

    public static final int book_now = 2131361964;

    public static final int bottom = 2131361965;

    public static final int bottom_navigation = 2131361966;

    public static final int bounce = 2131361967;

    /**
     * buttonPanel (2131361977) is inline. The eight button_* fields and buttons_container after it
     * fill 2131361978 to 2131361986 in the static block.
     */
    public static final int buttonPanel = 2131361977;

    public static final int button_academic_confirmation;

    public static final int button_approve;

    public static final int button_capture;

    public static final int button_identification;

    public static final int button_rav_kav_front;

    public static final int button_rav_kav_front_container;

    /**
     * button_retry (2131361984) and retry_button (2131362631) are different ids: the same words in
     * the other order give another value.
     */
    public static final int button_retry;

    public static final int button_student_card;

    public static final int buttons_container;

    /**
     * The buy* fields go back to inline values, 2131361987 to 2131361990.
     */
    public static final int buyButton = 2131361987;

    public static final int buy_now = 2131361988;

    public static final int buy_with = 2131361989;

    public static final int buy_with_google = 2131361990;

    public static final int callMeasure = 2131361992;

    /**
     * camera_preview is blank at 2131361994. callMeasure above it is inline at 2131361992, and no
     * field holds 2131361993.
     */
    public static final int camera_preview;

    public static final int cancelAndRefundAction;

    public static final int cancelAndRefundActionNoRetry;

    /**
     * cancel_button (2131361998), contract_list_cancel_button (2131362080) and
     * list_item_cancel_button (2131362359) are three different values.
     */
    public static final int cancel_button;

    /**
     * cancel_contract through cancel_contract_wait fill 2131361999 to 2131362004 in declaration
     * order. card follows at 2131362006, and no field holds 2131362005.
     */
    public static final int cancel_contract;

    public static final int cancel_contract_action;

    public static final int cancel_contract_button_container;

    public static final int cancel_contract_description;

    public static final int cancel_contract_description_container;

    public static final int cancel_contract_wait;

    /**
     * card, the card* camelCase fields and card_anim run from 2131362006 to 2131362013, and all
     * are blank finals.
     */
    public static final int card;

    public static final int cardContentID;

    public static final int cardContentProfile1;

    public static final int cardContentProfile2;

    public static final int cardErrorContainer;

    public static final int cardImage;

    public static final int cardReadFragment;

    public static final int card_anim;

    /**
     * An inline constant at 2131362014, between the blank card_anim (2131362013) and
     * card_content_row_container (2131362016). It is the only card_* field that can be a switch
     * case label.
     */
    public static final int card_content_pre_orders_container = 2131362014;

    public static final int card_content_row_container;

    public static final int card_io_button;

    public static final int carryVelocity = 2131362019;

    /**
     * The cc_* fields run from 2131362020 to 2131362026. All are blank finals except cc_item,
     * which is inline at 2131362024 in the middle of the run.
     */
    public static final int cc_add;

    public static final int cc_amount;

    public static final int cc_image;

    public static final int cc_image_title;

    /**
     * This value is copied into compiled callers, while its neighbours cc_image_title and cc_name
     * are read at run time. Renumbering the run would update those two in existing callers but not
     * this one.
     */
    public static final int cc_item = 2131362024;

    public static final int cc_name;

    public static final int cc_name_title;

    public static final int center = 2131362027;

    public static final int centerCrop = 2131362028;

    public static final int centerInside = 2131362029;

    public static final int chain = 2131362032;

    public static final int chain2 = 2131362033;

    /**
     * changeMivara (2131362035), change_or_add_payment_method_wrapper and change_payment_method
     * are consecutive blank finals after the inline chain2 at 2131362033. No field holds
     * 2131362034.
     */
    public static final int changeMivara;

    public static final int change_or_add_payment_method_wrapper;

    public static final int change_payment_method;

    public static final int checkbox = 2131362038;

    public static final int checked = 2131362039;

    public static final int chronometer = 2131362040;

    public static final int circle_center = 2131362041;

    public static final int classic = 2131362042;

    public static final int clear_text = 2131362043;

    public static final int clockwise = 2131362046;

    /**
     * close_account and close_button_write_finish are blank at 2131362047 and 2131362048, between
     * the inline clockwise (2131362046) and closest (2131362049).
     */
    public static final int close_account;

    public static final int close_button_write_finish;

    public static final int closest = 2131362049;

    public static final int column = 2131362052;

    public static final int column_reverse = 2131362053;

    public static final int compensation_amount;

    public static final int compress = 2131362056;

    public static final int confirm_button = 2131362057;

    /**
     * confirmationButton (2131362058, blank) and confirm_button (2131362057, inline) are next to
     * each other but are different ids. Only confirm_button is a compile-time constant.
     */
    public static final int confirmationButton;

    public static final int connection_failure_banner;

    public static final int constraint = 2131362060;

    public static final int contact_details_available_coupon = 2131362061;

    /**
     * The five contact_us_* fields are consecutive, 2131362062 to 2131362066, but mix both kinds.
     * The three *_container fields are blank, while contact_us_info and contact_us_talk_with_us
     * are inline.
     */
    public static final int contact_us_call_container;

    public static final int contact_us_email_container;

    public static final int contact_us_info = 2131362064;

    public static final int contact_us_talk_with_us = 2131362065;

    public static final int contact_us_whats_app_container;

    public static final int container = 2131362067;

    public static final int content = 2131362068;

    public static final int contentPanel = 2131362069;

    public static final int content_title;

    public static final int contiguous = 2131362071;

    public static final int continuousVelocity = 2131362073;

    /**
     * The contract_* and contracts_* fields from 2131362074 to 2131362089 are blank finals, except
     * contract_type_logo (2131362082) and contract_type_new (2131362084), which are inline.
     */
    public static final int contract_area_description;

    public static final int contract_area_map_button;

    public static final int contract_cant_be_cancelled;

    public static final int contract_cant_be_cancelled_explaination;

    public static final int contract_card;

    public static final int contract_details_info;

    public static final int contract_list_cancel_button;

    public static final int contract_price;

    /**
     * An inline value inside a run of blank ones: contract_price is 2131362081 and
     * contract_type_name is 2131362083.
     */
    public static final int contract_type_logo = 2131362082;

    public static final int contract_type_name;

    public static final int contract_type_new = 2131362084;

    public static final int contract_types_list;

    public static final int contract_valid_date_title;

    public static final int contract_validity_ending_soon;

    /**
     * contracts_list (2131362088) is a different value from contract_types_list (2131362085).
     */
    public static final int contracts_list;

    public static final int contracts_store_button;

    public static final int convert_description;

    public static final int coordinator = 2131362091;

    public static final int cos = 2131362092;

    public static final int counterclockwise = 2131362093;

    public static final int country_name = 2131362094;

    /**
     * The four coupon* camelCase fields run from 2131362095 to 2131362098. couponValue and
     * couponValueOrContract are separate ids, one apart.
     */
    public static final int couponInstitute;

    public static final int couponValue;

    public static final int couponValueOrContract;

    public static final int couponsRecycler;

    public static final int cradle = 2131362099;

    /**
     * credit_brand_logo through credit_value_topup_text are nine blank finals that fill 2131362100
     * to 2131362108 with no gaps.
     */
    public static final int credit_brand_logo;

    public static final int credit_card_exp_date;

    public static final int credit_card_exp_date_overlay_button;

    public static final int credit_card_number;

    public static final int credit_card_number_input_layout;

    public static final int credit_cards_list;

    /**
     * credit_exp_date (2131362106) and credit_card_exp_date (2131362101) are different values
     * despite their similar names.
     */
    public static final int credit_exp_date;

    public static final int credit_value_topup_card_view;

    public static final int credit_value_topup_text;

    public static final int currentState = 2131362109;

    public static final int custom = 2131362110;

    public static final int customPanel = 2131362111;

    /**
     * A blank final at 2131362112, between the inline customPanel (2131362111) and cut
     * (2131362113).
     */
    public static final int customerList;

    public static final int cut = 2131362113;

    /**
     * cvv_number and cvv_number_input_layout are blank, at 2131362114 and 2131362115.
     */
    public static final int cvv_number;

    public static final int cvv_number_input_layout;

    public static final int dark = 2131362116;

    /**
     * dateText1 and dateText2 are consecutive blank finals, 2131362118 and 2131362119. A numeric
     * suffix does not fix the step between ids, though: line1 and line3 are also just one apart.
     */
    public static final int dateText1;

    public static final int dateText2;

    public static final int date_picker_actions = 2131362120;

    public static final int decelerate = 2131362121;

    public static final int decelerateAndComplete = 2131362122;

    public static final int decor_content_parent = 2131362123;

    public static final int default_activity_button = 2131362124;

    /**
     * default_card_indicator, delete_action and delete_card_button are consecutive blank finals,
     * 2131362125 to 2131362127.
     */
    public static final int default_card_indicator;

    public static final int delete_action;

    public static final int delete_card_button;

    public static final int deltaRelative = 2131362129;

    public static final int design_bottom_sheet = 2131362131;

    public static final int design_menu_item_action_area = 2131362132;

    public static final int design_menu_item_action_area_stub = 2131362133;

    public static final int design_menu_item_text = 2131362134;

    public static final int design_navigation_view = 2131362135;

    /**
     * details_field_input and details_field_input_layout are blank, at 2131362136 and 2131362137.
     * They are two different ids.
     */
    public static final int details_field_input;

    public static final int details_field_input_layout;

    public static final int dialog_button = 2131362139;

    public static final int did_not_got_sms_button = 2131362140;

    /**
     * discount_action (2131362147) and discount_card_view (2131362148) are consecutive, then
     * discount_profile_action jumps to 2131362150, so no field holds 2131362149.
     */
    public static final int discount_action;

    public static final int discount_card_view;

    public static final int discount_profile_action;

    public static final int discount_text;

    public static final int disjoint = 2131362152;

    public static final int donate_with = 2131362158;

    public static final int donate_with_google = 2131362159;

    public static final int dont_show_again_checkbox = 2131362160;

    public static final int dragAnticlockwise = 2131362161;

    public static final int dragClockwise = 2131362162;

    public static final int dragDown = 2131362163;

    public static final int dragEnd = 2131362164;

    public static final int dragLeft = 2131362165;

    public static final int dragRight = 2131362166;

    public static final int dragStart = 2131362167;

    public static final int dragUp = 2131362168;

    public static final int dropdown_menu = 2131362183;

    /**
     * A blank final at 2131362184, between the inline dropdown_menu (2131362183) and easeIn
     * (2131362185).
     */
    public static final int dummy_layout;

    public static final int easeIn = 2131362185;

    public static final int easeInOut = 2131362186;

    public static final int easeOut = 2131362187;

    public static final int east = 2131362188;

    public static final int edge = 2131362189;

    public static final int edit_query = 2131362191;

    public static final int edit_text_id = 2131362192;

    public static final int elastic = 2131362193;

    /**
     * email, emailInputLayout, email_check and email_layout take 2131362194 to 2131362197.
     * emailInputLayout and email_layout are different ids, even though both names end in a layout
     * word.
     */
    public static final int email;

    public static final int emailInputLayout;

    public static final int email_check;

    public static final int email_layout;

    public static final int embed = 2131362198;

    public static final int end = 2131362200;

    public static final int endToStart = 2131362201;

    public static final int enter_mivara_title;

    public static final int entireSpace = 2131362206;

    /**
     * error_code and error_text are consecutive blank finals, at 2131362207 and 2131362208.
     */
    public static final int error_code;

    public static final int error_text;

    public static final int escape = 2131362209;

    public static final int event_details = 2131362210;

    /**
     * event_list and event_list_container are blank (2131362211 and 2131362212), while
     * event_details before them and event_subheader_title after them are inline.
     */
    public static final int event_list;

    public static final int event_list_container;

    public static final int event_subheader_title = 2131362213;

    public static final int exit_button;

    public static final int exit_pre_purchase_wait_write;

    public static final int expand_activities_button = 2131362217;

    public static final int expanded_menu = 2131362218;

    public static final int extra_info_action;

    public static final int extra_info_arrow;

    public static final int extra_info_container;

    public static final int fade = 2131362222;

    public static final int fareCode;

    public static final int farePrice;

    public static final int fill = 2131362225;

    public static final int filled = 2131362231;

    public static final int finish_stub = 2131362232;

    /**
     * first_name, first_name_input, first_name_input_layout and first_name_layout are four
     * distinct values, 2131362233 to 2131362236, and none equals another. The last_name fields
     * follow the same pattern from 2131362341.
     */
    public static final int first_name;

    public static final int first_name_input;

    public static final int first_name_input_layout;

    public static final int first_name_layout;

    public static final int fitCenter = 2131362237;

    public static final int fitEnd = 2131362238;

    public static final int fitStart = 2131362239;

    public static final int fitXY = 2131362241;

    public static final int fixed = 2131362242;

    public static final int flex_end = 2131362243;

    /**
     * flex_get, flex_pay and flex_pay_input_layout are blank at 2131362244 to 2131362246, between
     * the inline flex_end and flex_start. As a result flex_start is 2131362247, not flex_end plus
     * one.
     */
    public static final int flex_get;

    public static final int flex_pay;

    public static final int flex_pay_input_layout;

    public static final int flex_start = 2131362247;

    public static final int flip = 2131362248;

    public static final int floating = 2131362250;

    /**
     * flow and focus_thief are blank finals, at 2131362251 and 2131362252.
     */
    public static final int flow;

    public static final int focus_thief;

    public static final int forever = 2131362253;

    public static final int fragment_container_view_tag = 2131362254;

    public static final int frost = 2131362255;

    public static final int fullscreen_header = 2131362256;

    public static final int ghost_view = 2131362257;

    public static final int ghost_view_holder = 2131362258;

    public static final int glide_custom_view_target_tag = 2131362259;

    public static final int gone = 2131362260;

    public static final int googleMaterial2 = 2131362261;

    /**
     * googlePayButton is a blank final at 2131362262, unlike the inline google_wallet_* constants
     * after it.
     */
    public static final int googlePayButton;

    public static final int google_wallet_classic = 2131362263;

    public static final int google_wallet_grayscale = 2131362264;

    public static final int google_wallet_monochrome = 2131362265;

    public static final int grayscale = 2131362268;

    public static final int group_divider = 2131362273;

    public static final int guild_line_middle;

    /**
     * header and header_container are blank (2131362281 and 2131362282), header_title is inline
     * (2131362283), and headline is blank again (2131362284).
     */
    public static final int header;

    public static final int header_container;

    public static final int header_title = 2131362283;

    public static final int headline;

    public static final int hidden = 2131362285;

    public static final int hide_ime_id = 2131362286;

    /**
     * The five ho_alert_dialog_v2_* ids are consecutive blank finals, 2131362288 to 2131362292.
     * message and message2 are two separate ids, one apart.
     */
    public static final int ho_alert_dialog_v2_button_negative;

    public static final int ho_alert_dialog_v2_button_positive;

    public static final int ho_alert_dialog_v2_message;

    public static final int ho_alert_dialog_v2_message2;

    public static final int ho_alert_dialog_v2_title;

    public static final int holo_dark = 2131362293;

    public static final int holo_light = 2131362294;

    public static final int home = 2131362295;

    public static final int home_button = 2131362297;

    public static final int honorRequest = 2131362298;

    public static final int horizontal = 2131362299;

    public static final int horizontal_only = 2131362300;

    public static final int hybrid = 2131362301;

    public static final int icon = 2131362302;

    public static final int icon_group = 2131362303;

    public static final int icon_only = 2131362304;

    /**
     * idNumber (2131362305) and id_number (2131362307) are different ids, and so are
     * idNumberInputLayout (2131362306) and id_number_layout (2131362308). The two naming styles
     * are mixed together in value; neither is an alias of the other.
     */
    public static final int idNumber;

    public static final int idNumberInputLayout;

    public static final int id_number;

    public static final int id_number_layout;

    public static final int ignore = 2131362310;

    public static final int ignoreRequest = 2131362311;

    public static final int image = 2131362312;

    public static final int imageView1 = 2131362313;

    /**
     * imageView2 is blank at 2131362314, while imageView1 is inline at 2131362313. Only imageView1
     * can be a case label.
     */
    public static final int imageView2;

    /**
     * img, img_gif_success_bus and img_payment_layer_close are blank at 2131362319 to 2131362321.
     * The fourth img* field, img_remove_rav_kav, is inline at 2131362322.
     */
    public static final int img;

    public static final int img_gif_success_bus;

    public static final int img_payment_layer_close;

    public static final int img_remove_rav_kav = 2131362322;

    public static final int immediateStop = 2131362323;

    public static final int included = 2131362324;

    public static final int indeterminate = 2131362325;

    public static final int info = 2131362326;

    /**
     * invalidContractsRecycler (2131362327) and validContractsRecycler (2131362850) are unrelated
     * values. Neither can be derived from the other.
     */
    public static final int invalidContractsRecycler;

    public static final int invalid_plans_card_container;

    public static final int invisible = 2131362329;

    public static final int inward = 2131362330;

    public static final int israel_id_pass_port_chooser_container;

    public static final int italic = 2131362333;

    public static final int item_interchange;

    public static final int item_subtitle;

    public static final int item_title;

    public static final int item_touch_helper_previous_elevation = 2131362337;

    public static final int jumpToEnd = 2131362338;

    public static final int jumpToStart = 2131362339;

    public static final int labeled = 2131362340;

    /**
     * The last_name fields repeat the first_name layout: four distinct blank ids, 2131362341 to
     * 2131362344.
     */
    public static final int last_name;

    public static final int last_name_input;

    public static final int last_name_input_layout;

    public static final int last_name_layout;

    public static final int launchLayout = 2131362345;

    public static final int layout = 2131362346;

    public static final int left = 2131362347;

    public static final int leftToRight = 2131362348;

    public static final int legacy = 2131362349;

    public static final int light = 2131362350;

    /**
     * line1 (2131362351) and line3 (2131362352) are consecutive even though their suffixes differ
     * by two. There is no line2 field in this class.
     */
    public static final int line1 = 2131362351;

    public static final int line3 = 2131362352;

    public static final int linear = 2131362353;

    /**
     * list is blank at 2131362354, listMode (2131362355) and list_item (2131362358) are inline,
     * and listView1 (2131362356) is blank.
     */
    public static final int list;

    public static final int listMode = 2131362355;

    public static final int listView1;

    public static final int list_item = 2131362358;

    public static final int list_item_cancel_button;

    public static final int list_shadow = 2131362360;

    public static final int load_discount_ticket;

    public static final int location_content = 2131362364;

    public static final int login_directive_label = 2131362365;

    public static final int login_fragment = 2131362366;

    public static final int logo = 2131362367;

    public static final int logo_only = 2131362368;

    public static final int m3_side_sheet = 2131362370;

    public static final int mainTop = 2131362371;

    /**
     * A blank final at 2131362372, between the inline mainTop (2131362371) and map (2131362373).
     */
    public static final int main_content_fragment;

    public static final int map = 2131362373;

    public static final int map_station_search = 2131362374;

    public static final int marquee = 2131362375;

    public static final int masked = 2131362376;

    public static final int match_constraint = 2131362377;

    public static final int match_parent = 2131362378;

    public static final int material = 2131362379;

    public static final int material_clock_display = 2131362380;

    public static final int material_clock_display_and_toggle = 2131362381;

    public static final int material_clock_face = 2131362382;

    public static final int material_clock_hand = 2131362383;

    public static final int material_clock_level = 2131362384;

    public static final int material_clock_period_am_button = 2131362385;

    public static final int material_clock_period_pm_button = 2131362386;

    public static final int material_clock_period_toggle = 2131362387;

    public static final int material_hour_text_input = 2131362388;

    public static final int material_hour_tv = 2131362389;

    public static final int material_label = 2131362390;

    public static final int material_minute_text_input = 2131362391;

    public static final int material_minute_tv = 2131362392;

    public static final int material_textinput_timepicker = 2131362393;

    public static final int material_timepicker_cancel_button = 2131362394;

    public static final int material_timepicker_container = 2131362395;

    public static final int material_timepicker_mode_button = 2131362396;

    public static final int material_timepicker_ok_button = 2131362397;

    public static final int material_timepicker_view = 2131362398;

    public static final int material_value_index = 2131362399;

    public static final int matrix = 2131362400;

    public static final int message = 2131362406;

    /**
     * message_icon (2131362408) and messagesRecycler (2131362410) are blank, while message
     * (2131362406) is inline.
     */
    public static final int message_icon;

    public static final int messagesRecycler;

    public static final int middle = 2131362411;

    public static final int mini = 2131362412;

    public static final int monochrome = 2131362415;

    public static final int month_grid = 2131362416;

    public static final int month_navigation_bar = 2131362417;

    public static final int month_navigation_fragment_toggle = 2131362418;

    public static final int month_navigation_next = 2131362419;

    public static final int month_navigation_previous = 2131362420;

    public static final int month_title = 2131362421;

    /**
     * monthly_contract_topup_card_view and monthly_contract_topup_text are blank, at 2131362422
     * and 2131362423.
     */
    public static final int monthly_contract_topup_card_view;

    public static final int monthly_contract_topup_text;

    public static final int motion_base = 2131362424;

    /**
     * moving_card, moving_card_container and moving_mivara are consecutive blank finals,
     * 2131362425 to 2131362427.
     */
    public static final int moving_card;

    public static final int moving_card_container;

    public static final int moving_mivara;

    public static final int mtrl_calendar_day_selector_frame = 2131362428;

    public static final int mtrl_calendar_days_of_week = 2131362429;

    public static final int mtrl_calendar_frame = 2131362430;

    public static final int mtrl_calendar_main_pane = 2131362431;

    public static final int mtrl_calendar_months = 2131362432;

    public static final int mtrl_calendar_selection_frame = 2131362433;

    public static final int mtrl_calendar_text_input_frame = 2131362434;

    public static final int mtrl_calendar_year_selector_frame = 2131362435;

    public static final int mtrl_card_checked_layer_id = 2131362436;

    public static final int mtrl_child_content_container = 2131362437;

    public static final int mtrl_internal_children_alpha_tag = 2131362438;

    public static final int mtrl_motion_snapshot_view = 2131362439;

    public static final int mtrl_picker_fullscreen = 2131362440;

    public static final int mtrl_picker_header = 2131362441;

    public static final int mtrl_picker_header_selection_text = 2131362442;

    public static final int mtrl_picker_header_title_and_selection = 2131362443;

    public static final int mtrl_picker_header_toggle = 2131362444;

    public static final int mtrl_picker_text_input_date = 2131362445;

    public static final int mtrl_picker_text_input_range_end = 2131362446;

    public static final int mtrl_picker_text_input_range_start = 2131362447;

    public static final int mtrl_picker_title_text = 2131362448;

    public static final int mtrl_view_tag_bottom_padding = 2131362449;

    public static final int multiply = 2131362450;

    public static final int myLocationButton = 2131362451;

    public static final int nav_controller_view_tag = 2131362452;

    public static final int nav_host_fragment_container = 2131362454;

    public static final int nav_payment_method = 2131362456;

    public static final int navigation_bar_item_active_indicator_view = 2131362458;

    public static final int navigation_bar_item_content_container = 2131362459;

    public static final int navigation_bar_item_icon_container = 2131362460;

    public static final int navigation_bar_item_icon_view = 2131362461;

    public static final int navigation_bar_item_inner_content_container = 2131362462;

    public static final int navigation_bar_item_labels_group = 2131362463;

    public static final int navigation_bar_item_large_label_view = 2131362464;

    public static final int navigation_bar_item_small_label_view = 2131362465;

    public static final int navigation_header_container = 2131362466;

    public static final int navigation_menu_subheader_label = 2131362467;

    public static final int need_more_money;

    public static final int neverCompleteToEnd = 2131362471;

    public static final int neverCompleteToStart = 2131362472;

    public static final int noState = 2131362474;

    public static final int no_events;

    public static final int no_map_container;

    public static final int none = 2131362477;

    public static final int normal = 2131362478;

    public static final int north = 2131362479;

    public static final int notification_background = 2131362480;

    public static final int notification_main_column = 2131362481;

    public static final int notification_main_column_container = 2131362482;

    public static final int nowrap = 2131362483;

    public static final int off = 2131362484;

    public static final int on = 2131362485;

    /**
     * open_account (2131362487) and close_account (2131362047) share a pattern but their values
     * are far apart.
     */
    public static final int open_account;

    public static final int open_search_bar_placeholder_text_view = 2131362488;

    public static final int open_search_bar_text_view = 2131362489;

    public static final int open_search_bar_text_view_container = 2131362490;

    public static final int open_search_view_background = 2131362491;

    public static final int open_search_view_clear_button = 2131362492;

    public static final int open_search_view_content_container = 2131362493;

    public static final int open_search_view_divider = 2131362494;

    public static final int open_search_view_dummy_toolbar = 2131362495;

    public static final int open_search_view_edit_text = 2131362496;

    public static final int open_search_view_header_container = 2131362497;

    public static final int open_search_view_root = 2131362498;

    public static final int open_search_view_scrim = 2131362499;

    public static final int open_search_view_search_prefix = 2131362500;

    public static final int open_search_view_status_bar_spacer = 2131362501;

    public static final int open_search_view_text_container = 2131362502;

    public static final int open_search_view_toolbar = 2131362503;

    public static final int open_search_view_toolbar_container = 2131362504;

    public static final int operatorName;

    public static final int operators_recycler;

    public static final int operators_title;

    public static final int order_mivara_card;

    public static final int order_mivara_contract;

    public static final int outline = 2131362510;

    public static final int outward = 2131362511;

    public static final int overshoot = 2131362512;

    public static final int packed = 2131362513;

    /**
     * paid_date is blank at 2131362514, while paid_date_title right after it is inline at
     * 2131362515.
     */
    public static final int paid_date;

    public static final int paid_date_title = 2131362515;

    public static final int parallax = 2131362516;

    public static final int parent = 2131362517;

    public static final int parentPanel = 2131362518;

    public static final int parentRelative = 2131362519;

    public static final int parent_matrix = 2131362520;

    public static final int password_toggle = 2131362521;

    public static final int path = 2131362522;

    public static final int pathRelative = 2131362523;

    public static final int pay_button_logo = 2131362524;

    public static final int pay_button_view = 2131362525;

    public static final int pay_with_coupon_action;

    public static final int paymentMethodLabel = 2131362527;

    public static final int paymentMethodSep = 2131362528;

    /**
     * From payment_cc_item at 2131362529 to payment_webview_container at 2131362547, every id is a
     * blank final except payment_method_screen_holder at 2131362543. payment_cc_item and
     * payment_layer_cc_item are separate values.
     */
    public static final int payment_cc_item;

    public static final int payment_cc_title;

    public static final int payment_layer_add_card_button;

    public static final int payment_layer_card_name;

    public static final int payment_layer_card_type;

    public static final int payment_layer_cc_item;

    public static final int payment_layer_cc_title;

    public static final int payment_layer_coupons_amount;

    public static final int payment_layer_coupons_image;

    public static final int payment_layer_coupons_name;

    public static final int payment_layer_coupons_wrapper;

    public static final int payment_layer_item_select;

    public static final int payment_layer_wrapper;

    public static final int payment_method_cc;

    /**
     * The only inline id in the payment_* run. payment_method_cc (2131362542) and payment_methods
     * (2131362544) on either side of it are blank.
     */
    public static final int payment_method_screen_holder = 2131362543;

    public static final int payment_methods;

    public static final int payment_methods_layer_recycler;

    public static final int payment_methods_title;

    public static final int payment_webview_container;

    public static final int percent = 2131362549;

    /**
     * The phone_* fields alternate kinds. phone_check (2131362551), phone_number (2131362553) and
     * phone_number_layout (2131362555) are blank, while phone_input_area, phone_number_input and
     * phone_prefix_input are inline.
     */
    public static final int phone_check;

    public static final int phone_input_area = 2131362552;

    public static final int phone_number;

    public static final int phone_number_input = 2131362554;

    public static final int phone_number_layout;

    public static final int phone_prefix_input = 2131362556;

    public static final int pin = 2131362557;

    /**
     * The six plan_* fields are consecutive blank finals, 2131362558 to 2131362563.
     */
    public static final int plan_balance;

    public static final int plan_balance_type;

    public static final int plan_description;

    public static final int plan_price;

    public static final int plan_profile;

    public static final int plan_title;

    public static final int popup_container;

    public static final int popup_list_view;

    public static final int position = 2131362567;

    public static final int postLayout = 2131362569;

    public static final int preOrderContractList = 2131362570;

    /**
     * pre_paid_list is blank at 2131362571, while pre_paid_station_list and the other pre_paid_*
     * fields after it are inline from 2131362572.
     */
    public static final int pre_paid_list;

    public static final int pre_paid_station_list = 2131362572;

    public static final int pre_paid_station_search_container = 2131362573;

    public static final int pre_paid_tabs = 2131362574;

    public static final int pre_paid_view_pager = 2131362575;

    public static final int pressed = 2131362576;

    public static final int price_container = 2131362577;

    public static final int primary_group_list;

    public static final int production = 2131362580;

    /**
     * profile_card (2131362583), profile_loading (2131362585) and profile_type (2131362589) leave
     * 2131362584 and 2131362586 to 2131362588 with no field here.
     */
    public static final int profile_card;

    public static final int profile_loading;

    public static final int profile_type;

    /**
     * progress, progressBar, progressText and progress_bar hold 2131362592 to 2131362595.
     * progressBar and progress_bar are two different ids and cannot be swapped for each other.
     */
    public static final int progress;

    public static final int progressBar;

    public static final int progressText;

    public static final int progress_bar;

    public static final int progress_bar_show_store_container;

    public static final int progress_circular = 2131362597;

    public static final int progress_horizontal = 2131362598;

    public static final int purchase_action;

    public static final int purchase_action_text;

    public static final int purchase_credit_card_hint;

    public static final int quick_search;

    public static final int radio = 2131362603;

    public static final int radio_group_identification;

    public static final int radio_israeli_id;

    public static final int radio_passport;

    /**
     * These mivara* fields are declared after radio_passport instead of in name order. Their
     * values, 2131362608 to 2131362613, follow radio_passport's 2131362606, so here the
     * declaration order, not the spelling, follows the values. No field holds 2131362607.
     */
    public static final int mivaraList;

    public static final int mivaraNumber;

    public static final int mivaraNumberEdit;

    public static final int mivaraNumberEditError;

    public static final int mivara_interaction_content;

    /**
     * mivara_number (2131362613) and mivaraNumber (2131362609) are different ids.
     */
    public static final int mivara_number;

    /**
     * ravkavnumber and ravkavnumber_container continue the same run, at 2131362614 and 2131362615.
     */
    public static final int ravkavnumber;

    public static final int ravkavnumber_container;

    public static final int readReadingContainer;

    public static final int readWaitingContainer;

    public static final int recharge_action;

    public static final int rectangles = 2131362619;

    public static final int refund_card_view;

    public static final int refund_text;

    public static final int removal_description = 2131362622;

    public static final int removeAction = 2131362623;

    public static final int removeCardAction = 2131362624;

    public static final int report_drawn = 2131362625;

    /**
     * request_approved_text is blank at 2131362626, and the inline request_confirm_title is
     * 2131362629. No field holds 2131362627 or 2131362628.
     */
    public static final int request_approved_text;

    public static final int request_confirm_title = 2131362629;

    public static final int retreat = 2131362630;

    public static final int retry_button;

    public static final int reverseSawtooth = 2131362632;

    public static final int right = 2131362633;

    public static final int rightToLeft = 2131362634;

    public static final int right_icon = 2131362635;

    public static final int right_side = 2131362636;

    public static final int rk_app_version = 2131362637;

    public static final int rk_card_content_coordinatorLayout;

    public static final int rk_card_content_events_header = 2131362639;

    /**
     * The rk_* fields from 2131362640 to 2131362647 are all blank finals, in declaration order.
     */
    public static final int rk_contract_date_info_container;

    public static final int rk_contract_details_operator_holder;

    public static final int rk_contract_start_date;

    public static final int rk_nfc_is_off;

    public static final int rk_nfc_on;

    public static final int rk_no_support;

    public static final int rk_pre_paid_finish_action_done;

    public static final int rk_read_aboutDevice;

    /**
     * An inline id at 2131362648, between the blank rk_read_aboutDevice (2131362647) and
     * rk_read_moving_mivara (2131362649).
     */
    public static final int rk_read_moving_container = 2131362648;

    public static final int rk_read_moving_mivara;

    public static final int rk_read_subtitle = 2131362650;

    public static final int rk_read_top_text = 2131362651;

    public static final int rk_write_error_title;

    public static final int rksdk_vanilla_toolbar;

    public static final int rounded = 2131362654;

    public static final int row = 2131362655;

    public static final int row_index_key = 2131362656;

    public static final int row_reverse = 2131362657;

    public static final int rows_separator;

    public static final int rp_bottom_bar_item_bnb = 2131362659;

    public static final int rp_bottom_bar_item_israpass = 2131362660;

    public static final int rp_bottom_bar_item_profile = 2131362661;

    /**
     * The rp_bottom_bar_item_* group has three inline ids, 2131362659 to 2131362661, and this
     * blank one at 2131362662.
     */
    public static final int rp_bottom_bar_item_mivara;

    public static final int sandbox = 2131362664;

    public static final int satellite = 2131362665;

    public static final int save_non_transition_alpha = 2131362666;

    public static final int save_overlay_view = 2131362667;

    public static final int sawtooth = 2131362668;

    public static final int scale = 2131362669;

    public static final int screen = 2131362670;

    /**
     * scroll is blank at 2131362671, while scrollIndicatorDown right after it is inline at
     * 2131362672.
     */
    public static final int scroll;

    public static final int scrollIndicatorDown = 2131362672;

    public static final int scrollIndicatorUp = 2131362673;

    public static final int scrollView = 2131362674;

    public static final int scrollable = 2131362675;

    /**
     * search is blank at 2131362676, while the search_* fields after it are inline, 2131362677 to
     * 2131362686.
     */
    public static final int search;

    public static final int search_badge = 2131362677;

    public static final int search_bar = 2131362678;

    public static final int search_button = 2131362679;

    public static final int search_close_btn = 2131362680;

    public static final int search_edit_frame = 2131362681;

    public static final int search_go_btn = 2131362682;

    public static final int search_mag_icon = 2131362683;

    public static final int search_plate = 2131362684;

    public static final int search_src_text = 2131362685;

    public static final int search_voice_btn = 2131362686;

    public static final int section;

    public static final int select_dialog_listview = 2131362689;

    public static final int selected = 2131362699;

    public static final int selectionDetails = 2131362700;

    public static final int selection_type = 2131362701;

    public static final int send_button = 2131362702;

    /**
     * send_for_confirmation is blank at 2131362703, one above the inline send_button.
     */
    public static final int send_for_confirmation;

    public static final int sharedValueSet = 2131362704;

    public static final int sharedValueUnset = 2131362705;

    public static final int shortcut = 2131362706;

    public static final int sideDrawer = 2131362710;

    public static final int sign_button = 2131362711;

    public static final int sin = 2131362712;

    public static final int skipped = 2131362714;

    public static final int slide = 2131362715;

    public static final int sliding_pane_detail_container = 2131362716;

    public static final int sliding_pane_layout = 2131362717;

    public static final int sliding_tabs;

    public static final int sms_code_entry = 2131362719;

    public static final int snackbar_action = 2131362721;

    public static final int snackbar_text = 2131362722;

    public static final int south = 2131362725;

    public static final int space_around = 2131362726;

    public static final int space_between = 2131362727;

    public static final int space_evenly = 2131362728;

    public static final int spacer = 2131362729;

    public static final int special_effects_controller_view_tag = 2131362730;

    public static final int spline = 2131362731;

    public static final int split_action_bar = 2131362732;

    public static final int spread = 2131362733;

    public static final int spread_inside = 2131362734;

    public static final int spring = 2131362735;

    public static final int square = 2131362736;

    public static final int src_atop = 2131362737;

    public static final int src_in = 2131362738;

    public static final int src_over = 2131362739;

    public static final int standard = 2131362740;

    public static final int start = 2131362741;

    public static final int startHorizontal = 2131362742;

    public static final int startToEnd = 2131362743;

    public static final int startVertical = 2131362744;

    public static final int start_center = 2131362745;

    public static final int staticLayout = 2131362746;

    public static final int staticPostLayout = 2131362747;

    public static final int station_details = 2131362748;

    public static final int station_details_container = 2131362749;

    public static final int station_distance = 2131362750;

    public static final int station_name = 2131362751;

    public static final int station_search = 2131362752;

    public static final int stop = 2131362754;

    public static final int stretch = 2131362755;

    public static final int strict_sandbox = 2131362756;

    public static final int student_discount_card_view;

    public static final int student_discount_text;

    public static final int student_renewal_explanation;

    public static final int submenuarrow = 2131362760;

    public static final int submit_area = 2131362761;

    public static final int subtitle;

    public static final int switch_save_cc;

    public static final int tabMode = 2131362769;

    public static final int tabs_include;

    public static final int tag_accessibility_actions = 2131362771;

    public static final int tag_accessibility_clickable_spans = 2131362772;

    public static final int tag_accessibility_heading = 2131362773;

    public static final int tag_accessibility_pane_title = 2131362774;

    public static final int tag_compat_insets_dispatch = 2131362775;

    public static final int tag_on_apply_window_listener = 2131362776;

    public static final int tag_on_receive_content_listener = 2131362777;

    public static final int tag_on_receive_content_mime_types = 2131362778;

    public static final int tag_screen_reader_focusable = 2131362779;

    public static final int tag_state_description = 2131362780;

    public static final int tag_system_bar_state_monitor = 2131362781;

    public static final int tag_transition_group = 2131362782;

    public static final int tag_unhandled_key_event_manager = 2131362783;

    public static final int tag_unhandled_key_listeners = 2131362784;

    public static final int tag_window_insets_animation_callback = 2131362785;

    public static final int take_picture;

    public static final int terms_of_use_link = 2131362787;

    public static final int terrain = 2131362788;

    public static final int test = 2131362789;

    /**
     * text, text1 and text2 are consecutive blank finals, 2131362790 to 2131362792. textView1 is a
     * separate blank id at 2131362798.
     */
    public static final int text;

    public static final int text1;

    public static final int text2;

    public static final int textSpacerNoButtons = 2131362794;

    public static final int textSpacerNoTitle = 2131362795;

    public static final int textView1;

    public static final int text_input_end_icon = 2131362799;

    public static final int text_input_error_icon = 2131362800;

    public static final int text_input_start_icon = 2131362801;

    public static final int textinput_counter = 2131362802;

    public static final int textinput_error = 2131362803;

    public static final int textinput_helper_text = 2131362804;

    public static final int textinput_placeholder = 2131362805;

    public static final int textinput_prefix_text = 2131362806;

    public static final int textinput_suffix_text = 2131362807;

    public static final int texts;

    public static final int ticket_check_box;

    public static final int ticket_header;

    public static final int ticket_icon;

    public static final int time = 2131362812;

    /**
     * title is blank at 2131362813, while titleDividerNoCustom after it is inline at 2131362814.
     */
    public static final int title;

    public static final int titleDividerNoCustom = 2131362814;

    public static final int title_template = 2131362815;

    public static final int toolbar;

    public static final int top = 2131362819;

    public static final int topPanel = 2131362820;

    public static final int top_center = 2131362821;

    public static final int touch_outside = 2131362822;

    public static final int transition_clip = 2131362825;

    public static final int transition_current_scene = 2131362826;

    public static final int transition_image_transform = 2131362827;

    public static final int transition_layout_save = 2131362828;

    public static final int transition_pause_alpha = 2131362829;

    public static final int transition_position = 2131362830;

    public static final int transition_scene_layoutid_cache = 2131362831;

    public static final int transition_transform = 2131362832;

    public static final int triangle = 2131362833;

    public static final int two_factor_auth_code_validation = 2131362834;

    /**
     * A blank final at 2131362835, between two inline two_factor_auth_* ids at 2131362834 and
     * 2131362836.
     */
    public static final int two_factor_auth_digitCodeWidget;

    public static final int two_factor_auth_sms_resend = 2131362836;

    public static final int txt_academic_confirmation_year;

    public static final int ui_ho_date_picker;

    public static final int unchecked = 2131362844;

    public static final int uniform = 2131362845;

    public static final int unlabeled = 2131362846;

    public static final int up = 2131362847;

    /**
     * uploaded_image_view is blank at 2131362848. The valid* fields after it take 2131362850 to
     * 2131362852.
     */
    public static final int uploaded_image_view;

    public static final int validContractsRecycler;

    public static final int valid_plans_card_container;

    public static final int validity_dates;

    public static final int vertical = 2131362853;

    public static final int vertical_only = 2131362854;

    public static final int vertical_sep;

    public static final int viewPager;

    public static final int view_offset_helper = 2131362858;

    public static final int view_transition = 2131362859;

    public static final int view_tree_disjoint_parent = 2131362860;

    public static final int view_tree_lifecycle_owner = 2131362861;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362862;

    public static final int view_tree_saved_state_registry_owner = 2131362863;

    public static final int view_tree_view_model_store_owner = 2131362864;

    public static final int visible = 2131362865;

    public static final int visible_removing_fragment_view_tag = 2131362866;

    public static final int waiting_contracts = 2131362867;

    public static final int warn_missing;

    public static final int webview;

    public static final int webview_container;

    public static final int west = 2131362872;

    public static final int wide = 2131362875;

    public static final int with_icon = 2131362877;

    public static final int withinBounds = 2131362878;

    public static final int wrap = 2131362879;

    public static final int wrap_content = 2131362880;

    public static final int wrap_content_constrained = 2131362881;

    public static final int wrap_reverse = 2131362882;

    public static final int x_left = 2131362883;

    /**
     * x_right, at 2131362884, is the largest value in the class. Every id lies between 2131361793
     * and this one, so all are positive and well below Integer.MAX_VALUE.
     */
    public static final int x_right = 2131362884;

    // Assigned here rather than inline so that these ids are not compile-time constants.
    static {
        // The assignments follow the field declarations in order, but Java only requires each
        // blank final to be assigned exactly once. The block runs once under the JVM's
        // class-initialization lock, so every thread sees these values once the class is in use.
        aboutDevice = 2131361811;
        aboutDeviceContainer = 2131361812;
        academies_list = 2131361814;
        academy = 2131361815;
        academy_layout = 2131361816;
        academy_name = 2131361817;
        // Each statement here only stores a literal and calls nothing. Initializing this class
        // therefore never triggers another class's initialization.
        action = 2131361852;
        action_cancel_topup = 2131361871;
        action_card_topup = 2131361872;
        action_change_contract_start_date = 2131361873;
        action_charge = 2131361874;
        action_continue = 2131361877;
        action_done = 2131361879;
        action_save_continue = 2131361886;
        addMivaraAction = 2131361897;
        add_action = 2131361898;
        add_card_button_text = 2131361899;
        add_credit_card = 2131361900;
        add_credit_card_headline = 2131361901;
        add_payment_item = 2131361903;
        add_payment_method_amount = 2131361905;
        add_payment_method_wrapper = 2131361906;
        add_rk_title = 2131361907;
        agency = 2131361911;
        approve_retry_buttons = 2131361926;
        approve_retry_container = 2131361927;
        areaNamesListView = 2131361929;
        area_icon = 2131361930;
        area_map_image = 2131361931;
        areas_list_container = 2131361932;
        birth_date = 2131361960;
        birth_date_layout = 2131361961;
        button_academic_confirmation = 2131361978;
        button_approve = 2131361979;
        button_capture = 2131361980;
        button_identification = 2131361981;
        button_rav_kav_front = 2131361982;
        button_rav_kav_front_container = 2131361983;
        button_retry = 2131361984;
        button_student_card = 2131361985;
        buttons_container = 2131361986;
        camera_preview = 2131361994;
        cancelAndRefundAction = 2131361995;
        cancelAndRefundActionNoRetry = 2131361996;
        cancel_button = 2131361998;
        cancel_contract = 2131361999;
        cancel_contract_action = 2131362000;
        cancel_contract_button_container = 2131362001;
        cancel_contract_description = 2131362002;
        cancel_contract_description_container = 2131362003;
        cancel_contract_wait = 2131362004;
        card = 2131362006;
        cardContentID = 2131362007;
        cardContentProfile1 = 2131362008;
        cardContentProfile2 = 2131362009;
        cardErrorContainer = 2131362010;
        cardImage = 2131362011;
        cardReadFragment = 2131362012;
        card_anim = 2131362013;
        // No statement here sets card_content_pre_orders_container, because its declaration
        // already gives it a value, and assigning a final field a second time would not compile.
        card_content_row_container = 2131362016;
        card_io_button = 2131362017;
        cc_add = 2131362020;
        cc_amount = 2131362021;
        cc_image = 2131362022;
        cc_image_title = 2131362023;
        // cc_item has no statement here for the same reason: its value is on its declaration.
        cc_name = 2131362025;
        cc_name_title = 2131362026;
        changeMivara = 2131362035;
        change_or_add_payment_method_wrapper = 2131362036;
        change_payment_method = 2131362037;
        close_account = 2131362047;
        close_button_write_finish = 2131362048;
        compensation_amount = 2131362055;
        confirmationButton = 2131362058;
        connection_failure_banner = 2131362059;
        contact_us_call_container = 2131362062;
        contact_us_email_container = 2131362063;
        contact_us_whats_app_container = 2131362066;
        content_title = 2131362070;
        contract_area_description = 2131362074;
        contract_area_map_button = 2131362075;
        contract_cant_be_cancelled = 2131362076;
        contract_cant_be_cancelled_explaination = 2131362077;
        contract_card = 2131362078;
        contract_details_info = 2131362079;
        contract_list_cancel_button = 2131362080;
        contract_price = 2131362081;
        contract_type_name = 2131362083;
        contract_types_list = 2131362085;
        contract_valid_date_title = 2131362086;
        contract_validity_ending_soon = 2131362087;
        contracts_list = 2131362088;
        contracts_store_button = 2131362089;
        convert_description = 2131362090;
        couponInstitute = 2131362095;
        couponValue = 2131362096;
        couponValueOrContract = 2131362097;
        couponsRecycler = 2131362098;
        credit_brand_logo = 2131362100;
        credit_card_exp_date = 2131362101;
        credit_card_exp_date_overlay_button = 2131362102;
        credit_card_number = 2131362103;
        credit_card_number_input_layout = 2131362104;
        credit_cards_list = 2131362105;
        credit_exp_date = 2131362106;
        credit_value_topup_card_view = 2131362107;
        credit_value_topup_text = 2131362108;
        customerList = 2131362112;
        cvv_number = 2131362114;
        cvv_number_input_layout = 2131362115;
        dateText1 = 2131362118;
        dateText2 = 2131362119;
        default_card_indicator = 2131362125;
        delete_action = 2131362126;
        delete_card_button = 2131362127;
        details_field_input = 2131362136;
        details_field_input_layout = 2131362137;
        discount_action = 2131362147;
        discount_card_view = 2131362148;
        discount_profile_action = 2131362150;
        discount_text = 2131362151;
        dummy_layout = 2131362184;
        email = 2131362194;
        emailInputLayout = 2131362195;
        email_check = 2131362196;
        email_layout = 2131362197;
        enter_mivara_title = 2131362205;
        error_code = 2131362207;
        error_text = 2131362208;
        event_list = 2131362211;
        event_list_container = 2131362212;
        exit_button = 2131362215;
        exit_pre_purchase_wait_write = 2131362216;
        extra_info_action = 2131362219;
        extra_info_arrow = 2131362220;
        extra_info_container = 2131362221;
        fareCode = 2131362223;
        farePrice = 2131362224;
        first_name = 2131362233;
        first_name_input = 2131362234;
        first_name_input_layout = 2131362235;
        first_name_layout = 2131362236;
        flex_get = 2131362244;
        flex_pay = 2131362245;
        flex_pay_input_layout = 2131362246;
        flow = 2131362251;
        focus_thief = 2131362252;
        googlePayButton = 2131362262;
        guild_line_middle = 2131362280;
        header = 2131362281;
        header_container = 2131362282;
        headline = 2131362284;
        ho_alert_dialog_v2_button_negative = 2131362288;
        ho_alert_dialog_v2_button_positive = 2131362289;
        ho_alert_dialog_v2_message = 2131362290;
        ho_alert_dialog_v2_message2 = 2131362291;
        ho_alert_dialog_v2_title = 2131362292;
        idNumber = 2131362305;
        idNumberInputLayout = 2131362306;
        id_number = 2131362307;
        id_number_layout = 2131362308;
        imageView2 = 2131362314;
        img = 2131362319;
        img_gif_success_bus = 2131362320;
        img_payment_layer_close = 2131362321;
        invalidContractsRecycler = 2131362327;
        invalid_plans_card_container = 2131362328;
        israel_id_pass_port_chooser_container = 2131362332;
        item_interchange = 2131362334;
        item_subtitle = 2131362335;
        item_title = 2131362336;
        last_name = 2131362341;
        last_name_input = 2131362342;
        last_name_input_layout = 2131362343;
        last_name_layout = 2131362344;
        list = 2131362354;
        listView1 = 2131362356;
        list_item_cancel_button = 2131362359;
        load_discount_ticket = 2131362362;
        main_content_fragment = 2131362372;
        message_icon = 2131362408;
        messagesRecycler = 2131362410;
        monthly_contract_topup_card_view = 2131362422;
        monthly_contract_topup_text = 2131362423;
        moving_card = 2131362425;
        moving_card_container = 2131362426;
        moving_mivara = 2131362427;
        need_more_money = 2131362468;
        no_events = 2131362475;
        no_map_container = 2131362476;
        open_account = 2131362487;
        operatorName = 2131362505;
        operators_recycler = 2131362506;
        operators_title = 2131362507;
        order_mivara_card = 2131362508;
        order_mivara_contract = 2131362509;
        paid_date = 2131362514;
        pay_with_coupon_action = 2131362526;
        payment_cc_item = 2131362529;
        payment_cc_title = 2131362530;
        payment_layer_add_card_button = 2131362531;
        payment_layer_card_name = 2131362532;
        payment_layer_card_type = 2131362533;
        payment_layer_cc_item = 2131362534;
        payment_layer_cc_title = 2131362535;
        payment_layer_coupons_amount = 2131362536;
        payment_layer_coupons_image = 2131362537;
        payment_layer_coupons_name = 2131362538;
        payment_layer_coupons_wrapper = 2131362539;
        payment_layer_item_select = 2131362540;
        payment_layer_wrapper = 2131362541;
        payment_method_cc = 2131362542;
        payment_methods = 2131362544;
        payment_methods_layer_recycler = 2131362545;
        payment_methods_title = 2131362546;
        payment_webview_container = 2131362547;
        phone_check = 2131362551;
        phone_number = 2131362553;
        phone_number_layout = 2131362555;
        plan_balance = 2131362558;
        plan_balance_type = 2131362559;
        plan_description = 2131362560;
        plan_price = 2131362561;
        plan_profile = 2131362562;
        plan_title = 2131362563;
        popup_container = 2131362565;
        popup_list_view = 2131362566;
        pre_paid_list = 2131362571;
        primary_group_list = 2131362579;
        profile_card = 2131362583;
        profile_loading = 2131362585;
        profile_type = 2131362589;
        progress = 2131362592;
        progressBar = 2131362593;
        progressText = 2131362594;
        progress_bar = 2131362595;
        progress_bar_show_store_container = 2131362596;
        purchase_action = 2131362599;
        purchase_action_text = 2131362600;
        purchase_credit_card_hint = 2131362601;
        quick_search = 2131362602;
        radio_group_identification = 2131362604;
        radio_israeli_id = 2131362605;
        radio_passport = 2131362606;
        // These six assignments come after radio_passport, matching where the fields are declared.
        mivaraList = 2131362608;
        mivaraNumber = 2131362609;
        mivaraNumberEdit = 2131362610;
        mivaraNumberEditError = 2131362611;
        mivara_interaction_content = 2131362612;
        mivara_number = 2131362613;
        ravkavnumber = 2131362614;
        ravkavnumber_container = 2131362615;
        readReadingContainer = 2131362616;
        readWaitingContainer = 2131362617;
        recharge_action = 2131362618;
        refund_card_view = 2131362620;
        refund_text = 2131362621;
        request_approved_text = 2131362626;
        retry_button = 2131362631;
        rk_card_content_coordinatorLayout = 2131362638;
        rk_contract_date_info_container = 2131362640;
        rk_contract_details_operator_holder = 2131362641;
        rk_contract_start_date = 2131362642;
        rk_nfc_is_off = 2131362643;
        rk_nfc_on = 2131362644;
        rk_no_support = 2131362645;
        rk_pre_paid_finish_action_done = 2131362646;
        // rk_read_moving_container, whose value falls between these two, has its value on its
        // declaration and so gets no statement here.
        rk_read_aboutDevice = 2131362647;
        rk_read_moving_mivara = 2131362649;
        rk_write_error_title = 2131362652;
        rksdk_vanilla_toolbar = 2131362653;
        rows_separator = 2131362658;
        rp_bottom_bar_item_mivara = 2131362662;
        scroll = 2131362671;
        search = 2131362676;
        section = 2131362688;
        send_for_confirmation = 2131362703;
        sliding_tabs = 2131362718;
        student_discount_card_view = 2131362757;
        student_discount_text = 2131362758;
        student_renewal_explanation = 2131362759;
        subtitle = 2131362766;
        switch_save_cc = 2131362768;
        tabs_include = 2131362770;
        take_picture = 2131362786;
        text = 2131362790;
        text1 = 2131362791;
        text2 = 2131362792;
        textView1 = 2131362798;
        texts = 2131362808;
        ticket_check_box = 2131362809;
        ticket_header = 2131362810;
        ticket_icon = 2131362811;
        title = 2131362813;
        toolbar = 2131362818;
        // Only the middle two_factor_auth_* field is assigned here, because its neighbours have
        // inline values.
        two_factor_auth_digitCodeWidget = 2131362835;
        txt_academic_confirmation_year = 2131362837;
        ui_ho_date_picker = 2131362843;
        uploaded_image_view = 2131362848;
        validContractsRecycler = 2131362850;
        valid_plans_card_container = 2131362851;
        validity_dates = 2131362852;
        vertical_sep = 2131362855;
        viewPager = 2131362857;
        warn_missing = 2131362868;
        webview = 2131362870;
        // A new blank id needs its own line in this block. Without one, the final field stays
        // unassigned and compilation fails.
        webview_container = 2131362871;
    }
}
