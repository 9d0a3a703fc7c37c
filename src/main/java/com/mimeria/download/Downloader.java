/*
 * Downloads a URL asynchronously through Retrofit into a file at a caller-given path, reporting
 * start, progress and outcome to an optional listener. A network interceptor wraps each response
 * body so reads report a percentage. FileConverterFactory turns the body into a temporary file,
 * and the success callback moves or copies that file to the target path. A class-wide set of
 * in-flight URLs, guarded by the Downloader class lock, drops repeat requests for a URL until its
 * earlier download ends.
 */
package com.mimeria.download;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.StreamUtils;
import com.mimeria.helper.ToastUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.mimeria.myxx.R;

public class Downloader {
    /**
     * Touched only while holding the Downloader class lock, both in the synchronized download
     * method and in the callbacks' synchronized blocks.
     */
    private static final Set<String> downloading = new HashSet<>();

    /**
     * A URL already in flight is ignored with no listener call at all, so a second caller never
     * hears back about it.
     */
    public synchronized static void download(final String url, final String path, final DownloadListener listener) {
        if (!downloading.contains(url)) {
            DownloadService service = createService(url, listener);
            // createService returns null for a null or empty URL. Either that or a null path fails
            // at once through onFailure, before the URL is registered.
            if (service == null || path == null) {
                if (listener != null) {
                    listener.onFailure(url);
                }
                return;
            }
            downloading.add(url);
            Call<File> call = service.downloadFile(url);
            call.enqueue(new Callback<File>() {
                @Override
                public void onResponse(Call<File> call, Response<File> response) {
                    File file = response.body();
                    // A null body, which the converter yields when writing fails, or a zero-length
                    // file is routed to the failure branch below.
                    if (file != null && file.length() != 0) {
                        File downloadFile = new File(path);
                        // renameTo can fail, for example across storage volumes, so a byte copy is
                        // the fallback. result stays false only if the copy also throws.
                        boolean result = file.renameTo(downloadFile);
                        if (!result) {
                            Log.w("DownloadClient", "rename failed");
                            try {
                                StreamUtils.copyFile(file, downloadFile);
                                result = true;
                                Log.w("DownloadClient", "copy file succeed");
                            } catch (IOException e) {
                                Log.w("DownloadClient", "copy file failed, e = " + e);
                                ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.write_file_failed, Toast.LENGTH_SHORT);
                            }
                        }

                        Log.d("DownloadClient", "download succeed, url = " + url);
                        // The callbacks run outside the synchronized download method, so they take
                        // the class lock themselves before touching the set.
                        synchronized (Downloader.class) {
                            downloading.remove(url);
                        }
                        if (listener != null) {
                            if (result) {
                                listener.onSuccess(url, downloadFile);
                            } else {
                                listener.onFailure(url);
                            }
                        }
                    } else {
                        // Reuses the failure path so the URL is still freed and the listener gets
                        // onFailure.
                        onFailure(call, new IOException("no file saved"));
                    }
                }

                @Override
                public void onFailure(Call<File> call, Throwable t) {
                    Log.d("DownloadClient", "download failed, url = " + url);
                    synchronized (Downloader.class) {
                        downloading.remove(url);
                    }
                    if (listener != null) {
                        listener.onFailure(url);
                    }
                }
            });
            Log.d("DownloadClient", "start download, url = " + url);
            // The URL is registered before the call is queued. The callbacks remove it, which
            // allows the same URL to be downloaded again.
            if (listener != null) {
                listener.onStart(url);
            }
        }
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit per download, because the interceptor captures this
     * call's url and listener.
     */
    private static DownloadService createService(final String url, final DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(url, response.body(), listener)).build();
            }
        });
        // Retrofit requires a base URL. An absolute @Url argument takes its place, and a relative
        // one resolves against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://img.myapp.example/")
                .client(builder.build())
                .addConverterFactory(new FileConverterFactory())
                .build();
        return retrofit.create(DownloadService.class);
    }

    /**
     * Delegates type and length to the wrapped body and changes only reading, so each chunk the
     * converter pulls also reports progress.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private String url;
        private ResponseBody body;
        private DownloadListener listener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(String url, ResponseBody body, DownloadListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so every caller reads one stream and totalBytesRead counts
            // each byte a single time.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(BufferedSource source) {
            return new ForwardingSource(source) {
                private long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    final int progress;
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        long length = contentLength();
                        // Percent of the declared length, computed in long before the int cast:
                        // 500 of 2000 bytes gives 25. An unknown length of -1 keeps it at 0 until
                        // end of stream forces 100.
                        progress = length > 0 ? (int) (totalBytesRead * 100 / length) : 0;
                    } else {
                        progress = 100;
                    }
                    Log.d("DownloadClient", "download progress = " + progress + ", url = " + url);
                    if (listener != null) {
                        // The listener call is handed to ToastUtil.runOnMainThread rather than
                        // made on the reading thread. progress is final so the Runnable can
                        // capture it.
                        ToastUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(url, progress);
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * onStart fires when a download is queued. onProgress follows for each read, then onSuccess
     * or onFailure.
     */
    public interface DownloadListener {
        void onStart(String url);

        /**
         * progress is a percentage of the content length. It is 0 while that length is unknown and
         * 100 on the end-of-stream read.
         */
        void onProgress(String url, int progress);

        void onSuccess(String url, File file);

        void onFailure(String url);
    }
}
