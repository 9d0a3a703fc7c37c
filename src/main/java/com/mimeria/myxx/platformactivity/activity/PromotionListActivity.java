/*
 * Lists the platform activities the user can apply to, with pull-to-refresh, and opens a detail
 * screen when a row is tapped. initViews prepares the spacer header, the loading dialog and the
 * list. loadPromotions fetches data in onResume and on each refresh. refreshAdapter either creates
 * the adapter or replaces its items, so the adapter and header persist across reloads and later
 * fetches only swap the data.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.platformactivity.adapter.ActivityListAdapter;
import com.mimeria.myxx.platformactivity.model.ActivityList;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionListActivity extends ForegroundTrackingActivity implements ItemClickListener {

    @BindView(R.id.rv_promotions)
    BaseRecyclerView mRvPromotions;

    private LoadingDialog progressDialog;

    private ActivityList promotionInfo;

    private ActivityListAdapter adapter;

    private View headView;
    /**
     * Pull-to-refresh reruns the same request as onResume, and the callbacks turn the refresh
     * spinner off again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPromotions();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_promotion_list);
        ButterKnife.bind(this);
        // initViews must run before showDialog because it is what creates progressDialog.
        initViews();
        ToastUtil.showDialog(progressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list refresh each time the screen returns
        // to the foreground, for example after leaving a detail screen.
        loadPromotions();
    }

    private void initViews() {
        headView = LayoutInflater.from(this).inflate(R.layout.layout_head_view, null);
        // The view is inflated without a parent, so its root layout params are dropped. These
        // explicit full-width, 10dp-high params make it act as a spacer above the first row.
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10)));
        progressDialog = new LoadingDialog(this);
        mRvPromotions.setLayoutManager(new LinearLayoutManager(this));
        mRvPromotions.setRefreshListener(refreshListener);
    }

    private void loadPromotions() {
        ApiClient.getActivityApply().enqueue(new Callback<ApiResponse<ActivityList>>() {
            @Override
            public void onResponse(Call<ApiResponse<ActivityList>> call, Response<ApiResponse<ActivityList>> response) {
                ToastUtil.dismissDialog(progressDialog);
                mRvPromotions.setRefreshing(false);
                // A non-200 response stops the spinners but keeps the previous list and shows no
                // toast, unlike onFailure.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    promotionInfo = response.body().getData();
                    refreshAdapter();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ActivityList>> call, Throwable t) {
                mRvPromotions.setRefreshing(false);
                ToastUtil.dismissDialog(progressDialog);
                ToastUtil.showToastText(PromotionListActivity.this, getString(R.string.request_data_fail));
            }
        });
    }

    private void refreshAdapter() {
        // Null data leaves the current adapter and its items untouched.
        if (promotionInfo != null && promotionInfo.activities != null) {
            if (adapter == null) {
                adapter = new ActivityListAdapter(this, promotionInfo.activities);
                // The listener is set before setAdapter so it is in place when row holders are
                // created, since each holder passes the adapter's listener to
                // RecyclerListeners.bindClick in its constructor.
                adapter.setOnItemClickListener(this);
                adapter.setHeaderView(headView);
                mRvPromotions.setAdapter(adapter);
            } else {
                adapter.replaceItems(promotionInfo.activities);
            }
        }
    }

    @Override
    public void onItemClick(View item, int layoutPosition, int adapterPosition) {
        // The adapter position is used for the lookup, and a null item is ignored.
        ActivityList.ActivityItem activityItem = adapter.getItem(adapterPosition);
        if (activityItem != null) {
            ActivityNavigator.openActivityDetail(this, activityItem.id);
        }
    }
}
