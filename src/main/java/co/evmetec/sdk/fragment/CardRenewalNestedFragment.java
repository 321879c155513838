/*
 * Shows one step of a card renewal. The write type given at creation picks one of four layouts,
 * and an exit button, if the layout has one, finishes the host activity. Only for write type 2, an
 * ObjectAnimator drives the "progressText" property through getProgressText and setProgressText,
 * updating a percentage label. animateProgressEnd later reuses that animator to run from the
 * current progress to a final value.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

import java.util.Locale;

public class CardRenewalNestedFragment extends Fragment implements View.OnClickListener {
    /**
     * Picks the layout in getLayoutResId and decides whether the progress animation runs. Read
     * from the arguments in onCreate; 0 when absent.
     */
    private int writeType;
    /**
     * Stays 0 when the fragment was built with newInstanceForWriteType.
     */
    private int result;
    private NestedViews nestedViews;
    private ObjectAnimator animator;
    /**
     * Last value passed to setProgressText, as a fraction where 1 means 100%. animateProgressEnd
     * starts from it.
     */
    private float progress;

    private static class NestedViews {
        @Nullable
        private TextView progressTextView;

        /**
         * The progress label is optional. The exit button gets the fragment as its click listener
         * only if the layout has one.
         */
        NestedViews(final View v, View.OnClickListener listener) {
            progressTextView = v.findViewById(ResourceIds.progressText);

            final View exitButton = v.findViewById(ResourceIds.exit_button);
            if (null != exitButton) {
                exitButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * Write types 1, 2, 4 and 5 each map to a layout. Any other type returns 0, and onCreateView
     * passes that to the inflater.
     */
    private int getLayoutResId() {
        switch (this.writeType) {
            case 4:
                return LayoutIds.rk_card_renewal_error_no_retry;

            case 1:
                return LayoutIds.rk_card_renewal_waiting;

            case 2:
                return LayoutIds.rk_card_renewal_writing;

            case 5:
                return LayoutIds.rk_card_renewal_finish;

            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.exit_button) {
            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Stores only the write type, so onCreate reads result as 0.
     */
    public static CardRenewalNestedFragment newInstanceForWriteType(int writeType) {
        final Bundle args = new Bundle();

        args.putInt("writeType", writeType);

        final CardRenewalNestedFragment fragment = new CardRenewalNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CardRenewalNestedFragment newInstanceWithResult(final int writeType, final int result) {
        final Bundle args = new Bundle();

        args.putInt("writeType", writeType);
        args.putInt("result", result);

        final CardRenewalNestedFragment fragment = new CardRenewalNestedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.writeType = getArguments().getInt("writeType");
            this.result = getArguments().getInt("result");
        }
    }

    /**
     * Runs only for write type 2. It animates the label from 0 to 5% over 3 s through
     * setProgressText, ending at "5%".
     */
    private void startProgressAnimation() {
        if (this.writeType != 2) {
            return;
        }
        // The property name must match getProgressText and setProgressText, which @Keep protects
        // from renaming.
        animator = ObjectAnimator.ofFloat(this, "progressText", 0f, 0.05f);
        animator.setDuration(3000);
        animator.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutResId(), container, false);
        this.nestedViews = new NestedViews(view, this);

        // Started after nestedViews is set, so the first frame can already update the label.
        startProgressAnimation();

        return view;
    }

    /**
     * Ends the running animation, adds the completion listener, then animates from the current
     * progress to 90% of result in 200 ms. For example, result 1 ends at 0.9, shown as "90%". The
     * listener is added after end() so that ending the first run does not fire it. Does nothing
     * when no animator exists, which is the case for every write type except 2.
     */
    public void animateProgressEnd(AnimatorListenerAdapter completion, final float result) {
        final ObjectAnimator a = animator;
        if (null == a) {
            return;
        }

        a.end();
        a.addListener(completion);
        a.setFloatValues(this.progress, result * 0.9f);
        a.setDuration(200);
        a.start();
    }

    // getter for the "progressText" property animated by the ObjectAnimator
    @Keep
    float getProgressText() {
        return this.progress;
    }

    @Keep
    public void setProgressText(float percent) {
        // Called by the animator on each frame. It stores the fraction and, when the label exists,
        // shows it as a whole percent; for example, 0.05 shows "5%".
        progress = percent;
        final NestedViews n = this.nestedViews;
        if (null != n) {
            final TextView ptv = n.progressTextView;
            if (null != ptv) {
                ptv.setText(String.format(Locale.ENGLISH, "%.0f%%", percent * 100));
            }
        }
    }
}
