/*
 * A horizontal settings-style row has an optional left icon, a title, required and optional
 * markers, a summary and a right arrow. It is built by inflating a layout into this LinearLayout
 * and then applying PreferenceView XML attributes. The constructor fixes the orientation, vertical
 * centering and 16dp side padding, and attributes are applied after inflation because they write
 * into the inflated children. The title and summary setters make their target visible whenever
 * they set it, and no method here hides those views again.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

/**
 * 一个可以配置左侧图标、标题和说明文字的 View
 */
public class PreferenceView extends LinearLayout {

    /**
     * The icon keeps the visibility the layout declares unless a drawable is supplied.
     */
    private ImageView leftIcon;

    private TextView titleView;

    private TextView requiredHint;

    private TextView requiredHintLeft;

    private TextView optionalHint;

    private TextView summaryView;

    /**
     * This container's gravity comes from prefSummaryGravity, which defaults to Gravity.RIGHT.
     */
    private LinearLayout notifyArea;

    private ImageView notifyRedDot;

    private ImageView rightArrow;

    public PreferenceView(Context context) {
        this(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // DensityUtil converts 16dp to pixels for the current density, and the vertical padding is
        // 0, so the height comes from the layout.
        int padding = DensityUtil.dpToPx(16);
        setPadding(padding, 0, padding, 0);

        initView(context);
        // attrs is null when the one-argument constructor is used, so every read falls back to its
        // default. applyAttributes recycles the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        applyAttributes(typedArray);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.preference_view_layout, this);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        titleView = (TextView) findViewById(R.id.title_text);
        requiredHint = (TextView) findViewById(R.id.required_hint);
        requiredHintLeft = (TextView) findViewById(R.id.required_hint_left);
        optionalHint = (TextView) findViewById(R.id.optional_hint);
        summaryView = (TextView) findViewById(R.id.summary);
        notifyArea = (LinearLayout) findViewById(R.id.notify_area);
        notifyRedDot = (ImageView) findViewById(R.id.notify_red_dot);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);

        // This runs after the super constructor has applied any XML background, so a background
        // given there is kept and the transparent item background is only a fallback.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.common_item_transparent_background);
        }
    }

    private void applyAttributes(TypedArray typedArray) {
        // 图标(可选)
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.PreferenceView_prefIcon);
        // Without prefIcon, the left icon keeps its layout visibility.
        setIconDrawable(leftIcon, iconDrawable);

        // 主标题
        String title = typedArray.getString(R.styleable.PreferenceView_prefTitle);

        // A missing title leaves the title view's text and visibility as the layout declares them.
        setTextIfNotNull(titleView, title);

        // 左の"*"
        boolean showRequiredLeft = typedArray.getBoolean(R.styleable.PreferenceView_prefShowRequiredLeft, false);
        // Each marker attribute defaults to false, so the marker is GONE unless enabled in XML.
        requiredHintLeft.setVisibility(showRequiredLeft ? View.VISIBLE : View.GONE);
        boolean showRequired = typedArray.getBoolean(R.styleable.PreferenceView_prefShowRequired, false);
        requiredHint.setVisibility(showRequired ? View.VISIBLE : View.GONE);
        //可选属性选择（右）
        boolean showOptional = typedArray.getBoolean(R.styleable.PreferenceView_prefShowOptional, false);
        optionalHint.setVisibility(showOptional ? View.VISIBLE : View.GONE);

        // 主标题字体颜色
        int titleColor = typedArray.getColor(R.styleable.PreferenceView_prefTitleColor, getResources().getColor(R.color.gray_39));
        titleView.setTextColor(titleColor);

        // 说明文字
        String hint = typedArray.getString(R.styleable.PreferenceView_prefHint);
        // An empty or missing hint leaves the summary visibility as the layout declares it, while
        // the summary color below is applied in either case.
        if (!TextUtils.isEmpty(hint)) {
            setSummary(hint);
        }

        // 说明文字颜色
        int summaryColor = typedArray.getColor(R.styleable.PreferenceView_prefSummaryColor, getResources().getColor(R.color.hint_text_color));
        summaryView.setTextColor(summaryColor);

        // 消息提示的Gravity
        int gravity = typedArray.getInt(R.styleable.PreferenceView_prefSummaryGravity, Gravity.RIGHT);
        // The integer goes straight to setGravity, so the attribute must hold Gravity flags.
        notifyArea.setGravity(gravity);


        typedArray.recycle();
    }

    /**
     * 主标题左边的图标或色块
     */
    private void setIconDrawable(ImageView imageView, Drawable iconDrawable) {
        // A null drawable is ignored, so this cannot clear or hide the icon.
        if (null != iconDrawable) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(iconDrawable);
        }
    }

    public void setTitle(CharSequence title) {
        setTextIfNotNull(titleView, title);
    }

    public void setTitle(int titleResId) {
        setTextResIfValid(titleView, titleResId);
    }

    private void setTextIfNotNull(TextView textView, CharSequence title) {
        if (null != title) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
    }

    private void setTextResIfValid(TextView textView, int titleResId) {
        // Resource ids are positive, so 0 or negative values are ignored and visibility is left
        // unchanged.
        if (titleResId > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(titleResId);
        }
    }

    public void setTitleColor(@ColorRes int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setSummary(CharSequence text) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(text);
    }

    /**
     * This returns whatever the summary view currently shows, including text the layout itself
     * sets.
     */
    public String getSummary() {
        return summaryView.getText().toString();
    }

    public void setSummary(@StringRes int resId) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(resId);
    }

    /**
     * setSummary makes the view visible first, then colorRes is resolved through resources, so it
     * must be a color resource id.
     */
    public void setSummaryWithColor(CharSequence text, @ColorRes int colorRes) {
        setSummary(text);
        summaryView.setTextColor(getResources().getColor(colorRes));
    }

    public void setSummaryTextSize(float size) {
        summaryView.setTextSize(size);
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightArrowVisibility(int visibility) {
        rightArrow.setVisibility(visibility);
    }

    public int getRightArrowVisibility() {
        return rightArrow.getVisibility();
    }

}
