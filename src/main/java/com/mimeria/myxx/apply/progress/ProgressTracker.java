package com.mimeria.myxx.apply.progress;

import android.os.Handler;
import android.os.Message;

import com.mimeria.myxx.apply.callback.ApplyCallback;
import com.mimeria.myxx.apply.upload.UploadTaskManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Maps upload bytes and timed steps onto a 0–100 bar. Progress never goes back and timed steps
 * stop at 100.
 */
public class ProgressTracker {
	private ApplyCallback listener;
	private HashMap<String, Long> fileSizes;
	private HashMap<String, Long> fileProgress;
	private long totalBytes;
	private int progress;
	private int percent;
	private long delay;
	private double scale;

	public ProgressTracker(ApplyCallback listener) {
		this.listener = listener;
	}

	public void start(List<String> files) {
		prepare(files);
		listener.onStart();
		scheduleFirstTick();
	}

	private void prepare(List<String> files) {
		progress = 0;
		totalBytes = 0;
		fileSizes = new HashMap<>();
		fileProgress = new HashMap<>();

		UploadTaskManager manager = UploadTaskManager.getInstance();

		for (String file : files) {
			// Empty or missing files are skipped, so totalBytes is non-zero whenever fileSizes has
			// entries.
			long fileSize = new File(file).length();
			if (fileSize == 0) {
				continue;
			}

			long uploadSize = manager.getProgress(file) * fileSize / 100;

			totalBytes += fileSize;
			fileSizes.put(file, fileSize);
			fileProgress.put(file, uploadSize);

			// Share already uploaded at start, e.g. 400 of 1000 bytes gives 40.
			percent = (int) (100 * totalUploaded() / totalBytes);
		}

		// Stretch the part still to upload over the whole bar
		if (percent < 100) {
			// E.g. percent 40 gives a scale of about 1.67. If everything is already uploaded,
			// scale stays 0 and upload progress never moves the bar.
			scale = 100.0 / (100 - percent);
		}
	}

	private void scheduleFirstTick() {
		delay = 200;
		scheduleTick();
	}

	public synchronized void onFileProgress(String filePath, int percent) {
		if (fileSizes.containsKey(filePath)) {
			long uploadSize = fileSizes.get(filePath) * percent / 100;
			fileProgress.put(filePath, uploadSize);
			// E.g. start at 40%, now 70%: (70-40)*1.67*0.9 = 45. The upload alone fills at most 90
			// of the bar.
			int newProgress = (int) ((totalUploaded() * 100 / totalBytes - this.percent) * scale * 90 / 100);
			if (newProgress > progress) {
				progress = newProgress;
				listener.onProgress(progress);

				// Progress from the upload cancels the pending timed step, so the two do not both
				// advance the bar.
				if (handler.hasMessages(0)) {
					handler.removeMessages(0);
				}
			}
		}
	}

	private long totalUploaded() {
		long result = 0;
		for (Long value : fileProgress.values()) {
			result += value;
		}
		return result;
	}

	public void scheduleSlowTick() {
		// E.g. progress 90 gives 1000 ms per step, so the last 10 steps take about 10 s.
		delay = 10000 / (100 - this.progress);
		scheduleTick();
	}

	public void finish(int postId) {
		// Runs the bar toward 100 in about 2 s, then reports the finish once 2000 ms have passed.
		delay = 2000 / Math.max(1, 100 - this.progress);
		scheduleTick();

		Message message = new Message();
		message.what = 1;
		message.arg1 = postId;
		handler.sendMessageDelayed(message, 2000);
	}

	// what 0: advance the bar by one step; what 1: report the finish of post arg1
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				progress++;
				listener.onProgress(progress);
				scheduleTick();
			}
			else if (msg.what == 1) {
				handler.removeMessages(0);
				listener.onFinish(msg.arg1);
			}
		}
	};

	// Timed steps only run below 10% and from 90% on; in between the upload drives the bar
	private void scheduleTick() {
		if ((progress > 10 && progress < 90) || progress >= 100) {
			return;
		}

		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}

		handler.sendEmptyMessageDelayed(0, delay);
	}

	public void complete() {
		// While a finish is pending, onError is skipped and onFinish reports instead.
		if (!handler.hasMessages(1)) {
			handler.removeMessages(0);
			listener.onError();
		}
	}
}
