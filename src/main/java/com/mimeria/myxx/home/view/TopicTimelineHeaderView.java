/*
 * A vertical header whose layout holds a HorizontalTagScrollView. Callers add tag cells to it one
 * at a time through addTag.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.HorizontalTagScrollView;

public class TopicTimelineHeaderView extends LinearLayout {
    private HorizontalTagScrollView tagScrollView;

    public TopicTimelineHeaderView(Context context) {
        this(context, null);
    }

    public TopicTimelineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_topic_timeline_header, this);
        initViews();
    }

    private void initViews() {
        tagScrollView = (HorizontalTagScrollView) findViewById(R.id.tag_layout);
    }

    /**
     * The cell is passed straight to the scroll view, which is found once in initViews.
     */
    public void addTag(View cell) {
        tagScrollView.addTag(cell);
    }

}
