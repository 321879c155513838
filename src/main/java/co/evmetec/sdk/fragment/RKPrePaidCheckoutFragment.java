/*
 * Runs a checkout screen for one prepaid contract. It loads the contract's details, works out any
 * coupon or credit discount, collects a start date, the number of payments and a payment method,
 * then sends the purchase and reacts to the result. onViewCreated starts LiveData observers for
 * the card number, contract, agencies and areas. When the contract arrives, the credit check runs:
 * it either sets couponSource to 2 or goes on to fetch usable coupons, and both paths end in
 * handlePaymentMethods, which builds the payment-method layer. The inner BuyProcess keeps the
 * choices made so far, and its next and nextWithGooglePay steps ask for each missing choice before
 * sending a card purchase or opening the Google Pay sheet. A card purchase may need a verification
 * page, shown in a WebView whose redirect URLs are watched, while Google Pay answers come back
 * through onGooglePayActivityResult.
 */
package co.evmetec.sdk.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.PaymentLayerItem;
import co.evmetec.sdk.RKSDKGooglePayActivityResult;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.adapters.AreaExpandableAdapter;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.adapters.ContractsAdapter;
import co.evmetec.sdk.adapters.PaymentLayerAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import app.binding.PaymentScreenBinding;
import co.evmetec.sdk.gpay.GPayRequestFactory;
import co.evmetec.sdk.gpay.IsReadyToPayRequest2;
import co.evmetec.sdk.gpay.PaymentDataRequest2;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.database.entity.CacheEntry;
import model.ContractTitleData;
import co.evmetec.sdk.navigation.CheckoutNavigator;
import co.evmetec.sdk.network.v1.AgenciesListV1;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.repo.GooglePayPurchaseMivara;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.PaymentSource;
import co.evmetec.sdk.repo.PurchaseMivaraWithDate;
import co.evmetec.sdk.repo.ServiceApi;
import co.evmetec.sdk.repo.ProfileInfo;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.common.HOCrashManager;
import viewmodel.AgenciesViewModel;
import viewmodel.ContractTypesViewModel;
import viewmodel.CardWriteViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.gson.Gson;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fragment is its own listener for the date picker, HODialogV2 buttons, the extra-info and
 * change-card clicks, and Google Pay activity results, which reach it through
 * onGooglePayActivityResult.
 */
public class RKPrePaidCheckoutFragment extends Fragment implements View.OnClickListener,
        DatePickerFragment.DateSelectionListener, HODialogV2.HoDialogListener,
        RKSDKGooglePayActivityResult {
    /**
     * Null before onViewCreated and again after onDestroyView. Several late callbacks (observers,
     * WebView redirects, delayed re-enables) check it before touching views; binding() does not
     * check it.
     */
    private ViewHolder viewHolder;
    private AreaExpandableAdapter areasAdapter;
    private ContractsAdapter operatorsAdapter;
    /**
     * Filled by onAgenciesLoaded. onContractLoaded calls showAgency only when this list is already
     * present.
     */
    private ArrayList<AgencyV1> agencies;
    /**
     * Set by the contract observer and cleared in onDestroy. Most purchase steps return early
     * while it is null.
     */
    private ContractI contract;
    /**
     * Holds the purchase choices across dialogs. It is created in onCreate, or in onDateSelected
     * if a date arrives first.
     */
    private BuyProcess buyProcess;
    /**
     * Read from the "RKContractId" argument in onCreate and used to observe the contract and its
     * reform areas.
     */
    private int contractId;
    /**
     * The pending choice in the number-of-payments dialog. It is copied into buyProcess only when
     * the positive button is pressed, so cancelling leaves the process unchanged.
     */
    int selectedNumberOfPayments;
    /**
     * Usable coupons for the contract's operators. BuyProcess.chooseISRCoupons takes the first
     * entry.
     */
    private ArrayList<CouponV1> coupons;
    private boolean isCreditValue;
    /**
     * Bound to the main looper. verificationTimeout is removed from it on every redirect outcome
     * and in onDestroyView.
     */
    private Handler handler;
    /**
     * Created in onCreate from the activity. It serves both the readiness check and
     * loadPaymentData.
     */
    private PaymentsClient paymentsClient;
    /**
     * Created in onViewCreated, before the observers start, so handleCreditCard finds it when
     * coupon handling finishes.
     */
    private PaymentLayer paymentLayer;
    // 0 = no discount, 1 = ISR coupon, 2 = RP credit
    private int couponSource = 0;
    /**
     * The same observer instance serves both the card purchase and the profile refresh after a
     * successful verification redirect, so both end in onPurchaseResult.
     */
    private final Observer<ProfileInfo> purchaseObserver;
    /**
     * Kept as a single Runnable instance so that handler.removeCallbacks can match it.
     */
    private final Runnable verificationTimeout;
    private final WebViewClient webViewClient;
    private final Observer<ProfileInfo> googlePayPurchaseObserver;

    public RKPrePaidCheckoutFragment() {
        // Passing the layout id to the Fragment constructor makes the framework inflate that
        // layout as the fragment's view.
        super(LayoutIds.rk_pre_paid_checkout);
        purchaseObserver = this::onPurchaseResult;
        verificationTimeout = this::onVerificationTimeout;
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                DebugLog.info("RKPrePaidCheckoutFrag", "shouldOverrideUrlLoading:" + request.getUrl());
                ViewHolder holder = viewHolder;
                if (holder == null) {
                    DebugLog.warn("RKPrePaidCheckoutFrag", "shouldOverrideUrlLoading:vHolder == null");
                    return false;
                }
                // Ignores any WebView other than the one currently held, such as an earlier
                // instance that openVerificationUrl has already replaced.
                if (view != holder.webView) {
                    DebugLog.warn("RKPrePaidCheckoutFrag", "that not our webview aborting");
                    return false;
                }
                String url = request.getUrl().toString();
                // With ".*" on both sides, matches acts as a contains test. A URL holding
                // success_transaction_verification_redirect anywhere is treated as success.
                if (url.matches(".*success_transaction_verification_redirect.*")) {
                    followUrlSuccess(url);
                } else if (url.matches(".*error_transaction_verification_redirect.*")) {
                    followUrlError(url);
                } else if (url.matches(".*cancel_transaction_verification_redirect.*")) {
                    followUrlCancel(url);
                }
                return false;
            }
        };
        googlePayPurchaseObserver = this::onGooglePayPurchaseResult;
    }

    /**
     * A failed task is only logged and leaves the Google Pay button as it was. A successful one
     * shows or hides the button according to the Boolean result.
     */
    private void onIsReadyToPayComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            setGooglePayAvailable(task.getResult());
        } else {
            DebugLog.errorWithThrowable("RKPrePaidCheckoutFrag", "isReadyToPay failed", task.getException());
        }
    }

    /**
     * Receives whether checkPaymentAmount loaded payment-method info. A positive value from
     * getLastTransactionId sets couponSource to 2 and goes straight to handlePaymentMethods.
     * Otherwise, or when nothing loaded, it falls through to the coupon lookup, which calls
     * handlePaymentMethods itself.
     */
    private void onPaymentMethodsInfoLoaded(Boolean loaded) {
        if (loaded) {
            DebugLog.debug("RKPrePaidCheckoutFrag", "observeRPCoupons paymentMethodsInfo != null");
            Long credit = paymentMethodsRepository().getLastTransactionId();
            if (credit != null && credit > 0L) {
                couponSource = 2;
            }
            if (couponSource != 0) {
                handlePaymentMethods();
            } else {
                observeISRCoupons();
            }
        } else {
            DebugLog.debug("RKPrePaidCheckoutFrag", "observeRPCoupons mPaymentMethodsInfo = null");
            observeISRCoupons();
        }
    }

    /**
     * onSelected is the BuyProcess step that opened the dialog. Running it after confirmation
     * repeats that step with numberOfPayments now set, so the flow moves on past this dialog.
     */
    private void showNumberOfPaymentsDialog(@NonNull Runnable onSelected) {
        // Reset to 1 to match the preselected index 0. Confirming without touching the list
        // therefore means one payment.
        selectedNumberOfPayments = 1;
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        // The list runs from 1 to maxNumberOfPayments. The chosen index reaches
        // onNumberOfPaymentsSelected, which adds one.
        builder.setSingleChoiceItems(buildNumberOfPaymentsItems(buyProcess.maxNumberOfPayments), 0,
                this::onNumberOfPaymentsSelected);
        // Cancel does nothing here, so numberOfPayments stays 0 and the next purchase tap opens
        // this dialog again.
        builder.setNegativeButton(SdkStringIds.rk_cancel, (dialog, which) -> {});
        builder.setPositiveButton("\u05d1\u05d7\u05e8", (dialog, which) -> onNumberOfPaymentsConfirmed(onSelected));
        builder.setOnCancelListener(DialogInterface::dismiss);
        builder.setTitle(SdkStringIds.number_of_payments);
        builder.show();
    }

    /**
     * For example, choosing the third row sets selectedNumberOfPayments to 3. Here that value
     * becomes buyProcess.numberOfPayments and the step runs again.
     */
    private void onNumberOfPaymentsConfirmed(Runnable onSelected) {
        buyProcess.numberOfPayments = selectedNumberOfPayments;
        onSelected.run();
    }

    /**
     * Stores the coupon list. Any non-empty list switches couponSource to 1 before the payment
     * methods are built.
     */
    private void onIsrCouponsLoaded(ArrayList<CouponV1> coupons) {
        this.coupons = coupons;
        if (hasIsrCoupons()) {
            couponSource = 1;
            DebugLog.debug("RKPrePaidCheckoutFrag",
                    "observeISRCoupons coupons != null && coupons.size() > 0 " + coupons.size());
        } else {
            DebugLog.debug("RKPrePaidCheckoutFrag", "observeISRCoupons coupons = null");
            // Clears the discount text left from an earlier load when no coupon applies.
            viewHolder.binding.paymentLayerCouponsWrapper.couponsAmount.setText(null);
        }
        handlePaymentMethods();
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. The change-method link also stays hidden while the
     * repository reports the default method as selected.
     */
    private void showHidePaymentMethodSection(boolean show) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "showHidePaymentMethodSection:" + show);
        if (show) {
            binding().paymentCcTitle.getRoot().setVisibility(0);
            binding().paymentCcItem.getRoot().setVisibility(0);
            if (isPaymentMethodChangeHidden()) {
                binding().changePaymentMethod.setVisibility(8);
            } else {
                binding().changePaymentMethod.setVisibility(0);
            }
        } else {
            binding().paymentCcTitle.getRoot().setVisibility(8);
            binding().paymentCcItem.getRoot().setVisibility(8);
            binding().changePaymentMethod.setVisibility(8);
        }
        // Re-evaluated here because showing or hiding the section follows from the same
        // credit-coverage check that canPurchase uses.
        updatePurchaseButtonEnabled();
    }

    /**
     * For a maximum of 3 this gives the labels "1", "2", "3". A maximum of 0 or less gives an
     * empty list.
     */
    private CharSequence[] buildNumberOfPaymentsItems(int maxNumberOfPayments) {
        List<CharSequence> items = new ArrayList<>();
        for (int number = 1; number <= maxNumberOfPayments; number++) {
            items.add("" + number);
        }
        return items.toArray(new CharSequence[0]);
    }

    /**
     * The button is enabled when Google Pay is supported or the price is already covered by coupon
     * or credit.
     */
    private void updatePurchaseButtonEnabled() {
        if (getActivity() == null) {
            return;
        }
        viewHolder.binding.purchaseAction.setEnabled(canPurchase());
    }

    /**
     * Makes the Google Pay button clickable again so the user can retry after a failed sheet.
     */
    private void onLoadPaymentDataFailed(int statusCode) {
        DebugLog.error("loadPaymentData failed",
                String.format(Locale.ENGLISH, "Error code: %d", Integer.valueOf(statusCode)));
        binding().googlePayButton.setClickable(true);
    }

    /**
     * startTime holds local wall-clock time in its UTC fields (see initStartDate), so subtracting
     * the zone's raw offset gives the real instant for DateUtils.isToday. Field 11 is
     * Calendar.HOUR_OF_DAY, so the condition holds from 21:00 local time.
     */
    private void updateDailyPassNote(long startTime) {
        ContractI current = contract;
        if (current == null) {
            return;
        }
        if (ContractAdapter.isDailyPass(current)
                && DateUtils.isToday(startTime - Calendar.getInstance().getTimeZone().getRawOffset())
                && Calendar.getInstance().get(11) > 20) {
            viewHolder.binding.rkContractDateInfoContainer.contractValidityEndingSoon.setText(0);
        }
    }

    private void onStartDateClicked(View view) {
        showStartDatePicker();
    }

    /**
     * Shows the chosen method's name, price and icon. A Google Pay item swaps the purchase button
     * for the Google Pay button, which appears only once the readiness check succeeds.
     */
    private void setSelectedPaymentMethod(@NonNull PaymentLayerItem item) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "setSelectedPaymentMethod");
        binding().paymentCcItem.ccName.setText(item.resolveName(getContext()));
        binding().paymentCcItem.ccAmount.setText(item.price);
        showPaymentMethodIcon(item);
        if (item.isGooglePay()) {
            checkGooglePayReady();
            binding().purchaseAction.setVisibility(8);
        } else {
            binding().purchaseAction.setVisibility(0);
            binding().googlePayButton.setVisibility(8);
        }
    }

    /**
     * Result code 0 opens the success screen, 12 shows the Google Pay error dialog, and any other
     * code shows the general purchase error with that code. A null response shows the no-response
     * dialog.
     */
    private void onGooglePayPurchaseResult(ProfileInfo response) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "buyMivaraWithGoogleObserver");
        ViewHolder holder = viewHolder;
        if (holder != null) {
            holder.hideProgress();
            // Restores the clickability that googlePayRequestPayment removed before opening the
            // sheet.
            binding().googlePayButton.setClickable(true);
        }
        if (response == null) {
            DebugLog.warn("RKPrePaidCheckoutFrag", "purchaseResponse == null");
            new PurchaseDialogs(getActivity()).showNoResponse();
            return;
        }
        // The profileId field carries the purchase result code in this response.
        int resultCode = response.profileId;
        if (resultCode != 0) {
            if (resultCode != 12) {
                new PurchaseDialogs(getActivity()).showPurchaseError(response.profileId, "DialogPurchaseMivaRaError", this);
            } else {
                new PurchaseDialogs(getActivity()).showGooglePayError();
            }
        } else {
            showPurchaseSuccess();
        }
    }

    private void setGooglePayAvailable(Boolean available) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "setGooglePayAvailable:" + available);
        // The readiness task can finish after the screen has stopped, so the button is only
        // changed while the lifecycle is at least STARTED.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            binding().googlePayButton.setVisibility(available.booleanValue() ? 0 : 8);
            // Posted so the scroll runs after the button's new visibility has been laid out.
            binding().extraInfoContainer.post(this::scrollToBottom);
        }
    }

    /**
     * Cancels the pending timeout, closes the verification page and reports a purchase error with
     * code 0.
     */
    private void followUrlError(String url) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "followUrlError:" + url);
        handler.removeCallbacks(verificationTimeout);
        hideWebView();
        new PurchaseDialogs(getActivity()).showPurchaseError(0, "DialogPurchaseMivaRaError", this);
    }

    /**
     * No null check: callers must run while the view exists, because viewHolder is null after
     * onDestroyView.
     */
    private PaymentScreenBinding binding() {
        return viewHolder.binding;
    }

    /**
     * Today's day of year (field 6) and hour (field 11) are read in the device zone before the
     * calendar switches to UTC. The start date is then read in UTC because stored start times keep
     * local wall-clock values in their UTC fields. A start on today's date shows the "today" text,
     * and any other date shows a long-style date.
     */
    private void updateContractStartDateView(long startTime) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance();
        int todayDayOfYear = calendar.get(6);
        int currentHour = calendar.get(11);
        calendar.setTimeZone(utc);
        calendar.setTimeInMillis(startTime);
        int startDayOfYear = calendar.get(6);
        // The color is reset to the primary color first, so an earlier red warning does not stay
        // when another date is picked.
        viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, null));
        if (todayDayOfYear == startDayOfYear) {
            viewHolder.setStartDateText(getString(SdkStringIds.horksdk_today));
            // From the repository's cutoff hour onward, a start of "today" is drawn in red.
            if (currentHour >= repository().getHour()) {
                viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
            }
        } else {
            DebugLog.info("RKPrePaidCheckoutFrag", "updateContractStartDateView:" + calendar.get(11));
            // Style 1 is DateFormat.LONG in the default locale. It is formatted in UTC for the
            // same reason the day was read in UTC.
            DateFormat dateFormat = DateFormat.getDateInstance(1);
            dateFormat.setTimeZone(utc);
            String formatted = dateFormat.format(new Date(startTime));
            viewHolder.setStartDateText(formatted);
        }
        updateDailyPassNote(startTime);
    }

    private void onGooglePayButtonClicked(View view) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "onGooglePayButtonClicked");
        buyProcess.nextWithGooglePay();
    }

    /**
     * The redirect carries no purchase result. The profile info is observed instead, through the
     * shared purchaseObserver, so the outcome is handled by onPurchaseResult.
     */
    private void followUrlSuccess(String url) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "followUrlSuccess:" + url);
        handler.removeCallbacks(verificationTimeout);
        hideWebView();
        viewHolder.showProgress();
        repository().observeProfileInfo().observe(getViewLifecycleOwner(), purchaseObserver);
    }

    private PaymentSource paymentMethodsRepository() {
        return repository().getPaymentRepo();
    }

    private void onPurchaseClicked(View view) {
        buyProcess.next();
    }

    /**
     * Builds a new full-size WebView (-1 is MATCH_PARENT) each time and removes any earlier one
     * from the container. The webViewClient then watches its redirects.
     */
    private void openVerificationUrl(String url) {
        viewHolder.binding.webviewContainer.removeAllViews();
        viewHolder.binding.webviewContainer.setVisibility(0);
        viewHolder.webView = new WebView(getContext());
        viewHolder.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ViewHolder holder = viewHolder;
        holder.binding.webviewContainer.addView(holder.webView);
        viewHolder.webView.getSettings().setJavaScriptEnabled(true);
        viewHolder.webView.getSettings().setBuiltInZoomControls(true);
        // Loading about:blank first clears whatever the view showed before the verification URL.
        viewHolder.webView.loadUrl("about:blank");
        viewHolder.webView.loadUrl(url);
        viewHolder.webView.setWebViewClient(webViewClient);
    }

    private String getSelectedPaymentMethodName() {
        return paymentMethodsRepository().getCardLabel();
    }

    /**
     * Returns null until the contract has loaded. Callers treat null as "price unknown" and skip
     * their work.
     */
    private Integer getPriceCents() {
        ContractI current = contract;
        if (current != null) {
            return current.getPriceCents();
        }
        return null;
    }

    /**
     * Every repository accessor in this class goes through the SDK singleton's single
     * DataRepository.
     */
    private DataRepository repository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void onPaymentLayerHandleClicked() {}

    private ServiceApi purchaseRepository() {
        return repository().getWalletProvider();
    }

    /**
     * The charge amount depends on couponSource: 0 charges the full price, 1 charges the price
     * minus the coupon (1000 minus 300 gives 700 cents), and 2 charges the payment info's amount,
     * or 0 when that amount is null. With no info, nothing is requested.
     */
    private void googlePayRequestPayment() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "googlePayRequestPayment");
        if (getActivity() == null) {
            return;
        }
        View googlePayButton = binding().googlePayButton;
        // Made clickable again by a cancelled sheet, a failed load or the purchase observer.
        googlePayButton.setClickable(false);
        if (getPriceCents() == null) {
            DebugLog.warn("RKPrePaidCheckoutFrag", "googlePayRequestPayment getPriceCents() == null");
            HOCrashManager.getInstance()
                    .log(0, "RKPrePaidCheckoutFrag", "googlePayRequestPayment getPriceCents() == null");
            return;
        }
        int source = this.couponSource;
        Long amount;
        if (source != 1) {
            if (source != 2) {
                if (getPriceCents() != null) {
                    amount = getPriceCents().longValue();
                } else {
                    amount = null;
                }
            } else {
                AppPaymentMethodsInfoResponse.PaymentMethodInfo info = paymentMethodsRepository().getPaymentMethodInfo();
                if (info != null) {
                    // Math.toIntExact throws ArithmeticException for an amount outside int range.
                    amount = (long) (info.amount != null ? Math.toIntExact(info.amount.longValue()) : 0);
                } else {
                    amount = null;
                }
            }
        } else if (getPriceCents() != null) {
            amount = getPriceCents().intValue() - buyProcess.isrCouponAmount;
        } else {
            amount = null;
        }
        if (amount == null) {
            return;
        }
        PaymentDataRequest2 requestModel = GPayRequestFactory.createPaymentDataRequest(amount);
        // The request is built as a plain model, turned into JSON with Gson, and then parsed by
        // PaymentDataRequest.fromJson, so the model's field names must match the Google Pay JSON
        // request format.
        String requestJson = new Gson().toJson(requestModel);
        DebugLog.debug("RKPrePaidCheckoutFrag", "googlePayRequestPayment:paymentDataRequestString:" + requestJson);
        PaymentDataRequest request = PaymentDataRequest.fromJson(requestJson);
        // the result arrives through onGooglePayActivityResult
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), getActivity(), RKSDKGooglePayActivityResult.LOAD_PAYMENT_DATA_REQUEST_CODE);
    }

    /**
     * Only runs when a discount source is set. It fills the BuyProcess amount for that source and
     * shows the discount row, or hides the row when the amount is missing or not positive.
     */
    private void handleCoupons() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "handleCoupons");
        if (this.couponSource == 0) {
            return;
        }
        viewHolder.binding.paymentLayerCouponsWrapper.getRoot().setVisibility(0);
        int source = this.couponSource;
        Long discount;
        if (source != 1) {
            if (source != 2) {
                discount = null;
            } else {
                // For credit, rpCreditAmount becomes the full price when the credit covers it, and
                // otherwise the whole credit value.
                buyProcess.chooseRPCoupons();
                discount = buyProcess.rpCreditAmount;
            }
        } else {
            buyProcess.chooseISRCoupons();
            discount = buyProcess.isrCouponAmount;
        }
        if (discount != null && discount > 0L) {
            binding().paymentLayerCouponsWrapper.getRoot().setVisibility(0);
            // The discount in cents is cast to int and formatted with a currency sign by RKParser.
            String decimalPriceWithSignDecimalFormat = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(),
                    discount.intValue(), false);
            viewHolder.binding.paymentLayerCouponsWrapper.couponsAmount.setText(decimalPriceWithSignDecimalFormat);
            AppCompatTextView amountView = viewHolder.binding.paymentLayerCouponsWrapper.couponsAmount;
            // Style 1 is Typeface.BOLD, applied on top of the view's current typeface.
            amountView.setTypeface(amountView.getTypeface(), 1);
            if (getActivity() != null) {
                viewHolder.binding.paymentLayerCouponsWrapper.couponsImage.setImageDrawable(
                        ContextCompat.getDrawable(getActivity(), DrawableIds.rksdk_ic_coupon_app));
            }
        } else {
            binding().paymentLayerCouponsWrapper.getRoot().setVisibility(8);
        }
    }

    private void followUrlCancel(String url) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "followUrlCancel:" + url);
        handler.removeCallbacks(verificationTimeout);
        hideWebView();
    }

    /**
     * Reform areas are loaded per contract id. A null response or list hides the areas section.
     */
    private void observeReformAreas() {
        new ViewModelProvider(this).get(CardWriteViewModel.class).getReformAreas(contractId)
                .observe(getViewLifecycleOwner(), this::onReformAreasLoaded);
    }

    /**
     * Clears the repository's payment selection and then rebuilds the payment layer, so the list
     * starts from the current payment info.
     */
    private void handleCreditCard() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "handleCreditCard");
        paymentMethodsRepository().reset();
        PaymentLayer layer = this.paymentLayer;
        if (layer != null) {
            layer.init();
        }
    }

    private void showPurchaseSuccess() {
        new CheckoutNavigator(getParentFragmentManager()).openPurchaseSuccess();
    }

    /**
     * Last step of both discount paths. The purchase button is first enabled and then immediately
     * set again from canPurchase, which decides its final state.
     */
    private void handlePaymentMethods() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "handlePaymentMethods");
        if (couponSource != 0) {
            handleCoupons();
        }
        handleCreditCard();
        viewHolder.binding.purchaseAction.setEnabled(true);
        updatePurchaseButtonEnabled();
    }

    private void observeISRCoupons() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "observeISRCoupons");
        if (contract == null) {
            return;
        }
        // Asks for coupons usable with the contract's operators. The result goes to
        // onIsrCouponsLoaded.
        repository().getMivaraSettings().fetchUsableCoupons(contract.getOperators())
                .observe(getViewLifecycleOwner(), this::onIsrCouponsLoaded);
    }

    private boolean hasIsrCoupons() {
        ArrayList<CouponV1> current = this.coupons;
        return current != null && !current.isEmpty();
    }

    /**
     * Needs both a contract and a price, because the credit check is made against the price in
     * cents.
     */
    private void observeRPCoupons() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "observeRPCoupons");
        if (contract == null) {
            return;
        }
        if (getPriceCents() == null) {
            return;
        }
        paymentMethodsRepository().checkPaymentAmount(getPriceCents().intValue())
                .observe(getViewLifecycleOwner(), this::onPaymentMethodsInfoLoaded);
    }

    /**
     * Purchase is possible when Google Pay is supported or when coupon or credit fully covers the
     * price.
     */
    private boolean canPurchase() {
        return paymentMethodsRepository().isGooglePaySupported() || isCoveredByCredit();
    }

    private void onMivaRaLoaded(ContractTitleData card) {
        if (card != null) {
            // spaces between digits so screen readers read the number digit by digit
            String spacedNumber = card.mivaraNumber.replaceAll(".(?!$)", "$0 ");
            // For the number 1234, the regex adds a space after every character except the last,
            // giving "1 2 3 4" after the title string.
            viewHolder.mivaraNumber.setContentDescription(getString(SdkStringIds.rk_rav_kav_title) + " " + spacedNumber);
            String number = card.mivaraNumber;
            viewHolder.mivaraNumber.setText(number);
        }
    }

    private void showStartDatePicker() {
        // The picker reports back through onDateSelected because this fragment implements its
        // listener.
        DatePickerFragment.newInstance().show(getChildFragmentManager(), "dialogStartDatePicker");
    }

    private void hideWebView() {
        viewHolder.binding.webviewContainer.setVisibility(8);
        // Restores the screen title that the verification page replaced. It uses getActivity()
        // without a null check.
        getActivity().setTitle(SdkStringIds.rk_contract_info);
    }

    private void checkGooglePayReady() {
        IsReadyToPayRequest2 requestModel = GPayRequestFactory.createIsReadyToPayRequest();
        // Serialized and parsed the same way as the payment request. Completion is tied to the
        // activity's lifecycle.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(new Gson().toJson(requestModel));
        paymentsClient.isReadyToPay(request).addOnCompleteListener(getActivity(), this::onIsReadyToPayComplete);
    }

    /**
     * Skipped when the repository is not ready. Otherwise the button gets its click handler and
     * the same allowed-method JSON that the readiness request uses.
     */
    private void initGooglePayButton() {
        if (!isGooglePayEnabled()) {
            DebugLog.debug("RKPrePaidCheckoutFrag", "initGooglePayButton:google pay disable skipping init button");
            return;
        }
        binding().googlePayButton.setOnClickListener(this::onGooglePayButtonClicked);
        String allowedPaymentMethods = new Gson().toJson(GPayRequestFactory.createIsReadyToPayRequest().allowedPaymentMethods);
        binding().googlePayButton.initialize(
                ButtonOptions.newBuilder().setButtonTheme(1).setButtonType(1).setCornerRadius(16).setAllowedPaymentMethods(allowedPaymentMethods).build());
    }

    /**
     * Sends a card purchase. Coupon institute and amount are sent only when an ISR coupon was
     * chosen, and a start time of 0 is sent as null. The button stays disabled until
     * onPurchaseResult schedules it back on.
     */
    private void prePaid() {
        DebugLog.debug("RKPrePaidCheckoutFrag", "prePaid");
        ContractI current = contract;
        if (current == null) {
            return;
        }
        BuyProcess process = buyProcess;
        Integer couponInstituteCode;
        Long couponAmount;
        if (process.useIsrCoupon) {
            couponInstituteCode = process.couponInstituteCode;
            couponAmount = buyProcess.isrCouponAmount;
        } else {
            couponInstituteCode = null;
            couponAmount = null;
        }
        long startTime = buyProcess.startTime;
        PurchaseMivaraWithDate request = new PurchaseMivaraWithDate(current, buyProcess.numberOfPayments,
                startTime > 0L ? Long.valueOf(startTime) : null, couponInstituteCode, null, couponAmount);
        viewHolder.showProgress();
        viewHolder.binding.purchaseAction.setEnabled(false);
        purchaseRepository().buyMivara(request).observe(getViewLifecycleOwner(), purchaseObserver);
    }

    /**
     * Three cases. A flexible contract without a start time defaults to now. A start time already
     * chosen is shown again. Any other contract shows its fixed validity range, or hides the date
     * row when no range is given.
     */
    private void initStartDate() {
        if (buyProcess.needStartTime() && !buyProcess.hasStartTime()) {
            TimeZone utc = TimeZone.getTimeZone("UTC");
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            // getOffset includes daylight saving for the current instant. Adding it (field 14 is
            // MILLISECOND) to a UTC calendar gives a time whose UTC fields read local wall-clock
            // time. For example, 21:30 UTC at a +2 hour offset becomes 23:30.
            int offset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
            calendar.setTimeZone(utc);
            calendar.setTime(now);
            calendar.add(14, offset);
            viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary,
                    requireContext().getTheme()));
            viewHolder.setStartDateText(getString(SdkStringIds.horksdk_today));
            // The same cutoff rule as updateContractStartDateView, here using the device's current
            // hour.
            if (Calendar.getInstance().get(11) >= repository().getHour()) {
                viewHolder.setStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
            }
            buyProcess.startTime = calendar.getTime().getTime();
            updateDailyPassNote(buyProcess.startTime);
        } else if (buyProcess.hasStartTime()) {
            updateContractStartDateView(buyProcess.startTime);
            updateDailyPassNote(buyProcess.startTime);
        } else {
            ContractI current = contract;
            if (current != null && current.getValidity_period() != null && contract.getValidity_period().startDate != null
                    && contract.getValidity_period().endDate != null
                    && !contract.getValidity_period().startDate.isEmpty()) {
                viewHolder.binding.rkContractDateInfoContainer.getRoot().setEnabled(false);
                viewHolder.binding.rkContractDateInfoContainer.rkContractStartDate.setVisibility(8);
                viewHolder.binding.rkContractDateInfoContainer.contractValidDateTitle.setText(SdkStringIds.horksdk_contract_validity_dates);
                try {
                    // The server dates come as yyyy-MM-dd and are shown as dd/MM/yyyy, for example
                    // 2020-01-05 to 05/01/2020.
                    DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    DateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    viewHolder.setStartDateText(displayFormat.format(serverFormat.parse(contract.getValidity_period().startDate))
                            + " - " + displayFormat.format(serverFormat.parse(contract.getValidity_period().endDate)));
                } catch (Exception e) {
                    // Any parse failure hides the whole date row instead of showing a partial
                    // range.
                    viewHolder.binding.rkContractDateInfoContainer.getRoot().setVisibility(8);
                }
            } else {
                viewHolder.binding.rkContractDateInfoContainer.getRoot().setVisibility(8);
            }
        }
    }

    /**
     * Refreshes the stored contracts after a stale-contract error. The request time lets
     * onContractsDownloaded skip cached results older than this call.
     */
    private void downloadContracts() {
        getString(SdkStringIds.rk_progress_download_contracts_title);
        getString(SdkStringIds.rk_progress_download_contracts_message);
        viewHolder.showProgress();
        long requestTime = System.currentTimeMillis();
        // Observed with the fragment itself as owner, so the result is still handled if it arrives
        // while no view exists.
        repository().observeCardVerify("contracts.json").observe(this, result -> onContractsDownloaded(requestTime, result));
    }

    /**
     * True when either the ISR coupon or the stored credit is at least the contract price.
     */
    private boolean isCoveredByCredit() {
        return isCoveredByIsrCoupon() || isCoveredByRpCredit();
    }

    private void showStaleContractDialog() {
        if (getActivity() != null) {
            new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_alert_text_stale_contract_title)
                    .setMessage(SdkStringIds.rk_alert_text_stale_contract_message)
                    .setPositiveButton(SdkStringIds.rk_alert_text_stale_contract_action_update)
                    .show(getParentFragmentManager(), "dialogStaleContract", this);
        }
    }

    /**
     * Google Pay counts as enabled when the payment repository reports itself ready.
     */
    private boolean isGooglePayEnabled() {
        return paymentMethodsRepository().isReady();
    }

    /**
     * Disables purchase until the user answers. Daily and daily-free passes get a message without
     * a duration; other contracts get one showing their length in days. The dialog tag decides how
     * onHODialogButtonClicked reacts.
     */
    private synchronized void showAskStartDate() {
        if (getActivity() == null) {
            return;
        }
        ContractI current = contract;
        if (current == null) {
            DebugLog.error("RKPrePaidCheckoutFrag", "showAskAskStartDate mContract == null");
            return;
        }
        int contractDurationDays = RKParser.getContractDurationDays(current.getEtta_id(), contract.getEttb_id());
        viewHolder.binding.purchaseAction.setEnabled(false);
        if (!ContractAdapter.isDailyPass(contract) && !ContractAdapter.isDailyFree(contract)) {
            new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_format,
                    Integer.valueOf(contractDurationDays)))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getFragmentManager(), "DialogContractTypeOther", this);
        } else {
            new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title)
                    .setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_daily_format))
                    .setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button)
                    .show(getFragmentManager(), "DialogDailyPassDailyFree", this);
        }
    }

    private boolean isPaymentMethodChangeHidden() {
        return paymentMethodsRepository().isDefaultSelected();
    }

    private void observeContract() {
        repository().observeContractById(contractId).observe(getViewLifecycleOwner(), this::onContractLoaded);
    }

    /**
     * For a coupon of 1200 cents on a 1000-cent contract, 1200 - 1000 = 200 >= 0, so the coupon
     * covers it. A null coupon amount never covers.
     */
    private boolean isCoveredByIsrCoupon() {
        Long couponAmount = buyProcess.isrCouponAmount;
        if (couponAmount == null) {
            return false;
        }
        return contract != null && couponAmount.longValue() - contract.getPriceCents() >= 0L;
    }

    private void observeMivaRa() {
        new ViewModelProvider(this).get(ContractTypesViewModel.class).getMivaRa()
                .observe(getViewLifecycleOwner(), this::onMivaRaLoaded);
    }

    /**
     * Treats the getLastTransactionId value as cents to compare with the price. For example, 400
     * against a 1000-cent contract gives -600, which is not covered.
     */
    private boolean isCoveredByRpCredit() {
        Long credit = paymentMethodsRepository().getLastTransactionId();
        if (credit == null) {
            return false;
        }
        return contract != null && credit.longValue() - contract.getPriceCents() >= 0L;
    }

    /**
     * The contract's agency is a string id. When it does not parse as an integer, the lookup is
     * skipped and the label keeps the blank state set by onContractLoaded.
     */
    private void showAgency() {
        ContractI current = contract;
        if (current == null) {
            return;
        }
        String agency = current.getAgency();
        AgencyV1 agencyByID;
        try {
            agencyByID = AgencyV1.getAgencyByID(agencies, Integer.parseInt(agency));
        } catch (NumberFormatException e) {
            DebugLog.errorWithThrowable("RKPrePaidCheckoutFrag", "Integer.valueOf(coupon.operatorId)", e);
            agencyByID = null;
        }
        // A match with an empty or whitespace-only name also leaves the label blank.
        if (agencyByID != null && !agencyByID.agencyName.trim().isEmpty()) {
            viewHolder.binding.ticketHeader.agencyName.setText(agencyByID.agencyName);
            int color = agencyByID.getColor();
            viewHolder.binding.ticketHeader.agencyName.setRoundedBackgroundColor(color);
        }
    }

    /**
     * Runs 2 seconds after a purchase result, so it checks that the view still exists.
     */
    private void enablePurchaseButton() {
        if (viewHolder != null) {
            binding().purchaseAction.setEnabled(true);
        }
    }

    /**
     * The argument keys must match the ones read back in onCreate.
     */
    public static RKPrePaidCheckoutFragment newInstance(int contractId, boolean isCreditValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("RKContractId", contractId);
        bundle.putBoolean("extraisCreditValue", isCreditValue);
        RKPrePaidCheckoutFragment fragment = new RKPrePaidCheckoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when no verification page is open. Otherwise it blanks and closes the page,
     * destroys the WebView and tells the user the verification timed out.
     */
    private void onVerificationTimeout() {
        WebView webView = viewHolder.webView;
        if (webView == null) {
            return;
        }
        webView.loadUrl("about:blank");
        hideWebView();
        viewHolder.webView.destroy();
        new PurchaseDialogs(getActivity()).showVerificationTimeout();
    }

    /**
     * Leaves the screen only when the cache entry was updated after the request was sent. The card
     * data is cleared in every case.
     */
    private void onContractsDownloaded(long requestTime, CacheEntry result) {
        if (result != null && result.updatedMs > requestTime) {
            viewHolder.hideProgress();
            getParentFragmentManager().popBackStack();
        }
        repository().clearCardData();
    }

    private void scrollToBottom() {
        // 130 is View.FOCUS_DOWN, which scrolls the extra-info container to its end.
        binding().extraInfoContainer.fullScroll(130);
    }

    /**
     * which is the zero-based row index, so row 0 means one payment.
     */
    private void onNumberOfPaymentsSelected(DialogInterface dialog, int which) {
        int numberOfPayments = which + 1;
        DebugLog.debug("RKPrePaidCheckoutFrag", "selected number of payments: " + numberOfPayments);
        selectedNumberOfPayments = numberOfPayments;
    }

    private void observeAgencies() {
        new ViewModelProvider(this).get(AgenciesViewModel.class).getAgencies()
                .observe(getViewLifecycleOwner(), this::onAgenciesLoaded);
    }

    /**
     * Builds the same coupon and start-time fields as prePaid, but also passes the Google Pay
     * result intent. The answer goes to googlePayPurchaseObserver.
     */
    private void handleGooglePayPaymentSuccess(@NonNull Intent intent, @NonNull PaymentData data) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "handleGooglePayPaymentSuccess");
        if (contract == null) {
            return;
        }
        BuyProcess process = buyProcess;
        Integer couponInstituteCode;
        Long couponAmount;
        if (process.useIsrCoupon) {
            couponInstituteCode = process.couponInstituteCode;
            couponAmount = buyProcess.isrCouponAmount;
        } else {
            couponInstituteCode = null;
            couponAmount = null;
        }
        long startTime = buyProcess.startTime;
        Long selectedStartTime = startTime > 0L ? Long.valueOf(startTime) : null;
        DebugLog.debug("RKPrePaidCheckoutFrag", "paymentInfo: " + data.toJson());
        GooglePayPurchaseMivara request = new GooglePayPurchaseMivara(contract, buyProcess.numberOfPayments,
                selectedStartTime, couponInstituteCode, null, couponAmount, intent);
        viewHolder.showProgress();
        paymentMethodsRepository().startPayment(request).observe(getViewLifecycleOwner(), googlePayPurchaseObserver);
    }

    private void onChangePaymentMethodClicked(View view) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "changePaymentMethodClicked");
        PaymentLayer layer = this.paymentLayer;
        if (layer != null) {
            layer.scrollPaymentLayer(true);
        }
    }

    /**
     * Fills the header, clears the agency label and then redraws it when agencies are known. It
     * then starts the credit check and sets up the start date, so every later step sees the loaded
     * contract.
     */
    private void onContractLoaded(ContractF loaded) {
        contract = loaded;
        if (loaded != null) {
            viewHolder.setPrice(ContractAdapter.getPriceDisplayDecimalFormat(loaded, getContext()));
            viewHolder.binding.ticketHeader.planTitle.setText(ContractAdapter.getCleanPredefinedName(contract, getContext()));
            String description = new ContractTitleFormatter(getContext()).getTitleWithCredit(contract, null);
            viewHolder.binding.ticketHeader.planDescription.setText(description);
            viewHolder.binding.ticketHeader.agencyName.setText("");
            viewHolder.binding.ticketHeader.agencyName.setRoundedBackgroundColor(0);
            if (loaded.getPredefinedContract() != null) {
                operatorsAdapter.setOperators(loaded.getPredefinedContract().getOperators());
            }
            if (agencies != null) {
                showAgency();
            }
            observeRPCoupons();
            initStartDate();
        }
    }

    /**
     * Type 2 shows the item's icon URL or a generic card icon, 3 shows the drawable named
     * rksdk_payment_layer_bit, and 4 shows the Google Pay mark. Other types and a null item leave
     * the image INVISIBLE (4).
     */
    private void showPaymentMethodIcon(PaymentLayerItem item) {
        if (getActivity() == null) {
            return;
        }
        if (item == null) {
            binding().paymentCcItem.ccImage.setVisibility(4);
            return;
        }
        int type = item.type;
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    binding().paymentCcItem.ccImage.setVisibility(4);
                } else {
                    binding().paymentCcItem.ccImage.setVisibility(0);
                    ((RequestBuilder) Glide.with(getActivity())
                            .load(DrawableIds.horksdk_google_pay_mark_800_cropped).fitCenter())
                            .into(binding().paymentCcItem.ccImage);
                }
            } else {
                binding().paymentCcItem.ccImage.setVisibility(0);
                ((RequestBuilder) Glide.with(getActivity())
                        .load(DrawableIds.rksdk_payment_layer_bit).fitCenter())
                        .into(binding().paymentCcItem.ccImage);
            }
        } else {
            binding().paymentCcItem.ccImage.setVisibility(4);
            if (item.iconUrl != null) {
                ((RequestBuilder) Glide.with(getActivity()).load(item.iconUrl).fitCenter())
                        .into(binding().paymentCcItem.ccImage);
            } else {
                ((RequestBuilder) Glide.with(getActivity())
                        .load(DrawableIds.rksdk_ic_payment_layer_credit_card).fitCenter())
                        .into(binding().paymentCcItem.ccImage);
            }
        }
    }

    /**
     * A non-null list fills the expandable areas adapter. A missing response or list hides the
     * areas section.
     */
    private void onReformAreasLoaded(MivaraReformAreaV1 reformAreasResponse) {
        if (reformAreasResponse != null) {
            ArrayList<MivaraReformAreaV1.ReformAreaV1> reformAreas = reformAreasResponse.reformAreas;
            if (reformAreas != null) {
                areasAdapter.setAreas(reformAreas);
                return;
            }
        }
        viewHolder.areasContainer.setVisibility(8);
    }

    /**
     * Casts the response data to AgenciesListV1. The same list feeds the operators adapter and the
     * agencies field.
     */
    private void onAgenciesLoaded(AgencyResponseBodyV1 response) {
        operatorsAdapter.setAgencies(((AgenciesListV1) response.data).agencies);
        agencies = ((AgenciesListV1) response.data).agencies;
    }

    /**
     * Code 0 opens success. 5 offers a move to the payment settings. 11 reports a missing contract
     * and offers a contracts refresh. 46 reports invalid monthly dates. Any other code reports the
     * failure to the host app with its code, or -1 when none is set.
     */
    private void onPurchaseResult(ProfileInfo response) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "buyMivaraObserved");
        ViewHolder holder = viewHolder;
        if (holder == null) {
            return;
        }
        holder.hideProgress();
        if (response == null) {
            DebugLog.warn("RKPrePaidCheckoutFrag", "purchaseResponse == null");
            return;
        }
        int resultCode = response.profileId;
        if (resultCode != 0) {
            if (resultCode != 5) {
                if (resultCode != 11) {
                    if (resultCode != 46) {
                        if (resultCode != 99) {
                            Integer errorCode = response.profileId;
                            int reportedCode;
                            if (errorCode != null) {
                                reportedCode = errorCode;
                            } else {
                                reportedCode = -1;
                            }
                            repository().reportErrorToHostApp(new HOReportError("fail buy contract", reportedCode));
                            new HODialogV2.Builder(getActivity(), 0)
                                    .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                                    .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message,
                                    Integer.valueOf(reportedCode)))
                                    .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                                    .show(getParentFragmentManager(), "DialogPurchaseMivaRaError", this);
                        } else {
                            // the payment needs a verification page
                            openVerificationUrl(response.profileNote);
                        }
                    } else {
                        repository().reportErrorToHostApp(
                                new HOReportError("fail buy contract Invalid monthly contract dates"));
                        new HODialogV2.Builder(getActivity(), 0)
                                .setTitle(SdkStringIds.valid_dates_for_monthly_contract_alert_title)
                                .setMessage(getString(SdkStringIds.valid_dates_for_monthly_contract_alert_message))
                                .setPositiveButton(SdkStringIds.valid_dates_for_monthly_contract_alert_positive_button)
                                .show(getParentFragmentManager(), "DialogPurchaseMivaRaError", this);
                    }
                } else {
                    repository().reportErrorToHostApp(new HOReportError("fail buy contract not found"));
                    showStaleContractDialog();
                }
            } else {
                new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                        .setMessage(SdkStringIds.payment_credit_card_error).setPositiveButton(SdkStringIds.navigate_to_payment)
                        .setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                        .show(getParentFragmentManager(), "DialogPurchaseMivaRaErrorCreditCard", this);
            }
        } else {
            showPurchaseSuccess();
        }
        if (viewHolder != null) {
            // Any non-null result re-enables the purchase button 2 seconds later, which limits
            // quick repeat taps.
            binding().purchaseAction.postDelayed(this::enablePurchaseButton, 2000L);
        }
    }

    @Override
    public void onDateSelected(long startTime) {
        if (buyProcess == null) {
            buyProcess = new BuyProcess();
        }
        buyProcess.startTime = startTime;
        updateContractStartDateView(startTime);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.extra_info_action) {
            viewHolder.toggleExtraInfoVisibility();
        } else if (id == ResourceIds.changeMivara) {
            new CheckoutNavigator(getParentFragmentManager()).openChangeMivaRa();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DebugLog.debug("RKPrePaidCheckoutFrag", "onCreate");
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() == null) {
            DebugLog.error("RKPrePaidCheckoutFrag", "onCreate:getArguments() == null");
        } else {
            contractId = getArguments().getInt("RKContractId");
            isCreditValue = getArguments().getBoolean("extraisCreditValue");
        }
        areasAdapter = new AreaExpandableAdapter();
        operatorsAdapter = new ContractsAdapter();
        buyProcess = new BuyProcess();
        // BuyProcess is created here, before any contract has loaded, so its constructor sees the
        // contract field as it is at this point.
        paymentsClient = GPayRequestFactory.createPaymentsClient(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        operatorsAdapter = null;
        contract = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.info("RKPrePaidCheckoutFrag", "onDestroyView");
        WebView webView = viewHolder.webView;
        if (webView != null) {
            webView.destroy();
        }
        viewHolder = null;
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(verificationTimeout);
        }
    }

    @Override
    public void onGooglePayActivityResult(int resultCode, Intent intent) {
        DebugLog.debug("RKPrePaidCheckoutFrag", "onGooglePayActivityResult: + resultCode:" + resultCode);
        if (resultCode != -1) {
            if (resultCode != 0) {
                if (resultCode == 1) {
                    Status status = AutoResolveHelper.getStatusFromIntent(intent);
                    if (status != null) {
                        onLoadPaymentDataFailed(status.getStatusCode());
                    }
                }
            } else {
                binding().googlePayButton.setClickable(true);
            }
        } else if (intent != null) {
            PaymentData data = PaymentData.getFromIntent(intent);
            if (data != null) {
                handleGooglePayPaymentSuccess(intent, data);
            }
        }
    }

    @Override
    public void onHODialogButtonClicked(String tag, int which) {
        if ("DialogDailyPassDailyFree".equals(tag)) {
            viewHolder.binding.purchaseAction.setEnabled(true);
            if (which == 1) {
                showStartDatePicker();
            }
        } else if ("DialogContractTypeOther".equals(tag)) {
            viewHolder.binding.purchaseAction.setEnabled(true);
            if (which == 1) {
                showStartDatePicker();
            }
        } else if (!"DialogPurchaseMivaRaError".equals(tag)) {
            if ("dialogStaleContract".equals(tag)) {
                downloadContracts();
            } else if ("DialogPurchaseMivaRaErrorCreditCard".equals(tag) && which == 1) {
                HOMivaRaSdk.getInstance().navigateToPayments(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DebugLog.debug("RKPrePaidCheckoutFrag", "onViewCreated");
        viewHolder = new ViewHolder(view, this);
        paymentLayer = new PaymentLayer();
        binding().rkContractDateInfoContainer.getRoot().setOnClickListener(this::onStartDateClicked);
        binding().operatorsRecycler.setAdapter(operatorsAdapter);
        // Orientation 0 is horizontal, and true reverses the layout direction of the operators
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), 0, true);
        binding().operatorsRecycler.setLayoutManager(manager);
        binding().areaNamesList.setAdapter(areasAdapter);
        binding().extraInfoContainer.setVisibility(0);
        binding().purchaseAction.setOnClickListener(this::onPurchaseClicked);
        binding().changePaymentMethod.setOnClickListener(this::onChangePaymentMethodClicked);
        view.findViewById(ResourceIds.changeMivara).setOnClickListener(this);
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_contract_info);
        }
        initGooglePayButton();
        observeMivaRa();
        observeContract();
        observeAgencies();
        observeReformAreas();
    }

    /**
     * Wraps the view binding plus a few views found by id. The webView field is set only while a
     * verification page is open.
     */
    static class ViewHolder {
        WebView webView;
        final PaymentScreenBinding binding;
        private final TextView priceView;
        private TextView mivaraNumber;
        private View areasContainer;

        public ViewHolder(View view, View.OnClickListener listener) {
            binding = PaymentScreenBinding.bind(view);
            binding.extraInfoAction.setOnClickListener(listener);
            priceView = view.findViewById(ResourceIds.plan_price);
            mivaraNumber = view.findViewById(ResourceIds.mivaraNumber);
            areasContainer = view.findViewById(ResourceIds.areas_list_container);
        }

        /**
         * Switches between VISIBLE (0) and INVISIBLE (4) and updates the arrow to match. Any other
         * visibility only logs.
         */
        private void toggleExtraInfoVisibility() {
            if (binding.extraInfoContainer.getVisibility() == 4) {
                binding.extraInfoContainer.setVisibility(0);
                binding.extraInfoArrow.setImageDrawable(null);
                binding.extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_less);
            } else if (binding.extraInfoContainer.getVisibility() == 0) {
                binding.extraInfoContainer.setVisibility(4);
                binding.extraInfoArrow.setImageDrawable(null);
                binding.extraInfoArrow.setBackgroundResource(DrawableIds.ic_expand_more);
            } else {
                DebugLog.debug("VHolder", "toggleExtraInfoVisiblity supports only gone or visible");
            }
        }

        public void hideProgress() {
            binding.progressView.setVisibility(8);
        }

        public void setStartDateColor(int color) {
            binding.rkContractDateInfoContainer.contractStartDate.setTextColor(color);
        }

        public void setPrice(String price) {
            priceView.setText(price);
            PaymentScreenBinding screen = binding;
            // The purchase button's text repeats the formatted price.
            screen.purchaseAction.setText(screen.getRoot().getContext().getString(SdkStringIds.rk_purchase_action_text_format, price));
        }

        public void showProgress() {
            binding.progressView.setVisibility(0);
        }

        public void setStartDateText(String text) {
            binding.rkContractDateInfoContainer.contractStartDate.setText(text);
        }
    }

    /**
     * Uses the fragment's contract and coupon state. next and nextWithGooglePay re-enter
     * themselves from dialogs until the start time and number of payments are both set.
     */
    class BuyProcess {
        int couponInstituteCode;
        private Long isrCouponAmount;
        private Long rpCreditAmount;
        private long startTime = 0L;
        private int numberOfPayments = 0;
        private boolean started = false;
        private boolean useIsrCoupon = false;
        private int maxNumberOfPayments;

        BuyProcess() {
            // With a maximum of 1, the payments dialog is skipped by presetting one payment.
            maxNumberOfPayments = ContractAdapter.calculateMaxNumberOfPayments(contract);
            if (maxNumberOfPayments == 1) {
                numberOfPayments = 1;
            }
        }

        private boolean hasStartTime() {
            return startTime > 0L;
        }

        /**
         * Only flexible contract types need a chosen start, and only while none is stored. Without
         * a contract the answer is false.
         */
        private boolean needStartTime() {
            ContractI current = contract;
            if (current != null) {
                return RKParser.isFlexable(current.getEtta_id(), contract.getEttb_id()) && startTime < 1L;
            }
            DebugLog.warn("BuyProcess", "needStartTime mContract == null");
            return false;
        }

        /**
         * When the coupon alone may pay for the contract, the coupon amount becomes the whole
         * price. Otherwise it is the coupon's own value.
         */
        public void payWithCouponSelectInstitute(@NonNull CouponV1 coupon) {
            if (contract == null) {
                DebugLog.warn("BuyProcess", "payWithCouponSelectInstitude mContract == null");
                return;
            }
            if (getPriceCents() == null) {
                return;
            }
            couponInstituteCode = coupon.couponInstituteCode;
            if (ContractAdapter.canUseCouponOnly(contract, coupon)) {
                isrCouponAmount = (long) getPriceCents().intValue();
            } else {
                isrCouponAmount = coupon.couponValue;
            }
        }

        /**
         * Asks for a start date first, then the number of payments, and sends the purchase only
         * when both are set.
         */
        public synchronized void next() {
            DebugLog.debug("BuyProcess", "buyProcess next");
            if (contract == null) {
                DebugLog.warn("BuyProcess", "next mContract == null");
                return;
            }
            if (needStartTime() && !hasStartTime()) {
                showAskStartDate();
                return;
            }
            if (numberOfPayments == 0) {
                showNumberOfPaymentsDialog(this::next);
                return;
            }
            prePaid();
        }

        public void nextWithGooglePay() {
            DebugLog.debug("BuyProcess", "nextWithGooglePay");
            ContractI current = contract;
            if (current == null) {
                DebugLog.warn("BuyProcess", "next mContract == null");
                return;
            }
            // Unlike next, it recomputes the payment limit from the now-loaded contract before
            // checking the other choices.
            maxNumberOfPayments = ContractAdapter.calculateMaxNumberOfPayments(current);
            if (maxNumberOfPayments == 1) {
                numberOfPayments = 1;
            }
            if (needStartTime() && !hasStartTime()) {
                showAskStartDate();
                return;
            }
            if (numberOfPayments == 0) {
                showNumberOfPaymentsDialog(this::nextWithGooglePay);
                return;
            }
            googlePayRequestPayment();
        }

        void chooseISRCoupons() {
            // Sets useIsrCoupon even when the list is empty, so later purchases send the coupon
            // fields.
            useIsrCoupon = true;
            DebugLog.debug("BuyProcess", "chooseISRCoupons");
            ArrayList<CouponV1> list = coupons;
            if (list != null && !list.isEmpty()) {
                payWithCouponSelectInstitute(coupons.get(0));
            }
        }

        /**
         * Credit of 400 on a 1000-cent contract sets rpCreditAmount to 400. Credit of 1500 covers
         * it, so the amount is the price, 1000.
         */
        void chooseRPCoupons() {
            if (couponSource == 2) {
                if (contract != null && isCoveredByCredit()) {
                    rpCreditAmount = (long) contract.getPriceCents();
                } else {
                    Long credit = paymentMethodsRepository().getLastTransactionId();
                    rpCreditAmount = credit != null ? credit.longValue() : 0L;
                }
            }
        }
    }

    /**
     * The bottom sheet of payment methods. It is built from the repository's payment info, the
     * selected method is remembered in the repository, and it slides in and out over a popup
     * container.
     */
    class PaymentLayer {
        boolean isShown = false;

        /**
         * Every item shows the same amount to pay. With credit and no payment info, a 1000-cent
         * price and 400 of credit give 600. The card item is added only for a non-Google-Pay card
         * while changing methods is allowed, and the Google Pay item only when it is enabled.
         */
        private List<PaymentLayerItem> buildPaymentLayerItems() {
            List<PaymentLayerItem> items = new ArrayList<>();
            AppPaymentMethodsInfoResponse.PaymentMethodInfo info = paymentMethodsRepository().getPaymentMethodInfo();
            int source = couponSource;
            String decimalPriceWithSignDecimalFormat;
            if (source != 1) {
                if (source == 2) {
                    int amount;
                    if (info != null) {
                        if (info.amount != null) {
                            amount = Math.toIntExact(info.amount);
                        } else {
                            amount = 0;
                        }
                    } else if (getPriceCents() != null) {
                        Long credit = paymentMethodsRepository().getLastTransactionId();
                        amount = credit == null ? getPriceCents().intValue()
                                : (int) (getPriceCents().intValue() - credit.longValue());
                    } else {
                        amount = 0;
                    }
                    decimalPriceWithSignDecimalFormat = RKParser.getDecimalPriceWithSignDecimalFormat(getActivity(),
                            amount, false);
                } else if (getPriceCents() != null) {
                    long price = getPriceCents().intValue();
                    decimalPriceWithSignDecimalFormat = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(),
                            (int) price, false);
                } else {
                    decimalPriceWithSignDecimalFormat = null;
                }
            } else if (getPriceCents() != null) {
                long price = getPriceCents().intValue() - buyProcess.isrCouponAmount;
                decimalPriceWithSignDecimalFormat = RKParser.getDecimalPriceWithSignDecimalFormat(getContext(),
                        (int) price, false);
            } else {
                decimalPriceWithSignDecimalFormat = null;
            }
            if (info != null && info.isCreditCardNonGooglePay() && !isPaymentMethodChangeHidden()) {
                String publicIdentifier = info.publicIdentifier;
                PaymentLayerItem item = new PaymentLayerItem(2, publicIdentifier);
                item.price = decimalPriceWithSignDecimalFormat;
                item.iconUrl = info.logoUrl;
                items.add(item);
            }
            if (isGooglePayEnabled()) {
                PaymentLayerItem item = new PaymentLayerItem(4);
                item.price = decimalPriceWithSignDecimalFormat;
                items.add(item);
            }
            return items;
        }

        // a downward swipe on the layer closes it
        private void initSwipeToClose() {
            // Counts a downward move of more than 10 raw pixels between press and release as a
            // swipe. Returning true consumes every touch on the layer root.
            binding().paymentLayerWrapper.getRoot().setOnTouchListener(new View.OnTouchListener() {
                float downY;
                float upY;
                final int threshold = 10;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
                    if (event.getAction() == 0) {
                        downY = event.getRawY();
                    } else if (event.getAction() == 1 && (upY = event.getRawY()) - downY > threshold) {
                        scrollPaymentLayer(false);
                    }
                    return true;
                }
            });
        }

        /**
         * Restores the adapter's selection from the stored label. A price fully covered by coupon
         * or credit hides the payment section; otherwise the adapter's selected item is shown as
         * the chosen method.
         */
        private void setPaymentLayerList() {
            DebugLog.debug("RKPrePaidCheckoutFrag", "setPaymentLayerList");
            List<PaymentLayerItem> items = buildPaymentLayerItems();
            PaymentLayerAdapter adapter = new PaymentLayerAdapter(this::onPaymentLayerItemClicked, items);
            RecyclerView list = binding().paymentLayerWrapper.paymentMethodsLayerRecycler;
            list.setAdapter(adapter);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            String selectedMethod = getSelectedPaymentMethodName();
            if (selectedMethod != null) {
                if (!selectedMethod.equals("creditCard")) {
                    if (selectedMethod.equals("googlePay")) {
                        adapter.selectGooglePay();
                    }
                } else {
                    adapter.selectCreditCard();
                }
            }
            if (isCoveredByCredit()) {
                showHidePaymentMethodSection(false);
            } else {
                PaymentLayerItem selectedItem = adapter.getSelectedItem();
                showHidePaymentMethodSection(true);
                if (selectedItem != null) {
                    setSelectedPaymentMethod(selectedItem);
                }
            }
        }

        /**
         * Closes the layer, saves the choice as "creditCard" or "googlePay" for
         * setPaymentLayerList to restore, and shows it.
         */
        void onPaymentLayerItemClicked(PaymentLayerItem item, int position) {
            DebugLog.debug("RKPrePaidCheckoutFrag", "onPaymentLayerItemClicked:" + item);
            scrollPaymentLayer(false);
            int type = item.type;
            if (type != 2) {
                if (type == 4) {
                    paymentMethodsRepository().setCardToken("googlePay");
                }
            } else {
                paymentMethodsRepository().setCardToken("creditCard");
            }
            setSelectedPaymentMethod(item);
        }

        void scrollPaymentLayer(boolean show) {
            DebugLog.debug("RKPrePaidCheckoutFrag", "scrollPaymentLayer:isToShow:" + show);
            isShown = show;
            // 80 is Gravity.BOTTOM, so the layer slides from the bottom edge over 300 ms when its
            // visibility changes below.
            Transition transition = new Slide(80);
            transition.setDuration(300L);
            transition.addTarget(binding().paymentLayerWrapper.getRoot());
            TransitionManager.beginDelayedTransition(binding().paymentLayerWrapper.paymentMethodsLayer, transition);
            if (show) {
                binding().paymentLayerWrapper.getRoot().setVisibility(0);
                binding().popupContainer.setVisibility(0);
            } else {
                binding().paymentLayerWrapper.getRoot().setVisibility(8);
                binding().popupContainer.setVisibility(8);
            }
        }

        void init() {
            // Wires the layer's title, root and close controls, fills the list, and then adds
            // swipe-to-close.
            binding().paymentLayerWrapper.paymentLayerCcTitle.setOnClickListener(view -> onPaymentLayerHandleClicked());
            binding().paymentLayerWrapper.getRoot().setOnClickListener(view -> scrollPaymentLayer(true));
            setPaymentLayerList();
            binding().paymentLayerWrapper.imgPaymentLayerClose.setOnClickListener(view -> scrollPaymentLayer(false));
            initSwipeToClose();
        }
    }
}
