/*
 * Shows a timeline fed by a raw CacheLoader whose results may be a JianbaoListModel or a
 * ResultListModel, with both kinds of rows in one list. setDataManager makes this view the
 * listener and refreshes. A swipe calls onLoadMore, which reloads through load. Scrolling near the
 * end calls loadPage with the saved cursor, shifted down by one when a header is set. Load type 1
 * replaces rows and type 2 appends them, each also storing the cursor and noMoreData. Taps on Post
 * and JianbaoPost rows go to static handlers in ProfileFeedRecyclerView and FeedRecyclerView.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.HomeTimelineAdapter;
import com.mimeria.myxx.home.model.JianbaoListModel;
import com.mimeria.myxx.home.model.ResultListModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class HomeJianbaoTimelineRecyclerView extends BaseRecyclerView implements
        CacheLoader.LoadCallback,
        ItemClickListener {

    /**
     * A raw type, so onSuccess receives an Object and chooses a branch by its runtime class.
     */
    protected CacheLoader dataManager;
    protected HomeTimelineAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected String cursor;
    protected View headerView;
    /**
     * This same list instance is given to the adapter at construction.
     */
    protected List<Object> items = new ArrayList<>();
    private String eventName;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe goes through onLoadMore, so a subclass that overrides it also
                    // changes what pull-to-refresh does.
                    onLoadMore();
                }
            };
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener =
            new RecyclerEvents.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int currentPage, int pageSize, int totalCount) {
                    // The header view occupies one position that is not part of the paged data
                    currentPage = headerView != null ? currentPage - 1 : currentPage;
                    // Example: with a header set, a currentPage of 3 from the base class reaches
                    // loadPage as 2.
                    dataManager.loadPage(cursor, currentPage);
                }
            };

    public HomeJianbaoTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public HomeJianbaoTimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new SpeedyLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // 10 dp converted to pixels for the current screen density, used as the row spacing.
        final int spacing = DensityUtil.dpToPx(10);
        addItemDecoration(new ListSpacingItemDecoration(spacing, ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO));
        setBackgroundResource(R.color.common_background);
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        // The adapter is built on the shared items list.
        adapter = new HomeTimelineAdapter(context, items);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    /**
     * The loader must be non-null, because it is dereferenced immediately. The listener is
     * attached before refresh so that its results arrive here.
     */
    public void setDataManager(CacheLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Reloads from the start through load. Swipe-to-refresh calls this too.
     */
    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onSuccess(Object result, int loadType) {
        // Results with load types other than 1 and 2 are ignored.
        switch (loadType) {
            case 1:
                replaceItems(result);
                break;
            case 2:
                appendItems(result);
                break;
        }
    }

    protected void replaceItems(Object result) {
        // Each branch reads its own cursor and list fields. A result of any other class changes
        // nothing.
        if (result instanceof JianbaoListModel) {
            JianbaoListModel resultModel = (JianbaoListModel) result;
            cursor = resultModel.cursor;
            // An empty first page sets noMoreData and still clears the rows through replaceItems.
            noMoreData = resultModel.jianbaos.isEmpty();
            // The raw List cast lets the typed model list go into the adapter's list.
            adapter.replaceItems((List) resultModel.jianbaos);
            // Only replacing loads report onDataLoaded. appendItems does not.
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(resultModel.jianbaos);
            }
        } else if (result instanceof ResultListModel) {
            ResultListModel model = (ResultListModel) result;
            cursor = model.cursor;
            noMoreData = model.results.isEmpty();
            adapter.replaceItems((List) model.results);
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(model.results);
            }
        }
    }

    private void appendItems(Object result) {
        if (result instanceof JianbaoListModel) {
            JianbaoListModel resultModel = (JianbaoListModel) result;
            cursor = resultModel.cursor;
            // An empty appended page sets noMoreData, and the cursor still takes the page's value.
            noMoreData = resultModel.jianbaos.isEmpty();
            adapter.addItems((List) resultModel.jianbaos);
        } else if (result instanceof ResultListModel) {
            ResultListModel model = (ResultListModel) result;
            cursor = model.cursor;
            noMoreData = model.results.isEmpty();
            adapter.addItems((List) model.results);
        }
    }

    /**
     * A network failure shows a toast and reports onLoadFinished; onError below only clears the
     * loading and refresh indicators.
     */
    @Override
    public void onFailure() {
        hideLoading();
        setRefreshing(false);
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        // Clears the loading view and the refresh indicator without a toast or a listener call.
        hideLoading();
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int itemViewType, int position) {
        // Rows of other classes do nothing on tap. Both handlers receive this view, the position
        // and the constant 2.
        Object entity = adapter.getItem(position);
        if (entity instanceof Post) {
            ProfileFeedRecyclerView.handleItemClick(this, view, position, (Post) entity, 2);
        } else if (entity instanceof JianbaoPost) {
            FeedRecyclerView.handleItemClick(this, view, position, (JianbaoPost) entity, 2);
        }
    }
}
