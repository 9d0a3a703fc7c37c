/*
 * A relative-layout row inflates a layout holding an icon, a red-dot badge, a title and a summary,
 * then fills them from attributes of the MineBoardView styleable. Construction inflates before it
 * reads attributes, because the attribute step writes into the child views found during inflation.
 * After that, callers change the title, summary and unread count through public setters that
 * forward to those child views.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class MineBoardView extends RelativeLayout {

    private ImageView iconView;
    private RedDotView redDotView;
    private TextView titleView;
    private TextView summaryView;

    public MineBoardView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor reaches this with null attrs. obtainStyledAttributes then
     * returns defaults: an icon resource of 0, a null title, and colors from the gray_24 and
     * hint_text_color resources.
     */
    public MineBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_mine_board, this);
        iconView = (ImageView) findViewById(R.id.icon);
        redDotView = (RedDotView) findViewById(R.id.red_dot);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineBoardView);

        // The icon resource id is 0 when no boardIcon attribute is set.
        iconView.setImageResource(typedArray.getResourceId(R.styleable.MineBoardView_boardIcon, 0));

        String title = typedArray.getString(R.styleable.MineBoardView_boardTitle);
        setTitle(title);
        int titleColor = typedArray.getColor(R.styleable.MineBoardView_boardTitleColor, getResources().getColor(R.color.gray_24));
        titleView.setTextColor(titleColor);

        // 摘要文字不为空时才显示；没有设置颜色时颜色使用默认值
        String hint = typedArray.getString(R.styleable.MineBoardView_boardHint);
        // Only setSummary makes the summary visible. With no hint, the summary keeps the
        // visibility the layout declares, but the color below is still applied.
        if (!TextUtils.isEmpty(hint)) {
            setSummary(hint);
        }
        int hintColor = typedArray.getColor(R.styleable.MineBoardView_boardHintColor, getResources().getColor(R.color.hint_text_color));
        summaryView.setTextColor(hintColor);

        // Recycling hands the TypedArray back to the framework, so it must not be read after this
        // line.
        typedArray.recycle();
    }

    /**
     * 设置消息个数
     *
     * @param notifyCount 消息数量
     */
    public void setNotifyCount(int notifyCount) {
        // The count goes straight to RedDotView, which decides how values such as zero are shown.
        redDotView.setUnReadCount(notifyCount);
    }

    public boolean isRedDotShown() {
        return redDotView.isDotVisible();
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setSummary(CharSequence text) {
        // Both summary setters make the view visible before setting text. Without a hint attribute
        // it keeps the visibility the layout declares.
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(text);
    }

    public void setSummary(@StringRes int resId) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(resId);
    }

}
