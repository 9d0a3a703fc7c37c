/*
 * A bottom navigation tab made of a label, an icon and an unread badge that shows either a number
 * or a plain dot. Callers set the text, icon and color through resource-annotated setters, and
 * setUnreadCount decides which badge, if any, is visible.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class HomeBottomTabView extends RelativeLayout {
    private TextView tabText;
    private ImageView tabImage;
    private TextView unreadCount;
    private ImageView unreadImage;

    public HomeBottomTabView(Context context) {
        this(context, null);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_tab_layout, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        tabImage = (ImageView) findViewById(R.id.tab_image);
        unreadCount = (TextView) findViewById(R.id.unread_count);
        unreadImage = (ImageView) findViewById(R.id.unread_image);
    }

    public void setTabText(@StringRes int resId) {
        tabText.setText(resId);
    }

    public void setTabImage(@DrawableRes int tabImage) {
        this.tabImage.setImageResource(tabImage);
    }

    /**
     * Takes a resolved color value, not a color resource id.
     */
    public void setTabTextColor(@ColorInt int tabTextColor) {
        this.tabText.setTextColor(tabTextColor);
    }

    public void setUnreadCount(long counter, boolean useDot) {
        // Zero hides both badges; a count above 20, or any count with useDot set, shows only the
        // dot; otherwise the number is printed. For example, 5 with useDot false shows "5" and 21
        // shows the dot, while a negative count takes the number branch and is printed as is.
        if (counter == 0) {
            unreadImage.setVisibility(GONE);
            unreadCount.setVisibility(GONE);
        } else if (counter > 20 || useDot) {
            unreadImage.setVisibility(VISIBLE);
            unreadCount.setVisibility(GONE);
        } else {
            unreadImage.setVisibility(GONE);
            unreadCount.setVisibility(VISIBLE);
            unreadCount.setText(String.valueOf(counter));
        }
    }
}
