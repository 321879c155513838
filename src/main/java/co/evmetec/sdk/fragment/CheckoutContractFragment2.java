/*
 * Runs the checkout screen for buying one contract onto a card: it loads the contract, its
 * agencies and reform areas, works out how the price can be paid, collects a start date and a
 * number of payments, then sends the purchase and reacts to the result code. onCreate reads the
 * arguments and builds the adapters and the BuyProcess. onViewCreated binds the views and starts
 * the contract, agency and area subscriptions. Each loaded contract starts a chain:
 * observeRpCoupons, then maybe observeIsrCoupons, then handlePaymentMethods, which sets
 * paymentMode and coupon amounts before PaymentLayer builds the payment list. Purchases go through
 * startBuy or Google Pay, and both end in observers that share the contract, buyProcess,
 * paymentMode and views fields.
 */
package co.evmetec.sdk.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.binding.CheckoutBinding;

import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.PaymentLayerItem;
import co.evmetec.sdk.RKSDKGooglePayActivityResult;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.AreaExpandableAdapter;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.adapters.ContractsAdapter;
import co.evmetec.sdk.adapters.PaymentLayerAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.gpay.GPayRequestFactory;
import co.evmetec.sdk.gpay.IsReadyToPayRequest2;
import co.evmetec.sdk.gpay.PaymentDataRequest2;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.AgenciesListV1;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.repo.ContractScheduler;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.GooglePayPurchaseMivara;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.PaymentSource;
import co.evmetec.sdk.repo.ProfileInfo;
import co.evmetec.sdk.repo.PurchaseMivaraWithDate;
import co.evmetec.sdk.ui.common.HOCrashManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.gson.Gson;

import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.gms.tasks.Task;
import viewmodel.AgenciesViewModel;
import viewmodel.CardWriteViewModel;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentsClient;

/**
 * Implements the date picker, dialog and Google Pay result callbacks so those components can
 * report back into this fragment's purchase state.
 */
public class CheckoutContractFragment2 extends Fragment implements
        View.OnClickListener,
        DatePickerFragment.DateSelectionListener,
        HODialogV2.HoDialogListener,
        RKSDKGooglePayActivityResult {

    private static final String TAG = "RKCheckoutContractApp";
    /**
     * Written only by newFlexInstance when isCredit is true, and read in onCreate with a default
     * of 0, so a missing value means no flex price.
     */
    private static final String ARG_RK_FLEX_CONTRACT_PRICE = "RKFlexContractPrice";
    private static final String ARG_RK_CONTRACT_ID = "RKContractId";
    private static final String ARG_EXTRA_IS_CREDIT_VALUE = "extraisCreditValue";
    
    /**
     * A start time of 0 means no date has been chosen: hasStartTime needs a value above 0, and
     * startBuy sends null instead of 0.
     */
    private static final long DEFAULT_START_TIME = 0;
    /**
     * Stays null until onAgenciesLoaded runs; updateAgencyView looks the contract's agency up in
     * this list.
     */
    private ArrayList<AgencyV1> agencies;
    /**
     * Created in onViewCreated, so callers that can run earlier or after teardown check it for
     * null.
     */
    private PaymentLayer paymentLayer;
    private ContractsAdapter agencyAdapter;
    private AreaExpandableAdapter reformAreaAdapter;
    private int contractId;
    private boolean creditValue;
    /**
     * Price in cents taken from the arguments; when it is above 0 getPriceCents returns it instead
     * of the contract's own price.
     */
    private int flexPrice;
    /**
     * Set in onViewCreated and nulled in onDestroyView; callbacks that can arrive after the view
     * is gone, such as onBuyMivaraResult and enablePurchaseButton, check it first.
     */
    private ContractViewHolder views;
    /**
     * Bound to the main looper; the shown code uses it only to remove timeoutRunnable.
     */
    private Handler handler;
    private HMivaraCard card;
    /**
     * Filled by onIsrCouponsLoaded; chooseIsrCoupons applies only the first entry.
     */
    private ArrayList<CouponV1> coupons;
    /**
     * Starts idle. onRpCouponsObserved can switch it to RP and onIsrCouponsLoaded to ISR. Nothing
     * in this class sets it back to idle, so a chosen coupon mode stays for the fragment's life.
     */
    private int paymentMode = PAYMENT_MODE_IDLE;
    /**
     * handleCoupons switches on the raw values 0, 1 and 2, so these constants must keep those
     * values.
     */
    private static final int PAYMENT_MODE_IDLE = 0;
    private static final int PAYMENT_MODE_ISR_COUPONS = 1;
    private static final int PAYMENT_MODE_RP_COUPONS = 2;
    /**
     * Set by onContractLoaded and cleared in onDestroy; most purchase steps return early while it
     * is null.
     */
    private ContractI contract;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. The result code is ignored and payment info is always
     * refreshed.
     */
    private final ActivityResultLauncher<Intent> addPaymentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onAddPaymentResult(result));
    /**
     * One observer instance is shared by startBuy and followUrlSuccess, so a direct charge and a
     * web verification both end in onBuyMivaraResult.
     */
    private final Observer<ProfileInfo>
            purchaseObserver = this::onBuyMivaraResult;

    /**
     * Kept as a field so that handler.removeCallbacks can remove the same Runnable instance.
     */
    private final Runnable timeoutRunnable = this::onFollowUrlTimeout;

    /**
     * Reset to 1 each time the payments dialog opens and updated as the user selects an entry; it
     * is copied into BuyProcess only on the positive button.
     */
    int numberOfPayments;
    private BuyProcess buyProcess;

    /**
     * These static accessors give the inner BuyProcess, PaymentLayer and WebViewClient access to
     * the fragment's private state and helper methods.
     */
    static ContractViewHolder getViews(CheckoutContractFragment2 that) {
        return that.views;
    }

    static ContractI getContract(CheckoutContractFragment2 that) {
        return that.contract;
    }

    static BuyProcess getBuyProcess(CheckoutContractFragment2 that) {
        return that.buyProcess;
    }

    static HMivaraCard getCard(CheckoutContractFragment2 that) {
        return that.card;
    }

    static ArrayList getCoupons(CheckoutContractFragment2 that) {
        return that.coupons;
    }

    static int getPaymentMode(CheckoutContractFragment2 that) {
        return that.paymentMode;
    }

    /**
     * Can return null when there is no flex price and no contract has loaded yet.
     */
    static Integer getPriceCentsOf(CheckoutContractFragment2 that) {
        return that.getPriceCents();
    }

    static void startGooglePay(CheckoutContractFragment2 that) {
        that.googlePayRequestPayment();
    }

    static String getSavedPaymentMethod(CheckoutContractFragment2 that) {
        return that.getSavedPaymentMethodId();
    }

    static boolean isCouponOnlyPaymentOf(CheckoutContractFragment2 that) {
        return that.isCouponOnlyPayment();
    }

    static void promptStartDate(CheckoutContractFragment2 that) {
        that.showStartDateDialog();
    }

    static void startBuy(CheckoutContractFragment2 that) {
        that.startBuy();
    }

    static void launchAddPaymentMethodOf(CheckoutContractFragment2 that) {
        that.launchAddPaymentMethod();
    }

    static void setPaymentMethodSectionShown(CheckoutContractFragment2 that, boolean z) {
        that.showHidePaymentMethodSection(z);
    }

    static boolean hasEnoughBalanceOf(CheckoutContractFragment2 that) {
        return that.hasEnoughBalance();
    }

    static DataRepository repositoryOf(CheckoutContractFragment2 that) {
        return that.getRepository();
    }

    static void askNumberOfPaymentsThen(CheckoutContractFragment2 that, Runnable runnable) {
        that.askNumberOfPayments(runnable);
    }

    static void onSuccessRedirect(CheckoutContractFragment2 that, String url) {
        that.followUrlSuccess(url);
    }

    static void onErrorRedirect(CheckoutContractFragment2 that, String url) {
        that.followUrlError(url);
    }

    static void onFollowUrlCancel(CheckoutContractFragment2 that, String url) {
        that.followUrlCancel(url);
    }

    static boolean isGooglePayAvailableOf(CheckoutContractFragment2 that) {
        return that.isGooglePayAvailable();
    }

    static CheckoutBinding getLayoutBinding(CheckoutContractFragment2 that) {
        return that.getBinding();
    }

    static PaymentSource contractRepoOf(CheckoutContractFragment2 that) {
        return that.getContractRepo();
    }
    static void applySelectedPaymentMethod(CheckoutContractFragment2 that, @NonNull PaymentLayerItem selectedItem) {
        that.showSelectedPaymentMethod(selectedItem);
    }

    private PaymentsClient googlePayClient;

    public CheckoutContractFragment2() {
        // Passing the layout id to the Fragment constructor lets the base class inflate the view,
        // so there is no onCreateView override.
        super(LAYOUT_ID);
    }

    private CheckoutBinding getBinding() {
        // Only valid between onViewCreated and onDestroyView, because views is null outside that
        // window.
        return views.binding;
    }

    /**
     * Sets no flex price, so getPriceCents falls back to the contract's own price.
     */
    public static CheckoutContractFragment2 newInstance(int contractId, boolean creditValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_RK_CONTRACT_ID, contractId);
        bundle.putBoolean(ARG_EXTRA_IS_CREDIT_VALUE, creditValue);
        CheckoutContractFragment2 fragment = new CheckoutContractFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CheckoutContractFragment2 newFlexInstance(int contractId, boolean isCredit, int flexContractPriceCents) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_RK_CONTRACT_ID, contractId);
        bundle.putBoolean(ARG_EXTRA_IS_CREDIT_VALUE, isCredit);
        // The flex price is stored only for credit contracts. For example, newFlexInstance(5,
        // false, 1200) leaves flexPrice at 0, so the contract price is used.
        if (isCredit) {
            bundle.putInt(ARG_RK_FLEX_CONTRACT_PRICE, flexContractPriceCents);
        }

        CheckoutContractFragment2 fragment = new CheckoutContractFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Agencies and the contract can arrive in either order: this updates the agency view only if
     * the contract is already here, and onContractLoaded does the same when agencies already
     * exist.
     */
    private void onAgenciesLoaded(AgencyResponseBodyV1 agenciesResponse) {
        agencyAdapter.setAgencies(((AgenciesListV1) agenciesResponse.data).agencies);
        this.agencies = ((AgenciesListV1) agenciesResponse.data).agencies;
        if (contract != null)
            updateAgencyView();
    }

    private void observeContractDetails() {
        new ViewModelProvider(this).get(CardWriteViewModel.class)
                .getReformAreas(contractId)
                .observe(getViewLifecycleOwner(), this::showReformAreas);
    }

    /**
     * A null response or a null area list hides the whole areas container instead of showing an
     * empty list.
     */
    private void showReformAreas(MivaraReformAreaV1 reformAreasPaidResponse) {
        if (reformAreasPaidResponse != null && reformAreasPaidResponse.reformAreas != null)
            reformAreaAdapter.setAreas(reformAreasPaidResponse.reformAreas);
        else
            views.areasListContainer.setVisibility(View.GONE);
    }

    private void observeAgencies() {
        new ViewModelProvider(this).get(AgenciesViewModel.class)
                .getAgencies()
                .observe(getViewLifecycleOwner(), this::onAgenciesLoaded);
    }

    /**
     * The timestamp is taken before observing so onContractsLoaded can tell a cache entry written
     * after this reload from an older one.
     */
    private void reloadContracts() {
        views.showProgress();
        long timestamp = System.currentTimeMillis();
        getRepository().observeCardVerify("contracts.json")
                .observe(this, result -> onContractsLoaded(timestamp, result));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.verbose(TAG, "onCreate");
        handler = new Handler(Looper.getMainLooper());
        // Without arguments, contractId and flexPrice keep their default of 0, and the contract
        // subscription asks for id 0.
        if (getArguments() == null) {
            DebugLog.error(TAG, "onCreate:getArguments() == null");
        } else {
            contractId = getArguments().getInt(ARG_RK_CONTRACT_ID);
            creditValue = getArguments().getBoolean(ARG_EXTRA_IS_CREDIT_VALUE);
            flexPrice = getArguments().getInt(ARG_RK_FLEX_CONTRACT_PRICE, 0);
        }

        // The card is read once here. initContractStartDate and BuyProcess read this snapshot,
        // including its active contract count.
        card = getRepository().getCard();
        reformAreaAdapter = new AreaExpandableAdapter();
        agencyAdapter = new ContractsAdapter();
        // The BuyProcess is built before any contract loads, so its constructor sees whatever
        // contract holds at that moment; nextWithGooglePay recomputes maxPayments before it uses
        // the value.
        buyProcess = new BuyProcess();

        googlePayClient = GPayRequestFactory.createPaymentsClient(getActivity());
    }

    /**
     * Leaves the screen only when the cache entry was updated after the reload started. Card data
     * is cleared in every case.
     */
    private void onContractsLoaded(long reloadTime, CacheEntry entry) {
        views.hideProgress();
        if (entry != null && entry.updatedMs > reloadTime) {
            getParentFragmentManager().popBackStack();
        }
        getRepository().clearCardData();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScreenTracker.INSTANCE.trackScreen(this, "mivara_contract_purchase");

        DebugLog.debug(TAG, "onViewCreated");
        // views must be built first, because getBinding reads views.binding and every later step
        // uses it.
        views = new ContractViewHolder(view, this);
        paymentLayer = new PaymentLayer();

        getBinding().operatorsRecycler.setAdapter(agencyAdapter);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        getBinding().operatorsRecycler.setLayoutManager(layoutManager);

        getBinding().areaNamesListView.setAdapter(reformAreaAdapter);

        getBinding().extraInfoContainer.setVisibility(View.VISIBLE);
        getBinding().purchaseAction.setOnClickListener(this::onNextClicked);
        getBinding().changePaymentMethod.setOnClickListener(this::onChangePaymentMethodClicked);
        getBinding().addCreditCard.setOnClickListener(this::onAddCreditCardClicked);
        getBinding().extraInfoAction.getRoot().setVisibility(View.GONE);
        getBinding().extraInfoAction.getRoot().setOnClickListener(this::onInfoClicked);

        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_contract_info);
        }

        // Runs before the subscriptions, so the button is configured before any payment list can
        // make it visible.
        initGooglePayButton();

        // Subscriptions come last so that their callbacks find views and paymentLayer already set.
        subscribeContracts();
        observeAgencies();
        observeContractDetails();
    }



    private void onChangePaymentMethodClicked(View view) {
        DebugLog.debug(TAG, "changePaymentMethodClicked");
        if (paymentLayer != null) {
            paymentLayer.toggleLayer(true);
        }
    }

    private void onAddCreditCardClicked(View view) {
        DebugLog.debug(TAG, "addCreditCardClicked");
        // Opens the same add-payment screen as launchAddPaymentMethod but does not close the
        // payment layer first.
        Intent addIntent = HOMivaRaSdk.getInstance().createAddPMIntent(requireContext());
        // Start the activity.
        addPaymentLauncher.launch(addIntent);
    }

    private void onAddPaymentResult(ActivityResult result) {
        // Whatever the result, re-running the coupon chain rebuilds the payment list, so a newly
        // added card shows up.
        observeRpCoupons();
    }

    private void onInfoClicked(View view) {
        views.toggleExtraInfo();
    }

    private void scrollToBottom() {
        getBinding().extraInfoContainer.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onClick(View view) {
        // Only the date info container is handled here; clicks from any other view are ignored.
        if (view.getId() == ResourceIds.rk_contract_date_info_container) {
            showStartDatePicker();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy");
        // Clearing contract makes BuyProcess and any late callbacks stop at their null checks.
        agencyAdapter = null;
        contract = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.verbose(TAG, "onDestroyView");
        // The WebView is destroyed before views is dropped, because views holds the only reference
        // to it.
        if (views.webView != null) {
            views.webView.destroy();
        }
        views = null;

        // Removes any pending timeout so onFollowUrlTimeout cannot run against a null views.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * A failed readiness check only logs, so the Google Pay button keeps its current visibility.
     */
    private void onIsReadyToPayResult(Task<Boolean> task) {
        if (task.isSuccessful()) {
            setGooglePayAvailable(task.getResult());
        } else {
            DebugLog.warnWithThrowableOnly("isReadyToPay failed", task.getException());
        }
    }

    private void initGooglePayButton() {
        // Skips the whole setup when the payment repo's default-selected flag is false, leaving
        // the button without a click listener.
        if (!isGooglePayAvailable()) {
            DebugLog.debug(TAG, "initGooglePayButton:google pay disable skipping init button");
            return;
        }

        getBinding().googlePayButton.setOnClickListener(this::onGooglePayClicked);
        IsReadyToPayRequest2 gPayRequest = GPayRequestFactory.createIsReadyToPayRequest();
        // The button is given the same allowed-payment-methods JSON as the readiness request, so
        // both describe the same card networks.
        String gPayRequestString = new Gson().toJson(gPayRequest.allowedPaymentMethods);

        getBinding().googlePayButton.initialize(ButtonOptions.newBuilder()
                .setButtonTheme(1)
                .setButtonType(1)
                .setCornerRadius(16)
                .setAllowedPaymentMethods(gPayRequestString).build());

    }

    private void updatePurchaseButtonState() {
        DebugLog.debug(TAG, "enableDisablePurchaseButton");
        if (getActivity() == null) {
            return;
        }
        // Returns early without an activity, because the binding may no longer be usable then.
        getBinding().purchaseAction.setEnabled(canPurchase());
    }

    private boolean canPurchase() {
        // Purchase is allowed when the repo reports Google Pay support or coupon balance covers
        // the price.
        return getContractRepo().isGooglePaySupported() || hasEnoughBalance();
    }

    private boolean isCouponOnlyPayment() {
        return getContractRepo().isReady();
    }

    private boolean isGooglePayAvailable() {
        return getContractRepo().isDefaultSelected();
    }

    private void onGooglePayClicked(View view) {
        DebugLog.debug(TAG, "onGooglePayButtonClicked");
        buyProcess.nextWithGooglePay();
    }

    private void onNextClicked(View view) {
        buyProcess.next();
    }

    private void setGooglePayAvailable(Boolean isAvailable) {
        DebugLog.debug(TAG, "setGooglePayAvailable:" + isAvailable);
        // The readiness task can finish after the fragment stops, so UI changes are skipped unless
        // it is at least STARTED.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        getBinding().googlePayButton.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        // Posted so the scroll runs after the layout has applied the visibility change.
        getBinding().extraInfoContainer.post(this::scrollToBottom);
    }

    private void googlePayRequestPayment() {
        DebugLog.debug(TAG, "googlePayRequestPayment");

        if (getActivity() == null) {
            return;
        }
        // Disabled to block repeat taps while the payment sheet is open. It is enabled again on
        // cancel, on a load error or when the purchase result arrives.
        getBinding().googlePayButton.setClickable(false);
        if (getPriceCents() == null) {
            DebugLog.warn(TAG, "googlePayRequestPayment getPriceCents() == null");
            HOCrashManager.getInstance().log(0, TAG, "googlePayRequestPayment getPriceCents() == null");
            return;
        }
        Long price = null;
        switch (paymentMode) {
            // With ISR coupons the amount charged is what the coupon leaves: a price of 2000 cents
            // with a coupon value of 500 gives 1500.
            case PAYMENT_MODE_ISR_COUPONS:
                if (getPriceCents() != null)
                    price = getPriceCents() - buyProcess.getCouponValue();
                break;
            case PAYMENT_MODE_RP_COUPONS:
                // With RP coupons the amount comes from the repo's payment method info (0 if it
                // has no amount), and stays null if there is no info.
                AppPaymentMethodsInfoResponse.PaymentMethodInfo info = getContractRepo().getPaymentMethodInfo();
                if (info != null)
                    price = info.getAmount() != null ? (long) Math.toIntExact(info.getAmount()) : 0;
                break;
            case PAYMENT_MODE_IDLE:
                if (getPriceCents() != null) {
                    price = (long) getPriceCents();
                }
                break;
        }

        // With no computable amount the request is not sent.
        if (price == null) return;

        PaymentDataRequest2 request = GPayRequestFactory.createPaymentDataRequest(price);
        String json = new Gson().toJson(request);
        DebugLog.debug(TAG, "googlePayRequestPayment:paymentDataRequestString:" + json);
        // The request is built as the SDK's own model, serialised with Gson and parsed into the
        // wallet type, because the wallet API accepts JSON.
        PaymentDataRequest requestTyped = PaymentDataRequest.fromJson(json);
        // AutoResolveHelper shows the payment sheet, and the host activity passes its result back
        // through onGooglePayActivityResult.
        AutoResolveHelper.resolveTask(googlePayClient.loadPaymentData(requestTyped),
                getActivity(),
                RKSDKGooglePayActivityResult.LOAD_PAYMENT_DATA_REQUEST_CODE);
    }

    @Override
    public void onGooglePayActivityResult(int requestCode, Intent data) {
        DebugLog.debug(TAG, "onGooglePayActivityResult: + resultCode:" + requestCode);
        // The value switched on is a result code: OK, CANCELED, or 1, which AutoResolveHelper uses
        // for an error result.
        switch (requestCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    if (paymentData != null) {
                        onGooglePayPaymentSuccess(data, paymentData);
                    }
                }
                break;

            case Activity.RESULT_CANCELED:
                getBinding().googlePayButton.setClickable(true);
                break;

            case 1: // result error
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                if (status != null) {
                    onGooglePayLoadError(status.getStatusCode());
                }
                break;
        }
    }

    private void initContractStartDate() {
        DebugLog.debug(TAG, "initUIContractStartDate");
        // First branch: a flexible contract without a chosen date. ContractScheduler derives the
        // next valid start date from the card's existing contracts.
        if (BuyProcess.needsStartTimeOf(buyProcess) && !BuyProcess.hasStartTimeOf(buyProcess)) {
            ContractScheduler scheduler = new ContractScheduler(card,
                    contract.getPredefinedContract().getId(), contract.getEttb_id());
            ContractScheduler.ContractGroups groups = scheduler.build();
            // Owned contracts that overlap trigger a warning text, which waits for the topup list
            // so names can be resolved.
            if (groups.hasContracts()) {
                observeAlreadyOwnedContracts(groups.matchingContracts, groups.otherContracts);
            }

            if (groups.hasNextDate()) {
                views.setAmountColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, requireContext().getTheme()));
                if (groups.isNextDateToday()) {
                    views.setAgency(getString(SdkStringIds.horksdk_today));

                    // For a start date of today, the text turns red once the current hour reaches
                    // the repository's cut-off hour; for example, with a cut-off of 20 it turns
                    // red from 20:00.
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                            >= getRepository().getHour()) {
                        views.setAmountColor(ResourcesCompat.getColor(getResources(),
                                DrawableResources.rk_red, null));
                    }
                } else {
                    views.setAgency(groups.formatNextDate());
                }

                // The derived date becomes the start time, so the next purchase step does not
                // prompt for a date.
                BuyProcess.setStartTime(buyProcess, groups.nextValidDate.getTime());
            }
            // Runs even when no next date exists, in which case it receives 0.
            showDailyPassNotice(BuyProcess.getStartTime(buyProcess));
        } else if (BuyProcess.hasStartTimeOf(buyProcess)) {
            updateStartDateView(BuyProcess.getStartTime(buyProcess));
            showDailyPassNotice(BuyProcess.getStartTime(buyProcess));
        } else {
            // Third branch: a fixed contract shows its validity range, and the date section is
            // hidden when any part of the range is missing or empty.
            if (contract == null || contract.getValidity_period() == null
                    || contract.getValidity_period().startDate == null
                    || contract.getValidity_period().endDate == null
                    || contract.getValidity_period().startDate.isEmpty()) {
                views.contractDateContainer.setVisibility(View.GONE);
                return;
            }

            // Removing the listener and the change action stops the user from editing fixed
            // validity dates.
            views.contractDateContainer.setOnClickListener(null);
            views.changeStartDateAction.setVisibility(View.GONE);
            views.validDateTitle.setText(SdkStringIds.horksdk_contract_validity_dates);
            try {
                // The API gives dates as year-month-day, and they are shown as day/month/year.
                SimpleDateFormat formatApi = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat formatTarget = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String startDate =
                        formatTarget.format(formatApi.parse(contract.getValidity_period().startDate));
                String endDate =
                        formatTarget.format(formatApi.parse(contract.getValidity_period().endDate));
                views.setAgency(startDate + " - " + endDate);
            } catch (Exception e) {
                views.contractDateContainer.setVisibility(View.GONE);
            }
        }
    }

    private void observeAlreadyOwnedContracts(ArrayList<TransferContract> matchingContracts,
                                              ArrayList<TransferContract> otherContracts) {
        getRepository().observeTopupList()
                .observe(getViewLifecycleOwner(),
                        data -> showAlreadyOwnedContracts(matchingContracts, otherContracts, data));
    }

    /**
     * Builds one line per owned contract, joined by newlines. Matching contracts use the
     * identical-area string in place of an area name, while the others use the name found by
     * shareCode, which can be null.
     */
    private void showAlreadyOwnedContracts(ArrayList<TransferContract> matchingContracts,
                                           ArrayList<TransferContract> otherContracts,
                                           List data) {
        StringBuilder message = new StringBuilder();
        if (matchingContracts != null) {
            for (TransferContract item : matchingContracts) {
                String productName = item.getContractName(getContext());
                String areaName = getString(SdkStringIds.horksdk_identical);
                String validUntil = formatDate(item.endDate);
                if (message.length() > 0) {
                    message.append("\n");
                }
                message.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract, areaName, productName,
                        validUntil));
            }
        }

        if (otherContracts != null) {
            for (TransferContract contract : otherContracts) {
                String productName = contract.getContractName(getContext());
                String agencyName = getAgencyName(data, contract.shareCode);
                String validUntil = formatDate(contract.endDate);
                if (message.length() > 0) {
                    message.append("\n");
                }
                message.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract, agencyName, productName,
                        validUntil));
            }
        }

        views.validityEndingSoon.setText(message.toString());
        views.validityEndingSoon.setVisibility(View.VISIBLE);
    }

    /**
     * Formats in UTC with the device's short date style; a null end date gives an empty string.
     */
    private String formatDate(Long endDate) {
        if (endDate == null) {
            return "";
        }
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        format.setTimeZone(tz);
        return format.format(endDate);
    }

    /**
     * Linear search by id; returns null when no entity matches the share code.
     */
    private String getAgencyName(List<PredefinedContractEntity> data, int shareCode) {
        for (PredefinedContractEntity entity : data) {
            if (entity.id == shareCode) {
                return entity.getName();
            }
        }

        return null;
    }

    private void updateAgencyView() {
        if (contract == null) {
            return;
        }
        String agencyCode = contract.getAgency();
        AgencyV1 agency = null;
        try {
            // The agency code is a string, so a non-numeric value is logged and agency stays null.
            agency = AgencyV1.getAgencyByID(agencies, Integer.parseInt(agencyCode));
        } catch (NumberFormatException e) {
            DebugLog.debugWithThrowable(TAG, "Integer.valueOf(coupon.operatorId)", e);
        }

        // An unknown agency or a blank name leaves the label as onContractLoaded cleared it.
        if (agency == null || agency.agencyName.trim().isEmpty()) {
            return;
        }

        views.agency.setText(agency.agencyName);
        int agencyColor = agency.getColor();
        views.agency.setRoundedBackgroundColor(agencyColor);
    }

    private void updateStartDateView(long startTime) {
        TimeZone tz =
                TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance();
        // Today's day and hour are read in the device time zone before the calendar switches to
        // UTC; the start day is then read in UTC.
        int date1 = cal.get(Calendar.DAY_OF_YEAR);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        cal.setTimeZone(tz);
        cal.setTimeInMillis(startTime);
        int date2 = cal.get(Calendar.DAY_OF_YEAR);
        // Resets the colour because an earlier call may have turned it red.
        views.setAmountColor(ResourcesCompat.getColor(getResources(),
                DrawableResources.rksdk_text_color_primary, null));//need to reset text color
        // Only the day-of-year is compared to decide whether the start is today.
        if (date1 == date2) {
            views.setAgency(getString(SdkStringIds.horksdk_today));
            if (hour2 >= getRepository().getHour()) {
                views.setAmountColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red
                        , null));
            }
        } else {
            DebugLog.verbose(TAG, "updateContractStartDateView:" + cal.get(Calendar.HOUR_OF_DAY));
            DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
            format.setTimeZone(tz);
            String result = format.format(new Date(startTime));
            views.setAgency(result);
        }
        showDailyPassNotice(startTime);
    }

    private void showDailyPassNotice(long startTime) {
        if (contract == null) {
            return;
        }
        if (ContractAdapter.isDailyPass(contract)) {
            // Subtracting the raw zone offset shifts the UTC start time before DateUtils.isToday
            // checks it against the local day.
            int currentOffset = Calendar.getInstance().getTimeZone().getRawOffset();
            boolean isToday = DateUtils.isToday(startTime - currentOffset);
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The notice appears only for a daily pass starting today from 21:00 on: at 20:59 the
            // hour is 20 and nothing is shown. This method never hides the notice.
            if (isToday && currentHour > 20) {
                views.validityEndingSoon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDateSelected(long dateInMillis) {
        // Recreates the BuyProcess if it is missing, so a date chosen from the picker is never
        // lost.
        if (buyProcess == null) {
            buyProcess = new BuyProcess();
        }
        BuyProcess.setStartTime(buyProcess, dateInMillis);
        updateStartDateView(dateInMillis);
    }

    private void onGooglePayLoadError(int errorCode) {
        DebugLog.error("loadPaymentData failed",
                String.format(Locale.ENGLISH, "Error code: %d",
                        errorCode));
        getBinding().googlePayButton.setClickable(true);
    }

    /**
     * Result handling for Google Pay purchases: code 0 opens card writing, 12 shows the card-usage
     * limit dialog, and any other code shows a server error dialog whose positive button leaves
     * the screen.
     */
    private void onBuyMivaraWithGoogleResult(ProfileInfo purchaseResponse) {
        DebugLog.debug(TAG, "buyMivaraWithGoogleObserver");
        if (views != null) {
            views.hideProgress();
            // The Google Pay button becomes clickable again before the result is checked, so a
            // failure lets the user retry.
            getBinding().googlePayButton.setClickable(true);
        }

        if (purchaseResponse == null) {
            DebugLog.warn(TAG, "purchaseResponse == null");
            // A null response shows the card write error and does no further handling.
            new ErrorDialog(getActivity()).showCardWriteError();
            return;
        }

        switch (purchaseResponse.profileId) {
            case 0: {
                openMivaraWriting();
                break;
            }

            case 12: {
                new ErrorDialog(getActivity()).showMaxCcUsageExceeded();
            }
            break;

            default: {
                new ErrorDialog(getActivity()).showServerError(purchaseResponse.profileId,
                        DIALOG_PURCHASE_MIVARA_ERROR, this);
            }
        }
    }

    private PaymentSource getContractRepo() {
        return getRepository().getPaymentRepo();
    }

    /**
     * Starts the payment-method chain, and needs both a contract and a price; checkPaymentAmount
     * reports whether payment method info is available for that amount.
     */
    private void observeRpCoupons() {
        DebugLog.debug(TAG, "observeRPCoupons");
        if (contract == null) return;
        if (getPriceCents() == null) {
            return;
        }
        getContractRepo()
                .checkPaymentAmount(getPriceCents())
                .observe(getViewLifecycleOwner(), this::onRpCouponsObserved);
    }

    @Nullable
    private Integer getPriceCents() {
        // A flex price from the arguments takes precedence
        if (flexPrice > 0) {
            // For example, a flex price of 1500 returns 1500 whatever the contract's price. Null
            // is returned only when neither source exists.
            return flexPrice;
        }
        return contract != null ? contract.getPriceCents() : null;
    }


    private void onRpCouponsObserved(Boolean paymentMethodsInfo) {
        if (paymentMethodsInfo) {
            DebugLog.debug(TAG, "observeRPCoupons paymentMethodsInfo != null");
            // A positive value from getLastTransactionId is treated as an RP balance and switches
            // the mode to RP coupons.
            Long amountOnBalance = getContractRepo().getLastTransactionId();
            if (amountOnBalance != null && amountOnBalance > 0) {
                paymentMode = PAYMENT_MODE_RP_COUPONS;
            }
            // The mode may already be ISR from an earlier round, in which case payment methods are
            // handled straight away without fetching ISR coupons again.
            if (paymentMode != PAYMENT_MODE_IDLE) {
                handlePaymentMethods();
            } else {
                observeIsrCoupons();
            }
        } else {
            DebugLog.debug(TAG, "observeRPCoupons mPaymentMethodsInfo = null");
            observeIsrCoupons();
        }
    }

    private void observeIsrCoupons() {
        DebugLog.debug(TAG, "observeISRCoupons");
        if (contract == null) return;
        // Fetches the coupons that can be used with the contract's operators.
        getRepository().getMivaraSettings()
                .fetchUsableCoupons(contract.getOperators())
                .observe(getViewLifecycleOwner(), this::onIsrCouponsLoaded);
    }

    /**
     * Non-empty coupons switch the mode to ISR; otherwise the coupon amount text is cleared.
     * handlePaymentMethods runs in both cases, which ends the chain.
     */
    private void onIsrCouponsLoaded(ArrayList coupons) {
        this.coupons = coupons;
        if (hasCoupons()) {
            paymentMode = PAYMENT_MODE_ISR_COUPONS;
            DebugLog.debug(TAG,
                    "observeISRCoupons coupons != null && coupons.size() > 0 " + coupons.size());
        } else {
            DebugLog.debug(TAG, "observeISRCoupons coupons = null");
            views.couponsAmount.setText(null);
        }
        handlePaymentMethods();
    }

    private void handlePaymentMethods() {
        DebugLog.debug(TAG, "handlePaymentMethods");
        // Coupons are handled first so that couponValue and rpPrice are set before the payment
        // list reads them and hasEnoughBalance runs.
        if (paymentMode != PAYMENT_MODE_IDLE) {
            handleCoupons();
        }
        handleCreditCard();
        // Enabling the button and then calling updatePurchaseButtonState means canPurchase decides
        // the final state.
        getBinding().purchaseAction.setEnabled(true);
        updatePurchaseButtonState();
    }

    private void handleCreditCard() {
        DebugLog.debug(TAG, "handleCreditCard");
        // The repo is reset before the list is rebuilt, so selections are built from fresh state.
        getContractRepo().reset();
        if (paymentLayer != null) {
            paymentLayer.setupListeners();
        }
    }

    private boolean hasCoupons() {
        return coupons != null && !coupons.isEmpty();
    }

    private boolean hasEnoughIsrCredit() {
        // Coupon value against the contract price, ignoring any flex price: a coupon of 2000
        // against a price of 1500 leaves 500, which is enough.
        Long amountOnBalance = buyProcess.getCouponValue();
        if (amountOnBalance == null) return false;
        return contract != null && (amountOnBalance - (contract.getPriceCents())) >= 0;
    }

    private boolean hasEnoughRpCredit() {
        // The same test using the repo's last transaction id value as the balance.
        Long amountOnBalance = getContractRepo().getLastTransactionId();
        if (amountOnBalance == null) return false;
        return contract != null && (amountOnBalance - contract.getPriceCents()) >= 0;
    }

    private void handleCoupons() {
        DebugLog.debug(TAG, "handleCoupons");
        if (paymentMode == 0) {
            return;
        }
        Long priceToPay = null;
        switch (paymentMode) {
            case 1:
                // ISR: applies the first coupon, and the amount shown is that coupon's value.
                buyProcess.chooseIsrCoupons();
                priceToPay = buyProcess.getCouponValue();
                break;

            case 2:
                // RP: the amount shown is the price when the balance covers it, otherwise the
                // balance.
                buyProcess.loadRpCouponPrice();
                priceToPay = BuyProcess.getRpPrice(buyProcess);
                break;
        }

        // The coupon row is shown only for a positive amount; 0 or null hides it.
        if (priceToPay != null && priceToPay > 0) {
            getBinding().paymentLayerCouponsWrapper.getRoot().setVisibility(View.VISIBLE);
            // The amount is cast to int for formatting; the values here are cents.
            String couponValue = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(),
                    priceToPay.intValue(), false);
            views.couponsAmount.setText(couponValue);
            views.couponsAmount
                    .setTypeface(views.couponsAmount.getTypeface(), Typeface.BOLD);
            if (getActivity() != null) {
                views.couponsImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                        DrawableIds.rksdk_ic_coupon_app));
            }
        } else {
            getBinding().paymentLayerCouponsWrapper.getRoot().setVisibility(View.GONE);
        }
    }

    private void checkGooglePayReady() {
        IsReadyToPayRequest2 request = GPayRequestFactory.createIsReadyToPayRequest();
        String requestString = new Gson().toJson(request);
        IsReadyToPayRequest isReadyToPayRequest = IsReadyToPayRequest.fromJson(requestString);
        // The completion listener is tied to the activity, so it is dropped when the activity
        // stops.
        googlePayClient.isReadyToPay(isReadyToPayRequest).addOnCompleteListener(getActivity(), this::onIsReadyToPayResult);
    }

    private void stopPurchase() {
        getBinding().purchaseAction.setEnabled(false);
    }

    /**
     * A null contract leaves the UI as it was, but the field becomes null, so purchase steps stop
     * at their null checks.
     */
    private void onContractLoaded(ContractF contract) {
        this.contract = contract;
        if (contract != null) {
            views.setPlanPrice(ContractAdapter.getPriceDisplayDecimalFormat(contract, getContext(), flexPrice));
            views.dateText.setText(ContractAdapter.getCleanPredefinedName(this.contract, getContext()));
            ContractTitleFormatter contractTitleFormatter = new ContractTitleFormatter(getContext());
            String title = contractTitleFormatter.getTitleWithCredit(this.contract, null);
            getBinding().header.planTitle.setText(title);
            // Clears the agency label and colour so a previous contract's agency does not remain
            // while agencies are resolved.
            views.agency.setText("");
            views.agency.setRoundedBackgroundColor(0);
            if (contract.getPredefinedContract() != null)
                agencyAdapter.setOperators(contract.getPredefinedContract().getOperators());

            if (agencies != null)
                updateAgencyView();
            // Both calls need the new contract: the coupon chain prices it, and the start-date
            // logic reads its type and validity.
            observeRpCoupons();
            initContractStartDate();
        }
    }

    private void subscribeContracts() {
        DebugLog.debug(TAG, "subscribeContracts");
        getRepository().observeContractById(contractId)
                .observe(getViewLifecycleOwner(), this::onContractLoaded);
    }

    /**
     * Purchase results: 0 opens card writing, 11 reports a stale contract, 51 shows the server's
     * own title and message, 99 opens web verification at profileNote, and any other code is
     * reported to the host app with an error dialog.
     */
    private void onBuyMivaraResult(ProfileInfo purchaseResponse) {
        DebugLog.debug(TAG, "buyMivaraObserved");
        ContractViewHolder holder = views;
        if (holder == null) {
            return;
        }
        holder.hideProgress();
        if (purchaseResponse == null) {
            DebugLog.warn(TAG, "purchaseResponse == null");
            // A null response returns before the delayed re-enable, so the purchase button stays
            // disabled.
            return;
        }

        switch (purchaseResponse.profileId) {
            case 0: {
                openMivaraWriting();
            }
            break;

            case 11: {
                showStaleContractDialog();
            }
            break;

            case 51:{
                String title = purchaseResponse.profileName;
                String message = purchaseResponse.profileDescription;
                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                        .show(getParentFragmentManager(), DIALOG_PURCHASE_MIVARA_ERROR, this);
            }
            break;

            case 99: {
                String url = purchaseResponse.profileNote;
                showWebView(url);
            }
            break;

            default: {
                getRepository().reportErrorToHostApp(new HOReportError("fail buy contract"));
                new ErrorDialog(getActivity()).showServerError(purchaseResponse.profileId,
                        DIALOG_PURCHASE_MIVARA_ERROR, this);
            }
        }
        // The button is re-enabled one second later; enablePurchaseButton rechecks views because
        // the view may be destroyed by then.
        getBinding().purchaseAction.postDelayed(this::enablePurchaseButton, 1000);
    }

    private void enablePurchaseButton() {
        if (views == null)
            return;
        getBinding().purchaseAction.setEnabled(true);
    }

    private void showWebView(String url) {
        if (getContext() == null)
            return;
        // Any earlier WebView is removed from the container before a new one is added.
        views.binding.webviewContainer.removeAllViews();
        views.binding.webviewContainer.setVisibility(View.VISIBLE);
        views.webView = new WebView(getContext());
        views.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.binding.webviewContainer.addView(views.webView);
        views.webView.getSettings().setJavaScriptEnabled(true);
        views.webView.getSettings().setBuiltInZoomControls(true);
        // Loading a blank page first clears the view before the verification URL starts loading.
        views.webView.loadUrl("about:blank");
        views.webView.loadUrl(url);

        // The client watches redirects for the success, error and cancel patterns.
        views.webView.setWebViewClient(webViewClient);
    }

    private void openMivaraWriting() {
        new RKNavigator(getParentFragmentManager()).navigateToMivaraWriting();
    }

    /**
     * Holds the purchase choices collected over several taps: the start time, the payments count
     * flag and the coupon data. It is an inner class so it can read the fragment's contract and
     * card directly.
     */
    class BuyProcess {
        private static final int COUPON_ONLY = 1;
        private long startTime = DEFAULT_START_TIME;
        /**
         * 0 means the number of payments is not chosen yet. After the dialog it holds the chosen
         * count, and it is set to COUPON_ONLY (1) up front when only one payment is allowed, so
         * the dialog is skipped.
         */
        private int singlePaymentFlag = 0;
        private int maxPayments;
        private boolean couponPending = false;
        /**
         * Set by chooseIsrCoupons; isCouponPending returns it to decide whether institute code and
         * coupon value go into the purchase.
         */
        private boolean isrCouponChosen = false;
        private int instituteCode;
        /**
         * Amount in cents to be covered by the coupon; null until applyCoupon runs.
         */
        private Long couponValue;
        private Long rpPrice;

        BuyProcess() {
            maxPayments = ContractAdapter.calculateMaxNumberOfPayments(contract);
            if (maxPayments == 1) {
                singlePaymentFlag = COUPON_ONLY;
            }
        }

        static long getStartTime(BuyProcess that) {
            return that.startTime;
        }

        static Long getRpPrice(BuyProcess that) {
            return that.rpPrice;
        }

        static int getSinglePaymentFlag(BuyProcess that) {
            return that.singlePaymentFlag;
        }

        static boolean isCouponPending(BuyProcess that) {
            // Returns isrCouponChosen.
            return that.isrCouponChosen;
        }

        static int getMaxPayments(BuyProcess that) {
            return that.maxPayments;
        }

        public void applyCoupon(@NonNull CouponV1 coupon) {
            if (contract == null) {
                DebugLog.warn("BuyProcess", "payWithRKCouponSelectInstitute mContract == null");
                return;
            }
            if (getPriceCents() == null) return;

            instituteCode = coupon.couponInstituteCode;
            // A coupon that can pay alone covers the full price. Otherwise its face value is used:
            // a 500 coupon gives 500 and the rest is charged.
            if (ContractAdapter.canUseCouponOnly(contract, coupon)) {
                couponValue = (long) getPriceCents();
            } else {
                couponValue = coupon.couponValue;
            }
        }

        private boolean needsStartTime() {
            if (contract != null) {
                // A start date is needed only for flexible contract types that have no positive
                // start time.
                return RKParser.isFlexable(contract.getEtta_id(),
                        contract.getEttb_id()) && startTime < 1;
            } else {
                DebugLog.warn("BuyProcess", "needStartTime mContract == null");
                return false;
            }
        }

        private boolean hasStartTime() {
            return startTime > 0;
        }

        public void next() {
            DebugLog.debug("BuyProcess", "buyProcess next");
            if (contract == null) {
                DebugLog.warn("BuyProcess", "next mContract == null");
                return;
            }


            // A card already holding 8 or more active contracts gets a warning dialog and a report
            // to the host app instead of a purchase.
            if (card.getActiveContractsSize() >= 8) {
                getRepository().reportErrorToHostApp(new HOReportError("fail buy contract max contracts reached"));

                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                        .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                        .setPositiveButton(SdkStringIds.rk_ok)
                        .show(getParentFragmentManager(), DIALOG_TOO_MANY_CONTRACTS, CheckoutContractFragment2.this);
                return;
            }

            // Steps run in order, one per tap. For example, a flexible contract with a maximum of
            // 3 payments first prompts for a date; the next tap opens the payments dialog, and
            // choosing 2 stores 2 and re-runs next, which calls startBuy.
            if (needsStartTime() && !hasStartTime()) {
                promptStartDate(CheckoutContractFragment2.this);
            } else if (singlePaymentFlag == 0) {
                askNumberOfPayments(
                        this::next
                );
            } else {
                startBuy();
            }
        }

        public void nextWithGooglePay() {
            DebugLog.debug("BuyProcess", "nextWithGooglePay");
            if (contract == null) {
                DebugLog.warn("BuyProcess", "next mContract == null");
                return;
            }

            // Recomputed here so the count reflects the loaded contract rather than the one
            // present at construction.
            maxPayments = ContractAdapter.calculateMaxNumberOfPayments(contract);
            if (maxPayments == 1) {
                singlePaymentFlag = COUPON_ONLY;
            }

            // The same limit check as next, but without reporting the error to the host app.
            if (card.getActiveContractsSize() >= 8) {
                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title)
                        .setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge)
                        .setPositiveButton(SdkStringIds.rk_ok)
                        .show(getParentFragmentManager(), DIALOG_TOO_MANY_CONTRACTS, CheckoutContractFragment2.this);
                return;
            }

            if (needsStartTime() && !hasStartTime()) {
                promptStartDate(CheckoutContractFragment2.this);
            } else if (singlePaymentFlag == 0) {
                askNumberOfPayments(
                        this::nextWithGooglePay
                );
            } else {
                // The last step sends a Google Pay request instead of calling startBuy.
                startGooglePay(CheckoutContractFragment2.this);
            }
        }

        void chooseIsrCoupons() {
            isrCouponChosen = true;
            DebugLog.debug("BuyProcess", "chooseISRCoupons");
            ArrayList coupons = getCoupons(CheckoutContractFragment2.this);
            if (coupons != null && !coupons.isEmpty()) {
                // Only the first usable coupon is applied.
                applyCoupon((CouponV1) getCoupons(CheckoutContractFragment2.this).get(0));
            }
        }

        void loadRpCouponPrice() {
            // For example, a balance of 700 against a price of 1500 (with ISR credit also too low)
            // gives rpPrice 700, while a balance of 2000 gives the full 1500.
            if (getPaymentMode(CheckoutContractFragment2.this) == PAYMENT_MODE_RP_COUPONS) {
                if (contract != null && hasEnoughBalance()) {
                    rpPrice = (long) contract.getPriceCents();
                } else {
                    Long amountOnBalance = repositoryOf(CheckoutContractFragment2.this)
                            .getPaymentRepo().getLastTransactionId();
                    rpPrice = amountOnBalance != null ? amountOnBalance : 0L;
                }
            }
        }

        public Long getCouponValue() {
            return couponValue;
        }

        static void setStartTime(BuyProcess that, long startTime) {
            that.startTime = startTime;
        }

        static void setSinglePaymentFlag(BuyProcess that, int singlePaymentFlag) {
            that.singlePaymentFlag = singlePaymentFlag;
        }

        static boolean hasStartTimeOf(BuyProcess that) {
            return that.hasStartTime();
        }

        static boolean needsStartTimeOf(BuyProcess that) {
            return that.needsStartTime();
        }
    }

    private boolean hasEnoughBalance() {
        return hasEnoughIsrCredit() || hasEnoughRpCredit();
    }

    private void askNumberOfPayments(@NonNull Runnable retryCallback) {
        DebugLog.debug(TAG, "askNumberOfPayments");
        // Reset to 1 to match the preselected first entry, in case the user confirms without
        // touching the list.
        numberOfPayments = 1;
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setSingleChoiceItems(buildPaymentCountOptions(BuyProcess.getMaxPayments(buyProcess)),
                0, this::onPaymentCountSelected);
        // Cancelling does nothing, so the flag stays 0 and the next tap asks again.
        builder.setNegativeButton(SdkStringIds.rk_cancel, CheckoutContractFragment2::onPaymentCountCancel);
        builder.setPositiveButton("\u05d1\u05d7\u05e8",
                (dialog, which) -> onPaymentsSelected(retryCallback, dialog, which));
        builder.setOnCancelListener(DialogInterface::dismiss);
        builder.setTitle(SdkStringIds.number_of_payments);
        builder.show();

    }

    private CharSequence[] buildPaymentCountOptions(int maxNumberOfPayments) {
        List<String> items = new ArrayList<>();
        // Entries count from 1: a maximum of 3 gives "1", "2", "3", and a maximum of 0 gives an
        // empty list.
        for (int i = 1; i <= maxNumberOfPayments; i++) {
            items.add(i + "");
        }
        return items.toArray(new CharSequence[0]);
    }

    private static void onPaymentCountCancel(DialogInterface dialog, int which) {
        // Nothing to do here
    }

    private void onPaymentCountSelected(DialogInterface dialog, int which) {
        // which is the zero-based index, so the second entry means 2 payments.
        numberOfPayments = which + 1;
        DebugLog.debug(TAG, "selected number of payments: " + numberOfPayments);
    }

    private void onPaymentsSelected(Runnable runnable, DialogInterface dialog, int which) {
        BuyProcess.setSinglePaymentFlag(buyProcess, numberOfPayments);
        runnable.run();
    }

    private void startBuy() {
        DebugLog.debug(TAG, "startBuyContract");
        if (contract == null) return;

        Long couponValue = null;
        Integer instituteCode = null;
        // Coupon data is sent only when ISR coupons were chosen; otherwise both values stay null.
        if (BuyProcess.isCouponPending(buyProcess)) {
            instituteCode = buyProcess.instituteCode;
            couponValue = buyProcess.getCouponValue();
        }

        long startTimestamp = BuyProcess.getStartTime(buyProcess);
        // A start time of 0 is sent as null, meaning no start date.
        Long startDate = startTimestamp > 0 ? startTimestamp : null;
        PurchaseMivaraWithDate purchaseMivara = new PurchaseMivaraWithDate(contract,
                BuyProcess.getSinglePaymentFlag(buyProcess),
                startDate, instituteCode, flexPrice, couponValue);
        views.showProgress();
        // The button is disabled until onBuyMivaraResult re-enables it.
        stopPurchase();
        getRepository().observeCharge(purchaseMivara)
                .observe(this, purchaseObserver);

    }

    private void hideWebView() {
        if (getActivity() == null) {
            return;
        }
        getBinding().webviewContainer.setVisibility(View.GONE);
        getActivity().setTitle(SdkStringIds.rk_contract_info);
    }

    private void showStartDatePicker() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getChildFragmentManager(), "dialogStartDatePicker");
    }

    private synchronized void showStartDateDialog() {
        if (getActivity() == null) {
            return;
        }


        if (contract == null) {
            DebugLog.error(TAG, "showAskAskStartDate mContract == null");
            return;
        }


        // Contract duration in days, shown in the message for contracts that are not daily passes.
        int daysUntilExpiration =
                RKParser.getContractDurationDays(contract.getEtta_id(), contract.getEttb_id());
        // Disables purchase while the dialog is up; onHODialogButtonClicked enables it again for
        // both dialog tags.
        stopPurchase();

        // Daily passes and daily free contracts get a fixed message; the others show their
        // duration. The tag chooses the branch in onHODialogButtonClicked.
        if (ContractAdapter.isDailyPass(contract) || ContractAdapter.isDailyFree(contract)) {

            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_daily_format))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getParentFragmentManager(), DIALOG_DAILY_PASS_DAILY_FREE, this);
        } else {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_format,
                            daysUntilExpiration))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getParentFragmentManager(), DIALOG_CONTRACT_TYPE_OTHER, this);

        }

    }

    private void showStaleContractDialog() {
        if (getActivity() != null) {
            // Reports to the host app, then offers an update; any button on this dialog reloads
            // the contracts.
            getRepository().reportErrorToHostApp(new HOReportError("fail buy contract not found"));

            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.rk_alert_text_stale_contract_title)
                    .setMessage(SdkStringIds.rk_alert_text_stale_contract_message)
                    .setPositiveButton(SdkStringIds.rk_alert_text_stale_contract_action_update)
                    .show(getParentFragmentManager(), DIALOG_STALE_CONTRACT, CheckoutContractFragment2.this);
        }
    }

    private void onGooglePayPaymentSuccess(@NonNull Intent intent, @NonNull PaymentData paymentData) {
        DebugLog.debug(TAG, "handleGooglePayPaymentSuccess");
        if (contract == null) return;

        Long couponValue = null;
        Integer instituteCode = null;
        // Builds the same purchase data as startBuy but adds the wallet result intent, and
        // observes on the view lifecycle.
        if (BuyProcess.isCouponPending(buyProcess)) {
            instituteCode = buyProcess.instituteCode;
            couponValue = buyProcess.getCouponValue();
        }

        long startTimestamp = BuyProcess.getStartTime(buyProcess);
        Long startDate = startTimestamp > 0 ? startTimestamp : null;
        DebugLog.debug(TAG, "paymentInfo: " + paymentData.toJson());
        GooglePayPurchaseMivara purchaseMivara = new GooglePayPurchaseMivara(contract,
                BuyProcess.getSinglePaymentFlag(buyProcess), startDate, instituteCode,
                flexPrice, couponValue, intent);
        views.showProgress();
        getContractRepo().startPayment(purchaseMivara)
                .observe(getViewLifecycleOwner(), googlePayPurchaseObserver);
    }

    /**
     * Field initializers run when the fragment is constructed, so this observer exists before any
     * Google Pay result can arrive.
     */
    private final Observer<ProfileInfo> googlePayPurchaseObserver = this::onBuyMivaraWithGoogleResult;

    private String getSavedPaymentMethodId() {
        // setupPaymentList compares this value with the tokens that onPaymentItemClicked writes
        // through setCardToken.
        return getContractRepo().getCardLabel();
    }

    private void launchAddPaymentMethod() {
        if (paymentLayer == null) {
            return;
        }
        // Closes the payment layer before the add-payment screen opens.
        paymentLayer.toggleLayer(false);
        Intent addIntent = HOMivaRaSdk.getInstance().createAddPMIntent(requireContext());
        // Start the activity.
        addPaymentLauncher.launch(addIntent);
    }

    private void showHidePaymentMethodSection(boolean show) {
        DebugLog.debug(TAG, "showHidePaymentMethodSection:" + show);
        if (show) {
            getBinding().paymentCcTitle.getRoot().setVisibility(View.VISIBLE);
            getBinding().paymentCcItem.getRoot().setVisibility(View.VISIBLE);
            // Coupon-only payment hides both card buttons, Google Pay shows only "change", and an
            // unpayable state shows only "add card"; in any other case both buttons keep their
            // previous visibility.
            if (isCouponOnlyPayment()) {
                getBinding().changePaymentMethod.setVisibility(View.GONE);
                getBinding().addCreditCard.setVisibility(View.GONE);
            } else if (isGooglePayAvailable()) {
                getBinding().changePaymentMethod.setVisibility(View.VISIBLE);
                getBinding().addCreditCard.setVisibility(View.GONE);
            } else if (!canPurchase()) {
                getBinding().changePaymentMethod.setVisibility(View.GONE);
                getBinding().addCreditCard.setVisibility(View.VISIBLE);
            }

        } else {
            getBinding().paymentCcTitle.getRoot().setVisibility(View.GONE);
            getBinding().paymentCcItem.getRoot().setVisibility(View.GONE);
            // Hiding leaves the add-card button's visibility unchanged.
            getBinding().changePaymentMethod.setVisibility(View.GONE);
        }
        updatePurchaseButtonState();
    }

    private void updatePaymentIcon(@Nullable PaymentLayerItem item) {
        if (getActivity() == null) {
            return;
        }
        // A null item hides the icon but keeps its space, because INVISIBLE does not collapse the
        // view.
        if (item == null) {
            getBinding().paymentCcItem.ccImage.setVisibility(View.INVISIBLE);
            return;
        }
        switch (item.type) {
            case 2: // credit card
                getBinding().paymentCcItem.ccImage.setVisibility(View.INVISIBLE);
                // A card uses its remote logo when the info has one, and otherwise the bundled
                // card icon.
                if (item.iconUrl != null) {
                    Glide.with(getActivity())
                            .load(item.iconUrl)
                            .fitCenter()
                            .into(getBinding().paymentCcItem.ccImage);
                } else
                    Glide.with(getActivity())
                            .load(DrawableIds.rksdk_ic_payment_layer_credit_card)
                            .fitCenter()
                            .into(getBinding().paymentCcItem.ccImage);
                break;
            case 3:
                getBinding().paymentCcItem.ccImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(DrawableIds.rksdk_payment_layer_bit)
                        .fitCenter()
                        .into(getBinding().paymentCcItem.ccImage);
                break;
            case 4: // google pay
                getBinding().paymentCcItem.ccImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(DrawableIds.horksdk_google_pay_mark_800_cropped)
                        .fitCenter()
                        .into(getBinding().paymentCcItem.ccImage);
                break;
            default:
                getBinding().paymentCcItem.ccImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showSelectedPaymentMethod(@NonNull PaymentLayerItem selectedItem) {
        DebugLog.debug(TAG, "setSelectedPaymentMethod");
        getBinding().paymentCcItem.ccName.setText(selectedItem.resolveName(getContext()));
        getBinding().paymentCcItem.ccAmount.setText(selectedItem.price);
        updatePaymentIcon(selectedItem);
        // Selecting Google Pay hides the purchase button and starts a readiness check, whose
        // result decides whether the Google Pay button is shown.
        if (selectedItem.isGooglePay()) {
            checkGooglePayReady();
            getBinding().purchaseAction.setVisibility(View.GONE);
        } else {
            getBinding().purchaseAction.setVisibility(View.VISIBLE);
            getBinding().googlePayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHODialogButtonClicked(String dialogTag, int which) {
        if (DIALOG_DAILY_PASS_DAILY_FREE.equals(dialogTag)) {
            views.binding.purchaseAction.setEnabled(true);
            // For both start-date dialogs a which value of 1 opens the picker; the purchase button
            // is enabled again in every case.
            if (which == 1) {
                showStartDatePicker();
            }
        } else if (DIALOG_CONTRACT_TYPE_OTHER.equals(dialogTag)) {
            views.binding.purchaseAction.setEnabled(true);
            if (which == 1) {
                showStartDatePicker();
            }
        } else if (DIALOG_PURCHASE_MIVARA_ERROR.equals(dialogTag)) {
            // On the purchase error dialog, a which value of 1 leaves the screen.
            if (which == 1) {
                getParentFragmentManager().popBackStack();
            }
        } else if (DIALOG_STALE_CONTRACT.equals(dialogTag)) {
            reloadContracts();
        }
    }

    /**
     * Controls the overlay that lists payment methods, slides it in and out, and writes the user's
     * choice to the payment repo.
     */
    class PaymentLayer {
        boolean isShown = false;

        void onPaymentItemClicked(PaymentLayerItem item, int position) {
            DebugLog.debug(TAG, "onPaymentLayerItemClicked:" + item);
            toggleLayer(false);

            // Only credit card (2) and Google Pay (4) store a token; other types leave the saved
            // token unchanged.
            switch (item.type) {
                case 2: // credit card
                    contractRepoOf(CheckoutContractFragment2.this).setCardToken("creditCard");
                    break;

                case 4: // google pay
                    contractRepoOf(CheckoutContractFragment2.this).setCardToken("googlePay");
                    break;
            }

            applySelectedPaymentMethod(CheckoutContractFragment2.this, item);
        }

        private List<PaymentLayerItem> buildPaymentItems() {
            DebugLog.debug(TAG, "generatePaymentLayerItems");
            List<PaymentLayerItem> paymentItems = new ArrayList<>();

            String price = null;
            final AppPaymentMethodsInfoResponse.PaymentMethodInfo paymentMethodInfo = contractRepoOf(CheckoutContractFragment2.this).getPaymentMethodInfo();
            // The add-card button appears only when the repo has no payment method info.
            if (paymentMethodInfo == null) {
                getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.paymentLayerAddCardButton.setVisibility(View.VISIBLE);
            } else {
                getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.paymentLayerAddCardButton.setVisibility(View.GONE);
            }

            switch (getPaymentMode(CheckoutContractFragment2.this)) {
                case PAYMENT_MODE_RP_COUPONS:
                    int amount = 0;
                    if (paymentMethodInfo != null) {
                        // RP price text: the info amount if present. Without info it is the price
                        // minus the balance; for example 1500 minus a balance of 400 shows 1100.
                        amount = paymentMethodInfo.getAmount() != null ? Math.toIntExact(paymentMethodInfo.getAmount()) : 0;
                    } else if (getPriceCentsOf(CheckoutContractFragment2.this) != null) {
                        Long lastTransactionId = contractRepoOf(CheckoutContractFragment2.this).getLastTransactionId();
                        if (lastTransactionId == null)
                            amount = getPriceCentsOf(CheckoutContractFragment2.this);
                        else
                            amount = (int) (getPriceCentsOf(CheckoutContractFragment2.this) - lastTransactionId);
                    }

                    price = RKParser.getDecimalPriceWithSignDecimalFormat(getActivity(), amount, false);
                    break;

                case PAYMENT_MODE_ISR_COUPONS:
                    // ISR price text is price minus coupon, for example 2000 minus 500 shows 1500;
                    // it stays null while either value is missing.
                    if (getPriceCentsOf(CheckoutContractFragment2.this) != null && getBuyProcess(CheckoutContractFragment2.this).getCouponValue() != null) {
                        long priceCents = getPriceCentsOf(CheckoutContractFragment2.this) - getBuyProcess(CheckoutContractFragment2.this).getCouponValue();
                        price = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(), (int) priceCents, false);
                    }
                    break;

                case PAYMENT_MODE_IDLE:
                    if (getPriceCentsOf(CheckoutContractFragment2.this) != null) {
                        long priceCents = getPriceCentsOf(CheckoutContractFragment2.this);
                        price = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(), (int) priceCents, false);
                    }
                    break;
            }

            // The card item needs info describing a non-Google-Pay card and a payment that is not
            // coupon-only; the list may end up empty.
            if (paymentMethodInfo != null && paymentMethodInfo.isCreditCardNonGooglePay() && !isCouponOnlyPaymentOf(CheckoutContractFragment2.this)) {
                PaymentLayerItem creditCardItem = new PaymentLayerItem(2, paymentMethodInfo.getPublicIdentifier());
                creditCardItem.price = price;
                creditCardItem.iconUrl = paymentMethodInfo.getLogoUrl();
                paymentItems.add(creditCardItem);
            }

            if (isGooglePayAvailableOf(CheckoutContractFragment2.this)) {
                PaymentLayerItem googlePayItem = new PaymentLayerItem(4);
                googlePayItem.price = price;
                paymentItems.add(googlePayItem);
            }

            return paymentItems;

        }

        private void setupPaymentList() {
            DebugLog.debug(TAG, "setPaymentLayerList");
            List<PaymentLayerItem> paymentItems = buildPaymentItems();
            PaymentLayerAdapter adapter = new PaymentLayerAdapter(this::onPaymentItemClicked,
                    paymentItems);
            RecyclerView paymentList = getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.paymentMethodsLayerRecycler;
            paymentList.setAdapter(adapter);
            paymentList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // When Google Pay is available the saved token decides the preselection; otherwise the
            // credit card is preselected.
            if (isGooglePayAvailableOf(CheckoutContractFragment2.this)) {
                String token = getSavedPaymentMethod(CheckoutContractFragment2.this);
                if (token != null) {
                    switch (token) {
                        case "creditCard":
                            adapter.selectCreditCard();
                            break;
                        case "googlePay":
                            adapter.selectGooglePay();
                            break;
                    }
                }
            }
            else {
                adapter.selectCreditCard();
            }

            // When coupons cover the price the payment section is hidden; otherwise it is shown
            // and the preselected item, if any, is applied to the summary row.
            if (hasEnoughBalanceOf(CheckoutContractFragment2.this)) {
                setPaymentMethodSectionShown(CheckoutContractFragment2.this, false);
            } else {
                PaymentLayerItem selectedPaymentLayerItem = adapter.getSelectedItem();
                setPaymentMethodSectionShown(CheckoutContractFragment2.this, true);
                if (selectedPaymentLayerItem != null) {
                    applySelectedPaymentMethod(CheckoutContractFragment2.this, selectedPaymentLayerItem);
                }
            }


        }

        void setupListeners() {
            // The add-card button opens the add-payment screen, even though its handler is named
            // onCloseClicked.
            getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.paymentLayerAddCardButton.setOnClickListener(this::onCloseClicked);
            getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.getRoot().setOnClickListener(this::onShowClicked);
            // Runs on every handleCreditCard call, so the adapter and listeners are replaced with
            // each payment refresh.
            setupPaymentList();
            getLayoutBinding(CheckoutContractFragment2.this
            ).paymentLayerWrapper.imgPaymentLayerClose.setOnClickListener(this::onHideClicked);
            setupTouchListener();
        }

        private void setupTouchListener() {
            getLayoutBinding(CheckoutContractFragment2.this
            ).paymentLayerWrapper.getRoot().setOnTouchListener(new View.OnTouchListener() {
                final int threshold = 10;
                float startY;
                float currentY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startY = event.getRawY();
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        currentY = event.getRawY();
                        float deltaY = currentY - startY;
                        // A downward drag of more than 10 pixels closes the layer: down at 300 and
                        // up at 320 gives 20, which closes it, while up at 305 gives 5, which does
                        // not.
                        if (deltaY > threshold) {
                            toggleLayer(false);
                        }
                    }
                    return true;
                }
            });
        }

        private void onShowClicked(View view) {
            toggleLayer(true);
        }

        private void onCloseClicked(View view) {
            launchAddPaymentMethodOf(CheckoutContractFragment2.this);
        }

        private void onHideClicked(View view) {
            toggleLayer(false);
        }

        void toggleLayer(boolean show) {
            DebugLog.debug(TAG, "scrollPaymentLayer:isToShow:" + show);
            this.isShown = show;

            Transition slide = new Slide(Gravity.BOTTOM);
            slide.setDuration(300);
            slide.addTarget(getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.getRoot());
            // beginDelayedTransition must run before the visibility changes, so that the 300 ms
            // slide from the bottom animates them.
            TransitionManager.beginDelayedTransition(getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.paymentMethodsLayer, slide);

            if (show) {
                getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.getRoot().setVisibility(View.VISIBLE);
                // The popup container is shown and hidden together with the layer.
                getLayoutBinding(CheckoutContractFragment2.this).popupContainer.setVisibility(View.VISIBLE);
            } else {
                getLayoutBinding(CheckoutContractFragment2.this).paymentLayerWrapper.getRoot().setVisibility(View.GONE);
                getLayoutBinding(CheckoutContractFragment2.this).popupContainer.setVisibility(View.GONE);
            }
        }
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            DebugLog.verbose(TAG, "shouldOverrideUrlLoading:" + request.getUrl());
            ContractViewHolder holder = getViews(CheckoutContractFragment2.this);
            if (holder == null) {
                DebugLog.warn(TAG, "shouldOverrideUrlLoading:vHolder == null");
                return false;
            }
            // Ignores navigations from any WebView other than the current one, and those arriving
            // after the view is gone.
            if (view != holder.webView) {
                DebugLog.warn(TAG, "that not our webview aborting");
                return false;
            }

            String url = request.getUrl().toString();
            // Each pattern holds only letters and underscores, so wrapping it in ".*" makes
            // matches behave like a substring test.
            if (url.matches(".*" + PATTERN_BUY_SUCCESS + ".*"))
                onSuccessRedirect(CheckoutContractFragment2.this, url);
            else if (url.matches(".*" + PATTERN_BUY_ERROR + ".*"))
                onErrorRedirect(CheckoutContractFragment2.this, url);
            else if (url.matches(".*" + PATTERN_BUY_CANCEL + ".*"))
                onFollowUrlCancel(CheckoutContractFragment2.this, url);

            // Always returns false, so the WebView keeps loading every URL, including the redirect
            // it has just reported.
            return false;
        }


    };

    private void onFollowUrlTimeout() {
        if (views.webView == null) {
            return;
        }
        // Loads a blank page before hiding and destroying the view, which stops the verification
        // page, and then clears any open dialogs.
        views.webView.loadUrl("about:blank");
        hideWebView();
        views.webView.destroy();
        new ErrorDialog(getActivity()).clearDialogs();
    }

    private void followUrlSuccess(String url) {
        DebugLog.debug(TAG, "followUrlSuccess:" + url);
        // Each redirect handler removes the timeout first, so only one outcome is handled.
        handler.removeCallbacks(timeoutRunnable);
        hideWebView();
        views.showProgress();
        // Profile info goes to the same purchaseObserver as a direct charge, so its code is
        // handled by onBuyMivaraResult again.
        getRepository().observeProfileInfo()
                .observe(getViewLifecycleOwner(), purchaseObserver);
    }

    private void followUrlError(String url) {
        DebugLog.debug(TAG, "followUrlError:" + url);
        handler.removeCallbacks(timeoutRunnable);
        hideWebView();
        // Shows the server error with code 0 under the purchase error tag, so a which value of 1
        // leaves the screen.
        new ErrorDialog(getActivity()).showServerError(0, DIALOG_PURCHASE_MIVARA_ERROR, this);
    }

    private void followUrlCancel(String url) {
        DebugLog.debug(TAG, "followUrlCancel:" + url);
        handler.removeCallbacks(timeoutRunnable);
        // A cancel only closes the web page, with no dialog, and the user stays on checkout.
        hideWebView();
    }

    private DataRepository getRepository() {
        // Fetched from the SDK singleton on every call; nothing is cached here.
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Static, so it can be passed to the super constructor before any instance field exists.
     */
    private static final int LAYOUT_ID = LayoutIds.rksdk_checkout_contract_app_payment;
    private static final String DIALOG_PURCHASE_MIVARA_ERROR = "DialogPurchaseMivaRaError";
    private static final String DIALOG_CONTRACT_TYPE_OTHER = "DialogContractTypeOther";
    private static final String DIALOG_DAILY_PASS_DAILY_FREE = "DialogDailyPassDailyFree";
    private static final String DIALOG_STALE_CONTRACT = "dialogStaleContract";
    private static final String DIALOG_TOO_MANY_CONTRACTS = "DialogTooManyContracts";
    /**
     * Substrings searched for in redirect URLs to detect the outcome of web verification.
     */
    private static final String PATTERN_BUY_SUCCESS = "success_transaction_verification_redirect";
    private static final String PATTERN_BUY_ERROR = "error_transaction_verification_redirect";
    private static final String PATTERN_BUY_CANCEL = "cancel_transaction_verification_redirect";

}
