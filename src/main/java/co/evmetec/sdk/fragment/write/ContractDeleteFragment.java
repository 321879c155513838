/*
 * Runs a screen that writes to a card through an NFC wrapper and then shows the outcome. onCreate
 * loads two sounds and builds the wrapper, whose callbacks report write progress, a final result
 * code and the start of writing. Child fragments in one content container are swapped between a
 * waiting screen, a progress screen and a result screen. When the view is created, a feature flag
 * decides between a delayed result that uses a flag value as its code, a code already stored in
 * the repository, and the waiting screen. retry() opens a transaction through repository LiveData
 * before writing starts.
 */
package co.evmetec.sdk.fragment.write;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.StringResIds;
import co.evmetec.sdk.fragment.ContractDeleteNestedFragment;
import co.evmetec.sdk.fragment.HODialogV2;
import co.evmetec.sdk.fragment.RKNavigator;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.network.v1.models.ChargingStatus;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.common.HOCrashManager;
import co.evmetec.sdk.ui.hoponui.MediaLoader;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContractDeleteFragment extends Fragment {
    /**
     * Built in onCreate and set to null by releaseNfcWrapper after a success or in onDestroy.
     */
    private HONativeNFCWrapper nfcWrapper;
    /**
     * Set in onCreateView, so retry and handleTransactionResult need the view to exist.
     */
    private ProgressHolder progressHolder;

    public static ContractDeleteFragment newInstance() {
        Bundle bundle = new Bundle();
        ContractDeleteFragment contractDeleteFragment = new ContractDeleteFragment();
        contractDeleteFragment.setArguments(bundle);
        return contractDeleteFragment;
    }

    /**
     * Either player stays null if loading fails, and every use checks for null first.
     */
    private MediaPlayer successPlayer;
    private MediaPlayer errorPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the first load throws, the second is never tried, so both players stay null and the
        // error is only logged.
        try {
            successPlayer = MediaLoader.load(getResources(), StringResIds.rk_confirm);
            errorPlayer = MediaLoader.load(getResources(), StringResIds.rk_error_bip);
        } catch (IOException | Resources.NotFoundException e) {
            DebugLog.warnWithThrowableOnly("ContractDelete", e);
        }

        // The wrapper is created before any view exists, so its listeners can fire before
        // onViewCreated.
        setupNfcWrapper();
    }

    private void setupNfcWrapper() {
        // Mode 2 is used when the repository has no selected index, and 0 otherwise.
        boolean isSVFP = getRepository().getSelectedIndex() == null ? true : false;

        nfcWrapper = new HONativeNFCWrapper(getActivity(), isSVFP ? 2 : 0, getRepository().getSessionToken());
        nfcWrapper.setWriteDoneListener(this::handleResultCode);
        nfcWrapper.setWriteProgressListener(this::onWriteProgress);
        nfcWrapper.setReadingStateListener(this::onNfcSessionFinished);
        // As a lifecycle observer, the wrapper follows this fragment's lifecycle until
        // releaseNfcWrapper removes it.
        getLifecycle().addObserver(nfcWrapper);
    }

    /**
     * Sorts a failure code into retryable or not, records the status and shows the matching child
     * screen. For example, code 12 records FAIL and shows the nested screen in mode 3, while code
     * 5 records CHARGING_NOT_ALLOWED and shows the no-retry screen.
     */
    private void showResultFragment(int result) {
        List<Integer> retryableErrorCodes = new ArrayList<>();
        retryableErrorCodes.add(10);
        retryableErrorCodes.add(-3);
        retryableErrorCodes.add(12);
        retryableErrorCodes.add(3);
        retryableErrorCodes.add(0);
        retryableErrorCodes.add(99);


        boolean isRetryableError = retryableErrorCodes.contains(result);
        if (isRetryableError) {
            getRepository().setContractStatus(ChargingStatus.FAIL.getCode(), result);
        } else {
            getRepository().setContractStatus(ChargingStatus.CHARGING_NOT_ALLOWED.getCode(), result);
        }

        Fragment f;
        if (isRetryableError) {
            f = ContractDeleteNestedFragment.newInstanceWithResult(3, result);
        } else {
            f = ContractDeleteFailNoRetryFragment.newInstance(result);
        }

        // commitAllowingStateLoss does not throw when state is already saved, but the swap may be
        // lost if the activity is later restored.
        getChildFragmentManager().beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, f)
                .commitAllowingStateLoss();
    }

    private void showCurrentResult() {
        // This runs from a delayed post, so the fragment may already be detached by then.
        if (!isAdded()) {
            return;
        }
        FeatureFlags flags = FeatureFlags.getInstance();
        // The flag's retryLimit value is passed in as if it were a result code.
        showResultFragment(flags.retryLimit);
    }

    private void scheduleCurrentResult() {
        View view = getView();
        if (view != null) {
            // If there is no view, nothing is scheduled and no result is ever shown by this path.
            view.postDelayed(this::showCurrentResult, 2000L); // 2 seconds
        }
    }

    private void handleResultCode(int result) {
        DebugLog.info("ContractDelete", "showResult:code: " + result);
        // Only 9000 and 9001 count as success; every other code goes to showResultFragment.
        boolean isSuccess = result == 9000 || result == 9001;

        if (isSuccess) {
            // The success code itself is stored as the profile id.
            getRepository().setProfileId(result);

            if (successPlayer != null) {
                successPlayer.start();
            }

            // Releasing before navigating detaches every wrapper callback, so no later progress or
            // result can reach this fragment.
            releaseNfcWrapper();

            navigateAfterFinished();

        } else {
            // failure
            DebugLog.error("ContractDelete", "");
            // The failure is logged to the crash manager with an empty message; the code is only
            // printed in the info log above.
            HOCrashManager.getInstance().log(0, "ContractDelete", "");
            if (errorPlayer != null) {
                errorPlayer.start();
            }
            showResultFragment(result);
        }
    }

    private void navigateAfterFinished() {
        DebugLog.verbose("ContractDelete", "showFinishedWriting");
        // If no progress screen is present, for example when a stored code is handled straight
        // from onViewCreated, nothing navigates.
        TopupProgressNestedFragment progressFragment = findProgressFragment();
        if (progressFragment == null) {
            return;
        }
        progressFragment.finishProgress(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The destination is chosen only after the finishing animation ends, based on
                // whether a profile is set in the repository.
                if (getRepository().isProfileSet()) {
                    new RKNavigator(getParentFragmentManager()).navigateToCancelTopupSVCancelDone();
                } else {
                    new RKNavigator(getParentFragmentManager()).navigateToCancelTopupDone();
                }
            }
        });
    }

    private void releaseNfcWrapper() {
        if (nfcWrapper != null) {
            // The observer is removed and all four listeners are cleared so the wrapper no longer
            // holds references to this fragment.
            getLifecycle().removeObserver(nfcWrapper);

            nfcWrapper.setWriteProgressListener(null);
            nfcWrapper.setNfcStateListener(null);
            nfcWrapper.setWriteDoneListener(null);
            nfcWrapper.setReadingStateListener(null);

            nfcWrapper = null;
        }
    }

    private void onNfcSessionFinished(final boolean isWriting) {

        // A false value does nothing, so the current child screen stays in place.
        if (isWriting) {
            showWriting();
        }

    }

    public static boolean isProgressFragment(Fragment f) {
        return isTopupProgressFragment(f);
    }

    private static boolean isTopupProgressFragment(Fragment f) {
        return f instanceof TopupProgressNestedFragment;
    }

    /**
     * Filters the child fragments with TopupProgressPredicate and returns the first match, or null
     * if that match is not a TopupProgressNestedFragment.
     */
    private TopupProgressNestedFragment findProgressFragment() {
        // find the progress fragment among the child fragments
        Fragment progressFragment = (Fragment) getChildFragmentManager().getFragments().stream()
                .filter(new TopupProgressPredicate())
                .findFirst()
                .orElse(null);
        if (progressFragment instanceof TopupProgressNestedFragment) {
            return (TopupProgressNestedFragment) progressFragment;
        } else {
            return null;
        }
    }

    private void onWriteProgress(float progress) {
        DebugLog.verbose("ContractDelete", String.format("onWriteProgress %f", progress));
        // Progress updates that arrive before the progress screen has been added are dropped.
        TopupProgressNestedFragment progressFragment = findProgressFragment();
        if (progressFragment != null) {
            // The listener only calls super, so nothing is chained after each step of the
            // animation.
            progressFragment.animateProgressTo(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }, progress);
        }
    }

    DataRepository getRepository() {
        // Read from the SDK singleton on every call, so all methods share one repository.
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setting title
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.horksdk__write_cancel_contract__title);
        }

        View view = inflater.inflate(LayoutIds.rk_card_delete_contract, container, false);

        // Must be created here because it looks up the progress view inside the inflated layout.
        progressHolder = new ProgressHolder(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The wrapper is released before the players so that no callback can start a player after
        // it has been released.
        releaseNfcWrapper();
        if (successPlayer != null) {
            successPlayer.release();
            successPlayer = null;
        }
        if (errorPlayer != null) {
            errorPlayer.release();
            errorPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeatureFlags flags = FeatureFlags.getInstance();
        // With the flag on, the stored code is ignored and the flag-based result appears after two
        // seconds.
        if (flags.isTertiaryEnabled()) {
            scheduleCurrentResult();
        } else {
            // A stored selected index is handled as a result code at once; without one, the
            // waiting screen is shown.
            Integer result = getRepository().getSelectedIndex();

            if (result != null) {
                handleResultCode(result);
            } else {
                showWaitForWrite();
            }
        }
    }

    private void showWaitForWrite() {
        DebugLog.verbose("ContractDelete", "showWaitForWrite");
        // Mode 1 of the nested screen is the waiting state, unlike mode 3 on the retryable result
        // screen.
        getChildFragmentManager().beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, ContractDeleteNestedFragment.newInstance(1))
                .commitAllowingStateLoss();
    }

    private void showWriting() {
        DebugLog.verbose("ContractDelete", "showWriting");

        // The tag names the writing screen, but findProgressFragment locates it by type.
        getChildFragmentManager().beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, new TopupProgressNestedFragment(), "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    /**
     * Uses progressHolder, so it must only be called while the view exists.
     */
    public void retry() {
        DebugLog.verbose("ContractDelete", "retry");
        // show progress
        progressHolder.showProgress();

        // The observer is bound to this fragment's lifecycle, and each call adds one more
        // observer.
        getRepository().openMivaraTransaction().observe(this, this::handleTransactionResult);
    }

    private void handleTransactionResult(Boolean aBoolean) {
        // A null value is ignored and the progress indicator stays visible.
        if (aBoolean == null) {
            DebugLog.warn("ContractDelete", "openMivaraTransaction aBoolean == null");
            return;
        }
        //openMivaraTransaction operation completed, hide progress
        progressHolder.hideProgress();
        //show scan card instructions screen
        if (aBoolean) {
            Integer result = getRepository().getSelectedIndex();

            if (result != null) {
                handleResultCode(result);
            } else {
                // Writing is started before the waiting screen is shown; the wrapper then reports
                // through the listeners set in setupNfcWrapper.
                nfcWrapper.startWriting();
                showWaitForWrite();
            }
        } else {
            // On a failed transaction, an error dialog with only an OK button is shown, and only
            // while an activity is attached.
            if (getActivity() != null) {
                HODialogV2.Builder builder = new HODialogV2.Builder(getActivity(), 0);
                builder.setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                        .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                        .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(getParentFragmentManager(), "DialogPurchaseMivaRaError", ContractDeleteFragment::onErrorDialogClick);
            }
        }
    }

    /**
     * Button clicks in the error dialog have no effect beyond what the dialog itself does.
     */
    private static void onErrorDialogClick(String tag, int buttonType) {

    }

    /**
     * Shows and hides the progress indicator of this screen.
     */
    static class ProgressHolder {
        /**
         * Holds the view found by ResourceIds.progress; showProgress and hideProgress only toggle
         * its visibility between VISIBLE and GONE.
         */
        private View progressView;

        public ProgressHolder(View view) {
            progressView = view.findViewById(ResourceIds.progress);
        }

        public void hideProgress() {
            progressView.setVisibility(View.GONE);
        }

        public void showProgress() {
            progressView.setVisibility(View.VISIBLE);
        }
    }

}
