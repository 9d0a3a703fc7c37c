/*
 * Runs the merchant sign-up form. It first asks the server whether a request already exists, and
 * either jumps to the review page or builds the form. Text watchers, photo removal and picker
 * results each call updateSubmitButton, so the submit button is enabled only while the required
 * fields are filled. Submitting uploads each chosen photo through UploadTaskManager, and
 * onComplete stores each returned URL in cityMap under its local path. Once every required URL is
 * present, submitShopInfo sends the form with those URLs, and a successful reply opens
 * RequestShopReviewActivity and closes this screen.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.UploadPhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家入驻
 */
public class RequestShopActivity extends ForegroundTrackingActivity implements
		RadioGroup.OnCheckedChangeListener, UploadListener {

	private RadioGroup typeGroup;
	private EditPreferenceView shopName;
	private PreferenceView shopArea;
	private EditPreferenceView shopAddress;
	private EditPreferenceView userName;
	private EditPreferenceView userPhone;
	private UploadPhotoView shopLogo;
	private UploadPhotoView idCardHandheld;
	private UploadPhotoView idCardFront;
	private UploadPhotoView idCardBack;
	private LinearLayout licenseLayout;
	private UploadPhotoView licensePhoto;
	private Button submitButton;
	private LoadingDialog loadingDialog;

	/**
	 * Time of the last accepted submit in epoch milliseconds, used by uploadPictures to drop
	 * repeated taps.
	 */
	private long lastSubmitTime;
	/**
	 * Value sent as the shop type; it starts as "store" and onCheckedChanged sets it to "store",
	 * "studio" or "person".
	 */
	private String shopType = "store";
	/**
	 * Area id returned by SelectAreaActivity; 0 means none chosen, and isFormComplete treats 0 as
	 * incomplete.
	 */
	private int areaId = 0;

	/**
	 * Local file paths of the picked photos, null until picked and set back to null when a photo
	 * is removed; all except the license path are required by isFormComplete.
	 */
	private String shopLogoPath, idCardHandheldPath, idCardFrontPath, idCardBackPath, licensePhotoPath;

	/**
	 * Maps a local photo path to the URL returned by its upload; submitShopInfo reads every URL
	 * from here, so each required path must be present before the request is built.
	 */
	private HashMap<String, String> cityMap;

	/**
	 * Shared by the shop name, contact name and phone fields so that each edit re-checks whether
	 * the form is complete.
	 */
	private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set here: the views exist only after the status request succeeds with a
		// false status, so nothing may touch the view fields before initViews runs.
		loadShopStatus();
	}

	private void initViews() {
		setContentView(R.layout.activity_request_shop_layout);

		// A capacity of 5 fits the five photo slots whose upload URLs it holds.
		cityMap = new HashMap<>(5);

		typeGroup = (RadioGroup) findViewById(R.id.request_shop_type);
		typeGroup.setOnCheckedChangeListener(this);
		shopName = (EditPreferenceView) findViewById(R.id.shop_name);
		shopName.setInputTextWatcher(inputWatcher);
		shopArea = (PreferenceView) findViewById(R.id.shop_area);
		shopAddress = (EditPreferenceView) findViewById(R.id.shop_address);
		userName = (EditPreferenceView) findViewById(R.id.user_name);
		userName.setInputTextWatcher(inputWatcher);
		userPhone = (EditPreferenceView) findViewById(R.id.user_phone);
		userPhone.setInputTextWatcher(inputWatcher);
		shopLogo = (UploadPhotoView) findViewById(R.id.shop_logo);
		// Request codes 1 to 5 identify the photo slot in onActivityResult, so each view's code
		// must stay unique and match its case there.
		shopLogo.setRequestCode(1);
		shopLogo.setHintBackground(R.drawable.icon_request_shop);
		shopLogo.setRemoveSize(DensityUtil.dpToPx(18), DensityUtil.dpToPx(18));
		// Removing a photo clears its stored path, which makes isFormComplete fail and disables
		// submit until a new photo is picked.
		shopLogo.setPhotoListener(new UploadPhotoView.PhotoListener() {
			@Override
			public void onPhotoRemoved() {
				shopLogoPath = null;
				if (cityMap.containsKey(shopLogoPath))
					cityMap.remove(shopLogoPath);
				updateSubmitButton();
			}
		});
		idCardHandheld = (UploadPhotoView) findViewById(R.id.id_card_handheld);
		idCardHandheld.setRequestCode(2);
		idCardHandheld.setPhotoListener(new UploadPhotoView.PhotoListener() {
			@Override
			public void onPhotoRemoved() {
				idCardHandheldPath = null;
				if (cityMap.containsKey(idCardHandheldPath))
					cityMap.remove(idCardHandheldPath);
				updateSubmitButton();
			}
		});
		idCardFront = (UploadPhotoView) findViewById(R.id.id_card_front);
		idCardFront.setRequestCode(3);
		idCardFront.setPhotoListener(new UploadPhotoView.PhotoListener() {
			@Override
			public void onPhotoRemoved() {
				idCardFrontPath = null;
				if (cityMap.containsKey(idCardFrontPath))
					cityMap.remove(idCardFrontPath);
				updateSubmitButton();
			}
		});
		idCardBack = (UploadPhotoView) findViewById(R.id.id_card_back);
		idCardBack.setRequestCode(4);
		idCardBack.setPhotoListener(new UploadPhotoView.PhotoListener() {
			@Override
			public void onPhotoRemoved() {
				idCardBackPath = null;
				if (cityMap.containsKey(idCardBackPath))
					cityMap.remove(idCardBackPath);
				updateSubmitButton();
			}
		});
		licenseLayout = (LinearLayout) findViewById(R.id.license_layout);
		licensePhoto = (UploadPhotoView) findViewById(R.id.license_photo);
		licensePhoto.setRequestCode(5);
		licensePhoto.setPhotoListener(new UploadPhotoView.PhotoListener() {
			@Override
			public void onPhotoRemoved() {
				licensePhotoPath = null;
				if (cityMap.containsKey(licensePhotoPath))
					cityMap.remove(licensePhotoPath);
				updateSubmitButton();
			}
		});
		submitButton = (Button) findViewById(R.id.submit_button);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.request_shop_submit_waiting_hint));
	}

	private void loadShopStatus() {
		// Checks for an existing merchant request before showing anything: a true "status" field
		// in the data sends the user to the review page, and false builds the form.
		ApiClient.getPermRequest().enqueue(new Callback<ApiResponse<JsonObject>>() {
			@Override
			public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
				if(ApiResponseUtil.checkResponse(response) == 200) {
					if(JsonUtil.getBooleanField(response.body().getData(), "status")) {
						openReviewPage();
						finish();
					} else {
						initViews();
					}
					return;
				}
				// A non-200 result is routed to onFailure with a null throwable, so the user sees
				// the network error toast and the screen closes.
				onFailure(call, null);
			}

			@Override
			public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
				ToastUtil.showToastResDuration(RequestShopActivity.this, R.string.network_error, Toast.LENGTH_LONG);
				finish();
			}
		});
	}

	public void onSelectArea(View view) {
		ActivityNavigator.openSelectArea(this, areaId);
	}

	/**
	 * 查看入驻协议
	 *
	 * @param view v
	 */
	public void onClickSettleLicense(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/mall/terms"));
	}

	public void onSubmitClick(View view) {
		if (validateInput()) {
			uploadPictures();
		}
	}

	/**
	 * Starts one upload per photo and shows the loading dialog; results arrive later through
	 * onComplete and onFinished.
	 */
	private void uploadPictures() {
		long now = System.currentTimeMillis();
		// A second call within 100 ms of the last accepted one is ignored, so a double tap does
		// not queue the same uploads twice.
		if (now - lastSubmitTime < 100) {
			return;
		}
		lastSubmitTime = now;

		UploadTaskManager.getInstance().start(shopLogoPath, "picture", this);
		UploadTaskManager.getInstance().start(idCardHandheldPath, "picture", this);
		UploadTaskManager.getInstance().start(idCardFrontPath, "picture", this);
		UploadTaskManager.getInstance().start(idCardBackPath, "picture", this);
		// The license photo is optional, so its upload starts only when a path was picked; the
		// other four paths are required by isFormComplete before submit can be tapped.
		if (!TextUtils.isEmpty(licensePhotoPath)) {
			UploadTaskManager.getInstance().start(licensePhotoPath, "picture", this);
		}
		ToastUtil.showDialog(loadingDialog);
	}

	private void openReviewPage() {
		Intent reviewIntent = new Intent(this, RequestShopReviewActivity.class);
		startActivity(reviewIntent);
	}

	private void submitShopInfo() {
		// The button is disabled while the request runs, so validateInput rejects further taps;
		// both callbacks enable it again.
		submitButton.setEnabled(false);
		// ID card URLs are sent in the fixed order handheld, front, back.
		ArrayList<String> idCards = new ArrayList<>();
		idCards.add(cityMap.get(idCardHandheldPath));
		idCards.add(cityMap.get(idCardFrontPath));
		idCards.add(cityMap.get(idCardBackPath));
		ApiClient.submitShopRequest(shopName.getSummary(), shopType, areaId,
				shopAddress.getSummary(), userName.getSummary(), userPhone.getSummary(), cityMap.get(shopLogoPath)
				, idCards, cityMap.get(licensePhotoPath)).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				ToastUtil.dismissDialog(loadingDialog);
				submitButton.setEnabled(true);
				// Only a 200 result moves on to the review page; any other reply just closes the
				// dialog and re-enables the button, leaving the form as filled in.
				if (ApiResponseUtil.checkResponse(response) == 200) {
					RequestShopActivity.this.openReviewPage();
					RequestShopActivity.this.finish();
				}
			}

			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ToastUtil.dismissDialog(loadingDialog);
				submitButton.setEnabled(true);
				ToastUtil.showToastRes(RequestShopActivity.this, R.string.request_shop_failed);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Leaving asks for confirmation first; only the positive button runs the normal back
		// handling, and any other button keeps the user on the form.
		GeneralDialog confirmDialog = new GeneralDialog(this);
		confirmDialog.setTitleRes(R.string.cancel_request_title)
				.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.red_remind_color))
				.setOnButtonClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							RequestShopActivity.super.onBackPressed();
						}
					}
				});
		ToastUtil.showDialog(confirmDialog);
	}

	private boolean validateInput() {
		// A disabled button means the form is incomplete or a submit is already running, so the
		// tap is ignored.
		if (!submitButton.isEnabled()) {
			return false;
		}
		boolean validate = true;
		// The phone must be at least 11 characters after trimming its ends; for example
		// "123456789" has 9 and is rejected with a hint toast.
		if (TextUtils.getTrimmedLength(userPhone.getSummary()) < 11) {
			validate = false;
			ToastUtil.showToastText(this, getString(R.string.please_input_user_phone_min_length_hint));
		}
		return validate;
	}

	private void updateSubmitButton() {
		submitButton.setEnabled(isFormComplete());
	}

	/**
	 * Neither the license photo nor the shop address is checked here, so both stay optional for
	 * enabling submit.
	 */
	private boolean isFormComplete() {
		return !TextUtils.isEmpty(shopName.getSummary())
				&& shopLogoPath != null && areaId != 0 && !TextUtils.isEmpty(userName.getSummary())
				&& !TextUtils.isEmpty(userPhone.getSummary()) && idCardHandheldPath != null
				&& idCardFrontPath != null && idCardBackPath != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves all fields as they were and skips the button update.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Codes 1 to 5 are the photo slots set in initViews; each takes the first path of the
		// "selected_image_list" extra and ignores a missing or empty list.
		switch (requestCode) {
			case 1:
				ArrayList<String> tempPathList = data.getStringArrayListExtra("selected_image_list");
				if (tempPathList != null && !tempPathList.isEmpty()) {
					shopLogoPath = tempPathList.get(0);
					shopLogo.setImagePath(shopLogoPath);
				}

				break;

			case 2:
				ArrayList<String> tempPathList_1 = data.getStringArrayListExtra("selected_image_list");
				if (tempPathList_1 != null && !tempPathList_1.isEmpty()) {
					idCardHandheldPath = tempPathList_1.get(0);
					idCardHandheld.setImagePath(idCardHandheldPath);
				}

				break;

			case 3:
				ArrayList<String> tempPathList_2 = data.getStringArrayListExtra("selected_image_list");
				if (tempPathList_2 != null && !tempPathList_2.isEmpty()) {
					idCardFrontPath = tempPathList_2.get(0);
					idCardFront.setImagePath(idCardFrontPath);
				}

				break;

			case 4:
				ArrayList<String> tempPathList_3 = data.getStringArrayListExtra("selected_image_list");
				if (tempPathList_3 != null && !tempPathList_3.isEmpty()) {
					idCardBackPath = tempPathList_3.get(0);
					idCardBack.setImagePath(idCardBackPath);
				}

				break;

			case 5:
				ArrayList<String> tempPathList_4 = data.getStringArrayListExtra("selected_image_list");
				if (tempPathList_4 != null && !tempPathList_4.isEmpty()) {
					licensePhotoPath = tempPathList_4.get(0);
					licensePhoto.setImagePath(licensePhotoPath);
				}

				break;

			// Code 6 closes this screen.
			case 6:
				finish();

				break;

			// Carries the area picked in SelectAreaActivity through its "select_locale_id" and
			// "select_locale_name" extras; a missing id falls back to 0, which counts as no area.
			case 1201:
				areaId = data.getIntExtra("select_locale_id", 0);
				String areaName = data.getStringExtra("select_locale_name");
				shopArea.setSummaryWithColor(areaName, R.color.gray_39);
				break;

		}
		updateSubmitButton();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Only the personal type hides the license section; store, studio and any unmatched id
		// leave it visible.
		boolean persionSelected = false;
		switch (checkedId) {
			case R.id.request_shop_type_store:
				shopType = "store";
				break;
			case R.id.request_shop_type_studio:
				shopType = "studio";
				break;
			case R.id.request_shop_type_personal:
				shopType = "person";
				persionSelected = true;
				break;
		}
		licenseLayout.setVisibility(persionSelected ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onComplete(String picSrc, String picUrl) {
		// Each finished upload is recorded under its local path before checking whether the set is
		// complete.
		cityMap.put(picSrc, picUrl);
		// Submits once the logo and all three ID card photos have URLs, and the license either was
		// never picked or has its URL too; for example, with no license picked, the fourth
		// required upload to complete triggers submitShopInfo.
		if ((cityMap.get(shopLogoPath) != null)
				&& (cityMap.get(idCardHandheldPath) != null)
				&& (cityMap.get(idCardFrontPath) != null)
				&& (cityMap.get(idCardBackPath) != null)
				&& (licensePhotoPath == null || cityMap.get(licensePhotoPath) != null)) {
			submitShopInfo();
		}
	}

	@Override
	public void onProgress(String path, int progress) {

	}

	/**
	 * Closes the loading dialog and shows the submit-failed toast whenever the upload manager
	 * reports it has finished.
	 */
	@Override
	public void onFinished(boolean success) {
		ToastUtil.dismissDialog(loadingDialog);
		ToastUtil.showToastText(this, getString(R.string.request_shop_failed));
	}

	public void onShopNameGuideClick(View view) {
		TipDialog tipDialog = new TipDialog(this, 0, R.string.request_shop_name_hint);
		ToastUtil.showDialog(tipDialog);
	}

	public void onShopTypeGuideClick(View view) {
		TipDialog tipDialog = new TipDialog(this, 0, R.string.request_shop_type_hint);
		ToastUtil.showDialog(tipDialog);
	}
}
