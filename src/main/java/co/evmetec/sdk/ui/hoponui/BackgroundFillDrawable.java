/*
 * A Drawable that paints a solid rectangle rising from the bottom of its bounds, with its height
 * set by the fraction fillLevel. FILL_LEVEL exposes that fraction as a Property so an animator can
 * drive it. Alpha and colour filter go straight to the single Paint.
 */
package co.evmetec.sdk.ui.hoponui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The card image's background while the card is read: a colour filling it from the bottom up to a level (0..1). */
public class BackgroundFillDrawable extends Drawable {

    /**
     * Each set through this property calls invalidateSelf, so every animation step redraws.
     * Writing the field directly would not redraw.
     */
    public static final Property<BackgroundFillDrawable, Float> FILL_LEVEL =
            new Property<BackgroundFillDrawable, Float>(Float.class, "fillLevel") {
                @Override
                public Float get(BackgroundFillDrawable drawable) {
                    return drawable.fillLevel;
                }

                @Override
                public void set(BackgroundFillDrawable drawable, Float value) {
                    drawable.fillLevel = value;
                    drawable.invalidateSelf();
                }
            };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fillLevel;

    public BackgroundFillDrawable(@ColorInt int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The top edge sits fillLevel of the height above the bottom. With bounds 0..200 and a
        // level of 0.25, the rectangle spans 150..200; at 0 nothing visible is drawn.
        canvas.drawRect(bounds.left, bounds.bottom - bounds.height() * fillLevel, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
