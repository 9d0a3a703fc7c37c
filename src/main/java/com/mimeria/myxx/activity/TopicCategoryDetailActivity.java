/*
 * Shows a topic category. It starts on a placeholder layout with a loading dialog and loads the
 * category named by the category_id extra. On the first success it switches to the full layout,
 * then binds the title, related categories, publish bar and list header. The timeline list gets a
 * HotListLoader for the category, and onDataLoaded and onLoadFinished close the same dialog that
 * onSortChanged reopens. For video autoplay, an idle scroll state may start the first visible
 * video, onVideoStart records it, and a later scroll prepares it again and forgets it.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.TopicCategoryAdapter;
import com.mimeria.myxx.data.HotListLoader;
import com.mimeria.myxx.data.ProfileLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.TopicCategoryDetailHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

/**
 * 话题分类详情页
 */
public class TopicCategoryDetailActivity extends ForegroundTrackingActivity implements ItemClickListener,
        VideoAutoPlayHelper.PlayStartListener, BaseRecyclerView.LoadFinishedListener,
        TopicCategoryDetailHeaderView.TopicCategoryHeaderListener {

    /**
     * Null until showTopicLayout runs, which loadCallback uses to swap the layout only once.
     */
    private TitleBar titleBar;
    private RecyclerView categoryRecyclerView;
    private FrameLayout recyclerContainer;
    private MultiTimelineRecyclerView timelineView;
    private LinearLayout applyLayout;
    private TextView applyTipView;

    private ProfileLoader categoryLoader;
    /**
     * Loaded category; null until the first success, so menu clicks are ignored before that.
     */
    private Topic category;
    private HotListLoader topicDataManager;

    /**
     * The video VideoAutoPlayHelper reported as started, with its tag; both are cleared when the
     * list scrolls.
     */
    private VideoTextureView playingVideo;
    private String playingVideoTag;
    /**
     * One loading dialog, reused for the category load and for sort changes.
     */
    private LoadingDialog progressDialog;

    private TopicCategoryDetailHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_detail_empty_layout);

        readCategoryIdAndLoad();
    }

    @Override
    protected void onPause() {
        super.onPause();

        VideoAutoPlayHelper.prepareVideosExcept(timelineView, -1);
    }

    private void readCategoryIdAndLoad() {
        // A missing extra reads as 0, so a missing or non-positive id closes the screen without
        // loading.
        int categoryId = getIntent().getIntExtra("category_id", 0);

        if (categoryId <= 0) {
            finish();
        } else {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(progressDialog);

            categoryLoader = new ProfileLoader(categoryId, loadCallback);
            categoryLoader.load();
        }
    }

    private void showTopicLayout() {
        // Needs category already set, since the list loader is built from its id; the bind methods
        // rely on the views found here.
        setContentView(R.layout.activity_topic_category_detail);

        initViews();

        topicDataManager = new HotListLoader(category.id);
        timelineView.setDataManager(topicDataManager);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_recycler_view);
        // Related categories scroll horizontally with 10 dp between items.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10)));

        recyclerContainer = (FrameLayout) findViewById(R.id.recycler_view_layout);

        timelineView = (MultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        timelineView.setLoadMoreEnabled(true);
        timelineView.setOnScrollListener(scrollListener);
        timelineView.setOnLoadFinishedListener(this);

        headerView = new TopicCategoryDetailHeaderView(this);
        headerView.setOnHeaderClickListener(this);
        timelineView.setHeaderView(headerView);

        applyLayout = (LinearLayout) findViewById(R.id.apply_layout);
        applyTipView = (TextView) findViewById(R.id.apply_tip_view);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Autoplay is tried only when the helper accepts the new scroll state.
            if (VideoAutoPlayHelper.canAutoPlay(TopicCategoryDetailActivity.this, newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(timelineView, TopicCategoryDetailActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Once a started video is active, any scroll movement hands it to prepareVideo and
            // drops the reference.
            if (VideoAutoPlayHelper.hasActiveVideo(playingVideo)) {
                VideoAutoPlayHelper.prepareVideo(playingVideo, playingVideoTag);
                playingVideo = null;
                playingVideoTag = null;
            }
        }
    };

    private void bindTitle() {
        titleBar.setTitleText(category.name);
    }

    private void bindCategoryList() {
        // No related categories hides the strip.
        if (category.relateCategories == null || category.relateCategories.size() == 0) {
            categoryRecyclerView.setVisibility(View.GONE);
        } else {
            categoryRecyclerView.setVisibility(View.VISIBLE);

            RecyclerView.Adapter topicsListAdapter = categoryRecyclerView.getAdapter();
            // The adapter is created once; later loads only notify the existing one.
            if (topicsListAdapter == null) {
                topicsListAdapter = new TopicCategoryAdapter(this, category.relateCategories);
                ((TopicCategoryAdapter) topicsListAdapter).setOnItemClickListener(this);
                categoryRecyclerView.setAdapter(topicsListAdapter);
            } else {
                topicsListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void bindApplyLayout() {
        if (category.canPubPost) {
            applyLayout.setVisibility(View.VISIBLE);
            applyTipView.setText(category.pubPostTip);
        } else {
            ((LinearLayout.LayoutParams) recyclerContainer.getLayoutParams()).bottomMargin = 0;
            applyLayout.setVisibility(View.GONE);
        }
    }

    public void onMenuClick(View view) {
        // Ignored until the category has loaded.
        if (category != null) {
            OperationMenuDialog dialog = new OperationMenuDialog(this, ShareDataFactory.topicCategoryShare(category), new ShareConfig());
            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // position indexes the related categories shown in the strip, and that category's id opens
        // its detail screen.
        ActivityNavigator.openTopicCategoryDetail(this, category.relateCategories.get(position).id);
    }

    public void onSelectPublishClick(View view) {
        CustomDialog dialog = new ListDialog(this);
        dialog.hidePositiveButton();
        ((ListDialog) dialog).setItemsRes(R.array.apply_biz_type_choices)
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The choices and keys arrays are read at the same position, so their
                        // order must match. Example: position 1 with key tp opens image
                        // publishing; tp at any other position opens video publishing.
                        String key = getResources().getStringArray(R.array.apply_biz_type_keys)[position];

                        // This local name hides the field and carries only the category's id and
                        // name.
                        TagModel category = new TagModel(TopicCategoryDetailActivity.this.category.id,
                                TopicCategoryDetailActivity.this.category.name);
                        if ("rt".equals(key)) {
                            ActivityNavigator.openPublishLongTopicWithCategory(TopicCategoryDetailActivity.this, category);
                        } else if ("tp".equals(key)) {
                            if (position == 1) {
                                ActivityNavigator.openPublishTopicImageWithCategory(TopicCategoryDetailActivity.this, category);
                            } else {
                                ActivityNavigator.openPublishTopicVideoWithCategory(TopicCategoryDetailActivity.this, category);
                            }
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    /**
     * 播放状态回调
     */
    @Override
    public void onVideoStart(VideoTextureView videoView, String videoTag) {
        playingVideo = videoView;
        playingVideoTag = videoTag;
    }

    /**
     * 切换回调后台请求数据
     */
    @Override
    public void onSortChanged(String tab) {
        // Reopened here and closed by onDataLoaded or onLoadFinished.
        ToastUtil.showDialog(progressDialog);
        topicDataManager.setSortMode(tab);
    }

    /**
     * 接收请求数据后回调
     */
    @Override
    public void onDataLoaded(List data) {
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    public void onLoadFinished() {
        ToastUtil.dismissDialog(progressDialog);
    }

    private final ProfileLoader.ProfileListener loadCallback = new ProfileLoader.ProfileListener() {
        @Override
        public void onSuccess(Topic detail) {
            ToastUtil.dismissDialog(progressDialog);

            category = detail;

            // The first success swaps in the full layout; a later success rebinds the existing
            // views.
            if (titleBar == null) {
                showTopicLayout();
            }

            bindTitle();
            bindCategoryList();
            bindApplyLayout();

            headerView.bind(category);
        }

        @Override
        public void onFailure() {
            ToastUtil.dismissDialog(progressDialog);

            // The stub is looked up in whichever layout is current; the null check covers a layout
            // without it.
            ViewStub emptyLayoutStub = (ViewStub) findViewById(R.id.empty_layout);
            if (emptyLayoutStub != null) {
                emptyLayoutStub.setVisibility(View.VISIBLE);
            }
        }
    };
}
