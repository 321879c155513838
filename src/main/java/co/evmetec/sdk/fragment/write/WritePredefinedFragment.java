/*
 * Drives the writing of a top-up the repository has already prepared onto a card. When the view is
 * created it shows a spinner and asks the repository to open a transaction. A true result switches
 * the NFC wrapper to writing and shows the first nested writing state; false shows an error
 * dialog. The wrapper, built in onCreate with NFC off and tied to this fragment's lifecycle, then
 * reports progress, which animates the nested fragment, and a final result code, which turns NFC
 * off again and picks a success or failure state. Every nested state goes into one child container
 * under one tag, so each replaces the last and the progress handler finds the current one by that
 * tag.
 */
package co.evmetec.sdk.fragment.write;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.fragment.HODialogV2;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.repo.DataRepository;

import java.util.Locale;

/**
 * Writes a predefined top-up (an approved profile, a blank card's first contract, a refund) that the repository
 * has prepared (observePredefinedTopup) to the card: opens the write transaction, waits for the card, writes it.
 */
public class WritePredefinedFragment extends Fragment {

    private HONativeNFCWrapper nfcWrapper;
    private View progress;

    public WritePredefinedFragment() {
        super(LayoutIds.rk_write_predefined);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.info("WritePredefined", "onCreate");
        // The wrapper is built once per fragment instance, so it outlives view re-creation; it
        // stays in MODE_OFF until the transaction opens.
        initNfc();
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before the field is dropped, so the wrapper no longer holds
        // callbacks into this fragment.
        if (nfcWrapper != null) {
            getLifecycle().removeObserver(nfcWrapper);
            nfcWrapper.setWriteDoneListener(null);
            nfcWrapper.setWriteProgressListener(null);
            nfcWrapper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress = view.findViewById(ResourceIds.progress);
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_loading_to_card);
        }
        startWrite();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Transaction results are observed on the view lifecycle, and onTransactionResult checks
        // this field for null.
        progress = null;
    }

    private void initNfc() {
        nfcWrapper = new HONativeNFCWrapper(getActivity(), HONativeNFCWrapper.MODE_OFF, getRepository().getSessionToken());
        nfcWrapper.setWriteDoneListener(this::onWriteResult);
        nfcWrapper.setWriteProgressListener(this::onWriteProgress);
        getLifecycle().addObserver(nfcWrapper);
    }

    private void startWrite() {
        progress.setVisibility(View.VISIBLE);
        // Using the view's lifecycle owner means a result arriving after the view is gone is not
        // delivered.
        getRepository().openMivaraTransaction().observe(getViewLifecycleOwner(), this::onTransactionResult);
    }

    private void onTransactionResult(Boolean opened) {
        // A null value leaves the spinner showing and waits for a later emission.
        if (opened == null) {
            DebugLog.warn("WritePredefined", "openMivaraTransaction opened == null");
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (opened) {
            nfcWrapper.startWriting();
            showState(WritingNestedFragment.newInstance(1));
        } else if (getActivity() != null) {
            new HODialogV2.Builder(getActivity(), 0)
                    .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                    .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                    .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                    .show(getParentFragmentManager(), "DialogPurchaseMivaRaError", WritePredefinedFragment::ignoreDialogResult);
        }
    }

    private static void ignoreDialogResult(String tag, int which) {
    }

    private void onWriteProgress(float value) {
        DebugLog.verbose("WritePredefined", String.format(Locale.ENGLISH, "onWriteProgress %f", value));
        // If no nested state is shown yet under the shared tag, this value only brings up state 2,
        // and later values animate it.
        WritingNestedFragment fragment = findWritingFragment();
        if (fragment == null) {
            showState(WritingNestedFragment.newInstance(2));
            return;
        }
        fragment.animateProgressTo(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        }, value);
    }

    private void onWriteResult(int code) {
        DebugLog.info("WritePredefined", "onWriteResult:code: " + code);
        // NFC goes back to MODE_OFF for every result code, success or failure, and the repository
        // gets the code in the same way.
        nfcWrapper.setMode(HONativeNFCWrapper.MODE_OFF);
        getRepository().setProfileName(code, null);
        // Codes 9000, 9001 and 9009 show state 5. Any other code shows state 4 carrying that code,
        // so 9002, for example, ends in state 4.
        if (9000 != code && 9001 != code && 9009 != code) {
            showState(WritingNestedFragment.newInstanceWithResult(4, code));
            return;
        }
        showState(WritingNestedFragment.newInstance(5));
    }

    private void showState(WritingNestedFragment fragment) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, fragment, "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    @Nullable
    private WritingNestedFragment findWritingFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("cardWriteFragmentWriting");
        return fragment instanceof WritingNestedFragment ? (WritingNestedFragment) fragment : null;
    }

    private DataRepository getRepository() {
        // The repository is looked up on each call rather than cached, so it is always the one the
        // SDK singleton currently holds.
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }
}
