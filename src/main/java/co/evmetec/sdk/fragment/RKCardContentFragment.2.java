/*
 * Shows the loaded card: a tabbed pager, a store button, and contracts that can be opened,
 * cancelled or renewed. onViewCreated binds the layout and builds the pager. It then calls
 * loadCard, which validates the card, sets cardLoaded and fetches display contracts, and most
 * later actions check cardLoaded or cardContracts before acting. When contracts arrive, valid ones
 * meeting the renew rule get an alarm that hands a reminder notification to
 * BNBNotificationPublisher. handlePredefinedIntent consumes one-shot extras from the activity
 * intent to open contract values or checkout. Navigation goes through RKNavigator on the parent
 * fragment manager, and CardState.current supplies the card number, store visibility and
 * transfer-timer data.
 */
package co.evmetec.sdk.fragment;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ContentPagerAdapter;
import co.evmetec.sdk.bnbrk.BNBNotificationPublisher;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.DataRepository;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.mivara.rating.CardInfoLoader;
import app.mivara.rating.CardState;
import app.mivara.rating.RatePrompt;

import app.binding.ContractsStoreBinding2;

public class RKCardContentFragment extends Fragment {
    private ContractsStoreBinding2 binding;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Set only after RKParser validation passes in loadCard and never cleared; it gates the store,
     * predefined-intent and contract-click paths.
     */
    private boolean cardLoaded = false;
    /**
     * Null until the first display-contract fetch delivers; onContractClicked and
     * showCancelFragment check for that.
     */
    private List<CardContractDisplay> cardContracts;

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    public RKCardContentFragment() {
        // The layout id goes to the Fragment constructor, so the framework inflates the view and
        // onViewCreated only binds it.
        super(LayoutIds.rkapp_fragment_card_content);
    }

    private void handlePredefinedIntent() {
        if (getActivity() == null) return;
        Intent intent = getActivity().getIntent();
        if (!intent.hasExtra("predefined")) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }

        HMivaraCard card = HOMivaRaSdk.getInstance().getHMivaraCard();
        // This runs after loadCard, so an unvalidated card stops here and the extras stay on the
        // intent for a later attempt.
        if (!cardLoaded) return;

        // Missing extras default to "0"; a non-numeric value throws NumberFormatException.
        int etta = Integer.parseInt(extras.getString("etta", "0"));
        int ettb = Integer.parseInt(extras.getString("ettb", "0"));
        int predefined = Integer.parseInt(extras.getString("predefined", "0"));

        // Removed before acting, so a later onViewCreated on the same activity intent does not
        // repeat the action.
        intent.removeExtra("etta");
        intent.removeExtra("ettb");
        intent.removeExtra("predefined");

        // The value 200 skips the contract fetch and goes straight to contract values.
        if (200 == predefined) {
            openContractValues();
            return;
        }

        // The fetch is filtered by the card's profile ids, the etta and ettb values from the
        // intent, and the card's anonymity.
        HOMivaRaSdk.getInstance().fetchMivaraContracts(card.getProfileIds(), etta, ettb, card.isAnonymous())
                .observe(getViewLifecycleOwner(), contracts -> onPredefinedContractsLoaded(predefined, contracts));
    }

    private void onPredefinedContractsLoaded(int predefinedId, List contracts) {
        // Compares each fetched contract's predefinedContractId with the id from the intent; a
        // null or empty list does nothing.
        if (contracts != null && !contracts.isEmpty()) {
            for (ContractF contract : (List<ContractF>) contracts) {
                if (contract.contractEntity.predefinedContractId.intValue() == predefinedId) {
                    openCheckout(contract);
                }
            }
        }
    }

    private void loadCard() {
        CalypsoApp app = CalypsoApp.getInstance();
        // Without stored card data there is nothing to validate, so cardLoaded stays false.
        if (app.getMivaRaCardStorage() == null) return;
        try {
            // A blocked card throws RKParseExceptionBlocked and shows the blocked dialog; any
            // other exception is only logged. Either way the steps below are skipped.
            RKParser.validateMivaraCard();

            if (CardState.current != null) {
                binding.mivaraNumber.setText(getString(SdkStringIds.mainTitle) + CardState.current.cardNumber);
            }
            cardLoaded = true;

            // Lets the pager show contracts; notifyDataSetChanged makes it rebind its pages.
            pagerAdapter.contractsVisible = true;
            pagerAdapter.notifyDataSetChanged();

            // Observed on the view lifecycle, so each recreated view fetches again through this
            // path.
            HOMivaRaSdk.getInstance().fetchCardDisplayContracts()
                    .observe(getViewLifecycleOwner(), this::onCardContractsLoaded);
        } catch (RKParser.RKParseExceptionBlocked ex) {
            showCardBlockedDialog();
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly("RKCardContentFragment", e);
        }
    }

    private void showCardBlockedDialog() {
        // Dismissing this dialog pops the parent back stack and leaves the screen.
        new HODialogV2.Builder(getContext(), 0)
                .setTitle(SdkStringIds.rk_read_alert_card_is_blocked_title)
                .setMessage(SdkStringIds.rk_read_alert_card_is_blocked_message)
                .setPositiveButton(SdkStringIds.rk_read_alert_card_is_blocked_positive_button)
                .show(getParentFragmentManager(), "DialogCardBlocked", this::onCardBlockedDialogDismissed, false);
    }

    private void onCardBlockedDialogDismissed(String tag, int whichButton) {
        getParentFragmentManager().popBackStack();
    }

    private void onCardContractsLoaded(List<CardContractDisplay> contracts) {
        // Kept so that clicks and cancel requests can look up contracts by id.
        cardContracts = contracts;

        //start for renew contracts
        for (CardContractDisplay contract : contracts) {
            if (!contract.isValid) continue;
            // Only valid contracts with ettA 2 and a known end date can get a reminder.
            if (contract.transferContract.ettA == 2
                    && contract.transferContract.endDate != null) {
                Calendar preferredRenewNotificationTime = Calendar.getInstance();
                preferredRenewNotificationTime.setTimeZone(TimeZone.getTimeZone("UTC"));
                preferredRenewNotificationTime.setTimeInMillis(contract.transferContract.endDate);
                // Hours left until the end date. For example, an end date 36 hours away gives
                // 36.0, while one 20 hours away gives 20.0 and schedules nothing.
                double hours = ((double) contract.transferContract.endDate - (double) System.currentTimeMillis()) / 1000.0 / 60.0 / 60.0;

                if (hours < 24) {
                    //do nothing
                } else {
                    // The reminder fires 14 hours before the end date; with 36 hours left, that is
                    // 22 hours from now. Because at least 24 hours remain here, it is always at
                    // least 10 hours ahead.
                    preferredRenewNotificationTime.add(Calendar.HOUR, -14);
                    Notification n = buildRenewNotification(
                            String.format(getContext().getString(SdkStringIds.rav_kav_renew_reminder_title), contract.contractName),
                            getContext().getString(SdkStringIds.rav_kav_renew_reminder_subtitle)
                    );

                    scheduleNotification(
                            n,
                            preferredRenewNotificationTime
                    );
                }
            }
        }

        //end for renew contracts
    }

    private void disableNfcReader() {
        // Turns off NFC reader mode on the host activity; called before store, contract-click and
        // cancel navigation.
        NfcAdapter.getDefaultAdapter(getActivity().getApplicationContext())
                .disableReaderMode(getActivity());
    }

    private void handleContractClick(CardContractDisplay contract) {
        TransferContract cont = contract.transferContract;
        // ettA 2 with ettB 3, 4 or 5 is ignored completely: no navigation and no dialog.
        if (
                (cont.ettA == 2
                        && (cont.ettB == 3 ||
                        cont.ettB == 4 ||
                        cont.ettB == 5)
                )
        ) {
            return;
        }

        // ettA 6 goes to contract values, whatever its sale state.
        if (cont.ettA == 6) {
            openContractValues();
        } else {
            if (contract.isForSale) {
                // A for-sale contract whose store entry has etta 6 also goes to contract values;
                // otherwise the store contract opens in checkout.
                if (contract.storeContract.getEtta_id() == 6) {
                    openContractValues();
                } else {
                    openCheckout(contract.storeContract);
                }
            } else if (contract.isExpireProfile) {
                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(SdkStringIds.rk_contract_expire_profile_title)
                        .setMessage(getString(SdkStringIds.rk_contract_expire_profile_message))
                        .setPositiveButton(SdkStringIds.horksdk__card_content__alert_not_sold__button)
                        .show(getParentFragmentManager(), "DialogExpiredProfile", null, false);
            } else {
                new HODialogV2.Builder(getContext(), 0)
                        .setTitle(SdkStringIds.horksdk__card_content__alert_not_sold__title)
                        .setMessage(SdkStringIds.horksdk__card_content__alert_not_sold__message)
                        .setPositiveButton(SdkStringIds.horksdk__card_content__alert_not_sold__button)
                        .show(getParentFragmentManager(), "DialogContractNotAvailable", null, false);
            }
        }
    }

    private static void onAnonymousDialogDismissed(String tag, int whichButton) {
        //do nothing.
    }

    private void showAnonymousDiscountError() {
        // The tag is null and the listener does nothing, so this dialog only informs the user.
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.anonymous_discount_profile_error)
                .setPositiveButton(SdkStringIds.ui_ok)
                .show(getParentFragmentManager(), null, RKCardContentFragment::onAnonymousDialogDismissed);
    }

    private void onAnonymousCheckClicked(View view) {
        // Reached only from the discount button, which is shown when the repository reports
        // unsaved changes.
        HMivaraCard card = getRepository().getCard();
        if (card == null) return;

        // Boolean.TRUE.equals treats a null anonymity flag as not anonymous.
        if (Boolean.TRUE.equals(card.isAnonymous())) {
            showAnonymousDiscountError();
        } else {
            // Opens the pre-profile screen with no contract id.
            openPreProfile(null);
        }
    }

    private void openPreProfile(Integer contractId) {
        new RKNavigator(getParentFragmentManager()).navigateToPreProfile(contractId);
    }

    private void openContractStore() {
        HMivaraCard card = HOMivaRaSdk.getInstance().getHMivaraCard();
        // card is read before this check but used only after it.
        if (!cardLoaded) return;

        // With 8 or more active contracts, a warning dialog blocks the store and NFC reading stays
        // on; with 7, the user gets through.
        if (card.getActiveContractsSize() >= 8) {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                    .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                    .setPositiveButton(SdkStringIds.rk_ok)
                    .show(getParentFragmentManager(), "DialogTooManyContracts", null);

            return;
        }
        disableNfcReader();

        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToContractStoreMain();
    }

    private void openContractValues() {
        // Requests that arrive after the state is saved are dropped rather than navigating.
        if (isStateSaved()) return;
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToContractValues();
    }

    private void openCheckout(ContractI contract) {
        if (isStateSaved()) return;
        // Tells checkout whether the contract has etta 6, the same value that sends other paths to
        // contract values.
        boolean isEtta6 = contract.getEtta_id() == 6;
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToCheckout(contract.getId(), isEtta6);
    }

    public void openCoupons() {
        if (isStateSaved()) return;
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToCoupons();
    }

    private void onStoreClicked(View v) {
        openContractStore();
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
        // Position 1 is events and 0 is contracts; every other position is labelled info.
        if (1 == position) {
            tab.setText(SdkStringIds.title_events);
        } else if (position == 0) {
            tab.setText(SdkStringIds.title_contracts);
        } else {
            tab.setText(SdkStringIds.title_info);
        }
    }

    private void applyTransferTimer() {
        // Needs a positive interchange code, a positive transfer window and a start time;
        // otherwise the info rows are left unchanged.
        if (CardState.current.interchangeCode <= 0 || CardState.current.transferMinutes <= 0
                || CardState.current.transferStartTime == null) {
            return;
        }
        Calendar timeCalendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("HH:mm");
        DebugLog.debug("RKCardContentFragment", format.format(CardState.current.transferStartTime.getTime()));
        timeCalendar.setTime(CardState.current.transferStartTime.getTime());
        // End of the transfer window: a start of 10:05 plus 90 minutes gives 11:35, shown in
        // HH:mm.
        timeCalendar.add(Calendar.MINUTE, CardState.current.transferMinutes);

        // Milliseconds left in the window; zero or less means it has expired and nothing is shown.
        long toDate = timeCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        if (toDate > 0) {
            int interchangeIndex = CardState.current.interchangeIndex;
            String currentInterchangeCode = CardState.current.interchangeCode + "";
            // The display string is found by resource name, so code 12 looks up
            // interchange_code_12; a missing or empty value skips the update.
            String interchangeCodeName = "interchange_code_" + currentInterchangeCode;
            String interchangeDisplayValue = CardInfoLoader.getStringByName(this.getContext(), interchangeCodeName);
            String interchange;
            if (interchangeDisplayValue != null && !interchangeDisplayValue.isEmpty()) {

                interchange = getString(SdkStringIds.transfer_timer_title, interchangeDisplayValue, format.format(timeCalendar.getTime()));

                // A negative row index means there is no interchange row; otherwise the text goes
                // into that row's map under the key interchange.
                if (CardState.current.interchangeRowIndex > -1)
                    CardState.current.infoRows.get(CardState.current.interchangeRowIndex).put("interchange", interchange);
            }
        }
    }

    private Notification buildRenewNotification(String title, String message) {
        // Tapping the notification starts the host activity's class in a new, cleared task.
        Intent intent1 = new Intent(getContext(), getActivity().getClass());
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_IMMUTABLE, so every renew notification built here uses the same
        // content intent.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(getContext(), 0, intent1, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(getContext(), "notification_scheduler_notifications")
                .setSmallIcon(DrawableIds.rksdk_bnb_ravkavlogo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent1)
                .setPriority(0)
                .setAutoCancel(true).build();
        return notification;
    }

    /**
     * request is both the broadcast request code and the notification id, so alarms with the same
     * value replace each other through FLAG_UPDATE_CURRENT.
     */
    private PendingIntent buildNotificationIntent(Notification notification, int request) {
        Intent notificationIntent = new Intent(getContext(), BNBNotificationPublisher.class);
        if (notification != null) {
            notificationIntent.putExtra(BNBNotificationPublisher.EXTRA_NOTIFICATION, notification);
            notificationIntent.putExtra(BNBNotificationPublisher.EXTRA_NOTIFICATION_ID, request);
        }
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getContext(), request, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return alarmIntent;
    }

    private void setAlarm(PendingIntent alarmIntent, Calendar time) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at a wall-clock time; a plain set lets the system batch or
        // defer delivery.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), alarmIntent);
    }

    public void onContractClicked(Integer contractId, View view) {
        // The tapped view is re-enabled on every path: when the card or contracts are not ready,
        // when no contract matches, and after handling.
        if (!cardLoaded || cardContracts == null) {
            view.setEnabled(true);
            return;
        }

        disableNfcReader();

        for (CardContractDisplay contract : cardContracts) {
            // Only the first contract with this id is handled.
            if (contract.transferContract.contractId == contractId.intValue()) {
                handleContractClick(contract);
                break;
            }
        }
        view.setEnabled(true);
    }

    private void scheduleNotification(Notification notification, Calendar dateToSchedule) {
        // The request code is the alarm time in milliseconds cast to int, so two reminders for the
        // same instant share one alarm and one notification id.
        PendingIntent alarmIntent = buildNotificationIntent(notification, (int) dateToSchedule.getTimeInMillis());
        setAlarm(alarmIntent, dateToSchedule);
    }

    public void showCancelFragment(int contractId) {
        HMivaraCard card = HOMivaRaSdk.getInstance().getHMivaraCard();
        // Requires a card and a loaded contract list; cardLoaded is not checked here.
        if (card == null || cardContracts == null) {
            return;
        }

        disableNfcReader();

        for (CardContractDisplay contract : cardContracts) {
            if (contract.transferContract.contractId == contractId) {
                // contractIndex is stored as the selected profile and the contract is selected
                // before either cancel screen opens.
                getRepository().setSelectedProfile(contract.contractIndex);
                getRepository().selectContract(contract);

                Boolean isEnabledMaMashRefund = getRepository().isNfcEnabled();

                // A null setting stops the flow with only a debug log; true leads to cancel
                // top-up, false to the pre-cancel screen for this contract.
                if (isEnabledMaMashRefund == null) {
                    DebugLog.debug("RKCardContentFragment", "showCancelFragment isEnabledMaMashRefund == null cannot proceed");
                    return;
                }

                if (isEnabledMaMashRefund) {
                    RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                    navigator.navigateToCancelTopup();
                } else {
                    RKNavigator navigator = new RKNavigator(getParentFragmentManager());
                    navigator.navigateToPreMamashCancelContract(contract);
                }
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Binding and pager belong to the view and are cleared with it; cardLoaded and
        // cardContracts are kept.
        binding = null;
        pagerAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume because the time left in the transfer window keeps shrinking.
        if (CardState.current != null)
            applyTransferTimer();

        if (getActivity() != null) {
            getActivity().setTitle(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug("RKCardContentFragment", "onViewCreated:hasSavedInstanceState:"
                + (savedInstanceState != null));
        binding = ContractsStoreBinding2.bind(view);
        binding.contractsStoreButton.setOnClickListener(this::onStoreClicked);
        // Hides the store button when the card state asks for it.
        if (CardState.current != null && CardState.current.storeHidden)
            binding.contractsStoreButton.setVisibility(View.GONE);

        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        binding.viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ContentPagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(binding.slidingTabs, binding.viewPager, RKCardContentFragment::configureTab).attach();

        // Must run before handlePredefinedIntent, which returns early unless cardLoaded is set.
        loadCard();

        RatePrompt.maybeShowRatePrompt(getContext());
        handlePredefinedIntent();

        // The discount button appears only when the repository reports unsaved changes; its click
        // handler checks anonymity.
        if (getRepository().hasUnsavedChanges()) {
            binding.discountAction.setVisibility(View.VISIBLE);
            binding.discountAction.setOnClickListener(this::onAnonymousCheckClicked);
        }
    }
}
