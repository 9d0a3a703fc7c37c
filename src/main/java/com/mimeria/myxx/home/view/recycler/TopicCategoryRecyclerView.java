package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

/**
 * 活动列表
 */
public class TopicCategoryRecyclerView extends BaseRecyclerView {

    protected TopicCategoryRecyclerView() {
        super(null);
    }

    /**
     * Row clicks open the category detail by Topic id. Name or photo opens the actor's homepage,
     * if event.who.entry is set. Other view ids are ignored.
     */
    public static void handleItemClick(BaseRecyclerView recyclerView, View v, FeedEntry entry) {
        Context context = recyclerView.getContext();
        int id = v.getId();
        switch (id) {
            case R.id.topic_category_timeline_item_layout:
                Topic topic = (Topic) entry.parseModel();
                ActivityNavigator.openTopicCategoryDetail(context, topic.id);
                break;
            case R.id.user_name:
            case R.id.user_photo:
                if (entry.event != null && entry.event.who != null && entry.event.who.entry != null) {
                    ActivityNavigator.openUserHomepageById(context, entry.event.who.entry.id);
                }
                break;
        }
    }
}
