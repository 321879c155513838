/*
 * Shows a percentage label that an ObjectAnimator drives through the reflective "progressText"
 * property. The view binding is made in onViewCreated, which starts a slow 0% to 5% ramp. Callers
 * then move the value with animateToFraction and finish with animateToComplete, passing a listener
 * that is told when each step ends. The progress field holds the last value set, so each fraction
 * step starts from where the label currently stands.
 */
package co.evmetec.sdk.fragment;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import databinding.TopupProgressBinding;

import co.evmetec.sdk.LayoutIds;

import java.util.Locale;

public class TopupProgressNestedFragment extends Fragment {
    /**
     * Created in onViewCreated. The animate methods return early and do nothing until it exists.
     */
    private  ObjectAnimator animator;
    private TopupProgressBinding binding;
    private float progress;

    public TopupProgressNestedFragment() {
        super(LayoutIds.rk_delete_contract_writing);
    }


    /**
     * Moves "progressText" from 0 to 0.05 over 3000 ms, so the label counts from 0% to 5% while
     * waiting.
     */
    private void startProgressAnimation() {
        animator = ObjectAnimator.ofFloat(this, "progressText", 0.0f, 0.05f);
        animator.setDuration(3000);
        animator.start();
    }


    @Keep
    float getProgressText() {
        return progress;
    }

    /**
     * Ends any running animation first. This jumps the value to its end and notifies the listener
     * from the previous call. Listeners are then replaced and the animator plays from 90% to 100%
     * in 200 ms.
     */
    public void animateToComplete(AnimatorListenerAdapter animatorListenerAdapter) {
        if (animator != null) {
            if (!animator.isStarted()) {
                animator.removeAllListeners();
            }
            animator.end();
            animator.removeAllListeners();
            animator.addListener(animatorListenerAdapter);
            animator.setFloatValues(0.9f, 1.0f);
            animator.setDuration(200);
            animator.start();
        }
    }

    public void animateToFraction(AnimatorListenerAdapter animatorListenerAdapter, float fraction) {
        if (animator == null) {
            return;
        }
        if (!animator.isStarted()) {
            animator.removeAllListeners();
        }
        animator.end();
        animator.removeAllListeners();
        animator.addListener(animatorListenerAdapter);
        // Starts from the stored progress and aims at 90% of the fraction, leaving the last 10% to
        // animateToComplete. For example, a fraction of 0.5 targets 0.45, shown as "45%".
        animator.setFloatValues(progress, 0.90f * fraction);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = TopupProgressBinding.bind(view);
        startProgressAnimation();

    }

    @Keep
    public void setProgressText(float f) {
        this.progress = f;
        if (binding == null)
            return;
        // Shows f times 100 with no decimals, so 0.05 becomes "5%". Locale.ENGLISH keeps the
        // digits Western.
        binding.progressText.setText(String.format(Locale.ENGLISH, "%.0f%%", (f) * 100));
    }

}
