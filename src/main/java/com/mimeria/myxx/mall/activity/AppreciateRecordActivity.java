/*
 * Shows every appreciation record of one post together with the total count. It reads the post id
 * and business type from the intent, shows a loading dialog while ApiClient fetches the records in
 * one request, and then fills the count text and the user layout. The dialog is dismissed whether
 * the request succeeds or fails.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.view.AppreciatedUserLayout;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppreciateRecordActivity extends ForegroundTrackingActivity {
    private TextView countText;
    private AppreciatedUserLayout userLayout;

    private String bizType;
    private int postId;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciate_all_record);
        parseIntent();
        // initViews must run first because loadRecords writes into the found views and dismisses
        // the dialog created there.
        initViews();
        loadRecords();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        bizType = intent.getStringExtra("biz_type");
        postId = intent.getIntExtra("post_id", 0);
    }

    private void initViews() {
        countText = findViewById(R.id.appreciated_count);
        userLayout = findViewById(R.id.appreciated_user_layout);
        loadingDialog = new LoadingDialog(this);
        ToastUtil.showDialog(loadingDialog);
    }

    private void loadRecords() {
        ApiClient.getAppreciateRecords(bizType,postId,
                null, 0, 500).enqueue(new Callback<ApiResponse<PhotoPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<PhotoPage>> call,
                                   Response<ApiResponse<PhotoPage>> response) {
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    showRecords(response.body().getData());
                    ToastUtil.dismissDialog(loadingDialog);
                }else {
                    // A non-200 result reuses onFailure so the loading dialog is dismissed on
                    // every failed path.
                    onFailure(call,null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PhotoPage>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showRecords(PhotoPage photoPage) {
        countText.setText(getString(R.string.appreciate_count,photoPage.total));
        // The count text uses the server total rather than the number of records returned.
        userLayout.setUsers(photoPage,false, postId, bizType);
    }
}
