/*
 * Records a video while optionally showing the reference pictures passed in "image_uri_list" in a
 * zoomable pager. A ViewSwapAnimator swaps the camera view and the pager inside contentLayout, and
 * onSwap restacks them and toggles paging after each swap. When recording ends, the preview screen
 * opens with request code 1104. onActivityResult then either returns the video path to the caller
 * or deletes the file. A button toggles the recording height between 480 and 720 and passes the
 * new value to the camera view.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.camera.CameraUtils;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.MediaPagerAdapter;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.recorder.MediaRecorderWrapper;
import com.mimeria.myxx.recorder.RecordVideoControllerView;
import com.mimeria.myxx.recorder.RecordVideoView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ViewSwapAnimator;
import com.mimeria.myxx.view.ScrollableViewPager;
import com.mimeria.myxx.view.fresco.ImageZoomController;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MasterRecordVideoActivity extends ForegroundTrackingActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        RecordVideoView.RecordVideoCallback, ViewSwapAnimator.OnSwapListener, ScrollableViewPager.ScrollBlockedListener {

    private RecordVideoView videoView;
    private ScrollableViewPager pager;
    private RelativeLayout contentLayout;
    private View closeButton;
    private ImageView switchVideoPButton;
    private TextView pageIndicator;
    private RecordVideoControllerView controllerView;

    /**
     * Owns the swap between videoView and pager; its isAnimating flag keeps swaps from
     * overlapping.
     */
    private ViewSwapAnimator videoRecordHelper;

    /**
     * 1 when a front camera exists, otherwise 0; passed unchanged as the first argument of
     * videoView.setup.
     */
    private int orientation;
    /**
     * Only 480 or 720 are handled by onSwitchVideoPClick; any other value would never change on a
     * toggle.
     */
    private int videoHeight;
    private List<String> imageUris;
    private MediaPagerAdapter mediaAdapter;
    private MediaRecorderWrapper mediaRecorder;

    //放大图片预览时涉及的变量
    private int previousPage = 0;
    /**
     * Set by the page listener; resetPreviousZoom uses previousPage and zoomCurrentPage uses
     * currentPage.
     */
    private int currentPage = 0;
    /**
     * True after a swap that puts the pager first; decides whether tapping the camera view swaps
     * back or focuses.
     */
    private boolean pagerShown = false;

    /**
     * Records the page being left in onPageSelected. The indicator and the zoom reset wait for the
     * scroll to settle, so the page that was zoomed is reset only after it is off screen.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            previousPage = currentPage;
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                updatePageIndicator();
                resetPreviousZoom();
            }
        }
    };

    /**
     * A double tap on any picture toggles the zoom of the current page.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomCurrentPage();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_record_video_layout);
        initViews();
        setupImages();
        setupHelper();
    }

    private void initViews() {
        videoView = new RecordVideoView(this);
        pager = new ScrollableViewPager(this, null);
        pager.setOnClickListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        closeButton = findViewById(R.id.close);
        switchVideoPButton = (ImageView) findViewById(R.id.switch_video_p);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);
        controllerView = (RecordVideoControllerView) findViewById(R.id.record_video_controller);

        orientation = CameraUtils.hasFrontCamera() ? 1 : 0;

        // Starts at 480, matching the first case of the resolution toggle and, through its image,
        // the 480p state of the button.
        videoHeight = 480;
        setupVideoView();
    }

    private void setupVideoView() {
        videoView.setup(orientation, videoHeight, 1, 300);
        videoView.setCallback(this);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the pager is first, a tap on the camera view swaps back; otherwise the tap
                // is passed to focusOnTap.
                if (pagerShown) {
                    startRecording();
                } else {
                    videoView.focusOnTap();
                }
            }
        });

        videoView.setRecordVideoControllerView(controllerView);
        // The same recorder is kept here so onBackPressed can check its state.
        mediaRecorder = new MediaRecorderWrapper();
        videoView.setMediaRecorder(mediaRecorder);
    }

    private void setupImages() {
        imageUris = getIntent().getStringArrayListExtra("image_uri_list");
        // Without pictures the pager is hidden and mediaAdapter stays null.
        if (imageUris != null && !imageUris.isEmpty()) {
            List<MediaInfo> mediaInfos = new ArrayList<>(imageUris.size());
            for (String uri : imageUris) {
                mediaInfos.add(new MediaInfo(uri, "picture"));
            }
            mediaAdapter = new MediaPagerAdapter(this, mediaInfos);
            mediaAdapter.setGestureListener(gestureListener);

            // The indicator is filled at once, because the page listener only updates it after a
            // scroll settles.
            pager.setAdapter(mediaAdapter);
            updatePageIndicator();
        } else {
            pager.setVisibility(View.GONE);
        }
    }

    private void setupHelper() {
        videoRecordHelper = new ViewSwapAnimator();
        videoRecordHelper.setup(contentLayout, videoView, pager, this);
        // Applies the initial stacking and scroll state directly, as if a swap had just made
        // videoView first.
        onSwap(videoView, pager);
    }

    private void updatePageIndicator() {
        // Example: currentPage 0 with three pictures gives "1 / 3".
        pageIndicator.setText(String.format("%d / %d", currentPage + 1, imageUris.size()));
    }

    private void resetPreviousZoom() {
        // getViewAt can return null for a page whose view the adapter no longer holds, and then
        // there is nothing to reset.
        View previousView = mediaAdapter.getViewAt(previousPage);
        if (previousView != null) {
            ZoomableDraweeView drawee = (ZoomableDraweeView) previousView.findViewById(R.id.zoomable_view);
            ImageZoomController zoomController = (ImageZoomController) drawee.getZoomableController();
            zoomController.resetZoom();
        }
    }

    private void zoomCurrentPage() {
        View currentView = mediaAdapter.getViewAt(currentPage);
        ZoomableDraweeView drawee = (ZoomableDraweeView) currentView.findViewById(R.id.zoomable_view);
        ImageZoomController zoomController = (ImageZoomController) drawee.getZoomableController();
        zoomController.toggleZoom();
    }

    @Override
    public void onBackPressed() {
        // While getRecordingState returns 1 the back press is ignored; otherwise the camera view
        // is released before leaving.
        if (mediaRecorder.getRecordingState() != 1) {
            videoView.release();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1104 is the request code used by onRecordingFinished when opening the preview.
        if (requestCode == 1104) {
            String videoPath = videoView.getVideoPath();
            // Cancelling the preview discards the recording and closes this screen. An unaccepted
            // result deletes the file but keeps the screen open for a new take.
            if (resultCode == RESULT_CANCELED) {
                FileUtils.deleteFile(videoPath);
                videoView.release();
                finish();
            } else {
                boolean videoUseful = data.getBooleanExtra("video_preview_result", false);
                if (videoUseful) {
                    // The path is read inside returnVideoResult before release is called on the
                    // camera view.
                    returnVideoResult();
                    videoView.release();
                } else {
                    FileUtils.deleteFile(videoPath);
                }
            }
        }
    }

    private void returnVideoResult() {
        Intent data = new Intent();
        data.putExtra("video_uri", videoView.getVideoPath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        // Any denied permission closes the screen. An empty result array leaves it open.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onScrollBlocked() {
        startRecording();
    }

    private void startRecording() {
        // Swap requests that arrive during a running animation are dropped instead of being
        // queued.
        if (!videoRecordHelper.isAnimating()) {
            videoView.cancelFocusAnimation();
            videoRecordHelper.swap();
        }
    }

    /**
     * The view brought to front last is drawn on top. With videoView first, the pager ends up
     * above the camera and paging is off, so a scroll attempt reaches onScrollBlocked, which
     * swaps. With the pager first, the camera view is on top and paging is on.
     */
    @Override
    public void onSwap(View first, View second) {
        if (first == videoView) {
            ViewUtil.bringToFrontAndRefresh(videoView);
            ViewUtil.bringToFrontAndRefresh(controllerView);
            ViewUtil.bringToFrontAndRefresh(pager);

            pagerShown = false;
            videoView.applyPreviewTransform();
            videoView.adjustPreviewScale();
            pager.setPageScrollEnable(false);
        } else if (first == pager) {
            ViewUtil.bringToFrontAndRefresh(pager);
            ViewUtil.bringToFrontAndRefresh(pageIndicator);
            ViewUtil.bringToFrontAndRefresh(videoView);

            pagerShown = true;
            videoView.applyPreviewTransform();
            videoView.adjustPreviewScale();
            pager.setPageScrollEnable(true);
        }
    }

    /**
     * The close and resolution buttons are hidden during recording so neither can be used
     * mid-take.
     */
    @Override
    public void onRecordingStarted() {
        closeButton.setVisibility(View.GONE);
        switchVideoPButton.setVisibility(View.GONE);
    }

    @Override
    public void onRecordingFinished() {
        closeButton.setVisibility(View.VISIBLE);
        switchVideoPButton.setVisibility(View.VISIBLE);
        // Opens the preview with request code 1104; its answer arrives in onActivityResult.
        ActivityNavigator.openPreviewVideo(this, videoView.getVideoPath(), true, 1104);
    }

    public void onCloseClick(View view) {
        onBackPressed();
    }

    public void onSwitchVideoPClick(View view) {
        // The explanation dialog appears only the first time, because the preference is marked
        // right after.
        if (!AppPreferences.isRecordChangeVideoPromptShown()) {
            new TipDialog(this, 0, R.string.record_change_video_p_prompt).show();
            AppPreferences.markRecordChangeVideoPrompt();
        }

        // Example: at 480 a tap sets 720 and shows the 720p image; a second tap returns to 480.
        switch (videoHeight) {
            case 480:
                videoHeight = 720;
                switchVideoPButton.setImageResource(R.drawable.record_720p_chosen);
                break;
            case 720:
                videoHeight = 480;
                switchVideoPButton.setImageResource(R.drawable.record_480p_chosen);
                break;
        }
        videoView.setVideoP(videoHeight);
    }
}
