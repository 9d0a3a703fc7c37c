/*
 * A tab indicator with a filter icon. It inflates its own layout in place of the IndicatorTabView
 * default and lets the owner switch the icon between two images, reset the label's typeface and
 * set its size.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class FilterTabIndicator extends IndicatorTabView {
    private ImageView filterIcon;

    public FilterTabIndicator(Context context, int position) {
        super(context, position);
    }

    /**
     * tabText has to be assigned here from the inflated layout. The background resource 0
     * removes any background.
     */
    @Override
    protected void initViews(Context context) {
        View.inflate(context, R.layout.mall_filter_tab_indicator_layout, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        filterIcon = (ImageView) findViewById(R.id.filter_icon);

        setBackgroundResource(0);
    }

    /**
     * Only swaps the icon image; the label is left as it is.
     */
    public void setFilterActive(boolean active) {
        filterIcon.setImageResource(active ? R.drawable.icon_filter_after : R.drawable.icon_filter_before);
    }

    public void resetTypeface() {
        tabText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * TextView.setTextSize(float) takes the size in sp.
     */
    public void setTextSize(float size) {
        tabText.setTextSize(size);
    }
}
