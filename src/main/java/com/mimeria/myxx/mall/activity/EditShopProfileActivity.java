/*
 * Lets a shop's logo, background image and locale be changed, and shows its name and presentation
 * text, starting from values passed in the intent. The activity closes at once when the shop id or
 * type is missing. For the logo and the background, a picker result (request 4 or 6) starts a crop
 * (request 5 or 7). If no app can crop, the picked image is used as it is. The image is then
 * uploaded with a blocking loading dialog, and the key that comes back is sent to
 * updateShopProfile. The presentation text loads on its own, and a placeholder shows when the load
 * fails or returns nothing.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.publish.activity.PublishShopPresentationActivity;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Field state is filled once from the intent, and the activity-result handlers below then update
 * it.
 */
public class EditShopProfileActivity extends ForegroundTrackingActivity {

    /**
     * Zero means the extra was absent, and readIntent treats that as invalid.
     */
    private int shopId;
    private String shopType;
    private String shopLogo;
    private String shopName;
    private int localeId;
    private String localeName;
    private String shopBackground;
    private ShopPresentationModel shopPresentation;

    /**
     * Target file of the logo crop, or the picked source path when no crop app exists; uploadLogo
     * reads it after request 5 returns.
     */
    private String logoPath;
    /**
     * Plays the same role as logoPath, but for the background flow and request 7.
     */
    private String backgroundPath;

    /**
     * Created lazily by showLoading and reused for every upload.
     */
    private LoadingDialog loadingDialog;

    private TitleBar titleBar;
    private SimpleDraweeView logoView;
    private PreferenceView nameView;
    private PreferenceView localeView;
    private SimpleDraweeView backgroundView;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop_profile);

        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shop_id", 0);
        shopType = intent.getStringExtra("shop_type");
        shopLogo = intent.getStringExtra("shop_logo");
        shopName = intent.getStringExtra("shop_name");
        localeId = intent.getIntExtra("shop_locale_id", 0);
        localeName = intent.getStringExtra("shop_locale_name");
        shopBackground = intent.getStringExtra("shop_background");
        // Both checks run before initViews, so an invalid start never touches an unbound view.
        if (shopId == 0 || TextUtils.isEmpty(shopType)) {
            finish();
            return;
        }

        initViews();

        // Runs after initViews, because its callback writes to descriptionView.
        loadShopPresentation();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        logoView = (SimpleDraweeView) findViewById(R.id.shop_logo);
        nameView = (PreferenceView) findViewById(R.id.shop_name);
        localeView = (PreferenceView) findViewById(R.id.shop_locale);
        backgroundView = (SimpleDraweeView) findViewById(R.id.shop_background);
        descriptionView = (TextView) findViewById(R.id.shop_description);

        // The TextUtils.isEmpty check above rules out null, which a switch on a String would throw
        // on. An unknown type keeps the layout's own title.
        switch (shopType) {
            case "studio":
                titleBar.setTitleText(R.string.edit_studio);
                break;
            case "store":
            case "person":
                titleBar.setTitleText(R.string.edit_store);
                break;
            case "enterprise":
                titleBar.setTitleText(R.string.edit_enterprise);
                break;
            default:
                break;
        }

        FrescoUtil.loadImage(logoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(shopLogo)));

        nameView.setSummary(shopName);
        // The arrows are hidden because tapping the name or locale only shows a "not changed"
        // toast.
        nameView.setRightArrowVisibility(View.GONE);

        localeView.setSummary(localeName);
        localeView.setRightArrowVisibility(View.GONE);

        FrescoUtil.loadImage(backgroundView,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(shopBackground)));
    }

    private void loadShopPresentation() {
        ApiClient.getShopPresentation(shopId).enqueue(new Callback<ApiResponse<ShopPresentationModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopPresentationModel>> call,
                          Response<ApiResponse<ShopPresentationModel>> response) {
                // Only code 200 counts as success. Every other result is sent to onFailure with a
                // null throwable, so both paths end in showPresentation.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    shopPresentation = response.body().getData();
                    showPresentation();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopPresentationModel>> call, Throwable t) {
                // shopPresentation is not reset here, so on a first failed load it is still null
                // and the placeholder text shows.
                showPresentation();
            }
        });
    }

    private void showPresentation() {
        Resources resources = getResources();

        // A null model, a null media list and an empty media list all get the same grey
        // placeholder.
        if (shopPresentation == null ||
                shopPresentation.medias == null ||
                shopPresentation.medias.isEmpty()) {
            descriptionView.setText(R.string.no_shop_presentation);
            descriptionView.setTextColor(resources.getColor(R.color.gray_c6));
        } else {
            //Only the first media is shown, and only when it is text.
            RemoteMedia remoteMedia = new ArrayList<>(shopPresentation.medias).get(0);
            // When the first media is not text, the view keeps whatever text and colour it already
            // had.
            if ("text".equals(remoteMedia.type)) {
                descriptionView.setText(remoteMedia.content);
                descriptionView.setTextColor(resources.getColor(R.color.gray_39));
            }
        }
    }

    public void onShopLogoClick(View v) {
        Intent intent = new Intent(this, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        // Request 4 sends the result to handleLogoResult, which starts the logo crop.
        startActivityForResult(intent, 4);
    }

    public void onShopNameClick(View v) {
        ToastUtil.showToastRes(this, R.string.not_changed);
    }

    public void onShopLocaleClick(View v) {
        ToastUtil.showToastRes(this, R.string.not_changed);
    }

    public void onShopBackgroundClick(View v) {
        Intent intent = new Intent(this, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        // Request 6 plays the same role as 4, but for the background.
        startActivityForResult(intent, 6);
    }

    public void onEditShopPresentationClick(View v) {
        Intent intent = new Intent(this, PublishShopPresentationActivity.class);
        intent.putExtra("shop_id", shopId);
        // This may be null if the presentation load has not finished or has failed.
        intent.putExtra("shop_presentation", shopPresentation);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not anything was changed.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and cancelled crops stop here, so no upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                shopName = data.getStringExtra("shop_name");
                nameView.setSummary(shopName);
                break;
            case 1201:
                localeId = data.getIntExtra("select_locale_id", 0);
                localeName = data.getStringExtra("select_locale_name");
                localeView.setSummary(localeName);

                // The new locale is saved to the server at once, with no separate confirm step.
                updateLocale();
                break;
            case 4:
                handleLogoResult(data);
                break;
            case 5:
                // Request 5 means the crop activity returned, and uploadLogo checks that the
                // cropped file really exists.
                uploadLogo();
                break;
            case 6:
                handleBackgroundResult(data);
                break;
            case 7:
                uploadBackground();
                break;
            default:
                break;
        }
    }

    private void updateLocale() {
        // Only the locale position is filled. Which field is sent depends on its argument position
        // in updateShopProfile.
        ApiResponseUtil.applyDefaultCallback(ApiClient.updateShopProfile(shopId, null, null, null,
                localeId, null, null));
    }

    private void handleLogoResult(Intent data) {
        // Only the first selected image is used; an empty or missing list does nothing.
        ArrayList<String> paths = data.getStringArrayListExtra("selected_image_list");
        if (paths == null || paths.isEmpty()) {
            return;
        }

        String path = paths.get(0);
        startLogoCrop(path);
    }

    private void startLogoCrop(String uri) {
        // A new .jpg file is created as the crop output, and its path is kept for the upload after
        // request 5.
        logoPath = StorageUtils.createFile(null, null, ".jpg").getPath();
        Intent intent = ImageUtils.buildCropIntent(uri, logoPath, 120, 120);
        // When no activity can handle the crop intent, the picked image is uploaded uncropped and
        // the crop file goes unused.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 5);
        } else {
            logoPath = uri;
            uploadLogoImage();
        }
    }

    private void uploadLogo() {
        // If the crop reported OK but wrote no file, nothing is uploaded and the preview stays as
        // it was.
        if (FileUtils.isFileExists(logoPath)) {
            uploadLogoImage();
        }
    }

    private void uploadLogoImage() {
        // The local file is shown as a preview right away, before the upload finishes.
        FrescoUtil.loadImage(logoView, FileUtils.toUri(logoPath));
        showLoading();

        UploadTaskManager.getInstance().start(logoPath, "picture",
                new UploadListener() {
            @Override
            public void onProgress(String path, int progress) {
                //Do nothing.
            }

            @Override
            public void onComplete(String path, String key) {
                ToastUtil.dismissDialog(loadingDialog);
                // The storage key returned by the upload becomes the shop's new logo value.
                updateLogo(key);
            }

            @Override
            public void onFinished(boolean success) {
                // The dialog is dismissed whatever the success flag says, so a failed upload does
                // not leave the non-cancelable dialog on screen.
                ToastUtil.dismissDialog(loadingDialog);
            }
		});
	}

    private void updateLogo(String logo) {
        // The logo goes in the third argument; the other positions stay null.
        ApiResponseUtil.applyDefaultCallback(ApiClient.updateShopProfile(shopId, null, logo, null,
                null, null, null));
    }

    private void handleBackgroundResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("selected_image_list");
        if (paths == null || paths.isEmpty()) {
            return;
        }

        String path = paths.get(0);
        startBackgroundCrop(path);
    }

    private void startBackgroundCrop(String uri) {
        backgroundPath = StorageUtils.createFile(null, null, ".jpg").getPath();

        // The crop keeps a 2.5:1 ratio. For example, a screen width of 1080 gives a height of
        // (int)(1080 / 2.5f) = 432.
        int width = DensityUtil.getScreenWidth(this);
        int height = (int) (width / 2.5f);
        Intent intent = ImageUtils.buildCropIntent(uri, backgroundPath, width, height);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 7);
        } else {
            // This is the same fallback as the logo: without a crop app, the original image is
            // uploaded.
            backgroundPath = uri;
            uploadBackgroundImage();
        }
    }

    private void uploadBackground() {
        if (FileUtils.isFileExists(backgroundPath)) {
            uploadBackgroundImage();
        }
    }

    private void uploadBackgroundImage() {
        FrescoUtil.loadImage(backgroundView, FileUtils.toUri(backgroundPath));
        showLoading();

        UploadTaskManager.getInstance().start(backgroundPath, "picture",
                new UploadListener() {
			@Override
			public void onProgress(String path, int progress) {
				//Do nothing.
			}

            @Override
            public void onComplete(String path, String key) {
                ToastUtil.dismissDialog(loadingDialog);
                updateBackground(key);
            }

            @Override
            public void onFinished(boolean success) {
                // As with the logo, the dialog closes on success and on failure alike.
                ToastUtil.dismissDialog(loadingDialog);
            }
		});
	}

    private void updateBackground(String background) {
        // The background goes in the second argument, and unlike the logo it comes before the logo
        // position.
        ApiResponseUtil.applyDefaultCallback(ApiClient.updateShopProfile(shopId, background, null,
                null, null, null, null));
    }

    private void showLoading() {
        // The dialog is built once and set non-cancelable, so the user cannot dismiss it while an
        // upload runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.uploading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
    }

}
