/*
 * Base for sharing a link to one channel: the constructor appends user, time and channel query
 * parameters to the ShareData URL, and share() stores the completion listener and hands off to the
 * subclass's doShare. A subclass that needs a bitmap calls downloadThumbnail, and this object is
 * the download listener. onStart shows a loading dialog, onSuccess decodes the file into thumbnail
 * and calls doShare again, and onFailure reports failure. notifyResult recycles the thumbnail and
 * passes the channel and outcome to the listener.
 */
package com.mimeria.myxx.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.mimeria.channel.Channel;
import com.mimeria.download.Downloader;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.AppPreferences;

import java.io.File;

public abstract class BaseShare implements Downloader.DownloadListener {
    /**
     * Fallback image key used by getImageUrl when the share data carries no image URL.
     */
    private static final String DEFAULT_IMAGE_NAME = QiniuImageUtil.getThumbnail180Path("ic_launcher.png");

    protected final Activity activity;
    protected final ShareData data;
    protected final int channel;
    private LoadingDialog loadingDialog;
    private ShareCompletionListener listener;
    /**
     * Decoded image set by onSuccess; subclasses test it for null to decide between downloading
     * and sending.
     */
    protected Bitmap thumbnail;

    public BaseShare(Activity activity, ShareData data, int channel) {
        this.activity = activity;
        this.data = data;
        this.channel = channel;
        addTrackingParams();
    }

    private void addTrackingParams() {
        String url = data.getUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("user", String.valueOf(AppPreferences.getCurrentUserId()));
        uriBuilder.appendQueryParameter("time", String.valueOf(System.currentTimeMillis()));
        uriBuilder.appendQueryParameter("channel", Channel.getChannel());
        url = uriBuilder.build().toString();
        data.setUrl(url);
    }

    /**
     * 分享，交给子类的doShare方法处理（子类按需先下载图片）
     *
     * @param listener 分享结果监听器
     */
    public final void share(ShareCompletionListener listener) {
        this.listener = listener;
        doShare();
    }

    protected abstract void doShare();

    /**
     * The dialog is built once and reused across calls.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.loading));
        }
        ToastUtil.showDialog(loadingDialog);
    }

    protected void hideLoading() {
        ToastUtil.dismissDialog(loadingDialog);
    }

    protected void downloadThumbnail() {
        String key = getImageUrl();
        // Downloads into a new .jpg file in the temp dir; onSuccess deletes it after decoding.
        String fileName = StorageUtils.createFile(StorageUtils.getTempDir().getPath(), null, ".jpg").getPath();
        Downloader.download(key, fileName, this);
    }

    protected String getImageUrl() {
        String url = data.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_IMAGE_NAME;
        }
        return url;
    }

    @Override
    public void onStart(String key) {
        showLoading();
    }

    @Override
    public void onProgress(String key, int progress) {

    }

    @Override
    public void onSuccess(String key, File file) {
        // Decode before deleting the file. If decoding worked, doShare now sees a non-null
        // thumbnail and shares, and only then is the dialog hidden.
        thumbnail = ImageUtils.decodeSampledBitmap(file, 32400);
        FileUtils.deleteFile(file);
        if (thumbnail == null) {
            hideLoading();
            notifyResult(false);
            return;
        }
        doShare();
        hideLoading();
    }

    @Override
    public void onFailure(String key) {
        // The dialog is closed and the listener gets a failed result for the download.
        hideLoading();
        notifyResult(false);
    }

    protected void notifyResult(boolean result) {
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
        }
        if (listener != null) {
            listener.onShareFinished(channel, result);
        }
    }


}
