/*
 * Inflates its layout into itself, finds the banner view and at once requests the
 * "recommend_banner" banner list, passing the returned entries to the banner when the response
 * checks out as 200. Clicks reach onClick, which gets the host activity from the view's context.
 */
package com.mimeria.myxx.improve.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.banner.HomeBannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendPageHeaderView extends LinearLayout implements View.OnClickListener {

    private HomeBannerView bannerView;

    public RecommendPageHeaderView(Context context) {
        super(context);

        // Inflating must come before bindViews, because findViewById searches the children that
        // inflate attaches here; loadBanner runs last so bannerView is set before any callback
        // uses it.
        inflate(context, R.layout.layout_recommend_page_header_temp, this);
        ButterKnife.bind(this);
        bindViews();
        loadBanner();

    }

    private void bindViews() {

        bannerView = (HomeBannerView) findViewById(R.id.home_banner_view);

    }

    private void loadBanner() {
        ApiClient.getBanners(
                "recommend_banner",
                null,
                null
        ).enqueue(new Callback<ApiResponse<CategoryListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CategoryListModel>> call, Response<ApiResponse<CategoryListModel>> response) {
                // checkResponse reduces the Retrofit response to a status code; only 200 reads the
                // body, and null data leaves the banner as it was.
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    CategoryListModel categoryModel = response.body().getData();
                    if (categoryModel != null) {
                        bannerView.setBannerData(categoryModel.entries, 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CategoryListModel>> call, Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cast requires the view to have been created with an Activity context.
        Activity activity = (Activity) getContext();
        int id = v.getId();
        Intent intent = null;

        if (intent != null) {
            activity.startActivity(intent);
        }
    }


}
