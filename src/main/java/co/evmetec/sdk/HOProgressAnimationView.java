/*
 * Compound view that shows a loading animation with an optional message. On construction it
 * inflates its layout into itself, finds the message TextView and applies the android:text value
 * from XML. Each time the view attaches to a window, Glide loads the animation drawable into the
 * image view. setText updates the message later.
 */
package co.evmetec.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;

public class HOProgressAnimationView extends LinearLayoutCompat {

    private TextView messageView;

    public HOProgressAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, LayoutIds.ho_progress_container, this);
        TypedArray attrTypedArray = null;
        // TypedArray indices follow this array's order, so index 1 below is android.R.attr.text;
        // obtainStyledAttributes expects the attribute ids in ascending order, so the two entries
        // must stay in this sequence.
        attrTypedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.background,
                android.R.attr.text
        });
        CharSequence text = attrTypedArray.getText(1);
        messageView = findViewById(ResourceIds.text);
        // Both checks are needed: the XML may omit text, and the inflated layout may lack the text
        // view.
        if (text != null && messageView != null) {
            messageView.setText(text);
        }
        // Returns the TypedArray to the framework pool; it must not be read after this.
        attrTypedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ImageView imageView = findViewById(ResourceIds.card_anim);
        // Skipped in the layout editor preview, where Glide loading is not performed; the image
        // view may also be absent from the layout.
        if (!isInEditMode() && imageView != null) {
            Glide.with(getContext())
                    .load(DrawableIds.card_anim)
                    .centerInside()
                    .into(imageView);
        }
    }

    /**
     * Does nothing if the layout has no message view.
     */
    public void setText(CharSequence charSequence) {
        if (messageView != null) {
            messageView.setText(charSequence);
        }
    }
}
