/*
 * A banner that fetches an app notice for a key and shows its title unless the user already closed
 * that same notice. Closing stores the notice timestamp under the key, and a later load shows the
 * banner only when the server timestamp differs from the stored one. Tapping the banner routes to
 * the notice URL if it has one. loadNotice does nothing until bind supplies a non-empty key, and
 * the listener is told whether a notice is shown.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.NoticeResult;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

public class AppNoticeView extends RelativeLayout{

    /**
     * Used both for the request and as the key of the stored dismissal time.
     */
    private String noticeKey;
    private FrameLayout closeLayout;
    private TextView titleView;
    /**
     * Set from each successful response; the click handlers read it, which can only happen while
     * the banner is visible after a notice has loaded.
     */
    private NoticeResult notice;
    private OnNoticeStateListener listener;

    public AppNoticeView(Context context) {
        this(context, null);
    }

    public AppNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_app_notice, this);

        initStyle();

        initViews();
    }

    private void initStyle() {
        setBackgroundResource(R.color.yellow_fc);
        // Hidden until a load finds a notice to show.
        setVisibility(GONE);
    }

    private void initViews() {
        titleView = findViewById(R.id.notice_title);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving this timestamp keeps the same notice hidden on later loads.
                AppPreferences.saveAppLatestNoticeTime(noticeKey, notice.notice.timestamp);

                setVisibility(GONE);
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(notice.notice.url)) {
                    UriRouter.getInstance().route(getContext(), Uri.parse(notice.notice.url));
                }
            }
        });
    }

    public void bind(String noticeKey, OnNoticeStateListener listener) {
        this.noticeKey = noticeKey;
        this.listener = listener;

        loadNotice();
    }

    public void loadNotice() {
        if (!TextUtils.isEmpty(noticeKey)) {
            ApiClient.getAppNotice(noticeKey).enqueue(new retrofit2.Callback<ApiResponse<NoticeResult>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<NoticeResult>> call, retrofit2.Response<ApiResponse<NoticeResult>> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        // Replaces the previous notice even when the new one is not shown.
                        notice = response.body().getData();
                        // 只有与上次关闭时记录的时间不同才显示
                        boolean noticeState = false;
                        if (notice != null && notice.notice != null) {
                            long latestTime = AppPreferences.getAppLatestNoticeTime(noticeKey);
                            // Example: stored 3 and server 5 shows the banner; after closing,
                            // stored 5 equals server 5 and the banner stays hidden.
                            if (notice.notice.timestamp != latestTime) {
                                noticeState = true;
                                titleView.setText(notice.notice.title);
                            }
                        }

                        if (listener != null) {
                            listener.onNoticeState(noticeState);
                        }

                        // Visibility follows the same flag that was reported to the listener.
                        setVisibility(noticeState ? VISIBLE : GONE);
                    } else {
                        // Any result other than 200 is handled like a network failure.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<NoticeResult>> call, Throwable t) {
                    // A failure only tells the listener; the visibility is left as it was.
                    if (listener != null) {
                        listener.onNoticeState(false);
                    }
                }
            });
        }
    }

    public static interface OnNoticeStateListener{
        void onNoticeState(boolean has);
    }

}
