/*
 * Shows the publish box: tasks held by PublishManager followed by drafts restored from DraftStore,
 * each turned into a ContentInfo row according to its publish type. The list is rebuilt with a new
 * adapter on every onResume. It is also rebuilt 200 ms after a delete, a republish, or a success,
 * failure or cancel broadcast. Progress broadcasts only push the progress value into the current
 * adapter. The broadcast receiver is registered once in onResume, guarded by isReceiverRegistered,
 * and unregistered in onDestroy. Row clicks act only on items in state 3: delete asks for
 * confirmation, republish restarts the task, and edit opens the editor for types 3, 4 and 5.
 */
package com.mimeria.myxx.publish.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.adapter.PublishBoxAdapter;
import com.mimeria.myxx.publish.adapter.item.ContentInfo;
import com.mimeria.myxx.publish.task.LongTopicPublishTask;
import com.mimeria.myxx.publish.task.ProductPublishTask;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.task.TopicPublishTask;
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.LinkedList;

/**
 * 发布箱：列出发布管理器中的任务和草稿
 */
public class PublishBoxActivity extends ForegroundTrackingActivity implements ItemClickListener {

    private RecyclerView recyclerView;
    private View emptyTipsView;
    /**
     * Replaced on each non-empty refresh; stays null until the first non-empty list, which is why
     * onPublishProgress checks it.
     */
    private PublishBoxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_box);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up tasks and drafts that changed while another screen
        // was shown.
        refreshList();
        // Without the flag, each resume would register the same receiver again; onDestroy resets
        // it.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            PublishManager.getInstance().registerReceiver(publishReceiver);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        emptyTipsView = findViewById(R.id.no_publish_tips_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(0, ListSpacingItemDecoration.MODE_SKIP_FIRST));
        recyclerView.setRecyclerListener(recyclerListener);
    }

    private RecyclerView.RecyclerListener recyclerListener = new RecyclerView.RecyclerListener() {
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Only the row at adapter position 0 has its progress view cleared. updateProgress
            // takes no position, so progress is tied to that single view.
            if (holder.getAdapterPosition() == 0) {
                adapter.clearProgressView();
            }
        }
    };

    private void refreshList() {
        // Manager tasks come first and drafts after them, each keeping its source order.
        LinkedList<PublishTask> tasks = new LinkedList<>();
        // 发布管理器中的任务
        LinkedList<PublishTask> tasksInManager = PublishManager.getInstance().getSortedTasks();
        // A null or empty result from either source is tolerated.
        if (tasksInManager != null && !tasksInManager.isEmpty()) {
            tasks.addAll(tasksInManager);
        }
        // DraftStore中的
        LinkedList<PublishTask> restored = DraftStore.restoreDrafts();
        if (restored != null && !restored.isEmpty()) {
            tasks.addAll(restored);
        }

        // When both sources are empty, the previous adapter stays attached but the list is hidden
        // behind the empty tips view.
        if (!tasks.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);

            LinkedList<ContentInfo> items = buildItems(tasks);
            adapter = new PublishBoxAdapter(this, items);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each ContentInfo holds the task uniqueId as taskId, the thumbnail, the display title, the
     * task state and the progress.
     */
    private LinkedList<ContentInfo> buildItems(LinkedList<PublishTask> tasks) {
        LinkedList<ContentInfo> items = new LinkedList<>();
        for (PublishTask task : tasks) {
            // The model is cast according to publishType, so a model of another class would throw
            // ClassCastException.
            Parcelable model = task.getModel();

            ContentInfo item = new ContentInfo();
            item.taskId = task.uniqueId;

            // Types 1 to 6 are mapped. Any other type still adds a row with state and progress but
            // no thumbnail or title.
            switch (task.publishType) {
                case 1: {
                    JianbaoPublishModel jianbaoModel = (JianbaoPublishModel) model;
                    // Fallback order is the first image URL, then location; if both are empty the
                    // thumbnail stays null.
                    if (jianbaoModel.imageUrls != null && !jianbaoModel.imageUrls.isEmpty()) {
                        item.thumbnail = jianbaoModel.imageUrls.get(0);
                    } else if (!TextUtils.isEmpty(jianbaoModel.location)) {
                        item.thumbnail = jianbaoModel.location;
                    }
                    item.title = jianbaoModel.title;
                }
                break;
                case 2: {
                    JianbaoResultPublishModel resultModel = (JianbaoResultPublishModel) model;
                    item.thumbnail = resultModel.resultMessage;
                    // The title is the formatted string filled with remark, while the thumbnail
                    // comes from resultMessage.
                    item.title = getString(R.string.publish_box_jianbao_result_title, resultModel.remark);
                }
                break;
                case 3: {
                    TopicPublishModel topicModel = (TopicPublishModel) model;
                    if (topicModel.tags != null && !topicModel.tags.isEmpty()) {
                        // Thumbnail falls back from the first tag to content.
                        item.thumbnail = topicModel.tags.get(0);
                    } else if (!TextUtils.isEmpty(topicModel.content)) {
                        item.thumbnail = topicModel.content;
                    }
                    item.title = topicModel.title;
                }
                break;
                case 4: {
                    LongTopicPublishModel longTopicModel = (LongTopicPublishModel) model;
                    // The first picture in mediaList becomes the thumbnail. Without a picture,
                    // thumbnail stays unset. mediaList must not be null here.
                    for (LongTopicRemoteMedia media : longTopicModel.media) {
                        if (media.isPicture()) {
                            item.thumbnail = media.media.getAsString();
                            break;
                        }
                    }
                    // Title is set whether or not a picture was found.
                    item.title = longTopicModel.title;
                }
                break;
                case 5: {
                    ProductPublishModel productModel = (ProductPublishModel) model;
                    if (productModel.images != null && !productModel.images.isEmpty()) {
                        item.thumbnail = productModel.images.get(0);
                    } else if (productModel.secondaryImages != null && !productModel.secondaryImages.isEmpty()) {
                        item.thumbnail = productModel.secondaryImages.get(0);
                    }
                    item.title = productModel.name;
                }
                break;
                case 6: {
                    JianbaoAppendInfoPublishModel appendInfoModel = (JianbaoAppendInfoPublishModel) model;
                    if (appendInfoModel.pictures != null && !appendInfoModel.pictures.isEmpty()) {
                        item.thumbnail = appendInfoModel.pictures.get(0);
                    } else if (!TextUtils.isEmpty(appendInfoModel.content)) {
                        item.thumbnail = appendInfoModel.content;
                    }

                    // Non-empty content counts as one video. Example: 3 pictures plus content
                    // gives imageCount 3, videoCount 1 and the image-and-video title; no pictures
                    // and no content gives an empty title.
                    int imageCount = appendInfoModel.pictures == null ? 0 : appendInfoModel.pictures.size();
                    int videoCount = TextUtils.isEmpty(appendInfoModel.content) ? 0 : 1;
                    if (imageCount > 0 && videoCount > 0) {
                        item.title = getString(R.string.append_image_and_video, imageCount, videoCount);
                    } else if (imageCount > 0 && videoCount == 0) {
                        item.title = getString(R.string.append_image_only, imageCount);
                    } else if (imageCount == 0 && videoCount > 0) {
                        item.title = getString(R.string.append_video_only, videoCount);
                    } else {
                        item.title = "";
                    }
                }
                break;
                default:
                    break;
            }
            // Copied as-is; only state 3 enables the click actions in onItemClick.
            item.state = task.state;
            item.progress = task.progress;

            items.add(item);
        }
        return items;
    }

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This extra is the task uniqueId, which the handlers look up through
            // PublishManager.getTask.
            String publisherId = intent.getStringExtra("extra_non_block_publisher_id");
            switch (action) {
                case "action_publish_progress": {
                    onPublishProgress(publisherId);
                }
                break;
                case "action_publish_success": {
                    onPublishSuccess(publisherId);
                }
                break;
                // Cancel is handled like failure: both schedule a full refresh.
                case "action_publish_failure":
                case "action_publish_cancel": {
                    onPublishFailure(publisherId);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Guards the single registration done in onResume.
     */
    private boolean isReceiverRegistered;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onResume; the flag is reset so a later resume registers
        // again.
        PublishManager.getInstance().unregisterReceiver(publishReceiver);
        isReceiverRegistered = false;
    }

    /**
     * Item上各种事件处理
     */
    @Override
    public void onItemClick(View v, int groupPos, int childPos) {
        // childPos indexes the adapter directly; groupPos is not used.
        final ContentInfo item = adapter.getItem(childPos);
        // Example: a row in any state other than 3 ignores delete, republish and edit clicks
        // alike.
        if (item.state != 3) {
            return;
        }
        switch (v.getId()) {
            case R.id.delete_button: {
                confirmDelete(item.taskId);
            }
            break;
            case R.id.re_publish_button: {
                republish(item.taskId);
            }
            break;
            case R.id.ll_edit: {
                editPublisher(item.taskId);
            }
            default:
                break;
        }
    }

    private void editPublisher(String publisherId) {
        PublishManager manager = PublishManager.getInstance();
        PublishTask task = manager.getTask(publisherId);
        // Only types 3, 4 and 5 have an editor; clicks for other types do nothing.
        switch (task.publishType) {
            case 3: {
                ActivityNavigator.openPublishTopicWithResult(PublishBoxActivity.this, (TopicPublishTask) task);
            }
            break;
            case 4: {
                ActivityNavigator.openPublishLongTopicWithResult(PublishBoxActivity.this, (LongTopicPublishTask) task);
            }
            break;
            case 5: {
                ActivityNavigator.openPublishProductWithResult(PublishBoxActivity.this, (ProductPublishTask) task);
            }
            break;
            default:
                break;
        }
    }

    private void republish(String publisherId) {
        PublishManager manager = PublishManager.getInstance();
        PublishTask task = manager.getTask(publisherId);
        // The state is checked again on the manager's task, since the row's copy may be older.
        if (3 == task.state) {
            manager.restart(task);
            // Delayed refresh so the list shows the restarted task's new state.
            scheduleRefresh();
        }
    }

    private void confirmDelete(final String publisherId) {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.publish_box_delete_publisher)
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel))
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.delete, R.color.red_remind_color))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; cancel or dismiss leaves the task
                        // untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            PublishManager manager = PublishManager.getInstance();
                            PublishTask task = manager.getTask(publisherId);
                            manager.removeTask(task);
                            scheduleRefresh();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void onPublishProgress(String publisherId) {
        PublishManager manager = PublishManager.getInstance();
        PublishTask task = manager.getTask(publisherId);
        // Progress is applied only for types 1, 3, 4 and 5; types 2 and 6, a missing task or no
        // adapter yet are skipped.
        if (adapter != null && task != null
                && (task.publishType == 1
                || task.publishType == 3
                || task.publishType == 4
                || task.publishType == 5)) {
            adapter.updateProgress(task.progress);
        }
    }

    private void onPublishSuccess(String publisherId) {
        // The id is not used; the whole list is rebuilt from both sources.
        scheduleRefresh();
    }

    private void onPublishFailure(String publisherId) {
        // Failure and cancel both rebuild the list so the row shows its new state.
        scheduleRefresh();
    }

    /**
     * 延迟200毫秒后刷新列表
     */
    private void scheduleRefresh() {
        // Rebuilds the list 200 ms after the call, on the runner behind ToastUtil.runDelayed.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }, 200);
    }
}
