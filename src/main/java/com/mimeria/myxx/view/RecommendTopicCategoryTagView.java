/*
 * Shows one suggested topic tag; tapping its name reports the tag to the pick listener unless the
 * tag is marked as added. The marker's visibility, set through setAdded, is the only state the
 * click checks.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.tag.TagViewFactory;

/**
 * 推荐的话题分类标签视图
 */
public class RecommendTopicCategoryTagView extends LinearLayout {
    private TagViewFactory.OnTagPickListener listener;

    private TextView tagName;
    private View added;

    public RecommendTopicCategoryTagView(Context context, TagViewFactory.OnTagPickListener listener) {
        super(context);
        inflate(context, R.layout.layout_recommend_topic_category_tag_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_f5_corner_4));
        bindViews();
        this.listener = listener;
    }

    private void bindViews() {
        tagName = (TextView) findViewById(R.id.tag_name);
        added = findViewById(R.id.added);
    }

    /**
     * The click listener captures this tag, so calling bind again changes what later taps report.
     * With a null listener, taps do nothing.
     */
    public void bind(final TagModel tag) {
        tagName.setText(tag.name);
        tagName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && added.getVisibility() != VISIBLE) {
                    listener.onTagPicked(tag);
                }
            }
        });
    }

    /**
     * Besides showing the marker, this greys the name. Because the click checks the marker,
     * setAdded(true) also blocks picks until setAdded(false).
     */
    public void setAdded(boolean isAdded) {
        if (isAdded) {
            tagName.setTextColor(getResources().getColor(R.color.gray_c6));
            added.setVisibility(VISIBLE);
        } else {
            tagName.setTextColor(getResources().getColor(R.color.gray_39));
            added.setVisibility(GONE);
        }
    }
}
