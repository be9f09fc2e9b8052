package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a fully rounded background of one colour. A plain colour given as
 * android:background in the layout becomes the starting colour; setBgColor changes it.
 */
public class RoundTextView extends TextView {
    private final GradientDrawable bg = new GradientDrawable();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            bg.setColor(((ColorDrawable) background).getColor());
        }
        setBackground(bg);
    }

    /**
     * @param color a colour value (not a resource id)
     */
    public void setBgColor(int color) {
        bg.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bg.setCornerRadius(h / 2f);
    }
}
