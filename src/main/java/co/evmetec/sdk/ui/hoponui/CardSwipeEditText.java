package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardSwipeEditText extends AppCompatEditText {
    public CardSwipeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    private void initBackground() {
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    // if an input device like logitech keyboard or bluetooth keyboard type tries to look at capabilities of the edit text
    //         it should not create a "selection mode" allowing to write and only listen for input from the swiper
    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }
}
