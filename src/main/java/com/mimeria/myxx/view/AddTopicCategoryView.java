/*
 * Shows a topic category row: either an entry prompt with an optional new badge, or the given tags
 * as chips. setTags lays out the tag list, and setSelectedTag locks the row to one fixed tag.
 * Clicks open the add-category screen only while no tag is locked. The new badge stays until a
 * click records it in AppPreferences.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.activity.PublishJianbaoResultActivity;
import com.mimeria.myxx.publish.activity.PublishLongTopicActivity;
import com.mimeria.myxx.publish.activity.PublishTopicActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.tag.TagViewFactory;

import java.util.ArrayList;

public class AddTopicCategoryView extends FrameLayout implements View.OnClickListener {

    private View entryLayout;
    private View newIconView;
    private View addedLayout;
    private LinearLayout contentLayout;
    private View arrowView;
    /**
     * Last list passed to setTags; it is sent on to the add-category screen on click.
     */
    private ArrayList<TagModel> tags;

    /**
     * Once set, onClick does nothing, so the category can no longer be changed from this view.
     */
    private TagModel selectedTag;

    public AddTopicCategoryView(Context context) {
        this(context, null);
    }

    public AddTopicCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_add_topic_category_view, this);

        setBackgroundColor(getResources().getColor(R.color.white));

        initViews();
    }

    private void initViews() {

        entryLayout = findViewById(R.id.add_topic_category_entry_layout);
        newIconView = findViewById(R.id.add_topic_category_new_icon);
        addedLayout = findViewById(R.id.added_topic_category_layout);
        contentLayout = findViewById(R.id.topic_category_content_layout);
        arrowView = findViewById(R.id.arrow);

        // Both layouts share onClick, and tag chips added later use it too.
        entryLayout.setOnClickListener(this);
        addedLayout.setOnClickListener(this);
    }


    public void setTags(ArrayList<TagModel> tags) {
        this.tags = tags;

        if (this.tags == null || this.tags.isEmpty()) {
            entryLayout.setVisibility(VISIBLE);
            addedLayout.setVisibility(GONE);

            // The badge shows until markAddTopicCategoryNewIcon has been recorded by a click.
            if (AppPreferences.isAddTopicCategoryNewIcon()) {
                newIconView.setVisibility(GONE);
            } else {
                newIconView.setVisibility(VISIBLE);
            }
        } else {
            entryLayout.setVisibility(GONE);
            addedLayout.setVisibility(VISIBLE);
            // Old chips are removed so repeated calls do not stack them.
            contentLayout.removeAllViews();

            // One params object with 4dp side margins is used for every chip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil.dpToPx(4);
            layoutParams.setMargins(margin, 0, margin, 0);

            for (TagModel tag : this.tags) {
                View view = TagViewFactory.createTopicTag(getContext(), tag.name);
                contentLayout.addView(view, layoutParams);
                view.setOnClickListener(this);
            }

        }

    }

    public void setSelectedTag(TagModel tag) {
        // tag must be non-null because its name is read below.
        selectedTag = tag;
        entryLayout.setVisibility(GONE);
        addedLayout.setVisibility(VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.addView(TagViewFactory.createTopicTag(getContext(), selectedTag.name));
        // INVISIBLE hides the arrow but keeps its space in the layout.
        arrowView.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (selectedTag == null) {
            // The context must be an Activity; the icon depends on which publish activity hosts
            // the view, and any other host passes 0.
            Activity activity = (Activity) getContext();
            int iconRes = 0;
            if (activity instanceof PublishJianbaoResultActivity) {
                iconRes = R.drawable.add_topic_category_jianbao_result;
            } else if (activity instanceof PublishTopicActivity) {
                iconRes = R.drawable.add_topic_category_topic;
            } else if (activity instanceof PublishLongTopicActivity) {
                iconRes = R.drawable.add_topic_category_topic;
            }
            ActivityNavigator.openAddTopicCategory(activity, tags, iconRes);

            // Recorded after navigation, so the next setTags call with no tags hides the badge.
            AppPreferences.markAddTopicCategoryNewIcon();
        }
    }

}
