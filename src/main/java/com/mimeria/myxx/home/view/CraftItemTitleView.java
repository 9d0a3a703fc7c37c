/*
 * White row view, inflated from its own layout, that only displays a title taken from a string
 * resource.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * 专辑里面的title
 */

public class CraftItemTitleView extends LinearLayout {

    private TextView titleView;

    public CraftItemTitleView(Context context) {
        this(context, null);
    }

    public CraftItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_craft_item_title, this);
        setBackgroundResource(R.color.white);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_view);
    }

    /**
     * title is a string resource id passed to TextView.setText, not a literal number to show.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }
}
