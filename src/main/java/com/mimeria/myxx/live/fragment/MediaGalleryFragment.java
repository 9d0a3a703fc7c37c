/*
 * Shows a list of MediaInfo items as swipeable pages and adds actions for the picture on the
 * current page: load its origin image, save it, or share it through WeixinUtil. The pager adapter
 * builds the pages and receives the gesture listener, so a single tap closes the parent dialog and
 * a double tap zooms the image. currentIndex and previousIndex follow page selection, so the
 * indicator can be updated and the zoom of the page left behind can be reset. As the Downloader
 * listener, the fragment gets origin download progress, success and failure, and shows them in the
 * origin label only while the downloaded file matches the current page. A delayed handler message
 * hides that label after a success.
 */
package com.mimeria.myxx.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.download.Downloader;
import com.mimeria.permission.PermissionUtils;
import com.mimeria.helper.PhotoFiles;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.MediaPagerAdapter;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.WeixinUtil;
import com.mimeria.myxx.view.fresco.ImageZoomController;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaGalleryFragment extends Fragment  implements Downloader.DownloadListener {

    @BindView(R.id.media_pager)
    ViewPager mMediaPager;
    @BindView(R.id.page_indicator)
    TextView mPageIndicator;
    @BindView(R.id.send_to_wx_button)
    ImageView mSendToWxButton;
    @BindView(R.id.origin_image_status)
    TextView mOriginImageStatus;
    @BindView(R.id.save_picture_button)
    ImageView mSavePictureButton;

    /**
     * Created once in onActivityCreated and kept when the view is recreated, so pages are not
     * rebuilt each time the pager is bound again.
     */
    private MediaPagerAdapter adapter;
    private int previousIndex = 0;
    private int currentIndex = 0;
    private final int pageLimit = 1;

    /**
     * Message 1 hides the origin label; onSuccess posts it with a 1000 ms delay, and it is removed
     * on page change and in onDestroyView so it cannot reach an unbound label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mOriginImageStatus.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    Unbinder unbinder;
    private List<MediaInfo> mediaInfos;
    /**
     * Last known percent for each download url; onStart and onProgress write the entry, and
     * onSuccess or onFailure drops it.
     */
    private Map<String, Integer> downloadProgress = new HashMap<>();

    /**
     * Selection updates the indices and the indicator at once, while the zoom reset waits until
     * scrolling has stopped.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The old index is kept so resetPreviousZoom can find the page that was just left.
            previousIndex = currentIndex;
            currentIndex = position;
            updateIndicator();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Resetting at idle, not on selection, keeps the outgoing page from jumping back while
            // it is still sliding out of view.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                resetPreviousZoom();
            }
        }
    };

    /**
     * Passed to the adapter, so these callbacks fire for touches on the page images.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Precondition: this fragment must be a child of a DialogFragment; a single tap dismisses
        // that dialog, and the cast fails with any other parent.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((DialogFragment)getParentFragment()).dismiss();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomCurrentImage();
            return true;
        }
    };

    /**
     * Puts the list and the start index into the arguments, where onCreate reads them back, for
     * example index 2 to open on the third item.
     */
    public static MediaGalleryFragment newInstance(ArrayList<MediaInfo> mediaInfos, int currentIndex) {
        MediaGalleryFragment galleryFragment = new MediaGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("media_info_list", mediaInfos);
        args.putInt("viewpager_index", currentIndex);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the list, because addAll on a null list throws.
        ArrayList<MediaInfo> mediaInfoList = getArguments().getParcelableArrayList("media_info_list");
        mediaInfos = new ArrayList<>();
        mediaInfos.addAll(mediaInfoList);
        currentIndex = getArguments().getInt("viewpager_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_media_gallery, null);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // for prevent duplicate creation of the adapter
        if (adapter == null) {
            adapter = new MediaPagerAdapter(getActivity(), mediaInfos);
            adapter.setGestureListener(gestureListener);
        }
        // The pager is a new view after each recreation, so the adapter and listener are attached
        // again even when the adapter is reused.
        mMediaPager.setAdapter(adapter);
        mMediaPager.setCurrentItem(currentIndex);
        mMediaPager.addOnPageChangeListener(pageChangeListener);
        updateIndicator();
    }


    /**
     * Shows a one-based position, so currentIndex 2 with 5 items reads "3 / 5", and cancels any
     * pending hide of the origin label when the page changes.
     */
    private void updateIndicator() {
        mPageIndicator.setText(String.format("%d / %d", currentIndex + 1, mediaInfos.size()));

        handler.removeMessages(1);
        if (!mediaInfos.get(currentIndex).isPicture()) return;
    }

    /**
     * Videos have no zoom controller, so they are skipped; for pictures the zoom of the page just
     * left is reset to its start state.
     */
    private void resetPreviousZoom() {
        boolean isVideo = mediaInfos.get(previousIndex).isVideo();
        if (isVideo) return;
        View rootView = adapter.getViewAt(previousIndex);

        // getViewAt can give null when the adapter holds no view for that index, and then there is
        // nothing to reset.
        if (rootView != null) {
            ZoomableDraweeView draweeView = (ZoomableDraweeView) rootView.findViewById(R.id.zoomable_view);
            ImageZoomController zoomableController = (ImageZoomController) draweeView.getZoomableController();
            zoomableController.resetZoom();
        }
    }

    /**
     * Toggles zoom on the current picture when it is double-tapped; video pages are ignored.
     */
    private void zoomCurrentImage() {
        boolean isVideo = mediaInfos.get(currentIndex).isVideo();
        if (isVideo) return;
        View rootView = adapter.getViewAt(currentIndex);

        ZoomableDraweeView draweeView = (ZoomableDraweeView) rootView.findViewById(R.id.zoomable_view);
        ImageZoomController zoomableController = (ImageZoomController) draweeView.getZoomableController();
        zoomableController.toggleZoom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbinding, so a queued hide cannot touch mOriginImageStatus after it is set
        // to null.
        handler.removeMessages(1);
        unbinder.unbind();
    }

    /**
     * Each of the three controls acts on the current item; all of them do nothing on a video page.
     */
    @OnClick({R.id.origin_image_status, R.id.send_to_wx_button, R.id.save_picture_button})
    public void onViewClicked(View view) {
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if(!mediaInfo.isPicture())  return;
        String originUrl = mediaInfo.path;

        switch (view.getId()) {
            case R.id.origin_image_status:
                String viewOriginText = getString(R.string.view_origin_image);
                // The download starts only while the label still shows the view-origin text; a tap
                // while it shows a percent or the done text is ignored, so the same file is not
                // downloaded twice.
                if(viewOriginText.equals(mOriginImageStatus.getText().toString())) {
                    downloadOrigin(originUrl);
                }
                break;
            case R.id.save_picture_button:
                saveToGallery(originUrl);
                break;
            case R.id.send_to_wx_button:
                shareToWeChat(originUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Downloads the name built with size 1024 into the cache path derived from the url's base
     * name, with this fragment as the listener for progress and the result.
     */
    private void downloadOrigin(String url) {
        String downloadedImageUrl = QiniuImageUtil.buildSizedImageName(url, 1024);
        String file = PhotoFiles.getCachePath(QiniuImageUtil.getFileNameWithoutSuffix(url));
        Downloader.download(downloadedImageUrl, file, this);
    }

    /**
     * Asks for confirmation in a GeneralDialog and shares only when the positive button is
     * pressed.
     */
    private void shareToWeChat(String url) {
        GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.setTitleRes(R.string.share_image_to_weixin_friend)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            sendImageToWeChat(url);
                        }
                    }
                });
        ToastUtil.showDialog(generalDialog);
    }

    /**
     * A path that starts with the file separator is shared as a local file, an http or https url
     * as a network image, and any other string is ignored.
     */
    private void sendImageToWeChat(String url) {
        if(url.startsWith(File.separator)) {
            WeixinUtil.shareLocalImage(getActivity(), url, 0);
        } else if(url.startsWith("http") || url.startsWith("https")) {
            WeixinUtil.shareNetworkImage(getActivity(), url, 0);
        }
    }

    /**
     * A local path is scanned as it is; a remote url is scanned from the cache when it was cached
     * before, and otherwise it is downloaded.
     */
    private void saveToGallery(String url) {
        if(url.startsWith(File.separator)) {
            File localFile = new File(url);
            QiniuImageUtil.scanAndNotifyImage(localFile);
        } else if(url.startsWith("http") || url.startsWith("https")) {
            String fileName = QiniuImageUtil.getFileNameWithoutSuffix(url);
            // A cached copy is used first, so no download or storage permission is needed for it.
            if(PhotoFiles.cacheExists(fileName)) {
                File cacheFile = new File(PhotoFiles.getCachePath(fileName));
                QiniuImageUtil.scanAndNotifyImage(cacheFile);
                return;
            }

            // Without storage permission the method only asks for it and returns, so the user has
            // to tap save again after granting it.
            if (!PermissionUtils.hasStoragePermission()) {
                PermissionUtils.requestStoragePermission(getActivity());
            } else {
                QiniuImageUtil.downloadImage(url);
            }
        }
    }


    /**
     * A new download counts as 0%, so the label changes from the view-origin text right away.
     */
    @Override
    public void onStart(String url) {
        downloadProgress.put(url, 0);
        updateProgressText(url, 0);
    }

    @Override
    public void onProgress(String url, int percent) {
        downloadProgress.put(url, percent);
        updateProgressText(url, percent);
    }

    /**
     * Only the current page's label is changed, and only when the downloaded url names the same
     * file as that page's path; a download for another page only updates the map.
     */
    private void updateProgressText(String url, int percent) {
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if(!mediaInfo.isPicture())  return ;

        String originUrl = mediaInfo.path;
        // The null check skips callbacks that arrive after onDestroyView has unbound the views.
        if(mOriginImageStatus != null && isSameFile(originUrl, url)) {
            mOriginImageStatus.setText(percent + "%");
        }
    }

    /**
     * Shows the downloaded file on the page that holds the 750 version, if that page has a view,
     * and then marks the current page's label as done.
     */
    @Override
    public void onSuccess(String url, File output) {
        downloadProgress.remove(url);

        // find the page that shows the 750px version of the downloaded image
        String buildUpName = QiniuImageUtil.buildSizedImageName(url, 750);
        // Stays -1 when no item path equals the built name, and then no page is reloaded.
        int targetIndex = -1;
        for (int i = 0; i < mediaInfos.size(); i++) {
            if(mediaInfos.get(i).path.equals(buildUpName)) {
                targetIndex = i;
                break;
            }
        }
        if(targetIndex >= 0) {
            View rootView = adapter.getViewAt(targetIndex);
            // With no view for that page there is nothing to reload.
            if(rootView != null) {
                String fileName = QiniuImageUtil.getFileNameWithoutSuffix(url);
                ZoomableDraweeView imageView = (ZoomableDraweeView) rootView.findViewById(R.id.zoomable_view);
                adapter.loadImage(PhotoFiles.getCachePath(fileName), imageView);
            }
        }

        // The done state applies only when the current page is a picture of the same file, so the
        // download can finish while another page is shown.
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if (!mediaInfo.isPicture()) return;
        String originUrl = mediaInfo.path;

        if(mOriginImageStatus != null && isSameFile(originUrl, url)) {
            mOriginImageStatus.setText(R.string.done);
            // Shows done for one second, then message 1 hides the label.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onFailure(String url) {
        // The progress entry is dropped and, on the failed picture, the label offers the origin again.
        downloadProgress.remove(url);
        MediaInfo mediaInfo = mediaInfos.get(currentIndex);
        if (mOriginImageStatus != null && mediaInfo.isPicture() && isSameFile(mediaInfo.path, url)) {
            mOriginImageStatus.setText(R.string.view_origin_image);
        }
    }

    /**
     * Two urls count as the same file when QiniuImageUtil.getFileNameWithoutSuffix gives equal
     * strings for both, so a download url can be matched to a page path of another form.
     */
    private boolean isSameFile(String url1, String url2) {
        String fileName1 = QiniuImageUtil.getFileNameWithoutSuffix(url1);
        String fileName2 = QiniuImageUtil.getFileNameWithoutSuffix(url2);
        return fileName1.equals(fileName2);
    }

}
