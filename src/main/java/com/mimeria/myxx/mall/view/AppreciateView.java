/*
 * Shows an appreciate button, a count line and a row of appreciating users for one piece of
 * content. setData stores the content type, content id and owner info. It then either fetches the
 * appreciates or hides the whole view. A successful fetch goes to renderAppreciates, which sets
 * the count and passes the page to AppreciatedUserLayout. Any failed or non-OK response hides the
 * view. A button tap either warns that users can't appreciate their own content or opens the
 * appreciate screen using the stored values.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppreciateView extends LinearLayout implements View.OnClickListener {

    private TextView appreciateButton;
    private TextView appreciatedCountView;
    private AppreciatedUserLayout userLayout;

    private String contentId;
    private int contentType;
    private AppreciatedUserInfo userInfo;

    public AppreciateView(Context context) {
        this(context, null);
    }

    public AppreciateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppreciateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_appreciate_view, this);
        bindViews();
    }

    private void bindViews() {

        appreciateButton = (TextView)findViewById(R.id.appreciate_button);
        appreciateButton.setOnClickListener(this);

        appreciatedCountView = (TextView)findViewById(R.id.appreciated_count);
        userLayout = (AppreciatedUserLayout)findViewById(R.id.appreciated_user_layout);
    }

    /**
     * Must be called before the button is tapped, because onClick reads userInfo.id and has no
     * null check. When loadData is false the view is hidden and no request is made.
     */
    public void setData(int contentType, String contentId, boolean loadData, AppreciatedUserInfo userInfo) {

        this.contentId = contentId;
        this.contentType = contentType;
        this.userInfo = userInfo;

        if (loadData) {
            loadAppreciates();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void loadAppreciates() {

        // The request uses the contentId and contentType stored by setData, so calling this
        // earlier sends null and 0.
        ApiClient.getAppreciates(contentId, contentType, null, 0, 27).enqueue(new Callback<ApiResponse<PhotoPage>>() {

            @Override
            public void onResponse(Call<ApiResponse<PhotoPage>> call, Response<ApiResponse<PhotoPage>> response) {

                // Only an exact HTTP_OK result from ApiResponseUtil.checkResponse counts as
                // success. Any other code falls through to the same hiding path as a network
                // failure.
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    renderAppreciates(response.body().getData());
                } else {
                    // Failed to load appreciates. Just hide the layout.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PhotoPage>> call, Throwable t) {
                setVisibility(View.GONE);
            }
        });
    }

    private void renderAppreciates(PhotoPage photoPage) {

        // The count line is shown only when the page has entries, but its number is
        // photoPage.total. For example, total 40 with 27 entries displays 40.
        if ((photoPage.entries != null) && !photoPage.entries.isEmpty()) {

            final Context context = getContext();
            appreciatedCountView.setText(context.getString(R.string.appreciate_count, photoPage.total));
            appreciatedCountView.setVisibility(View.VISIBLE);
        } else {
            appreciatedCountView.setVisibility(View.GONE);
        }

        // Always passed on, even for an empty page. AppreciatedUserLayout hides itself when total
        // is 0.
        userLayout.setUsers(photoPage, true, contentType, contentId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.appreciate_button:

                // Compares the content owner's id with the signed-in user id to block
                // self-appreciation.
                if(userInfo.id == AppPreferences.getCurrentUserId()){
                    ToastUtil.showToastRes(getContext(), R.string.not_appreciate_self_content);
                }else {
                    // Casts the view's context to Activity, so this view must be hosted directly
                    // in an Activity context.
                    ActivityNavigator.openAppreciate((Activity) getContext(), contentType, contentId, userInfo);
                }
                break;
        }
    }
}
