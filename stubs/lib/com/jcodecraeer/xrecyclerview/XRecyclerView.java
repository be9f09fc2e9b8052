package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the unserved com.jcodecraeer:xrecyclerview library: a RecyclerView with
 * pull-to-refresh and load-more. The caller's adapter is wrapped: adapter position 0 is always the
 * refresh header (0 px high unless pulled or refreshing, even with pull-refresh off), then the
 * views given to addHeaderView, then the caller's rows, then the load-more footer while load-more
 * is enabled. So the first row of a list without added headers is adapter position 1 and child 1.
 */
public class XRecyclerView extends RecyclerView {

    /** Receives a finished pull (onRefresh) and reaching the end of the list (onLoadMore). */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final TextView refreshHeader;
    private final TextView footView;
    private final FrameLayout footContainer;
    private final List<View> headerViews = new ArrayList<>();
    private final int refreshHeight;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        footView.setText("Loading…");
        footView.setMinHeight(refreshHeight);
        footView.setVisibility(View.GONE);
        // The footer row wraps the foot view, so a GONE foot view leaves a row 0 px high.
        footContainer = new FrameLayout(context);
        footContainer.addView(footView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** The footer shown while more rows load. */
    public View getFootView() {
        return footView;
    }

    /** Adds a view shown after the refresh header and before the rows. */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Ends a refresh: the refresh header closes again. */
    public void refreshComplete() {
        refreshing = false;
        setRefreshHeaderHeight(0);
    }

    /** Ends a load-more: the footer hides and the end of the list may trigger it again. */
    public void loadMoreComplete() {
        loadingMore = false;
        footView.setVisibility(View.GONE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        LayoutManager manager = getLayoutManager();
        if (wrapAdapter != null && manager instanceof GridLayoutManager) {
            // Header and footer rows span the whole width; the rows keep the caller's lookup,
            // asked with their position in the caller's adapter.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null || wrapAdapter.isRow(position)) {
                        return lookup.getSpanSize(position - headerCount());
                    }
                    return grid.getSpanCount();
                }
            });
        }
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || refreshing) {
            return super.onTouchEvent(e);
        }
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                // At the top (the header laid out in its place), a downward drag opens the
                // header by half the finger's travel.
                boolean atTop = refreshHeader.getParent() != null && refreshHeader.getTop() >= getPaddingTop();
                if (atTop && (dy > 0 || height > 0)) {
                    setRefreshHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                    if (refreshHeader.getLayoutParams().height > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (e.getActionMasked() == MotionEvent.ACTION_UP
                        && refreshHeader.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setRefreshHeaderHeight(refreshHeight);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                        || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    setRefreshHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing
                || loadingListener == null || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        // The list stopped with its last row in view (the footer after it is 0 px high while the
        // foot view is hidden, so it never counts as visible itself).
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 2) {
            loadingMore = true;
            footView.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private int headerCount() {
        return 1 + headerViews.size();
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        params.height = height;
        refreshHeader.setLayoutParams(params);
        refreshHeader.setText(refreshing ? "Refreshing…"
                : height >= refreshHeight ? "Release to refresh" : "Pull to refresh");
    }

    /** The caller's adapter with the refresh header, added headers and footer around its rows. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headerCount(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headerCount(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headerCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headerCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        boolean isRow(int position) {
            return position >= headerCount() && position < headerCount() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < headerCount()) {
                return TYPE_HEADER + position - 1;
            }
            return isRow(position) ? inner.getItemViewType(position - headerCount()) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new ViewHolder(refreshHeader) { };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footContainer) { };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isRow(position)) {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isRow(position)) {
                inner.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
