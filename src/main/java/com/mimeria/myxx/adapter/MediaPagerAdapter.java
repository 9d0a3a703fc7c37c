/*
 * Shows a swipeable gallery of MediaInfo items: pictures become zoomable Fresco views, any other
 * item gets the video item layout. For a picture the path decides the source: local absolute
 * paths, and remote URLs whose file is already in the PhotoFiles cache, go through loadImage,
 * which sets the aspect ratio and sizes the decode to the screen; other remote URLs load directly.
 * The setters for the controller listener, tap listener and cover path only affect pages created
 * after they are called. Live pages are kept in a SparseArray by position so getViewAt can reach
 * them.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.PhotoFiles;
import com.mimeria.myxx.R;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;

import java.io.File;
import java.util.List;

/**
 * @description 显示多媒体
 */
public class MediaPagerAdapter extends PagerAdapter {
    /**
     * Pages currently held by the pager, keyed by position; filled in instantiateItem and cleared
     * in destroyItem.
     */
    private SparseArray<View> views = new SparseArray<>();
    private Context context;
    private List<MediaInfo> mediaList;
    private com.facebook.drawee.controller.BaseControllerListener draweeController;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private OnCoverSelectListener coverListener;
    private String coverPath;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Width over height of the screen, used by loadImage to decide which screen side limits the
     * image.
     */
    private final float screenRatio;

    public MediaPagerAdapter(Context context, List<MediaInfo> list) {
        this.context = context;
        this.mediaList = list;

        this.screenWidth = DensityUtil.getScreenWidth(this.context);
        this.screenHeight = DensityUtil.getScreenHeight(this.context);
        // For example, a 1080 by 1920 screen gives 1080 / 1920 = 0.5625.
        this.screenRatio = screenWidth * 1.0f / screenHeight;
    }

    public void setDraweeController(com.facebook.drawee.controller.BaseControllerListener draweeController) {
        this.draweeController = draweeController;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * A non-empty coverPath turns on the set-cover button for pages built afterwards; the listener
     * receives the path of the chosen picture.
     */
    public void setCoverListener(String coverPath, OnCoverSelectListener listener) {
        this.coverPath = coverPath;
        this.coverListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaInfo mediaInfo = mediaList.get(position);
        View view;
        if (mediaInfo.isPicture()) {
            view = createImageView(mediaInfo);
        } else {
            view = createVideoView(position, mediaInfo);
        }

        container.addView(view);
        views.put(position, view);
        return view;
    }

    private View createImageView(MediaInfo mediaInfo) {
        View view = View.inflate(context, R.layout.layout_media_gallery_image_item, null);
        ZoomableDraweeView imageView = (ZoomableDraweeView) view.findViewById(R.id.zoomable_view);

        String path = mediaInfo.path;
        // A path starting with the file separator is treated as a local file.
        if (path.startsWith(File.separator)) {
            loadImage(path, imageView);
        } else if (path.startsWith("http") || path.startsWith("https")) {
            String fileName = QiniuImageUtil.getFileNameWithoutSuffix(path);
            if (PhotoFiles.cacheExists(fileName)) {
                loadImage(PhotoFiles.getCachePath(fileName), imageView);
            } else {
                FrescoUtil.loadZoomableImage(imageView, Uri.parse(path), draweeController);
            }
        } else {
            // A path that is neither local nor http leaves the view with no image resource.
            imageView.setImageResource(0);
        }

        if (gestureListener != null) {
            imageView.setTapListener(gestureListener);
        }
        if (!TextUtils.isEmpty(coverPath)) {
            bindCoverButton(view.findViewById(R.id.set_cover), path);
        }
        return view;
    }

    public void loadImage(String filePath, ZoomableDraweeView imageView) {
        int[] imageSize = ImageUtils.getImageSize(filePath);
        int width = imageSize[0];
        int height = imageSize[1];

        float ratio = 1.0f;
        // If the size cannot be read and either side is zero or less, a square ratio of 1 is used.
        if (width > 0 && height > 0) ratio = 1.0f * width / height;
        imageView.setAspectRatio(ratio);

        com.facebook.imagepipeline.common.ResizeOptions resizeOptions;
        // Taller than the screen: height is the limit. With screen 1080 by 1920 and an image 1000
        // by 2000, ratio 0.5 is below 0.5625, so the decode size is 960 by 1920.
        if (ratio < screenRatio) {
            int targetWidth = (int) (ratio * screenHeight);
            resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(targetWidth, screenHeight);
        } else {
            // Wider than the screen: width is the limit. An image 2000 by 1000 has ratio 2.0, so
            // the decode size is 1080 by 540.
            int targetHeight = (int) (screenWidth / ratio);
            resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(screenWidth, targetHeight);
        }
        FrescoUtil.loadZoomableResizedImage(imageView, FileUtils.toUri(filePath), resizeOptions, draweeController);
    }

    private void bindCoverButton(View view, final String path) {
        // The picture that is already the cover gets no button; any other picture's button reports
        // its own path.
        if (TextUtils.equals(coverPath, path)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coverListener != null) coverListener.onCoverSelected(path);
                }
            });
        }
    }

    private View createVideoView(int position, MediaInfo mediaInfo) {
        return View.inflate(context, R.layout.layout_media_gallery_video_item, null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed by position so getViewAt returns null for a destroyed page.
        views.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View getViewAt(int position) {
        return views.get(position);
    }

    public interface OnCoverSelectListener {
        void onCoverSelected(String coverPath);
    }
}
