/*
 * Keeps posts that are still publishing above the loaded feed entries and tracks their upload
 * progress. On each refresh it collects active publish tasks from PublishManager, turns each into
 * a FeedEntry flagged as publishing, inserts them at the top and records each task's list index
 * under its unique id. putProgressBar stores progress bars by index, and a recycler listener drops
 * a bar when its row is recycled. A broadcast receiver, registered only while attached to a
 * window, updates the matching bar on progress and reloads the list one second after a publish
 * succeeds, fails or is cancelled.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.view.PublishRoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLatestRecyclerView extends MultiTimelineRecyclerView {

    //发布进度
    private SparseArray<PublishRoundProgressBar> progressBars; //<index + ProgressBar>
    /**
     * Filled on every refresh in getPublishingInfoModelList; entries are added and replaced there
     * but never removed.
     */
    private Map<String, Integer> publishIndexMap; // <nonBlockPublisherId, index>

    //item被回收时移除对应的进度条
    private RecyclerView.RecyclerListener recycleListener = new RecyclerView.RecyclerListener() {
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // The layout position is the key into progressBars, so once a row is recycled, later
            // progress for that index finds no bar.
            int index = holder.getLayoutPosition();

            PublishRoundProgressBar view = progressBars.get(index);
            if (view != null) {
                progressBars.remove(index);
            }
        }
    };


    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until a loader is bound; the publisher id extra is used only
            // for progress updates.
            if (dataManager != null) {
                String action = intent.getAction();
                String nonBlockPublisherId = intent.getStringExtra("extra_non_block_publisher_id");

                switch (action) {
                    case "action_publish_progress":
                        updateProgress(nonBlockPublisherId);
                        break;
                    case "action_publish_success":
                        onPublishSuccess();
                        break;
                    case "action_publish_failure":
                    case "action_publish_cancel":
                        onPublishFailed();
                        break;
                }
            }
        }
    };

    public HomeLatestRecyclerView(Context context) {
        this(context, null);
    }

    public HomeLatestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        publishIndexMap = new HashMap<>();

        progressBars = new SparseArray<>();
        adapter.setLatestRecyclerView(this);

        getRecyclerView().setRecyclerListener(recycleListener);

        setLayoutPage(8);
    }

    // Stores the progress bar so it can be found by item index.
    public void putProgressBar(int index, PublishRoundProgressBar progressBar) {
        progressBars.put(index, progressBar);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering on attach and unregistering on detach keeps the receiver active only while
        // the view is in a window.
        PublishManager.getInstance().registerReceiver(publishReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PublishManager.getInstance().unregisterReceiver(publishReceiver);
    }

    /**
     * Rebuilds items from the server page, then puts local publishing entries ahead of them so
     * they sit at the top; listeners receive only the server entries.
     */
    @Override
    protected void onRefreshed(FeedPage data) {
        setRefreshing(false);
        showContent();

        cursor = data.cursor;
        noMoreData = data.entries.isEmpty();

        // Clearing first discards earlier pages, so a refresh resets the list to a single server
        // page plus local entries.
        items.clear();
        items.addAll(data.entries);

        //添加未发布完成的item
        List<FeedEntry> localData = getPublishingInfoModelList();
        items.addAll(0, localData);

        adapter.notifyDataSetChanged();

        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.entries);
        }

        if (onLoadListener != null) {
            onLoadListener.onLoad(data);
        }
    }

    /**
     * Works in two passes: keep tasks of publishType 1, 3 or 4 whose state is 0 or 1, then convert
     * them in the same order.
     */
    private List<FeedEntry> getPublishingInfoModelList() {
        //首先获得正在发布的任务
        List<PublishTask> publishList = new ArrayList<>();
        List<PublishTask> localData = PublishManager.getInstance().getTasks();
        for (PublishTask t : localData) {
            //发布类型为1、3或4
            boolean isPostOrTopic = t.publishType == 1 || t.publishType == 3 || t.publishType == 4;
            if (isPostOrTopic && (t.state == 0 || t.state == 1)) {
                publishList.add(t);
            }
        }

        //转换数据类型。
        List<FeedEntry> list = new ArrayList<>();
        // For example, tasks A (type 1, state 0), B (type 2) and C (type 3, state 1) yield entries
        // A then C, and the map gets A to 0 and C to 1.
        for (int i = 0; i < publishList.size(); i++) {
            PublishTask t = publishList.get(i);

            FeedEntry model = toPublishItem(t);
            list.add(model);

            //记录发布对象的位置，便于更新进度的时候，能够找到列表中对应item的进度条。
            publishIndexMap.put(t.uniqueId, i);
        }
        return list;
    }
    //to convert publish item to feedEntry
    private FeedEntry toPublishItem(PublishTask task) {
        FeedEntry model = null;

        switch (task.publishType) {
            case 1: {
                JianbaoPublishModel jianbaoModel = (JianbaoPublishModel) task.getModel();
                // photos stays null when there are no image URLs; otherwise it is a new list
                // holding the same URLs.
                ArrayList<String> photos = null;
                if (jianbaoModel.imageUrls != null && !jianbaoModel.imageUrls.isEmpty()) {
                    photos = new ArrayList<>(jianbaoModel.imageUrls);
                }

                Post post = new Post(0, jianbaoModel.title, jianbaoModel.location, photos, UserModel.fromUserInfo(), task.state);
                model = new FeedEntry("jb", post);
                break;
            }
            case 3:
                TopicPublishModel topicModel = (TopicPublishModel) task.getModel();
                List<MediaInfo> mediaInfos = new ArrayList<>();

                // A non-empty content string is read as a video path and only its size is taken;
                // otherwise every string in tags is read as a photo path.
                if (!TextUtils.isEmpty(topicModel.content)) { // Video
                    Point videoSize = MediaUriUtil.getVideoSize(topicModel.content);
                    mediaInfos.add(new MediaInfo(topicModel.content, "video", videoSize.x, videoSize.y));
                } else { // Photo
                    for (String photoUrl : topicModel.tags) {
                        Point photoSize = MediaUriUtil.getImageSize(photoUrl);
                        mediaInfos.add(new MediaInfo(photoUrl, "picture", photoSize.x, photoSize.y));
                    }
                }
                TopicInfoModel topic = new TopicInfoModel(0, mediaInfos, topicModel.title, UserModel.fromUserInfo(), task.state);
                model = new FeedEntry("tp", topic);
                break;
            case 4:
                LongTopicPublishModel longTopicPublishModel = (LongTopicPublishModel) task.getModel();

                // Each media item gets its width and height written back; the first picture
                // becomes the cover and pictures are counted, so video, picture, picture gives the
                // first picture as cover and imageCount 2.
                String cover = "";
                int imageCount = 0;
                for (LongTopicRemoteMedia remoteMedia : longTopicPublishModel.media) {
                    // Media of any other type keep the zero size of a fresh Point.
                    Point size = new Point();
                    if ("picture".equals(remoteMedia.mediaType)) {
                        size = MediaUriUtil.getImageSize(remoteMedia.media.getAsString());
                    } else if ("video".equals(remoteMedia.mediaType)) {
                        size = MediaUriUtil.getVideoSize(remoteMedia.media.getAsString());
                    }
                    remoteMedia.width = size.x;
                    remoteMedia.height = size.y;

                    if ("picture".equals(remoteMedia.mediaType)) {
                        if (TextUtils.isEmpty(cover))
                            cover = remoteMedia.media.getAsString();
                        imageCount += 1;
                    }
                }

                LongTopic longTopic = new LongTopic(0, longTopicPublishModel.title, longTopicPublishModel.content, cover, imageCount, UserModel.fromUserInfo(), task.state, longTopicPublishModel.media, 0L);
                model = new FeedEntry("rt", longTopic);
            default:
                break;
        }

        if (model != null) {
            // The entry is built from a publish task, so it is flagged as publishing.
            model.publishing = true;
        }

        return model;
    }

    private void updateProgress(String nonBlockPublisherId) {
        // Reads the task again and touches a bar only when the task has a shown type, its index is
        // recorded and a bar is registered at that index.
        PublishTask t = PublishManager.getInstance().getTask(nonBlockPublisherId);
        if (t != null && (t.publishType == 1 || t.publishType == 3 || t.publishType == 4)) {
                Integer index = publishIndexMap.get(nonBlockPublisherId);
                if (index != null) {
                    PublishRoundProgressBar progressBar = progressBars.get(index);
                    if (progressBar != null) {
                        progressBar.setProgress(t.progress);
                    }
                }
        }
    }

    @Override
    public void refreshIfNeeded(boolean isForeground) {
        // Reloads only when the loader is not dirty, scrolling to the top and showing the refresh
        // indicator before onLoadMore.
        if ( ! dataManager.isDirty()) {
            scrollToTop();
            setRefreshing(true);
            onLoadMore();
        }
    }

    //when publish one task successfully. Try to refresh it.
    private void onPublishSuccess() {
        refreshDelayed();
    }

    //when publish fails or is cancelled. Try to refresh it.
    private void onPublishFailed() {
        refreshDelayed();
    }

    //refresh the list after one second
    private void refreshDelayed(){
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        }, 1000);
    }

    /**
     * Called after every refresh with the raw server page.
     */
    public interface OnLoadListener {
        void onLoad(FeedPage page);
    }

    private OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setShowCreateTime(boolean show) {
        // Has no effect before the adapter exists.
        if (adapter != null)
            adapter.setShowTime(show);
    }

    @Override
    public void onError() {
        showLoadError();
        setRefreshing(false);
    }

}
