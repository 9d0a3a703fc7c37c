/*
 * Builds a horizontal search bar by inflating its layout into itself and binding the child views
 * with ButterKnife. Taps on the category, search, publish and same-item image views are routed to
 * one handler, which either opens a screen or shows the publish dialog.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.PublishMenuDialog;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;

public class MallSearchBar extends LinearLayout {

    @BindView(R.id.ll_category)
    LinearLayout mLlCategory;
    @BindView(R.id.search_text)
    TextView mSearchText;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.publish_layout)
    FrameLayout mPublishLayout;

    public MallSearchBar(Context context) {
        // Delegates with no XML attributes, the same path used when the view is created in code.
        this(context, null);
    }

    public MallSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MallSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ButterKnife.bind, because bind looks up required
        // child ids under this view and would throw if they were not there yet.
        inflate(context, R.layout.layout_mall_search_bar, this);
        initView();
        ButterKnife.bind(this);
    }

    /**
     * Works only after construction, since mSearchText is filled by the bind call in the
     * constructor.
     */
    public void setSearchText(String text) {
        mSearchText.setText(text);
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    @OnClick({R.id.ll_category, R.id.search_layout, R.id.publish_layout, R.id.iv_same_baby})
    public void onViewClicked(View view) {
        Context context = view.getContext();
        switch (view.getId()) {
            case R.id.ll_category:
                ActivityNavigator.openProductAttributeList(context);
                EventReporter.reportEventWithType(getContext(), "sc", "sc_classification");
                break;
            case R.id.search_layout:
                ActivityNavigator.openSearch(context, 1);
                break;
            case R.id.publish_layout:
                PublishMenuDialog dialog = new PublishMenuDialog(context);
                ToastUtil.showDialog(dialog);
                break;
            // iv_same_baby has no bound field and is wired only for clicks.
            case R.id.iv_same_baby:
                String subtitle = getResources().getString(R.string.shot_or_pictures_to_find_same_product);
                // The context is cast to Activity, so this branch requires the bar to be hosted in
                // an Activity context, or the cast throws ClassCastException.
                ActivityNavigator.openSelectImageWithSubtitle((Activity) context, subtitle, 0, 1);
                break;
        }
    }
}
