package com.lanmerix.soft.route_new.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pulsing marker: a circle in the ripple colour grows from the start to the end diameter (in dp)
 * at the view's centre while it fades out, over and over once started.
 */
public class RippleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleColor = 0xffffffff;
    private int startDiameter;
    private int endDiameter = 20;
    private float fraction;
    private ValueAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setStartDiameter(int startDiameter) {
        this.startDiameter = startDiameter;
    }

    public void setEndDiameter(int endDiameter) {
        this.endDiameter = endDiameter;
    }

    /** Starts the pulse; it runs until the view leaves the window. */
    public void onStart() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float diameter = (startDiameter + (endDiameter - startDiameter) * fraction) * density;
        paint.setColor(rippleColor);
        paint.setAlpha((int) (Color.alpha(rippleColor) * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2f, paint);
    }
}
