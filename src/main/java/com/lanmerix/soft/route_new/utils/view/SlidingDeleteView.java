package com.lanmerix.soft.route_new.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to show its buttons. Its one child is a horizontal row: the
 * content (its width set by the list) followed by the buttons (share, delete). The view is as
 * wide as the content, so the buttons start off screen. Released past half of the buttons' width,
 * it opens fully; otherwise it closes.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    /**
     * State changes of the buttons: onDownOrMove while a finger slides the row, then onVisibile or
     * onGone once it settles open or closed.
     */
    public interface OnDeleteViewStateChangedListener {
        void onVisibile();

        void onGone();

        void onDownOrMove();
    }

    private OnDeleteViewStateChangedListener listener;
    private boolean enable = true;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setOnDeleteViewStateChangedListener(OnDeleteViewStateChangedListener listener) {
        this.listener = listener;
    }

    /** With false, the row does not slide; clicks still reach its content. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Closes the row at once, hiding the buttons. */
    public void setDeleteViewGone() {
        scrollTo(0, 0);
    }

    /** As wide as the content (the row's first child), so the buttons start off screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) return;
        setMeasuredDimension(((ViewGroup) getChildAt(0)).getChildAt(0).getMeasuredWidth(), getMeasuredHeight());
    }

    /** Width of the buttons hidden beside the content. */
    private int buttonsWidth() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) return false;
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (listener != null) listener.onDownOrMove();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean open = getScrollX() > buttonsWidth() / 2;
            smoothScrollTo(open ? buttonsWidth() : 0, 0);
            if (listener != null) {
                if (open) listener.onVisibile();
                else listener.onGone();
            }
        }
        return handled;
    }
}
