/*
 * Shows one topic category row, picked from a list of search feed entries, and opens that
 * category's detail screen when tapped. setTopics walks the entries in order, parses each one, and
 * keeps the first model that is a Topic. setTopic then shows the row with the topic's name, or
 * hides the row when there is no topic. The chosen topic stays in a field for the click handler.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.util.ActivityNavigator;

import java.util.List;

public class SearchTopicCategoryView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout categoryLayout;
    private View topSpace;
    private TextView nameText;

    private Topic topicCategory;

    public SearchTopicCategoryView(Context context) {
        this(context, null);
    }

    public SearchTopicCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_search_topic_category, this);
        // The view gives itself match-parent width and wrap-content height, expressed as
        // LinearLayout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        initViews();
    }

    private void initViews() {
        categoryLayout = (RelativeLayout) findViewById(R.id.topic_category_layout);
        topSpace = findViewById(R.id.topic_category_top_space);
        nameText = (TextView) findViewById(R.id.topic_category_name);
        categoryLayout.setOnClickListener(this);
    }

    public void setTopics(List<FeedEntry> topics) {
        if (topics != null && !topics.isEmpty()) {
            for (int i = 0; i < topics.size(); i++) {
                FeedEntry topicFeed = topics.get(i);
                Object model = topicFeed.parseModel();
                // The first match wins: entries [post, topicA, topicB] pick topicA. If the list is
                // null, empty or has no Topic, the topic stored by an earlier call is shown again.
                if (model != null && model instanceof Topic) {
                    topicCategory = (Topic) model;
                    break;
                }
            }
        }
        setTopic(topicCategory);
    }

    public void setTopic(Topic category) {
        this.topicCategory = category;
        // A null category hides the row, so it cannot be tapped.
        if (this.topicCategory != null) {
            categoryLayout.setVisibility(View.VISIBLE);
            nameText.setText(topicCategory.name);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_category_layout:
                // Uses the id of the stored topic; the row is visible, and so tappable, only after
                // a non-null topic was set.
                ActivityNavigator.openTopicCategoryDetail(getContext(), topicCategory.id);
                break;
        }
    }

}
