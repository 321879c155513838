/*
 * Builds the card screen's contract list from the shared CardState singleton and fills a separate
 * recycler of tappable action messages. The list has a header and a section for each non-empty
 * group: recently used, valid and invalid contracts. The messages cover stored value, gold
 * profile, refund credit, coupons, war compensation and predefined topup, and each comes from a
 * LiveData observer registered in onViewCreated against the view lifecycle. A tapped message shows
 * the progress view and starts an SDK or repository request. Its result handler hides the
 * progress, then navigates through RKNavigator on the parent fragment's own fragment manager or
 * shows an error dialog.
 */
package co.evmetec.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.PaymentOptionsResponse;
import api.RefundCreditResponse;

import app.binding.MessagesBinding;

import app.mivara.rating.CardState;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOFormatter;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.MessageAdapter;
import co.evmetec.sdk.adapters.ProfileListAdapter;
import co.evmetec.sdk.adapters.SectionedAdapter;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.models.SettingsV1;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;
import co.evmetec.sdk.repo.ContractFlags;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.FlaggedResult;
import co.evmetec.sdk.repo.MultiCoupons;
import co.evmetec.sdk.repo.RKRepoResponse;
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import kotlin.Unit;

import androidx.core.content.res.ResourcesCompat;

/**
 * Card details screen that displays contracts only
 */
public class MivaraContractsFragment extends Fragment {

    private static final String LOG_TAG = "RKCardContentContracts";
    private final int contentType = 2;
    /**
     * Holds the sectioned adapter once onViewCreated has built the list. It stays null before
     * that, and also when the card has no data.
     */
    public BaseAdapter listAdapter = null;
    /**
     * Valid only between onViewCreated and onDestroyView. Every observer here is bound to the view
     * lifecycle owner, so no handler runs while this is null.
     */
    private MessagesBinding binding;
    /**
     * Created in onCreate, so it outlives view recreation. onViewCreated gives it items, cancel
     * days and profile names again each time.
     */
    private ProfileListAdapter recentlyUsedAdapter = null;
    private ProfileListAdapter validContractsAdapter = null;
    /**
     * Each message goes to addOrUpdate with its own fixed string key, for example "goldProfile" or
     * "rkCoupon".
     */
    private MessageAdapter messageAdapter;

    public MivaraContractsFragment() {
        // Passing the layout id to the Fragment constructor lets the default onCreateView inflate
        // it, and onViewCreated binds that inflated view.
        super(LayoutIds.rkapp_fragment_card_content_contracts);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DataRepository repository = getRepository();
        // A null NFC state is treated as enabled, so the adapters are built as if NFC were on.
        Boolean isNfcEnabled = repository.isNfcEnabled();
        if (isNfcEnabled == null) {
            isNfcEnabled = true;
        }
        recentlyUsedAdapter = new ProfileListAdapter(isNfcEnabled);
        validContractsAdapter = new ProfileListAdapter(isNfcEnabled);

        messageAdapter = new MessageAdapter();
        messageAdapter.setHideLastSep(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding with the view. Observers tied to getViewLifecycleOwner stop before
        // this, so later callbacks never touch it.
        binding = null;
    }

    /**
     * Obtain a MivaraApp Core data repository
     */
    private DataRepository getRepository() {
        HOMivaRaSdkInternal sdkInternal = HOMivaRaSdkInternal.getInstance();
        return sdkInternal.getRepository();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(LOG_TAG, "resume");

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(LOG_TAG, "onViewCreated");

        binding = MessagesBinding.bind(view);
        // With no card data the fragment registers no observers and sets no adapter, leaving both
        // the list and the messages empty.
        if (CardState.instance == null || CardState.instance.data == null) {
            return;
        }

        // These four observers start the message sources. The refund credit observer is registered
        // last, after the messages recycler has its adapter.
        observeMivaraActions();
        observeWarCompensation();
        observeCoupons();
        observePredefinedTopupStatus();


        binding.listView.setDivider(ResourcesCompat.getDrawable(getResources(), DrawableIds.rksdk_bnb_list_divider_image, null));
        final SectionedAdapter sectionedAdapter = new SectionedAdapter();

        // set a listener for list item click
        binding.listView.setOnItemClickListener((parent, view1, position, id) -> onContractItemClick(parent, view1, position, id));

        // A section and its header are added only when the group has items, so an empty group
        // leaves no stray header.
        if (CardState.instance.recentlyUsed.size() > 0) {

            TextView separator = (TextView) LayoutInflater.from(getActivity()).inflate(
                    LayoutIds.rksdk_bnb_events_list_separator, null);
            // The same recently used section gets one of two header texts, chosen by whether the
            // card was recently topped up.
            if (CardState.instance.recentlyTopped)
                separator.setText(getActivity().getText(SdkStringIds.title_recently_topped));
            else
                separator.setText(getActivity().getText(SdkStringIds.title_recently_used));

            sectionedAdapter.addHeader(separator);

            recentlyUsedAdapter.setItems(CardState.instance.recentlyUsed);

            // The position reported here is passed unchanged to the host's openContractAt, and the
            // valid and invalid sections do the same.
            recentlyUsedAdapter.setOnItemSelectedListener(this::onRecentItemSelected);

            sectionedAdapter.addSection(recentlyUsedAdapter);

        }

        if (CardState.instance.validContracts.size() > 0) {

            TextView separator = (TextView) LayoutInflater.from(getActivity()).inflate(
                    LayoutIds.rksdk_bnb_events_list_separator, null);
            separator.setText(getActivity().getString(SdkStringIds.title_valid_contracts));

            sectionedAdapter.addHeader(separator);

            validContractsAdapter.setItems(CardState.instance.validContracts);
            validContractsAdapter.setOnItemSelectedListener(this::onValidContractSelected);

            sectionedAdapter.addSection(validContractsAdapter);

        }

        // The invalid section uses a fresh adapter built on each view creation. It is not kept in
        // a field, so it receives neither cancel days nor profile names.
        if (CardState.instance.invalidContracts.size() > 0) {
            TextView separator = (TextView) LayoutInflater.from(getActivity()).inflate(
                    LayoutIds.rksdk_bnb_events_list_separator, null);
            separator.setText(getContext().getText(SdkStringIds.horksdk__card_content__list_header__invalid_contracts));

            sectionedAdapter.addHeader(separator);

            // create an adapter for the list
            Boolean isNfcEnabled = getRepository().isNfcEnabled();
            // Same null-means-enabled rule as in onCreate, read again from the repository at view
            // time.
            if (isNfcEnabled == null) {
                isNfcEnabled = true;
            }
            ProfileListAdapter invalidAdapter = new ProfileListAdapter(isNfcEnabled);

            invalidAdapter.setItems(CardState.instance.invalidContracts);

            invalidAdapter.setOnItemSelectedListener(this::onInvalidContractSelected);

            sectionedAdapter.addSection(invalidAdapter);

        }

        // set the adapter to the ListView
        binding.listView.setAdapter(sectionedAdapter);

        // Exposes the same sectioned adapter that the ListView uses.
        this.listAdapter = sectionedAdapter;

        // configure the topup cancel period
        HOMivaRaSdk hoMivaRaSdk = HOMivaRaSdk.getInstance();
        SettingsV1 settings = getRepository().getSettings();
        // Cancel days are applied only when both the settings and the value exist. Only the valid
        // and recently used adapters receive them.
        if (settings != null) {
            Integer rkContractCancelDays = settings.rkContractCancelDays;
            if (rkContractCancelDays != null) {
                validContractsAdapter.setCancelDays(rkContractCancelDays);
                recentlyUsedAdapter.setCancelDays(settings.rkContractCancelDays);
            }

        }

        // fetch profiles to be displayed and update this fragment's adapter(s)
        hoMivaRaSdk.fetchCardDisplayContracts().observe(getViewLifecycleOwner(), this::handleCardDisplayContracts);

        // Registered here, so a pre-profile result arriving after view recreation binds to the
        // current view's owner.
        registerPreProfileResultListener();

        binding.messagesRecycler.setAdapter(messageAdapter);
        binding.messagesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each card state emission re-evaluates the refund credit message.
        observeRefundCredit();
    }

    private void observeRefundCredit() {
        getRepository().observeCardState().observe(getViewLifecycleOwner(), this::showRefundCreditAlert);
    }

    private void observePredefinedTopupStatus() {

        // Card events drive the predefined topup message. handlePredefinedTopupStatus reads the
        // repository's stored status rather than the event payload.
        getRepository().observeCardEvents().observe(getViewLifecycleOwner(), this::handlePredefinedTopupStatus);

    }

    private void observeTopupPredefined() {

        // The progress view is hidden again in handlePredefinedTopupResponse, whatever the
        // outcome.
        binding.progress.setVisibility(View.VISIBLE);

        getRepository().observePredefinedTopup().observe(getViewLifecycleOwner(), this::handlePredefinedTopupResponse);

    }

    private void observeCoupons() {
        HOMivaRaSdk mivaRaSdk = HOMivaRaSdk.getInstance();
        mivaRaSdk.fetchCouponsAndCodeCoupons().observe(getViewLifecycleOwner(), this::showCouponMessage);
    }

    private void openWarCompensation() {

        // Needs a parent fragment: its parent fragment manager is where the navigator pushes the
        // war compensation screen.
        RKNavigator rkNavigator = new RKNavigator(getParentFragment().getParentFragmentManager());
        rkNavigator.navigateToWarCompensation();
    }

    private void observeWarCompensation() {
        HOMivaRaSdk mivaRaSdk = HOMivaRaSdk.getInstance();
        mivaRaSdk.checkForWarCompensationLD().observe(getViewLifecycleOwner(), this::handleWarCompensationResult);
    }

    private void observeMivaraActions() {
        HOMivaRaSdk mivaraSdk = HOMivaRaSdk.getInstance();
        mivaraSdk.checkForMivaraActions().observe(getViewLifecycleOwner(), this::handleMivaraActions);

    }

    /**
     * Clicks are ignored unless card data exists. The item is read from the adapter as a HashMap,
     * and its profile id is handed to the host along with the list view.
     */
    private void onContractItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (CardState.instance != null && CardState.instance.data != null) {

            // disable the list; it is enabled again if the selection fails
            binding.listView.setEnabled(false);
            try {
                final HashMap map;
                // If the item is not a HashMap, or the parent is not a CardContentHost, the
                // exception lands in the catch block below.
                map = (HashMap) parent.getAdapter().getItem(position);

                if (map != null) {
                    final Integer profileId = ProfileListAdapter.profileIdOf(map);

                    ((CardContentHost) getParentFragment()).openProfile(profileId, binding.listView);
                }
            } catch (Exception e) {

                // The list is re-enabled only on failure. After a successful open its enabled
                // state is left to whatever receives the list view.
                binding.listView.setEnabled(true);
            }
        }
    }

    private void handleCardDisplayContracts(List<HOMivaraProfileNameV1> profileNames) {

        // Both adapters receive the same list of profile names. The invalid contracts adapter is
        // not updated here.
        validContractsAdapter.setProfiles(profileNames);
        recentlyUsedAdapter.setProfiles(profileNames);

    }

    private void fetchProfilesForStoredValue(@NonNull MivaraActions.StoredValue storedValue) {
        HOMivaRaSdk mivaraSdk = HOMivaRaSdk.getInstance();
        // Profile names are fetched first, so the stored value message can show a name instead of
        // a bare id.
        mivaraSdk.fetchMivaraProfiles().observe(getViewLifecycleOwner(), profileNames -> showStoredValueMessage(storedValue, profileNames));
    }

    /**
     * Picks the text from the two optional actions. With both present, it names the unlock target
     * profile. With only convert, it names the convert target. With only unlock, it uses the plain
     * unlock text. With neither, nothing is shown.
     */
    private void showStoredValueMessage(MivaraActions.StoredValue storedValue, List<HOMivaraProfileNameV1> profileNames) {
        String message = null;
        MivaraActions.ConvertStoredValue convertStoredValue = storedValue.convertStoredValue;
        MivaraActions.UnlockStoredValue unlockStoredValue = storedValue.unlockStoredValue;

        if (convertStoredValue != null) {
            if (unlockStoredValue != null) {
                int profileId = unlockStoredValue.profileToId;

                // Takes the first profile whose id matches. With profileToId 7 and no profile 7 in
                // the list, the message shows "7".
                Optional<String> profileNameById = profileNames.stream()
                        .filter(profile -> profile.id == profileId)
                        .map(profile -> profile.name)
                        .findFirst();
                String profileName = profileNameById.orElse(null);
                if (profileName == null)
                    profileName = String.valueOf(profileId);

                message = getString(SdkStringIds.horksdk_convert_stored_value, profileName);
            } else {
                int profileId = convertStoredValue.profileToId;

                Optional<String> profileNameById = profileNames.stream()
                        .filter(profile -> profile.id == profileId)
                        .map(profile -> profile.name)
                        .findFirst();
                String profileName = profileNameById.orElse(null);
                if (profileName == null)
                    profileName = String.valueOf(profileId);

                message = getString(SdkStringIds.horksdk_convert_stored_value, profileName);
            }
        } else if (unlockStoredValue != null) {
            message = getString(SdkStringIds.horksdk_unlock_stored_value);
        }

        // With neither action present no message is added, so a stale one is not replaced by an
        // empty entry.
        if (message == null) return;

        // Both the convert and unlock cases share this key and the convert button text, and the
        // tap goes through onUnlockOrConvertClicked.
        messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                "unlockOrConvertStoredValue", message, null,
                getString(SdkStringIds.horksdk_stored_value_convert_button),
                this::onUnlockOrConvertClicked
        ));

    }

    /**
     * Uses the Kotlin Unit-returning signature the message callback takes, and returns null as its
     * result.
     */
    private Unit onUnlockOrConvertClicked() {
        unlockOrConvertStoredValue();
        return null;
    }

    private void handleMivaraActions(MivaraActions mivaraActions) {

        // A null emission means there are no actions to offer, so no stored value or gold profile
        // message is added.
        if (mivaraActions == null) {
            DebugLog.debug(LOG_TAG, "checkAndShowSnackbarSuggestions: no actions");
            return;
        }

        MivaraActions.StoredValue storedValue = mivaraActions.storedValue;
        if (storedValue != null) {
            fetchProfilesForStoredValue(storedValue);
        }

        // Each emission of the contracts LiveData re-runs the gold profile check below, which
        // reads payment options rather than the emitted value.
        if (mivaraActions.eligibleGoldProfile) {
            getRepository().observeMivaraContracts().observe(getViewLifecycleOwner(), this::checkGoldProfileSuggestion);
        }

    }

    /**
     * A null profile selects the pre-order title, and a non-null one selects the profile title.
     * Both use the same key and the same charge-now button.
     */
    private void showPredefinedTopupAlert(PredefinedTopupStatusResponseBody.Profile profileData) {

        String message = getString(profileData == null
                ? SdkStringIds.rk_preorder_alert_title
                : SdkStringIds.rk_profile_alert_title);

        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "preDefined", message, null,
                getString(SdkStringIds.rk_card_content_pre_orders_charge_now_action),
                this::onPredefinedPaymentClicked
        );
        // Priorities used here are 1 for predefined topup, 2 for coupons and 3 for gold profile
        // and war compensation.
        messageData.setPriority(1);

        messageAdapter.addOrUpdate(messageData);

    }

    /**
     * User tapped the charge-now action of the predefined topup message.
     */
    private Unit onPredefinedPaymentClicked() {

        observeTopupPredefined();
        return null;
    }

    private void showRefundCreditAlert(FlaggedResult result) {
        // Read before the success check. The guards below return without a message if the result
        // failed, the info is missing, eligibility is not exactly TRUE (null counts as not
        // eligible), or the amount is null, zero or negative.
        RefundCreditResponse.RefundCredit info = result.isEnabled();

        if (!result.getResult()) return;
        if (info == null) return;
        if (!Boolean.TRUE.equals(info.getEligible())) return;
        if (info.getAmount() == null || info.getAmount() <= 0) return;

        // The amount is formatted with the fixed currency code "ILS". For example, an eligible 25
        // becomes the formatted price inside the refund text.
        String priceFormatted = HOFormatter.priceFormat(info.getAmount(), "ILS");
        String message = getString(SdkStringIds.horksdk_refund_credit_value, priceFormatted);

        messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                "ZahavKavRefund", message, null,
                getString(SdkStringIds.horksdk_refund_credit_value_button),
                this::onRefundCreditClicked
        ));
    }

    /**
     * Hides nothing itself. handleRefundCreditResponse clears the progress when the contracts
     * refresh reports back.
     */
    private void requestRefundCredit() {

        // Without an activity the request is not started and the progress view is never shown.
        if (getActivity() == null) {
            DebugLog.warn(LOG_TAG, "storedValueUnlockOrConvertClicked");
            return;
        }

        binding.progress.setVisibility(View.VISIBLE);

        getRepository().observeContractsRefresh().observe(getViewLifecycleOwner(), this::handleRefundCreditResponse);

    }

    /**
     * User tapped the show action of the coupons message.
     */
    private Unit onCouponsClicked() {
        // The coupons screen opens only when the parent is a CardContentHost. Otherwise the tap
        // does nothing.
        if (getParentFragment() instanceof CardContentHost)
            ((CardContentHost)getParentFragment()).showCoupons();

        return null;
    }

    private void showSuggestGoldProfileAlert() {

        DebugLog.debug(LOG_TAG, "showSuggestProfileFor75Alert");

        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "goldProfile", getString(SdkStringIds.mivara_suggest_profile_for_75), null,
                getString(SdkStringIds.mivara_suggest_profile_for_75_action),
                this::onGoldProfileClicked
        );
        messageData.setPriority(3);
        messageAdapter.addOrUpdate(messageData);

    }

    /**
     * Passes profile id 45, the same id the gold profile check looks for in the payment options.
     */
    private Unit onGoldProfileClicked() {
        if (getParentFragment() instanceof CardContentHost)
            navigateToPreProfile(45);
        return null;
    }

    /**
     * Guards against a missing parent, since the navigator uses the parent's own fragment manager.
     */
    private void navigateToPreProfile(final Integer profileId) {

        if (getParentFragment() == null) return;
        FragmentManager fm = getParentFragment().getParentFragmentManager();
        RKNavigator rkNavigator = new RKNavigator(fm);
        rkNavigator.navigateToPreProfile(profileId);
    }

    /**
     * Ignores the repository response and checks the cached payment options. If those options are
     * null, the user counts as having no such profile and the suggestion is shown.
     */
    private void checkGoldProfileSuggestion(RKRepoResponse repoResponse) {
        // if the user has no gold profile, suggest one
        PaymentOptionsResponse.PaymentOptions paymentOptions = getRepository().getPaymentOptions();
        boolean hasGoldProfile = paymentOptions != null && paymentOptions.hasProfile((String.valueOf(45)));
        if (!hasGoldProfile)
            showSuggestGoldProfileAlert();
    }

    private Unit onWarCompensationClicked() {
        openWarCompensation();
        return null;
    }

    /**
     * The button text comes from a coupon-details string id, while the tap opens war compensation.
     */
    private void showWarCompensationAlert() {

        String message = getString(SdkStringIds.main_screen_compensation_section);

        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "warCompensations", message, null,
                getString(SdkStringIds.details_btnCouopon),
                this::onWarCompensationClicked
        );
        messageData.setPriority(3);
        messageAdapter.addOrUpdate(messageData);

    }

    private void onRecentItemSelected(int position) {
        ((CardContentHost) getParentFragment()).openContractAt(position);

    }

    private void onValidContractSelected(int position) {
        ((CardContentHost) getParentFragment()).openContractAt(position);
    }

    private void onInvalidContractSelected(int position) {
        ((CardContentHost) getParentFragment()).openContractAt(position);
    }

    /**
     * When the flags say valid, the predefined topup message appears only if a status is stored
     * and it reports true. The profile data it carries then chooses the title.
     */
    private void handlePredefinedTopupStatus(ContractFlags compensation) {

        if (compensation.valid) {

            final PredefinedTopupStatusResponseBody.Data status = getRepository().getPredefinedTopupStatus();
            if (status != null && status.getStatus()) {
                showPredefinedTopupAlert(status.getProfileData());
            }
        }

        if (compensation.available) {
            ArrayList<PreOrderContractV1> preOrderContracts = getRepository().getPreOrderContracts();
            if (preOrderContracts != null) {
                preOrderContracts.size();
            }
        }


    }

    private void handleWarCompensationResult(Boolean flag) {
        // A true flag adds the war compensation message, and false adds nothing.
        if (flag) {
            showWarCompensationAlert();
        }
    }

    private void showCouponMessage(MultiCoupons coupons) {

        // Adds no message when there are no usable coupons, so an empty result leaves any earlier
        // coupon message untouched.
        if (!hasCoupons(coupons)) return;

        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "rkCoupon", getString(SdkStringIds.rk_card_content_coupon_title2), null,
                getString(SdkStringIds.rk_card_content_coupon_action_show2),
                this::onCouponsClicked
        );
        messageData.setPriority(2);
        messageAdapter.addOrUpdate(messageData);

    }

    /**
     * Returns true if any code coupon exists, or if any regular coupon has a positive value. For
     * example, coupons valued [0, 5] give true, while [0] alone or a null container gives false.
     */
    boolean hasCoupons(MultiCoupons multiCoupons) {

        if (multiCoupons == null) return false;

        ArrayList<CodeCoupon> codeCoupons = multiCoupons.codeCoupons;
        if (codeCoupons != null && codeCoupons.size() > 0) return true;

        ArrayList<CouponV1> coupons = multiCoupons.coupons;
        if (coupons != null) {
            for (CouponV1 coupon : coupons) {
                if (coupon.couponValue > 0)
                    return true;
            }

        }

        return false;
    }

    /**
     * Maps the repository error code. 0 opens the predefined writing screen, 2 shows the server
     * error code, 3 shows code 1000, 121 shows the profile limit dialog, and any other value shows
     * the dialog with code -1.
     */
    private void handlePredefinedTopupResponse(TopupPredefinedResponseRepo repoResponse) {

        binding.progress.setVisibility(View.GONE);

        switch (repoResponse.error) {
            case 0:
                // Returns after the progress view is already hidden, so a missing parent leaves
                // nothing spinning.
                if (getParentFragment() == null) return;
                RKNavigator rkNavigator = new RKNavigator(getParentFragment().getParentFragmentManager());
                rkNavigator.navigateToMivaraPredefinedWriting();
                break;
            case 2:
                showServerErrorDialog(repoResponse.serverError);
                break;
            case 3:
                final Integer resultCode = 1000;
                showServerErrorDialog(resultCode);
                break;
            case 121:
                new DialogHelper(getActivity()).showProfileLimitReached();
                break;
            default:
                showServerErrorDialog(null);
                break;
        }
    }

    private void showServerErrorDialog(final Integer resultCode) {
        // A null code is shown as -1 in the error message text.
        final int code = resultCode != null ? resultCode : -1;
        HODialogV2.Builder builder = new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, code))
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok);

        // The click handler is empty, so the dialog only informs and any button just closes it.
        builder.show(getParentFragmentManager(), "DialogPurchaseMivaRaError", MivaraContractsFragment::onPurchaseErrorDialogClick);
    }

    private static void onPurchaseErrorDialogClick(String clickTag, int dialogButtonIndex) {
    }

    /**
     * Listens on the parent's own fragment manager, the same one RKNavigator uses, so the
     * pre-profile screen can post its result under "preProfileRequest".
     */
    private void registerPreProfileResultListener() {

        // if there is no parent fragment, then fragment manager result has no point
        if (getParentFragment() != null)
            getParentFragment().getParentFragmentManager().setFragmentResultListener("preProfileRequest", getViewLifecycleOwner(), this::onPreProfileResultReceived);
        else
            DebugLog.warn(LOG_TAG, "getParentFragment() -= null");

    }

    private void onPreProfileResultReceived(String s, Bundle bundle) {

        handlePreProfileResult(bundle);
    }

    private void handlePreProfileResult(Bundle result) {
        // getInt gives 0 when the key is missing, and any code other than 2 is ignored.
        final int resultCode = result.getInt("resultCode");
        DebugLog.debug(LOG_TAG, "onPreProfileResult:resultCode" + resultCode);

        if (resultCode == 2) {
            binding.progress.setVisibility(View.VISIBLE);
            // The filtered topup request is passed true. Its result goes to handleTopupRepoResult,
            // which hides the progress shown just above.
            getRepository().observePredefinedTopupFiltered(true).observe(getViewLifecycleOwner(), this::handleTopupRepoResult);

        }

    }

    /**
     * Uses the same error mapping as handlePredefinedTopupResponse: 0 navigates, 121 hits the
     * limit, 2 uses the server code, 3 uses 1000, and anything else uses -1.
     */
    private void handleTopupRepoResult(TopupPredefinedResponseRepo repoResponse) {

        binding.progress.setVisibility(View.GONE);
        int error = repoResponse.error;
        switch (error) {
            case 0:

                if (getParentFragment() == null) return;
                RKNavigator rkNavigator = new RKNavigator(getParentFragment().getParentFragmentManager());
                rkNavigator.navigateToMivaraPredefinedWriting();

                break;

            case 121:
                new DialogHelper(getActivity()).showProfileLimitReached();
                break;

            case 2:
                showServerErrorDialog(repoResponse.serverError);
                break;
            case 3:
                final Integer resultCode = 1000;
                showServerErrorDialog(resultCode);
                break;
            default:
                showServerErrorDialog(null);
                break;
        }

    }

    private void unlockOrConvertStoredValue() {

        // Without an activity the request is skipped, leaving the progress view hidden.
        if (getActivity() == null) {
            DebugLog.warn(LOG_TAG, "storedValueUnlockOrConvertClicked");
            return;
        }

        binding.progress.setVisibility(View.VISIBLE);

        HOMivaRaSdk mivaRaSdk = HOMivaRaSdk.getInstance();
        mivaRaSdk.unlockOrConvertStoredValue().observe(getViewLifecycleOwner(), this::handleUnlockOrConvertResult);
    }

    /**
     * Three outcomes follow. Null only logs a warning, true opens the stored value unlock screen
     * through the parent's own fragment manager, and false shows a plain alert with fixed texts.
     */
    private void handleUnlockOrConvertResult(Boolean aBoolean) {

        binding.progress.setVisibility(View.GONE);

        if (aBoolean == null) {
            DebugLog.warn(LOG_TAG, "storedValueUnlockOrConvertClicked aBoolean == null");
        } else if (aBoolean) {
            if (getParentFragment() == null) return;
            RKNavigator rkNavigator = new RKNavigator(getParentFragment().getParentFragmentManager());
            rkNavigator.navigateToStoredValueUnlock();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    getActivity())
                    .setTitle("fail storedValueUnlockOrConvertClicked")
                    .setMessage("unkonwn error");

            dialogBuilder.setPositiveButton(SdkStringIds.rk_ok, MivaraContractsFragment::onUnlockErrorDialogClick)
                    .show();
        }

    }

    private static void onUnlockErrorDialogClick(DialogInterface dialog, int which) {
    }

    private Unit onRefundCreditClicked() {
        requestRefundCredit();
        return null;
    }

    private void handleRefundCreditResponse(RKRepoResponse repoResponse) {

        // With no parent fragment the handler returns at once, since both navigation and the
        // fallback need one.
        if (getParentFragment() == null) return;

        binding.progress.setVisibility(View.GONE);
        if (repoResponse == null) {

            DebugLog.warn(LOG_TAG, "zahavKavRefundClicked repoResponse == null");

        } else if (repoResponse.isSuccess()) {
            RKNavigator rkNavigator = new RKNavigator(getParentFragment().getParentFragmentManager());
            rkNavigator.navigateToMivaraPredefinedWriting();
        } else {
            // A server-supplied title or message is shown as is in a dialog on the child fragment
            // manager. When both are missing, the generic error dialog appears with code 0.
            if (repoResponse.getTitle() != null || repoResponse.getMessage() != null) {
                HODialogV2.Builder builder = new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(repoResponse.getTitle())
                        .setMessage(repoResponse.getMessage())
                        .setPositiveButton(SdkStringIds.rk_ok);

                builder.show(getChildFragmentManager(), null, MivaraContractsFragment::onCouponDialogClick, false);
            } else {
                showServerErrorDialog(0);
            }
        }

    }

    private static void onCouponDialogClick(String giLinkBase, int output) {
    }

}
