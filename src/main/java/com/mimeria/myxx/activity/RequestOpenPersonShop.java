/*
 * Collects an individual applicant's name, phone, WeChat, ID number and three ID photos, then
 * checks the owner data with the server before moving to the next step of opening a shop. Text
 * watchers and photo callbacks recompute whether every field and photo is present, and that result
 * enables the next-step button. A click validates phone and ID lengths, sends an asynchronous
 * check, and shows a loading dialog. The activity then navigates on success, explains a data
 * conflict with a tappable service phone number, or shows a failure toast. Photo paths and shop
 * data handed back from the next step arrive through onActivityResult under fixed request codes.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.OpenShopDateModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.EditPreferenceViewImprove;
import com.mimeria.myxx.view.UploadPhotoViewImprove;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class RequestOpenPersonShop extends ForegroundTrackingActivity {

    @BindView(R.id.et_phone)
    EditPreferenceViewImprove mEtPhone;
    @BindView(R.id.et_name)
    EditPreferenceViewImprove mEtName;
    @BindView(R.id.et_wechat)
    EditPreferenceViewImprove mEtWeChat;
    @BindView(R.id.et_person_number)
    EditPreferenceViewImprove mEtPersonNumber;
    @BindView(R.id.bt_next_step)
    Button mBtNextStep;
    @BindView(R.id.upload_handled_id_photo)
    UploadPhotoViewImprove mUploadHandledIdView;
    @BindView(R.id.upload_id_photo_front)
    UploadPhotoViewImprove mUpLoadIdPhotoFrontView;
    @BindView(R.id.upload_id_photo_back)
    UploadPhotoViewImprove mUpLoadIdBackView;

    /**
     * Null until the next step returns shop data under request code 1017; once set, the next
     * navigation carries those shop fields forward.
     */
    private OpenShopDateModel openShopData;
    /**
     * The three photo paths stay null until a picker result supplies one, and become null again
     * when the matching view reports its photo removed.
     */
    private String handledIdPhotoPath;
    private String frontIdPhotoPath;
    private String backIdPhotoPath;
    private LoadingDialog loadingDialog;

    /**
     * Every edit in any of the four text fields re-evaluates the button's enabled state.
     */
    private SimpleTextWatcher inputWatcher=new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    };
    /**
     * Kept so onStop can cancel the request when the activity is finishing.
     */
    private Call<ApiResponse> submitCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_open_person_shop);
        // Binding must happen before initLoadingDialog, since it calls bindListeners, which uses
        // the bound views.
        ButterKnife.bind(this);
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog=new LoadingDialog(this);
        bindListeners();
    }

    private void bindListeners() {
        mEtPersonNumber.setInputTextWatcher(inputWatcher);
        mEtWeChat.setInputTextWatcher(inputWatcher);
        mEtPhone.setInputTextWatcher(inputWatcher);
        mEtName.setInputTextWatcher(inputWatcher);

        // Request codes 1, 2 and 3 must match the cases in onActivityResult, which route each
        // picked image to the right path field and view.
        mUploadHandledIdView.setRequestCode(1);
        mUploadHandledIdView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                handledIdPhotoPath=null;
                updateNextButton();
            }
        });
        mUpLoadIdPhotoFrontView.setRequestCode(2);
        mUpLoadIdPhotoFrontView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                frontIdPhotoPath=null;
                updateNextButton();
            }
        });
        mUpLoadIdBackView.setRequestCode(3);
        mUpLoadIdBackView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                backIdPhotoPath=null;
                updateNextButton();
            }
        });
    }

    @OnClick(R.id.bt_next_step)
    public void onNextStepClick() {
        // Re-checking the enabled state means a click that slips through while input is incomplete
        // does nothing.
        if (mBtNextStep.isEnabled()) {
            if (validateInput()) {
                submitRequest();
                // The dialog is shown after enqueue; Retrofit delivers the callback on the main
                // thread after this method returns, so the dismiss in the callback comes after
                // this show.
                ToastUtil.showDialog(loadingDialog);
            }
        }
    }

    /**
     * Example: a phone of " 1381234567 " has a trimmed length of 10 and is rejected. An ID number
     * of 18 characters passes, while 9 or 21 fail. Longer phones are not rejected here.
     */
    private boolean validateInput() {
        boolean valid=false;
        if (TextUtils.getTrimmedLength(mEtPhone.getSummary())<11) {
            ToastUtil.showToastText(this,getString(R.string.please_input_user_phone_min_length_hint));
        } else {
            int length=TextUtils.getTrimmedLength(mEtPersonNumber.getSummary());
            if (length<10||length>20) {
                ToastUtil.showToastText(this,getString(R.string.please_input_right_identification));
            }else {
                valid=true;
            }
        }
        return valid;
    }

    private void submitRequest() {
        // Only phone, ID number and WeChat are passed to checkShopOwnerInfo. Name and photo paths
        // travel onward in the model built after success.
        submitCall=ApiClient.checkShopOwnerInfo(mEtPhone.getSummary(),mEtPersonNumber.getSummary(),mEtWeChat.getSummary());
        submitCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ToastUtil.dismissDialog(loadingDialog);
                int checkResult=ApiResponseUtil.checkResponse(response);
                if (checkResult==200) {
                    navigateToResult();
                }else if(checkResult==1093){
                    // the submitted data conflicts with an existing application
                    showDataConflictDialog();
                }else {
                    // Any other result reuses onFailure with a null throwable, so it also
                    // dismisses the dialog and shows the generic failure toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                ToastUtil.showToastText(RequestOpenPersonShop.this,getString(R.string.request_fail));
            }
        });
    }

    private void navigateToResult() {
        // buildShopModel returns null when any field or photo is missing, in which case no
        // navigation happens and nothing is shown.
        OpenShopDateModel model=buildShopModel();
        if(model!=null){
            // The flag tells the next step whether shop details already exist from an earlier
            // round trip.
            ActivityNavigator.openRequestOpenShopStepTwo(this,model,openShopData!=null);
        }
    }

    private OpenShopDateModel buildShopModel() {
        OpenShopDateModel model=null;
        if(isInputComplete()){
            // With earlier shop data, the longer constructor also copies shop name, avatar,
            // introduction, category, address parts and contact into the new model, leaving two
            // slots null. Without it, only applicant fields and photo paths are set.
            if(openShopData!=null){
                model=new OpenShopDateModel("person",mEtName.getSummary()
                        ,mEtPhone.getSummary(), mEtWeChat.getSummary(), mEtPersonNumber.getSummary(),handledIdPhotoPath
                        ,frontIdPhotoPath,backIdPhotoPath,null,null
                        ,openShopData.getShopName(),openShopData.getShopAvatar(),openShopData.getShopIntroduction(),openShopData.getShopCategory()
                        ,openShopData.getProvince(),openShopData.getCity(),openShopData.getDistrict(),openShopData.getAddress()
                        ,openShopData.getContactName(),openShopData.getContactPhone());
            }else {
                model=new OpenShopDateModel("person",mEtName.getSummary()
                        ,mEtPhone.getSummary(), mEtWeChat.getSummary(), mEtPersonNumber.getSummary(),handledIdPhotoPath
                        ,frontIdPhotoPath,backIdPhotoPath);
            }
        }
        return model;
    }

    private boolean isInputComplete() {
        // Text fields count as filled if non-empty, so whitespace-only input passes here; the
        // trimmed length checks in validateInput cover only phone and ID number.
        return !(TextUtils.isEmpty(mEtName.getSummary())||TextUtils.isEmpty(mEtPhone.getSummary())||TextUtils.isEmpty(mEtWeChat.getSummary())
                ||TextUtils.isEmpty(mEtPersonNumber.getSummary())||handledIdPhotoPath==null||frontIdPhotoPath==null||backIdPhotoPath==null );
    }

    private void showDataConflictDialog() {
        GeneralDialog dialog=new GeneralDialog(this);
        final String tip=getResources().getString(R.string.open_shop_data_conflict_tip);
        final String phone=getResources().getString(R.string.customer_service_phone);

        // The span relies on the tip text containing the phone string. Example: a phone of length
        // 8 found at index 12 gets a span over 12 to 20.
        final int start=tip.indexOf(phone);
        final int end=start+phone.length();
        SpannableString spannableString=new SpannableString(tip);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link styling, then the colour is replaced so the
                // number shows in the app's blue.
                ds.setColor(getResources().getColor(R.color.blue_2c));
            }

            @Override
            public void onClick(View widget) {
                // Tapping the highlighted number hands it to the dialer helper.
                ActivityNavigator.dialPhone(RequestOpenPersonShop.this,phone);
            }
        },start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only a confirm button is shown; it just closes the dialog, leaving the user on this
        // screen.
        dialog.setLinkableTitle(spannableString)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.red_remind_color))
                .hideNegativeButton()
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which== DialogInterface.BUTTON_POSITIVE){
                            ToastUtil.dismissDialog(dialog);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void updateNextButton() {
        mBtNextStep.setEnabled(isInputComplete());
    }

    @Override
    public void onBackPressed() {
        GeneralDialog dialog=new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_request_open_shop)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm,R.color.red_remind_color))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which== DialogInterface.BUTTON_POSITIVE){
                            // The qualified super call is needed inside the anonymous listener to
                            // reach the activity's default back handling; it leaves the screen
                            // only on confirm.
                            RequestOpenPersonShop.super.onBackPressed();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so an earlier photo path stays in place.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    ArrayList<String> handleImages = data.getStringArrayListExtra("selected_image_list");
                    // Only the first selected image is used; a null or empty list leaves the
                    // current path unchanged.
                    if (handleImages != null && !handleImages.isEmpty()){
                        handledIdPhotoPath = handleImages.get(0);
                        mUploadHandledIdView.setImagePath(handledIdPhotoPath);
                    }
                    break;
                case 2:
                    ArrayList<String> frontImages = data.getStringArrayListExtra("selected_image_list");
                    if (frontImages != null && !frontImages.isEmpty()){
                        frontIdPhotoPath = frontImages.get(0);
                        mUpLoadIdPhotoFrontView.setImagePath(frontIdPhotoPath);
                    }
                    break;
                case 3:
                    ArrayList<String> backImages = data.getStringArrayListExtra("selected_image_list");
                    if (backImages != null && !backImages.isEmpty()){
                        backIdPhotoPath = backImages.get(0);
                        mUpLoadIdBackView.setImagePath(backIdPhotoPath);
                    }
                    break;
                case 1017:
                    // shop data handed back from the next step
                    openShopData= (OpenShopDateModel) data.getParcelableExtra("open_shop_data");
                    break;
                default:
                    break;
            }
            // Runs after every successful result, including an unrecognised code, so the button
            // always reflects the latest paths.
            updateNextButton();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling only when finishing lets a pending check survive the screen going to the
        // background.
        if(isFinishing()){
            if(submitCall!=null){
                submitCall.cancel();
                submitCall=null;
            }
        }
    }
}
