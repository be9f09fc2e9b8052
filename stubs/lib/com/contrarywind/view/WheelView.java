/*
 * Keeps the selected index in currentItem plus a pixel offset built up by dragging, and onDraw
 * draws the rows around currentItem moved by that offset. On release or cancel, select rounds the
 * offset to whole rows, sets the new index, clears the offset and reports the index to the
 * listener.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Replacement for the unserved com.contrarywind wheelview library: a vertical wheel of item texts
 * with the selected one in the middle row. Dragging scrolls it and it settles on the nearest item;
 * a tap selects the row tapped. The listener hears each settled index; setCurrentItem does not
 * report.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float offset;
    private float downY;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    /** With cyclic on, the first item follows the last; off, the wheel stops at both ends. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The index an item position maps to: wrapped when cyclic, clamped otherwise. */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private void select(int index) {
        currentItem = normalize(index);
        offset = 0;
        invalidate();
        if (listener != null && count() > 0) {
            listener.onItemSelected(currentItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        int count = count();
        int shift = Math.round(-offset / itemHeight);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + shift + i;
            if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
                continue;
            }
            float y = center + (shift + i) * itemHeight + offset;
            paint.setColor(i == 0 ? Color.DKGRAY : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(normalize(index))), getWidth() / 2f,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // Items above the first or below the last cannot reach the middle row.
                    offset = Math.min(offset, currentItem * itemHeight);
                    offset = Math.max(offset, -(count() - 1 - currentItem) * itemHeight);
                }
                invalidate();
                return true;
            // On release the wheel settles on the nearest item at once, with no fling, unlike the
            // library's WheelView, which keeps scrolling after a fast swipe.
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    select(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                } else {
                    select(currentItem + Math.round(-offset / itemHeight));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(currentItem + Math.round(-offset / itemHeight));
                return true;
            default:
                return true;
        }
    }
}
