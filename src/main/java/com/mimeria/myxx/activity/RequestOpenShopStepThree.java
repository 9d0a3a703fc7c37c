/*
 * Collects the last step of a shop-opening application (logo, shop name, area and detailed
 * address) on top of the data passed in through the "open_shop_data" extra, then uploads every
 * local image and submits the whole application. A submit click sets `submitting` and starts
 * uploads through `UploadTaskManager`. Each `onComplete` stores the remote url in `uploadedUrls`
 * under its local path, and once `allImagesUploaded` finds every required path mapped,
 * `submitRequest` sends the API call with those urls. The `submitting` flag is shared by the
 * upload callbacks, the API callbacks, back press and `onDestroy`. Backing out without a
 * submission writes the form back into `shopData` and returns it as the result.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.ToastUtil;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.OpenShopDateModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.view.EditPreferenceViewImprove;
import com.mimeria.myxx.view.PreferenceViewImprove;
import com.mimeria.myxx.view.UploadPhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestOpenShopStepThree extends ForegroundTrackingActivity implements UploadListener {

  @BindView(R.id.upload_shop_logo) UploadPhotoView mUploadShopLogoView;
  @BindView(R.id.et_shop_name) EditPreferenceViewImprove mEtShopName;
  @BindView(R.id.prefer_shop_address) PreferenceViewImprove mPreferAddress;
  @BindView(R.id.submit_button) Button mBtSubmit;
  @BindView(R.id.et_detail_address) EditPreferenceViewImprove mEtAddress;
  @BindView(R.id.rl_progress) RelativeLayout mRlProgress;

  private String logoPath;
  private OpenShopDateModel shopData;
  /**
   * True from a submit click until the request succeeds, fails or is cancelled. The upload and API
   * callbacks read it to decide whether to send the request or to show a failure toast.
   */
  private volatile boolean submitting;
  /**
   * Maps each local image path to its remote url once uploaded. A path with no entry is still
   * pending. Entries survive a cancel, so a later submit re-uploads only the images that are
   * missing.
   */
  private HashMap<String, String> uploadedUrls = new HashMap<>();
  /**
   * Zero means no area has been chosen, and `isFormValid` rejects it.
   */
  private int localeId = 0;
  private Call<ApiResponse> submitCall;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the data extra the activity finishes before inflating the layout. `onDestroy` then
    // runs with `shopData` null, which is why it guards its call to `uploadImages`.
    if (!loadShopData()) {
      finish();
      return;
    }
    setContentView(R.layout.activity_open_shop_step_three);
    ButterKnife.bind(this);
    // Restores earlier input only when the caller sets need_init_data; otherwise the fields keep
    // their layout defaults.
    if (null != shopData && getIntent().getBooleanExtra("need_init_data", false)) {
      fillForm();
    }
    initViews();
  }

  private boolean loadShopData() {
    Intent intent = getIntent();
    shopData = intent.getParcelableExtra("open_shop_data");
    return null != shopData;
  }

  private void fillForm() {
    logoPath = shopData.getLogoPath();
    if (!TextUtils.isEmpty(logoPath)) {
      mUploadShopLogoView.setImagePath(logoPath);
    }

    String shopName = shopData.getShopName();
    if (!TextUtils.isEmpty(shopName)) {
      mEtShopName.setSummary(shopName);
    }

    int locale = shopData.getLocaleId();
    // The area name is shown only with a non-zero id, matching `saveFormToData`, which stores the
    // name only in that case.
    if (0 != locale) {
      localeId = locale;
      String shopLocale = shopData.getLocaleName();
      mPreferAddress.setSummaryWithColor(shopLocale, R.color.gray_24);
    }

    String detailedAddress = shopData.getDetailAddress();
    if (!TextUtils.isEmpty(detailedAddress)) {
      mEtAddress.setSummary(detailedAddress);
    }
    // `fillForm` runs before `initViews`, so the button state is set here before the name watcher
    // is attached.
    updateSubmitButton();
  }

  private SimpleTextWatcher shopNameWatcher = new SimpleTextWatcher() {
    @Override public void afterTextChanged(Editable editable) {
      updateSubmitButton();
    }
  };

  private void initViews() {
    mUploadShopLogoView.setRemoveSize(DensityUtil.dpToPx(18), DensityUtil.dpToPx(18));
    // The logo picker's result returns with this code and is handled by case 1112 in
    // `onActivityResult`.
    mUploadShopLogoView.setRequestCode(1112);

    mEtShopName.setInputTextWatcher(shopNameWatcher);

    mUploadShopLogoView.setPhotoListener(new UploadPhotoView.PhotoListener() {
      @Override public void onPhotoRemoved() {
        // Removing the logo nulls `logoPath`, so `isFormValid` fails and submit stays disabled
        // until a new logo is picked.
        if (uploadedUrls.containsKey(logoPath)) {
          uploadedUrls.remove(logoPath);
        }
        logoPath = null;
        updateSubmitButton();
      }
    });
  }

  @Override public void onBackPressed() {
    KeyboardUtil.hideActivityKeyboard(this);
    // During a submission, back only cancels it and stays on the page; a second back then leaves.
    if (submitting) {
      mRlProgress.setVisibility(View.GONE);
      cancelRequest();
    } else {
      saveFormToData();
      // Returns the edited data with RESULT_OK even when the user simply backs out, so the caller
      // receives the current form state.
      Intent intent = new Intent();
      intent.putExtra("open_shop_data", shopData);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  private void cancelRequest() {
    // Cleared before cancelling, for the same reason as in `onDestroy`: failure callbacks raised
    // by the cancellation then show no toast.
    submitting = false;
    // Cancels only the paths still lacking a remote url; finished uploads stay cached for the next
    // submit.
    uploadImages(false);
    if (submitCall != null && !submitCall.isCanceled()) {
      submitCall.cancel();
      submitCall = null;
    }
    ToastUtil.showToastText(this, getString(R.string.has_cancel_request_open_shop));
  }

  @Override protected void onDestroy() {
    // Cleared first so the failure callbacks of the cancelled work show no toast.
    submitting = false;
    if (null != shopData) {
      uploadImages(false);
    }
    if (submitCall != null && !submitCall.isCanceled()) {
      submitCall.cancel();
    }
    submitCall = null;
    super.onDestroy();
  }

  private void saveFormToData() {
    shopData.setLogoPath(logoPath);
    shopData.setShopName(mEtShopName.getSummary());
    shopData.setLocaleId(localeId);
    // With no area chosen, the locale name already in `shopData` is left untouched.
    if (0 != localeId) {
      shopData.setLocaleName(mPreferAddress.getSummary());
    }
    shopData.setDetailAddress(mEtAddress.getSummary());
  }

  @OnClick(R.id.ll_shop_name_guide) public void onShopNameGuideClick(View view) {
    ToastUtil.showDialog(new TipDialog(this, 0, R.string.request_shop_name_hint));
  }

  @OnClick(R.id.prefer_shop_address) public void onSelectAddressClick() {
    ActivityNavigator.openSelectArea(this, localeId);
  }

  @OnClick(R.id.submit_button) public void onSubmitClick() {
    // Ignores taps while the form is incomplete or a submission is already running.
    if (!mBtSubmit.isEnabled() || submitting) {
      return;
    }
    KeyboardUtil.hideActivityKeyboard(this);
    submitting = true;
    uploadImages(true);
  }

  // Starts (or cancels) the upload of every image that has no remote url yet.
  private void uploadImages(boolean start) {
    // The same rule applies to every image group below: only paths without a cached url are
    // started, or cancelled when start is false.
    if (start) {
      mRlProgress.setVisibility(View.VISIBLE);
    }

    String file1 = shopData.getImage1();
    if (null == uploadedUrls.get(file1)) {
      if (start) {
        UploadTaskManager.getInstance().start(file1, "picture", this);
      } else {
        UploadTaskManager.getInstance().cancel(file1);
      }
    }

    String file2 = shopData.getImage2();
    if (null == uploadedUrls.get(file2)) {
      if (start) {
        UploadTaskManager.getInstance().start(file2, "picture", this);
      } else {
        UploadTaskManager.getInstance().cancel(file2);
      }
    }

    String file3 = shopData.getImage3();
    if (null == uploadedUrls.get(file3)) {
      if (start) {
        UploadTaskManager.getInstance().start(file3, "picture", this);
      } else {
        UploadTaskManager.getInstance().cancel(file3);
      }
    }

    if (null == uploadedUrls.get(logoPath)) {
      if (start) {
        UploadTaskManager.getInstance().start(logoPath, "picture", this);
      } else {
        UploadTaskManager.getInstance().cancel(logoPath);
      }
    }

    // The licence image takes part only for the "enterprise" type and only when a path is set.
    if ("enterprise".equals(shopData.getType())) {
      String licensePath = shopData.getEnterpriseLicense();
      if (!TextUtils.isEmpty(licensePath)) {
        if (null == uploadedUrls.get(licensePath)) {
          if (start) {
            UploadTaskManager.getInstance().start(licensePath, "picture", this);
          } else {
            UploadTaskManager.getInstance().cancel(licensePath);
          }
        }
      }
    }

    List<String> detailImages = shopData.getDetailPics();
    if (null != detailImages && !detailImages.isEmpty()) {
      for (String detailImg : detailImages) {
        // Empty entries are skipped here, in `allImagesUploaded` and in `submitRequest` alike, so
        // an empty slot never blocks submission.
        if (!TextUtils.isEmpty(detailImg)) {
          if (null == uploadedUrls.get(detailImg)) {
            if (start) {
              UploadTaskManager.getInstance()
                  .start(detailImg, "picture", this);
            } else {
              UploadTaskManager.getInstance().cancel(detailImg);
            }
          }
        }
      }
    }

    List<String> extraImages = shopData.getExtraPics();
    if (null != extraImages && !extraImages.isEmpty()) {
      for (String extraImg : extraImages) {
        if (!TextUtils.isEmpty(extraImg)) {
          if (null == uploadedUrls.get(extraImg)) {
            if (start) {
              UploadTaskManager.getInstance().start(extraImg, "picture", this);
            } else {
              UploadTaskManager.getInstance().cancel(extraImg);
            }
          }
        }
      }
    }

    // If every image already has a url, for example on a second submit after all uploads finished
    // earlier, no `onComplete` will arrive, so the request is sent from here.
    if (start && submitting && allImagesUploaded()) {
      submitRequest();
    }
  }

  @Override public void onProgress(String key, int progress) {

  }

  /**
   * Moves to the UI thread, hides the progress layer and ends the submission. The toast appears
   * only while `submitting` is still set, so cancelled work stays silent.
   */
  @Override public void onFinished(boolean success) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mRlProgress.setVisibility(View.GONE);
        if (submitting) {
          ToastUtil.showToastText(RequestOpenShopStepThree.this,
              getString(R.string.request_shop_failed));
        }
        submitting = false;
      }
    });
  }

  @Override public void onComplete(String key, String remoteUrl) {
    // Stored even after a cancel, so a later submit skips this file.
    uploadedUrls.put(key, remoteUrl);
    // Only the upload that completes the set finds nothing missing and triggers the request.
    if (submitting && allImagesUploaded()) {
      submitRequest();
    }
  }

  private boolean allImagesUploaded() {
    // The three images and the logo are always required; the licence, detail and extra images are
    // checked only when present.
    if (null == uploadedUrls.get(shopData.getImage1())
        || null == uploadedUrls.get(shopData.getImage2())
        || null == uploadedUrls.get(shopData.getImage3())
        || null == uploadedUrls.get(logoPath)
        || null == logoPath) {
      return false;
    }
    if ("enterprise".equals(shopData.getType())
        && !TextUtils.isEmpty(shopData.getEnterpriseLicense())
        && null == uploadedUrls.get(shopData.getEnterpriseLicense())) {
      return false;
    }
    List<String> detailList = shopData.getDetailPics();
    if (null != detailList && !detailList.isEmpty()) {
      for (String detail : detailList) {
        if (!TextUtils.isEmpty(detail) && null == uploadedUrls.get(detail)) {
          return false;
        }
      }
    }
    List<String> extraList = shopData.getExtraPics();
    if (null != extraList && !extraList.isEmpty()) {
      for (String extra : extraList) {
        if (!TextUtils.isEmpty(extra) && null == uploadedUrls.get(extra)) {
          return false;
        }
      }
    }
    return true;
  }

  private void submitRequest() {
    ArrayList<String> images = new ArrayList<>();
    // The three images are sent in fixed order 1, 2, 3 as their remote urls.
    images.add(uploadedUrls.get(shopData.getImage1()));
    images.add(uploadedUrls.get(shopData.getImage2()));
    images.add(uploadedUrls.get(shopData.getImage3()));

    ArrayList<String> detailPics = new ArrayList<>();
    List<String> detailList = shopData.getDetailPics();
    if (null != detailList && !detailList.isEmpty()) {
      for (String detail : detailList) {
        if (!TextUtils.isEmpty(detail)) {
          detailPics.add(uploadedUrls.get(detail));
        }
      }
    }

    ArrayList<String> certPics = new ArrayList<>();
    List<String> extras = shopData.getExtraPics();
    if (null != extras && !extras.isEmpty()) {
      for (String extra : extras) {
        if (!TextUtils.isEmpty(extra)) {
          certPics.add(uploadedUrls.get(extra));
        }
      }
    }

    String contactPerson;
    String contactPhone;
    // Enterprise applications send the business info as contact person and the contact info as
    // phone. Other types send the contact info as person and no phone.
    if ("enterprise".equals(shopData.getType())) {
      contactPerson = shopData.getBusinessInfo();
      contactPhone = shopData.getContactInfo();
    } else {
      contactPerson = shopData.getContactInfo();
      contactPhone = null;
    }

    // Empty detail or certificate lists are sent as null. The call is kept so `cancelRequest` and
    // `onDestroy` can cancel it.
    submitCall =
        ApiClient.submitOpenShop(mEtShopName.getSummary(), shopData.getType(), localeId,
            mEtAddress.getSummary(), contactPerson, shopData.getRegion(),
            uploadedUrls.get(logoPath), images,
            uploadedUrls.get(shopData.getEnterpriseLicense()), shopData.getOwnerName(),
            shopData.getOwnerPhone(), shopData.getBusinessNo(), shopData.getBusinessDate(),
            contactPhone, shopData.getRemark(), detailPics.isEmpty() ? null : detailPics,
            certPics.isEmpty() ? null : certPics);

    submitCall.enqueue(new Callback<ApiResponse>() {
      @Override public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Any response ends the submission and hides the progress. Only a 200 result from
        // `checkResponse` opens the review page and closes this step; any other result leaves the
        // user here.
        submitting = false;
        mRlProgress.setVisibility(View.GONE);
        if (ApiResponseUtil.checkResponse(response) == 200) {
          openReviewPage();
          finish();
        }
      }

      @Override public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Stays silent when `cancelRequest` or `onDestroy` cleared the flag before cancelling the
        // call.
        if (submitting) {
          ToastUtil.showToastRes(RequestOpenShopStepThree.this, R.string.request_shop_failed);
        }
        submitting = false;
        mRlProgress.setVisibility(View.GONE);
      }
    });
  }

  private void openReviewPage() {
    Intent intent = new Intent(this, RequestShopReviewActivity.class);
    startActivity(intent);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker or area selection changes nothing and leaves the button state as it was.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1201:
        // The area result carries both id and name; a missing id falls back to 0, which disables
        // submit.
        localeId = data.getIntExtra("select_locale_id", 0);
        String locale = data.getStringExtra("select_locale_name");
        mPreferAddress.setSummaryWithColor(locale, R.color.gray_24);
        break;
      case 1112:
        ArrayList<String> imageList = data.getStringArrayListExtra("selected_image_list");
        if (null != imageList && !imageList.isEmpty()) {
          // Only the first selected image is used as the logo.
          logoPath = imageList.get(0);
          mUploadShopLogoView.setImagePath(logoPath);
        }
        break;
      default:
        break;
    }
    updateSubmitButton();
  }

  private void updateSubmitButton() {
    mBtSubmit.setEnabled(isFormValid());
  }

  private boolean isFormValid() {
    // Requires a logo, a non-empty shop name and a chosen area; the detailed address is optional.
    return null != logoPath && !TextUtils.isEmpty(mEtShopName.getSummary()) && 0 != localeId;
  }
}
