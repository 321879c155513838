/*
 * Shows a percentage text whose value is driven by an ObjectAnimator on the "progressText"
 * property. Once the view is bound, the text creeps from 0% to 5% over three seconds. The host
 * then calls animateProgressTo to move toward a scaled target, and finishProgress to run from 90%
 * to 100%. Each call restarts the same animator and adds the caller's listener.
 */
package co.evmetec.sdk.fragment.write;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.binding.ProgressTextBinding;
import co.evmetec.sdk.LayoutIds;

import java.util.Locale;

public class TopupProgressNestedFragment extends Fragment {

    private ProgressTextBinding binding;
    private ObjectAnimator progressAnimator;
    private float progress;

    public TopupProgressNestedFragment() {
        super(LayoutIds.rk_delete_contract_writing);
    }

    private void startProgressAnimation() {
        // The property name makes the animator call setProgressText and getProgressText by
        // reflection, which is why both carry @Keep.
        progressAnimator = ObjectAnimator.ofFloat(this, "progressText", 0.0f, 0.05f);
        progressAnimator.setDuration(3000);
        progressAnimator.start();
    }

    @Keep
    float getProgressText() {
        return progress;
    }

    @Keep
    public void setProgressText(float progress) {
        this.progress = progress;
        if (binding != null) {
            // Locale.ENGLISH keeps the digits ASCII. For example, 0.05f becomes 5.0, printed as
            // "5%"; "%%" yields a literal percent sign.
            binding.progressText.setText(String.format(Locale.ENGLISH, "%.0f%%", progress * 100.0f));
        }
    }

    public void finishProgress(AnimatorListenerAdapter animatorListener) {
        if (progressAnimator != null) {
            // end() jumps to the current end value first. This fires end callbacks only for
            // listeners added earlier, not for the one added next. Listeners are never removed, so
            // each later run notifies every listener added before it.
            progressAnimator.end();
            progressAnimator.addListener(animatorListener);
            progressAnimator.setFloatValues(0.9f, 1.0f);
            progressAnimator.setDuration(200);
            progressAnimator.start();
        }
    }

    public void animateProgressTo(AnimatorListenerAdapter targetListener, float newProgress) {
        if (progressAnimator == null) {
            return;
        }

        progressAnimator.end();
        progressAnimator.addListener(targetListener);
        // Targets are scaled by 0.9 so the last 10% is left to finishProgress. For example,
        // newProgress 0.5 after the initial run animates from 0.05 to 0.45. The end() call above
        // already set progress to 0.05.
        progressAnimator.setFloatValues(progress, 0.9f * newProgress);
        progressAnimator.setDuration(200);
        progressAnimator.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding is set before the animation starts so setProgressText has a view to write
        // into from the first frame.
        binding = ProgressTextBinding.bind(view);

        startProgressAnimation();
    }
}
