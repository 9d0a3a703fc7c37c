/*
 * Shows the person to be tipped, a preview of earlier appreciators and preset amounts, then passes
 * the chosen amount to the payment screen. onCreate reads the post id, business type and user
 * profile from the intent, builds the views while a loading dialog is shown, and then requests the
 * appreciation records. The dialog is dismissed on both success and failure. The preset layout's
 * listener keeps selectedAmount and the button's enabled state together. The payment result
 * returns through onActivityResult, which either shows a failure image or finishes with RESULT_OK.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.AppreciateAmountDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.SingleImageDialog;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.view.AppreciatePresetAmountLayout;
import com.mimeria.myxx.mall.view.AppreciatedUserLayout;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppreciateActivity extends ForegroundTrackingActivity {
    private TitleBar titleBar;
    private TextView countText;
    private AppreciatedUserLayout userLayout;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private AppreciatePresetAmountLayout presetAmountLayout;
    private TextView appreciateButton;

    private String bizType;
    private int postId;
    private AppreciatedUserInfo userInfo;
    /**
     * Set by the preset amount listener; onAppreciateClick opens payment only when it is above
     * zero.
     */
    private int selectedAmount;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciate);
        parseIntent();
        // initViews must run before loadAppreciateData, because loading writes into the found
        // views and later dismisses the dialog that initViews shows.
        initViews();
        loadAppreciateData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        bizType = intent.getStringExtra("biz_type");
        postId = intent.getIntExtra("post_id", 0);
        userInfo =
                intent.getParcelableExtra("user_profile");
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        countText = findViewById(R.id.appreciated_count);
        userLayout = findViewById(R.id.appreciated_user_layout);
        avatarView = findViewById(R.id.user_avatar);
        nameText = findViewById(R.id.user_name);
        presetAmountLayout = findViewById(R.id.preset_amount_layout);
        appreciateButton = findViewById(R.id.appreciate_button);
        presetAmountLayout.setAmountClickListener(new AppreciatePresetAmountLayout.AmountListener() {
            @Override
            public void onAmountChanged(boolean isSelected, int amount) {
                // The button is enabled only while a preset is selected, so deselecting one also
                // disables the appreciate action.
                appreciateButton.setEnabled(isSelected);
                selectedAmount = amount;
            }
        });
        loadingDialog = new LoadingDialog(this);
        ToastUtil.showDialog(loadingDialog);
    }

    private void loadAppreciateData() {
        // userInfo comes from the intent extra and is read without a null check, so callers must
        // supply the profile.
        titleBar.setTitleText(getString(R.string.appreciate_user,
                userInfo.nickname));
        FrescoUtil.loadRoundedImage(avatarView,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(userInfo.photo)));
        nameText.setText(userInfo.nickname);

        ApiClient.getAppreciateRecords(bizType,postId,
                null, 0, 9).enqueue(new Callback<ApiResponse<PhotoPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<PhotoPage>> call,
                                   Response<ApiResponse<PhotoPage>> response) {
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    showAppreciateInfo(response.body().getData());
                    ToastUtil.dismissDialog(loadingDialog);
                }else {
                    // A non-200 result is routed into onFailure so the loading dialog is dismissed
                    // in one place for every failure.
                    onFailure(call,null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PhotoPage>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showAppreciateInfo(PhotoPage photoPage) {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) countText.getLayoutParams();
        // With no records, only the empty text shows and a 12dp bottom margin is used. Otherwise
        // the margin is 9dp and the user layout is filled. The params object is changed and then
        // set again so the new margin takes effect.
        if(photoPage.total == 0) {
            countText.setText(R.string.no_appreciate);
            params.bottomMargin = com.mimeria.common.DensityUtil.dp(12);
            countText.setLayoutParams(params);
        }else{
            params.bottomMargin = com.mimeria.common.DensityUtil.dp(9);
            countText.setLayoutParams(params);
            countText.setText(getString(R.string.appreciate_count, photoPage.total));
            userLayout.setUsers(photoPage,true,false, postId, bizType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // A missing result intent counts as a successful payment.
            boolean isSuccess =
                    (data == null || data.getBooleanExtra("mall_payment_result",false));
            // On a failed payment the activity stays open so the user can try again, and the
            // failure image is dismissed after 1500 milliseconds.
            if(!isSuccess) {
                final SingleImageDialog dialog = new SingleImageDialog(this,
                        R.style.DialogNoFloatingTheme, R.drawable.payment_fail, com.mimeria.common.DensityUtil.dp(109),
                        com.mimeria.common.DensityUtil.dp(92));
                ToastUtil.showDialog(dialog);
                ToastUtil.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.dismissDialog(dialog);
                    }
                },1500L);
            }else{
                // On success the caller gets RESULT_OK and this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void onAppreciateClick(View view) {
        if(selectedAmount > 0) {
            ActivityNavigator.openPaymentForResult(this,
                    String.valueOf(postId), bizType, "appreciate",
                    selectedAmount);
        }
    }

    public void onOtherAmountClick(View view) {
        // Clears the preset choice and disables the button; AppreciateAmountDialog is then given
        // the post id and type to handle the custom amount itself.
        appreciateButton.setEnabled(false);
        presetAmountLayout.clearSelection();
        AppreciateAmountDialog dialog = new AppreciateAmountDialog(this);
        dialog.setTarget(postId,bizType);
        ToastUtil.showDialog(dialog);
    }
}
