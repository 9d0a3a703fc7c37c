/*
 * Displays a mixed feed of card types from a CacheLoader and routes taps, deletes and like results
 * to the right handler. A data manager must be attached before refresh or load-more, since both
 * call it directly. Its results arrive in onSuccess, which either rebuilds the list or adds to it,
 * keeping the cursor for the next page. Taps are dispatched by the parsed model's class to static
 * handlers of other list views, each given layoutPage. The spacing mode comes from an XML
 * attribute and is read before setup, because the item decoration needs it.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.HomeAdapter;
import com.mimeria.myxx.home.model.BannerModel;
import com.mimeria.myxx.home.model.EventModel;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.home.model.SuggestFollowsModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流列表，支持多种卡片类型
 */
public class MultiTimelineRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage>,
        ItemClickListener,
        TimelineDeleteButton.OnDeleteListener,
        JianbaoActions.OnLikeClickListener {

    protected RecyclerView.LayoutManager layoutManager;
    protected HomeAdapter adapter;
    protected CacheLoader dataManager;
    protected View headerView;
    /**
     * Spacing mode for ListSpacingItemDecoration, from the timelineSpacingMode attribute and
     * defaulting to MODE_SKIP_FIRST.
     */
    protected int layoutStyle;
    protected String cursor;
    /**
     * List handed to the HomeAdapter constructor; subclasses such as the publishing list edit it
     * directly and then notify the adapter.
     */
    protected List<FeedEntry> items = new ArrayList<>();

    /**
     * Passed to every card handler in onItemClick; stays 0 unless setLayoutPage is called.
     */
    private int layoutPage;

    public MultiTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public MultiTimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray returned here is recycled right after the one value is read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiTimelineRecyclerView);
        layoutStyle = ta.getInteger(R.styleable.MultiTimelineRecyclerView_timelineSpacingMode, ListSpacingItemDecoration.MODE_SKIP_FIRST);
        ta.recycle();
    }

    private void init(Context context) {
        layoutManager = new SpeedyLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), layoutStyle));//列表间距
        setBackgroundResource(R.color.gray_f7);
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        adapter = new HomeAdapter(context, items);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setDataManager(CacheLoader dataManager) {
        attachDataManager(dataManager, true);
    }

    /**
     * Loading is shown even when refresh is false, so it then stays on screen until a loader
     * callback hides it.
     */
    public void attachDataManager(CacheLoader dataManager, boolean refresh) {
        showLoading();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (refresh) {
            this.dataManager.refresh();
        }
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    /**
     * Pull-to-refresh runs onLoadMore, a plain load(), so a subclass overriding onLoadMore changes
     * refresh as well.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onLoadMore();
        }
    };

    @Override
    public void onLoadMore(){
        dataManager.load();
    }


    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header takes one position: 15 items with a header give refIndex 14.
            int refIndex = headerView != null ? itemCount - 1 : itemCount;
            dataManager.loadPage(cursor, refIndex);
        }
    };

    @Override
    public void onSuccess(FeedPage feedPage, int which) {
        // Codes 0 and 1 both rebuild the list, code 2 adds to it, and any other code is ignored.
        switch (which) {
            case 0:
            case 1:
                showPage(feedPage);
                break;
            case 2:
                appendPage(feedPage);
                break;
            default:
                break;
        }
    }

    protected void showPage(FeedPage feedPage) {
        hideLoading();
        cursor = feedPage.cursor;
        // noMoreData becomes true exactly when the page has no entries.
        noMoreData = feedPage.entries.isEmpty();
        adapter.replaceItems(feedPage.entries);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(feedPage.entries);
        }
    }

    /**
     * Appending neither hides loading nor notifies loadFinishedListener.
     */
    private void appendPage(FeedPage feedPage) {
        // The cursor and no-more flag are updated from this page, so the next load-more continues
        // from it.
        cursor = feedPage.cursor;
        noMoreData = feedPage.entries.isEmpty();
        adapter.addItems(feedPage.entries);
    }

    @Override
    public void onFailure() {
        hideLoading();
        setRefreshing(false);
        // Failures also show a long network_error toast and report onLoadFinished, since no
        // entries arrived.
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        // Errors only clear the loading state and spinner, with no toast or listener call.
        hideLoading();
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int itemViewType, int i) {
        FeedEntry entry = adapter.getItem(i);
        Object model = entry.parseModel();
        // A null parsed model ends the tap here, so the follow-info check below is skipped too.
        if (model == null) {
            return;
        }

        Context context = view.getContext();
        // Checks run in this order and the first match wins, so a model matching several classes
        // goes to the earliest handler.
        if (model instanceof Post) {
            ProfileFeedRecyclerView.handleItemClick(this, view, i, (Post) model, layoutPage);
        } else if (model instanceof JianbaoPost) {
            FeedRecyclerView.handleItemClick(this, view, i, (JianbaoPost) model, layoutPage);
        } else if (model instanceof TopicInfoModel) {
            TopicTimelineRecyclerView2.onItemClick(this, view, i, (TopicInfoModel) model, layoutPage);
        } else if (model instanceof LongTopic) {
            TopicTimelineRecyclerView.handleItemClick(this, view, i, entry, layoutPage);
        } else if (model instanceof Topic) {
            TopicCategoryRecyclerView.handleItemClick(this, view, entry);
        } else if (model instanceof AlbumModel) {
            AlbumTimelineRecyclerView.handleClick(this, view, entry);
        } else if (model instanceof SuggestFollowsModel) {
            RecommendMasterRecyclerView.handleMoreClick(this, view, entry);
        } else if (model instanceof BannerModel) {
            BannerModel banner = (BannerModel) model;
            if (!TextUtils.isEmpty(banner.url)) {
                Uri uri = Uri.parse(banner.url);
                UriRouter.getInstance().route(context, uri);
            }
        }

        // Runs whatever the card type: a tap on layout_user_follow_info with an event actor opens
        // the detail of the actor's entry for type "cl", "jb" or "ct"; other types do nothing.
        if (R.id.layout_user_follow_info == view.getId() && entry.event != null && entry.event.who != null) {
            EventModel.EventActor eventActor = entry.event.who;
            if ("cl".equals(eventActor.type)) {
                ActivityNavigator.openAlbumDetail(context, entry.event.who.entry.id);
            } else if ("jb".equals(eventActor.type)) {
                ActivityNavigator.openJianbaoDetail(context, entry.event.who.entry.id);
            } else if ("ct".equals(eventActor.type)) {
                ActivityNavigator.openTopicCategoryDetail(context, entry.event.who.entry.id);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // Called by a card's delete button with the adapter position to remove.
        adapter.removeItem(position);
    }

    @Override
    public void onLikeResult(int position, PlaybackControl likeTarget) {
        // The entry is fetched by the reported adapter position; nothing here tells the adapter to
        // redraw.
        FeedEntry entry = adapter.getItem(position);
        // The entry's raw data is replaced by the Gson tree of likeTarget, not merged with
        // it.
        entry.entry = new Gson().toJsonTree(likeTarget);
    }
}
