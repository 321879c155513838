/*
 * Shows the details of the contract tied to the selected code coupon, lets the user choose a start
 * date, and buys it with the coupon. onCreate reads the card and coupon and seeds a BuyState.
 * onActivityCreated starts three independent observers (contract, agencies, reform areas) that
 * fill the view holder in whatever order they arrive. The purchase button goes through
 * BuyState.onNextClicked, which either asks for a start date or calls purchase(). The repository
 * response is then mapped to navigation or to dialogs, and dialog buttons come back through
 * onHODialogButtonClicked keyed by dialog tag. The loaded contract, the agency list and BuyState's
 * start time are the state these steps share.
 */
package co.evmetec.sdk.fragment;

import viewmodel.AgenciesViewModel;
import viewmodel.CardWriteViewModel;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.AreaExpandableAdapter;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.adapters.ContractsAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.repo.ContractDetails;
import co.evmetec.sdk.repo.ContractScheduler;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.ProfileInfo;
import co.evmetec.sdk.ui.hoponui.OpenExpandableList;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;


import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as click listener for the holder's views, as receiver of the date picker's result and as
 * listener for every dialog it shows; onHODialogButtonClicked tells dialogs apart by their tag.
 */
public class ContractDetailsFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectionListener, HODialogV2.HoDialogListener {

    private static final String TAG = "ContractDetails";
    /**
     * Tags double as routing keys: onHODialogButtonClicked compares against these strings, so a
     * dialog shown with any other tag gets no follow-up action.
     */
    private static final String DIALOG_TAG_POSH_DAILY_PASS_DAILY_FREE = "DialogDailyPassDailyFree";
    private static final String DIALOG_TAG_CONTRACT_TYPE_OTHER = "DialogContractTypeOther";
    private static final String DIALOG_TAG_ERROR = "DialogPurchaseMivaRaError";
    private static final String DIALOG_TAG_STALE_CONTRACTS = "dialogStaleContract";
    private static final String DIALOG_TAG_CREDIT_CARD_ERROR = "DialogPurchaseMivaRaErrorCreditCard";
    private static final String DIALOG_TAG_TOO_MANY_CONTRACTS = "DialogTooManyContracts";
    private static final String FRAGMENT_TAG_CONTRACT_START_DATE_PICKER = "dialogStartDatePicker";

    /**
     * Selected coupon read once in onCreate; may be null, in which case the date picker never
     * opens and contractId stays 0.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private CodeCoupon coupon;
    @SuppressWarnings("FieldCanBeLocal")
    private ContractsAdapter operatorAdapter;
    @SuppressWarnings("FieldCanBeLocal")
    private ContractDetailsViewHolder viewHolder;
    @SuppressWarnings("FieldCanBeLocal")
    private AreaExpandableAdapter areaAdapter;
    @SuppressWarnings("FieldCanBeLocal")
    private BuyState buyState;
    /**
     * Set by showContract from the contract observer and read by BuyState, the dialogs and
     * purchase; null until the first emission and after onDestroy.
     */
    private ContractI contract;
    /**
     * Parsed from the coupon's contract id and used as the key for both the contract and the
     * reform-area lookups.
     */
    private int contractId;
    /**
     * Filled by showOperators; updateAgencyView runs only once both this list and the contract are
     * present, whichever arrives second.
     */
    private ArrayList<AgencyV1> agencies;
    private HMivaraCard card;
    @SuppressWarnings("FieldCanBeLocal")
    private String contractDescription;

    public ContractDetailsFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment takes its input from the repository rather than
     * from arguments.
     */
    public static ContractDetailsFragment newInstance() {
        Bundle args = new Bundle();
        ContractDetailsFragment fragment = new ContractDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No-op dialog listener, passed where a dialog's button result needs no reaction.
     */
    private static void ignoreDialogResult(String tag, int option) {
    }

    /**
     * Static accessors give package-level code access to private state and to the start-date and
     * purchase steps.
     */
    static ContractI getContract(ContractDetailsFragment contractDetailsFragment) {
        return contractDetailsFragment.contract;
    }

    static HMivaraCard getCard(ContractDetailsFragment contractDetailsFragment) {
        return contractDetailsFragment.card;
    }

    static void invokeStartDateDialog(ContractDetailsFragment contractDetailsFragment) {
        contractDetailsFragment.showStartDateDialog();
    }

    static void invokePurchase(ContractDetailsFragment contractDetailsFragment) {
        contractDetailsFragment.purchase();
    }

    /**
     * Every repository access goes through the SDK singleton, so the SDK must be initialised
     * before this fragment is created.
     */
    DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Navigates to the Rav-Kav card writing screen.
     */
    public void navigateToWriting() {
        // Uses the parent fragment manager, so the writing screen replaces this fragment in its
        // container rather than nesting inside it.
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToMivaraWriting();
    }

    /**
     * Called by DatePickerFragment with the chosen start time in milliseconds; the value is stored
     * in BuyState so the next purchase click skips the start-date dialog, then shown on screen.
     */
    @Override
    public void onDateSelected(long startTime) {
        // Guard so a date can be recorded even if BuyState has not been created yet.
        if (buyState == null) {
            buyState = new BuyState();
        }
        DebugLog.debug(TAG, "now: " + new Date().getTime() + "selected:" + startTime);
        buyState.setStartTime(startTime);
        showContractStartDate(startTime);
    }

    /**
     * The loaders observe with getViewLifecycleOwner, which is only valid once the view exists;
     * this callback runs after onCreateView, so the order holds.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);

        loadContractDetails();
        loadAgencies();
        loadReformAreas();
    }

    /**
     * The three ids handled here are the views the holder wires to this listener; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.rk_contract_date_info_container) {
            openContractDatePicker();
        } else if (id == ResourceIds.extra_info_action) {
            viewHolder.toggleExtraInfoVisibility();
        } else if (v.getId() == ResourceIds.purchase_action) {
            // Purchase goes through BuyState so the contract-count and start-date checks run
            // before any network call.
            buyState.onNextClicked();
        }

    }

    /**
     * Captures the card and coupon before the view exists, because onCreateView and the loaders
     * depend on contractId and on the coupon's fixed start date.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = getRepository().getCard();

        coupon = getCodeCouponRepository().getSelectedCodeCoupon();
        if (coupon == null) {
            DebugLog.warn(TAG, "codeCoupon == null");
        } else {
            // coupon.contractId must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            contractId = Integer.parseInt(coupon.contractId);
        }
        areaAdapter = new AreaExpandableAdapter();
        operatorAdapter = new ContractsAdapter();
        buyState = new BuyState();

        // a start date that comes with the coupon is taken over as the selected start time
        if (coupon != null && coupon.contractStartDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(coupon.contractStartDate);
            // Adds the zone offset at that instant so the UTC calendar date matches the local
            // date. Example at UTC+2: local midnight is 22:00 UTC of the previous day; adding
            // 7,200,000 ms gives 00:00 UTC of the intended day, which is what
            // showContractStartDate formats in UTC.
            cal.add(Calendar.MILLISECOND, cal.getTimeZone().getOffset(coupon.contractStartDate.getTime()));
            buyState.setStartTime(cal.getTimeInMillis());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view holder keeps references to all child views, and this fragment's onClick is
        // registered on the clickable ones.
        View view = inflater.inflate(LayoutIds.rk_code_coupon_checkout, container, false);
        viewHolder = new ContractDetailsViewHolder(view, this);
        viewHolder.getOperatorsRecycler().setAdapter(operatorAdapter);

        // Operators are laid out in rows that wrap, so a long operator list flows onto several
        // lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        viewHolder.getOperatorsRecycler().setLayoutManager(flexboxLayoutManager);

        viewHolder.areasList.setAdapter(areaAdapter);
        viewHolder.extraInfoContainer.setVisibility(View.VISIBLE);
        // A coupon with its own start date fixes the date; the change action is hidden to match
        // openContractDatePicker, which refuses to open in that case.
        if (coupon != null && coupon.contractStartDate != null) {
            viewHolder.getChangeContractStartDateAction().setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_contract_info);
            setHasOptionsMenu(true);
        }
        return view;
    }

    /**
     * Dropping the adapter and contract here means a late observer emission must not rely on them
     * being non-null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        operatorAdapter = null;
        contract = null;
    }

    @Override
    public void onDestroyView() {
        // After this, viewHolder is null; purchase and handlePurchaseResponse check for that
        // because the purchase observer is bound to the fragment's lifecycle, not the view's, and
        // can fire after the view is gone.
        super.onDestroyView();
        viewHolder = null;
    }

    /**
     * Linear search by id over the operator list; an empty list always falls through to the share
     * code as text.
     */
    private String findOperatorName(List<PredefinedContractEntity> operators, int shareCode) {
        for (PredefinedContractEntity operator : operators) {
            if (operator.id == shareCode) {
                return operator.getName();
            }
        }
        // Falls back to the raw share code when no operator matches
        return String.valueOf(shareCode);
    }

    /**
     * Both start-date prompts re-enable the purchase button that showStartDateDialog disabled, and
     * only option 1 goes on to open the picker.
     */
    @Override
    public void onHODialogButtonClicked(String tag, int option) {
        if (DIALOG_TAG_POSH_DAILY_PASS_DAILY_FREE.equals(tag)) {
            viewHolder.getPurchaseAction().setEnabled(true);
            if (option == 1) {
                openContractDatePicker();
            }
        } else if (DIALOG_TAG_CONTRACT_TYPE_OTHER.equals(tag)) {
            viewHolder.getPurchaseAction().setEnabled(true);
            if (option == 1) {
                openContractDatePicker();
            }
        } else if (DIALOG_TAG_ERROR.equals(tag)) {
            // For error dialogs, option 1 leaves this screen by popping the back stack; other
            // options keep the user here.
            if (option == 1) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }

        } else if (DIALOG_TAG_STALE_CONTRACTS.equals(tag)) {
            reloadContracts();
        } else if (DIALOG_TAG_CREDIT_CARD_ERROR.equals(tag) && option == 1) {
            HOMivaRaSdk.getInstance().navigateToPayments(getActivity());
        }
    }

    /**
     * Shows progress, remembers when the reload started and watches the cached contracts entry so
     * onContractsLoaded can tell a fresh entry from the one already cached.
     */
    private void reloadContracts() {
        String title = getString(SdkStringIds.rk_progress_download_contracts_title);
        String message = getString(SdkStringIds.rk_progress_download_contracts_message);
        viewHolder.showProgress();
        final long initialTimestamp = System.currentTimeMillis();
        getRepository().observeCardVerify("contracts.json")
                .observe(this, verifyResponse -> onContractsLoaded(initialTimestamp, verifyResponse));
    }

    /**
     * Leaves the screen only when the cached entry was updated after the reload began; an older or
     * null entry keeps the user here. Card data is cleared on every emission either way.
     */
    private void onContractsLoaded(long initialTimestamp, CacheEntry verifyResponse) {
        viewHolder.hideProgress();
        if (verifyResponse != null && verifyResponse.updatedMs > initialTimestamp) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
        getRepository().clearCardData();
    }

    /**
     * Server errors use DIALOG_TAG_ERROR, so dismissing with option 1 pops this fragment.
     */
    private void showPurchaseErrorDialog(int errorCode) {
        new ErrorDialog(getActivity()).showServerError(errorCode, DIALOG_TAG_ERROR, this);

    }

    CouponRepository getCodeCouponRepository() {
        return getRepository().getMivaraSettings();
    }

    /**
     * No-op once the view is gone. Builds the purchase request from the loaded contract, the card
     * and BuyState, shows progress and hands the result to handlePurchaseResponse.
     */
    private void purchase() {
        if (viewHolder == null) {
            return;
        }
        ContractDetails purchaseDetails = new ContractDetails();
        purchaseDetails.contract = contract;
        purchaseDetails.setStartTime(card.getTagId());
        purchaseDetails.expiryTime = buyState.getStartTime();
        viewHolder.showProgress();
        getCodeCouponRepository().buyMivaraWithCodeCoupon(purchaseDetails)
                .observe(this, this::handlePurchaseResponse);
    }

    /**
     * profileId is a result code: 0 means success and leads to card writing, while 5, 21 and 31
     * lead to the credit-card dialog, whose option 1 opens payments. 12 shows the card-usage limit
     * alert, 46 shows the monthly-dates alert that pops back on option 1, and any other code goes
     * to the generic server error dialog. A null result shows the write-error dialog, whose tag
     * has no routed action.
     */
    private void handlePurchaseResponse(ProfileInfo profileInfo) {
        if (viewHolder != null) {
            viewHolder.hideProgress();
        }
        if (profileInfo == null) {
            DebugLog.warn(TAG, "purchaseResponse == null");
            showPurchaseError();
        } else {
            switch (profileInfo.profileId) {
                // Codes 5 and 21 show the same payment-error dialog; 31 differs only in its
                // message.
                case 5: {
                    new HODialogV2.Builder(getActivity(), 0)
                            .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                            .setMessage(SdkStringIds.payment_credit_card_error)
                            .setPositiveButton(SdkStringIds.navigate_to_payment)
                            .setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                            .show(getFragmentManager(), DIALOG_TAG_CREDIT_CARD_ERROR, this);
                }
                break;
                case 21: {
                    new HODialogV2.Builder(getActivity(), 0)
                            .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                            .setMessage(SdkStringIds.payment_credit_card_error)
                            .setPositiveButton(SdkStringIds.navigate_to_payment)
                            .setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                            .show(getFragmentManager(), DIALOG_TAG_CREDIT_CARD_ERROR, this);
                }
                break;
                case 31: {
                    new HODialogV2.Builder(getActivity(), 0)
                            .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                            .setMessage(SdkStringIds.horksdk_contract_details_buy_contract_alert_fail_credit_card_refuse)
                            .setPositiveButton(SdkStringIds.navigate_to_payment)
                            .setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                            .show(getFragmentManager(), DIALOG_TAG_CREDIT_CARD_ERROR, this);
                }
                break;
                case 12: {
                    // Its listener ignores the result, so the user stays on this screen.
                    showMaxCcUsageAlert();
                }
                break;

                case 0: {
                    // Success leads straight to writing the new contract onto the card.
                    navigateToWriting();
                }
                break;
                case 46: {
                    // Shown with DIALOG_TAG_ERROR so its positive button behaves like the other
                    // error dialogs and leaves the screen.
                    new HODialogV2.Builder(getActivity(), 0)
                            .setTitle(SdkStringIds.valid_dates_for_monthly_contract_alert_title)
                            .setMessage(getString(SdkStringIds.valid_dates_for_monthly_contract_alert_message))
                            .setPositiveButton(SdkStringIds.valid_dates_for_monthly_contract_alert_positive_button)
                            .show(getFragmentManager(), DIALOG_TAG_ERROR, this);
                }
                break;
                default:
                    if (viewHolder != null) {
                        viewHolder.hideProgress();
                    }
                    showPurchaseErrorDialog(profileInfo.profileId);
            }
        }
    }

    /**
     * Skipped when the fragment is detached, since the builder needs an activity.
     */
    private void showMaxCcUsageAlert() {
        if (getActivity() != null) {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.alert_max_cc_title)
                    .setMessage(SdkStringIds.alert_max_cc_message)
                    .setPositiveButton(SdkStringIds.alert_max_cc_positive_button)
                    .show(getFragmentManager(), "showAlertMaxCCUsageExceeded", ContractDetailsFragment::ignoreDialogResult);
        }
    }

    private void showPurchaseError() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.rk_redirecting_to_card_write_title_error)
                .setMessage(getString(SdkStringIds.rk_redirecting_to_card_write_message_error))
                .setPositiveButton(SdkStringIds.rk_redirecting_to_card_write_positive_button_error)
                .show(getFragmentManager(), "DialogErrorAlert", this);
    }

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so this and loadReformAreas share
     * one CardWriteViewModel instance.
     */
    private void loadContractDetails() {
        ViewModelProvider provider = new ViewModelProvider(this);
        CardWriteViewModel cardWriteViewModel = provider.get(CardWriteViewModel.class);

        cardWriteViewModel.getContract(contractId).observe(getViewLifecycleOwner(), this::showContract);
    }

    /**
     * Stores the contract before the null check, so a null emission also clears it for BuyState
     * and updateAgencyView. Otherwise it fills price, names and icon, then picks one start-date
     * display: a computed next date for flexible contracts, an already chosen date, a fixed
     * validity range, or none.
     */
    private void showContract(ContractF contract) {
        this.contract = contract;
        if (contract == null) {
            return;
        }
        viewHolder.setPrice(ContractAdapter.getPriceDisplay(contract, getContext(), 0));
        viewHolder.getPlanDescription().setText(ContractAdapter.getCleanPredefinedName(this.contract, getContext()));
        this.contractDescription = new ContractTitleFormatter(getContext()).getTitleWithCredit(this.contract, null);
        viewHolder.getPlanTitle().setText(contractDescription);
        //Reset the agency on init
        viewHolder.getAgency().setText("");
        viewHolder.getAgency().setRoundedBackgroundColor(0);
        if (contract.getPredefinedContract() != null) {
            operatorAdapter.setOperators(contract.getPredefinedContract().getOperators());
        }
        if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE) {
            viewHolder.getTicketIcon().setImageResource(DrawableIds.rk_ic_contracts_stored_value);
        }
        // Agencies may have arrived first; showOperators covers the opposite order.
        if (agencies != null) {
            updateAgencyView();
        }
        // Flexible contracts without a chosen time get a start date proposed by the scheduler from
        // the card's existing contracts.
        if (buyState.isStartTimeRequired() && !buyState.isStartTimeSet()) {

            ContractScheduler.ContractGroups groups = new ContractScheduler(card, this.contract.getPredefinedContract().getId(), this.contract.getEttb_id()).build();

            // Existing contracts that overlap are listed once the operator list is available to
            // name them.
            if (groups.hasContracts()) {
                observeOverlappingContracts(groups.matchingContracts, groups.otherContracts);
            }
            if (groups.hasNextDate()) {
                viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, null));

                if (groups.isNextDateToday()) {
                    viewHolder.setStartDateText(getString(SdkStringIds.horksdk_today));
                    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // The date is drawn red when today's hour has reached the repository's cutoff
                    // hour; for example with a cutoff of 20, any time from 20:00 on is red.
                    if (currentHour >= getRepository().getHour()) {
                        viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
                    }
                } else {
                    String pretty_start_date_string = groups.formatNextDate();
                    viewHolder.setStartDateText(pretty_start_date_string);
                }

                // Storing the proposed date makes isStartTimeSet true, so the next purchase click
                // goes straight to purchase without the start-date dialog.
                buyState.setStartTime(groups.nextValidDate.getTime());
            }
            updateDailyPassVisibility(buyState.getStartTime());
        } else if (buyState.isStartTimeSet()) {
            showContractStartDate(buyState.getStartTime());
        } else if (this.contract.getValidity_period() != null && this.contract.getValidity_period().startDate != null
                && this.contract.getValidity_period().endDate != null && !this.contract.getValidity_period().startDate.isEmpty()) {
            viewHolder.getContractDateInfoContainer().setOnClickListener(null);
            viewHolder.getChangeContractStartDateAction().setVisibility(View.GONE);
            viewHolder.getValidDateTitle().setText(SdkStringIds.horksdk_contract_validity_dates);

            try {
                String inputFormat = "yyyy-MM-dd";
                DateFormat inputDateFormat = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                // Each yyyy-MM-dd date is rewritten day-first as dd/MM/yyyy, and the two are
                // joined with " - ".
                String validityDates = outputDateFormat.format(inputDateFormat.parse(this.contract.getValidity_period().startDate))
                        + " - " +
                        outputDateFormat.format(inputDateFormat.parse(this.contract.getValidity_period().endDate));
                viewHolder.setStartDateText(validityDates);
            } catch (Exception e) {
                viewHolder.getContractDateInfoContainer().setVisibility(View.GONE);
            }
            viewHolder.getOperatorHolder().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getContractDateInfoContainer().setVisibility(View.GONE);
            viewHolder.getOperatorHolder().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overlap details need the operator list from the top-up observer to name operators, so
     * display waits for that emission.
     */
    private void observeOverlappingContracts(ArrayList<TransferContract> matchingContracts, ArrayList<TransferContract> otherContracts) {
        getRepository().observeTopupList().observe(getViewLifecycleOwner(),
                transferContracts -> showOverlappingContracts(matchingContracts, otherContracts, transferContracts));
    }

    /**
     * Builds one line per overlapping contract, matching contracts first and then others,
     * separated by newlines. Matching ones use the "identical" word where the others use the
     * operator name, found by share code.
     */
    private void showOverlappingContracts(ArrayList<TransferContract> matchingContracts,
                                          ArrayList<TransferContract> otherContracts,
                                          List<PredefinedContractEntity> operators) {
        StringBuilder stringBuilder = new StringBuilder();

        if (matchingContracts != null) {
            for (TransferContract contract : matchingContracts) {
                String description = contract.getContractName(getContext());
                String identicalContracts = getString(SdkStringIds.horksdk_identical);
                String endDate = formatDate(contract.endDate);
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract, identicalContracts, description, endDate));
            }
        }
        if (otherContracts != null) {
            for (TransferContract contract : otherContracts) {
                String description = contract.getContractName(getContext());
                String operatorName = findOperatorName(operators, contract.shareCode);
                String endDate = formatDate(contract.endDate);
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract, operatorName, description, endDate));
            }
        }

        viewHolder.getValidityEndingSoon().setText(stringBuilder.toString());
        viewHolder.getValidityEndingSoon().setVisibility(View.VISIBLE);
    }

    /**
     * Formats epoch milliseconds as a short date in UTC; a null time gives an empty string,
     * leaving a gap in the message rather than failing.
     */
    private String formatDate(Long time) {
        if (time == null) {
            return "";
        }
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(time);
    }

    /**
     * A null response or null area list hides the whole areas section; an empty list is still
     * passed to the adapter.
     */
    private void showReformAreas(MivaraReformAreaV1 reformAreasResponse) {
        if (reformAreasResponse == null || reformAreasResponse.reformAreas == null) {
            viewHolder.getAreasListContainer().setVisibility(View.GONE);
            return;
        }

        areaAdapter.setAreas(reformAreasResponse.reformAreas);
    }

    /**
     * Feeds the agencies to the operator adapter and keeps them for updateAgencyView; the label is
     * updated only if the contract has already loaded.
     */
    private void showOperators(@NonNull AgencyResponseBodyV1 agenciesResponse) {
        operatorAdapter.setAgencies(agenciesResponse.data.agencies);
        agencies = agenciesResponse.data.agencies;
        if (contract != null) {
            updateAgencyView();
        }
    }

    /**
     * Looks up the contract's agency id in the loaded list. A non-numeric id or no match leaves
     * the label as showContract reset it.
     */
    private void updateAgencyView() {
        if (this.contract == null) {
            DebugLog.warn(TAG, "mContract == null");
            return;
        }

        String operatorId = this.contract.getAgency();
        AgencyV1 agency = null;
        try {
            agency = AgencyV1.getAgencyByID(agencies, Integer.valueOf(operatorId));
        } catch (NumberFormatException e) {
            DebugLog.debugWithThrowable(TAG, "Integer.valueOf(coupon.operatorId)", e);
        }

        if (agency != null) {
            // A blank agency name leaves the label empty and uncoloured.
            if (!agency.agencyName.trim().isEmpty()) {
                viewHolder.getAgency().setText(agency.agencyName);
                int agencyColor = agency.getColor();
                viewHolder.getAgency().setRoundedBackgroundColor(agencyColor);
            }
        }
    }

    /**
     * Opens the picker only when a coupon exists and has no fixed start date; the tag check
     * prevents a second picker when the row is tapped again while one is showing.
     */
    private void openContractDatePicker() {
        if (coupon == null) {
            return;
        }
        if (coupon.contractStartDate != null) {
            DebugLog.verbose(TAG, "openContractDatePicker: fail coupon have start date");
            return;
        }
        if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_CONTRACT_START_DATE_PICKER) != null) {
            DebugLog.warn(TAG, "DatePicker already in childFragmentManager");
            return;
        }
        DatePickerFragment contractDatePickerFragment = DatePickerFragment.newInstance();
        contractDatePickerFragment.show(getChildFragmentManager(), FRAGMENT_TAG_CONTRACT_START_DATE_PICKER);
    }

    @SuppressWarnings("ConstantConditions")
    private synchronized void showStartDateDialog() {
        if (getActivity() == null) {
            return;
        }
        if (contract == null) {
            DebugLog.error(TAG, "showAskAskStartDate mContract == null");
            return;
        }

        // The duration in days is derived from the contract's two type fields and only appears in
        // the message for contracts that are not daily pass or daily free.
        int contractDuration = RKParser.getContractDurationDays(contract.getEtta_id(), contract.getEttb_id());
        viewHolder.getPurchaseAction().setEnabled(false);
        if (ContractAdapter.isDailyPass(contract) || ContractAdapter.isDailyFree(contract)) {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_daily_format))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getParentFragmentManager(), DIALOG_TAG_POSH_DAILY_PASS_DAILY_FREE, this);

        } else {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_format,
                            contractDuration))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getParentFragmentManager(), DIALOG_TAG_CONTRACT_TYPE_OTHER, this);
        }
    }


    /**
     * Emissions go to showOperators, which tolerates arriving before or after the contract.
     */
    private void loadAgencies() {
        AgenciesViewModel agenciesViewModel = new ViewModelProvider(this).get(AgenciesViewModel.class);
        agenciesViewModel.getAgencies().observe(getViewLifecycleOwner(), this::showOperators);
    }

    private void loadReformAreas() {
        ViewModelProvider provider = new ViewModelProvider(this);
        CardWriteViewModel cardWriteViewModel = provider.get(CardWriteViewModel.class);
        // Uses contractId from onCreate, so with no coupon it looks up id 0.
        cardWriteViewModel.getReformAreas(contractId).observe(getViewLifecycleOwner(), this::showReformAreas);
    }

    /**
     * For a daily pass starting today, the validity-ending-soon row appears from 21:00 local time
     * on, since the check is hour > 20.
     */
    private void updateDailyPassVisibility(long startTime) {
        if (contract == null) {
            return;
        }
        if (ContractAdapter.isDailyPass(contract) && DateUtils.isToday(startTime)) {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour > 20) {
                viewHolder.getValidityEndingSoon().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The current day is read in the device's zone but the selected day in UTC, which fits start
     * times that carry the local date as a UTC midnight (see onCreate). Today shows the "today"
     * text, coloured red from the cutoff hour; any other day is formatted as a long date in UTC.
     */
    private void showContractStartDate(long startTime) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar currentTime = Calendar.getInstance();
        //Today
        int currentDay = currentTime.get(Calendar.DAY_OF_YEAR);
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentYear = currentTime.get(Calendar.YEAR);

        //Selected
        currentTime.setTimeZone(utc);
        currentTime.setTimeInMillis(startTime);
        int selectedDay = currentTime.get(Calendar.DAY_OF_YEAR);
        int selectedYear = currentTime.get(Calendar.YEAR);

        viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, null));

        if (currentDay == selectedDay && currentYear == selectedYear) {
            viewHolder.setStartDateText(getString(SdkStringIds.horksdk_today));

            if (currentHour >= getRepository().getHour()) {
                viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
            }
        } else {
            DebugLog.verbose(TAG, "updateContractStartDateView:" + currentTime.get(Calendar.HOUR_OF_DAY));

            java.text.DateFormat df = DateFormat.getDateInstance(java.text.DateFormat.LONG);
            df.setTimeZone(utc);
            String pretty_start_date_string = df.format(new Date(startTime));
            viewHolder.setStartDateText(pretty_start_date_string);
        }
        updateDailyPassVisibility(startTime);
    }

    /**
     * Holds the inflated checkout views; its constructor wires the date row, purchase button and
     * extra-info action to the given listener, so clicks reach ContractDetailsFragment.onClick.
     */
    static class ContractDetailsViewHolder {

        private final RecyclerView operatorsRecycler;
        private final TextView planDescription;
        private final TextView planPrice;
        private final TextView planTitle;
        private final TextView planBalanceType;
        private final RoundedTextView agency;
        private final ImageView extraInfoArrow;
        final OpenExpandableList areasList;

        private View areasListContainer;
        View extraInfoContainer;
        View extraInfoAction;
        private View purchaseAction;
        private View progress;
        private TextView purchaseActionText;
        private TextView startDateText;
        private View contractDateInfoContainer;
        private View operatorHolder;
        private ImageView ticketIcon;
        private TextView validityEndingSoon;
        private View changeContractStartDateAction;
        private TextView validDateTitle;

        public ContractDetailsViewHolder(View view, View.OnClickListener clickListener) {
            areasList = view.findViewById(ResourceIds.areaNamesListView);
            extraInfoAction = view.findViewById(ResourceIds.extra_info_action);
            // The extra-info toggle starts hidden, and onCreateView shows the container, so the
            // info is expanded by default.
            extraInfoAction.setVisibility(View.GONE);
            extraInfoContainer = view.findViewById(ResourceIds.extra_info_container);

            operatorsRecycler = view.findViewById(ResourceIds.operators_recycler);
            extraInfoAction.setOnClickListener(clickListener);
            contractDateInfoContainer = view.findViewById(ResourceIds.rk_contract_date_info_container);
            contractDateInfoContainer.setOnClickListener(clickListener);
            purchaseAction = view.findViewById(ResourceIds.purchase_action);
            purchaseAction.setOnClickListener(clickListener);
            planTitle = view.findViewById(ResourceIds.plan_title);
            planDescription = view.findViewById(ResourceIds.plan_description);
            planPrice = view.findViewById(ResourceIds.plan_price);
            progress = view.findViewById(ResourceIds.progress);
            purchaseActionText = view.findViewById(ResourceIds.purchase_action_text);
            agency = view.findViewById(ResourceIds.agency);
            extraInfoArrow = view.findViewById(ResourceIds.extra_info_arrow);
            areasListContainer = view.findViewById(ResourceIds.areas_list_container);
            planBalanceType = view.findViewById(ResourceIds.plan_balance_type);

            // Fixed label set once; the price value itself is set later by setPrice.
            planBalanceType.setText(SdkStringIds.rk_price);
            startDateText = view.findViewById(ResourceIds.rk_contract_start_date);
            operatorHolder = view.findViewById(ResourceIds.rk_contract_details_operator_holder);
            ticketIcon = view.findViewById(ResourceIds.ticket_icon);
            validityEndingSoon = view.findViewById(ResourceIds.contract_validity_ending_soon);
            changeContractStartDateAction = view.findViewById(ResourceIds.action_change_contract_start_date);
            validDateTitle = view.findViewById(ResourceIds.contract_valid_date_title);
        }

        RecyclerView getOperatorsRecycler() {
            return operatorsRecycler;
        }

        TextView getPlanTitle() {
            return planTitle;
        }

        TextView getPlanDescription() {
            return planDescription;
        }

        RoundedTextView getAgency() {
            return agency;
        }

        View getAreasListContainer() {
            return areasListContainer;
        }

        View getPurchaseAction() {
            return purchaseAction;
        }

        View getContractDateInfoContainer() {
            return contractDateInfoContainer;
        }

        View getOperatorHolder() {
            return operatorHolder;
        }

        ImageView getTicketIcon() {
            return ticketIcon;
        }

        TextView getValidityEndingSoon() {
            return validityEndingSoon;
        }

        View getChangeContractStartDateAction() {
            return changeContractStartDateAction;
        }

        TextView getValidDateTitle() {
            return validDateTitle;
        }

        /**
         * Switches between VISIBLE and INVISIBLE and swaps the arrow drawable to match; a GONE
         * container is left unchanged.
         */
        private void toggleExtraInfoVisibility() {
            if (extraInfoContainer.getVisibility() == View.INVISIBLE) {
                extraInfoContainer.setVisibility(View.VISIBLE);
                extraInfoArrow.setImageDrawable(null);
                extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_less);
            } else if (extraInfoContainer.getVisibility() == View.VISIBLE) {
                extraInfoContainer.setVisibility(View.INVISIBLE);
                extraInfoArrow.setImageDrawable(null);
                extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_more);
            } else {
                DebugLog.debug("VHolder", "toggleExtraInfoVisiblity supports only gone or visible");
            }

        }

        public void hideProgress() {
            progress.setVisibility(View.GONE);
        }

        /**
         * Both start-date setters tolerate a layout without the start-date text view.
         */
        public void setStartDateColor(int color) {
            if (startDateText != null) {
                startDateText.setTextColor(color);
            }
        }

        public void setPrice(String priceDisplay) {
            planPrice.setText(priceDisplay);
        }

        public void showProgress() {
            progress.setVisibility(View.VISIBLE);
        }

        public void setStartDateText(String startDateString) {
            if (startDateText != null) {
                startDateText.setText(startDateString);
            }
        }
    }

    /**
     * Holds the chosen start time in milliseconds; 0 means none chosen, and any positive value
     * counts as set.
     */
    class BuyState {
        private long startTime = 0L;

        /**
         * A start time is required only for flexible contracts that have none yet; with no
         * contract loaded it reports false.
         */
        private boolean isStartTimeRequired() {
            if (contract == null) {
                DebugLog.warn("BuyProcess", "needStartTime mContract == null");
                return false;
            } else {
                return RKParser.isFlexable(contract.getEtta_id(), contract.getEttb_id()) && startTime < 1L;
            }
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long millis) {
            this.startTime = millis;
        }

        /**
         * With no contract it only logs. With 8 or more active contracts on the card it shows a
         * warning whose tag has no routed action. Otherwise it asks for a start date when one is
         * still needed, and purchases when not.
         */
        public void onNextClicked() {
            if (contract == null) {
                DebugLog.warn("BuyProcess", "next mContract == null");
            } else if (card.getActiveContractsSize() >= 8) {
                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                        .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                        .setPositiveButton(SdkStringIds.rk_ok)
                        .show(getFragmentManager(), DIALOG_TAG_TOO_MANY_CONTRACTS, ContractDetailsFragment.this);
            } else {
                if (isStartTimeRequired() && !isStartTimeSet()) {
                    invokeStartDateDialog(ContractDetailsFragment.this);
                } else {
                    invokePurchase(ContractDetailsFragment.this);
                }
            }
        }

        public boolean isStartTimeSet() {
            return hasStartTime();
        }

        private boolean hasStartTime() {
            return startTime > 0L;
        }
    }
}
