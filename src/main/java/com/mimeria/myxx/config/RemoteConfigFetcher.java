/*
 * Requests the boot config for the build's channel through Retrofit. On a 200 answer it stores the
 * system users and, where the channel shows it, fetches the launch image. The image is cached
 * under the image directory with its etag as the file name, so an existing file is reused without
 * a download. A downloaded file must match the etag before its path replaces the stored boot
 * image, and the previous image file is then deleted.
 */
package com.mimeria.myxx.config;

import android.text.TextUtils;

import com.mimeria.channel.Channel;
import com.mimeria.download.Downloader;
import com.mimeria.download.EmptyDownloadListener;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.BootConfigModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EtagChecker;
import com.mimeria.myxx.util.QiniuImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

public class RemoteConfigFetcher {

  /**
   * Fetches the boot config for this build's channel. The callback's onConfigLoaded fires once per
   * request. It carries the boot image etag, or null on any error or non-200 status. Launch image
   * results arrive separately through onLaunchImage.
   */
  public static void fetch(final LoadCallback callback) {
    String channel = Channel.getChannel();
    Call<ApiResponse<BootConfigModel>> call = ApiClient.getAppInitByChannel(channel);
    call.enqueue(new Callback<ApiResponse<BootConfigModel>>() {
      @Override public void onResponse(Call<ApiResponse<BootConfigModel>> call, Response<ApiResponse<BootConfigModel>> response) {
        int statusCode = ApiResponseUtil.checkResponse(response);
        if (statusCode == 200) {
          BootConfigModel config = response.body().getData();
          // handleConfig runs first, so when the image is already cached onLaunchImage fires
          // before onConfigLoaded.
          handleConfig(config, callback);

          if (callback != null) {
            boolean hasEtag = config != null && config.bootImg != null
                && !TextUtils.isEmpty(config.bootImg.etag);
            // The etag is passed on even when the channel does not show the launch image.
            String etag = hasEtag ? config.bootImg.etag : null;
            callback.onConfigLoaded(etag);
          }
        } else {
          // Routed through the same path as a network error, so the caller sees onConfigLoaded(null).
          onFailure(call, null);
        }
      }

      @Override public void onFailure(Call<ApiResponse<BootConfigModel>> call, Throwable t) {
        if (callback != null) {
          callback.onConfigLoaded(null);
        }
      }
    });
  }

  private static void handleConfig(BootConfigModel config, LoadCallback callback) {
    if (config == null) {
      return;
    }

    // The launch image is downloaded only when the channel shows it. The system users are stored
    // either way.
    if (AppPreferences.isChannelShow()) {
      downloadLaunchImage(config.bootImg, callback);
    }

    storeSystemUsers(config.sysUsers);
  }

  private static void downloadLaunchImage(BootConfigModel.BootImageModel bootImage, final LoadCallback callback) {
    if (bootImage == null) {
      return;
    }

    // Saved before the etag and image checks, so the command URL is updated even when no image is
    // fetched.
    AppPreferences.saveSplashCommandUrl(bootImage.url);

    String url = bootImage.image;
    final String etag = bootImage.etag;

    if (TextUtils.isEmpty(etag) || TextUtils.isEmpty(url)) {
      return;
    }

    // For an etag such as "abc", the file is the image directory path followed by the separator
    // and "abc".
    final String path = StorageUtils.getImageDir().getPath() + File.separator + etag;
    if (FileUtils.isFileExists(path)) {
      if (callback != null) {
        callback.onLaunchImage(path);
      }
    } else {
      Downloader.download(QiniuImageUtil.getImageFilePathDefault(url), path, new EmptyDownloadListener() {
        @Override public void onSuccess(String url, File file) {
          // A mismatch reports onLaunchImage(null) through this listener's own onFailure and
          // removes the bad file.
          if (!EtagChecker.verifyFileEtag(etag, file)) {
            onFailure(null);
            FileUtils.deleteFile(file);

            return;
          }

          // delete last image
          String lastImage = AppPreferences.getBootImage();
          AppPreferences.saveBootImage(path);
          // Skips the delete when the stored path equals the new one, so the file just verified is
          // not removed.
          if (!TextUtils.equals(lastImage, path)) {
            FileUtils.deleteFile(lastImage);
          }

          if (callback != null) {
            callback.onLaunchImage(path);
          }
        }

        @Override public void onFailure(String url) {
          if (callback != null) {
            callback.onLaunchImage(null);
          }
        }
      });
    }
  }

  private static void storeSystemUsers(List<String> list) {
    AppPreferences.saveSystemUsers(list);
  }

  /**
   * onLaunchImage gets the cached file path, or null when the download fails or the etag check
   * rejects it; it is not called when there is no image or etag to fetch.
   */
  public interface LoadCallback {
    void onConfigLoaded(String etag);

    void onLaunchImage(String path);
  }
}
