/*
 * Photo slot with a hint state and a photo state. A tap on the hint launches SelectMediaActivity
 * for an image, using the request code set by the host. The host must hand the returned path to
 * setImagePath, which shows a 480x480-decoded preview. Tapping the preview opens the picture
 * viewer, and the remove button restores the hint and notifies ImprovePhotoListener. It has no XML
 * attributes; the hint background can only be changed with setHintBackground.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;

public class UploadPhotoViewImprove extends LinearLayout implements View.OnClickListener {


    private RelativeLayout hintLayout;
    private FrameLayout photoLayout;
    private SimpleDraweeView photoView;
    private ImageView removeView;
    /**
     * Stays 0 until setRequestCode, and 0 keeps the hint tap inactive.
     */
    private int requestCode;

    /**
     * Set by setImagePath and reset to null by clearPhoto; onPreviewClick passes it as is.
     */
    private String imagePath;
    private ImprovePhotoListener photoListener;

    public UploadPhotoViewImprove(Context context) {
        this(context, null);
    }

    public UploadPhotoViewImprove(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.layout_upload_photo_improve, this);
        initViews();
    }

    private void initViews() {
        hintLayout = (RelativeLayout) findViewById(R.id.upload_hint_layout);
        photoLayout = (FrameLayout) findViewById(R.id.upload_photo_layout);
        photoView = (SimpleDraweeView) findViewById(R.id.upload_photo);
        removeView = (ImageView) findViewById(R.id.remove_photo);

        hintLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        removeView.setOnClickListener(this);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Expects a local file path, since FileUtils.toUri builds the URI from it; the decode size is
     * capped at 480x480.
     */
    public void setImagePath(String path) {
        imagePath = path;
        FrescoUtil.loadResizedImage(photoView, FileUtils.toUri(imagePath), new ResizeOptions(480, 480));
        photoLayout.setVisibility(VISIBLE);
        hintLayout.setVisibility(GONE);
    }

    public void setPhotoListener(ImprovePhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setHintBackground(@DrawableRes int resId) {
        hintLayout.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Click dispatch for the three views registered in initViews, by their layout ids.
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
        // The cast requires the view to live directly in an Activity, or the hint tap throws
        // ClassCastException.
        Activity activity = ((Activity) getContext());
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onPreviewClick() {
        ActivityNavigator.openPicture(getContext(), imagePath);
    }

    /**
     * Only hides the preview and forgets the path; the listener is told on every call, whether
     * triggered by the button or by code.
     */
    public void clearPhoto() {
        imagePath = null;
        photoLayout.setVisibility(GONE);
        hintLayout.setVisibility(VISIBLE);
        if (photoListener != null) {
            photoListener.onPhotoRemoved();
        }
    }

    public interface ImprovePhotoListener {

        void onPhotoRemoved();
    }
}
