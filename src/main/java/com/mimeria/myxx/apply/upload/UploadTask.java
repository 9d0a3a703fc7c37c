/*
 * Uploads one local file through the shared UploadManager and reports to an UploadListener. Each
 * start first needs a key/token pair. The pair is read from a cache file in the upload directory
 * named after the file's MD5 hex, or else fetched from the API for the task's type and then
 * cached. Picture files are then compressed into a temp JPEG named after the token, with a
 * fallback to the original file. The task itself serves as the manager's progress, completion and
 * cancellation callbacks, and complete chooses between success, giving up and retrying with a
 * fresh token.
 */
package com.mimeria.myxx.apply.upload;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mimeria.helper.DigestUtils;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.model.KeyTokenPair;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import org.json.JSONObject;

public class UploadTask implements UpCancellationSignal, UpCompletionHandler, UpProgressHandler {

    /**
     * Holds the uploaded key after a successful upload and stays null otherwise.
     */
    private String url;

    private String filePath;

    private String type;

    /**
     * MD5 hex of the file, computed lazily on a background thread and reused as the cache file
     * name.
     */
    private String hash;

    private KeyTokenPair result;

    private UploadListener listener;

    private boolean running;

    private boolean cancelled;

    private int progress;

    /**
     * Shared by token fetch failures and upload retries and reset only by finish, so three
     * failures of either kind in total end the attempt.
     */
    private int retryCount = 0;

    public UploadTask(@NonNull String path, @NonNull String type, @NonNull UploadListener listener) {
        this.filePath = path;
        this.type = type;
        this.listener = listener;
    }

    public void start() {
        cancelled = false;
        running = true;

        // A pair kept from an earlier run skips the cache lookup and the token request.
        if (result == null) {
            loadCachedResult();
        } else {
            upload(filePath, true);
        }
    }

    public void startWithListener(@NonNull UploadListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }

        start();
    }

    /**
     * Clearing the pair and deleting its cache file forces start to request a new token instead of
     * reusing the one that failed.
     */
    private void retry() {
        retryCount += 1;

        cleanup();

        result = null;

        start();
    }

    // The key/token pair is cached in the upload directory under the file's MD5 hash
    private void loadCachedResult() {
        new AsyncTask<Void, Void, KeyTokenPair>() {

            @Override
            protected KeyTokenPair doInBackground(Void... params) {
                File file = new File(filePath);

                if (TextUtils.isEmpty(hash)) {
                    hash = DigestUtils.toHex(DigestUtils.md5(file));
                }

                String path = StorageUtils.getUploadDir().getPath();
                File cachedFile = new File(path, hash);
                String content = FileUtils.readString(cachedFile);

                if (!TextUtils.isEmpty(content)) {

                    return new Gson().fromJson(content, KeyTokenPair.class);
                }

                return null;
            }

            @Override
            protected void onPostExecute(KeyTokenPair pair) {
                // Runs on the main thread, so upload and fetchResult are started from there.
                if (pair != null) {
                    result = pair;

                    upload(filePath, true);
                } else {
                    fetchResult();
                }
            }
        }.execute();
    }

    private void fetchResult() {
        ApiClient.getUploadToken(type).enqueue(new Callback<ApiResponse<KeyTokenPair>>() {

            @Override
            public void onResponse(Call<ApiResponse<KeyTokenPair>> call, Response<ApiResponse<KeyTokenPair>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    result = response.body().getData();

                    if (result != null) {
                        saveCachedResult();

                        upload(filePath, true);

                        return;
                    }

                }

                onFetchFailed();
            }

            @Override
            public void onFailure(Call<ApiResponse<KeyTokenPair>> call, Throwable t) {
                onFetchFailed();
            }
        });
    }

    private void saveCachedResult() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (TextUtils.isEmpty(hash)) {
                    hash = DigestUtils.toHex(DigestUtils.md5(new File(filePath)));
                }

                String content = new Gson().toJson(result);
                String path = StorageUtils.getUploadDir().getPath();

                FileUtils.writeString(new File(path, hash), content);

                return null;
            }
        }.execute();
    }

    private void onFetchFailed() {
        retryCount += 1;

        // For example, the first two failures refetch at once, and the third calls finish(true),
        // which keeps the cached files.
        if (retryCount >= 3) {
            finish(true);

            return;
        }

        fetchResult();
    }

    private void upload(String path, boolean compress) {
        // The compress flag is false on the second call from compressAndUpload, so a picture is
        // compressed only once.
        if ("picture".equals(type) && compress) {
            compressAndUpload(path);

            return;
        }

        UploadManager manager = UploadManagerProvider.getManager();
        // This task is passed as both the progress handler and the cancellation signal, so cancel
        // takes effect through isCancelled.
        UploadOptions options = new UploadOptions(null, null, false, this, this);

        manager.put(path, result.key, result.token, this, options);
    }

    private void compressAndUpload(final String path) {
        final String output = getOutputPath();

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // If compression leaves no output file, the original path is uploaded instead.
                ImageUtils.compressImageFile(path, output, 720, 1280, 900 * 1024);

                return FileUtils.isFileExists(output);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    upload(output, false);
                } else {
                    upload(path, false);
                }
            }
        }.execute();
    }

    private String getOutputPath() {
        String path = StorageUtils.getTempDir().getPath();
        // Derived from the token so that cleanup can find the same temp file later. It needs
        // result to be non-null.
        File file = StorageUtils.createFile(path, result.token, ".jpg");

        return file.getPath();
    }

    /**
     * keepFiles true leaves the cached pair in place so that a later start reuses it. False also
     * deletes it.
     */
    private void finish(boolean keepFiles) {
        running = false;
        retryCount = 0;

        listener.onFinished(keepFiles);

        if (!keepFiles) {
            cleanup();
        }
    }

    private void cleanup() {
        // Returns early when no pair is held, because getOutputPath needs its token.
        if (result == null) {
            return;
        }

        if (!TextUtils.isEmpty(hash)) {
            String path = StorageUtils.getUploadDir().getPath();

            FileUtils.deleteFile(new File(path, hash));
        }

        if ("picture".equals(type)) {
            String path = getOutputPath();

            FileUtils.deleteFile(path);
        }
    }

    public void cancel() {
        cancelled = true;

        cleanup();
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void progress(String key, double percent) {
        // percent is a fraction, so 0.456 becomes 45 after truncation.
        progress = (int) (100 * percent);
        listener.onProgress(filePath, progress);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            url = key;
            running = false;
            progress = 100;
            listener.onComplete(filePath, url);
            cleanup();
        } else {
            progress = 0;

            // Invalid or empty files cannot succeed, so their cached files are discarded. An
            // unreachable host gives up but keeps them.
            if (info.statusCode == ResponseInfo.InvalidFile || info.statusCode == ResponseInfo.ZeroSizeFile) {
                finish(false);
            } else if (info.statusCode == ResponseInfo.CannotConnectToHost) {
                finish(true);
            } else if (retryCount >= 3 || !info.needRetry()) {
                finish(true);
            } else {
                retry();
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
