/*
 * Indicator tab with a red dot that shows an unread count, inflated in place of the default tab
 * layout.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.RedDotView;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class RedDotTabView extends IndicatorTabView {

    private RedDotView redDotView;
    /**
     * Public and defaulting to true; nothing in this class reads or changes it.
     */
    public boolean selected = true;

    public RedDotTabView(Context context, int position) {
        super(context, position);
    }

    @Override
    protected void initViews(Context context) {
        inflate(context, R.layout.layout_red_dot_count_tab_view, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        redDotView = (RedDotView) findViewById(R.id.red_dot_view);
    }

    public void setUnreadCountRedDot(int count) {
        redDotView.setUnReadCount(count);
    }

    public void clearRedDot() {
        // A count of zero is how the dot is cleared; hasRedDot then reflects whatever visibility
        // RedDotView gives it.
        redDotView.setUnReadCount(0);
    }

    public boolean hasRedDot() {
        return redDotView.isDotVisible();
    }
}
