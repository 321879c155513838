/*
 * Shows one card-writing state, picked from the "writeType" argument, and reports user choices
 * back to WritingParentFragment. newInstance or newInstanceWithResult stores the arguments, and
 * onCreate reads them and loads a map of error titles by result code. onCreateView then inflates
 * the layout for that state, binds whichever views exist and, for the writing states, prepares the
 * progress animator and a temporary block on cancelling. onViewCreated observes the contract from
 * WritingViewModel, and each loaded contract stores price, etta id and reform areas and then fills
 * the error views. Cancel and refund pass through two dialogs whose button callbacks continue
 * writing, or mark the contract aborted by the user and close the activity.
 */
package co.evmetec.sdk.fragment;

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
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.SkipBackPress;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.repo.DataRepository;

import format.CurrencyFormatter;

import viewmodel.WritingViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * View representing Mivara writing states (waiting for card, writing, finished, errors..)
 * This fragment should be used only as child of {@link WritingParentFragment}
 */
public class WritingNestedFragment extends Fragment implements View.OnClickListener, HODialogV2.HoDialogListener, SkipBackPress {

    /**
     * Set only in the writing states (2 and 12). While true, showCancelRefundDialog does nothing,
     * so back presses and the cancel button are ignored until showCancelAction clears it after 30
     * seconds.
     */
    private boolean cancelBlocked;
    /**
     * Stays null until a contract loads. formatAmount then returns an empty string.
     */
    private Integer priceCents;

    /**
     * Taken from the loaded contract and passed to checkSpecialOffers when the finish screen is
     * closed, together with ettaId.
     */
    private ArrayList<Integer> reformAreas;

    private int ettaId;

    /**
     * Returns at once for any state other than the two writing states. It hides the cancel action,
     * schedules it to reappear, and builds an animator from 0% to 5% over 3 s that the animate
     * methods later restart.
     */
    private void startProgressAnimation() {
        if (writeType != 2 && writeType != 12)
            return;

        cancelBlocked = true;
        if (views.cancelAction != null) {
            views.cancelAction.setVisibility(View.GONE);

            // The runnable runs 30000 ms later even if the view is gone by then. showCancelAction
            // handles that case by clearing the block before checking views.
            new Handler().postDelayed(this::showCancelAction, 30000);
        }
        if (views.progressText != null) {
            animator = ObjectAnimator.ofFloat(this, "progressText", 0.0f, 0.05f);
            animator.setDuration(3000);
        }
    }

    /**
     * Empty by default, so lookups in showErrorTitle still work when onCreate had no context. The
     * map is replaced in onCreate when a context is available.
     */
    private Map<Integer, String> errorStrings = new HashMap<>();
    private ObjectAnimator animator;
    private int writeType;
    /**
     * Read from the "result" argument. A fragment made with newInstance has no such key, so
     * Bundle.getInt gives 0.
     */
    private int resultCode;
    /**
     * Set in onCreateView and cleared in onDestroyView. Any field may be null because each layout
     * holds only some of the views.
     */
    private WritingViewHolder views;


    /**
     * Puts the result code into the format string. Only layouts that contain the error code view
     * show it.
     */
    private void showRetryCount() {
        if (views.errorCode != null) {
            views.errorCode.setText(getString(SdkStringIds.horksdk__mivara_write_error_with_retry__text3_format, resultCode));
        }
    }

    /**
     * Only the two no-retry error states (4 and 14) set a message. In state 4, a repository
     * sub-operation of 13 picks the coupon-specific text; otherwise the message embeds the
     * formatted price.
     */
    private void showErrorMessage() {
        if (views.errorText != null) {
            if (writeType == 4) {
                String errorMessage;
                if (getRepository().getListener().subOperation == 13) { // coupon writing failed, no retry
                    errorMessage = getString(SdkStringIds.rk_fail_writing_coupon_no_retry_message);
                } else {
                    errorMessage = getString(SdkStringIds.horksdk__mivara_write_error_no_retry__text2_format, formatAmount());
                }
                views.errorText.setText(errorMessage);
            }
            if (writeType == 14) {
                String string = this.getString(SdkStringIds.rk_alert_pre_purchase_write_cancel_confirmed_message);
                views.errorText.setText(string);
            }
        }
    }

    /**
     * Called from onContractLoaded, so these views are filled only once a contract arrives. The
     * message needs its price.
     */
    private void refreshErrorViews() {
        showErrorTitle();
        showErrorMessage();
        showRetryCount();
    }

    /**
     * Uses the title mapped to resultCode when it exists and is non-empty. Otherwise it shows the
     * generic title for state 14 or state 4; other states leave the title untouched.
     */
    private void showErrorTitle() {
        if (views.errorTitle == null)
            return;
        if (writeType == 4 || writeType == 14) {
            if (errorStrings.containsKey(resultCode) && errorStrings.get(resultCode) != null && !"".equals(errorStrings.get(resultCode))) {
                String message = errorStrings.get(resultCode);
                views.errorTitle.setText(message);
            } else {
                if (writeType == 14)
                    views.errorTitle.setText(SdkStringIds.rk_pre_purchase_write_fail_generic);

                if (writeType == 4) {
                    views.errorTitle.setText(SdkStringIds.horksdk__mivara_write_error_no_retry__text1__generic);
                }
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment. Observing with the view lifecycle owner stops
     * updates at onDestroyView, when views becomes null.
     */
    private void observeContract() {
        new ViewModelProvider(this)
                .get(WritingViewModel.class)
                .getContract()
                .observe(getViewLifecycleOwner(), this::onContractLoaded);
    }

    private DataRepository getRepository() {
        HOMivaRaSdkInternal sdkHolder = HOMivaRaSdkInternal.getInstance();
        return sdkHolder.getRepository();
    }

    /**
     * Tells the parent that cancelling started before showing the dialog. The dialog's buttons
     * come back through onHODialogButtonClicked under the "cancelContractDialog" request id.
     */
    private void showCancelRefundDialog() {
        if (cancelBlocked)
            return;

        WritingParentFragment parent = (WritingParentFragment) getParentFragment();
        if (parent != null)
            parent.onCancelStarted();


        String message = getString(SdkStringIds.rk_alert_write_cancel_charging_refund_message);
        new HODialogV2.Builder(getContext(), 0)
                .setTitle(SdkStringIds.rk_alert_write_cancel_charging_refund_title)
                .setMessage(message)
                .setNegativeButton(SdkStringIds.rk_alert_write_cancel_charging_refund_negative_button)
                .setPositiveButton(SdkStringIds.rk_alert_write_cancel_charging_refund_positive_button)
                .show(getParentFragmentManager(), "cancelContractDialog", this, false);
    }

    private void showCancelConfirmedDialog() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.rk_alert_write_cancel_confirmed_title)
                .setMessage(SdkStringIds.horksdk__mivara_write__alert_write_cancel_confirmed__message)
                .setPositiveButton(SdkStringIds.rk_alert_write_cancel_confirmed_positive_button)
                .show(getParentFragmentManager(), "cancelContractConfirmedDialog", this);
    }

    /**
     * Always claims the back press and shows the cancel dialog in its place. While cancelBlocked
     * is true the press is swallowed with nothing shown.
     */
    @Override
    public boolean isSkipBackPress() {

        showCancelRefundDialog();
        return true;
    }

    /**
     * Dispatches by view id. The ids match the buttons that WritingViewHolder wires to this
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.retry_button) {
            getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Try charging again"));
            WritingParentFragment parent = (WritingParentFragment) getParentFragment();
            if (parent != null)
                parent.onRetryRequested();
        } else if (v.getId() == ResourceIds.cancelAndRefundAction)
            showCancelRefundDialog();
        else if (v.getId() == ResourceIds.cancelAndRefundActionNoRetry) {
            if (getActivity() != null)
                getActivity().finish();
        } else if (v.getId() == ResourceIds.close_button_write_finish) {
            // Closing the finish screen first asks the SDK about special offers. That path
            // finishes the activity once the answer arrives.
            if (getActivity() != null)
                checkSpecialOffers(getActivity(), ettaId, reformAreas);
        } else if (v.getId() == ResourceIds.exit_pre_purchase_wait_write) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }

    /**
     * Without arguments, writeType stays 0, and getLayoutForState has no layout for 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            writeType = getArguments().getInt("writeType");
            resultCode = getArguments().getInt("result");
        } else {
            DebugLog.warn("WritingNestedFragment", "onCreate:getArguments() == null");
        }

        if (getContext() != null) {
            errorStrings = RKParser.createErrorStrings(getContext(), true);
        } else {
            DebugLog.warn("WritingNestedFragment", "onCreate:getContext() == null");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutForState(), container, false);
        views = new WritingViewHolder(view, this);
        // Re-reads the subtitle's text as HTML so that tags in it are rendered as formatting.
        if (views.subtitle != null)
            views.subtitle.setText(HtmlCompat.fromHtml(views.subtitle.getText().toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Must run after the holder exists, since it reads the cancel action and progress views.
        startProgressAnimation();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both makes later animate calls return early and makes setProgressText and
        // showCancelAction skip view updates.
        views = null;
        animator = null;
    }

    /**
     * Ends any running animation, then plays from 90% to 100% in 200 ms. Listeners are only added
     * here, so those from earlier calls stay attached and are notified again.
     */
    public void animateToComplete(AnimatorListenerAdapter animatorListenerAdapter) {
        if (animator != null) {
            animator.end();
            animator.addListener(animatorListenerAdapter);
            animator.setFloatValues(0.9f, 1.0f);
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Passes a single target of 90% of the fraction. For example, fraction 1.0 goes to 0.9, shown
     * as "90%", and animateToComplete covers the rest.
     */
    public void animateToFraction(AnimatorListenerAdapter animatorListenerAdapter, float fraction) {
        if (animator == null) {
            return;
        }
        animator.end();
        animator.addListener(animatorListenerAdapter);
        animator.setFloatValues(0.90f * fraction);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Routes by the request id given to HODialogV2. Button index 2 opens the confirmation dialog
     * and index 1 asks the parent to continue writing.
     */
    @Override
    public void onHODialogButtonClicked(String requestId, int buttonIndex) {
        if ("cancelContractDialog".equals(requestId)) {
            if (buttonIndex == 2)
                showCancelConfirmedDialog();
            else if (buttonIndex == 1) {
                getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Try charging again"));
                WritingParentFragment parent = (WritingParentFragment) getParentFragment();
                if (parent != null)
                    parent.onContinueWriting();
            }
        }
        // The confirmation dialog has only a positive button, so any callback here records the
        // event, marks the contract aborted by the user and closes the activity.
        if ("cancelContractConfirmedDialog".equals(requestId)) {
            HOAnalyticEvent event = new HOAnalyticEvent("Charge now Cancel contract");
            event.setEvmeTecOnly(true);
            getRepository().trackAnalyticsEvent(event);

            getRepository().setContractStatus(ChargingStatus.ABORTED_BY_USER.getCode(), null);
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeContract();
    }

    @Keep
    public void setProgressText(float f) {
        if (views != null && views.progressText != null)
            this.views.progressText.setText(String.format(Locale.ENGLISH, "%.0f%%", (f) * 100));
    }

    private void showCancelAction() {

        // Clears the block before checking views, so cancelling works again even if the view was
        // destroyed before the delay ended.
        cancelBlocked = false;
        if (views == null)
            return;
        views.cancelAction.setVisibility(View.VISIBLE);
    }

    /**
     * A null contract only logs a warning. Price, etta id, reform areas and error views then keep
     * their earlier values.
     */
    private void onContractLoaded(ContractF contract) {
        if (contract != null) {
            priceCents = contract.getPriceCents();
            reformAreas = contract.getPredefinedContract().getReform_areas();
            ettaId = contract.getEtta_id();
            refreshErrorViews();

        } else {
            DebugLog.warn("WritingNestedFragment", "fetchContractForWrite contract == null");
        }
    }

    /**
     * Turns cents into currency units and formats them as ILS. For example, 1250 becomes 12.5
     * before formatting.
     */
    private String formatAmount() {
        Integer amountCents = priceCents;
        if (amountCents == null) {
            DebugLog.warn("WritingNestedFragment", "amount == null");
            return "";
        }
        // Divides as doubles, so the BigDecimal carries the double's binary value rather than an
        // exact cents amount.
        BigDecimal amountDecimal = new BigDecimal(((double) amountCents / (double) 100));
        return CurrencyFormatter.format(amountDecimal, "ILS");
    }


    /**
     * Maps states 1 to 5 and 11 to 14 to layouts, and both writing states (2 and 12) share one
     * layout. Any other value returns 0.
     */
    private int getLayoutForState() {
        switch (writeType) {
            case 1: {
                return LayoutIds.rk_write_waiting;
            }
            case 2: {
                return LayoutIds.horksdk__mivara_write_writing;
            }
            case 3: {
                return LayoutIds.rk_write_error_with_retry;
            }
            case 4: {
                return LayoutIds.rk_write_error_no_retry;
            }
            case 5: {
                return LayoutIds.rk_write_finish;
            }
            case 11: {
                return LayoutIds.rk_pre_purchase_write_waiting;
            }
            case 12: {
                return LayoutIds.horksdk__mivara_write_writing;
            }
            case 13: {
                return LayoutIds.rk_pre_purchase_write_error_with_retry;
            }
            case 14:
                return LayoutIds.rk_pre_purchase_write_error_no_retry;
        }
        return 0;
    }

    /**
     * Stores no result, so resultCode reads 0 in this instance.
     */
    public static WritingNestedFragment newInstance(int writeType) {

        Bundle args = new Bundle();
        args.putInt("writeType", writeType);
        WritingNestedFragment fragment = new WritingNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the result code, which the error views use for the title lookup and the retry
     * count.
     */
    public static WritingNestedFragment newInstanceWithResult(int writeType, int result) {

        Bundle args = new Bundle();
        args.putInt("writeType", writeType);
        args.putInt("result", result);
        WritingNestedFragment fragment = new WritingNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shows the progress view and waits for the SDK's answer, observed with the activity as
     * lifecycle owner, before finishing. Without a progress view or an SDK instance, it finishes
     * at once.
     */
    private void checkSpecialOffers(FragmentActivity activity, int ettaId, ArrayList<Integer> reformAreas) {
        DebugLog.debug("WritingNestedFragment", "checkSpecialOffers");

        if (views.progress != null && HOMivaRaSdk.getInstance() != null) {
            views.progress.setVisibility(View.VISIBLE);
            HOMivaRaSdk.getInstance()
                    .isSuggestSpecialOffer(activity, ettaId, reformAreas)
                    .observe(activity, (success) -> finishActivity(activity, success));
        } else {
            activity.finish();
        }
    }


    /**
     * Looks up every view the states might use. The layout decides which are present, and only the
     * ones found get this fragment as their click listener.
     */
    private static class WritingViewHolder {
        private View cancelAction;
        private View progress;
        private TextView progressText;
        private TextView errorTitle;
        private TextView errorText;
        private TextView errorCode;
        public final TextView subtitle;
        private final View retryButtonView;

        WritingViewHolder(View view, View.OnClickListener listener) {
            retryButtonView =  view.findViewById(ResourceIds.retry_button);
            progressText = view.findViewById(ResourceIds.progressText);
            errorTitle = view.findViewById(ResourceIds.rk_write_error_title);
            errorText = view.findViewById(ResourceIds.error_text);
            errorCode = view.findViewById(ResourceIds.error_code);
            subtitle = view.findViewById(ResourceIds.subtitle);
            cancelAction = view.findViewById(ResourceIds.cancelAndRefundAction);
            progress = view.findViewById(ResourceIds.progress);
            if (retryButtonView != null)
                retryButtonView.setOnClickListener(listener);

            if (cancelAction != null)
                cancelAction.setOnClickListener(listener);

            // These buttons only need the listener, so one local is reused for each lookup.
            View vs = view.findViewById(ResourceIds.cancelAndRefundActionNoRetry);
            if (vs != null)
                vs.setOnClickListener(listener);

            vs = view.findViewById(ResourceIds.close_button_write_finish);
            if (vs != null)
                vs.setOnClickListener(listener);

            vs = view.findViewById(ResourceIds.exit_pre_purchase_wait_write);
            if (vs != null)
                vs.setOnClickListener(listener);
        }
    }

    /**
     * Finishes the activity whatever the special-offer result is.
     */
    private static void finishActivity(FragmentActivity activity, Boolean activate) {

        activity.finish();
    }
}
