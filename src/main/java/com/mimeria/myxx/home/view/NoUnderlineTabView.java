/*
 * A tab view that overrides IndicatorTabView's initViews hook to inflate a layout without an
 * underline. It assigns tabText, which the parent class holds, and removes any background.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class NoUnderlineTabView extends IndicatorTabView {

    public NoUnderlineTabView(Context context, int tabWidth) {
        super(context, tabWidth);
    }

    @Override
    protected void initViews(Context context) {
        View.inflate(context, R.layout.layout_no_underline_tab_view, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        // Resource id 0 clears the background.
        setBackgroundResource(0);
    }
}
