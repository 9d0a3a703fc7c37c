package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * A refreshable, paging list: a RecyclerView inside a SwipeRefreshLayout, with a loading view, an
 * error view (with its retry view) and an empty view laid over it. Pull-to-refresh calls the
 * refresh listener; scrolling near the end calls the load-more listener once, until the adapter's
 * data changes or the loading state is ended by setRefreshing(false), hideLoading() or resetLoadState(),
 * and not while a refresh or the first page (the loading view) is under way.
 */
public class RecyclerEvents extends FrameLayout {

    /**
     * Called when the list is scrolled near its end. itemCount is the adapter's item count
     * (headers included), that is the position of the next item to load.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount);
    }

    protected final SwipeRefreshLayout swipeToRefresh;
    protected final RecyclerView recyclerView;
    protected final View loadingView;
    protected final View errorView;
    protected final View retryView;
    protected final View emptyView;
    /** A page counter that a list may keep for itself. */
    protected int currentPage;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView.OnScrollListener scrollListener;
    private int loadMoreThreshold = 1;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    /**
     * New data ends a refresh and a page request, and takes the place of the loading, error and
     * empty views; the empty view stays only while the list has no rows.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
            swipeToRefresh.setRefreshing(false);
            boolean emptyShown = emptyView.getVisibility() == VISIBLE;
            if (errorView.getVisibility() == VISIBLE || loadingView.getVisibility() == VISIBLE || emptyShown) {
                showContent();
                if (emptyShown && recyclerView.getAdapter().getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public RecyclerEvents(Context context) {
        this(context, null);
    }

    public RecyclerEvents(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerEvents(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeToRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        TextView errorText = new TextView(context);
        errorText.setText(R.string.list_load_failed);
        errorLayout.addView(errorText);
        TextView retryText = new TextView(context);
        retryText.setText(R.string.list_retry);
        retryText.setTextColor(getResources().getColor(R.color.red_dark));
        retryText.setPadding(0, 24, 0, 24);
        errorLayout.addView(retryText);
        errorView = errorLayout;
        retryView = retryText;
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView emptyText = new TextView(context);
        emptyText.setText(R.string.list_empty);
        emptyText.setGravity(Gravity.CENTER);
        emptyView = emptyText;
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        OnClickListener retryClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        };
        errorView.setOnClickListener(retryClick);
        retryView.setOnClickListener(retryClick);
        showContent();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ---- the list ----

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        loadingMore = false;
        recyclerView.setAdapter(adapter);
        // An adapter set with rows, or with a search's empty state shown, is that search's data.
        if (adapter != null && (adapter.getItemCount() > 0 || emptyView.getVisibility() == VISIBLE)) {
            dataObserver.onChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Sets the one outside scroll listener, replacing the one set before.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Pads the list inside this view; items scroll through the padding.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
        recyclerView.setClipToPadding(false);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Ends paging and goes back to the top, before a new first page replaces the list.
     */
    public void resetList() {
        resetLoadState();
        scrollToTop();
    }

    // ---- pull to refresh ----

    /**
     * A null listener turns pull-to-refresh off.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipeToRefresh.setOnRefreshListener(listener);
        swipeToRefresh.setEnabled(listener != null);
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeToRefresh.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
        if (!refreshing) {
            loadingMore = false;
        }
    }

    public boolean isRefreshing() {
        return swipeToRefresh.isRefreshing();
    }

    /**
     * Shows the refresh indicator and calls the refresh listener, as a pull would.
     */
    public void refresh() {
        if (refreshListener != null) {
            setRefreshing(true);
            refreshListener.onRefresh();
        }
    }

    /**
     * A list may reload its own way (SellerProductListView); by default a refresh.
     */
    public void reload() {
        refresh();
    }

    // ---- load more ----

    /**
     * threshold: how many items from the end the listener is called; the listener also turns
     * paging on.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, int threshold) {
        loadMoreListener = listener;
        loadMoreThreshold = Math.max(1, threshold);
        loadMoreEnabled = listener != null;
        loadingMore = false;
    }

    public void clearLoadMoreListener() {
        setOnLoadMoreListener(null, loadMoreThreshold);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Whether the listener may be called for a scroll that shows lastVisibleItem.
     */
    protected boolean shouldLoadMore(int lastVisibleItem) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!loadMoreEnabled || loadingMore || loadMoreListener == null || adapter == null
                || swipeToRefresh.isRefreshing() || isLoadingVisible()) {
            return false;
        }
        int itemCount = adapter.getItemCount();
        return itemCount > 0 && lastVisibleItem >= itemCount - loadMoreThreshold;
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItem = findLastVisibleItem(layoutManager);
        if (lastVisibleItem >= 0 && shouldLoadMore(lastVisibleItem)) {
            loadingMore = true;
            loadMoreListener.onLoadMore(recyclerView.getAdapter().getItemCount(), lastVisibleItem,
                    layoutManager.getChildCount());
        }
    }

    private int findLastVisibleItem(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        int childCount = layoutManager.getChildCount();
        return childCount == 0 ? -1 : layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
    }

    /**
     * Ends a page request, so that the next scroll to the end asks again.
     */
    public void resetLoadState() {
        loadingMore = false;
    }

    // ---- loading, content, error and empty states ----

    /**
     * Shows the loading view over the list, before a first page arrives.
     */
    public void showLoading() {
        showOnly(swipeToRefresh);
        loadingView.setVisibility(VISIBLE);
    }

    public boolean isLoadingVisible() {
        return loadingView.getVisibility() == VISIBLE;
    }

    /**
     * Hides the loading view and ends any page request.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        loadingMore = false;
    }

    /**
     * Shows the list alone.
     */
    public void showContent() {
        showOnly(swipeToRefresh);
        loadingMore = false;
    }

    public void hideContentView() {
        swipeToRefresh.setVisibility(GONE);
    }

    /**
     * Shows the error view (tapping it retries) in place of the list, and ends refreshing.
     */
    public void showLoadError() {
        swipeToRefresh.setRefreshing(false);
        loadingMore = false;
        showOnly(errorView);
    }

    public void showEmptyView() {
        swipeToRefresh.setRefreshing(false);
        loadingMore = false;
        showOnly(emptyView);
    }

    /**
     * Leaves the error view and loads the first page again through the refresh listener.
     */
    public void retry() {
        showLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void showOnly(View shown) {
        swipeToRefresh.setVisibility(shown == swipeToRefresh ? VISIBLE : GONE);
        loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
    }
}
