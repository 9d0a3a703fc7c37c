/*
 * Vertical LinearLayout with a white background that inflates the share-button layout into itself
 * and adds no behavior of its own.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;

public class ShareButtonView extends LinearLayout {
    public ShareButtonView(Context context) {
        this(context, null);
    }

    public ShareButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_share_button_view, this);
        initStyle();
    }

    private void initStyle() {
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
    }
}
