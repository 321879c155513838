/*
 * Shows what is stored on a read card: its number, discount profiles, valid and invalid contracts,
 * and a list of action messages. It routes taps on these to purchase, renewal, refund, coupon,
 * cancellation and account flows. All data comes from the DataRepository held by the SDK
 * singleton, mostly as LiveData observed with the view lifecycle owner, so those observers stop
 * when the view is destroyed. Once the view exists, fetchAndSubscribe either jumps straight into
 * the discount profile flow or starts the subscriptions that fill the header, the two contract
 * adapters and the message adapter. The discount profile and store actions first run the same
 * three guard dialogs in the same order: status, blocked card, then required upgrade.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ContractsStoreBinding;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.HOFormatter;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.PreOrderActivity;
import co.evmetec.sdk.adapters.CardContractsAdapter;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.adapters.MessageAdapter;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.MultiCoupons;
import co.evmetec.sdk.repo.PreOrderContractHolder;
import co.evmetec.sdk.repo.RKRepoResponse;
import co.evmetec.sdk.repo.StringBooleanPair;
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo;
import co.evmetec.sdk.ui.hoponui.RALinearLayout;

import co.evmetec.sdk.repo.FlaggedResult;

import account.RefundZahavkavResponse;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.view.MenuProvider;

/**
 * Registered as the listener of both contract adapters, so card taps and cancel requests from
 * either list come back through onCardClicked and onCancelContractRequest.
 */
@Keep
public class RKCardContentFragment extends Fragment implements CardContractsAdapter.Listener {

    private static final String TAG = "RKCardContentFragment";
    private static final String CARD_DATE_PATTERN = "dd/MM/yy";
    /**
     * Tag used for the error dialogs shown by showTopupFail and chargePrePaid.
     */
    private static final String DIALOG_TAG_PURCHASE_RAV_KAV_ERROR = "DialogPurchaseMivaRaError";
    /**
     * Tag used for the dialog shown by prePaidClicked and showStoreFragment when the card already
     * holds eight or more active contracts.
     */
    private static final String DIALOG_TAG_TOO_MANY_CONTRACTS = "DialogTooManyContracts";

    /**
     * Bound in onViewCreated; the LiveData callbacks use it to toggle the progress bar and header
     * views.
     */
    private ContractsStoreBinding binding;
    private CardContractsAdapter validContractsAdapter;
    private CardContractsAdapter invalidContractsAdapter;
    private MessageAdapter messageAdapter;
    /**
     * Card taken from the repository in onCreate and cleared in onDestroy. Several handlers call
     * getRepository().getCard() again instead of using this field.
     */
    private HMivaraCard hMivaraCard;
    /**
     * Latest coupon set emitted by the view model; hasUsableCoupons reads it only after
     * subscribeRKCoupons assigns it.
     */
    private MultiCoupons mCoupons;
    /**
     * Profile id used three ways: matched against the card's dated profiles and the
     * predefined-topup profile data before the suburban message is shown, and passed to
     * createRefundIntent when that message is tapped.
     */
    int profileSuburban = 48;

    /**
     * The layout id goes to the Fragment constructor, so Fragment inflates the view itself and no
     * onCreateView override is needed.
     */
    public RKCardContentFragment() {
        super(LayoutIds.horksdk_rk_card_content);
    }

    /**
     * Sets an empty arguments bundle; nothing here reads arguments back.
     */
    public static RKCardContentFragment newInstance() {
        Bundle args = new Bundle();

        RKCardContentFragment fragment = new RKCardContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a repository, the hosting activity is closed and the adapters and card field are
        // never assigned.
        if (getRepository() == null) {
            DebugLog.warn(TAG, "getRepository() == null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        hMivaraCard = getRepository().getCard();

        // A null NFC flag counts as false. Both adapters get the same flag.
        Boolean isNfcEnabled = getRepository().isNfcEnabled();
        boolean enableNfcContract = Boolean.TRUE.equals(isNfcEnabled);
        validContractsAdapter = new CardContractsAdapter(enableNfcContract);
        invalidContractsAdapter = new CardContractsAdapter(enableNfcContract);
        messageAdapter = new MessageAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the view is gone. The view-scoped observers that touch these fields have
        // already stopped by then.
        validContractsAdapter = null;
        invalidContractsAdapter = null;
        hMivaraCard = null;
        messageAdapter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports this screen to ScreenTracker under a fixed screen name.
        ScreenTracker.INSTANCE.report(this, "mivara_content");
        binding = ContractsStoreBinding.bind(view);
        // fetchAndSubscribe sets this button enabled in both of its branches.
        binding.contractsStoreButton.setOnClickListener(this::contractStoreButtonClicked);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(SdkStringIds.ho_main_activity_title);
            // The menu only exists when payment is enabled. Because it is tied to the view
            // lifecycle owner with the RESUMED state, the menu is added while the view is resumed
            // and removed when the view lifecycle falls below that state.
            if (getRepository().isPaymentEnabled()) {
                activity.addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
            }
        }

        // For an anonymous card the first profile line gets the anonymous text but is then hidden.
        // subscribeProfiles is also skipped for such cards, so this line is never filled in later.
        Boolean isAnonymous = hMivaraCard.isAnonymous();
        if (Boolean.TRUE.equals(isAnonymous)) {
            binding.header.cardContentProfile1.setText(getString(SdkStringIds.horksdk__card_content__personal_info__profile_anonymous));
            binding.header.cardContentProfile1.setVisibility(View.GONE);
        }
        String cardId = String.valueOf(hMivaraCard.getTagId());
        binding.header.cardContentId.setText(cardId);
        // The regex puts a space after every character except the last, so the spoken description
        // reads the number one digit at a time. For example, "1234" becomes "1 2 3 4".
        String readCardIdText = getString(SdkStringIds.rk_read_mivara_title_mivara_number) +
                " " +
                cardId.replaceAll(".(?!$)", "$0 ");
        binding.header.cardContentId.setContentDescription(readCardIdText);

        // Listeners are attached here rather than in onCreate because the adapters outlive the
        // view, while their callbacks navigate through this view's fragment manager.
        validContractsAdapter.setListener(this);
        invalidContractsAdapter.setListener(this);

        RALinearLayout validView = binding.validContractsRecycler;
        validView.setDividerLayout(LayoutIds.rk_gray_blue_divider);
        validView.setAdapter(validContractsAdapter);
        RALinearLayout invalidView = binding.invalidContractsRecycler;
        invalidView.setDividerLayout(LayoutIds.rk_gray_blue_divider);
        invalidView.setAdapter(invalidContractsAdapter);

        binding.messagesRecycler.setAdapter(messageAdapter);
        binding.messagesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Adds a message whose wording depends on whether the expiry date has already passed; see
        // addMessageCardAboutToExpire.
        if (getRepository().isCardRenewable()) {
            addMessageCardAboutToExpire();
        }

        // The header action is set up before the data load starts, so it is already visible when
        // fetchAndSubscribe may call discountProfileClicked right away.
        showDiscountProfileInHeader();
        fetchAndSubscribe();
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Chooses between two start paths. Without payment it acts at once. With payment it waits for
     * fetchCardStatus, checks the card is not blocked and needs no upgrade, and also refreshes the
     * options menu. In either path, a loaded card sends the user straight into the discount
     * profile flow and skips every subscription.
     */
    private void fetchAndSubscribe() {
        // Offline mode is switched off only when the card is loaded, just before leaving for the
        // discount profile flow.
        if(!getRepository().isPaymentEnabled()){
            binding.contractsStoreButton.setEnabled(true);
            if (getRepository().isCardLoaded()) {
                getRepository().setOfflineMode(false);
                discountProfileClicked();
                return;
            }
            // Profile names are fetched only for cards not marked anonymous, since only those show
            // profile lines in the header.
            if (!Boolean.TRUE.equals(hMivaraCard.isAnonymous())) {
                subscribeProfiles();
            }
            loadPreOrders();
            subscribeAgencies();
            subscribeCardContractDisplay();
            subscribeRPCoupons();
            subscribeRemoteSettings();
            subscribeCheckMivaraActions();
            checkAndFetchRefundZahavkav();
            subscribeWarCompensations();
            return;
        }

        // The callback runs on each emission of observeTermsShown, so the checks and subscriptions
        // below run again whenever that LiveData emits.
        fetchCardStatus(() -> {
            binding.contractsStoreButton.setEnabled(true);
            //navigate to discount
            if (getRepository().isCardLoaded() && !getRepository().isUpgradeRequired() && Boolean.FALSE.equals(getRepository().isCardBlocked())) {
                getRepository().setOfflineMode(false);
                discountProfileClicked();
                return;
            }
            if (!Boolean.TRUE.equals(hMivaraCard.isAnonymous())) {
                subscribeProfiles();
            }
            loadPreOrders();
            subscribeAgencies();
            subscribeCardContractDisplay();
            subscribeRPCoupons();
            subscribeRemoteSettings();
            subscribeCheckMivaraActions();
            checkAndFetchRefundZahavkav();
            // Asks for the options menu to be rebuilt now that the card status is known, so
            // onPrepareMenu can choose between the open and close account items.
            checkMivaraAccountOpenCloseOptions();
            subscribeWarCompensations();
        });

    }

    /**
     * On each card-event emission, the valid flag allows the predefined top-up message and the
     * available flag allows the pre-order message. The suburban message is checked on every
     * emission, whatever the flags are.
     */
    private void loadPreOrders() {
        getRepository().observeCardEvents().observe(getViewLifecycleOwner(), (flags)->{
            if (flags.valid) {
                PredefinedTopupStatusResponseBody.Data predefinedTopupStatus = getRepository().getPredefinedTopupStatus();
                if (predefinedTopupStatus != null) {
                    // The message is added only when status data exists and its status is true.
                    // The profile data, possibly null, picks the message text.
                    if (predefinedTopupStatus.getStatus()) {
                        addOrUpdatePredefinedMessage(predefinedTopupStatus.getProfileData());
                    }
                }
            }
            if (flags.available) {
                ArrayList<PreOrderContractV1> preOrderContracts = getRepository().getPreOrderContracts();
                // A null or empty pre-order list adds nothing, so prePaidClicked is only reachable
                // once at least one pre-order was seen here.
                if (preOrderContracts != null && preOrderContracts.size() > 0) {
                    addOrUpdatePreOrderMessage();
                }
            }

            // The topup status is read again here because this line runs for every flag
            // combination. A missing status passes null, which skips the profile-id check in
            // addOrUpdateSuburbanMessage.
            PredefinedTopupStatusResponseBody.Data predefinedTopupStatus = getRepository().getPredefinedTopupStatus();
            if (predefinedTopupStatus == null) {
                addOrUpdateSuburbanMessage(null);
            } else {
                addOrUpdateSuburbanMessage(predefinedTopupStatus.getProfileData());
            }
        });
    }

    /**
     * Adds the refund message only when the card state is enabled and reports a positive
     * inaccessible credit. A null or zero credit adds nothing.
     */
    private void checkAndFetchRefundZahavkav() {
        DataRepository dataRepository = getRepository();
        dataRepository.observeCardState().observe(getViewLifecycleOwner(), (cardStatusState -> {
            RefundZahavkavResponse.Data creditResult = cardStatusState.getResult();
            if (cardStatusState.getEnabled() && creditResult != null) {
                Integer creditValue = creditResult.getInaccessibleCreditValue();
                if (creditValue != null && creditValue > 0) {
                    // The integer credit is turned into display text by HOFormatter.priceFormat
                    // with the ILS currency code, and that text is put into the message string.
                    String agorot = HOFormatter.priceFormat(creditValue, "ILS");
                    String message = getString(SdkStringIds.horksdk_refund_credit_value,agorot);
                    messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                            "ZahavKavRefund",
                            message,
                            null,
                            getString(SdkStringIds.horksdk_refund_credit_value_button),
                            () -> {
                                zahavKavRefundClicked();
                                return null;
                            }
                    ));
                }
            }
        }));
    }

    /**
     * No-op when the fragment is detached. Otherwise invalidating the menu makes the menu
     * provider's onPrepareMenu run again.
     */
    private void checkMivaraAccountOpenCloseOptions() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.invalidateOptionsMenu();
    }


    /**
     * Predicate used by the profile name lookups in handleStoreValueActions.
     */
    static boolean isProfileWithId(int index, HOMivaraProfileNameV1 item) {
        return item.id == index;
    }

    /**
     * The header action is shown only when the repository reports unsaved changes. Otherwise it
     * keeps its layout visibility and gets no click listener.
     */
    private void showDiscountProfileInHeader() {
        DebugLog.debug(TAG, "showDiscountProfileInHeader");
        DataRepository repository = getRepository();
        if (!repository.hasUnsavedChanges()) {
            DebugLog.debug(TAG, "showDiscountProfileInHeader disabled - aborting");
            return;
        }
        binding.header.discountProfileAction.setVisibility(View.VISIBLE);
        binding.header.discountProfileAction.setOnClickListener((view) -> {
            discountProfileClicked();
        });
    }

    /**
     * The three guards each show their own dialog and stop this flow, checked in order: status,
     * blocked, upgrade. Only a card that passes all three, and is neither anonymous nor
     * terms-accepted, reaches the login intent.
     */
    private void discountProfileClicked() {
        if (showMivaraMivaraStatusIfNeeded()) return;
        if (showDialogBlockedIfNeeded()) return;
        if (showMivaraNeedUpgradeIfNeeded()) return;
        HMivaraCard hr = getRepository().getCard();
        if (hr == null) return;
        Boolean isAnonymous = hr.isAnonymous();
        // Both an anonymous card and a card with accepted terms get the same anonymous-profile
        // dialog instead of the login flow.
        if (Boolean.TRUE.equals(isAnonymous) ||
                Boolean.TRUE.equals(getRepository().isTermsAccepted())) {
            showDiscountProfileNotForAnonymous();
            return;
        }
        DataRepository dataRepository = getRepository();
        // The login result comes back in activityResultLauncher, whose handler starts the filtered
        // predefined top-up request.
        Intent intent = dataRepository.createLoginIntent();
        activityResultLauncher.launch(intent);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment reaches the CREATED state. Calling it later, from a click handler, would throw.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only result code 2 continues. Any other result, including a cancelled login, leaves the
        // screen as it was.
        if (result.getResultCode() == 2) {
            binding.progressBar.setVisibility(View.VISIBLE);
            // Requests the filtered variant of the predefined top-up. The error handling below
            // matches the unfiltered request in preDefinedClicked.
            getRepository().observePredefinedTopupFiltered(true).observe(getViewLifecycleOwner(), (repoResponse -> {
                binding.progressBar.setVisibility(View.GONE);
                // Error 0 opens the predefined writing screen and PROFILE_LIMIT shows the limit
                // dialog. Code 2 shows the server error code, code 3 shows a fixed 1000, and any
                // other value shows -1 through showTopupFail(null).
                switch (repoResponse.error) {
                    case 0:
                        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                        navigator.navigateToMivaraPredefinedWriting();
                        break;
                    case TopupPredefinedResponseRepo.PROFILE_LIMIT:
                        new ErrorDialog(getActivity()).showProfileLimitReached();
                        break;
                    case 2:
                        showTopupFail(repoResponse.serverError);
                        break;
                    case 3:
                        showTopupFail(1000);
                        break;
                    default:
                        showTopupFail(null);
                        break;
                }
            }));
        }
    });

    /**
     * Shows the progress bar until observeTermsShown emits. Then it runs the optional callback
     * first and the status checks after it, so the subscriptions are started even when a status
     * dialog follows.
     */
    private void fetchCardStatus(Runnable callback) {
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observeTermsShown().observe(this.getViewLifecycleOwner(), (aBoolean -> {
            binding.progressBar.setVisibility(View.GONE);
            // Null when called from the status dialog's retry, so a retry only repeats the checks
            // below and does not start the subscriptions again.
            if(callback != null) callback.run();
            if (showMivaraMivaraStatusIfNeeded()) return;
            if (Boolean.TRUE.equals(getRepository().isCardBlocked())) {
                // A blocked card turns off message actions, and any tap on a message then shows
                // the blocked dialog instead.
                messageAdapter.enableActions = false;
                messageAdapter.setDisabledAltAction(() -> {
                    showDialogBlocked();
                    return null;
                });
            }

            // For a blocked card this shows the dialog and stops, so the upgrade handling below
            // never runs for blocked cards.
            if (showDialogBlockedIfNeeded()) return;
            // A required upgrade also disables message actions, and a tap shows the upgrade dialog
            // again.
            if (getRepository().isUpgradeRequired()) {
                messageAdapter.enableActions = false;
                messageAdapter.setDisabledAltAction(() -> {
                    showMivaraNeedUpgradeIfNeeded();
                    return null;
                });
            }

            // Returns without a dialog when no upgrade is needed, so this call is harmless for an
            // up-to-date card.
            showMivaraNeedUpgradeIfNeeded();
        }));
    }

    /**
     * Plain information dialog with one button; its result is ignored.
     */
    private void showDiscountProfileNotForAnonymous() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.anonymous_discount_profile_error)
                .setPositiveButton(SdkStringIds.ui_ok)
                .show(getParentFragmentManager(), null, ((dialog, button) -> {

                }));
    }

    private void showDialogBlocked() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.rk_card_error_blocked)
                .setPositiveButton(SdkStringIds.ui_ok)
                .show(getParentFragmentManager(), null, ((dialog, button) -> {

                }));
    }

    /**
     * Shows the blocked dialog and returns true only when the blocked flag is Boolean.TRUE. Null
     * and false both return false.
     */
    private boolean showDialogBlockedIfNeeded() {
        Boolean cardBlocked = getRepository().isCardBlocked();
        if (Boolean.TRUE.equals(cardBlocked)) {
            showDialogBlocked();
            return true;
        }
        return false;
    }

    /**
     * Returns true after showing the dialog so callers can stop their own flow. Button 1 starts
     * convertMivara, and any other button just closes the dialog.
     */
    private boolean showMivaraNeedUpgradeIfNeeded() {
        if (!getRepository().isUpgradeRequired()) return false;
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.update_mivara_header)
                .setMessage(SdkStringIds.update_mivara_text)
                .setPositiveButton(SdkStringIds.rk_ok)
                .setNegativeButton(SdkStringIds.rk_cancel)
                .show(getParentFragmentManager(), null, ((dialog, button) -> {
                    if (button == 1) {
                        convertMivara();
                    }
                }), false);
        return true;
    }

    /**
     * Shown whenever hasPermission() is true. Returning true stops the calling flow.
     */
    private boolean showMivaraMivaraStatusIfNeeded() {
        if (!getRepository().hasPermission()) return false;
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.card_status_error)
                .setPositiveButton(SdkStringIds.rk_alert_write_cancel_charging_refund_positive_button)
                .setNegativeButton(SdkStringIds.login_cancel)
                .show(getChildFragmentManager(), null, ((dialog, button) -> {
                    if (button == 1) {
                        fetchCardStatus(null);
                    }
                }), false);
        return true;
    }

    /**
     * A null profile picks the pre-order title, and a non-null one picks the profile title. Both
     * get the same charge-now action, which leads to preDefinedClicked.
     */
    private void addOrUpdatePredefinedMessage(PredefinedTopupStatusResponseBody.Profile profile) {
        String message = getString(profile == null?
                SdkStringIds.rk_preorder_alert_title :
                SdkStringIds.rk_profile_alert_title);
        MessageAdapter.MessageData data = new MessageAdapter.MessageData(
                "preDefined",
                message,
                null,
                getString(SdkStringIds.rk_card_content_pre_orders_charge_now_action),
                () -> {
                    preDefinedClicked();
                    return null;
                });
        // Priority 1 goes to this message, while the coupon message uses 2. How priorities are
        // ordered is up to MessageAdapter.
        data.setPriority(1);
        messageAdapter.addOrUpdate(data);
    }

    /**
     * Same error mapping as the login result handler: 0 navigates, PROFILE_LIMIT shows the limit
     * dialog, 2 shows the server code, 3 shows 1000, and any other value shows -1.
     */
    private void preDefinedClicked() {
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observePredefinedTopup()
                .observe(getViewLifecycleOwner(), (repoResponse -> {
                    binding.progressBar.setVisibility(View.GONE);
                    switch (repoResponse.error) {
                        case 0:
                            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                            navigator.navigateToMivaraPredefinedWriting();
                            break;
                        case TopupPredefinedResponseRepo.PROFILE_LIMIT:
                            new ErrorDialog(getActivity()).showProfileLimitReached();
                            break;
                        case 2:
                            showTopupFail(repoResponse.serverError);
                            break;
                        case 3:
                            showTopupFail(1000);
                            break;
                        default:
                            showTopupFail(null);
                            break;
                    }
                }));
    }

    /**
     * A null expiry, or one before now, gives the expired text. Only a non-null date that has not
     * yet passed gives the about-to-expire text. Both versions lead to cardRenewalClicked.
     */
    private void addMessageCardAboutToExpire() {
        int resId = hMivaraCard.getCardExpire() != null &&
                !hMivaraCard.getCardExpire().before(Calendar.getInstance().getTime()) ?
                SdkStringIds.rk_mivara_about_to_expire_message :
                SdkStringIds.rk_mivara_expired_message;
        messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                "cardAboutToExpire",
                getString(resId),
                null,
                getString(SdkStringIds.rk_mivara_about_to_expire_action),
                () -> {
                    cardRenewalClicked();
                    return null;
                }));
    }

    /**
     * One pre-order message whose action goes to prePaidClicked, which picks single or multiple
     * pre-order handling.
     */
    private void addOrUpdatePreOrderMessage() {
        messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                "preOrders",
                getString(SdkStringIds.horksdk__card_content__pre_orders__title),
                null,
                getString(SdkStringIds.rk_card_content_pre_orders_charge_now_action),
                () -> {
                    prePaidClicked();
                    return null;
                }));
    }

    /**
     * Five checks stop the message, in this order: today is after a fixed cutoff day; no card; the
     * card holds profileSuburban with a valid date; or the profile data id equals profileSuburban
     * as text, so "48" matches when the field holds 48.
     */
    private void addOrUpdateSuburbanMessage(PredefinedTopupStatusResponseBody.Profile profile) {
        Calendar suburbanCalendar = Calendar.getInstance();
        // Only year, month and day are set, so the cutoff keeps the current time of day and the
        // after() comparison is made to that moment.
        suburbanCalendar.set(2024, Calendar.APRIL, 30);
        Calendar today = Calendar.getInstance();
        if (today.after(suburbanCalendar)) return;
        HMivaraCard card = getRepository().getCard();
        if(card == null){
            return;
        }
        boolean hasProfileIdWithValidDate = card.hasProfileIdWithValidDate(profileSuburban);
        if(hasProfileIdWithValidDate){
            return;
        }
        if (profile != null && profile.getId() != null && profile.getId().equals(String.valueOf(profileSuburban))) return;
        String message = getString(SdkStringIds.rk_suburban_resident_button);
        String action = getString(SdkStringIds.rk_submit_request_button);
        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "Suburban",
                message,
                action,
                getString(SdkStringIds.details_btnCouopon),
                () -> {
                    suburbanResidentClicked();
                    return null;
                });
        messageAdapter.addOrUpdate(messageData);
    }

    private void addOrUpdateMonthlyAboutToExpireMessage(String title, CardContractDisplay cardContractDisplay) {
        messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                "monthlyAboutToExpire",
                title,
                null,
                getString(SdkStringIds.rk_contract_renewal_monthly_action),
                () -> {
                    onContractSelected(cardContractDisplay);
                    return null;
                }));
    }

    /**
     * Anonymous cards get the anonymous-profile dialog. Any other card opens the refund intent
     * built for profileSuburban.
     */
    private void suburbanResidentClicked() {
        HMivaraCard card = getRepository().getCard();
        if(card == null) return;
        Boolean isAnonymous = card.isAnonymous();
        if (Boolean.TRUE.equals(isAnonymous)) {
            showDiscountProfileNotForAnonymous();
            return;
        }
        Intent refundIntent = getRepository().createRefundIntent(profileSuburban);
        startActivity(refundIntent);
    }

    private void prePaidClicked() {
        // Eight or more active contracts stops here: the error goes to the host app and a warning
        // is shown. showStoreFragment uses the same limit.
        if (hMivaraCard.getActiveContractsSize() >= 8) {
            getRepository().reportErrorToHostApp(new HOReportError("fail buy contract max contracts reached"));
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                    .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                    .setPositiveButton(SdkStringIds.rk_ok)
                    .show(getParentFragmentManager(), DIALOG_TAG_TOO_MANY_CONTRACTS, (dialog, button) -> {
                    });
            return;
        }

        ArrayList<PreOrderContractV1> preOrderContractV1s = getRepository().getPreOrderContracts();
        // A null list does nothing. More than one pre-order opens the list screen, and otherwise
        // the first pre-order is charged directly.
        if (preOrderContractV1s == null) return;
        if (preOrderContractV1s.size() > 1) {
            // The pre-order fragment replaces whatever fragment fills this view's parent
            // container. It is added to the back stack, so Back returns here, and committed even
            // if state was already saved.
            int containerId = ((ViewGroup) getView().getParent()).getId();
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(containerId,
                            PreOrderFragmentFactory.create(
                                    hMivaraCard.getTagId()
                            ),
                            "preOrderFragment"
                    )
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("prePaid")
                    .commitAllowingStateLoss();
        } else {
            chargePrePaid(preOrderContractV1s.get(0));
        }
    }

    /**
     * The holder passes the contract to the top-up request. On success, service code and order
     * number come from the holder, while price and charging code come from the argument, which is
     * the same object.
     */
    private void chargePrePaid(PreOrderContractV1 contract){
        PreOrderContractHolder preOrderContractHolder = new PreOrderContractHolder();
        preOrderContractHolder.contract = contract;


        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observeTopupRequest(preOrderContractHolder)
                .observe(getViewLifecycleOwner(), purchaseResponse -> {
                    binding.progressBar.setVisibility(View.GONE);
                    if (purchaseResponse == null) {
                        DebugLog.warn(TAG, "purchaseResponse == null");
                        return;
                    }
                    // The profileId field of the response is used as the result code. 0 goes to
                    // card writing, 3 reports and shows a dialog with code 3, and any other value
                    // shows nothing.
                    int error = purchaseResponse.profileId;
                    if (error == 0) {
                        PreOrderContractV1 contract1 = preOrderContractHolder.contract;
                        contiuneToMivaraWriting(contract1.serviceCode,contract1.orderNumber,contract.offerPrice,contract.chargingCode);
                    } else if (error == 3) {
                        DataRepository ds1 = getRepository();
                        ds1.reportErrorToHostApp(new HOReportError("write service open connection"));

                        new HODialogV2.Builder(getActivity(), 0)
                                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 3))
                                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                                .show(getParentFragmentManager(), DIALOG_TAG_PURCHASE_RAV_KAV_ERROR, (dialog, button) -> {
                                });
                    }
                });
    }

    /**
     * A null code is shown as -1, so the error message always has a number to format.
     */
    private void showTopupFail(Integer errorCode) {
        int code = errorCode != null?errorCode:-1;
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, code))
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(getParentFragmentManager(), DIALOG_TAG_PURCHASE_RAV_KAV_ERROR, (dialog, button) -> {
                });
    }

    /**
     * Passes the four pre-order values to the writing screen in the order the navigator expects.
     */
    private void contiuneToMivaraWriting(String serviceCode, String orderNumber, String offerPrice, String charginCode) {
        RKNavigator rkNavigator = new RKNavigator(getParentFragmentManager());
        rkNavigator.navigateToMivaraWritingWithPreorder(serviceCode,orderNumber,offerPrice,charginCode);
    }

    /**
     * Stops if the fragment is detached. Otherwise it waits for observeHasSale: true opens card
     * renewal, false shows a plain failure dialog, and null only logs.
     */
    private void cardRenewalClicked() {
        Activity activity = getActivity();
        if (activity == null) {
            DebugLog.warn(TAG, "cardRenewalClicked");
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observeHasSale()
                .observe(getViewLifecycleOwner(), aBoolean -> {
                    binding.progressBar.setVisibility(View.GONE);
                    if (aBoolean == null) {
                        DebugLog.warn(TAG, "cardRenewalClicked aBoolean == null");
                        return;
                    }
                    if (aBoolean) {
                        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                        navigator.navigateToCardRenewal();
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("fail card renewal")
                                .setMessage("unkonwn error")
                                .setPositiveButton(SdkStringIds.rk_ok, (dialog, button) -> {

                                })
                                .show();
                    }
                });
    }

    /**
     * Anonymous or personal-non-list cards first need a successful convert request. A null
     * response does nothing and a failure shows the generic error. Every other card goes straight
     * to the user conversion screen with no request.
     */
    private void convertMivara() {
        DebugLog.debug(TAG, "convertMivara");
        if (hMivaraCard == null) {
            return;
        }
        Boolean isAnonymous = hMivaraCard.isAnonymous();
        if (Boolean.TRUE.equals(isAnonymous) || hMivaraCard.isPersonalNonList()) {
            binding.progressBar.setVisibility(View.VISIBLE);
            DataRepository repository = getRepository();
            StringBooleanPair stringBooleanPair = new StringBooleanPair();
            repository.convertMivara(stringBooleanPair).observe(getViewLifecycleOwner(), repoResponse -> {
                binding.progressBar.setVisibility(View.GONE);
                if (repoResponse == null) {
                    return;
                }
                if (repoResponse.getSuccess()) {
                    RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                    navigator.navigateToConvertMivaraCard();
                } else {
                    showSomethingWentWrong();
                }
            });
        } else {
            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToConvertMivaraUser();
        }
    }

    /**
     * Generic error dialog formatted with code 0, used whenever a response carries neither title
     * nor message.
     */
    private void showSomethingWentWrong() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 0))
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(getParentFragmentManager(), "somethingWentWrong", (dialog, button) -> {
                });

    }

    /**
     * Null profile lists only log. Otherwise the header profile lines are filled from the list.
     */
    private void subscribeProfiles() {
        DataRepository dataRepository = getRepository();
        dataRepository.observeProfileNames().observe(getViewLifecycleOwner(), mivaraProfiles -> {
            if (mivaraProfiles == null) {
                DebugLog.warn(TAG, "mivaraProfiles == null");
                return;
            }
            onMivaRaProfiles(mivaraProfiles);
        });
    }

    /**
     * Adds one renewal message, for the first contract in list order that can be transferred and
     * has an end date. Transferable contracts without an end date are skipped, and the loop stops
     * after the first message.
     */
    private void showMonthlyAboutToExpire(List<CardContractDisplay> list) {
        for (CardContractDisplay cardContractDisplay : list) {
            if (getRepository().canTransfer(cardContractDisplay.transferContract)) {
                if (cardContractDisplay.transferContract.endDate != null) {
                    // The day and month are formatted in UTC so the shown date does not move with
                    // the device time zone. For example, end-date millis at 00:00 UTC keep their
                    // UTC day even in a negative-offset zone.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String title = getString(SdkStringIds.rk_contract_renewal_monthly_format,
                            dateFormat.format(new Date(cardContractDisplay.transferContract.endDate)));
                    addOrUpdateMonthlyAboutToExpireMessage(title, cardContractDisplay);
                    break;
                }
            }
        }
    }

    /**
     * No profile ids and no expired dates shows the default description. Any profile ids means the
     * card has active profiles. Expired dates alone fall to the expired-only branch.
     */
    private void onMivaRaProfiles(@NonNull final List<HOMivaraProfileNameV1> list) {
        if (hMivaraCard.getProfileIds() == null && hMivaraCard.getExpiredProfileDates() == null) {
            onMivaRaProfilesCardHaveNoProfiles(list);
        } else if (hMivaraCard.getProfileIds() != null) {
            onMivaRaProfilesCardHaveProfiles(list);
        } else {
            onMivaRaProfilesCardHaveOnlyExpiredProfiles(list);
        }
    }

    /**
     * Expired profiles are still shown until two months after their date. Only the first two
     * expired entries are considered, and the first line falls back to the default description for
     * index 0.
     */
    private void onMivaRaProfilesCardHaveOnlyExpiredProfiles(List<HOMivaraProfileNameV1> list) {
        HORKProfileDate hrKProfileDate = hMivaraCard.getExpiredProfileDates().get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(hrKProfileDate.date);
        // For example, a profile that expired one month ago plus two months lands one month ahead,
        // so after() holds and the profile is still shown. One that expired three months ago lands
        // one month back and is replaced.
        calendar.add(Calendar.MONTH, 2);

        if (calendar.after(Calendar.getInstance())) {//Two months ago still valid, display profile
            setProfile(list, binding.header.cardContentProfile1, hrKProfileDate);
        } else {
            binding.header.cardContentProfile1.setText(ContractAdapter.getProfileDescription(list, 0));
        }

        // With two or more expired entries, the second line is shown only if the second one is
        // within its two-month window. If not, its visibility is left as it was.
        if (hMivaraCard.getExpiredProfileDates().size() > 1) {
            HORKProfileDate date2 = hMivaraCard.getExpiredProfileDates().get(1);
            calendar = Calendar.getInstance();
            calendar.setTime(date2.date);
            calendar.add(Calendar.MONTH, 2);
            if (calendar.after(Calendar.getInstance())) {//Two months ago still valid, display profile
                binding.header.cardContentProfile2.setVisibility(View.VISIBLE);
                setProfile(list, binding.header.cardContentProfile2, date2);
            }
        } else {
            binding.header.cardContentProfile2.setVisibility(View.GONE);
        }
    }

    /**
     * The first active profile always fills line one. A second active profile fills line two.
     * Otherwise line two shows the first expired profile if it is within two months of its date,
     * and is hidden if not.
     */
    private void onMivaRaProfilesCardHaveProfiles(List<HOMivaraProfileNameV1> list) {
        HORKProfileDate hrKProfileDate = hMivaraCard.getProfileIds().get(0);
        setProfile(list, binding.header.cardContentProfile1, hrKProfileDate);
        if (hMivaraCard.getProfileIds().size() > 1) {
            HORKProfileDate date2 = hMivaraCard.getProfileIds().get(1);
            setProfile(list, binding.header.cardContentProfile2, date2);
            binding.header.cardContentProfile2.setVisibility(View.VISIBLE);
        } else {
            if (hMivaraCard.getExpiredProfileDates() != null && hMivaraCard.getExpiredProfileDates().size() > 0) {
                HORKProfileDate hrkProfileDate2 = hMivaraCard.getExpiredProfileDates().get(0);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(hrkProfileDate2.date);
                calendar.add(Calendar.MONTH, 2);

                if (calendar.after(Calendar.getInstance())) {//Two months ago still valid, display profile
                    binding.header.cardContentProfile2.setVisibility(View.VISIBLE);
                    setProfile(list, binding.header.cardContentProfile2, hrkProfileDate2);
                } else {
                    binding.header.cardContentProfile2.setVisibility(View.GONE);
                }
            } else {
                binding.header.cardContentProfile2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Line one gets the description the adapter gives for profile id 0, and line two is hidden.
     */
    private void onMivaRaProfilesCardHaveNoProfiles(List<HOMivaraProfileNameV1> mivaraProfiles) {
        binding.header.cardContentProfile1.setText(ContractAdapter.getProfileDescription(mivaraProfiles, 0));
        binding.header.cardContentProfile2.setVisibility(View.GONE);
    }

    /**
     * Writes "name - valid thru date" with the date as dd/MM/yy. The text turns red when the date
     * is less than two months ahead, or already past.
     */
    private void setProfile(List<HOMivaraProfileNameV1> livMivaRaProfiles, TextView textView, HORKProfileDate hrkProfileDate) {
        @ColorInt int errorColor = ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null);
        DateFormat dateFormat = new SimpleDateFormat(CARD_DATE_PATTERN, Locale.ENGLISH);
        String profileName = ContractAdapter.getProfileDescription(livMivaRaProfiles, hrkProfileDate.id);
        String profileExp = dateFormat.format(hrkProfileDate.date);
        String profileExpTitle = getString(SdkStringIds.horksdk__card_content__personal_info__valid_thru_format__android, profileExp);
        textView.setText(String.format(Locale.getDefault(),"%s - %s", profileName, profileExpTitle));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(hrkProfileDate.date);
        // Shifting the date two months back and comparing to now works as a two-month warning. For
        // example, a profile expiring in 45 days lands about two weeks in the past, so it turns
        // red. One expiring in 90 days lands about a month ahead and keeps its color.
        calendar.add(Calendar.MONTH, -2);
        if (calendar.before(Calendar.getInstance())) {// expires within two months, set red
            textView.setTextColor(errorColor);
        }
    }

    /**
     * Each emission splits the same list into invalid (false) and valid (true) contracts, hides
     * each container when its adapter is empty, and then looks for a monthly contract to renew.
     */
    private void subscribeCardContractDisplay() {
        DebugLog.verbose(TAG, "subscribeCardContractDisplay");
        DataRepository dataRepository = getRepository();
        dataRepository.observeCardContracts().observe(getViewLifecycleOwner(), list -> {
            DebugLog.verbose(TAG, "getCardDisplayContracts:observe:result");
            invalidContractsAdapter.setContracts(ContractAdapter.getMivaRaCardDisplayContracts(list, false));
            validContractsAdapter.setContracts(ContractAdapter.getMivaRaCardDisplayContracts(list, true));
            binding.validPlansCardContainer.setVisibility(validContractsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            binding.invalidPlansCardContainer.setVisibility(invalidContractsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            showMonthlyAboutToExpire(list);
        });
    }

    /**
     * Both adapters get the same agency list from each view model result.
     */
    private void subscribeAgencies() {
        CardWriteViewModel contractViewModel = getContractViewModel();
        contractViewModel.getAgencies().observe(getViewLifecycleOwner(), result -> {
            invalidContractsAdapter.setAgencies(result.data.agencies);
            validContractsAdapter.setAgencies(result.data.agencies);
        });
    }

    /**
     * A new provider is created on each call, but it is scoped to this fragment, so it returns the
     * same CardWriteViewModel instance every time while the fragment lives.
     */
    private CardWriteViewModel getContractViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        return viewModelProvider.get(CardWriteViewModel.class);
    }

    /**
     * Only the valid-contract adapter gets the cancel-day count, and a null count leaves it
     * unchanged.
     */
    private void subscribeRemoteSettings() {
        DataRepository dataRepository = getRepository();

        dataRepository.observeRemoteSettings().observe(getViewLifecycleOwner(), remoteSettingsEntity -> {
            if (remoteSettingsEntity.rkContractCancelDays != null) {
                validContractsAdapter.setCancelDays(remoteSettingsEntity.rkContractCancelDays);
            }
        });
    }

    /**
     * Null actions, or actions without stored-value data, add nothing.
     */
    private void subscribeCheckMivaraActions() {
        DataRepository dataRepository = getRepository();
        dataRepository.observeMivaraActions().observe(getViewLifecycleOwner(), (mivaraActions) -> {
            if (mivaraActions == null) {
                return;
            }
            MivaraActions.StoredValue storedValue = mivaraActions.storedValue;
            if (storedValue != null) {
                handleStoreValueActions(storedValue);
            }
        });
    }

    /**
     * Starts a new profile-names observer for each stored-value emission, and uses those names to
     * build the message text.
     */
    private void handleStoreValueActions(@NonNull MivaraActions.StoredValue storedValue) {
        DataRepository dataRepository = getRepository();
        dataRepository.observeProfileNames().observe(getViewLifecycleOwner(), (list -> {
            String message;
            // When both convert and unlock are present, the unlock entry's target profile names
            // the message. Convert alone uses its own target. Unlock alone uses a fixed text.
            // Neither adds no message.
            if (storedValue.convertStoredValue != null && storedValue.unlockStoredValue != null) {
                final int index = storedValue.unlockStoredValue.profileToId;
                String name = list.stream()
                        .filter(profile -> isProfileWithId(index, profile))
                        .map(RKCardContentFragment::getProfileNameFor)
                        .findFirst()
                        .orElse(null);
                // If no profile has the target id, the id itself is put in the text. For example,
                // target id 5 with no matching profile gives a message formatted with "5".
                message = getString(SdkStringIds.horksdk_convert_stored_value,name != null ? name : String.valueOf(index));
            } else if (storedValue.convertStoredValue != null) {
                int profileTo = storedValue.convertStoredValue.profileToId;
                String name = list.stream()
                        .filter(profile -> isProfileWithId(profileTo, profile))
                        .map(RKCardContentFragment::getProfileNameFor)
                        .findFirst()
                        .orElse(null);
                message = getString(SdkStringIds.horksdk_convert_stored_value,name != null ? name : String.valueOf(profileTo));
            } else if (storedValue.unlockStoredValue != null) {
                message = getString(SdkStringIds.horksdk_unlock_stored_value);
            } else {
                return;
            }
            messageAdapter.addOrUpdate(new MessageAdapter.MessageData(
                    "unlockOrConvertStoredValue",
                    message,
                    null,
                    getString(SdkStringIds.horksdk_stored_value_convert_button),
                    () -> {
                        storedValueUnlockOrConvertClicked();
                        return null;
                    }));
        }));
    }

    /**
     * Stops if detached. Otherwise it waits for the unlock-or-convert request: true opens the
     * stored-value screen, false shows a plain failure dialog, and null only logs.
     */
    private void storedValueUnlockOrConvertClicked() {
        Activity activity = getActivity();
        if (activity == null) {
            DebugLog.warn(TAG, "storedValueUnlockOrConvertClicked");
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().unlockOrConvertStoredValue()
                .observe(getViewLifecycleOwner(), aBoolean -> {
                    binding.progressBar.setVisibility(View.GONE);
                    if (aBoolean == null) {
                        DebugLog.warn(TAG, "storedValueUnlockOrConvertClicked aBoolean == null");
                        return;
                    }
                    if (aBoolean) {
                        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                        navigator.navigateToStoredValueUnlock();
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("fail storedValueUnlockOrConvertClicked")
                                .setMessage("unkonwn error")
                                .setPositiveButton(SdkStringIds.rk_ok, (dialog, button) -> {

                                })
                                .show();
                    }
                });
    }

    /**
     * Adds the compensation message only when the card utilities report it as enabled.
     */
    private void subscribeWarCompensations() {
        DataRepository dataRepository = getRepository();
        dataRepository.getCardUtils().checkForWarCompensation().observe(getViewLifecycleOwner(), (isEnabled) -> {
            if (isEnabled) {
                addOrUpdateWarCompensationsMessages();
            }
        });
    }

    /**
     * The message's action opens the war compensation screen through warCompensationsClicked.
     */
    private void addOrUpdateWarCompensationsMessages() {
        String message = getString(SdkStringIds.main_screen_compensation_section);
        MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                "warCompensations",
                message,
                null,
                getString(SdkStringIds.details_btnCouopon),
                () -> {
                    warCompensationsClicked();
                    return null;
                });
        messageAdapter.addOrUpdate(messageData);
    }

    private void warCompensationsClicked() {
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToWarCompensation();
    }

    /**
     * Refreshes contracts, then opens the predefined writing screen on success. A failure without
     * title and message shows the generic error, and a failure with either one shows them in a
     * dialog.
     */
    private void zahavKavRefundClicked() {
        Activity activity = getActivity();
        if (activity == null) {
            DebugLog.warn(TAG, "storedValueUnlockOrConvertClicked");
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observeContractsRefresh()
                .observe(getViewLifecycleOwner(), repoResponse -> {
                    binding.progressBar.setVisibility(View.GONE);
                    if (repoResponse == null) {
                        DebugLog.warn(TAG, "zahavKavRefundClicked repoResponse == null");
                        return;
                    }
                    if (repoResponse.isSuccess()) {
                        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                        navigator.navigateToMivaraPredefinedWriting();
                    } else if (repoResponse.getTitle() == null && repoResponse.getMessage() == null) {
                        showSomethingWentWrong();
                    } else {
                        new HODialogV2.Builder(getActivity(), 0)
                                .setTitle(repoResponse.getTitle())
                                .setMessage(repoResponse.getMessage())
                                .setPositiveButton(SdkStringIds.rk_ok)
                                .show(getChildFragmentManager(), null, (dialog, button) -> {

                                }, false);
                    }
                });
    }

    /**
     * RK coupons are loaded only when hasRpCoupons emits null or false. If RP coupons exist, no
     * coupon message is added here.
     */
    private void subscribeRPCoupons() {
        CardWriteViewModel contractViewModel = getContractViewModel();
        contractViewModel.hasRpCoupons(getViewLifecycleOwner()).observe(getViewLifecycleOwner(), (response) -> {
            if (response == null || !response) {
                subscribeRKCoupons();
            }
        });
    }

    /**
     * Stores every coupon emission in mCoupons. Only a usable set adds the coupon message, and its
     * action opens the coupons screen.
     */
    private void subscribeRKCoupons() {
        CardWriteViewModel viewModel = getContractViewModel();
        viewModel.getCoupons().observe(getViewLifecycleOwner(), (coupons -> {
            mCoupons = coupons;
            if (hasUsableCoupons()) {
                MessageAdapter.MessageData messageData = new MessageAdapter.MessageData(
                        "rkCoupon",
                        getString(SdkStringIds.rk_card_content_coupon_title2),
                        null,
                        getString(SdkStringIds.rk_card_content_coupon_action_show2),
                        () -> {
                            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                            navigator.navigateToCoupons();
                            return null;
                        });
                messageData.setPriority(2);
                messageAdapter.addOrUpdate(messageData);
            }
        }));
    }

    /**
     * True if there is any code coupon, or any regular coupon with a positive value. For example,
     * coupons valued 0 and 3 give true, and all zero gives false.
     */
    private boolean hasUsableCoupons() {
        if (mCoupons == null) return false;
        if (mCoupons.codeCoupons != null) {
            if (mCoupons.codeCoupons.size() > 0) {
                return true;
            }
        }
        if (mCoupons.coupons != null) {
            for (CouponV1 item : mCoupons.coupons) {
                if (item.couponValue > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops once state is saved, since a fragment transaction then cannot be committed normally.
     * With NFC enabled the cancel topup screen opens; otherwise the contract goes to the
     * pre-cancel screen.
     */
    private void showCancelContractScreen(final CardContractDisplay contractDisplay) {
        if (isStateSaved()) {
            return;
        }
        DataRepository dataRepo = getRepository();
        Boolean isNfcEnabled = dataRepo.isNfcEnabled();
        if (Boolean.TRUE.equals(isNfcEnabled)) {
            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToCancelTopup();
        } else {
            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToPreMamashCancelContract(contractDisplay);
        }
    }

    /**
     * Button 1 requests contracts. A success is not handled here. A failure shows the generic
     * error when it has no title and message, and the server error otherwise.
     */
    private void showCloseAccount() {
        new HODialogV2.Builder(getContext(), 0)
                .setTitle(SdkStringIds.rk_close_account_popup_title)
                .setMessage(SdkStringIds.rk_close_account_popup_subtitle)
                .setPositiveButton(SdkStringIds.payment_confirm)
                .setNegativeButton(SdkStringIds.rk_cancel)
                .show(getChildFragmentManager(), "closeAccount",(dialog, button)->{
                    if(button == 1){
                        getRepository().observeContracts().observe(getViewLifecycleOwner(), repoResponse -> {
                            if (repoResponse == null) {
                                return;
                            }

                            if (!repoResponse.isSuccess()) {
                                if (repoResponse.getTitle() == null && repoResponse.getMessage() == null) {
                                    showSomethingWentWrong();
                                } else {
                                    showServerError(repoResponse);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Shows the response's own title and message with one OK button.
     */
    private void showServerError(RKRepoResponse repoResponse) {
        new HODialogV2.Builder(getContext(), 0)
                .setTitle(repoResponse.getTitle())
                .setMessage(repoResponse.getMessage())
                .setPositiveButton(SdkStringIds.rk_ok)
                .show(getChildFragmentManager(), "error", (dialog, button) -> {
                });
    }

    /**
     * Checked in this order: the eight-contract limit first, then saved state, so the limit
     * warning can still be shown after state is saved while navigation cannot.
     */
    private void showStoreFragment() {
        if (hMivaraCard.getActiveContractsSize() >= 8) {
            getRepository().reportErrorToHostApp(new HOReportError("fail buy contract max contracts reached"));
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                    .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                    .setPositiveButton(SdkStringIds.rk_ok)
                    .show(getParentFragmentManager(), DIALOG_TAG_TOO_MANY_CONTRACTS, (dialog, button) -> {
                    });
            return;
        }
        if (isStateSaved()) {
            return;
        }
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToContractStoreMain();
    }

    /**
     * Uses the same guard order as discountProfileClicked. The session is cleared only once all
     * guards pass, just before the store opens.
     */
    private void contractStoreButtonClicked(View clickedView) {
        if (showMivaraMivaraStatusIfNeeded()) return;

        if (showDialogBlockedIfNeeded()) return;

        if (showMivaraNeedUpgradeIfNeeded()) return;


        getRepository().clearSession();

        showStoreFragment();
    }

    /**
     * Mapper used with isProfileWithId in the stored-value name lookups.
     */
    static String getProfileNameFor(HOMivaraProfileNameV1 item) {
        return item.name;
    }

    /**
     * Contract events are opened read-only when an upgrade is required, the card is blocked, or
     * hasPermission() is true. The contract is selected in the repository before navigating, so
     * the next screen can read it.
     */
    private void onContractSelected(CardContractDisplay cardContractDisplay) {
        boolean isReadOnly = getRepository().isUpgradeRequired()
                || Boolean.TRUE.equals(getRepository().isCardBlocked())
                || getRepository().hasPermission();
        DataRepository dataRepo = getRepository();
        dataRepo.selectContract(cardContractDisplay);
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToContractEvents(
                !isReadOnly);
    }

    @Override
    public void onCancelContractRequest(CardContractDisplay cardContractDisplay) {
        DataRepository dataRepo = getRepository();
        // The selected profile is set to the contract index, then the contract is selected, before
        // the cancel screen decides its route.
        dataRepo.setSelectedProfile(cardContractDisplay.contractIndex);
        dataRepo.selectContract(cardContractDisplay);
        showCancelContractScreen(cardContractDisplay);
    }

    @Override
    public void onCardClicked(CardContractDisplay cardContractDisplay) {
        onContractSelected(cardContractDisplay);
    }


    /**
     * A null order URL does nothing. The intent is first limited to one fixed browser package; if
     * that launch throws, the package is cleared so any app can handle it. A second failure is
     * only logged.
     */
    public void showOrderMivara(@NonNull Activity activity) {
        DataRepository dataRepo = getRepository();
        String url = dataRepo.getSecureStore().getOrderMivaraUrl();
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            intent.setPackage(null);
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
                DebugLog.warnWithThrowableOnly(TAG, ex);
            }
        }
    }

    /**
     * Menu used only when payment is enabled. Each handled item returns true, and unknown items
     * return false so other providers can handle them.
     */
    private final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            menuInflater.inflate(co.evmetec.sdk.MenuResIds.rk_card_content_menu, menu);
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == ResourceIds.order_mivara_card) {
                showOrderMivara(requireActivity());
                return true;
            } else if (itemId == ResourceIds.order_mivara_contract) {
                // Opens the pre-order activity directly instead of going through the navigator.
                Intent orderMivaraContractIntent = new Intent(requireContext(), PreOrderActivity.class);
                startActivity(orderMivaraContractIntent);
                return true;
            } else if (itemId == ResourceIds.open_account) {
                RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                navigator.navigateToMivaraOpenAccount();
                return true;
            } else if (itemId == ResourceIds.close_account) {
                showCloseAccount();
                return true;
            }
            return false;
        }

        @Override
        public void onMenuClosed(Menu menu) {
            MenuProvider.super.onMenuClosed(menu);
        }

        // Leaves both account items as inflated when the card is anonymous, terms are accepted,
        // hasPermission() is true, or an upgrade is required. Otherwise the state flag picks which
        // single item is shown.
        @Override
        public void onPrepareMenu(@NonNull Menu menu) {
            MenuProvider.super.onPrepareMenu(menu);
            if (Boolean.TRUE.equals(hMivaraCard.isAnonymous()) || Boolean.TRUE.equals(getRepository().isTermsAccepted())){
                return;
            }
            if(getRepository().hasPermission()){
                return;
            }
            if(getRepository().isUpgradeRequired()){
                return;
            }


            MenuItem openAccount = menu.findItem(ResourceIds.open_account);
            MenuItem closeAccount = menu.findItem(ResourceIds.close_account);

            // Only Boolean.TRUE shows close account. False or null shows open account instead.
            if(Boolean.TRUE.equals(getRepository().getStateFlag())){
                closeAccount.setVisible(true);
                openAccount.setVisible(false);
            }else{
                openAccount.setVisible(true);
                closeAccount.setVisible(false);
            }
        }
    };

}
