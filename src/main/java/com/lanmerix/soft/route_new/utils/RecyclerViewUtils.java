/*
 * Helpers that connect XRecyclerView lists to refresh and load-more callbacks. addOnScrollListener
 * makes scrolling drive a SwipeRefreshLayout indicator and reports reaching the bottom to a
 * RecyclerViewScrolleListener. setLoadingListener forwards XRecyclerView's pull-to-refresh and
 * load-more events to a LoadingListener and closes the built-in indicators after a one-second
 * delay.
 */
package com.lanmerix.soft.route_new.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecyclerViewUtils {

    /**
     * 滚动时同步swipeRefreshLayout的刷新状态，向下滑到底部时加载更多数据
     *
     * @param recyclerView              XRecyclerView
     * @param swipeRefreshLayout        SwipeRefreshLayout
     * @param recyclerViewScrolleListener 获取更多数据监听器
     * @see RecyclerViewScrolleListener
     */
    public void addOnScrollListener(final XRecyclerView recyclerView, final SwipeRefreshLayout swipeRefreshLayout, final RecyclerViewScrolleListener recyclerViewScrolleListener) {
        // Each time scrolling goes idle, a new background thread is started. It sleeps for 3 s and
        // then posts the reset to the UI thread.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动3秒后结束刷新状态
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The post is needed because setRefreshing and the callback must run
                            // on the main thread, not on the sleeping worker thread.
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (recyclerViewScrolleListener != null) {
                                        recyclerViewScrolleListener.onShowNote(null);
                                    }
                                }
                            });

                        }

                    }).start();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The casts below require a LinearLayoutManager; any other layout manager throws
                // ClassCastException on the first scroll.
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //获取最后一个可见view的位置
                int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                //获取最后一个完全可见view的位置
                int completelyVisiveItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // 当向下滑动判断item滑到底了，加载更多数据
                if (dy > 0 && lastVisibleItem == totalItemCount - 1) {

                    // The bottom is reached when the last visible position equals count minus 1;
                    // with 20 items, that is position 19. This fires on every downward scroll
                    // event while the bottom is in view, so onGetMoreData can run many times.
                    if (recyclerViewScrolleListener != null) {
                        recyclerViewScrolleListener.onGetMoreData();
                        recyclerViewScrolleListener.onShowNote("加载更多数据");
                    }
                }
                // Any vertical movement shows the refresh indicator, and the idle handler hides it
                // again 3 s after scrolling stops.
                if(dy != 0){
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    /**
     * The value returned by onRefresh is ignored, and refreshComplete always runs after 1 s.
     * onLoadMore returning false ends the footer after 1 s, while true leaves it open for the
     * caller to close. onCheck is never called here.
     */
    public void setLoadingListener(final XRecyclerView recyclerView, final LoadingListener loadingListener){
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingListener.onRefresh();
                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                boolean flag = loadingListener.onLoadMore();
                if(!flag){
                    recyclerView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            recyclerView.loadMoreComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    //当XRecyclerView拉到底或者上拉到顶时候 加载更多数据和检查有没有更多消息
    public interface LoadingListener {
        /**
         * setLoadingListener discards this return value.
         */
        boolean onRefresh();
        /**
         * Return true to keep the load-more footer showing until the caller ends it.
         */
        boolean onLoadMore();
        void onCheck();
    }


    /**
     * 获取更多数据监听器
     */
    public interface RecyclerViewScrolleListener {
        void onGetMoreData();
        /**
         * The note is null after scrolling stops and "加载更多数据" when the bottom is reached.
         */
        void onShowNote(String note);
    }
}
