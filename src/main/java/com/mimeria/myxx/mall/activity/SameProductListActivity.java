/*
 * Finds products by image. A picked image arrives in the intent, is optionally cropped, then
 * uploaded, and its remote id becomes a search condition. Without the crop step, the decoded
 * bitmap is saved, cropped by the fractions in mediaInfo and uploaded from a worker thread. With
 * it, the crop screen's result is uploaded instead. When the upload completes, onConditionChanged
 * reloads the list with the shared searchCondition; the search tabs and the clear-filter button
 * take the same path.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.mall.view.recycle.SameProductRecycleView;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class SameProductListActivity extends ForegroundTrackingActivity implements View.OnClickListener, CacheLoader.LoadCallback<ProductTimelineInfo>, MallSearchTabView.OnConditionChangeListener, BaseRecyclerView.LoadFinishedListener {

    private SimpleDraweeView imageView;
    private MallSearchTabView searchTabView;
    private LinearLayout emptyLayout;
    private SameProductRecycleView recycleView;

    private ProductSearchLoader dataManager;

    private MediaInfo mediaInfo;
    /**
     * Path of the saved source image, set by the worker thread or, when going straight to crop, to
     * mediaInfo.path. It is passed to the crop screen and used when cropping does not apply.
     */
    private String localImagePath;
    /**
     * Path last given to the upload manager, so that upload can be removed before a new one starts
     * and on destroy.
     */
    private String uploadedPath;
    /**
     * Crop rectangle from the crop screen; it stays null until a crop result arrives, and
     * onActivityResult checks that.
     */
    private Rect cropRect;
    private boolean jumpToCrop;

    /**
     * One condition object is shared by the tab view, the loader and the upload callback, so a
     * change from any of them is seen by the others.
     */
    private MallSearchCondition searchCondition = new MallSearchCondition();

    private BaseBitmapDataSubscriber bitmapListener = new BaseBitmapDataSubscriber() {
        @Override public void onNewResultImpl(final Bitmap bitmap) {
            // The pipeline owns the bitmap only until this callback returns, so the worker uses a copy.
            final Bitmap copy = bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // Saving, cropping and file writes run off the main thread. The upload is then posted
            // back to the main thread with the cropped path, or with the source path when no crop
            // applied.
            new Thread() {
                @Override public void run() {
                    if (copy != null) {
                        localImagePath = ImageUtils.saveBitmap(copy, "source_image.jpg");
                        final String uploadImagePath = cropImage(copy);
                        // Both files are written by now, so the copy is no longer needed.
                        copy.recycle();
                        ToastUtil.runOnMainThread(() -> uploadImage(uploadImagePath));
                    }
                }
            }.start();
        }

        @Override public void onFailureImpl(DataSource dataSource) {
            Log.e("onFailureImpl", "");
            if (recycleView != null) {
                recycleView.showLoadError();
            }
        }
    };

    private UploadListener uploadListener = new UploadListener() {
        // The remote id becomes the image condition, and a forced refresh clears the list and
        // reloads.
        @Override public void onComplete(String s, String remoteId) {
            Log.e("remoteId", remoteId);
            if (searchCondition != null) {
                searchCondition.setImageUri(remoteId);
                onConditionChanged(searchCondition, true);
            }
        }

        @Override public void onProgress(String s, int i) {

        }

        // Shows the load error state on the list whenever the upload manager reports finished,
        // whatever the flag.
        @Override public void onFinished(boolean b) {
            Log.e("onFinished", "onFinished");
            if (recycleView != null) {
                recycleView.showLoadError();
            }
        }
    };


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_product_list);
        // Views are looked up first because loadIntentData uses searchTabView and recycleView.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        searchTabView = (MallSearchTabView) findViewById(R.id.search_tab_view);
        emptyLayout = (LinearLayout) findViewById(R.id.filter_empty_layout);
        recycleView = (SameProductRecycleView) findViewById(R.id.baby_recycler_view);
        imageView.setOnClickListener(this);
        findViewById(R.id.clear_filter).setOnClickListener(this);
        recycleView.setOnLoadFinishedListener(this);
    }

    private void loadIntentData() {
        mediaInfo = getIntent().getParcelableExtra("media_info");
        jumpToCrop = getIntent().getBooleanExtra("is_jump_2_image_crop", false);
        // With no media_info extra nothing is set up: dataManager stays null and no image loads.
        if (mediaInfo != null) {
            searchCondition.setOrderBy("hot");
            searchTabView.setSearchCondition(searchCondition, this);

            dataManager = new ProductSearchLoader(searchCondition);
            dataManager.setListener(this);
            // Binding starts no search yet; the first load happens in onConditionChanged, after
            // the upload completes.
            recycleView.bindDataManager(dataManager, false);
            // With is_jump_2_image_crop set, the crop screen opens at once with no crop rectangle
            // and its result comes back in onActivityResult. Otherwise the image is decoded and
            // bitmapListener takes over.
            if (jumpToCrop) {
                localImagePath = mediaInfo.path;
                ActivityNavigator.openImageCrop(this, mediaInfo, localImagePath, cropRect, false);
            } else {
                recycleView.showLoading();
                FrescoUtil.loadImageWithListener(imageView, Uri.parse(mediaInfo.path), bitmapListener);
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // Tapping the image reopens the crop screen with the saved path and the last crop
                // rectangle.
                ActivityNavigator.openImageCrop(this, mediaInfo, localImagePath, cropRect, true);
                break;
            case R.id.clear_filter:
                // Clearing resets the shared condition, syncs the tab view and its popup with it,
                // then forces a reload.
                searchCondition.clear();
                searchTabView.syncFilterCondition(searchCondition);
                searchTabView.refreshFilterPopup();
                onConditionChanged(searchCondition, true);
                break;
            default:
                break;
        }

    }

    /**
     * The empty layout shows only for an empty result with at least one condition set; an empty
     * result with no conditions keeps the list visible.
     */
    @Override public void onDataLoaded(List list) {
        if (list.isEmpty() && searchCondition.getConditionCount() > 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any finished load restores the list and hides the empty layout.
     */
    @Override public void onLoadFinished() {
        emptyLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
    }

    @Override public void onSuccess(ProductTimelineInfo timelineInfo, int loadType) {
        // 1: refresh, 2: load more
        switch (loadType){
            case 1:
                recycleView.applyRefreshResult(timelineInfo.products, timelineInfo.cursor);
                break;
            case 2:
                recycleView.appendResult(timelineInfo.products, timelineInfo.cursor);
                break;
            default:
                break;
        }
    }

    @Override public void onFailure() {
        Log.e("onFailure", "onFailure");
        recycleView.showLoadError();
    }

    @Override public void onError() {
        Log.e("onCancel", "onCancel");
        recycleView.showLoadError();
    }

    /**
     * A forced refresh clears the current items first. Either way, the empty state is hidden and
     * the list disabled while the loader reloads with the condition.
     */
    @Override public void onConditionChanged(MallSearchCondition condition, boolean forceRefresh) {
        if (forceRefresh) {
            recycleView.clearData();
        }
        recycleView.showEmptyState(false);
        recycleView.setEnabled(false);
        dataManager.setCondition(condition);
        dataManager.load();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A result for request 2000 carries the crop rectangle and the cropped file path; the
            // file is uploaded and shown in the header.
            if (requestCode == 2000 && data != null) {
                //裁剪数据
                cropRect = data.getParcelableExtra("crop_rect");
                //本地上传图片
                String filePath = data.getStringExtra("crop_image.jpg");
                //上传服务器
                uploadImage(filePath);
                showCroppedImage(filePath);
            }

        } else if (jumpToCrop && cropRect == null) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        bitmapListener = null;
        uploadListener = null;
        // The upload for the last path is removed and the loader cancelled before super.onDestroy.
        UploadTaskManager.getInstance().remove(uploadedPath);
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroy();
    }

    private void showCroppedImage(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            Uri uri = Uri.parse("file://" + fileName);
            FrescoUtil.evictFromCache(uri);
            FrescoUtil.loadImage(imageView, uri);
        }
    }

    /**
     * Returns the cropped file path, or localImagePath when mediaInfo has no valid fractions or
     * cropping throws. E.g. a 1000×800 bitmap with cropX 0.1, cropY 0.25 and both sizes 0.5 gives
     * x 100, y 200, width 500, height 400. It runs on the worker thread, so the preview update is
     * posted to the main thread.
     */
    private String cropImage(Bitmap sourceBitmap) {
        String filePath = localImagePath;
        try {
            // crop region is stored as fractions of the source image size
            if (mediaInfo != null && mediaInfo.cropX >= 0.0f && mediaInfo.cropX < 1.0f && mediaInfo.cropY >= 0.0f && mediaInfo.cropY < 1.0f && mediaInfo.cropWidth > 0.0f && mediaInfo.cropWidth <= 1.0f && mediaInfo.cropHeight > 0.0f && mediaInfo.cropHeight <= 1.0f) {
                int sourceWidth = sourceBitmap.getWidth();
                int sourceHeight = sourceBitmap.getHeight();

                int x = (int) (sourceWidth * mediaInfo.cropX);
                int y = (int) (sourceHeight * mediaInfo.cropY);

                int width = (int) (sourceWidth * mediaInfo.cropWidth);
                int height = (int) (sourceHeight * mediaInfo.cropHeight);

                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, x, y, width, height, null, false);
                if (bitmap != null) {
                    filePath = ImageUtils.saveBitmap(bitmap, "crop_image.jpg");
                    final String newFilePath = filePath;
                    ToastUtil.runOnMainThread(() -> showCroppedImage(newFilePath));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return filePath;
    }

    private void uploadImage(String filePath) {
        // A path with no existing file is ignored. Otherwise the previous upload is removed before
        // the new one starts, and the path is kept for the next call and onDestroy.
        if (FileUtils.isFileExists(filePath)) {
            if (recycleView != null) {
                recycleView.showEmptyState(false);
            }
            UploadTaskManager.getInstance().remove(uploadedPath);
            UploadTaskManager.getInstance().start(filePath, "picture", uploadListener);
            uploadedPath = filePath;
        }
    }
}
