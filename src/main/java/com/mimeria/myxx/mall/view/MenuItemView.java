/*
 * Provides a menu row that inflates a fixed layout with a title, description, icon and red dot,
 * and lets callers fill those views from resources or strings.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class MenuItemView extends RelativeLayout {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView redDotView;
    private ImageView iconView;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews, because the findViewById calls look only
        // among this view's children.
        inflate(context, R.layout.layout_mall_home_menu_item_view, this);
        setBackgroundResource(R.color.white);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.item_title);
        descriptionView = (TextView) findViewById(R.id.item_description);
        redDotView = (ImageView) findViewById(R.id.red_dot);
        iconView = (ImageView) findViewById(R.id.item_icon);
    }

    public void setItemData(int titleResId, int descriptionResId, int iconResId) {
        titleView.setText(titleResId);
        // A description id of zero or less leaves the description as it was, for example text set
        // earlier through setDescription.
        if (descriptionResId > 0) {
            descriptionView.setText(descriptionResId);
        }
        iconView.setImageResource(iconResId);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Expects one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setRedDotVisibility(int visibility) {
        redDotView.setVisibility(visibility);
    }
}
