/*
 * Extends the timeline list so that posts PublishManager is still publishing appear as cards at
 * the top of each shown page, with live progress. On each showPage, tasks of publish type 1, 3 or
 * 4 in state 0 or 1 are turned into FeedEntry objects marked publishing and placed before the
 * page's entries, and each task's uniqueId is mapped to its index in that group. Progress bars are
 * registered through putProgressBar, and progress broadcasts find their bar through that index.
 * Success, failure or cancel broadcasts start a reload one second later. The receiver is
 * registered only while the view is attached to a window.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.view.PublishRoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多种发布的展示列表
 */
public class MultiPublishingRecyclerView extends MultiTimelineRecyclerView {
    /**
     * Progress bars keyed by the index given to putProgressBar; an entry is dropped when a row at
     * that position is recycled.
     */
    private SparseArray<PublishRoundProgressBar> progressBars;
    /**
     * Maps a task's uniqueId to its index among the publishing entries; written each time
     * getPublishingInfoModelList runs.
     */
    private Map<String, Integer> publishIndexMap;

    public MultiPublishingRecyclerView(Context context) {
        this(context, null);
    }

    public MultiPublishingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        publishIndexMap = new HashMap<>();
        progressBars = new SparseArray<>();
        // Hands this view to the adapter, and sets the recycle listener on the inner RecyclerView
        // returned by getRecyclerView().
        adapter.setPublishingView(this);
        getRecyclerView().setRecyclerListener(recycleListener);
    }

    public void putProgressBar(int index, PublishRoundProgressBar progressBar) {
        progressBars.put(index, progressBar);
    }

    // 列表滚动时，清除已从子view中，已经removeView的progressBar
    private RecyclerView.RecyclerListener recycleListener = new RecyclerView.RecyclerListener() {
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            // The recycled holder's layout position is the key, so a bar is removed only if it was
            // registered under the same index as the row's position.
            int index = viewHolder.getLayoutPosition();
            PublishRoundProgressBar progressBar = progressBars.get(index);
            if (progressBar != null) {
                progressBars.remove(index);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the receiver to the window, so
        // broadcasts stop reaching the view once it is detached.
        PublishManager.getInstance().registerReceiver(publishReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PublishManager.getInstance().unregisterReceiver(publishReceiver);
    }

    @Override
    protected void showPage(FeedPage feedPage) {
        // Rebuilds the whole list: the page entries are copied into items, then the publishing
        // entries are inserted at position 0. With 2 publishing tasks and 10 page entries, items
        // holds 12 with the tasks first. Unlike the parent version, loadFinishedListener is not
        // notified.
        hideLoading();
        cursor = feedPage.cursor;
        noMoreData = feedPage.entries.isEmpty();
        items.clear();
        items.addAll(feedPage.entries);
        List<FeedEntry> pList = getPublishingInfoModelList();
        items.addAll(0, pList);
        adapter.notifyDataSetChanged();
    }

    private List<FeedEntry> getPublishingInfoModelList() {
        List<PublishTask> jianbaoPublishTaskList = new ArrayList<>();
        // Keeps, in getTasks order, tasks whose publishType is 1, 3 or 4 and whose state is 0 or
        // 1.
        for (PublishTask task : PublishManager.getInstance().getTasks()) {
            switch (task.publishType) {
                case 1:
                case 3:
                case 4:
                    switch (task.state) {
                        case 0:
                        case 1:
                            jianbaoPublishTaskList.add(task);
                            break;
                        default:
                            break;
                    }
            }
        }
        List<FeedEntry> publishingInfoModelList = new ArrayList<>();
        for (int i = 0; i < jianbaoPublishTaskList.size(); i++) {
            PublishTask task = jianbaoPublishTaskList.get(i);
            publishingInfoModelList.add(toFeedEntry(task));
            // Index i is the task's place in the returned list, and so its place in items once
            // showPage inserts the list at position 0.
            publishIndexMap.put(task.uniqueId, i);
        }
        return publishingInfoModelList;
    }

    private FeedEntry toFeedEntry(PublishTask task) {
        FeedEntry feedEntry = null;
        Object model;
        switch (task.publishType) {
            case 1:
                // Type 1 builds a Post with id 0, the current user and the task state; image URLs
                // are copied only when there is at least one, otherwise null is passed.
                JianbaoPublishModel jianbaoModel = (JianbaoPublishModel) task.getModel();
                ArrayList<String> imgPaths = null;
                if (jianbaoModel.imageUrls != null && !jianbaoModel.imageUrls.isEmpty()) {
                    imgPaths = new ArrayList<>(jianbaoModel.imageUrls);
                }
                model = new Post(0, jianbaoModel.title, jianbaoModel.location, imgPaths, UserModel.fromUserInfo(), task.state);
                feedEntry = new FeedEntry("jb", model);
                break;
            case 3:
                TopicPublishModel topicModel = (TopicPublishModel) task.getModel();
                List<MediaInfo> medias = new ArrayList<>();
                // Type 3: with empty content, each tag string is used as a picture URL; otherwise
                // the content alone becomes a single video media.
                if (TextUtils.isEmpty(topicModel.content)) {
                    for (String url : topicModel.tags) {
                        medias.add(new MediaInfo(url, "picture"));
                    }
                } else {
                    medias.add(new MediaInfo(topicModel.content, "video"));
                }
                TopicInfoModel topicInfoModel = new TopicInfoModel(0, medias, topicModel.title, UserModel.fromUserInfo(), task.state);
                feedEntry = new FeedEntry("tp", topicInfoModel);
                break;
            case 4:
                LongTopicPublishModel longTopicModel = (LongTopicPublishModel) task.getModel();
                String mediaUrl = "";
                int imgCount = 0;
                // Type 4: mediaUrl takes the first picture's URL and imgCount counts every
                // picture, so media of picture, video, picture give the first picture's URL and a
                // count of 2; media with no pictures leaves "" and 0.
                for (LongTopicRemoteMedia media : longTopicModel.media) {
                    if ("picture".equals(media.mediaType)) {
                        if (TextUtils.isEmpty(mediaUrl)) {
                            mediaUrl = media.media.getAsString();
                        }
                        imgCount++;
                    }
                }
                LongTopic longTopic = new LongTopic(0, longTopicModel.title, longTopicModel.content, mediaUrl, imgCount, UserModel.fromUserInfo(), task.state);
                feedEntry = new FeedEntry("rt", longTopic);
                break;
            default:
                break;
        }
        // Other publish types leave feedEntry null; getPublishingInfoModelList passes only types
        // 1, 3 and 4.
        if (feedEntry != null) {
            // Marks the entry as a post still being published.
            feedEntry.publishing = true;
        }
        return feedEntry;
    }

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The publisher id from the extra is used both to fetch the task and as the key in
            // publishIndexMap, so it has to equal the task's uniqueId for progress to show.
            String nonBlockPublisherId = intent.getStringExtra("extra_non_block_publisher_id");
            switch (action) {
                case "action_publish_progress":
                    updateProgress(nonBlockPublisherId);
                    break;
                case "action_publish_success":
                    onPublishSuccess();
                    break;
                case "action_publish_cancel":
                case "action_publish_failure":
                    onPublishFailed();
                    break;
            }
        }
    };

    private void updateProgress(String publisherId) {
        // Updates a bar only when the task exists, has type 1, 3 or 4, was mapped on a previous
        // showPage and has a registered bar; any miss returns without effect.
        PublishTask task = PublishManager.getInstance().getTask(publisherId);
        if (task != null && (task.publishType == 1 || task.publishType == 3 || task.publishType == 4)) {
            Integer index = publishIndexMap.get(publisherId);
            if (index == null) return;
            PublishRoundProgressBar progressBar = progressBars.get(index);
            if (progressBar != null) {
                progressBar.setProgress(task.progress);
            }
        }
    }

    private void onPublishSuccess() {
        scheduleRefresh();
    }

    private void onPublishFailed() {
        scheduleRefresh();
    }

    /**
     * 延迟一秒后刷新数据
     */
    private void scheduleRefresh() {
        // After 1000 ms, onLoadMore calls the data manager's load(); a result reported with code 0
        // or 1 reaches showPage, which rebuilds the publishing entries from the tasks' new states.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        }, 1000L);
    }
}
