/*
 * Builds image URLs from storage keys on the image host, reads the base name and size suffix back
 * out of such URLs, and saves a remote image into the app's pictures directory. Sized variants
 * append "_<width>" to the key; getImageFilePath does this, and the fixed-width thumbnail helpers
 * delegate to it. downloadImage names the local file by splitting the URL with
 * getFileNameWithoutSuffix and getImageSuffix. It then hands a successful download to
 * scanAndNotifyImage.
 */
package com.mimeria.myxx.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mimeria.download.Downloader;
import com.mimeria.download.EmptyDownloadListener;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;

import java.io.File;

public class QiniuImageUtil {

    /**
     * An empty or null key gives "", so callers can pass missing keys. Otherwise key "abc" at
     * width 240 gives the image host, a separator, and "abc_240".
     */
    public static String getImageFilePath(String key, int width){
        return TextUtils.isEmpty(key) ? "" :new StringBuilder(ServerUrls.getImgUrl()).append(File.separator).append(key)
                .append(String.format("_%d", width)).toString();
    }

    public static String getImageFilePathDefault(String key){
        return TextUtils.isEmpty(key) ? "" :new StringBuilder(ServerUrls.getImgUrl()).append(File.separator).append(key).toString();
    }

	/**
	 * 根据图片的key返回某一尺寸图片的完整路径，如果key为空则返回空
	 */
	public static String getImageFilePathForSize(String key, int size) {
		return getImageFilePath(key, size);
	}

	/**
	 * 返回缩略图
	 */
	public static String getThumbnail180Path(String key) {
		return getImageFilePath(key, 180);
	}

    /**
     * 返回缩略图
     */
    public static String getThumbnail480Path(String key) {
        return getImageFilePath(key, 480);
    }

    public static String getThumbnail240Path(String key) {
        return getImageFilePath(key, 240);
    }

    /**
     * 返回缩略图
     */
    public static String getThumbnail750Path(String key) {
        return getImageFilePath(key, 750);
    }

    /**
     * Takes the last path segment and cuts it at its last underscore: ".../abc_240" gives "abc",
     * ".../abc" gives "abc", and a string with no slash gives null.
     */
    public static String getFileNameWithoutSuffix(String oriUrl){
        int endIndex = oriUrl.lastIndexOf("/");
        if (endIndex == -1) return null;
        String fileName = oriUrl.substring(endIndex + 1, oriUrl.length());
        int endIndex2 = fileName.lastIndexOf("_");
        fileName = (endIndex2 == -1) ? fileName : fileName.substring(0, endIndex2);
        return fileName;
    }

    public static String getImageSuffix(String url){
        // Searches the whole URL for the last underscore and returns everything after it, e.g.
        // "240"; returns null when there is no underscore.
        int startIndex = url.lastIndexOf("_");
        String suffix = (startIndex == -1) ? null : url.substring(startIndex + 1, url.length());
        return suffix;
    }

    /**
     * Replaces the width after the last underscore, or appends one if there is none, so
     * "x/abc_240" at 480 gives "x/abc_480". Pipes in the base become %7C; the added suffix never
     * contains one.
     */
    public static String buildSizedImageName(String url, int width){
        String sizedFlag = String.format("_%d", width);
        int startIndex = url.lastIndexOf("_");

        return  escapePipe(startIndex == -1 ? url : url.substring(0, startIndex)) + sizedFlag;
    }

    private static String escapePipe(String name) {
        if(name.contains("|"))  return name.replace("|", "%7C");

        return name;
    }

    public static void downloadImage(String url){
        String fileName = getFileNameWithoutSuffix(url);
        String suffix = getImageSuffix(url);

        File dir = StorageUtils.getAppPicturesDir();
        // Without a pictures directory only the failure toast is shown and nothing is downloaded.
        if (dir == null) {
            ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.save_image_fail, Toast.LENGTH_SHORT);
            return;
        }
        // Saved as "<name>_<suffix>" with extension jpg, e.g. "abc_240"; the substring strips the
        // leading dot.
        File file = StorageUtils.createFile(dir.getPath(), fileName + "_" + suffix, ".jpg".substring(1));
        Downloader.download(url, file.getPath(), new EmptyDownloadListener(){
            @Override
            public void onFailure(String url) {
                Log.d("QiniuImageUtil", "image download failed, url = " + url);
                ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.save_image_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String url, File file) {
                Log.d("QiniuImageUtil", "image download succeed, url = " + url);
                scanAndNotifyImage(file);
            }
        });
    }

    public static void scanAndNotifyImage(File file){
        AppContext appContext = AppContext.getInstance();
        // The scan adds the file to the media store so gallery apps can list it. The success toast
        // is shown right away, not after the scan callback.
        MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("QiniuImageUtil", "image scanned, path = " + path);
            }
        });
        ToastUtil.showToast(appContext, appContext.getString(R.string.save_image_success), Toast.LENGTH_SHORT);
    }
}
