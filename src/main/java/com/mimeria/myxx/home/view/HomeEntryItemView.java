/*
 * Clickable entry tile, inflated from its own layout, that holds an image, a name and a red dot
 * whose unread count callers set.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.RedDotView;

/**
 * 首页入口view
 */

public class HomeEntryItemView extends RelativeLayout {
    private ImageView entryImage;
    private TextView entryName;
    private RedDotView redDotView;

    /**
     * Only the attribute-set constructor exists, so the view is built from layout XML.
     */
    public HomeEntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_home_entry_item, this);
        setClickable(true);
        initViews();
    }

    private void initViews() {
        entryImage = (ImageView) findViewById(R.id.entry_image);
        entryName = (TextView) findViewById(R.id.entry_name);
        redDotView = (RedDotView) findViewById(R.id.red_dot_view);
    }

    /**
     * Forwards the count unchanged to the red dot view.
     */
    public void setUnreadCountRedDot(int unreadCount) {
        redDotView.setUnReadCount(unreadCount);
    }
}
