/*
 * Runs the purchase screen for one contract, identified by the id in its arguments. A
 * MediatorLiveData merges three streams into one CombinedResponse: the contract from the view
 * model, the wallet payment-method state, and the usable coupons for the contract's operators.
 * Each merged emission redraws the price, start date and payment-method layer. The nested
 * BuyProcess collects a start time, a number of payments and a coupon institute. It then starts
 * one of three purchases: a repository top-up, a bit payment link opened in another app, or a
 * Google Pay sheet. Every purchase result is a ProfileInfo whose profileId is switched on as a
 * status code, and skipSubscribe stops the next resume from subscribing again.
 */
package co.evmetec.sdk.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;

import co.evmetec.sdk.BitListener;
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
import co.evmetec.sdk.network.v1.CreditCardTempData;
import co.evmetec.sdk.network.v1.CreditCardV1;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;
import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.BitPaymentLink;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.network.v1.responses.BitPaymentLinkResponseBodyV1;
import co.evmetec.sdk.repo.ContractScheduler;
import co.evmetec.sdk.repo.DataRepository;
import viewmodel.AgenciesViewModel;
import viewmodel.CardWriteViewModel;
import co.evmetec.sdk.repo.PaymentMethodState;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.ProfileInfo;
import co.evmetec.sdk.repo.PurchaseMivara;
import co.evmetec.sdk.repo.PurchaseMivaraWithGooglePay;
import co.evmetec.sdk.ui.common.HOCrashManager;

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

import org.json.JSONException;
import org.json.JSONObject;

import co.evmetec.sdk.database.entity.CacheEntry;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;

    /**
     * The listener interfaces are the ways results come back to this fragment. Dialogs return
     * through onHODialogButtonClicked, the start-date picker through onDateSelected, and the
     * coupon chooser through onCouponInstituteSelected. The Google Pay sheet started with
     * AutoResolveHelper returns through onGooglePayActivityResult.
     */
    public class CheckoutContractFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectionListener, HODialogV2.HoDialogListener, AskCouponsDialogFragment.CouponSelectionListener, BitListener, RKSDKGooglePayActivityResult {
        private static final String TAG = "RKCheckoutContract";

        /**
         * Read from the repository in onCreate. ContractScheduler uses it to find matching active
         * contracts, and BuyProcess uses its active-contract count to refuse a purchase at 8 or
         * more.
         */
        private HMivaraCard card;
        /**
         * Created in onCreate so it outlives view recreation. It is fed operators from the
         * predefined contract and agency data from AgenciesViewModel, and it is nulled in
         * onDestroy.
         */
        private ContractsAdapter operatorsAdapter;
        /**
         * Exists only between onViewCreated and onDestroyView. Callbacks that can arrive after the
         * view is gone, such as purchase results and the WebView client, check it for null first.
         */
        private ContractViewHolder2 viewHolder;
        /**
         * Replaced on every merged emission, even with null, and cleared in onDestroy. Almost
         * every buy step returns early while it is null.
         */
        private ContractI mContract;
        /**
         * Holds the choice in the payments dialog while it is open. It is reset to 1 when the
         * dialog opens, updated on each radio click, and copied into buyProcess.chosenPayments
         * only when the positive button is pressed.
         */
        int numberOfPayments;
        private boolean creditValue;
        /**
         * Price in cents from the arguments, or 0 when absent. When it is above zero it takes
         * priority over the contract's own price in getContractPriceCents, and it is sent with
         * every purchase request.
         */
        private int flexPrice;
        private AreaExpandableAdapter reformAreaAdapter;
        /**
         * Built once in onCreate from the host activity. It serves both the isReadyToPay check and
         * the loadPaymentData request.
         */
        private PaymentsClient googlePayClient;
        /**
         * Stays null until the coupons source has answered and a merged emission with
         * couponsChecked arrives. getCouponsValueTotal treats null as a total of zero.
         */
        private ArrayList<CouponV1> coupons;
        /**
         * The first back press closes the payment layer if it is open and consumes the event.
         * Otherwise the callback disables itself and passes the press to the activity. Without
         * setEnabled(false), activity.onBackPressed would dispatch straight back into this same
         * callback.
         */
        private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                PaymentLayer pl = paymentLayer;
                if (pl != null && pl.isVisible) {
                    pl.showPaymentLayer(false);
                    return;
                }
                setEnabled(false);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        };
        /**
         * The last wallet state seen. It is copied from the merged response only in the
         * couponsChecked branch, and it is read by isReadyToBuy and by getPaymentLayerItems.
         */
        private PaymentMethodState paymentMethodResponse;
        /**
         * Kept in fields so each purchase call observes with the same Observer instance. They are
         * assigned in the constructor because the method references bind to this.
         */
        private final Observer<ProfileInfo> buyMivaraObserver;
        private final Observer<ProfileInfo> googlePayObserver;
        /**
         * One client is shared by every verification WebView that showVerificationWebView creates.
         */
        private final WebViewClient webViewClient;

        /**
         * Passing the layout id to Fragment's constructor lets the framework inflate the view.
         * onViewCreated then only has to bind it.
         */
        public CheckoutContractFragment() {
            super(LayoutIds.horksdk_checkout_contract_local_payment);
            buyMivaraObserver = this::onBuyMivaraResponse;
            googlePayObserver = this::onBuyMivaraWithGoogleResult;
            webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    DebugLog.verbose(TAG, "shouldOverrideUrlLoading:" + request.getUrl());
                    // Redirects are acted on only while the fragment is resumed. In every path the
                    // method returns false, so the WebView itself goes on loading the URL, even
                    // one that was matched below.
                    if (!CheckoutContractFragment.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        return false;
                    }
                    ContractViewHolder2 holder = viewHolder;
                    if (holder == null) {
                        DebugLog.warn(TAG, "shouldOverrideUrlLoading:vHolder == null");
                        return false;
                    }
                    // showVerificationWebView swaps in a new WebView each time. Events from any
                    // WebView other than the current one in the holder are ignored.
                    if (view != holder.webView) {
                        DebugLog.warn(TAG, "that not our webview aborting");
                        return false;
                    }
                    String url = request.getUrl().toString();
                    // String.matches must match the whole URL, so the leading and trailing ".*"
                    // make this a substring test. Success is tested before error and cancel, so a
                    // URL containing more than one marker is handled as the first one that
                    // matches.
                    if (url.matches(".*success_transaction_verification_redirect.*")) {
                        onFollowUrlSuccess(url);
                    } else if (url.matches(".*error_transaction_verification_redirect.*")) {
                        onFollowUrlError(url);
                    } else if (url.matches(".*cancel_transaction_verification_redirect.*")) {
                        onFollowUrlCancel(url);
                    }
                    return false;
                }
            };
        }

        /**
         * Stores no price, so onCreate reads RKFlexContractPrice with its default of 0 and the
         * contract's own price is used.
         */
        public static CheckoutContractFragment newInstance(int contractId, boolean creditValue) {
            Bundle arg = new Bundle();
            arg.putInt("RKContractId", contractId);
            arg.putBoolean("extraisCreditValue", creditValue);

            CheckoutContractFragment f = new CheckoutContractFragment();
            f.setArguments(arg);
            return f;
        }

        /**
         * The price is stored only when creditValue is true. For example, newInstance(7, false,
         * 1500) drops the 1500, so flexPrice becomes 0 and the contract price applies.
         */
        public static CheckoutContractFragment newInstance(int contractId, boolean creditValue, int price) {
            Bundle arg = new Bundle();
            arg.putInt("RKContractId", contractId);
            arg.putBoolean("extraisCreditValue", creditValue);
            if (creditValue) {
                arg.putInt("RKFlexContractPrice", price);
            }

            CheckoutContractFragment f = new CheckoutContractFragment();
            f.setArguments(arg);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DebugLog.debug(TAG, "onCreate");

            // With no arguments, contractId keeps its default of 0 and flexPrice stays 0. The rest
            // of onCreate still runs.
            if (getArguments() == null) {
                DebugLog.error(TAG, "onCreate:getArguments() == null");
            } else {
                contractId = getArguments().getInt("RKContractId");
                creditValue = getArguments().getBoolean("extraisCreditValue");
                flexPrice = getArguments().getInt("RKFlexContractPrice", 0);

            }


            // Cleared at creation so the first onResume subscribes to the merged data.
            skipSubscribe = false;

            // The adapters and BuyProcess are created here rather than in onViewCreated, so
            // adapter contents and buy state survive the view being destroyed and rebuilt.
            card = getRepository().getCard();
            reformAreaAdapter = new AreaExpandableAdapter();
            operatorsAdapter = new ContractsAdapter();
            buyProcess = new BuyProcess();
            googlePayClient = GPayRequestFactory.createPaymentsClient(getActivity());
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
            // The item carries the search label, but its click handler, onSearchMenuClicked, opens
            // the payment-methods screen.
            MenuItem searchItem = menu.add(SdkStringIds.horksdk_search);
            searchItem.setIcon(DrawableIds.ui_ic_addpayment_generalcredit_144px_white);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchItem.setOnMenuItemClickListener(this::onSearchMenuClicked);

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Only fragment-scoped objects are dropped here. View-scoped ones are cleared in
            // onDestroyView.
            operatorsAdapter = null;
            mContract = null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // The WebView exists only after a verification step, and destroying it releases it
            // with the view.
            if (viewHolder.webView != null) {
                viewHolder.webView.destroy();
            }
            viewHolder = null;
            paymentLayer = null;
            // Reset so a rebuilt view subscribes to the merged data again on its next resume.
            skipSubscribe = false;
        }

        @Override
        public void onResume() {
            super.onResume();
            DebugLog.debug(TAG, "onResume");
            // skipSubscribe is set just before leaving for the bit app or after Google Pay data
            // arrives. Skipping here avoids building a new mediator on return, which would clear
            // coupons and rebuild the payment layer while a purchase is running.
            if (skipSubscribe) {
                DebugLog.debug(TAG, "onResume:skipping subscribeContractPaymentAndCoupons");
            } else {
                subscribeContractPaymentAndCoupons();
            }
            // Runs on every resume. A bit purchase starts only when the payment repository reports
            // isEligibleForBit, and its result goes to buyMivaraObserver like a card purchase.
            buyContractWithBitIfStarted();
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ScreenTracker.INSTANCE.trackScreen(this, "mivara_contract_purchase");
            DebugLog.debug(TAG, "onViewCreated");

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Registering with the view lifecycle owner removes the callback automatically
                // when the view is destroyed.
                activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
            }

            // The holder must exist before PaymentLayer is used, because every PaymentLayer method
            // reads viewHolder's views.
            viewHolder = new ContractViewHolder2(view, this);

            paymentLayer = new PaymentLayer();

            viewHolder.operatorsRecycler.setAdapter(operatorsAdapter);
            // The third argument, reverseLayout true, lays the horizontal operator list out from
            // the end side.
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
            viewHolder.operatorsRecycler.setLayoutManager(llm);

            viewHolder.areaList.setAdapter(reformAreaAdapter);

            viewHolder.extraInfoContainer.setVisibility(View.VISIBLE);
            viewHolder.progress.setVisibility(View.GONE);

            if (getActivity() != null) {
                getActivity().setTitle(SdkStringIds.rk_contract_info);
            }
            // planTitle acts as the buy button here, and its click goes to buyProcess.next().
            setHasOptionsMenu(true);
            viewHolder.changePaymentMethod.setOnClickListener(this::onChangePaymentMethodClicked);
            viewHolder.planTitle.setOnClickListener(this::onBuyClicked);
            // initGooglePayButton returns early when the payment repository is not eligible,
            // leaving the button unconfigured. The data observers are attached after it, so the
            // first emissions find the button ready.
            initGooglePayButton();
            observeAgencies();
            observeReformAreas();
        }


        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.rk_contract_date_info_container) {
                showContractDatePicker();

            } else if (view.getId() == ResourceIds.extra_info_action) {
                viewHolder.toggleExtraInfoVisibility();
            } else if (view.getId() == ResourceIds.pay_with_coupon_action) {
                buyProcess.askCouponsOrPaymentAction();
            }
        }

        private void initContractStartDateUi() {
            DebugLog.verbose(TAG, "initUIContractStartDate");
            // This branch handles a flexible contract with no chosen start time. Because
            // requiresStartTime already includes startTime < 1, the hasStartTime test adds no
            // extra case.
            if (buyProcess.requiresStartTime() && !buyProcess.hasStartTime()) {
                // no selected date check when the next time this contract (etta,ettb) could be bought
                if (mContract == null) {
                    DebugLog.warn(TAG, "initUIContractStartDate:mContract == null)");
                    return;
                }
                // The scheduler sees the card's contracts and this contract's predefined id and
                // ettb id. It returns the matching and other active contracts plus the next date
                // this contract could start.
                ContractScheduler scheduler = new ContractScheduler(card, mContract.getPredefinedContract().getId(), mContract.getEttb_id());
                ContractScheduler.ContractGroups groups = scheduler.build();

                // An overlapping active contract only triggers a notice built once the top-up list
                // loads. The purchase itself is not blocked here.
                if (groups.hasContracts()) {
                    // there's already active contract
                    observeTransferContracts(groups.matchingContracts, groups.otherContracts);
                }

                if (groups.hasNextDate()) {
                    viewHolder.setContractStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, null));
                    if (groups.isNextDateToday()) {
                        viewHolder.setContractStartDateText(getString(SdkStringIds.horksdk_today));
                        Calendar instance = Calendar.getInstance();
                        int nowHour = instance.get(Calendar.HOUR_OF_DAY);
                        // "Today" turns red once the current hour reaches the repository's cutoff
                        // hour. For example, a cutoff of 20 at 21:15 gives 21 >= 20, so the text
                        // is red.
                        if (nowHour >= getRepository().getHour()) {
                            viewHolder.setContractStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
                        }
                    } else {
                        viewHolder.setContractStartDateText(groups.formatNextDate());
                    }
                    // Storing the scheduler's date makes hasStartTime true. BuyProcess.next then
                    // will not ask for a start date, and the purchase request carries this time.
                    buyProcess.startTime = groups.nextValidDate.getTime();
                }

                updateStartDateTimeState(buyProcess.startTime);
            } else {
                if (buyProcess.hasStartTime()) {
                    updateContractStartDateView(buyProcess.startTime);
                    updateStartDateTimeState(buyProcess.startTime);
                } else { // not flexible
                    // A fixed-period contract shows its validity range only when both dates are
                    // present and the start is non-empty. Otherwise the date row is hidden.
                    if (mContract != null && mContract.getValidity_period() != null && mContract.getValidity_period().startDate != null && mContract.getValidity_period().endDate != null && !mContract.getValidity_period().startDate.isEmpty()) {
                        // Removing the click listener and the change action makes the row
                        // read-only, because the dates here come from the contract.
                        viewHolder.contractDateInfoContainer.setOnClickListener(null);
                        viewHolder.changeStartDateAction.setVisibility(View.GONE);

                        viewHolder.contractValidDateTitle.setText(SdkStringIds.horksdk_contract_validity_dates);
                        try {
                            // Input is parsed as yyyy-MM-dd and printed as dd/MM/yyyy, with both
                            // dates joined by " - ". Locale.ENGLISH keeps the digits and parsing
                            // independent of the device language.
                            DateFormat fmtBevdutDates = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            DateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                            String startDateFrom = fmtOut.format(fmtBevdutDates.parse(mContract.getValidity_period().startDate));
                            String startDateTo = fmtOut.format(fmtBevdutDates.parse(mContract.getValidity_period().endDate));

                            String outValidityDate = startDateFrom + " - " + startDateTo;
                            viewHolder.setContractStartDateText(outValidityDate);
                        } catch (Exception e) {
                            // can't parse date because not expected bevdut format
                            viewHolder.contractDateInfoContainer.setVisibility(View.GONE);
                        }


                    } else { // don't have anything new to display
                        viewHolder.contractDateInfoContainer.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Today's day-of-year and current hour are read in the device time zone before the
         * calendar is switched to UTC. The selected start time's day-of-year is then read in UTC.
         * Only the day-of-year numbers are compared, and the year is not checked.
         */
        private void updateContractStartDateView(long startTime) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Calendar calendar = Calendar.getInstance();
            int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(startTime);
            int selectedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            viewHolder.setContractStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rksdk_text_color_primary, null));
            if (todayDayOfYear == selectedDayOfYear) {
                viewHolder.setContractStartDateText(getString(SdkStringIds.horksdk_today));
                if (nowHour >= getRepository().getHour()) {
                    viewHolder.setContractStartDateColor(ResourcesCompat.getColor(getResources(), DrawableResources.rk_red, null));
                }
            } else {
                DebugLog.verbose(TAG, "updateContractStartDateView:" + calendar.get(Calendar.HOUR_OF_DAY));
                // Other days are shown in the locale's long date style. The formatter is set to
                // UTC so the printed day agrees with the UTC day computed above.
                DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG);
                dateInstance.setTimeZone(timeZone);
                String startDateText = dateInstance.format(new Date(startTime));
                viewHolder.setContractStartDateText(startDateText);
            }
            // Whichever branch ran, the daily-pass late-evening notice is then re-evaluated for
            // this start time.
            updateStartDateTimeState(startTime);
        }

        // shows the validity notice for a daily pass that starts today late in the evening
        private void updateStartDateTimeState(long startTime) {
            ContractI contract = mContract;
            if (contract == null) {
                return;
            }
            // startTime is shifted by the device zone's raw offset before DateUtils.isToday, which
            // judges by local time. HOUR_OF_DAY > 20 means from 21:00 onward. This method only
            // ever shows the notice and never hides it again.
            if (ContractAdapter.isDailyPass(contract)
                    && DateUtils.isToday(startTime - Calendar.getInstance().getTimeZone().getRawOffset())
                    && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 20) {
                viewHolder.contractValidityEndingSoon.setVisibility(View.VISIBLE);
            }
        }

        private void showContractDatePicker() {
            DebugLog.debug(TAG, "openContractDatePicker");
            // The picker is shown in the child fragment manager. The chosen time returns through
            // onDateSelected, which this fragment implements as
            // DatePickerFragment.DateSelectionListener.
            DatePickerFragment newInstance = DatePickerFragment.newInstance();
            newInstance.show(getChildFragmentManager(), "dialogStartDatePicker");

        }

        /**
         * A null contract is logged to the crash manager and the mediator keeps its current value.
         * Otherwise the current CombinedResponse is reused, or created on the first emission. The
         * contract is stored and published, and the coupon stream for the contract's operators is
         * attached.
         */
        private void addContractSource(final MediatorLiveData<CombinedResponse> combined, ContractF contract) {
            if (contract == null) {
                DebugLog.warn(TAG, "createCombinedMediator contractF == null");
                HOCrashManager.getInstance().log(0, TAG, "createCombinedMediator addSource contractF == null");

                return;
            }

            CombinedResponse comb = (CombinedResponse) combined.getValue();
            if (comb == null) {
                comb = new CombinedResponse();
            }

            LiveData<ArrayList<CouponV1>> liveDataFormCoupon = getPaymentRepository().fetchUsableCoupons(contract.getOperators());

            comb.contract = contract;
            // The contract is published before coupons arrive. The first onCombinedResponse
            // therefore runs with couponsChecked false and draws only the contract part.
            combined.setValue(comb);

            // MediatorLiveData.addSource throws when the same source is added again with a
            // different observer, and each lambda here is new. Removing first keeps a re-emitted
            // contract from failing if fetchUsableCoupons returns a LiveData already attached.
            combined.removeSource(liveDataFormCoupon);
            combined.addSource(liveDataFormCoupon, (couponsResponse) -> {
                addCouponsSource(combined, couponsResponse);
            });
        }

        /**
         * Only the contract and wallet sources are attached here. The coupon source is added by
         * addContractSource once a contract exists. Every source mutates and re-emits the same
         * CombinedResponse object.
         */
        private MediatorLiveData<CombinedResponse> createCombinedMediator() {
            MediatorLiveData<CombinedResponse> combined = new MediatorLiveData<>();


            combined.addSource(getContractViewModel().getContract(contractId), (contract) -> {
                addContractSource(combined, contract);
            });
            combined.addSource(getRepository().observeWalletState(), (response) -> {
                addPaymentMethodSource(combined, response);
            });

            return combined;
        }

        /**
         * Runs on every emission of any merged source, so it must tolerate partial data. The
         * contract part is drawn each time. The coupon and payment-layer part is drawn only after
         * coupons have been checked.
         */
        private void onCombinedResponse(CombinedResponse combinedResponse) {
            DebugLog.debug(TAG, "combinedResponse" + combinedResponse);

            ContractF contract = combinedResponse.contract;
            mContract = contract;
            if (contract == null) {
                return;
            }


            // flexPrice is passed in so a flexible-credit purchase shows the requested amount
            // instead of the contract price.
            String priceString = ContractAdapter.getPriceDisplay(contract, getContext(), flexPrice);

            viewHolder.setPlanPrice(priceString);
            viewHolder.planDescription.setText(ContractAdapter.getCleanPredefinedName(mContract, getContext()));
            viewHolder.planTitle.setText(getPriceDisplayText());

            if (mContract.getPredefinedContract() != null) {
                operatorsAdapter.setOperators(mContract.getPredefinedContract().getOperators());
            }

            if (mContract.getEtta_id() == RKParser.ETT_A_STORED_VALUE) {
                viewHolder.ticketIcon.setImageResource(DrawableIds.rk_ic_contracts_stored_value);
            }

            // Called after mContract is assigned, because start-date logic reads the contract's
            // type ids and validity period.
            initContractStartDateUi();

            if (combinedResponse.couponsChecked) {
                coupons = combinedResponse.coupons;
                if (coupons != null && coupons.size() > 0) {
                    // The first coupon's institute is preselected, so buildContractPurchaseRequest
                    // will send a coupon code even if the user never opens the coupon chooser.
                    buyProcess.selectCouponInstitute(coupons.get(0).couponInstituteCode);

                    // Without a price, nothing below runs, including payment-method state and
                    // layer setup.
                    Integer priceCents = getContractPriceCents();
                    if (priceCents == null) {
                        return;
                    }
                    // The coupon line shows the amount the coupons actually cover. For example,
                    // with a price of 1000 cents, coupons worth 300 and 400 total 700, which does
                    // not cover the price, so 700 is shown. A total of 1200 covers it, so 1000 is
                    // shown.
                    boolean couponCoversPrice = isCouponCoveringPrice();
                    String priceTitle = couponCoversPrice ? RKParser.getDecimalPriceWithSign(getActivity(), priceCents.intValue()) :
                            RKParser.getDecimalPriceWithSign(getActivity(), (int) getCouponsValueTotal());
                    viewHolder.paymentLayerCouponsWrapper.setVisibility(View.VISIBLE);
                    viewHolder.paymentLayerCouponsAmount.setText(priceTitle);

                } else {
                    viewHolder.paymentLayerCouponsWrapper.setVisibility(View.GONE);
                    viewHolder.paymentLayerCouponsAmount.setText(null);

                }
                // This runs before paymentMethodResponse is replaced on the next line, so it
                // judges readiness with the previously stored wallet state.
                updatePaymentButtonState();

                this.paymentMethodResponse = combinedResponse.paymentMethods;
                // setupListeners rebuilds the payment layer list with a new adapter and re-binds
                // every click and touch listener. This happens on each qualifying emission, after
                // the stored coupon code is cleared.
                if (paymentMethodResponse != null && paymentLayer != null) {
                    getPaymentRepository().clearCoupons();
                    paymentLayer.setupListeners();
                    // Payment layer after all values are updated
                    if ("creditCard".equals(getPaymentRepository().getCouponCode())) {
                        if (paymentMethodResponse.hasAnyPaymentMethod()) {
                            viewHolder.paymentLayerCcItem.setVisibility(View.VISIBLE);
                            viewHolder.changePaymentMethod.setVisibility(View.VISIBLE);
                            viewHolder.addPaymentMethodWrapper.setVisibility(View.GONE);
                            updatePaymentButtonState();
                            // When the temporary card flag is set, the id of the first saved card
                            // is recorded. hasAnyPaymentMethod() was true just above.
                            if (CreditCardTempData.getIsToDeleteCardWhenFinishedWriting()) {
                                CreditCardTempData.setCardIdentifier(paymentMethodResponse.savedCards.get(0).passengersCreditCardId);
                            }
                        } else {
                            viewHolder.paymentLayerCcItem.setVisibility(View.GONE);
                            viewHolder.changePaymentMethod.setVisibility(View.GONE);
                            viewHolder.addPaymentMethodWrapper.setVisibility(View.VISIBLE);
                            // With no saved method, the add-payment row shows the price after the
                            // coupons total is passed in, so the user sees what remains to be
                            // paid.
                            String priceTitle = ContractAdapter.getPriceDisplay(mContract, getContext(), flexPrice, (int) getCouponsValueTotal());
                            viewHolder.addPaymentMethodAmount.setText(priceTitle);
                        }
                    }
                }
            }


        }

        /**
         * The progress view is shown only after a request could be built, so a missing contract
         * leaves the screen unchanged.
         */
        private void startBuyContract() {
            DebugLog.debug(TAG, "startBuyContract");
            if (viewHolder == null) {
                return;
            }

            PurchaseMivara purchaseMivara = buildContractPurchaseRequest();
            if (purchaseMivara == null) {
                return;
            }
            viewHolder.showProgress();

            // creditFlow selects the bit path, which first fetches a payment link. Otherwise the
            // top-up LiveData is observed with the shared purchase observer.
            if (buyProcess.creditFlow) {
                startBuyWithBitLink(purchaseMivara);
            } else {

                getRepository().observeTopupResult(purchaseMivara).observe(getViewLifecycleOwner(), buyMivaraObserver);
            }
        }

        /**
         * A start time of 0 means none was chosen and is sent as null. The coupon institute is
         * sent only when a coupon was picked. Package-private so other classes in this package can
         * call it.
         */
        PurchaseMivara buildContractPurchaseRequest() {
            if (mContract == null) {
                return null;
            }
            long startTime = buyProcess.startTime;
            return new PurchaseMivara(mContract, buyProcess.chosenPayments,
                    startTime > 0L ? Long.valueOf(startTime) : null,
                    buyProcess.couponPicked ? Integer.valueOf(buyProcess.couponInstituteCode) : null,
                    flexPrice);
        }

        /**
         * Returning false leaves the click unconsumed, so the menu's default handling still runs
         * after navigation.
         */
        private boolean onSearchMenuClicked(MenuItem menuItem) {
            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToPaymentMethods();
            return false;
        }

        // used to identify responses from this fragment
        private int contractId;

        /**
         * A mutable holder shared by all emissions of one mediator. couponsChecked separates
         * "coupons not fetched yet" from "fetched, with a null or empty result".
         */
        static class CombinedResponse {
            public ContractF contract;
            public ArrayList<CouponV1> coupons;
            public PaymentMethodState paymentMethods;
            public boolean couponsChecked = false;

            @NonNull
            @Override
            public String toString() {
                return "has contract " + (contract != null) +
                        "\thas coupons " + (coupons != null) +
                        "\thas paymentMethodResponse " + (paymentMethods != null) +
                        "\tcouponsChecked" + couponsChecked;
            }
        }

        /**
         * Reads the mediator's value without a null check. That value exists because
         * addContractSource publishes before attaching this source.
         */
        private static void addCouponsSource(MediatorLiveData<CombinedResponse> combined, ArrayList couponsResponse) {
            CombinedResponse comb = (CombinedResponse) combined.getValue();
            comb.coupons = couponsResponse;
            comb.couponsChecked = true;
            combined.setValue(comb);
        }

        /**
         * Each call builds a fresh mediator and observes it for the view's lifetime. onResume
         * calls this unless skipSubscribe is set, and handleCreditCardFailure calls it when no
         * contract is loaded.
         */
        private void subscribeContractPaymentAndCoupons() {
            DebugLog.debug(TAG, "subscribeContractPaymentAndCoupons");
            MediatorLiveData<CombinedResponse> combined = createCombinedMediator();
            combined.observe(getViewLifecycleOwner(), (combinedResponse) -> {
                onCombinedResponse(combinedResponse);
            });
        }

        /**
         * Skipped when Google Pay is not eligible. Otherwise the button's allowed payment methods
         * are serialized from the same factory request that isReadyToPay uses, so the button and
         * the readiness check describe the same methods.
         */
        private void initGooglePayButton() {
            if (!getPaymentRepository().isEligible()) {
                DebugLog.debug(TAG, "initGooglePayButton:google pay disable skipping init button");
                return;
            }
            viewHolder.googlePayButton.setOnClickListener(this::onGooglePayButtonClicked);

            String allowedPaymentMethodsJson = new Gson().toJson(GPayRequestFactory.createIsReadyToPayRequest().allowedPaymentMethods);
            ButtonOptions options = ButtonOptions.newBuilder()
                    .setButtonTheme(1)
                    .setButtonType(1)
                    .setCornerRadius(16)
                    .setAllowedPaymentMethods(allowedPaymentMethodsJson)
                    .build();

            viewHolder.googlePayButton.initialize(options);
        }

        /**
         * The factory's object is serialized with Gson so the wallet's fromJson can build the
         * request. Binding the listener to the activity removes it when that activity stops.
         */
        private void requestGooglePayAvailability() {
            final IsReadyToPayRequest2 readyToPayRequest2 = GPayRequestFactory.createIsReadyToPayRequest();
            String isReadyToPayRequestJson = new Gson().toJson(readyToPayRequest2);
            IsReadyToPayRequest isReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayRequestJson);
            Task<Boolean> booleanTask = googlePayClient.isReadyToPay(isReadyToPayRequest);
            booleanTask.addOnCompleteListener(getActivity(),
                    this::onIsReadyToPayResult);
        }

        /**
         * A failed task is only logged, so the Google Pay button keeps whatever visibility it had.
         */
        private void onIsReadyToPayResult(Task<Boolean> result) {
            if (result.isSuccessful()) {
                Boolean readyToPay = result.getResult();
                showGooglePayAvailability(readyToPay);
            } else {
                DebugLog.warnWithThrowableOnly("isReadyToPay failed", result.getException());
            }
        }

        private void showGooglePayAvailability(Boolean readyToPay) {
            DebugLog.debug(TAG, "setGooglePayAvailable:" + readyToPay);

            // The result is applied only while resumed, and otherwise dropped. The scroll is
            // posted so it runs after the visibility change has been laid out.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                viewHolder.googlePayButton.setVisibility(readyToPay.booleanValue() ? View.VISIBLE : View.GONE);
                viewHolder.extraInfoContainer.post(this::scrollToBottom);
            }
        }

        private void scrollToBottom() {
            viewHolder.extraInfoContainer.fullScroll(View.FOCUS_DOWN);
        }

        /**
         * Adds every coupon's couponValue into a long and gives 0 when coupons is null. For
         * example, values 250 and 500 give 750.
         */
        private long getCouponsValueTotal() {
            if (coupons == null) {
                return 0;
            }

            long total = 0;
            for (CouponV1 coupon : coupons) {
                total += coupon.couponValue;
            }

            return total;
        }

        private void onGooglePayButtonClicked(View view) {
            DebugLog.debug(TAG, "onGooglePayButtonClicked");
            buyProcess.nextWithGooglePay();
        }

        private void onBuyClicked(View view) {
            buyProcess.next();
        }

        /**
         * The button is made unclickable to stop repeat taps. It is made clickable again on
         * cancel, on a resolve error, or when the Google Pay purchase result arrives.
         */
        private void requestGooglePayPayment() {
            DebugLog.debug(TAG, "googlePayRequestPayment");
            viewHolder.googlePayButton.setClickable(false);

            if (getContractPriceCents() == null) {
                DebugLog.warn(TAG, "googlePayRequestPayment getPriceCents() == null");
                HOCrashManager.getInstance().log(0, TAG, "googlePayRequestPayment getPriceCents() == null");
                return;
            }
            // The charged amount is the price minus the coupons total. For example, a price of
            // 1500 cents with coupons worth 500 requests 1000.
            PaymentDataRequest2 paymentDataRequest2 = GPayRequestFactory.createPaymentDataRequest(getContractPriceCents().intValue() - getCouponsValueTotal());
            String paymentDataRequestString = new Gson().toJson(paymentDataRequest2);
            DebugLog.debug(TAG, "googlePayRequestPayment:paymentDataRequestString:" + paymentDataRequestString);

            PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestString);
            Task<PaymentData> future = googlePayClient.loadPaymentData(request);
            // resolveTask opens the payment sheet under LOAD_PAYMENT_DATA_REQUEST_CODE. Its
            // outcome comes back through onGooglePayActivityResult.
            AutoResolveHelper.resolveTask(future, getActivity(), RKSDKGooglePayActivityResult.LOAD_PAYMENT_DATA_REQUEST_CODE);

        }

        @Override
        public void onGooglePayActivityResult(int resultCode, Intent data) {
            DebugLog.debug(TAG, "onGooglePayActivityResult: + resultCode:" + resultCode);
            // RESULT_OK with data continues to the purchase. RESULT_CANCELED re-enables the
            // button. RESULT_ERROR logs the status code, and showLoadPaymentDataError re-enables
            // the button. Any other code is ignored.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        if (paymentData != null) {
                            handleGooglePayData(paymentData);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // user canceled
                    viewHolder.googlePayButton.setClickable(true);
                    break;

                case AutoResolveHelper.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    if (status != null) {
                        showLoadPaymentDataError(status.getStatusCode());
                    }
                    break;
                default:
                    // Do nothing.
            }
        }

        /**
         * skipSubscribe is set first, so the resume after the sheet closes does not rebuild the
         * merged data mid-purchase. The payment JSON must hold email,
         * paymentMethodData.tokenizationData.token, info and info.billingAddress.name. If any is
         * missing, getString or getJSONObject throws, the error is only logged, and no purchase is
         * sent.
         */
        private void handleGooglePayData(@NonNull PaymentData paymentData) {
            skipSubscribe = true;
            final String paymentInfo = paymentData.toJson();
            DebugLog.debug(TAG, "paymentInfo received");
            try {
                String email = new JSONObject(paymentInfo).getString("email");
                JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");
                String token = paymentMethodData.getJSONObject("tokenizationData").getString("token");
                // The token is itself a JSON string. Gson turns it into a generic object tree so
                // it is sent as structured data rather than as an escaped string.
                Object data = new Gson().fromJson(token, Object.class);
                JSONObject info = paymentMethodData.getJSONObject("info");
                String name = info.getJSONObject("billingAddress").getString("name");
                DebugLog.debug(TAG, "Google Pay token received");

                PurchaseMivaraWithGooglePay purchase = new PurchaseMivaraWithGooglePay();
                purchase.walletData = data;
                purchase.extraData = new Gson().fromJson(info.toString(), Object.class);
                purchase.invoiceEmail = email;
                purchase.invoiceName = name;
                // The payment count, coupon choice, start time and flex price are copied from the
                // same BuyProcess state that a card purchase would use.
                purchase.numberOfPayments = buyProcess.chosenPayments;
                purchase.hasValueCoupons = buyProcess.couponPicked;
                if (purchase.hasValueCoupons) {
                    purchase.couponInstituteCode = buyProcess.couponInstituteCode;
                }
                purchase.contract = mContract;
                purchase.contractStartTime = buyProcess.startTime;
                purchase.flexCreditPrice = flexPrice;
                viewHolder.showProgress();

                getPaymentRepository().buyMivaraWithGooglePay(purchase).observe(getViewLifecycleOwner(), googlePayObserver);
            } catch (JSONException e) {
                DebugLog.warnWithThrowableOnly(TAG, e);
            }

        }


        /**
         * Showing the section reveals the card row and the change action and hides the add-payment
         * prompt. Hiding it does not touch the add-payment prompt. The buy button's enabled state
         * is refreshed either way.
         */
        private void showHidePaymentMethodSection(boolean isToShow) {
            DebugLog.debug(TAG, "showHidePaymentMethodSection:" + isToShow);

            if (isToShow) {
                viewHolder.paymentLayerCcTitle.setVisibility(View.VISIBLE);
                viewHolder.paymentLayerCcItem.setVisibility(View.VISIBLE);

                viewHolder.changeOrAddPaymentMethodWrapper.setVisibility(View.VISIBLE);
                viewHolder.addPaymentMethodWrapper.setVisibility(View.GONE);
                viewHolder.changePaymentMethod.setVisibility(View.VISIBLE);

            } else {
                viewHolder.paymentLayerCcTitle.setVisibility(View.GONE);
                viewHolder.paymentLayerCcItem.setVisibility(View.GONE);

                viewHolder.changeOrAddPaymentMethodWrapper.setVisibility(View.GONE);
                viewHolder.changePaymentMethod.setVisibility(View.GONE);
            }
            updatePaymentButtonState();
        }


        /**
         * Operator names for non-matching contracts come from the top-up list, so the notice is
         * built only once that list emits, and again on each later emission.
         */
        private void observeTransferContracts(ArrayList<TransferContract> mMatchingContracts, ArrayList<TransferContract> mOtherContracts) {
            getRepository().observeTopupList().observe(getViewLifecycleOwner(), (predefined) -> {
                showAlreadyHaveContracts(mMatchingContracts, mOtherContracts, predefined);
            });
        }


        /**
         * Formats an end time in milliseconds as a short date in UTC, or gives "" for null.
         * DateFormat.format accepts a Number and treats it as epoch milliseconds.
         */
        private String formatEndDate(Long endDate) {
            if (endDate == null) {
                return "";
            }

            TimeZone tz = TimeZone.getTimeZone("UTC");
            DateFormat fmt = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
            fmt.setTimeZone(tz);
            String endContractFormatted = fmt.format(endDate);
            return endContractFormatted;
        }


        /**
         * Builds one line per active contract and joins the lines with newlines. Matching
         * contracts use the "identical" string in the operator slot. Other contracts look up an
         * operator name by shareCode, which may give null when no predefined contract matches.
         */
        private void showAlreadyHaveContracts(ArrayList<TransferContract> mMatchingContracts, ArrayList<TransferContract> mOtherContracts, List<PredefinedContractEntity> predefined) {
            StringBuilder builder = new StringBuilder();

            if (mMatchingContracts != null) {

                for (TransferContract cont : mMatchingContracts) {
                    String contractName = cont.getContractName(getContext());
                    String operatorName = getString(SdkStringIds.horksdk_identical);
                    String endDateString = formatEndDate(cont.endDate);


                    if (builder.length() > 0) {
                        builder.append("\n");
                    }

                    builder.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract,
                            operatorName, contractName, endDateString));

                }
            }

            if (mOtherContracts != null) {
                for (TransferContract cont : mOtherContracts) {
                    String contractName = cont.getContractName(getContext());
                    // operator
                    String operatorName = findOperatorName(predefined, cont.shareCode);
                    String endDateString = formatEndDate(cont.endDate);


                    if (builder.length() > 0) {
                        builder.append("\n");
                    }

                    builder.append(getString(SdkStringIds.horksdk_already_have_peroid_valid_contract,
                            operatorName, contractName, endDateString));

                }
            }

            viewHolder.contractValidityEndingSoon.setText(builder.toString());
            viewHolder.contractValidityEndingSoon.setVisibility(View.VISIBLE);

        }

        /**
         * Linear search that returns the name of the first predefined contract whose id equals the
         * code, or null when none does.
         */
        private String findOperatorName(List<PredefinedContractEntity> predefined, int code) {
            for (PredefinedContractEntity predefinedContract : predefined) {
                if (predefinedContract.id == code) {
                    return predefinedContract.getName();
                }
            }

            return null;
        }


        private void onAgencyResponse(@NonNull AgencyResponseBodyV1 agenciesV1ResponseBody) {
            Object data = agenciesV1ResponseBody.data;
            if (data == null) {
                return;
            }
            // A non-null data field is cast to AgenciesListV1. The agency list feeds the operators
            // adapter alongside the operators set from the contract.
            operatorsAdapter.setAgencies(((AgenciesListV1) data).agencies);
        }

        /**
         * The provider is scoped to the fragment, not the view, so the same view model and its
         * loaded data are reused when the view is rebuilt.
         */
        private void observeAgencies() {
            ViewModelProvider vmp = new ViewModelProvider(this);
            AgenciesViewModel agenciesViewModel = vmp.get(AgenciesViewModel.class);
            LiveData<AgencyResponseBodyV1> agencies = agenciesViewModel.getAgencies();
            agencies.observe(this.getViewLifecycleOwner(), (agenciesV1ResponseBodyV1GepiResponse) -> {
                onAgencyResponse(agenciesV1ResponseBodyV1GepiResponse);
            });
        }

        /**
         * A missing response or area list hides the areas section. A valid list only updates the
         * adapter and does not un-hide the section.
         */
        private void onReformAreasLoaded(MivaraReformAreaV1 response) {
            if (response == null || response.reformAreas == null) {
                viewHolder.areasListContainer.setVisibility(View.GONE);
                return;
            }
            reformAreaAdapter.setAreas(response.reformAreas);

        }

        private void observeReformAreas() {
            CardWriteViewModel contractViewModel = getContractViewModel();
            LiveData<MivaraReformAreaV1> areasLiveData = contractViewModel.getReformAreas(contractId);
            areasLiveData.observe(getViewLifecycleOwner(), this::onReformAreasLoaded);
        }

        /**
         * Gives null before a contract has loaded. With flexPrice at 0, the formatter presumably
         * shows the contract's own price.
         */
        private String getPriceDisplayText() {
            if (mContract == null) {
                return null;
            }

            ContractTitleFormatter formatter = new ContractTitleFormatter(getContext());
            return formatter.getTitleWithCredit(mContract, flexPrice);
        }

        /**
         * Dialogs are matched by their show tag. Both start-date prompts re-enable the buy button
         * that showAskStartDate disabled, and open the picker on button 1. The purchase error pops
         * the whole back stack on button 1, since popBackStack with a null name and flag 1
         * (POP_BACK_STACK_INCLUSIVE) removes every entry. The stale-contract dialog reloads for
         * any button. Tags not listed, such as bitErrorDoNothing, cause no action.
         */
        @Override
        public void onHODialogButtonClicked(String tag, int button) {
            if (!isAdded()) {
                DebugLog.warn(TAG, "onHODialogButtonClicked isAdded == false");
                return;
            }


            if ("DialogDailyPassDailyFree".equals(tag)) {
                viewHolder.planTitle.setEnabled(true);
                if (button == 1) {
                    showContractDatePicker();
                }
            } else if ("DialogContractTypeOther".equals(tag)) {
                viewHolder.planTitle.setEnabled(true);
                if (button == 1) {
                    showContractDatePicker();
                }
            } else if ("DialogPurchaseMivaRaError".equals(tag)) {
                if (button == 1) {
                    getParentFragmentManager().popBackStack(null, 1);
                }
            } else if ("dialogStaleContract".equals(tag)) {
                reloadStaleContract();

            } else if ("DialogPurchaseMivaRaErrorCreditCard".equals(tag)) {
                if (button == 1) {
                    HOMivaRaSdk.getInstance().navigateToPayments(getActivity());
                }
            }

        }

        /**
         * Replacing buyProcess also discards its start time, chosen payments and credit flow, so
         * those are asked for or recomputed on the next buy attempt.
         */
        @Override
        public void onCouponInstituteSelected(int instituteCode) {
            if (buyProcess == null || buyProcess.couponSelected) {
                buyProcess = new BuyProcess();
            }
            buyProcess.selectCouponInstitute(instituteCode);
        }

        /**
         * The chosen time is stored in the buy state first, then shown. This makes hasStartTime
         * true for the next tap on buy.
         */
        @Override
        public void onDateSelected(long time) {
            if (buyProcess == null) {
                buyProcess = new BuyProcess();
            }
            DebugLog.debug(TAG, "now: " + new Date().getTime() + "selected:" + time);
            buyProcess.startTime = time;
            updateContractStartDateView(time);
        }

        public void openCardWriteScreen() {
            DebugLog.debug(TAG, "openCardWriteScreen");
            new RKNavigator(getParentFragmentManager()).navigateToMivaraWriting();
        }

        /**
         * The request start time is captured before loading, so the response can be compared
         * against it. The observer uses the fragment's own lifecycle rather than the view's.
         */
        private void reloadStaleContract() {
            viewHolder.showProgress();
            long now = System.currentTimeMillis();
            getRepository().observeCardVerify("contracts.json").observe(this, (response) -> {
                onContractsLoadedCheck(now, response);

            });
        }

        /**
         * The screen is popped only when the cache entry was updated after the reload began, which
         * shows fresh data arrived. Card data is cleared in every case, including a null response.
         */
        private void onContractsLoadedCheck(long now, CacheEntry response) {
            viewHolder.hideProgress();
            if (response != null) {
                if (response.updatedMs > now) {
                    getParentFragmentManager().popBackStack();
                }
            }
            getRepository().clearCardData();
        }


        private void onChangePaymentMethodClicked(View view) {
            DebugLog.debug(TAG, "changePaymentMethodClicked");
            if (paymentLayer != null) {
                paymentLayer.showPaymentLayer(true);
            }
        }

        /**
         * Created with each view in onViewCreated and nulled in onDestroyView. Callers check it
         * for null because clicks and back presses can arrive around those points.
         */
        private PaymentLayer paymentLayer;


        /**
         * The sliding payment-method chooser. isVisible mirrors whether it is shown, so the back
         * callback can close it first.
         */
        class PaymentLayer {
            boolean isVisible = false;

            /**
             * Item types map to stored choices: 2 to "creditCard", 3 to "bit", 4 to "googlePay".
             * These match the items getPaymentLayerItems creates: 2 for a default saved card, 3
             * for bit, 4 for Google Pay.
             */
            void onPaymentItemClicked(PaymentLayerItem item, int index) {
                DebugLog.debug(TAG, "onPaymentLayerItemClicked:" + item);
                showPaymentLayer(false);


                switch (item.type) {
                    case 2:
                        getPaymentRepository().setCouponCode("creditCard");
                        break;
                    case 3:
                        getPaymentRepository().setCouponCode("bit");
                        break;
                    case 4:
                        getPaymentRepository().setCouponCode("googlePay");
                        break;
                    default:
                        break;
                }

                // Only a bit item turns on the credit flow and forces the payment section visible.
                // setSelectedPaymentMethod then sets creditFlow again from the same item.
                buyProcess.creditFlow = item.isBitPayment();
                if (buyProcess.creditFlow) {
                    showHidePaymentMethodSection(true);
                }
                setSelectedPaymentMethod(item);

            }


            /**
             * load items into list so the user may choose the payment method
             */
            private void setupPaymentLayerList() {
                DebugLog.debug(TAG, "setPaymentLayerList");
                // A new adapter is built on each call, so the stored coupon code is what restores
                // the previous selection.
                List<PaymentLayerItem> paymentLayerItems = getPaymentLayerItems();
                PaymentLayerAdapter paymenLayerAdapter = new PaymentLayerAdapter(this::onPaymentItemClicked, paymentLayerItems);
                RecyclerView recyclerCreditCards = (RecyclerView) viewHolder.paymentLayerWrapper.findViewById(ResourceIds.payment_methods_layer_recycler);
                recyclerCreditCards.setAdapter(paymenLayerAdapter);
                recyclerCreditCards.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Set the correct selection
                String source = getPaymentRepository().getCouponCode();

                if (source != null) {
                    switch (source) {
                        case "creditCard":
                            paymenLayerAdapter.selectCreditCard();
                            break;
                        case "bit":
                            paymenLayerAdapter.selectBit();
                            break;
                        case "googlePay":
                            paymenLayerAdapter.selectGooglePay();
                            break;
                        default:
                            break;
                    }
                }

                // When coupons pay the whole price, the payment section is hidden and no method is
                // applied. Otherwise the adapter's selected item, if any, becomes the shown
                // method.
                if (isCouponCoveringPrice()) {
                    showHidePaymentMethodSection(false);
                } else {
                    PaymentLayerItem selected = paymenLayerAdapter.getSelectedItem();
                    showHidePaymentMethodSection(true);

                    if (selected != null) {
                        setSelectedPaymentMethod(selected);
                    }
                }
            }


            /**
             * Slides the layer from the bottom over 300 ms. The wrapper and the popup container
             * are shown or hidden together, and isVisible is updated first so a back press during
             * the animation sees the new state.
             */
            void showPaymentLayer(boolean isToShow) {
                DebugLog.debug(TAG, "scrollPaymentLayer:isToShow:" + isToShow);
                isVisible = isToShow;

                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(300L);
                transition.addTarget(viewHolder.paymentLayerWrapper);
                ViewGroup rootView = (ViewGroup) viewHolder.paymentLayerWrapper.findViewById(ResourceIds.payment_layer_wrapper);
                TransitionManager.beginDelayedTransition(rootView, transition);
                if (isToShow) {
                    viewHolder.paymentLayerWrapper.setVisibility(View.VISIBLE);
                    viewHolder.popupContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.paymentLayerWrapper.setVisibility(View.GONE);
                    viewHolder.popupContainer.setVisibility(View.GONE);
                }

            }

            /**
             * listeners are added only when contract data is ready
             */
            void setupListeners() {
                viewHolder.paymentLayerAddCardButton.setOnClickListener(this::onAddCardClicked);
                viewHolder.addPaymentMethodWrapper.setOnClickListener(this::onChangePaymentClicked);
                setupPaymentLayerList();
                viewHolder.paymentLayerCloseImage.setOnClickListener(this::onCloseClicked);
                // Attached last, after the list exists, so the whole wrapper, list included,
                // receives the swipe listener.
                setupSwipeToDismiss();
            }

            /**
             * A downward drag of more than 10 px between press and release closes the layer. For
             * example, a press at 400 and a release at 415 give 15, which closes it, while an
             * upward drag gives a negative value and is ignored. Returning true consumes every
             * touch on the wrapper.
             */
            private void setupSwipeToDismiss() {
                ContractViewHolder2 cvh = viewHolder;
                cvh.paymentLayerWrapper.setOnTouchListener(new View.OnTouchListener() {

                    private float startY;
                    private float endY;
                    private final int THRESHOLD_PX = 10;


                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startY = event.getRawY();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            endY = event.getRawY();

                            if (endY - startY > THRESHOLD_PX) {
                                // swipe bottom
                                showPaymentLayer(false);
                            }
                        }
                        return true;
                    }
                });
            }

            private void onAddCardClicked(View v) {
                addCreditCardFragment();
            }

            private void onChangePaymentClicked(View v) {
                paymentLayer.showPaymentLayer(true);
            }

            private void onCloseClicked(View v) {
                showPaymentLayer(false);
            }


            /**
             * Only saved cards marked default get an item. A bit item is added in every case, and
             * a Google Pay item only when eligible. Each price is computed with the coupons total
             * so it matches what remains to be paid.
             */
            private List<PaymentLayerItem> getPaymentLayerItems() {
                List<PaymentLayerItem> paymentLayerItems = new ArrayList<>();
                PaymentMethodState paymentMethods = paymentMethodResponse;
                if (paymentMethods != null) {
                    if (paymentMethods.savedCards != null) {
                        for (CreditCardV1 cc : paymentMethods.savedCards) {
                            if (cc.isDefault()) {
                                String lastFourDigits = cc.getLast4Digits();
                                PaymentLayerItem payItem = new PaymentLayerItem(2, lastFourDigits);
                                payItem.price = ContractAdapter.getPriceDisplay(mContract,
                                        getContext(),
                                        flexPrice,
                                        (int) getCouponsValueTotal());
                                paymentLayerItems.add(payItem);
                            }

                        }
                    }
                }

                PaymentLayerItem bitPayItem = new PaymentLayerItem(3);
                bitPayItem.price = ContractAdapter.getPriceDisplay(mContract,
                        getContext(),
                        flexPrice,
                        (int) getCouponsValueTotal());
                paymentLayerItems.add(bitPayItem);


                DebugLog.debug(TAG, "generatePaymentLayerItems:isGooglePayEnabled" + getPaymentRepository().isEligible());
                if (getPaymentRepository().isEligible()) {
                    PaymentLayerItem googlePay = new PaymentLayerItem(4);
                    googlePay.price = ContractAdapter.getPriceDisplay(mContract,
                            getContext(),
                            flexPrice,
                            (int) getCouponsValueTotal());
                    paymentLayerItems.add(googlePay);
                }

                return paymentLayerItems;
            }


        }


        /**
         * add credit card to the user passenger view
         */
        private void addCreditCardFragment() {
            // The card screen replaces this one in the parent's container and is added to the back
            // stack, so back returns to checkout. There is no view to find a container in once
            // getView() is null.
            if (getView() == null) {
                return;
            }
            ViewGroup container = (ViewGroup) getView().getParent();

            getParentFragmentManager().beginTransaction()
                    .addToBackStack("addCreditCard")
                    .replace(container.getId(), new AddCreditCardFragment(), "co.evmetec.paymentMethods")
                    .commit();

        }


        /**
         * Set when leaving for the bit app or after Google Pay data arrives. Cleared in onCreate
         * and onDestroyView. It stops onResume from building a new merged subscription.
         */
        private boolean skipSubscribe;

        /**
         * Only a bit item turns creditFlow on, so picking any other method turns it off. Choosing
         * Google Pay hides the buy button and starts the readiness check, which decides whether
         * the Google Pay button appears. Any other choice shows the buy button and hides the
         * Google Pay button.
         */
        private void setSelectedPaymentMethod(@NonNull PaymentLayerItem selected) {
            DebugLog.debug(TAG, "setSelectedPaymentMethod");

            viewHolder.ccName.setText(selected.resolveName(getContext()));
            viewHolder.ccAmount.setText(selected.price);
            setPaymentMethodIcon(selected);

            if (selected.isBitPayment()) {
                buyProcess.creditFlow = true;
            } else {
                buyProcess.creditFlow = false;
            }

            if (selected.isGooglePay()) {
                requestGooglePayAvailability();
                viewHolder.planTitle.setVisibility(View.GONE);
            } else {
                viewHolder.planTitle.setVisibility(View.VISIBLE);
                viewHolder.googlePayButton.setVisibility(View.GONE);
            }
        }


        /**
         * Type 3 and type 4 load bundled marks. Type 2 loads the item's iconUrl when present and
         * otherwise a bundled card drawable. A null item or any other type just hides the image.
         */
        private void setPaymentMethodIcon(PaymentLayerItem selected) {
            if (getActivity() == null)
                return;
            if (selected == null) {
                viewHolder.ccImage.setVisibility(View.INVISIBLE);
                return;
            }

            switch (selected.type) {
                case 3: {
                    viewHolder.ccImage.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(DrawableIds.rksdk_payment_layer_bit)
                            .fitCenter()
                            .into(viewHolder.ccImage);
                    break;
                }
                case 4: {
                    viewHolder.ccImage.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(DrawableIds.horksdk_google_pay_mark_800_cropped)
                            .fitCenter()
                            .into(viewHolder.ccImage);
                    break;
                }
                case 2: {
                    viewHolder.ccImage.setVisibility(View.INVISIBLE);
                    if (selected.iconUrl != null) {
                        Glide.with(getActivity()).load(selected.iconUrl)
                                .fitCenter()
                                .into(viewHolder.ccImage);
                    } else {
                        Glide.with(getActivity()).load(DrawableIds.rksdk_ic_payment_layer_credit_card)
                                .fitCenter()
                                .into(viewHolder.ccImage);
                    }

                    break;
                }
                default: {
                    viewHolder.ccImage.setVisibility(View.INVISIBLE);
                }
            }


        }


        /**
         * With no contract loaded, the screen resubscribes to the merged data instead. Otherwise
         * the wallet state is read again and onPaymentRetryResponse decides between adding a card
         * and showing an error.
         */
        private void handleCreditCardFailure() {
            DebugLog.debug(TAG, "buyMivaraFailCreditCard");

            if (mContract == null) {
                subscribeContractPaymentAndCoupons();
                return;
            }

            if (viewHolder != null) {
                viewHolder.showProgress();
            }
            getRepository().observeWalletState().observe(CheckoutContractFragment.this, (paymentMethodResponse) -> {
                onPaymentRetryResponse(paymentMethodResponse);
            });
        }

        /**
         * Uses the same tag as the refusal dialog, so button 1 in either dialog opens the payments
         * screen through onHODialogButtonClicked.
         */
        private void showCreditCardErrorDialog() {
            new HODialogV2.Builder(getActivity(), 0).
                    setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title).
                    setMessage(SdkStringIds.payment_credit_card_error).
                    setPositiveButton(SdkStringIds.navigate_to_payment).
                    setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(getParentFragmentManager(), "DialogPurchaseMivaRaErrorCreditCard", this);

        }

        private void showCreditCardRefusedDialog() {
            DebugLog.debug(TAG, "buyMivaraFailCreditCardRefuse");

            new HODialogV2.Builder(getActivity(), 0).
                    setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title).
                    setMessage(SdkStringIds.horksdk_contract_details_buy_contract_alert_fail_credit_card_refuse).
                    setPositiveButton(SdkStringIds.navigate_to_payment).
                    setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(getParentFragmentManager(), "DialogPurchaseMivaRaErrorCreditCard", this);

        }

        private void showFailureRefusedDialog() {
            showBitError(getString(SdkStringIds.rk_payment_provider_refused_title), getString(SdkStringIds.rk_payment_provider_refused_subtitle));
        }

        /**
         * The tag bitErrorDoNothing matches no branch in onHODialogButtonClicked, so closing the
         * dialog triggers nothing further.
         */
        private void showBitError(String title, String subtitle) {
            new HODialogV2.Builder(getActivity(), 0).
                    setTitle(title).
                    setMessage(subtitle).
                    setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(getParentFragmentManager(), "bitErrorDoNothing", this);
        }


        private void showLoadPaymentDataError(int errorCode) {
            DebugLog.error("loadPaymentData failed", String.format(Locale.ENGLISH, "Error code: %d", Integer.valueOf(errorCode)));
            viewHolder.googlePayButton.setClickable(true);
        }


        /**
         * True only when a contract exists and the coupons total is at least the price. For
         * example, coupons of 1000 against a price of 1000 give 0 >= 0, so true. Coupons of 999
         * give false.
         */
        private boolean isCouponCoveringPrice() {
            Integer priceCents = getContractPriceCents();
            if (priceCents == null) {
                return false;
            }
            long couponsTotal = getCouponsValueTotal();

            if (mContract != null && couponsTotal - priceCents.intValue() >= 0) {
                // full coupons coverage
                return true;
            }

            // partial coverage or none, full price
            return false;
        }

        /**
         * flexPrice wins when positive. Otherwise the contract's price is used, or null with no
         * contract loaded, and callers return early on null.
         */
        private Integer getContractPriceCents() {
            if (flexPrice > 0) {
                return flexPrice;
            }

            if (mContract != null) {
                return mContract.getPriceCents();
            }

            return null;
        }

        private void hideWebViewAndResetTitle() {
            viewHolder.webviewContainer.setVisibility(View.GONE);
            getActivity().setTitle(SdkStringIds.rk_contract_info);

        }

        /**
         * A new WebView is created for each verification URL, and old ones are removed from the
         * container. about:blank is loaded before the real URL. Redirects back from the page are
         * recognized by webViewClient.
         */
        private void showVerificationWebView(String url) {
            viewHolder.webviewContainer.removeAllViews();
            viewHolder.webviewContainer.setVisibility(View.VISIBLE);
            viewHolder.webView = new WebView(getContext());
            viewHolder.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder.webviewContainer.addView(viewHolder.webView);
            viewHolder.webView.getSettings().setJavaScriptEnabled(true);
            viewHolder.webView.getSettings().setBuiltInZoomControls(true);
            viewHolder.webView.loadUrl("about:blank");
            viewHolder.webView.loadUrl(url);
            viewHolder.webView.setWebViewClient(webViewClient);
        }

        /**
         * Copies the dialog's current choice into the buy state. It then re-enters the flow that
         * asked, where chosenPayments is no longer 0.
         */
        private void onNumberOfPaymentsSelected(Runnable callback, DialogInterface dialog, int which) {
            buyProcess.chosenPayments = numberOfPayments;
            callback.run();
        }

        /**
         * The temporary choice is reset to 1 to match preselected index 0, so confirming without
         * touching a row means one payment. Cancelling leaves chosenPayments at 0, so the next buy
         * tap asks again.
         */
        private void askNumberOfPayments(@NonNull final Runnable callback) {
            DebugLog.debug(TAG, "askNumberOfPayments");
            numberOfPayments = 1;

            if (getActivity() == null)
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
            int maxPayments = buyProcess.maxPayments;
            CharSequence[] paymentsOptions = buildNumberOfPaymentsOptions(maxPayments);
            builder.setSingleChoiceItems(paymentsOptions, 0, this::onPaymentsCountSelected);
            builder.setNegativeButton(SdkStringIds.rk_cancel, CheckoutContractFragment::onNoOpDialogClick);
            builder.setPositiveButton("בחר", (dialog, which) -> onNumberOfPaymentsSelected(callback, dialog, which));
            builder.setOnCancelListener(DialogInterface::dismiss);
            builder.setTitle(SdkStringIds.number_of_payments);
            builder.show();

        }

        /**
         * Builds labels "1" through maxPayments. For example, 3 gives "1", "2", "3", and 0 or less
         * gives an empty list.
         */
        private CharSequence[] buildNumberOfPaymentsOptions(int maxPayments) {
            List<String> countPayments = new ArrayList<>();
            for (int i = 1; i <= maxPayments; i++) {
                countPayments.add("" + i);
            }

            CharSequence[] charSequences = countPayments.toArray(new CharSequence[countPayments.size()]);
            return charSequences;
        }

        /**
         * The link response is handled in onBitPaymentLinkResponse, which opens the link or shows
         * an error.
         */
        private void startBuyWithBitLink(PurchaseMivara purchaseMivara) {
            DebugLog.debug(TAG, "startBuyContractWithBitLink");

            getPaymentRepository().getPaymentLink(purchaseMivara).observe(getViewLifecycleOwner(), (e) -> {
                onBitPaymentLinkResponse(e);
            });

        }

        /**
         * Shows progress and routes the result to the same observer as a card purchase, so success
         * leads to the card writing screen.
         */
        private void buyContractWithBit() {
            DebugLog.debug(TAG, "buyContractWithBit");
            if (viewHolder == null) {
                return;
            }
            viewHolder.showProgress();
            getPaymentRepository().buyMivaraWithBit().observe(getViewLifecycleOwner(), buyMivaraObserver);
        }

        private void buyContractWithBitIfStarted() {
            DebugLog.debug(TAG, "buyContractWithBitIfStarted");
            if (getPaymentRepository().isEligibleForBit()) {
                buyContractWithBit();
            }
        }

        /**
         * Only logs. The bit purchase itself is started from onResume through
         * buyContractWithBitIfStarted.
         */
        @Override
        public void onBitPaymentApproved() {
            DebugLog.debug(TAG, "onBitPaymentApproved");
        }

        /**
         * Created in onCreate and replaced when a coupon institute is chosen while couponSelected
         * is set. It holds every choice the purchase request is built from.
         */
        private BuyProcess buyProcess;

        class BuyProcess {
            /**
             * Set only through selectCouponInstitute, which also sets couponPicked. It is sent
             * only while couponPicked is true.
             */
            int couponInstituteCode;
            private int maxPayments;  // count of payments according to the contract
            private boolean creditFlow;  // bit payment flow
            /**
             * Epoch milliseconds of the chosen start, with 0 meaning none. It comes from the
             * scheduler or the date picker.
             */
            private long startTime = 0;
            /**
             * 0 means not yet asked. next sets it to 1 when the contract allows a single payment,
             * and otherwise the payments dialog fills it.
             */
            private int chosenPayments = 0;  // user chose how much payments separates the amount
            private boolean couponSelected = false;
            private boolean couponPicked = false;

            /**
             * Ignored until a contract is loaded, so a coupon chosen too early does not mark
             * couponPicked.
             */
            void selectCouponInstitute(int instituteCode) {
                if (mContract == null) {
                    DebugLog.warn("BuyProcess", "payWithCouponSelectInstitude mContract == null");
                    return;
                }

                couponInstituteCode = instituteCode;
                couponPicked = true;
            }

            private boolean hasStartTime() {
                return startTime > 0;
            }

            /**
             * A start date is needed only for flexible contract types that have no start time yet.
             * With no contract this gives false, and the later null checks stop the purchase.
             */
            private boolean requiresStartTime() {
                if (mContract != null) {
                    return RKParser.isFlexable(mContract.getEtta_id(), mContract.getEttb_id()) && startTime < 1;
                } else {
                    DebugLog.warn("BuyProcess", "needStartTime mContract == null");
                    return false;
                }
            }


            void askCouponsOrPaymentAction() {
                askCouponsOrPayment();
            }

            /**
             * The gates run in a fixed order: a loaded contract, a usable payment path, the
             * payment cap, the active-contract limit, the start date, then the payment count. Each
             * gate that has to ask the user returns. The dialog callbacks resume the flow, and a
             * confirmed payment count calls next again directly.
             */
            public void next() {

                if (mContract == null) {
                    DebugLog.warn("BuyProcess", "next mContract == null");
                    return;
                }

                if (!CheckoutContractFragment.this.isReadyToBuy()) {
                    return;
                }
                // For example, a contract allowing 1 payment sets chosenPayments to 1, and the
                // payments dialog is skipped.
                maxPayments = ContractAdapter.calculateMaxNumberOfPayments(mContract);
                if (maxPayments == 1) {
                    chosenPayments = 1;
                }

                // A card with 8 or more active contracts gets a warning, and the purchase stops.
                if (card.getActiveContractsSize() >= 8) {
                    new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title).
                            setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge).
                            setPositiveButton(SdkStringIds.rk_ok).
                            show(getParentFragmentManager(), "DialogTooManyContracts", CheckoutContractFragment.this);
                    return;
                }

                if (requiresStartTime() && !hasStartTime()) {
                    showAskStartDate();
                    return;
                }

                if (chosenPayments == 0) {
                    askNumberOfPayments(this::next);
                    return;
                }

                CheckoutContractFragment.this.startBuyContract();


            }

            /**
             * Runs the same gates as next, except isReadyToBuy, because Google Pay is a payment
             * path in its own right. It ends by opening the Google Pay sheet.
             */
            public void nextWithGooglePay() {
                DebugLog.debug("BuyProcess", "nextWithGooglePay");
                if (mContract == null) {
                    DebugLog.warn("BuyProcess", "next mContract == null");
                    return;
                }

                maxPayments = ContractAdapter.calculateMaxNumberOfPayments(mContract);
                if (maxPayments == 1) {
                    chosenPayments = 1;
                }

                if (card.getActiveContractsSize() >= 8) {
                    new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_alert_warning_too_many_contracts_title).
                            setMessage(SdkStringIds.rk_alert_warning_too_many_contracts_messasge).
                            setPositiveButton(SdkStringIds.rk_ok).
                            show(getParentFragmentManager(), "DialogTooManyContracts", CheckoutContractFragment.this);
                    return;
                }

                if (requiresStartTime() && !hasStartTime()) {
                    showAskStartDate();
                    return;
                }

                if (chosenPayments == 0) {
                    askNumberOfPayments(this::nextWithGooglePay);
                    return;
                }

                CheckoutContractFragment.this.requestGooglePayPayment();
            }
        }

        /**
         * The dialog index starts at 0, so row 0 means one payment.
         */
        private void onPaymentsCountSelected(DialogInterface dialog, int which) {
            int value = which + 1;
            DebugLog.debug(TAG, "selected number of payments: " + value);
            numberOfPayments = value;
        }

        private void updatePaymentButtonState() {
            if (getActivity() == null)
                return;


            if (isReadyToBuy()) {
                viewHolder.planTitle.setEnabled(true);
                viewHolder.planTitle.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.rksdk_colored_border_and_background, getContext().getTheme()));
            } else {
                viewHolder.planTitle.setEnabled(false);
                viewHolder.planTitle.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableIds.rksdk_grey_border_and_background, getContext().getTheme()));
            }
        }

        /**
         * A purchase is possible with any saved payment method, with coupons that cover the whole
         * price, or on the bit path. For example, with no cards, coupons worth 700 against a price
         * of 1000, the choice "creditCard" and creditFlow false, all three inner tests hold and
         * the result is false.
         */
        private boolean isReadyToBuy() {
            if (paymentMethodResponse == null || !paymentMethodResponse.hasAnyPaymentMethod()) {
                if (coupons == null || coupons.size() <= 0 || !isCouponCoveringPrice()) {
                    if (!buyProcess.creditFlow && !"bit".equals(getPaymentRepository().getCouponCode())) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Unlike the coupon source, this can be the first emission, so it creates the
         * CombinedResponse when none exists yet.
         */
        private static void addPaymentMethodSource(MediatorLiveData<CombinedResponse> combined, PaymentMethodState paymentMethodResponse) {
            CombinedResponse comb = (CombinedResponse) combined.getValue();
            if (comb == null) {
                comb = new CombinedResponse();
            }
            comb.paymentMethods = paymentMethodResponse;
            combined.setValue(comb);
        }

        private void navigateToTwoFactorAuth() {
            RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToTwoFactorAuthSms();
        }

        private static void onNoOpDialogClick(DialogInterface dialog, int which) {

        }


        /**
         * Progress is hidden first in every branch. A missing response or status shows the card
         * write error. Status code 83 shows the not-supported dialog. Missing data shows an error
         * and logs it. Otherwise the returned link is opened.
         */
        private void onBitPaymentLinkResponse(BitPaymentLinkResponseBodyV1 response) {
            viewHolder.hideProgress();
            if (response == null) {
                ErrorDialog dialogHelper = new ErrorDialog(getActivity());
                dialogHelper.showCardWriteError();
                return;
            }

            ResponseBodyV1.ResponseStatus status = response.status;
            if (status == null) {
                ErrorDialog dialogHelper = new ErrorDialog(getActivity());
                dialogHelper.showCardWriteError();
                return;
            }

            if (status.code == 83) {
                showBitError(getString(SdkStringIds.rk_payment_method_not_supported_title), getString(SdkStringIds.rk_payment_method_not_supported_subtitle));
                return;
            }


            if (response.data == null) {
                DebugLog.warn(TAG, "bitPaymentLinkResponseBodyV1.data == null");
                ErrorDialog dialogHelper = new ErrorDialog(getActivity());
                dialogHelper.showCardWriteError();


                HOCrashManager.getInstance().log(0, TAG, "bitPaymentLinkResponseBodyV1.data == null");
            } else {
                DebugLog.debug(TAG, "getBitPaymentLink: " + response.data);
                BitPaymentLink bitPaymentLink = (BitPaymentLink) response.data;
                openBitApp(bitPaymentLink.link);
            }
        }

        /**
         * skipSubscribe is set before leaving, so the resume after returning from the other app
         * does not rebuild the merged data. With no app to handle the link, the error is only
         * logged.
         */
        private void openBitApp(String link) {
            DebugLog.debug(TAG, "openBitApp:" + link);
            if (link == null) {
                return;
            }

            HOCrashManager.getInstance().log(0, TAG, "openBitApp:" + link);


            skipSubscribe = true;

            Intent bitIntent = new Intent(Intent.ACTION_VIEW);
            bitIntent.setData(Uri.parse(link));
            try {
                if (getActivity() != null) {
                    getActivity().startActivity(bitIntent);
                }

            } catch (ActivityNotFoundException e) {
                DebugLog.warnWithThrowable(TAG, "openBitApp", e);
                HOCrashManager.getInstance().logException(e);
            }
        }


        private DataRepository getRepository() {
            DataRepository dataRepository = HOMivaRaSdkInternal.getInstance().getRepository();
            return dataRepository;
        }

        /**
         * Nothing happens without coupons or a price. A single coupon is selected directly. With
         * several, a chooser dialog gets the price in cents and the list, and the choice returns
         * through onCouponInstituteSelected.
         */
        private void askCouponsOrPayment() {
            if (coupons == null || coupons.size() == 0) {
                return;
            }

            Integer priceCents = getContractPriceCents();
            if (priceCents == null) return;


            if (coupons.size() == 1) {
                buyProcess.selectCouponInstitute(coupons.get(0).couponInstituteCode);

            } else {
                if (mContract == null) {
                    return;
                }

                AskCouponsDialogFragment fragment = AskCouponsDialogFragment.newInstance(priceCents, coupons, false);
                fragment.show(getChildFragmentManager(), "askCouponsOrPayment");
            }
        }

        /**
         * The buy button is disabled while the prompt is open, and both prompt tags re-enable it
         * in onHODialogButtonClicked. Daily passes get a fixed message. Other contracts get a
         * message filled with the duration in days.
         */
        private synchronized void showAskStartDate() {

            if (getActivity() == null)
                return;

            if (mContract == null) {
                DebugLog.error(TAG, "showAskAskStartDate mContract == null");
                return;
            }
            int days = RKParser.getContractDurationDays(mContract.getEtta_id(), mContract.getEttb_id());
            viewHolder.planTitle.setEnabled(false);
            if (ContractAdapter.isDailyPass(mContract) || ContractAdapter.isDailyFree(mContract)) {
                new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title).
                        setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_daily_format)).
                        setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button).
                        show(getParentFragmentManager(), "DialogDailyPassDailyFree", this);

            } else {
                new HODialogV2.Builder(getActivity(), 0).setTitle(SdkStringIds.rk_dialog_ask_choose_start_date_title).
                        setMessage(getString(SdkStringIds.rk_dialog_ask_choose_start_date_message_format, Integer.valueOf(days))).
                        setPositiveButton(SdkStringIds.rk_dialog_ask_choose_start_date_positive_button).
                        show(getParentFragmentManager(), "DialogContractTypeOther", this);
            }
        }


        /**
         * profileId is treated as a status code. 0 succeeds. 5 retries with the wallet state. 12
         * reports too much card use. 21 and 31 show card error dialogs. 82 shows a refusal. 98
         * opens SMS verification. 99 opens profileNote as a verification page. Any other value
         * shows a server error.
         */
        private void onBuyMivaraResponse(ProfileInfo purchaseResponse) {
            DebugLog.debug(TAG, "buyMivaraObserver");
            if (viewHolder != null) {
                viewHolder.hideProgress();
            }

            if (purchaseResponse == null) {
                DebugLog.warn(TAG, "purchaseResponse == null");
                ErrorDialog helper = new ErrorDialog(getActivity());
                helper.showCardWriteError();
                return;
            }


            int statusCode = purchaseResponse.profileId;
            switch (statusCode) {
                case 0:
                    onBuyMivaraSuccess();
                    break;
                case 5:
                    handleCreditCardFailure();
                    break;
                case 12:
                    ErrorDialog dialogHelper = new ErrorDialog(getActivity());
                    dialogHelper.showMaxCcUsageExceeded();
                    break;
                case 21:
                    showCreditCardErrorDialog();
                    break;
                case 31:
                    showCreditCardRefusedDialog();
                    break;
                case 82:
                    showFailureRefusedDialog();
                    break;
                case 98:
                    navigateToTwoFactorAuth();
                    break;
                case 99:
                    showVerificationWebView(purchaseResponse.profileNote);
                    break;
                default:
                    ErrorDialog helper = new ErrorDialog(getActivity());
                    helper.showServerError(purchaseResponse.profileId, "DialogPurchaseMivaRaError", this);

            }
        }

        /**
         * creditFlow is cleared so a later purchase starts on the card path unless bit is chosen
         * again.
         */
        private void onBuyMivaraSuccess() {
            DebugLog.debug(TAG, "buyMivaraSuccess");
            if (buyProcess.creditFlow) {
                buyProcess.creditFlow = false;
            }
            openCardWriteScreen();
        }

        /**
         * With no saved method outside the bit flow, the add-card screen opens. Otherwise the card
         * error dialog shows, with the payments shortcut. A null state only hides progress.
         */
        private void onPaymentRetryResponse(PaymentMethodState response) {
            if (viewHolder != null) {
                viewHolder.hideProgress();
            }
            if (response == null) {
                return;
            }

            // Only this combination opens the add-card screen. Any other combination shows the
            // card error dialog.
            if (!response.hasAnyPaymentMethod() && !buyProcess.creditFlow) {

                addCreditCardFragment();
            } else {
                new HODialogV2.Builder(getActivity(), 0).
                        setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title).
                        setMessage(SdkStringIds.payment_credit_card_error).
                        setPositiveButton(SdkStringIds.navigate_to_payment).
                        setNegativeButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(getParentFragmentManager(), "DialogPurchaseMivaRaErrorCreditCard", this);
            }
        }

        /**
         * Scoped to the fragment, so the contract and reform-area data survive view recreation.
         */
        @NonNull
        CardWriteViewModel getContractViewModel() {
            ViewModelProvider viewModelProvider = new ViewModelProvider(this);
            return viewModelProvider.get(CardWriteViewModel.class);
        }

        /**
         * Coupon codes, payment eligibility and purchase calls all go through this repository. The
         * stored code it holds is what decides which payment item is shown as selected.
         */
        CouponRepository getPaymentRepository() {
            return getRepository().getMivaraSettings();
        }


        private void onFollowUrlError(String url) {
            DebugLog.debug(TAG, "followUrlError:" + url);
            hideWebViewAndResetTitle();
            ErrorDialog dialogHelper = new ErrorDialog(getActivity());
            dialogHelper.showServerError(0, "DialogPurchaseMivaRaError", this);
        }

        /**
         * After a successful verification, the result is read through observeCardInfo into the
         * same purchase observer. A status of 0 then leads to the card writing screen.
         */
        private void onFollowUrlSuccess(String url) {
            DebugLog.debug(TAG, "followUrlSuccess:" + url);
            hideWebViewAndResetTitle();
            viewHolder.showProgress();
            getRepository().observeCardInfo().observe(getViewLifecycleOwner(), buyMivaraObserver);
        }

        /**
         * Cancelling only closes the verification page. The checkout screen stays as it was.
         */
        private void onFollowUrlCancel(String url) {
            DebugLog.debug(TAG, "followUrlCancel:" + url);
            hideWebViewAndResetTitle();
        }

        /**
         * Progress is hidden and the Google Pay button re-enabled for any result. This status
         * switch is narrower than the card one: 0 succeeds, 12 and 31 show card dialogs, and
         * everything else is a server error.
         */
        private void onBuyMivaraWithGoogleResult(ProfileInfo purchaseResponse) {
            DebugLog.debug(TAG, "buyMivaraWithGoogleObserver");


            if (viewHolder != null) {
                viewHolder.hideProgress();
                viewHolder.googlePayButton.setClickable(true);
            }


            if (purchaseResponse == null) {
                DebugLog.warn(TAG, "purchaseResponse == null");
                ErrorDialog helper = new ErrorDialog(getActivity());
                helper.showCardWriteError();
                return;
            }
            int statusCode = purchaseResponse.profileId;
            switch (statusCode) {
                case 0:
                    onBuyMivaraSuccess();
                    break;
                case 12:
                    new ErrorDialog(getActivity()).showMaxCcUsageExceeded();
                    break;
                case 31:
                    showCreditCardRefusedDialog();
                    break;
                default:
                    ErrorDialog helper = new ErrorDialog(getActivity());
                    helper.showServerError(purchaseResponse.profileId, "DialogPurchaseMivaRaError", CheckoutContractFragment.this);
            }
        }
    }
