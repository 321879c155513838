/*
 * Layout that, after each layout pass, slides its first child horizontally by the width of its
 * second child toward the side where the second child sits. The slide reverses and repeats forever
 * at 1600 ms per direction. The running animation is cancelled on detach and before each new
 * layout, so only one animator is active.
 */
package co.evmetec.sdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MovingCard extends RelativeLayout {
    ObjectAnimator animator;

    public MovingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (animator != null) {
            animator.cancel();
        }
        int childCount = getChildCount();
        // With fewer than two children, no animation is started, and any previous one has already
        // been cancelled.
        if (childCount >= 2) {
            View card1 = getChildAt(0);
            View card2 = getChildAt(1);

            float card1X = card1.getX();
            float card2X = card2.getX();
            // Example: if card2 is at x = 200 and card1 at x = 0, amt is 1, and card1 moves right
            // by card2's width.
            int amt = card2X > card1X ? 1 : -1;

            // The translation starts at 0 on every layout, so a relayout restarts the motion from
            // the child's resting position.
            animator = ObjectAnimator.ofFloat(card1, View.TRANSLATION_X, 0, (card2.getWidth() * amt));
            animator.setDuration(1600);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }
    }
}
