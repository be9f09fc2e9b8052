package com.lanmerix.soft.route_new.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container. Pulled down while its scroll child is at the top, it asks the
 * OnLoadListener for page 0; pulled up while the child is at its end, it asks for the next page.
 * Either pull turns the loading spinner on; the screen turns it off with setLoading(false) when
 * its load is done.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /** Type of content that does not scroll: it is only pulled down. */
    private static final int TYPE_FIXED = 4;

    public interface OnLoadListener {
        /** page 0: load afresh (pulled down); 1, 2, ...: load the next page (pulled up). */
        void onLoad(int page);
    }

    private final int touchSlop;
    private int type;
    private View mScrollUpChild;
    private OnLoadListener onLoadListener;
    private int page;
    private float downY;
    private boolean pulledUp;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The kind of content: 4 for content that does not scroll (pulled down only); the others (a
     * list, a web page, a scroll view) are also pulled up at their end for the next page.
     */
    public void setType(int type) {
        this.type = type;
    }

    /** The view whose scroll position decides whether a pull is at the top or at the end. */
    public void setmScrollUpChild(View mScrollUpChild) {
        this.mScrollUpChild = mScrollUpChild;
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
    }

    /** Shows or stops the loading spinner. */
    public void setLoading(boolean loading) {
        setRefreshing(loading);
    }

    public void setOnLoadListener(final OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        setOnRefreshListener(() -> {
            page = 0;
            onLoadListener.onLoad(page);
        });
    }

    @Override
    public boolean canChildScrollUp() {
        return mScrollUpChild != null ? mScrollUpChild.canScrollVertically(-1) : super.canChildScrollUp();
    }

    /** One next-page load per upward drag that goes past the touch slop at the child's end. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulledUp = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulledUp
                && downY - ev.getY() > touchSlop && canLoadNextPage()) {
            pulledUp = true;
            setLoading(true);
            onLoadListener.onLoad(++page);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadNextPage() {
        return type != TYPE_FIXED && onLoadListener != null && isEnabled() && !isRefreshing()
                && mScrollUpChild != null && !mScrollUpChild.canScrollVertically(1);
    }
}
