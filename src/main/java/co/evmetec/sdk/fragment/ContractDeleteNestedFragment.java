/*
 * Shows one stage of a contract-deletion write inside a parent fragment. The writeType argument,
 * read in onCreate, picks the layout to inflate, and FragmentViews wires that layout's retry and
 * exit buttons back to onClick. For stage 2 an ObjectAnimator drives a percentage label through
 * the reflective "progressText" property. The parent can later call animateIn or animateScaled to
 * replay that same animator over a new range with its own listener. Exit closes the activity,
 * while retry hands control back to the parent ContractDeleteFragment.
 */
package co.evmetec.sdk.fragment;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.R;
import co.evmetec.sdk.ServiceLocator;
import co.evmetec.sdk.fragment.write.ContractDeleteFragment;
import co.evmetec.sdk.repo.WriteRepository;

import java.util.Locale;

public class ContractDeleteNestedFragment extends Fragment implements View.OnClickListener {

    /**
     * Created only for stage 2 in startProgressAnimation and null otherwise, which makes animateIn
     * and animateScaled do nothing.
     */
    private ObjectAnimator progressAnimator;

    /**
     * Last fraction set by the animator, from 0 to 1; animateScaled reads it as its start value.
     */
    private float progress;

    private int writeType;
    /**
     * Error code shown in the error_code view; it is 0 for fragments made by newInstance, since
     * getInt returns 0 for a missing key.
     */
    private int result;

    /**
     * Looks up views in whichever stage layout was inflated; any lookup may return null because
     * each layout holds different views, so every user null-checks them.
     */
    private static class FragmentViews {
        private final View retryButton;
        private TextView progressView;
        private TextView errorCodeView;

        FragmentViews(View v, View.OnClickListener listener) {
            retryButton = v.findViewById(R.id.retry_button);
            progressView = v.findViewById(R.id.progressText);
            TextView errorHeader = v.findViewById(R.id.rk_write_error_title);
            TextView errorMessage = v.findViewById(R.id.error_text);
            errorCodeView = v.findViewById(R.id.error_code);
            if (retryButton != null) {
                retryButton.setOnClickListener(listener);
            }
            View cancelButton = v.findViewById(R.id.exit_button);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * Assigned in onCreateView and null before that, which setProgressText guards against when the
     * animator calls it early.
     */
    private FragmentViews views;

    // Chooses the layout for the current write stage; 0 for an unknown stage
    private int resolveMessageResId() {
        int resId = 0;
        switch (writeType) {
            case 5: {
                // Stage 5 reads refundMethod from the shared repository at inflate time, so the
                // deletion must already be stored there; 1 picks the cash layout and any other
                // value picks credit.
                if (getWriteRepository().getContractDeletion().refundMethod == 1) {//delete cash
                    resId = R.layout.rk_delete_contract_finish_cash;
                } else {
                    resId = R.layout.rk_delete_contract_finish_credit;

                }
                break;
            }
            case 4:
                resId = R.layout.rk_delete_contract_error_no_retry;
                break;
            case 3:
                resId = R.layout.rk_delete_contract_error_with_retry;
                break;
            case 2:
                resId = R.layout.rk_delete_contract_writing;
                break;
            case 1:
                resId = R.layout.rk_delete_contract_waiting;
                break;
        }

        return resId;
    }

    /**
     * Only writeType is stored, so result reads back as 0 in onCreate.
     */
    public static ContractDeleteNestedFragment newInstance(int writeType) {
        Bundle args = new Bundle();
        args.putInt("writeType", writeType);
        ContractDeleteNestedFragment fragment = new ContractDeleteNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for stages that show a code, e.g. newInstanceWithResult(3, 17) inflates the retry
     * layout and shows 17 in its error_code view.
     */
    public static ContractDeleteNestedFragment newInstanceWithResult(int writeType, int result) {
        Bundle args = new Bundle();
        args.putInt("writeType", writeType);
        args.putInt("result", result);
        ContractDeleteNestedFragment fragment = new ContractDeleteNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looked up on each call from the ServiceLocator singleton rather than cached.
     */
    private WriteRepository getWriteRepository() {
        return ServiceLocator.getInstance().getWriteRepository();
    }

    /**
     * Animates the label from 0% to 5% over 3000 ms while writing runs; the parent's later
     * animateIn or animateScaled calls continue on this same animator.
     */
    private void startProgressAnimation() {
        if (writeType == 2) {
            if (views.progressView != null) {
                // Drives the "progressText" property through getProgressText/setProgressText
                progressAnimator = ObjectAnimator.ofFloat(this, "progressText", 0, 0.05f);
                progressAnimator.setDuration(3000);
                progressAnimator.start();
            }
        }
    }

    /**
     * Fills the code only when the current layout has an error_code view, passing result as the
     * format argument.
     */
    private void showErrorCode() {
        if (views.errorCodeView != null) {
            views.errorCodeView.setText(getString(R.string.rk_write_error_code_format, result));
        }
    }

    @Keep
    float getProgressText() {
        return progress;
    }

    /**
     * Exit finishes the hosting activity. Retry needs the parent fragment to be a
     * ContractDeleteFragment, because the cast below is unchecked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_button) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.retry_button) {
            ContractDeleteFragment fragment = (ContractDeleteFragment) getParentFragment();
            if (fragment != null) {
                fragment.retry();
            }
        }
    }

    /**
     * Arguments must be read here, before onCreateView, because resolveMessageResId needs
     * writeType to choose the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            writeType = getArguments().getInt("writeType");
            result = getArguments().getInt("result");
        }
    }

    /**
     * Order matters: views is built before showErrorCode and startProgressAnimation because both
     * read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(resolveMessageResId(), container, false);
        views = new FragmentViews(root, this);

        showErrorCode();
        startProgressAnimation();

        return root;
    }

    /**
     * end() first jumps the label to the current end value, then the listener is added and the
     * label replays from 90% to 100% in 200 ms; listeners pile up because each call adds one.
     */
    public void animateIn(AnimatorListenerAdapter animator) {
        if (progressAnimator != null) {
            progressAnimator.end();
            progressAnimator.addListener(animator);
            progressAnimator.setFloatValues(0.9f, 1f);
            progressAnimator.setDuration(200);
            progressAnimator.start();
        }
    }

    /**
     * end() sets progress to the previous end value, which becomes the new start; e.g. after the
     * 5% stage with scale 0.5 the label moves from 5% to 45% in 200 ms.
     */
    public void animateScaled(AnimatorListenerAdapter animator, float scale) {
        if (progressAnimator == null) {
            return;
        }
        progressAnimator.end();
        progressAnimator.addListener(animator);
        progressAnimator.setFloatValues(progress, 0.9f * scale);
        progressAnimator.setDuration(200);
        progressAnimator.start();
    }

    /**
     * Called by the animator on each frame; the fraction is shown as a whole percent, e.g. 0.456
     * becomes "46%", and Locale.ENGLISH keeps the digits ASCII.
     */
    @Keep
    public void setProgressText(float progress) {
        this.progress = progress;
        if (views != null && views.progressView != null) {
            views.progressView.setText(String.format(Locale.ENGLISH, "%.0f%%", progress * 100));
        }
    }
}
