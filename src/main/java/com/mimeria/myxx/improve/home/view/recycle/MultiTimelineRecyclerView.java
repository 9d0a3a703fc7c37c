/*
 * A vertical feed list that binds to a CacheLoader and shows the FeedPage results it delivers
 * through a HomeFeedAdapter. Binding a loader registers this view as its callback. Pull-to-refresh
 * and paging call back into the loader, and the status code passed to onSuccess decides whether a
 * page replaces the list (cached or refreshed data) or is appended to it. The cursor of each
 * refreshed or appended page is kept and sent with the next page request. Item clicks are routed
 * by the runtime type of each entry's parsed model, and layoutPage picks which analytics events
 * are reported.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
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
import com.mimeria.myxx.home.source.CachedTimelineLoader;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.home.view.recycler.AlbumTimelineRecyclerView;
import com.mimeria.myxx.home.view.recycler.FeedRecyclerView;
import com.mimeria.myxx.home.view.recycler.HomeLiveListRecyclerView;
import com.mimeria.myxx.home.view.recycler.ProfileFeedRecyclerView;
import com.mimeria.myxx.home.view.recycler.TopicCategoryRecyclerView;
import com.mimeria.myxx.home.view.recycler.TopicTimelineRecyclerView;
import com.mimeria.myxx.home.view.recycler.TopicTimelineRecyclerView2;
import com.mimeria.myxx.improve.home.adapter.HomeFeedAdapter;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class MultiTimelineRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage>, ItemClickListener, TimelineDeleteButton.OnDeleteListener, JianbaoActions.OnLikeClickListener {

    /**
     * Read from the timelineSpacingMode attribute, falling back to
     * ListSpacingItemDecoration.MODE_DEFAULT, and handed to the spacing decoration built in
     * initView.
     */
    protected int spacingMode;

    protected View headerView;
    protected HomeFeedAdapter adapter;              // 帖子适配器
    /**
     * The list the adapter is constructed with in initView.
     */
    protected List<FeedEntry> items = new ArrayList<>();
    protected CacheLoader dataManager;
    /**
     * Paging cursor taken from the last refreshed or appended page and passed to loadPage for the
     * next page; it stays null until such a page arrives, and cached pages never change it.
     */
    protected String cursor;
    protected android.support.v7.widget.RecyclerView.LayoutManager layoutManager;
    /**
     * Page-type code that selects which analytics events the send*Event methods report and is
     * passed on to the per-type click handlers; left at 0 it matches none of the event cases.
     */
    private int layoutPage;

    public MultiTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public MultiTimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initView, because the spacing decoration built there
        // reads spacingMode.
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled straight after the single read, because it is a pooled object
        // that must not be kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiTimelineRecyclerView);
        spacingMode = a.getInteger(R.styleable.MultiTimelineRecyclerView_timelineSpacingMode, ListSpacingItemDecoration.MODE_DEFAULT);
        a.recycle();
    }

    private void initView(Context context) {

        layoutManager = new SpeedyLinearLayoutManager(context);
        setLayoutManager(layoutManager);        // 布局管理器

        // Puts 10 dp, converted to pixels, between items, laid out according to spacingMode.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(10), spacingMode)); // 设置分隔，单位像素

        setBackgroundResource(R.color.gray_f7_fc);

        setRefreshListener(refreshListener);        // 下拉刷新监听器

        setOnLoadMoreListener(loadMoreListener, 1);          // 设置分页查询监听器

        adapter = new HomeFeedAdapter(context, items);      // 适配器
        adapter.setOnItemClickListener(this);                // item点击监听者
        setAdapter(adapter);                // 设置适配器
    }

    public void setDeleteVisible(boolean visible) {
        adapter.setShowDelete(visible);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置数据管理器（说明：本方法还会触发加载数据）
     */
    public void setDataManager(CacheLoader dataManager) {
        bindDataManager(dataManager, true);
    }

    /**
     * Registers this view as the loader's callback so that onSuccess, onFailure and onError arrive
     * here. With loadData set it also shows the loading state and asks for a refresh. A null
     * loader throws a NullPointerException on the setListener call.
     */
    public void bindDataManager(CacheLoader dataManager, boolean loadData) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (loadData) {
            showLoading();
            this.dataManager.refresh();
        }
    }

    public CacheLoader getDataManager() {
        return dataManager;
    }

    /**
     * 设置页面类型
     */
    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    /**
     * 下拉刷新监听器
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh goes through onLoadMore, so the loader's load() does the fetching;
            // the refresh analytics event is reported afterwards.
            onLoadMore();
            sendRefreshEvent();
        }
    };

    /**
     * 分页加载监听
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pagePosition, int pageNum, int position) {
            // The header takes one adapter slot, so the position is shifted back by one. For
            // example, with a header set, a reported page position of 3 reaches the loader as 2.
            if (headerView != null) {           // 如有头headerView则减1
                pagePosition -= 1;
            }
            dataManager.loadPage(cursor, pagePosition);
            sendLoadMoreEvent();
        }
    };

    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onSuccess(FeedPage result, int status) {
        // Any status other than 0, 1 or 2 is ignored.
        switch (status) {
            case 0:         // 缓存数据
                showCachedData(result);
                break;
            case 1:         // 刷新
                onRefreshed(result);
                break;
            case 2:         // 加载更多
                appendData(result);
                break;
        }
    }


    /**
     * Expects a non-null page with non-null entries. An empty page sets noMoreData, and the whole
     * list is replaced rather than merged with the current items.
     */
    protected void onRefreshed(FeedPage page) {
        hideLoading();
        cursor = page.cursor;
        noMoreData = page.entries.isEmpty();
        adapter.replaceItems(page.entries);

        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(page.entries);
        }
    }

    /**
     * Unlike onRefreshed, this leaves the cursor and noMoreData as they were. The listener is
     * still told when entries is null, as long as the page itself is non-null.
     */
    private void showCachedData(FeedPage page) {
        if (page != null && page.entries != null) {
            hideLoading();
            adapter.replaceItems(page.entries);
        }

        if (loadFinishedListener != null && page != null) {
            loadFinishedListener.onDataLoaded(page.entries);
        }
    }

    /**
     * Advances the cursor and appends the entries, and an empty page marks the end of the data.
     * The loading state is not hidden here, and the load-finished listener is not told.
     */
    private void appendData(FeedPage page) {
        cursor = page.cursor;
        noMoreData = page.entries.isEmpty();
        adapter.addItems(page.entries);
    }


    @Override
    public void onFailure() {
        // On failure the load-finished listener is notified; onError below only clears the
        // indicators.
        hideLoading();
        setRefreshing(false);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        hideLoading();
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View v, int type, int pos) {
        // Assumes pos is a valid adapter position. When parseModel yields null, the click does
        // nothing at all.
        FeedEntry feedEntry = adapter.getItem(pos);
        Object model = feedEntry.parseModel();
        if (model != null) {
            Context context = v.getContext();
            // Dispatch is by the model's runtime type. Only the three topic kinds (TopicInfoModel,
            // LongTopic and Topic) also report a detail event.
            if (model instanceof Post) {
                ProfileFeedRecyclerView.handleItemClick(this, v, pos, (Post) model, layoutPage);

            } else if (model instanceof JianbaoPost) {
                FeedRecyclerView.handleItemClick(this, v, pos, (JianbaoPost) model, layoutPage);

            } else if (model instanceof TopicInfoModel) {
                TopicTimelineRecyclerView2.onItemClick(this, v, pos, (TopicInfoModel) model, layoutPage);
                sendDetailEvent();

            } else if (model instanceof LongTopic) {
                TopicTimelineRecyclerView.handleItemClick(this, v, pos, feedEntry, layoutPage);
                sendDetailEvent();

            } else if (model instanceof Topic) {        // 大主题
                TopicCategoryRecyclerView.handleItemClick(this, v, feedEntry);
                sendDetailEvent();

            } else if (model instanceof AlbumModel) {         // 画册
                AlbumTimelineRecyclerView.handleClick(this, v, feedEntry);

            } else if (model instanceof SuggestFollowsModel) {
                com.mimeria.myxx.home.view.recycler.RecommendMasterRecyclerView.handleMoreClick(this, v, feedEntry);

            } else if (model instanceof BannerModel) {
                BannerModel bannerModel = (BannerModel) model;
                // A banner with a null or empty url is ignored; otherwise the url is parsed and
                // handed to the app router.
                if (!TextUtils.isEmpty(bannerModel.url)) {
                    Uri uri = Uri.parse(bannerModel.url);
                    UriRouter.getInstance().route(context, uri);

                }
            } else if (model instanceof LiveModel) {        // 直播
                HomeLiveListRecyclerView.handleItemClick(this, v, (LiveModel) model);

            }

            // Runs after, and in addition to, the type-specific handling. A click on the
            // follow-info area opens the detail page of the event's actor, chosen by actor.type;
            // any other actor type opens nothing.
            if (R.id.layout_user_follow_info == v.getId()) {
                if (feedEntry.event != null && feedEntry.event.who != null) {
                    EventModel.EventActor actor = feedEntry.event.who;
                    if ("cl".equals(actor.type)) {
                        ActivityNavigator.openAlbumDetail(context, actor.entry.id);
                    } else if ("jb".equals(actor.type)) {
                        ActivityNavigator.openJianbaoDetail(context, actor.entry.id);
                    } else if ("ct".equals(actor.type)) {
                        ActivityNavigator.openTopicCategoryDetail(context, actor.entry.id);
                    }
                }
            }
        }
    }

    @Override
    public void onDelete(int pos) {
        adapter.removeItem(pos);
    }

    @Override
    public void onLikeResult(int pos, PlaybackControl likeTarget) {
        FeedEntry entry = adapter.getItem(pos);
        // Replaces the entry's stored JSON with the serialized like target, so later reads of this
        // entry see the updated like state.
        entry.entry = new Gson().toJsonTree(likeTarget);
    }

    /**
     * 检查有无更新
     */
    public void refreshIfNeeded(boolean displayWhenNoContent) {

        // Only a CachedTimelineLoader can make this check. With any other loader, or when
        // loadFromCache returns false, nothing happens; when it returns true, the list jumps to
        // the top and shows the refresh indicator.
        if (dataManager instanceof CachedTimelineLoader
                && ((CachedTimelineLoader) dataManager).loadFromCache(displayWhenNoContent)
                ) {

            scrollToTop();
            setRefreshing(true);
        }
    }

    public void setPlaceHolderView(View holderView) {
        adapter.setPlaceholderView(holderView);
    }

    /**
     * 发送首页刷新事件
     */
    private void sendRefreshEvent() {
        // Only layoutPage values 6 and 8 report an event; any other value reports nothing.
        switch (layoutPage) {
            case 6:
                EventReporter.reportEventWithType(getContext(), "sy", "sy_recommend_refresh");
                break;
            case 8:
                EventReporter.reportEventWithType(getContext(), "sy", "sy_follow_refresh");
                break;
        }
    }

    /**
     * 发送加载更多事件
     */
    private void sendLoadMoreEvent() {
        // Same rule as the refresh event: only layoutPage values 6 and 8 report.
        switch (layoutPage) {
            case 6:
                EventReporter.reportEventWithType(getContext(), "sy", "sy_recommend_loadmore");
                break;
            case 8:
                EventReporter.reportEventWithType(getContext(), "sy", "sy_follow_loadmore");
                break;
        }
    }

    private void sendDetailEvent() {
        // Only layoutPage values 7, 41 and 80 report a detail source.
        switch (layoutPage) {
            case 7:
                EventReporter.reportEventWithSource(getContext(), "nr_detail", "nr_detail_section");
                break;
            case 41:
                EventReporter.reportEventWithSource(getContext(), "nr_detail", "nr_detail_shop");
                break;
            case 80:
                EventReporter.reportEventWithSource(getContext(), "nr_detail", "nr_detail_topic");
                break;
        }
    }

}
