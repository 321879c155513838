/*
 * Shows one stage of a card write: waiting, writing, finished, or an error with or without retry,
 * plus pre-purchase variants. The stage comes from an integer write type passed in the arguments.
 * onCreate reads the type, an optional result code and the error-message map. onCreateView
 * inflates the layout for that type, binds its views through WriteViews and, for writing types,
 * hides the cancel action for 30 seconds. onViewCreated observes the selected contract, and each
 * contract refreshes the error texts. Clicks and dialog buttons either call the parent
 * CardWriteContainerFragment (retry, NFC) or finish the activity.
 */
package co.evmetec.sdk.fragment.write;

import viewmodel.CardWriteViewModel;
import co.evmetec.sdk.HOFormatter;
import androidx.core.text.HtmlCompat;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.SkipBackPress;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.fragment.HODialogV2;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.repo.DataRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WritingNestedFragment extends Fragment implements View.OnClickListener, HODialogV2.HoDialogListener, SkipBackPress {
    private static final String TAG = WritingNestedFragment.class.getSimpleName();
    private static final String ARG_WRITE_TYPE = "writeType";
    private static final String ARG_RESULT = "result";
    private static final String DIALOG_TAG_CANCEL_CONTRACT = "cancelContractDialog";
    private static final String DIALOG_TAG_CANCEL_CONTRACT_CONFIRMED = "cancelContractConfirmedDialog";

    /**
     * Maps result codes to error titles. It starts empty so lookups still work when onCreate has
     * no context.
     */
    @NonNull
    private Map<Integer, String> errorStrings = new HashMap<>();

    private int writeType;

    /**
     * Result code from the arguments; it is 0 when the fragment was built with newInstance, since
     * Bundle.getInt defaults to 0.
     */
    private int result;

    private WriteViews views;
    private ObjectAnimator progressAnimator;
    /**
     * Stays null until a contract arrives; formatAmount then yields an empty string.
     */
    private Integer priceCents;
    /**
     * True during the 30-second window started by startWaitingState. While it is set, the
     * cancel/refund dialog is suppressed, including on back press.
     */
    private boolean timeoutPending;

    private int ettaId;

    private void showRetryErrorText() {
        TextView errorCodeText = WriteViews.getErrorCodeText(views);
        if (errorCodeText == null) {
            return;
        }

        // The numeric result code is inserted into the retry error format.
        errorCodeText.setText(getString(SdkStringIds.horksdk__mivara_write_error_with_retry__text3_format, result));
    }

    private void showFinalErrorText() {
        TextView errorText = WriteViews.getErrorText(views);
        if (errorText == null) {
            return;
        }

        if (writeType == 4) {
            String text;
            // Sub-operation 13 gets a fixed coupon message; any other value gets a message with
            // the formatted contract price.
            if (getRepository().getListener().subOperation == 13) {
                text = getString(SdkStringIds.rk_fail_writing_coupon_no_retry_message);
            } else {
                String formattedAmount = formatAmount();
                text = getString(SdkStringIds.horksdk__mivara_write_error_no_retry__text2_format, formattedAmount);
            }
            errorText.setText(text);
        }

        if (writeType == 14) {
            String text = getString(SdkStringIds.rk_alert_pre_purchase_write_cancel_confirmed_message);
            errorText.setText(text);
        }

    }

    /**
     * Runs after each contract update so the price is known. Each step returns early when its view
     * is absent from the inflated layout.
     */
    private void updateErrorViews() {
        showErrorDetails();
        showFinalErrorText();
        showRetryErrorText();
    }

    private void showErrorDetails() {
        TextView titleText = WriteViews.getTitleText(views);
        if (titleText == null) {
            return;
        }

        if (writeType == 4 || writeType == 14) {
            // A non-empty mapped message for the result code wins. Otherwise, for example a code
            // with no entry, a generic title for type 4 or 14 is used.
            if (errorStrings.containsKey(result) && (errorStrings.get(result) != null && !"".equals(errorStrings.get(result)))) {
                String options = errorStrings.get(result);
                titleText.setText(options);
            } else {


                if (writeType == 14) {
                    titleText.setText(SdkStringIds.rk_pre_purchase_write_fail_generic);

                }

                if (writeType == 4) {
                    titleText.setText(SdkStringIds.horksdk__mivara_write_error_no_retry__text1__generic);
                }
            }
        }
    }

    private void observeContract() {
        // Passing this fragment as owner scopes the view model to this fragment's own store.
        CardWriteViewModel model =
                new ViewModelProvider(this).get(CardWriteViewModel.class);
        // Observing with the view lifecycle owner stops updates after onDestroyView nulls the
        // views.
        model.getSelectedContract()
                .observe(getViewLifecycleOwner(), this::onContractFetched);
    }

    private void showCancelRefundDialog() {
        // Ignored during the 30-second window, so neither the cancel button nor back press opens
        // the dialog then.
        if (timeoutPending) {
            return;
        }

        // The cast requires the parent to be a CardWriteContainerFragment; another parent type
        // throws ClassCastException.
        CardWriteContainerFragment parent = (CardWriteContainerFragment) getParentFragment();
        if (parent != null) {
            // NFC is disabled while the dialog is up; dialog button 1 restarts reading through
            // startNfcReading.
            parent.disableNfc();
        }

        String message = getString(SdkStringIds.rk_alert_write_cancel_charging_refund_message);
        new HODialogV2.Builder(getContext(), 0)
                .setTitle(SdkStringIds.rk_alert_write_cancel_charging_refund_title)
                .setMessage(message)
                .setNegativeButton(SdkStringIds.rk_alert_write_cancel_charging_refund_negative_button)
                .setPositiveButton(SdkStringIds.rk_alert_write_cancel_charging_refund_positive_button)
                .show(getParentFragmentManager(), DIALOG_TAG_CANCEL_CONTRACT, this, false);
    }

    /**
     * No result is stored, so result reads as 0 in onCreate.
     */
    public static WritingNestedFragment newInstance(int writeType) {
        Bundle args = new Bundle();
        args.putInt(ARG_WRITE_TYPE, writeType);
        WritingNestedFragment fragment = new WritingNestedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static WritingNestedFragment newInstanceWithResult(int writeType, int result) {
        Bundle args = new Bundle();
        args.putInt(ARG_WRITE_TYPE, writeType);
        args.putInt(ARG_RESULT, result);
        WritingNestedFragment fragment = new WritingNestedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void onContractFetched(ContractF contract) {
        if (contract != null) {
            priceCents = contract.getPriceCents();
            if (contract.getPredefinedContract() != null) {
                // Reform areas are replaced only when a predefined contract exists; otherwise the
                // earlier value stays.
                reformAreas = contract.getPredefinedContract().getReform_areas();
            }
            ettaId = contract.getEtta_id();
            updateErrorViews();
        } else {
            DebugLog.warn(TAG, "fetchContractForWrite contract == null");
        }

    }

    private void showCancelConfirmedDialog() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.rk_alert_write_cancel_confirmed_title)
                .setMessage(SdkStringIds.horksdk__mivara_write__alert_write_cancel_confirmed__message)
                .setPositiveButton(SdkStringIds.rk_alert_write_cancel_confirmed_positive_button)
                .show(getParentFragmentManager(), DIALOG_TAG_CANCEL_CONTRACT_CONFIRMED, this);
    }

    private String formatAmount() {
        Integer amount = priceCents;
        if (amount == null) {
            DebugLog.warn(TAG, "amount == null");
            return "";
        }

        // For example, 1250 cents becomes 12.5 and is then formatted with the "ILS" currency code.
        BigDecimal amountDecimal = new BigDecimal(amount / 100.0);
        return HOFormatter.priceFormat(amountDecimal, "ILS");
    }

    // Layout resource to inflate for the current write type
    private int getStatusTextRes() {
        // Types 2 and 12 share the writing layout. Any unlisted type, including 0 from missing
        // arguments, returns 0, which is not a layout id inflate can load.
        switch (writeType) {
            case 1:
                return LayoutIds.rk_write_waiting;
            case 2:
            case 12:
                return LayoutIds.horksdk__mivara_write_writing;
            case 5:
                return LayoutIds.rk_write_finish;
            case 3:
                return LayoutIds.rk_write_error_with_retry;
            case 4:
                return LayoutIds.rk_write_error_no_retry;

            case 11:
                return LayoutIds.rk_pre_purchase_write_waiting;
            case 13:
                return LayoutIds.rk_pre_purchase_write_error_with_retry;
            case 14:
                return LayoutIds.rk_pre_purchase_write_error_no_retry;
            default:
                return 0;
        }
    }

    private DataRepository getRepository() {
        // Fetched from the SDK singleton on every call rather than cached.
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void onWaitTimeout() {
        // The flag is cleared before the view check so the cancel dialog works again even if the
        // view is already gone.
        timeoutPending = false;
        if (views == null) {
            return;
        }

        View cancelAction = WriteViews.getCancelAction(views);
        cancelAction.setVisibility(View.VISIBLE);

    }

    private void startWaitingState() {
        int type = writeType;
        // Only the writing types 2 and 12 get the delayed cancel action and a progress animator.
        if (type == 2 || type == 12) {
            timeoutPending = true;

            View cancelAction = WriteViews.getCancelAction(views);
            if (cancelAction != null) {
                cancelAction.setVisibility(View.GONE);
                // The Handler binds to the calling thread's looper. After 30 seconds onWaitTimeout
                // shows the cancel action again.
                new Handler().postDelayed(this::onWaitTimeout, 30000); // 30 seconds
            }


            TextView progressText = WriteViews.getProgressText(views);
            if (progressText != null) {
                // The animator is not started here. When the parent first calls animateProgressTo
                // or finishProgress, end() snaps it to 0.05 before the new run.
                progressAnimator = ObjectAnimator.ofFloat(this, "progressText", 0.0f, 0.05f);
                progressAnimator.setDuration(3000);
            }

        }


    }

    /**
     * Reform areas of the predefined contract, filled in onContractFetched.
     */
    private ArrayList<Integer> reformAreas;


    @Override
    public boolean isSkipBackPress() {
        // Back press is always consumed. The dialog appears unless the timeout window is still
        // open.
        showCancelRefundDialog();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Retry records an analytics event and asks the parent to restart the write.
        if (view.getId() == ResourceIds.retry_button) {
            getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Try charging again"));
            CardWriteContainerFragment parent = (CardWriteContainerFragment) getParentFragment();
            if (parent != null) {
                parent.retry();
            }
        } else if (view.getId() == ResourceIds.cancelAndRefundAction) {

            showCancelRefundDialog();
        } else if (view.getId() == ResourceIds.cancelAndRefundActionNoRetry) {
            // The no-retry cancel, finish-close and pre-purchase exit buttons all just finish the
            // activity.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view.getId() == ResourceIds.close_button_write_finish) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view.getId() == ResourceIds.exit_pre_purchase_wait_write) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing keys read as 0, which getStatusTextRes does not map.
            writeType = getArguments().getInt(ARG_WRITE_TYPE);
            result = getArguments().getInt(ARG_RESULT);
        } else {
            DebugLog.warn(TAG, "onCreate:getArguments() == null");
        }

        if (getContext() != null) {
            errorStrings = RKParser.createErrorStrings(getContext(), true);
        } else {
            DebugLog.warn(TAG, "onCreate:getContext() == null");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on writeType, so onCreate must have read the arguments first.
        View layout = inflater.inflate(getStatusTextRes(), container, false);
        views = new WriteViews(layout, this);

        if (views.subtitleText != null) {
            // The subtitle's layout text is re-parsed as HTML so markup in it renders; flag 0 is
            // the legacy parsing mode.
            views.subtitleText.setText(HtmlCompat.fromHtml(views.subtitleText.getText().toString(), 0));
        }
        // Runs after views is assigned because it reads the cancel action and progress text from
        // it.
        startWaitingState();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing these lets onWaitTimeout and setProgressText skip work once the view is gone,
        // and makes later progress calls no-ops.
        this.views = null;
        this.progressAnimator = null;
    }

    @Override
    public void onHODialogButtonClicked(String tag, int button) {
        if (DIALOG_TAG_CANCEL_CONTRACT.equals(tag)) {

            // Button 2 moves on to the confirmation dialog, button 1 restarts NFC reading, and any
            // other button leaves NFC disabled.
            switch (button) {
                case 2:
                    showCancelConfirmedDialog();
                    break;
                case 1:
                    getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Try charging again"));
                    CardWriteContainerFragment parent = (CardWriteContainerFragment) getParentFragment();
                    if (parent != null) {
                        parent.startNfcReading();
                    }
                    break;
            }
        } else if (DIALOG_TAG_CANCEL_CONTRACT_CONFIRMED.equals(tag)) {
            // Any button on the confirmation dialog aborts: the contract status is set to
            // ABORTED_BY_USER and the activity finishes.
            HOAnalyticEvent analyticEvent = new HOAnalyticEvent("Charge now Cancel contract");
            analyticEvent.setEvmeTecOnly(true);
            getRepository().trackAnalyticsEvent(analyticEvent);
            getRepository().setContractStatus(ChargingStatus.ABORTED_BY_USER.getCode(), null);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observation starts here because getViewLifecycleOwner is only available once the view
        // exists.
        observeContract();
    }

    public void finishProgress(AnimatorListenerAdapter animatorListener) {
        if (this.progressAnimator != null) {
            this.progressAnimator.end();
            this.progressAnimator.addListener(animatorListener);
            this.progressAnimator.setFloatValues(0.9f, 1.0f);
            this.progressAnimator.setDuration(200);
            this.progressAnimator.start();
        }
    }

    public void animateProgressTo(AnimatorListenerAdapter targetListener, float newProgress) {
        if (this.progressAnimator == null) {
            return;
        }

        this.progressAnimator.end();
        this.progressAnimator.addListener(targetListener);
        // After end(), the animated value equals the previous end value, for example 0.05 from the
        // waiting run. With newProgress 0.5, the next run then goes from 0.05 to 0.45. The cast
        // assumes an animator built with ofFloat.
        this.progressAnimator.setFloatValues((Float) this.progressAnimator.getAnimatedValue(), 0.9f * newProgress);
        this.progressAnimator.setDuration(200);
        this.progressAnimator.start();
    }

    @Keep
    public void setProgressText(float progress) {
        if (views != null) {
            TextView progressText = WriteViews.getProgressText(views);
            if (progressText != null) {
                progressText.setText(String.format(Locale.ENGLISH, "%.0f%%", progress * 100.0f));
            }
        }
    }

    /**
     * Holds the views found in whichever layout was inflated; any of them may be null when that
     * layout lacks it. It also wires the shared click listener to each action view that exists.
     */
    private static class WriteViews {
        private final View retryButton;
        @Nullable
        private TextView progressText;
        @Nullable
        private TextView titleText;
        @Nullable
        private TextView errorText;
        @Nullable
        private TextView errorCodeText;
        @Nullable
        public final TextView subtitleText;

        private View cancelAction;

        private View progressView;

        /**
         * Five action ids are checked, and each one present gets the fragment's onClick.
         */
        WriteViews(View view, View.OnClickListener onClickListener) {
            retryButton = view.findViewById(ResourceIds.retry_button);
            progressText = view.findViewById(ResourceIds.progressText);
            titleText = view.findViewById(ResourceIds.rk_write_error_title);
            errorText = view.findViewById(ResourceIds.error_text);
            errorCodeText = view.findViewById(ResourceIds.error_code);
            subtitleText = view.findViewById(ResourceIds.subtitle);
            cancelAction = view.findViewById(ResourceIds.cancelAndRefundAction);
            progressView = view.findViewById(ResourceIds.progress);


            if (retryButton != null) {
                retryButton.setOnClickListener(onClickListener);
            }

            if (cancelAction != null) {
                cancelAction.setOnClickListener(onClickListener);
            }

            View cancelActionNoRetry = view.findViewById(ResourceIds.cancelAndRefundActionNoRetry);
            if (cancelActionNoRetry != null) {
                cancelActionNoRetry.setOnClickListener(onClickListener);
            }
            View buttons = view.findViewById(ResourceIds.close_button_write_finish);
            if (buttons != null) {
                buttons.setOnClickListener(onClickListener);
            }
            View exitNoRetry = view.findViewById(ResourceIds.exit_pre_purchase_wait_write);
            if (exitNoRetry != null) {
                exitNoRetry.setOnClickListener(onClickListener);
            }

        }

        /**
         * Static accessors give the outer fragment its fields; each returns null if the layout had
         * no such view.
         */
        @Nullable
        static TextView getProgressText(WriteViews views) {
            return views.progressText;
        }

        @Nullable
        static TextView getTitleText(WriteViews views) {
            return views.titleText;
        }

        @Nullable
        static TextView getErrorText(WriteViews views) {
            return views.errorText;
        }

        @Nullable
        static TextView getErrorCodeText(WriteViews views) {
            return views.errorCodeText;
        }

        static View getCancelAction(WriteViews views) {
            return views.cancelAction;
        }
    }
}
