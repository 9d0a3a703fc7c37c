/*
 * Runs the shop certification upload screen in one of two modes, chosen by the
 * shop_authenticate_type extra: person mode takes three ID-card photos, licence mode takes one
 * licence photo. On create it asks the server for the current status and builds the form only when
 * no audit is pending; otherwise it opens the success screen. Photos come back from their pickers
 * in onActivityResult. Submitting uploads each chosen file through UploadTaskManager and collects
 * the returned URLs keyed by local path. Once every URL is in, it sends them to submitShopCerts.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.model.AuditStatusModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.UploadPhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopAuthenticateActivity extends ForegroundTrackingActivity implements UploadListener {
    private LoadingDialog loadingDialog;
    private TitleBar titleBar;

    private ImageView descriptionImage;
    private LinearLayout identifyLayout;
    private UploadPhotoView idCardHandheld, idCardFront, idCardBack;
    private UploadPhotoView licensePhoto;
    private TextView uploadHint, submitButton;

    private String idCardHandheldPath, idCardFrontPath, idCardBackPath;
    private String licensePath;
    private String authenticateType;

    /**
     * True only when the extra equals "person". Any other value, including a missing one, selects
     * licence mode.
     */
    private boolean isPersonAuthenticate;
    /**
     * Maps each local file path to the URL reported by its finished upload. Submission waits until
     * every path the current mode needs has an entry here.
     */
    private HashMap<String, String> uploadedUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode must be known before the status request, because that request chooses the
        // "identity" or "license" query from it.
        readIntentExtras();
        // No layout is set here. initViews runs from the status callback, so the form appears only
        // after the server answers with a non-pending status.
        requestAuditStatus();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        if (data == null) finish();
        else {
            authenticateType = data.getStringExtra("shop_authenticate_type");
            isPersonAuthenticate = "person".equals(authenticateType);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_shop_authenticate);

        // Sized by the number of photos the mode needs: three ID-card images for a person, one
        // licence image otherwise.
        uploadedUrls = new HashMap<>(isPersonAuthenticate ? 3 : 1);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        descriptionImage = (ImageView) findViewById(R.id.description_image);

        identifyLayout = (LinearLayout) findViewById(R.id.identify_layout);
        idCardHandheld = (UploadPhotoView) findViewById(R.id.id_card_handheld);
        // Request codes 2, 3, 4 and 1 tie each photo slot to its branch in onActivityResult, which
        // reads the first entry of the returned selected_image_list.
        idCardHandheld.setRequestCode(2);
        // Removing a photo clears that slot's stored path, so updateSubmitButton disables
        // submission until a new photo is chosen.
        idCardHandheld.setPhotoListener(new UploadPhotoView.PhotoListener() {
            @Override
            public void onPhotoRemoved() {
                idCardHandheldPath = null;
                if (uploadedUrls.containsKey(idCardHandheldPath)) {
                    uploadedUrls.remove(idCardHandheldPath);
                }
                updateSubmitButton();
            }
        });
        idCardFront = (UploadPhotoView) findViewById(R.id.id_card_front);
        idCardFront.setRequestCode(3);
        idCardFront.setPhotoListener(new UploadPhotoView.PhotoListener() {
            @Override
            public void onPhotoRemoved() {
                idCardFrontPath = null;
                if (uploadedUrls.containsKey(idCardFrontPath)) {
                    uploadedUrls.remove(idCardFrontPath);
                }
                updateSubmitButton();
            }
        });
        idCardBack = (UploadPhotoView) findViewById(R.id.id_card_back);
        idCardBack.setRequestCode(4);
        idCardBack.setPhotoListener(new UploadPhotoView.PhotoListener() {
            @Override
            public void onPhotoRemoved() {
                idCardBackPath = null;
                if (uploadedUrls.containsKey(idCardBackPath)) {
                    uploadedUrls.remove(idCardBackPath);
                }
                updateSubmitButton();
            }
        });

        licensePhoto = (UploadPhotoView) findViewById(R.id.license_photo);
        licensePhoto.setRequestCode(1);
        licensePhoto.setPhotoListener(new UploadPhotoView.PhotoListener() {
            @Override
            public void onPhotoRemoved() {
                licensePath = null;
                if (uploadedUrls.containsKey(licensePath)) {
                    uploadedUrls.remove(licensePath);
                }
                updateSubmitButton();
            }
        });

        uploadHint = (TextView) findViewById(R.id.upload_hint);
        submitButton = (TextView) findViewById(R.id.submit_button);

        // The layout's defaults show the licence form. Person mode swaps the title, illustration
        // and hint, shows the three ID-card slots and hides the licence slot.
        if (isPersonAuthenticate) {
            titleBar.setTitleText(R.string.authenticate_identify);
            descriptionImage.setImageResource(R.drawable.icon_identify_authentication);
            identifyLayout.setVisibility(View.VISIBLE);
            licensePhoto.setVisibility(View.GONE);
            uploadHint.setText(R.string.upload_identify_hint);
        }

        loadingDialog = new LoadingDialog(this);
    }

    private void requestAuditStatus() {
        ToastUtil.showDialog(loadingDialog);
        // This query type matches the one later sent to submitShopCerts, so the status read is for
        // the same certification being filled in.
        ApiClient.getShopCertStatus(isPersonAuthenticate ? "identity" : "license")
                .enqueue(new Callback<ApiResponse<AuditStatusModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuditStatusModel>> call, Response<ApiResponse<AuditStatusModel>> response) {
                        // Only a checked 200 response acts. A pending audit sends the user to the
                        // success screen instead of the form. Any other response, like a network
                        // failure, only closes the loading dialog.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            if (response.body().getData().isAuditing) {
                                navigateToSuccess();
                            } else {
                                initViews();
                            }
                        }
                        ToastUtil.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuditStatusModel>> call, Throwable t) {
                        ToastUtil.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted with a confirmation dialog. Only the positive button reaches the
        // default back handling that closes the screen.
        GeneralDialog cancelAuthenticate = new GeneralDialog(this);
        cancelAuthenticate
                .setTitleRes(R.string.cancel_authenticate_title)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.red_remind_color))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ShopAuthenticateActivity.super.onBackPressed();
                        }
                    }
                });
        ToastUtil.showDialog(cancelAuthenticate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing. On an OK result, the first selected image replaces
        // the previous path for that slot.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    ArrayList<String> idCardHandheldSelectedList = data.getStringArrayListExtra("selected_image_list");
                    if (idCardHandheldSelectedList != null && !idCardHandheldSelectedList.isEmpty()) {
                        idCardHandheldPath = idCardHandheldSelectedList.get(0);
                        idCardHandheld.setImagePath(idCardHandheldPath);
                    }
                    break;
                case 3:
                    ArrayList<String> idCardFrontSelectedList = data.getStringArrayListExtra("selected_image_list");
                    if (idCardFrontSelectedList != null && !idCardFrontSelectedList.isEmpty()) {
                        idCardFrontPath = idCardFrontSelectedList.get(0);
                        idCardFront.setImagePath(idCardFrontPath);
                    }
                    break;
                case 4:
                    ArrayList<String> idCardBackSelectedList = data.getStringArrayListExtra("selected_image_list");
                    if (idCardBackSelectedList != null && !idCardBackSelectedList.isEmpty()) {
                        idCardBackPath = idCardBackSelectedList.get(0);
                        idCardBack.setImagePath(idCardBackPath);
                    }
                    break;
                case 1:
                    ArrayList<String> licenseSelectedList = data.getStringArrayListExtra("selected_image_list");
                    if (licenseSelectedList != null && !licenseSelectedList.isEmpty()) {
                        licensePath = licenseSelectedList.get(0);
                        licensePhoto.setImagePath(licensePath);
                    }
                    break;
                // Code 5 is the success screen started by navigateToSuccess. Its OK result is
                // passed on to this screen's caller before this screen closes.
                case 5:
                    // returned from AuthenticateSuccessActivity
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
            // Runs after every OK result so the button reflects the newly chosen paths.
            updateSubmitButton();
        }
    }

    private void updateSubmitButton() {
        // The button exists only after initViews, which waits for the status response. Calls made
        // before then do nothing.
        if (submitButton != null) {
            if (isPersonAuthenticate) {
                // Person mode needs all three paths to be non-empty. For example, with the
                // handheld and front photos chosen but no back photo, canSubmit is false.
                boolean canSubmit = !(TextUtils.isEmpty(idCardHandheldPath)
                        || TextUtils.isEmpty(idCardFrontPath)
                        || TextUtils.isEmpty(idCardBackPath));
                submitButton.setEnabled(canSubmit);
            } else {
                submitButton.setEnabled(!TextUtils.isEmpty(licensePath));
            }
        }
    }

    public void onSubmitClick(View view) {
        // The enabled check stops a click on a disabled button from starting uploads. The waiting
        // dialog is later closed by onFinished or by the submit callbacks.
        if (submitButton.isEnabled()) {
            uploadImages();

            loadingDialog.setMessage(getString(R.string.request_shop_submit_waiting_hint));
            ToastUtil.showDialog(loadingDialog);
        }
    }

    /**
     * Each path gets its own upload task that reports back to this activity. The order in which
     * they finish does not matter, because onComplete checks every required key.
     */
    private void uploadImages() {
        if (isPersonAuthenticate) {
            UploadTaskManager.getInstance().start(idCardHandheldPath, "picture", this);
            UploadTaskManager.getInstance().start(idCardFrontPath, "picture", this);
            UploadTaskManager.getInstance().start(idCardBackPath, "picture", this);
        } else {
            UploadTaskManager.getInstance().start(licensePath, "picture", this);
        }
    }

    @Override
    public void onComplete(String filePath, String url) {
        // Each finished upload is recorded first and the set is checked after. Submission fires on
        // the call that supplies the last missing URL. For example, if the front and back uploads
        // finish before the handheld one, only the third call finds all three keys and submits.
        uploadedUrls.put(filePath, url);
        if (isPersonAuthenticate) {
            if (uploadedUrls.get(idCardHandheldPath) != null
                    && uploadedUrls.get(idCardFrontPath) != null
                    && uploadedUrls.get(idCardBackPath) != null) {
                submitAuthentication();
            }
        } else {
            if (uploadedUrls.get(licensePath) != null) {
                submitAuthentication();
            }
        }
    }

    @Override
    public void onProgress(String filePath, int percent) {
    }

    @Override
    public void onFinished(boolean succeed) {
        // Closes the waiting dialog and shows the failure message for the current mode.
        ToastUtil.dismissDialog(loadingDialog);
        ToastUtil.showToastText(this, getString(isPersonAuthenticate ? R.string.authenticate_identify_failed : R.string.authenticate_license_failed));
    }

    private void submitAuthentication() {
        // The button stays disabled while the request is in flight so it cannot be sent twice.
        // Both callbacks enable it again.
        submitButton.setEnabled(false);
        // In person mode, URLs are added in handheld, front, back order.
        ArrayList<String> images = new ArrayList<>();
        if (isPersonAuthenticate) {
            images.add(uploadedUrls.get(idCardHandheldPath));
            images.add(uploadedUrls.get(idCardFrontPath));
            images.add(uploadedUrls.get(idCardBackPath));
        } else {
            images.add(uploadedUrls.get(licensePath));
        }

        // The URL list goes in the second argument for identity and in the third for a licence;
        // the other argument is null.
        ApiClient.submitShopCerts(isPersonAuthenticate ? "identity" : "license",
                (isPersonAuthenticate ? images : null),
                (!isPersonAuthenticate ? images : null))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ToastUtil.dismissDialog(loadingDialog);
                        submitButton.setEnabled(true);
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            // On a 200 response, this opens the success screen and then finishes
                            // this one.
                            navigateToSuccess();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        ToastUtil.dismissDialog(loadingDialog);
                        submitButton.setEnabled(true);
                        ToastUtil.showToastRes(ShopAuthenticateActivity.this, isPersonAuthenticate ? R.string.authenticate_identify_failed : R.string.authenticate_license_failed);
                    }
                });
    }

    private void navigateToSuccess() {
        Intent intent = new Intent(ShopAuthenticateActivity.this, AuthenticateSuccessActivity.class);
        // The type extra is forwarded unchanged. The screen is started with code 5, which
        // onActivityResult handles.
        intent.putExtra("shop_authenticate_type", authenticateType);
        startActivityForResult(intent, 5);
    }
}
