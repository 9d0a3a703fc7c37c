/*
 * A vertical LinearLayout inflates the publish item layout into itself and looks up its icon and
 * button children; it offers only the XML constructor and no setters.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * 发布页的单个Item
 */
public class PublishItemView extends LinearLayout {

    private ImageView iconView;
    private TextView buttonView;

    public PublishItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout's children are attached directly to this view, so the vertical orientation
        // set next applies to them.
        inflate(context, R.layout.publish_item_layout, this);

        setOrientation(LinearLayout.VERTICAL);

        iconView = (ImageView) findViewById(R.id.publish_item_icon);
        buttonView = (TextView) findViewById(R.id.publish_item_button);
    }

}
