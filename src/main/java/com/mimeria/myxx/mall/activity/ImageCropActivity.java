/*
 * Shows an image file inside a crop view, starting from the crop region stored in the passed
 * MediaInfo and an optional Rect. Confirming saves the cropped bitmap and returns its path and the
 * crop Rect. When change checking is on and the crop was not moved, the activity finishes without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.helper.ImageUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.view.CropImageView;
import com.mimeria.myxx.media.model.MediaInfo;

/**
 * 图片裁剪页
 */
public class ImageCropActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    private CropImageView cropView;
    private ImageView confirmView;

    private MediaInfo mediaInfo;
    private Rect cropRect;
    /**
     * Taken from the intent, and true when the extra is absent.
     */
    private boolean checkCropRectChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scrop);

        bindViews();
        loadArguments();
    }

    private void bindViews() {
        cropView = (CropImageView) findViewById(R.id.crop_image);
        confirmView = (ImageView) findViewById(R.id.iv_crop_confirm);
        confirmView.setOnClickListener(this);
    }

    private void loadArguments() {
        mediaInfo = getIntent().getParcelableExtra("media_info");
        cropRect = getIntent().getParcelableExtra("crop_rect");
        checkCropRectChange = getIntent().getBooleanExtra("is_check_crop_rect_change", true);
        String imageUri = getIntent().getStringExtra("image_uri");
        // With no MediaInfo or no image path, the crop view gets no image, though the confirm
        // button stays active.
        if (mediaInfo == null || TextUtils.isEmpty(imageUri)) {
            return;
        }

        // The "image_uri" extra is decoded as a file path, not as a content URI.
        Bitmap image = BitmapFactory.decodeFile(imageUri);
        cropView.setImage(image, cropRect, mediaInfo.cropX, mediaInfo.cropY, mediaInfo.cropWidth, mediaInfo.cropHeight);
    }

    @Override
    public void onClick(View v) {
        // When checking is on and nothing changed, no result is set, and finish() reports a
        // cancel.
        if (checkCropRectChange) {
            if (cropView.isCropChanged()) {
                saveCropResult();
            }
        } else {
            saveCropResult();
        }

        finish();
    }

    private void saveCropResult() {
        Bitmap cropImage = cropView.getCropImage();
        Rect rect = cropView.getCropRect();
        String path = ImageUtils.saveBitmap(cropImage, "crop_image.jpg");

        Intent intent = new Intent();
        // The literal "crop_image.jpg" serves as both the saved file name and the result extra
        // key.
        intent.putExtra("crop_image.jpg", path);
        intent.putExtra("crop_rect", rect);

        setResult(RESULT_OK, intent);
    }
}
