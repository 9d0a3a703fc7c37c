/*
 * Shows the media from "media_info_list" full screen in a swipeable pager, starting at
 * "viewpager_index", and finishes at once if the list is missing or empty. For a remote picture it
 * can download a 1024-sized version into the photo cache. Progress is kept per download URL, so
 * the status label stays correct when the user swipes away and back. On success the matching page
 * is reloaded from the cached file. The buttons save a picture, share it to Weixin or open the
 * same-product list, and act only when the current item is a picture. Choosing the cover returns
 * it to the caller as "cover_image", and a single tap closes the gallery.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mimeria.download.Downloader;
import com.mimeria.permission.PermissionUtils;
import com.mimeria.helper.PhotoFiles;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.MediaPagerAdapter;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.WeixinUtil;
import com.mimeria.myxx.view.fresco.ImageZoomController;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaGalleryActivity extends ForegroundTrackingActivity implements View.OnClickListener, Downloader.DownloadListener {
    private List<MediaInfo> mediaInfos;
    private MediaPagerAdapter mediaAdapter;

    private String coverImage;
    private TextView pageIndicator;
    private TextView originImageStatus;
    private View savePictureButton;
    private View sendToWxButton;
    private View sameProductButton;

    /**
     * Kept by the page listener; previousIndex picks the page whose zoom is reset once scrolling
     * stops.
     */
    private int previousIndex = 0;
    private int currentIndex = 0;
    private boolean showSameProduct = false;
    /**
     * Maps a 1024-sized download URL to its last reported percent. An entry is added on start and
     * removed on success or failure, so only running downloads appear.
     */
    private Map<String, Integer> originProgressMap = new HashMap<>();

    /**
     * Every selection refreshes the indicator and origin status for the new page. Zoom reset waits
     * for the idle state, as in the recorder screen.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            previousIndex = currentIndex;
            currentIndex = position;
            refreshStatus();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                resetPreviousZoom();
            }
        }
    };

    /**
     * The same-product button appears only once a final image has been set, and only if the intent
     * asked for it.
     */
    private BaseControllerListener imageLoadListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            sameProductButton.setVisibility(showSameProduct ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Single tap closes the gallery and double tap toggles zoom. The empty long-press handler
     * keeps long presses from doing anything.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            finish();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Do nothing
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomCurrentImage();
            return true;
        }
    };

    /**
     * Picking the cover ends the gallery with RESULT_OK and the chosen cover string.
     */
    private MediaPagerAdapter.OnCoverSelectListener coverSelectListener = new MediaPagerAdapter.OnCoverSelectListener() {
        @Override
        public void onCoverSelected(String cover) {
            Intent intent = new Intent();
            intent.putExtra("cover_image", cover);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * The message code for hiding the origin status; refreshStatus cancels it so a pending hide
     * from another page cannot hide the current page's label.
     */
    private final int hideStatusMessage = 1;
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideStatusMessage:
                    originImageStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and keep-screen-on are added before the content view is set.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_gallery);
        readIntent();
        // No media to show: the activity is already finishing
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        mediaInfos = intent.getParcelableArrayListExtra("media_info_list");
        showSameProduct = intent.getBooleanExtra("show_same_product_button", false);
        // finish only marks the activity as finishing, so onCreate must check isFinishing and skip
        // initViews.
        if (mediaInfos == null || mediaInfos.isEmpty()) {
            finish();
        } else {
            currentIndex = intent.getIntExtra("viewpager_index", 0);
            coverImage = intent.getStringExtra("cover_image");
        }
    }

    private void initViews() {
        sameProductButton = findViewById(R.id.iv_same_baby);
        sameProductButton.setOnClickListener(this);

        pageIndicator = (TextView) findViewById(R.id.page_indicator);

        sendToWxButton = findViewById(R.id.send_to_wx_button);
        sendToWxButton.setOnClickListener(this);

        originImageStatus = (TextView) findViewById(R.id.origin_image_status);
        originImageStatus.setOnClickListener(this);

        savePictureButton = findViewById(R.id.save_picture_button);
        savePictureButton.setOnClickListener(this);

        mediaAdapter = new MediaPagerAdapter(this, mediaInfos);
        // A cover starting with the file separator is treated as a local path and used as is.
        // Otherwise it is turned into its 750 thumbnail path first.
        if (!TextUtils.isEmpty(coverImage)) {
            if (coverImage.startsWith(File.separator)) {
                mediaAdapter.setCoverListener(coverImage, coverSelectListener);
            } else {
                mediaAdapter.setCoverListener(QiniuImageUtil.getThumbnail750Path(coverImage), coverSelectListener);
            }
        }
        mediaAdapter.setGestureListener(gestureListener);
        mediaAdapter.setDraweeController(imageLoadListener);

        ViewPager viewPager = (ViewPager) findViewById(R.id.media_pager);
        viewPager.setAdapter(mediaAdapter);
        // The start page is set before the listener is added, so it does not fire onPageSelected;
        // refreshStatus is called by hand instead.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(pageChangeListener);
        refreshStatus();
    }

    /**
     * Local pictures and pictures whose original is cached hide the label. Otherwise the label
     * shows the running percent, looked up under the same 1024-sized name startOriginDownload uses
     * as URL, or the "view origin" text. Example: a remote page at 40% shows "40%" again after
     * swiping back to it.
     */
    private void refreshStatus() {
        pageIndicator.setText(String.format("%d / %d", currentIndex + 1, mediaInfos.size()));
        statusHandler.removeMessages(hideStatusMessage);
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if (mediaInfo.isPicture()) {
            String path = mediaInfo.path;
            if (path.startsWith(File.separator)) {
                originImageStatus.setVisibility(View.INVISIBLE);
            } else {
                String originImage = QiniuImageUtil.getFileNameWithoutSuffix(path);
                if (PhotoFiles.cacheExists(originImage)) {
                    originImageStatus.setVisibility(View.INVISIBLE);
                } else {
                    originImageStatus.setVisibility(View.VISIBLE);
                    String sizedImage = QiniuImageUtil.buildSizedImageName(path, 1024);
                    if (originProgressMap.containsKey(sizedImage)) {
                        int progress = originProgressMap.get(sizedImage);
                        originImageStatus.setText(progress + "%");
                    } else {
                        originImageStatus.setText(R.string.view_origin_image);
                    }
                }
            }
        } else {
            originImageStatus.setVisibility(View.INVISIBLE);
        }
    }

    private void resetPreviousZoom() {
        MediaInfo info = mediaInfos.get(previousIndex);
        // Videos have no zoomable view, so only picture pages are reset.
        if (!info.isVideo()) {
            View previousView = mediaAdapter.getViewAt(previousIndex);
            if (previousView != null) {
                ZoomableDraweeView drawee = (ZoomableDraweeView) previousView.findViewById(R.id.zoomable_view);
                ImageZoomController zoomController = (ImageZoomController) drawee.getZoomableController();
                zoomController.resetZoom();
            }
        }
    }

    private void zoomCurrentImage() {
        MediaInfo info = mediaInfos.get(currentIndex);
        // Only pictures toggle zoom. Unlike the reset, the page view is used without a null check.
        if (!info.isVideo()) {
            View currentView = mediaAdapter.getViewAt(currentIndex);
            ZoomableDraweeView drawee = (ZoomableDraweeView) currentView.findViewById(R.id.zoomable_view);
            ImageZoomController zoomController = (ImageZoomController) drawee.getZoomableController();
            zoomController.toggleZoom();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button acts on the current item and does nothing when it is a video.
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if (mediaInfo.isPicture()) {
            String path = mediaInfo.path;
            switch (v.getId()) {
                case R.id.send_to_wx_button:
                    confirmShareToWeixin(path);
                    break;
                case R.id.save_picture_button:
                    saveImage(path);
                    break;
                case R.id.origin_image_status:
                    // A download starts only while the label reads the "view origin" text. Taps
                    // while it shows a percent or the done text are ignored.
                    if (getString(R.string.view_origin_image).equals(originImageStatus.getText().toString())) {
                        startOriginDownload(path);
                    }
                    break;
                case R.id.iv_same_baby:
                    ActivityNavigator.openSameProductList(MediaGalleryActivity.this, mediaInfo);

                    EventReporter.reportEventWithType(MediaGalleryActivity.this, "xs", "xs_picture_similar");
                    break;
            }
        }
    }

    private void startOriginDownload(String path) {
        // The download URL and the cache path come from the same picture path. The cache key is
        // the file name without suffix, the same key refreshStatus and saveImage check with
        // cacheExists.
        String url = QiniuImageUtil.buildSizedImageName(path, 1024);
        String filepath = PhotoFiles.getCachePath(QiniuImageUtil.getFileNameWithoutSuffix(path));
        Downloader.download(url, filepath, this);
    }

    private void confirmShareToWeixin(final String path) {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.share_image_to_weixin_friend)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button shares; any other button just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            shareToWeixin(path);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void shareToWeixin(String path) {
        // A local file and a network address use different share calls. A path that is neither is
        // ignored.
        if (path.startsWith(File.separator)) {
            WeixinUtil.shareLocalImage(this, path, 0);
        } else if (path.startsWith("http") || path.startsWith("https")) {
            WeixinUtil.shareNetworkImage(this, path, 0);
        }
    }

    /**
     * Order of checks: a local file is scanned in place, then a cached original is scanned from
     * the cache. Otherwise the image is downloaded, but only when storage permission is already
     * held. Without it, permission is requested and the save must be tapped again.
     */
    private void saveImage(String path) {
        if (path.startsWith(File.separator)) {
            QiniuImageUtil.scanAndNotifyImage(new File(path));
        } else if (path.startsWith("http") || path.startsWith("https")) {
            String originTag = QiniuImageUtil.getFileNameWithoutSuffix(path);
            if (PhotoFiles.cacheExists(originTag)) {
                QiniuImageUtil.scanAndNotifyImage(new File(PhotoFiles.getCachePath(originTag)));
            } else {
                if (!PermissionUtils.hasStoragePermission()) {
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    QiniuImageUtil.downloadImage(path);
                }
            }
        }
    }

    /**
     * Both callbacks store the percent before updating the label, so refreshStatus can show it
     * after a page change.
     */
    @Override
    public void onStart(String url) {
        originProgressMap.put(url, 0);
        updateOriginStatus(url, 0);
    }

    @Override
    public void onProgress(String url, int progress) {
        originProgressMap.put(url, progress);
        updateOriginStatus(url, progress);
    }

    private void updateOriginStatus(String url, int progress) {
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        // The label changes only when the callback's download belongs to the page on screen.
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            originImageStatus.setText(progress + "%");
        }
    }

    @Override
    public void onSuccess(String url, File file) {
        // The entry is removed first, so refreshStatus no longer reports progress for this
        // picture.
        originProgressMap.remove(url);

        // Pages are matched by rebuilding the 750 form from the downloaded URL and comparing it to
        // each item path. The first match is reloaded from the cached original, if its view is
        // still held.
        String thumbnailPath = QiniuImageUtil.buildSizedImageName(url, 750);
        int index = -1;
        for (int i = 0; i < mediaInfos.size(); i++) {
            MediaInfo mediaInfo = mediaInfos.get(i);
            if (mediaInfo.path.equals(thumbnailPath)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            View view = mediaAdapter.getViewAt(index);
            if (view != null) {
                String originPath = PhotoFiles.getCachePath(QiniuImageUtil.getFileNameWithoutSuffix(url));
                ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) view.findViewById(R.id.zoomable_view);
                mediaAdapter.loadImage(originPath, zoomableDraweeView);
            }
        }

        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        // The current page shows the done text, then the delayed message hides the label after
        // 1000 ms.
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            originImageStatus.setText(R.string.done);
            statusHandler.sendEmptyMessageDelayed(hideStatusMessage, 1000);
        }
    }

    @Override
    public void onFailure(String url) {
        originProgressMap.remove(url);
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            // Restoring the "view origin" text lets the onClick check start the download again.
            originImageStatus.setText(R.string.view_origin_image);
        }
    }

    /**
     * Compares file names without suffix, so a 750 thumbnail path and a 1024-sized URL of the same
     * picture count as equal.
     */
    private boolean isSameImage(String url1, String url2) {
        return QiniuImageUtil.getFileNameWithoutSuffix(url1).equals(QiniuImageUtil.getFileNameWithoutSuffix(url2));
    }
}
