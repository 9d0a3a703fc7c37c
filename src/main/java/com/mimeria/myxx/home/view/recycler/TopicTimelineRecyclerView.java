/*
 * Routes taps on long-topic rows in a feed to the detail screen, the author's page, likes and
 * deletion, and reports where a detail was opened from. The work is done in the static
 * handleItemClick, which any BaseRecyclerView can call with its own FeedEntry and layoutPage.
 * trackDetailSource turns that layoutPage into an nr_detail source tag.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

/**
 * 长文列表
 */
public class TopicTimelineRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback,
        ItemClickListener {

    private int layoutPage;

    protected TopicTimelineRecyclerView() {
        super(null);
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onSuccess(Object data, int event) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onItemClick(View v, int eventId, int position) {

    }

    /**
     * Parses the entry once up front, and a postId of 0 blocks every action with the publishing
     * tip toast. Delete and like receive the list as their listener only when it implements the
     * matching interface, and null otherwise.
     */
    public static void handleItemClick(BaseRecyclerView recyclerView, View v, int position, FeedEntry entry, int layoutPage) {
        Context context = recyclerView.getContext();
        // The cast requires the entry to parse to a LongTopic; any other model throws
        // ClassCastException before the id check.
        LongTopic topic = (LongTopic) entry.parseModel();
        if (topic.postId == 0) {
            ToastUtil.showToastRes(context, R.string.publishing_content_click_tip);
            return;
        }
        switch (v.getId()) {
            case R.id.long_topic_timeline_item_layout:
            case R.id.title:
            case R.id.description:
                // Row, title and description open the detail plainly; comment_layout below opens
                // the same detail with an extra true flag.
                ActivityNavigator.openLongTopicDetail(context, topic.postId);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.user_name:
            case R.id.user_photo:
                // Prefers the actor recorded on the feed event. It falls back to the topic's
                // author when the event, its who or its entry is missing.
                if (entry.event != null && entry.event.who != null && entry.event.who.entry != null) {
                    ActivityNavigator.openUserHomepageById(context, entry.event.who.entry.id);
                } else {
                    ActivityNavigator.openUserHomepageById(context, topic.getAuthorId());
                }
                break;
            case R.id.comment_layout:
                ActivityNavigator.openLongTopicDetail(context, topic.postId, true);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.like_status_layout:
                JianbaoActions.onLikeClick(v, position, topic, recyclerView instanceof JianbaoActions.OnLikeClickListener ? (JianbaoActions.OnLikeClickListener) recyclerView : null);
                break;
            case R.id.delete:
                // The cast requires the view carrying the delete id to be a TimelineDeleteButton.
                TimelineDeleteButton deleteButton = (TimelineDeleteButton) v;
                deleteButton.confirmDelete(topic, position, recyclerView instanceof TimelineDeleteButton.OnDeleteListener ? (TimelineDeleteButton.OnDeleteListener) recyclerView : null);
                break;
        }
    }

    /**
     * Has the same mapping as the profile feed tracker: for example, layoutPage 7 sends
     * nr_detail_section and 80 sends nr_detail_topic. Unlisted values send nothing.
     */
    private static void trackDetailSource(Context c, int type) {
        switch (type) {
            case 5:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_follow");
                break;
            case 6:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_recommend");
                break;
            case 40:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_personal");
                break;
            case 41:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_shop");
                break;
            case 7:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_section");
                break;
            case 101:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_mylike");
                break;
            case 80:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_topic");
                break;
        }
    }
}
