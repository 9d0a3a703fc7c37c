/*
 * Uploads one video and any selected pictures through UploadTaskManager. It shows one percentage
 * for them all, weighted by file size. When the number of completed uploads equals the number of
 * paths, it returns the remote URLs as "upload_result_list" with RESULT_OK. Cancel finishes
 * without a result, so the caller gets RESULT_CANCELED. Destroying the screen removes every
 * started task from the manager.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadProgressActivity extends ForegroundTrackingActivity implements UploadListener {

    /**
     * Picture paths plus the video path appended after them; used for sizes, for the completion
     * count and for cleanup.
     */
    private List<String> selectedPaths;
    /**
     * Remote URLs in the order their uploads complete, which need not match the order of
     * selectedPaths.
     */
    private ArrayList<String> uploadedPaths;
    private TextView statusView;
    private long totalBytes;
    /**
     * Both maps are keyed by local path and hold only files with a non-zero length.
     */
    private HashMap<String, Long> fileSizes = new HashMap<>();
    private HashMap<String, Long> uploadedBytes = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress_layout);
        loadArguments(getIntent());
        initViews();
    }

    private void initViews() {
        statusView = (TextView) findViewById(R.id.status);
        statusView.setText(String.format("%d%%", 0));
    }

    private void loadArguments(Intent intent) {
        UploadTaskManager manager = UploadTaskManager.getInstance();
        String path = intent.getStringExtra("video_uri");
        // The video starts first, but its path is added to selectedPaths only when it is
        // non-empty.
        manager.start(path, "video", this);
        selectedPaths = intent.getStringArrayListExtra("selected_image_list");
        if (selectedPaths == null) selectedPaths = new ArrayList<>();
        for (String selectedPath : selectedPaths) {
            manager.start(selectedPath, "picture", this);
        }
        if (!TextUtils.isEmpty(path)) selectedPaths.add(path);
        uploadedPaths = new ArrayList<>(selectedPaths.size());
        computeFileSizes();
    }

    private void computeFileSizes() {
        for (String path : selectedPaths) {
            File file = new File(path);
            long size = file.length();
            // File.length is 0 for empty or missing files, so they are left out of the total and
            // ignored by onProgress; they still count toward completion.
            if (size != 0) {
                totalBytes += size;
                fileSizes.put(path, size);
                uploadedBytes.put(path, 0l);
            }
        }
    }

    @Override
    protected void onDestroy() {
        UploadTaskManager manager = UploadTaskManager.getInstance();
        // This includes the video, because its path was appended to selectedPaths.
        for (String selectedPath : selectedPaths) {
            manager.remove(selectedPath);
        }
        super.onDestroy();
    }

    @Override
    public synchronized void onProgress(String path, int percent) {
        Long size = fileSizes.get(path);
        if (size == null) return;
        // For example, a 2,000,000-byte file at 50% counts as 1,000,000 bytes. With a second
        // 1,000,000-byte file still at 0, the total is 3,000,000 and the display shows 33%.
        long bytes = size * percent / 100;
        uploadedBytes.put(path, bytes);
        // overall progress across all files, weighted by file size
        percent = (int) (sumUploadedBytes() * 100 / totalBytes);
        statusView.setText(String.format("%d%%", percent));
    }

    private long sumUploadedBytes() {
        long total = 0;
        for (Long singleBytes : uploadedBytes.values()) {
            total += singleBytes;
        }
        return total;
    }

    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onComplete(String path, String fileUrl) {
        uploadedPaths.add(fileUrl);
        // With one video and two pictures, the third onComplete triggers the result.
        if (uploadedPaths.size() == selectedPaths.size()) {
            statusView.setText(String.format("%d%%", 100));
            Intent data = new Intent();
            data.putStringArrayListExtra("upload_result_list", uploadedPaths);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Before the last completion, the finished file counts as 100% in the weighted sum.
            onProgress(path, 100);
        }
    }

    @Override
    public void onFinished(boolean success) {

    }
}
