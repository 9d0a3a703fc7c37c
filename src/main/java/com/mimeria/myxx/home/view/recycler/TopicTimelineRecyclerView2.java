/*
 * Handles taps on a topic timeline item. onItemClick is static and takes the list, the tapped
 * child, its position, the topic and a page code, so any BaseRecyclerView can route clicks through
 * it. It switches on the child's view id to open the topic, like it, delete it or open the
 * author's page. Opening the topic also reports an nr_detail event whose source depends on the
 * page code.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

/**
 * 时间线视图列表.
 */
public class TopicTimelineRecyclerView2 extends BaseRecyclerView {
    /**
     * 加载微博列表的页面.
     */
    private int layoutPage;

    /**
     * 设置加载微博列表的页面.
     * @param layoutPage 页面表现
     */
    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    public static void onItemClick(BaseRecyclerView recyclerView, View child, int position, TopicInfoModel topicInfoModel, int layoutPage) {
            Context context = recyclerView.getContext();

            // 点击刚刚发送的微博
            if (topicInfoModel.postId == 0) {
                // Returning here skips the media step and every button action, so nothing is
                // opened with a postId of 0.
                ToastUtil.showToastRes(context, R.string.publishing_content_click_tip);
                return;
            }

            // 获取第一个媒体
            RemoteMedia media = topicInfoModel.medias != null && topicInfoModel.medias.size() > 0 ? topicInfoModel.medias.get(0) : null;

            // 视频预处理
            if (media != null && "video".equals(media.type)) {
                // Runs before the switch, whichever child was tapped, and only for the first
                // media. media is null when medias is null or empty, so nothing runs then.
                QiniuVideoUtil.getVideoFilePath(media.url);
            }

            // 点击按钮
            switch (child.getId()) {
                case R.id.comment_layout: // 进入微博页面
                    // Opens the topic by postId with the flag true, while the description and item
                    // paths pass the whole model to openTopic. Both paths then report the
                    // entrance.
                    ActivityNavigator.openTopicById(context, topicInfoModel.postId, true);
                    trackEntrance(context, layoutPage);
                    break;

                case R.id.like_status_layout: // 点赞
                    JianbaoActions.OnLikeClickListener likeClickListener = null;
                    // If the list does not implement the like listener, onLikeClick receives null
                    // as its listener.
                    if (recyclerView instanceof JianbaoActions.OnLikeClickListener) {
                        likeClickListener = (JianbaoActions.OnLikeClickListener) recyclerView;
                    }

                    JianbaoActions.onLikeClick(child, position, topicInfoModel, likeClickListener);
                    break;

                case R.id.delete: // 删除
                    TimelineDeleteButton.OnDeleteListener listener = null;
                    // The child with this id must be a TimelineDeleteButton, because it is cast
                    // before confirmDelete. The list is passed as the listener only when it
                    // implements OnDeleteListener; otherwise null is passed.
                    if (recyclerView instanceof TimelineDeleteButton.OnDeleteListener) {
                        listener = (TimelineDeleteButton.OnDeleteListener) recyclerView;
                    }

                    ((TimelineDeleteButton)child).confirmDelete(topicInfoModel, position, listener);
                    break;

                case R.id.user_name: // 进入用户界面
                case R.id.user_photo:
                    // Reads topicInfoModel.user.id, so the topic's user must be set for these two
                    // ids.
                    ActivityNavigator.openUserHomepageById(context, topicInfoModel.user.id);
                    break;

                case R.id.description: // 进入微博页面
                case R.id.topic_timeline_item_layout:
                    ActivityNavigator.openTopic(context, topicInfoModel);
                    trackEntrance(context, layoutPage);
                    break;

                default: // 不执行任何动作
                    break;
            }
        }

    /**
     * Maps the page code to the source of an nr_detail event. For example, 5 reports
     * nr_detail_follow and 101 reports nr_detail_mylike. A code outside the seven listed cases
     * reports nothing.
     */
    private static void trackEntrance(Context context, int layoutPage) {
        switch (layoutPage) {
            case 6:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_recommend");
                break;
            case 5:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_follow");
                break;
            case 101:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_mylike");
                break;
            case 40:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_personal");
                break;
            case 80:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_topic");
                break;
            case 41:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_shop");
                break;
            case 7:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_section");
                break;
            default: // 不执行任何动作
                break;
        }
    }
    protected TopicTimelineRecyclerView2() {
        super(null);
    }
}
