/*
 * Plays a vertical, page-snapping feed of short videos, starting with the topic from the intent
 * extra "topic_info" and extending it with video posts from a HomeFeedLoader. A visibility
 * calculator shares the items list and activates the video in view when scrolling stops. On a
 * mobile network a confirm dialog gates the feed load, and cancelling it closes the screen.
 * Lifecycle methods resume, pause and stop the visible player. onActivityResult updates the
 * comment count, the draft text or a success dialog for the item in view.
 */
package com.mimeria.myxx.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.HomeGuidePageActivity;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.HomeFeedLoader;
import com.mimeria.myxx.data.StatusLoader;
import com.mimeria.myxx.dialog.AppreciateSuccessDialog;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.home.adapter.binder.ShortVideoModelViewBinder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.ShortVideoItem;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.live.chat.NetworkType;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.AppPreferences;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

public class ShortVideoPlayActivity extends ForegroundTrackingActivity implements CacheLoader.LoadCallback<FeedPage> {
    /**
     * This one list backs the adapter, the visibility calculator and the paging checks; it must
     * stay declared above exposureTracker, whose initializer uses it.
     */
    private List<ShortVideoItem> items = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private HomeFeedLoader dataLoader;

    private MultiTypeAdapter adapter;

    /**
     * While true, onResume does not restart playback; it is cleared by the deferred activation
     * posted in onCreate.
     */
    private boolean firstLoad = true;

    private final ListItemsVisibilityCalculator exposureTracker = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), items);
    private ItemsPositionGetter layoutHelper;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Cursor from the last received page, passed back when the next page is requested.
     */
    private String nextCursor;

    /**
     * hasMore turns false after a load-more page with no entries; loadingMore blocks a second
     * request until that page arrives or fails.
     */
    private boolean hasMore = true;
    private boolean loadingMore;

    @BindView(R.id.recycle_view_pager)
    RecyclerViewPager mRecycleViewPager;
    private TopicInfoModel topicInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_play);
        ButterKnife.bind(this);

        // Without a topic in the intent the activity finishes before any setup, leaving
        // layoutManager null, which onPause checks for.
        if (!readTopicInfo()) {
            finish();
            return;
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleViewPager.setTriggerOffset(0.15f);
        mRecycleViewPager.setFlingFactor(0.1f);
        mRecycleViewPager.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(ShortVideoItem.class, new ShortVideoModelViewBinder(this));
        mRecycleViewPager.setAdapter(adapter);

        mRecycleViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Reports an analytics event on every page change, in either direction.
                EventReporter.reportEventWithSource(getApplicationContext(), "nr_detail", "nr_detail_videoslide");
            }
        });

        mRecycleViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Paging check: with 10 items and first visible position 5, 10 - 5 = 5 triggers
                // loadPage with nextCursor and position 9; the flags keep it to one request at a
                // time and stop it after an empty page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !items.isEmpty()) {
                    int currentVisible = layoutManager.findFirstVisibleItemPosition();
                    if (items.size() - currentVisible <= 5 && !loadingMore && hasMore && dataLoader != null) {
                        loadingMore = true;
                        dataLoader.loadPage(nextCursor, items.size() - 1);
                    }
                    exposureTracker.onScrollStateIdle(layoutHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Before the first load (on a mobile network: until 确定) no video is activated.
                if (!items.isEmpty() && !firstLoad) {
                    // Visible count is last minus first plus one, e.g. positions 3 to 4 give 2;
                    // scrollState is the value saved in onScrollStateChanged.
                    exposureTracker.onScroll(layoutHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
                }
            }
        });

        // Created before any posted runnable or scroll event can use it, as both arrive only after
        // onCreate returns.
        layoutHelper = new RecyclerViewItemPositionGetter(layoutManager, mRecycleViewPager);

        // The passed-in topic becomes the first page, so the list has one item before any feed
        // data arrives.
        items.add(new ShortVideoItem(topicInfo));
        adapter.notifyDataSetChanged();

        // The dialog warns that video on a mobile network uses data; outside touches do not close
        // it, confirm activates the video and loads the feed, and cancel finishes the activity.
        if (isMobileNetwork()) {
            TextDialog dialog = new TextDialog(this, "当前处于移动网络，打开视频将会消耗流量，是否继续？", "");
            dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
            dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // post() defers activation until the pager has laid out, so the visible
                        // positions are valid; clearing firstLoad there turns on scroll tracking
                        // and resume playback.
                        mRecycleViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                exposureTracker.onScrollStateIdle(layoutHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                                firstLoad = false;
                            }
                        });
                        loadFeed();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    }
                }
            });

            ToastUtil.showDialog(dialog);
        } else {
            mRecycleViewPager.post(new Runnable() {
                @Override
                public void run() {
                    exposureTracker.onScrollStateIdle(layoutHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    firstLoad = false;
                }
            });

            loadFeed();
        }


    }

    private void loadFeed() {
        // The loader is keyed by the opening topic's postId with an empty string, and reports to
        // onSuccess, onFailure and onError.
        dataLoader = new HomeFeedLoader(topicInfo.postId, "");
        dataLoader.setListener(this);
        dataLoader.refresh();
    }

    private boolean isMobileNetwork() {
        int network = NetworkType.getNetworkType(this);
        // True only for NetworkType values 2, 3 and 4; any other value skips the dialog.
        return network == 2 || network == 3 || network == 4;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the visible video unless it has ended; the index check rejects -1, returned
        // when no child is laid out, and any position past the list's end.
        if (!firstLoad) {
            int index = layoutManager.findFirstVisibleItemPosition();
            if (index < 0 || index > items.size() - 1) {
                return;
            }

            ShortVideoItem item = items.get(index);
            ShortVideoModelViewBinder.ViewHolder holder = (ShortVideoModelViewBinder.ViewHolder) mRecycleViewPager.findViewHolderForLayoutPosition(index);
            if (holder == null || null == item) {
                return;
            }

            if (!holder.playbackEnded) {
                holder.play();
            }
        }

        // The guide page opens once: the preference is saved right after starting it, so later
        // resumes skip it.
        if (!AppPreferences.isHomeGuidePageShortVideo()) {
            Intent intent = new Intent(this, HomeGuidePageActivity.class);
            intent.putExtra("guide_page_id", R.layout.guide_page_quick_learning_short_video);
            startActivity(intent);
            AppPreferences.saveHomeGuidePageShortVideo(true);
        }

    }

    private boolean readTopicInfo() {
        topicInfo = getIntent().getParcelableExtra("topic_info");
        return (topicInfo != null);
    }

    @Override
    public void onSuccess(FeedPage model, int loadType) {
        // loadType 1 appends through appendVideos, and 2 through appendMoreVideos, which also
        // updates hasMore and clears loadingMore; other values are ignored.
        switch (loadType) {
            case 1:
                appendVideos(model);
                break;
            case 2:
                appendMoreVideos(model);
        }
    }

    private void appendVideos(FeedPage model) {
        // Items are added one by one with notifyItemInserted at the end, so the page in view is
        // not rebound.
        nextCursor = model.cursor;
        List<TopicInfoModel> topics = parseVideoModels(model);
        for (TopicInfoModel topic : topics) {
            items.add(new ShortVideoItem(topic));
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    private void appendMoreVideos(FeedPage model) {
        nextCursor = model.cursor;
        // hasMore counts raw entries, not filtered videos, so a page holding only non-video
        // entries keeps paging going.
        hasMore = model.entries != null && model.entries.size() > 0;

        List<TopicInfoModel> topics = parseVideoModels(model);
        for (TopicInfoModel topic : topics) {
            items.add(new ShortVideoItem(topic));
            adapter.notifyItemInserted(items.size() - 1);
        }

        loadingMore = false;
    }

    /**
     * Keeps only "sns_tp" entries whose first media has type "video", copying the post's id,
     * content, user id, media, counts and liked flag into a TopicInfoModel; null entries give an
     * empty list.
     */
    public List<TopicInfoModel> parseVideoModels(FeedPage model) {
        List<TopicInfoModel> topics = new ArrayList<>();
        if (model.entries == null) {
            return topics;
        }
        for (FeedEntry entry : model.entries) {
            if ("sns_tp".equals(entry.type)) {
                PostCard status = (PostCard) entry.parseModel();
                TopicInfoModel topic = new TopicInfoModel(status.postId, null, status.content, null, 0);
                topic.userId = status.userId;
                topic.medias = status.medias;
                topic.likeCount = status.likeCount;
                topic.commentCount = status.commentCount;
                topic.clickCount = status.clickCount;
                topic.liked = status.liked;

                if (topic.medias != null && topic.medias.size() > 0
                        && "video".equals(topic.medias.get(0).type)) {
                    topics.add(topic);
                }
            }
        }

        return topics;
    }

    @Override
    public void onFailure() {
        // Clears the guard so the next idle scroll can retry; hasMore is left as it was.
        loadingMore = false;
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onPause() {
        // Every return path calls super.onPause, which Android requires.
        if (layoutManager == null) {
            super.onPause();
            return;
        }

        int index = layoutManager.findFirstVisibleItemPosition();

        if (index < 0 || index > items.size() - 1) {
            super.onPause();
            return;
        }

        ShortVideoItem item = items.get(index);

        ShortVideoModelViewBinder.ViewHolder holder = (ShortVideoModelViewBinder.ViewHolder) mRecycleViewPager.findViewHolderForLayoutPosition(index);

        if (holder == null || null == item) {
            super.onPause();
            return;
        }

        // Pauses the visible video only when it has not ended, mirroring onResume.
        if (!holder.playbackEnded) {
            holder.pause();
        }

        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Holders are read from each attached child's tag; a child with no holder or no player is
        // skipped.
        if (layoutManager != null) {
            int childCount = layoutManager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = layoutManager.getChildAt(i);
                ShortVideoModelViewBinder.ViewHolder holder = (ShortVideoModelViewBinder.ViewHolder) itemView.getTag();
                if (holder != null && holder.mPlVideoView != null) {
                    holder.mPlVideoView.stopPlayback();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results apply to the item in view; a bad index, missing item or missing holder drops the
        // result.
        int index = layoutManager.findFirstVisibleItemPosition();

        if (index < 0 || index > items.size() - 1) {
            return;
        }

        ShortVideoItem item = items.get(index);
        final ShortVideoModelViewBinder.ViewHolder holder = (ShortVideoModelViewBinder.ViewHolder) mRecycleViewPager.findViewHolderForLayoutPosition(index);

        if (holder == null || null == item) {
            return;
        }

        switch (requestCode) {
            // With RESULT_OK the post is reloaded to show its comment count, blank for zero, and
            // the draft label and holder.videoUrl are cleared; RESULT_CANCELED with data shows
            // "comment_draft" and stores "comment_raw_draft" in holder.videoUrl.
            case 1204: {
                if (resultCode == Activity.RESULT_OK) {
                    StatusLoader loader = new StatusLoader(item.topic.postId, new StatusLoader.StatusListener() {
                        @Override
                        public void onSuccess(PostDetail detail) {
                            if (detail.commentCount == 0) {
                                holder.mTvComment.setText("");
                            } else {
                                holder.mTvComment.setText(String.valueOf(detail.commentCount));
                            }
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onEmpty() {

                        }
                    });
                    loader.load();
                    showCommentDraft(holder, item, null);
                    holder.videoUrl = null;
                } else if (resultCode == Activity.RESULT_CANCELED && null != data) {
                    String draft = data.getStringExtra("comment_draft");
                    showCommentDraft(holder, item, draft);
                    holder.videoUrl = data.getStringExtra("comment_raw_draft");
                }
                break;
            }
            case 1013: {
                // With RESULT_OK a success dialog shows the item's topic user photo.
                if (resultCode == Activity.RESULT_OK) {
                    AppreciateSuccessDialog dialog = new AppreciateSuccessDialog(this);
                    dialog.setAvatarUrl(item.topic.user.photo);
                    ToastUtil.showDialog(dialog);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    private void showCommentDraft(ShortVideoModelViewBinder.ViewHolder holder, ShortVideoItem item, String draft) {
        // A null or empty draft clears the label; otherwise the first four characters of the
        // formatted text turn dark red, so that text needs at least four characters or setSpan
        // throws.
        if (TextUtils.isEmpty(draft)) {
            holder.mTvPostComment.setText("");
        } else {
            SpannableStringBuilder builder = MentionUtils.formatWithMentions(this, R.string.comment_draft, draft);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_dark)),
                    0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.mTvPostComment.setText(builder);
        }
    }
}
