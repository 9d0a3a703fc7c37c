/*
 * Shows the user's jianbao level: onCreate builds the views and a loading dialog, then loadLevel
 * fetches the info with an asynchronous Retrofit call. On a 200 result showLevel fills the level
 * icon and title, the points, the recognition level, the points gained per identification and
 * today's count. Any other result or a network failure only closes the dialog, leaving the views
 * as laid out. Two buttons open rule pages through ActivityNavigator.openWeb.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.JianbaoInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.ServerUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyJianbaoLevelActivity extends ForegroundTrackingActivity {

    private ImageView levelImage;
    private TextView levelText;
    private TextView pointText;
    private TextView recognitionLevelText;
    private TextView pointMultiplierText;
    private TextView addPointText;
    private TextView todayCountText;

    /**
     * Shown while the level loads, and dismissed on both the success and the failure path.
     */
    private LoadingDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jianbao_level);
        initViews();

        loadLevel();
    }


    private void initViews(){
        progressDialog = new LoadingDialog(MyJianbaoLevelActivity.this, R.style.ProgressDialogNoFloatingTheme);
        // The dialog is shown before the request starts, so it covers the whole load.
        ToastUtil.showDialog(progressDialog);
        levelImage = (ImageView) findViewById(R.id.master_level_image);
        levelText = (TextView) findViewById(R.id.master_level);
        pointText = (TextView) findViewById(R.id.jianbao_point);
        recognitionLevelText = (TextView) findViewById(R.id.recognition_level);
        pointMultiplierText = (TextView) findViewById(R.id.point_multiplier);
        addPointText = (TextView) findViewById(R.id.identify_add_point);
        todayCountText = (TextView) findViewById(R.id.today_identify_count);
    }


    /**
     * 加载鉴宝信息并显示
     */
    private void loadLevel(){
        ApiClient.getJianbaoIdentifier().enqueue(new Callback<ApiResponse<JianbaoInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<JianbaoInfo>> call, Response<ApiResponse<JianbaoInfo>> response) {
                // Retrofit 2 on Android delivers callbacks on the main thread, so views are
                // updated directly. A result other than 200 reuses onFailure with a null
                // Throwable, which only dismisses the dialog.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    JianbaoInfo info = response.body().getData();
                    showLevel(info);
                    ToastUtil.dismissDialog((DialogInterface) progressDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JianbaoInfo>> call, Throwable t) {
                ToastUtil.dismissDialog((DialogInterface) progressDialog);
            }
        });
    }


    /**
     * 显示鉴宝信息
     */
    private void showLevel(JianbaoInfo info){
        // jianbaoLevel is 1-based: level 1 takes index 0 of jianbaoLevelIcons, so it must lie
        // between 1 and the array length.
        levelImage.setImageResource(BadgeSpans.jianbaoLevelIcons[info.jianbaoLevel - 1]);
        levelText.setText(BadgeSpans.getMasterTitle(info.jianbaoLevel));
        pointText.setText(StringUtil.formatPoints(info.jianbaoPoints));

        // approveLevel must not be null, as a switch on a null String throws. An unknown value
        // leaves both texts as they were.
        switch (info.approveLevel) {
            case "low":
                recognitionLevelText.setText(R.string.recognition_level_of_low);
                pointMultiplierText.setVisibility(View.GONE);
                break;
            case "normal":
                recognitionLevelText.setText(R.string.recognition_level_of_normal);
                pointMultiplierText.setVisibility(View.GONE);
                break;
            case "good":
                recognitionLevelText.setText(R.string.recognition_level_of_good);
                pointMultiplierText.setVisibility(View.GONE);
                break;
            // Only excellent and perfect show the accelerated-points note; the three lower levels
            // hide it.
            case "excellent":
                recognitionLevelText.setText(R.string.recognition_level_of_excellent);
                pointMultiplierText.setText(getString(R.string.jianbao_points_accelerate));
                pointMultiplierText.setVisibility(View.VISIBLE);
                break;
            case "perfect":
                recognitionLevelText.setText(R.string.recognition_level_of_perfect);
                pointMultiplierText.setText(getString(R.string.jianbao_points_accelerate));
                pointMultiplierText.setVisibility(View.VISIBLE);
                break;
        }

        // Points per identification are a base of 5 times the multiplier; for example, a multiple
        // of 1.5 gives 7.5.
        float addPoints = 5 * info.jianbaoPointsMultiple;
        addPointText.setText(getString(R.string.identify_add_point, StringUtil.formatDecimal(addPoints)));

        // A positive count uses the red colour and the plus-form string; zero or less uses grey
        // and the plain form.
        boolean plus = info.dailyResultCount > 0;
        todayCountText.setTextColor(getResources().getColor(plus
                ? R.color.red_dark : R.color.gray_88));
        todayCountText.setText(getString(plus ? R.string.today_identify_count_with_plus : R.string.today_identify_count,
                StringUtil.formatCount(info.dailyResultCount, true)));
    }


    /**
     * 鉴宝等级规则
     */
    public void onJianbaoRulesClick(View view){
        ActivityNavigator.openWeb(MyJianbaoLevelActivity.this, ServerUrls.resolveBase("/help/answer/rules"));
    }


    /**
     * 鉴定项目等级说明
     */
    public void onRecognitionLevelHelpClick(View view){
        ActivityNavigator.openWeb(MyJianbaoLevelActivity.this, ServerUrls.resolveBase("/help/desc/recognition"));
    }

}
