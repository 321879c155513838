/*
 * Text view that paints a pill-shaped GradientDrawable behind its text. The fill colour, border
 * colour and border width come from XML attributes and can be changed later through setter
 * methods. The corner radius and bounds are recalculated whenever the view's size changes.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import co.evmetec.sdk.CardDumper;

public class RoundedTextView extends AppCompatTextView {

    /**
     * Drawn by hand in onDraw rather than set as the view background, so its bounds and radius
     * follow onSizeChanged.
     */
    private GradientDrawable background;
    /**
     * Kept so setBorderColor can reapply the stroke at the width loaded from XML.
     */
    private float borderWidth;

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, CardDumper.RoundedTextView, defStyle, 0);

        // Defaults to 0, which is a fully transparent fill.
        int roundedColor = a.getColor(
                CardDumper.RoundedTextView_roundedColor, 0);

        int borderColor = a.getColor(
                CardDumper.RoundedTextView_borderColor,
                Color.BLACK);

        borderWidth = a.getDimension(CardDumper.RoundedTextView_hui_borderWidth, 0);


        a.recycle();

        background = new GradientDrawable();
        background.setColor(roundedColor);
        // A border is drawn only when a positive width is given. The width is truncated to whole
        // pixels, so 1.5px becomes 1.
        if (borderWidth > 0) {
            background.setStroke((int) borderWidth, borderColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the text so the text stays on top.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height rounds the short ends into semicircles. For example, a 40px-tall view
        // gets a 20px radius.
        background.setCornerRadius(h/2f);
        background.setBounds(0, 0, w, h);
    }

    public void setBorderColor(@ColorInt int color){
        this.background.setStroke((int) borderWidth, color);
    }

    /**
     * Lets the view accept the background drawable as its own when a drawable is checked for
     * invalidation.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || background == who;
    }

    public void setRoundedBackgroundColor(@ColorInt int color) {
        this.background.setColor(color);
    }
}
