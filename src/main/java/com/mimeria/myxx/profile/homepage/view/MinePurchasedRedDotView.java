/*
 * A RelativeLayout that inflates an icon, a title and a RedDotView, styles them from XML
 * attributes, and lets callers set the dot's count or check whether the dot is showing.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.RedDotView;

public class MinePurchasedRedDotView extends RelativeLayout {
    private ImageView icon;
    private TextView title;
    private RedDotView redDotView;

    public MinePurchasedRedDotView(Context context) {
        this(context, null);
    }

    public MinePurchasedRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before applyAttributes, because applyAttributes writes into icon and
        // title.
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_mine_purchased_red_dot_view, this);

        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);

        redDotView = (RedDotView) findViewById(R.id.red_dot_view);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Missing attributes fall back to icon resource 0, a null title and gray_24 text colour;
        // recycle releases the TypedArray after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinePurchasedRedDotView);
        icon.setImageResource(typedArray.getResourceId(R.styleable.MinePurchasedRedDotView_redDotIcon, 0));
        title.setText(typedArray.getString(R.styleable.MinePurchasedRedDotView_redDotTitle));
        int textColor = typedArray.getColor(R.styleable.MinePurchasedRedDotView_redDotTextColor, getResources().getColor(R.color.gray_24));
        title.setTextColor(textColor);
        typedArray.recycle();
    }

    public void setCount(int count) {
        redDotView.setUnReadCount(count);
    }

    /**
     * Reports the dot's own visibility, so the answer reflects whatever RedDotView did with the
     * last count.
     */
    public boolean isDotVisible() {
        return redDotView.getVisibility() == VISIBLE;
    }
}
