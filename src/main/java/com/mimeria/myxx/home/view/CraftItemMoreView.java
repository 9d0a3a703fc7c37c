/*
 * White row view, inflated from its own layout, that shows a title from a string resource and
 * forwards a tap anywhere on the row to a listener.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * 专辑里面的更多
 */

public class CraftItemMoreView extends LinearLayout {

    private TextView titleView;

    private OnMoreClickListener listener;

    public CraftItemMoreView(Context context) {
        this(context, null);
    }

    public CraftItemMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_craft_item_more, this);
        setBackgroundResource(R.color.white);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.more_title);
        // The click handler sits on the whole row and does nothing while no listener has been set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * title is a string resource id. The listener set here replaces any earlier one and may be
     * null.
     */
    public void setTitle(int title, OnMoreClickListener listener) {
        titleView.setText(title);
        this.listener = listener;
    }

    public interface OnMoreClickListener {
        void onClick();
    }
}
