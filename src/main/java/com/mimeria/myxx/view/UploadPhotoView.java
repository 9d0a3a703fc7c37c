/*
 * Photo slot that shows either a hint area or a chosen photo with a remove button. Tapping the
 * hint starts SelectMediaActivity for an image with the configured request code. The result
 * reaches the host Activity, which must pass the chosen path back through setImagePath. Tapping
 * the photo opens it full screen. Remove returns to the hint and notifies the PhotoListener. XML
 * attributes supply the hint text and the hint background.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;

public class UploadPhotoView extends LinearLayout implements View.OnClickListener {


    private LinearLayout hintLayout;
    private FrameLayout photoLayout;
    private SimpleDraweeView photoView;
    private TextView photoHint;
    private ImageView removeView;

    /**
     * 0 means unset; the hint does nothing until a non-zero code is given.
     */
    private int requestCode;
    /**
     * Local file path of the shown photo; null after clearPhoto.
     */
    private String imagePath;
    private PhotoListener photoListener;


    public UploadPhotoView(Context context) {
        this(context, null);
    }

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.layout_upload_photo, this);
        initViews();
        // Attributes are applied after initViews because they write into photoHint and hintLayout.
        // With the one-argument constructor attrs is null, so both values come back empty.
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.UploadPhotoView));
    }

    private void initViews() {
        hintLayout = (LinearLayout) findViewById(R.id.upload_hint_layout);
        photoLayout = (FrameLayout) findViewById(R.id.upload_photo_layout);
        photoView = (SimpleDraweeView) findViewById(R.id.upload_photo);
        photoHint = (TextView) findViewById(R.id.upload_photo_hint);
        removeView = (ImageView) findViewById(R.id.remove_photo);

        hintLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        removeView.setOnClickListener(this);
    }

    private void applyAttributes(TypedArray typedArray) {
        String hintText = typedArray.getString(R.styleable.UploadPhotoView_uploadHint);
        Drawable background = typedArray.getDrawable(R.styleable.UploadPhotoView_uploadBackground);
        // Both values are read before recycle, since the TypedArray must not be used afterwards.
        typedArray.recycle();

        photoHint.setText(hintText);
        // Without an uploadBackground attribute the hint falls back to the add_image_icon
        // drawable.
        if (background == null) {
            hintLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.add_image_icon));
        } else {
            hintLayout.setBackgroundDrawable(background);
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setImagePath(String path) {
        imagePath = path;
        // The path is converted to a file URI and decoded at most 480x480 to limit bitmap memory.
        FrescoUtil.loadResizedImage(photoView, FileUtils.toUri(imagePath), new ResizeOptions(480, 480));
        photoLayout.setVisibility(VISIBLE);
        hintLayout.setVisibility(GONE);
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setHintBackground(@DrawableRes int resId) {
        hintLayout.setBackgroundResource(resId);
    }

    public void setRemoveSize(int width, int height) {
        // The cast requires the remove button's parent in the layout to be a FrameLayout; width
        // and height are in pixels.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) removeView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        removeView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // The three views registered in initViews are told apart by id; other ids are ignored.
        switch (v.getId()) {
            case R.id.remove_photo:
                clearPhoto();
                break;
            case R.id.upload_hint_layout:
                onHintClick();
                break;
            case R.id.upload_photo:
                onPreviewClick();
                break;
        }
    }

    public void onHintClick() {
        if (requestCode != 0) {
            openMediaPicker(requestCode);
        }
    }

    private void openMediaPicker(int requestCode) {
        Activity activity = ((Activity) getContext());
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        // The result is delivered to the host Activity's onActivityResult, not to this view.
        activity.startActivityForResult(intent, requestCode);
    }

    public void onPreviewClick() {
        ActivityNavigator.openPicture(getContext(), imagePath);
    }

    /**
     * Public and also used by the remove button; the listener is notified on every call, including
     * programmatic ones.
     */
    public void clearPhoto() {
        imagePath = null;
        photoLayout.setVisibility(GONE);
        hintLayout.setVisibility(VISIBLE);
        if (photoListener != null) {
            photoListener.onPhotoRemoved();
        }
    }

    public interface PhotoListener {

        void onPhotoRemoved();
    }
}
