/*
 * Collects an enterprise shop owner's details and four photos, checks them with the server, then
 * moves on to the next step of the shop request. Five text fields and four photo pickers feed one
 * rule, allFieldsFilled, which every text change, photo removal and picker result re-runs to
 * enable the next button. The next button validates phone and ID lengths, shows a loading dialog
 * and sends the phone, ID and wechat fields through ApiClient. A 200 reply builds an
 * OpenShopDateModel and opens step two, a 1093 reply shows a conflict dialog with a dialable
 * service number, and anything else shows a failure toast. Shop data delivered by an earlier
 * result (request 1017) is carried into that model.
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
import java.util.List;

public class RequestOpenEnterpriseShop extends ForegroundTrackingActivity {

    @BindView(R.id.upload_enterprise_identification_photo)
    UploadPhotoViewImprove mUploadIdentificationView;
    @BindView(R.id.upload_handled_id_photo)
    UploadPhotoViewImprove mUploadHandledIdView;
    @BindView(R.id.upload_id_photo_back)
    UploadPhotoViewImprove mUpLoadIdBackView;
    @BindView(R.id.upload_id_photo_front)
    UploadPhotoViewImprove mUpLoadIdPhotoFrontView;
    @BindView(R.id.et_id_card)
    EditPreferenceViewImprove mEtIdCard;
    @BindView(R.id.et_phone)
    EditPreferenceViewImprove mEtPhone;
    @BindView(R.id.et_wechat)
    EditPreferenceViewImprove mEtWechat;
    @BindView(R.id.et_enterprise_owner_name)
    EditPreferenceViewImprove mEtOwnerName;
    @BindView(R.id.et_manager_name)
    EditPreferenceViewImprove mEtManagerName;
    @BindView(R.id.bt_next_step)
    Button mBtNextStep;

    /**
     * One loading dialog is reused for every submit; it is shown after the request is queued and
     * dismissed by either callback.
     */
    private LoadingDialog progressDialog;

    /**
     * Null unless a result with request code 1017 delivered it; when present it switches
     * buildShopModel to the branch that copies shop details and tells step two so.
     */
    private OpenShopDateModel savedShopData;

    /**
     * Local paths of the picked photos, null until a picker returns one and reset to null when the
     * photo is removed; allFieldsFilled needs all four.
     */
    private String enterprisePhotoPath;
    private String handledIdPhotoPath;
    private String idFrontPhotoPath;
    private String idBackPhotoPath;

    /**
     * Kept so onStop can cancel the request when the activity is finishing.
     */
    private Call<ApiResponse> submitCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_open_enterprise_shop);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this);
        bindUploadViews();
    }

    /**
     * Request codes 1 to 4 given to the upload views are the ones onActivityResult switches on to
     * store each photo path; the removal listeners mirror that by nulling the matching path.
     */
    private void bindUploadViews() {
        mEtOwnerName.setInputTextWatcher(inputWatcher);
        mEtIdCard.setInputTextWatcher(inputWatcher);
        mEtManagerName.setInputTextWatcher(inputWatcher);
        mEtPhone.setInputTextWatcher(inputWatcher);
        mEtWechat.setInputTextWatcher(inputWatcher);
        //营业执照
        mUploadIdentificationView.setRequestCode(1);
        mUploadIdentificationView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                enterprisePhotoPath = null;
                refreshNextButton();
            }
        });
        //手持身份证
        mUploadHandledIdView.setRequestCode(2);
        mUploadHandledIdView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                handledIdPhotoPath = null;
                refreshNextButton();
            }
        });
        //身份证正面照
        mUpLoadIdPhotoFrontView.setRequestCode(3);
        mUpLoadIdPhotoFrontView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                idFrontPhotoPath = null;
                refreshNextButton();
            }
        });
        //身份证反面照
        mUpLoadIdBackView.setRequestCode(4);
        mUpLoadIdBackView.setPhotoListener(new UploadPhotoViewImprove.ImprovePhotoListener() {
            @Override
            public void onPhotoRemoved() {
                idBackPhotoPath = null;
                refreshNextButton();
            }
        });
    }

    @OnClick(R.id.bt_next_step)
    public void onNextStepClick() {
        // The button's enabled state reflects allFieldsFilled at the last refresh; validateInputs
        // shows its own toast on failure, so a rejected tap just returns.
        if (!mBtNextStep.isEnabled() || !validateInputs()){
            return;
        }
        submitRequest();
        ToastUtil.showDialog(progressDialog);
    }

    private boolean validateInputs() {
        // Uses the trimmed length, so spaces do not count: a 10-digit number is rejected, while 11
        // or more passes, and there is no upper limit.
        if (TextUtils.getTrimmedLength(mEtPhone.getSummary()) < 11){
            ToastUtil.showToastText(this,getString(R.string.please_input_user_phone_min_length_hint));
            return false;
        }
        int identificationLength = TextUtils.getTrimmedLength(mEtIdCard.getSummary());
        // Accepts trimmed lengths from 7 to 20 inclusive, e.g. 6 or 21 is rejected.
        if (identificationLength < 7 || identificationLength > 20) {
            ToastUtil.showToastText(this, getString(R.string.please_input_right_identification));
            return false;
        }
        return true;
    }

    /**
     * Runs after every edit in any of the five text fields, so the button tracks the fields as the
     * user types.
     */
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshNextButton();
        }
    };

    private void submitRequest() {
        // Only phone, ID and the wechat field are sent here; the names and photos go only into the
        // model built on success.
        submitCall = ApiClient.checkShopOwnerInfo(mEtPhone.getSummary(), mEtIdCard.getSummary(),mEtWechat.getSummary());
        submitCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ToastUtil.dismissDialog(progressDialog);
                // Code 200 continues, 1093 shows the conflict dialog, and any other code reuses
                // onFailure with a null throwable, which only dismisses the dialog and shows the
                // failure toast.
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    onSubmitSuccess();
                } else if (code == 1093) {
                    showDataConflictDialog();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
                ToastUtil.showToastText(RequestOpenEnterpriseShop.this,
                        getString(R.string.request_fail));
            }
        });
    }

    private void onSubmitSuccess() {
        OpenShopDateModel applyForm = buildShopModel();
        // buildShopModel returns null when a field is incomplete, and then the tap ends with no
        // navigation; the flag tells step two whether saved shop data was carried over.
        if (applyForm != null) {
            ActivityNavigator.openRequestOpenShopStepTwo(this, applyForm, savedShopData != null);
        }
    }

    private OpenShopDateModel buildShopModel() {
        if (!allFieldsFilled()) {
            return null;
        }
        List<String> uploadedPhotos = new ArrayList<>();
        uploadedPhotos.add(handledIdPhotoPath);
        uploadedPhotos.add(idFrontPhotoPath);
        uploadedPhotos.add(idBackPhotoPath);
        // With saved shop data the model is typed "person", leaves the enterprise photo and
        // manager name null and copies the ten shop fields from savedShopData; without it the
        // model is typed "enterprise" and carries the enterprise photo and manager name instead.
        return savedShopData != null ? new OpenShopDateModel("person",
                mEtOwnerName.getSummary(),
                mEtPhone.getSummary(),
                mEtWechat.getSummary(),
                mEtIdCard.getSummary(),
                handledIdPhotoPath,
                idFrontPhotoPath,
                idBackPhotoPath,
                null,
                null,
                savedShopData.getShopName(),
                savedShopData.getShopLogo(),
                savedShopData.getShopIntro(),
                savedShopData.getMainCategory(),
                savedShopData.getShopLocation(),
                savedShopData.getReturnAddress(),
                savedShopData.getReturnReceiver(),
                savedShopData.getReturnPhone(),
                savedShopData.getSettleAccount(),
                savedShopData.getSettleAccountName()
        ) : new OpenShopDateModel("enterprise",
                mEtOwnerName.getSummary(),
                mEtPhone.getSummary(),
                mEtWechat.getSummary(),
                mEtIdCard.getSummary(),
                handledIdPhotoPath,
                idFrontPhotoPath,
                idBackPhotoPath,
                enterprisePhotoPath,
                mEtManagerName.getSummary()
        );
    }

    private boolean allFieldsFilled() {
        // True only when all five text fields are non-empty and all four photo paths are set; the
        // check is untrimmed, so a field holding only spaces counts as filled.
        return !TextUtils.isEmpty(mEtOwnerName.getSummary()) &&
                !TextUtils.isEmpty(mEtIdCard.getSummary()) &&
                !TextUtils.isEmpty(mEtManagerName.getSummary()) &&
                !TextUtils.isEmpty(mEtPhone.getSummary()) &&
                !TextUtils.isEmpty(mEtWechat.getSummary()) &&
                enterprisePhotoPath != null &&
                handledIdPhotoPath != null &&
                idFrontPhotoPath != null &&
                idBackPhotoPath != null;
    }

    private void showDataConflictDialog() {
        GeneralDialog dialog = new GeneralDialog(this);
        String dialogTip = getResources().getString(R.string.open_shop_data_conflict_tip);
        final String servicePhone = getResources().getString(R.string.customer_service_phone);
        // The clickable span covers exactly the service phone text inside the tip, e.g. a number
        // of length 11 found at index 20 spans 20 to 31.
        int start = dialogTip.indexOf(servicePhone);
        int end = start + servicePhone.length();
        SpannableString serviceLink = new SpannableString(dialogTip);
        serviceLink.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing from the superclass and only recolors the text.
                ds.setColor(getResources().getColor(R.color.blue_2c));
            }

            @Override
            public void onClick(View widget) {
                // Tapping the number dials it through the navigator.
                ActivityNavigator.dialPhone(RequestOpenEnterpriseShop.this, servicePhone);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only a confirm button is shown, and it just closes the dialog; the activity stays open.
        dialog.setLinkableTitle(serviceLink)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.red_remind_color))
                .hideNegativeButton()
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ToastUtil.dismissDialog(dialog);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored entirely. For OK results, cases 1 to 4 keep the first
        // path of the picked list and show it, a null or empty list leaving the old path in place,
        // and 1017 stores the returned shop data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ArrayList<String> imagePathList = data.getStringArrayListExtra("selected_image_list");
                    if (imagePathList != null && !imagePathList.isEmpty()) {
                        enterprisePhotoPath = imagePathList.get(0);
                        mUploadIdentificationView.setImagePath(enterprisePhotoPath);
                    }
                    break;
                case 2:
                    imagePathList = data.getStringArrayListExtra("selected_image_list");
                    if (imagePathList != null && !imagePathList.isEmpty()) {
                        handledIdPhotoPath = imagePathList.get(0);
                        mUploadHandledIdView.setImagePath(handledIdPhotoPath);
                    }
                    break;
                case 3:
                    imagePathList = data.getStringArrayListExtra("selected_image_list");
                    if (imagePathList != null && !imagePathList.isEmpty()) {
                        idFrontPhotoPath = imagePathList.get(0);
                        mUpLoadIdPhotoFrontView.setImagePath(idFrontPhotoPath);
                    }
                    break;
                case 4:
                    imagePathList = data.getStringArrayListExtra("selected_image_list");
                    if (imagePathList != null && !imagePathList.isEmpty()) {
                        idBackPhotoPath = imagePathList.get(0);
                        mUpLoadIdBackView.setImagePath(idBackPhotoPath);
                    }
                    break;
                case 1017:
                    savedShopData = data.getParcelableExtra("open_shop_data");
                    break;
            }
            // Runs after any OK result, including 1017 and unknown codes, so the button state
            // stays in step with the stored paths.
            refreshNextButton();
        }
    }

    private void refreshNextButton() {
        mBtNextStep.setEnabled(allFieldsFilled());
    }

    @Override
    public void onBackPressed() {
        // Back only asks for confirmation; the default back behaviour runs from the positive
        // button, called through super so it does not reopen this dialog.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_request_open_shop)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.red_remind_color))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            RequestOpenEnterpriseShop.super.onBackPressed();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only when finishing, so a stop caused by another screen, such as a photo picker,
        // leaves the request running.
        if (isFinishing() && submitCall != null) {
            submitCall.cancel();
            submitCall = null;
        }
    }
}
