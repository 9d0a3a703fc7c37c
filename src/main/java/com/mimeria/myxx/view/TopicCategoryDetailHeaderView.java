/*
 * Header for a topic category page, showing the category title and description, a follow/following
 * button pair and a latest/hot sort switch. bind stores the category whose id the follow requests
 * read, so it must run before either follow button is tapped. Sort changes go to the listener as
 * "new" or "hot". Follow changes go to the server, and the button pair flips only after a 200
 * response.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.helper.ToastUtil;

/**
 * 话题分类详情头视图
 */
public class TopicCategoryDetailHeaderView extends LinearLayout implements View.OnClickListener{
    /**
     * Null until bind; requestFollow reads its id.
     */
    private Topic category;
    private TopicCategoryHeaderListener headerClickListener;

    private TextView titleText;
    private TextView descriptionText;

    private View focusButton;
    private View focusedButton;

    private TextView selectedTab;
    private TextView latestText;
    private TextView hotText;

    public TopicCategoryDetailHeaderView(Context context) {
        this(context, null);
    }

    public TopicCategoryDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_topic_category_detail_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        bindViews();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.topic_category_title);
        descriptionText = (TextView) findViewById(R.id.topic_category_description);

        focusButton = findViewById(R.id.focus_topic);
        focusedButton = findViewById(R.id.focused_topic);

        latestText = (TextView) findViewById(R.id.topic_category_latest);
        hotText = (TextView) findViewById(R.id.topic_category_hot);
        // Hot starts as the selected tab. Tapping hot first does nothing and fires no sort
        // callback, while tapping latest restyles both tabs and reports "new".
        selectedTab = hotText;

        focusButton.setOnClickListener(this);
        focusedButton.setOnClickListener(this);
        latestText.setOnClickListener(this);
        hotText.setOnClickListener(this);
    }

    public void setOnHeaderClickListener(TopicCategoryHeaderListener listener) {
        headerClickListener = listener;
    }

    public void bind(Topic model) {
        category = model;
        titleText.setText(category.name);
        if (TextUtils.isEmpty(model.desc)) {
            descriptionText.setVisibility(GONE);
        } else {
            descriptionText.setText(model.desc);
            descriptionText.setVisibility(VISIBLE);
        }
        // The button state comes from the bound model's followed flag.
        showFocusState(category.followed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_topic:
                requestFollow(true);
                break;
            case R.id.focused_topic:
                requestFollow(false);
                break;
            case R.id.topic_category_latest:
                selectTab(latestText);
                break;
            case R.id.topic_category_hot:
                selectTab(hotText);
                break;
        }
    }

    /**
     * Tapping the already selected tab returns early, so repeated taps never fire duplicate sort
     * callbacks. The old tab loses its background, red color and bold before the new tab gets
     * them, so the selected styling moves from one tab to the other.
     */
    private void selectTab(TextView tab) {
        if (selectedTab == tab) {
            return;
        }

        // reset old style
        selectedTab.setBackgroundResource(0);
        selectedTab.setTextColor(getResources().getColor(R.color.gray_39));
        selectedTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // set new style
        selectedTab = tab;
        selectedTab.setBackgroundResource(R.drawable.dark_red_border_bottom);
        selectedTab.setTextColor(getResources().getColor(R.color.red_dark));
        selectedTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        // Without a listener the style still changes, but no sort is reported.
        if (headerClickListener != null) {
            if (selectedTab == latestText) {
                headerClickListener.onSortChanged("new");
            } else if (selectedTab == hotText) {
                headerClickListener.onSortChanged("hot");
            }
        }
    }

    private void requestFollow(final boolean follow) {
        // A logged-out user is sent to the login screen and no request is made.
        if (!ensureLoggedIn()){
            return;
        }

        retrofit2.Call<ApiResponse> call;
        if (follow) {
            // Both calls pass the fixed type "ct" along with the category id.
            call = ApiClient.followTopicCategory(category.id, "ct");
        } else {
            call = ApiClient.unfollowTopicCategory(category.id, "ct");
        }
        call.enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                // Only a 200 response flips the buttons. Failures and other statuses are ignored,
                // so the button stays as it was and can be tapped again. The toast is shown only
                // when following.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    showFocusState(follow);
                    if (follow) {
                        ToastUtil.showToastRes(getContext(), R.string.follow_topic_category_success);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                // ignore
            }
        });
    }

    /**
     * One of the two buttons is visible at a time, and each button's click asks for the opposite
     * state.
     */
    private void showFocusState(boolean followed) {
        if (followed) {
            focusedButton.setVisibility(VISIBLE);
            focusButton.setVisibility(GONE);
        } else {
            focusedButton.setVisibility(GONE);
            focusButton.setVisibility(VISIBLE);
        }
    }
    /**
     * Returns false after starting the login screen, so callers simply stop.
     */
    private boolean ensureLoggedIn(){
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return false;
        }
        return true;
    }


    /**
     * Receives "new" or "hot" when the selected tab changes.
     */
    public interface TopicCategoryHeaderListener {
        void onSortChanged(String sort);
    }
}
