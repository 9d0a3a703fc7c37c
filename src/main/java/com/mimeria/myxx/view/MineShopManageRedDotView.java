/*
 * A relative-layout row inflates an icon, a title and a red-dot badge from its own layout, but
 * reads its attributes through the MineBoardView styleable. It therefore accepts the same
 * boardIcon, boardTitle and boardTitleColor attributes. Construction inflates first and then
 * writes the attributes into the inflated children. It has no summary, and its setters can change
 * the icon and the title color at run time.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * 带图标、标题和红点的条目
 */
public class MineShopManageRedDotView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private RedDotView redDotView;

    public MineShopManageRedDotView(Context context) {
        this(context, null);
    }

    public MineShopManageRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_mine_shop_manage_red_dot_view, this);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        redDotView = (RedDotView) findViewById(R.id.red_dot_view);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Only the icon, title and title color are read from the shared attribute set, so any
        // board hint attributes given in XML have no effect here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineBoardView);

        iconView.setImageResource(typedArray.getResourceId(R.styleable.MineBoardView_boardIcon, 0));

        String title = typedArray.getString(R.styleable.MineBoardView_boardTitle);
        setTitle(title);
        int titleColor = typedArray.getColor(R.styleable.MineBoardView_boardTitleColor, getResources().getColor(R.color.gray_24));
        titleView.setTextColor(titleColor);

        typedArray.recycle();
    }

    /**
     * 设置消息个数
     *
     * @param count 消息数量
     */
    public void setCount(int count) {
        // The count goes straight to RedDotView, which decides how it is displayed.
        redDotView.setUnReadCount(count);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // iconRes must be a drawable resource id.
        iconView.setImageResource(iconRes);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(@ColorRes int colorRes) {
        // colorRes must be a color resource id, not a color value, because it is resolved through
        // getResources() before it is applied.
        titleView.setTextColor(getResources().getColor(colorRes));
    }

}
