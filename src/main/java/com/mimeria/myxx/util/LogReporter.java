/*
 * Captures logcat to a file on a new background thread and uploads it through UploadTaskManager
 * under the "log" tag. When the upload reports completion, it submits a feedback entry whose
 * attachment is the returned URL. The progress and finish callbacks are empty, so only a completed
 * upload leads to feedback.
 */
package com.mimeria.myxx.util;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;

import java.io.File;

public class LogReporter {

	/**
	 * Package-private entry that uploads an already existing file path.
	 */
	static void sendLog(String file) {
		submitLog(file);
	}

	public static void reportLog() {
		uploadLogFile();
	}

	private static void uploadLogFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// saveLogcat runs off the caller's thread. A null or missing file skips the
				// upload.
				File logFile = LogcatUtil.saveLogcat();
				if (logFile != null && logFile.exists()) {
					sendLog(logFile.getPath());
				}
			}
		}).start();
	}

	private static void submitLog(String file) {
		UploadTaskManager taskManager = UploadTaskManager.getInstance();
		taskManager.start(file, "log", new UploadListener() {

			@Override
			public void onProgress(String tag, int progress) {
			}

			@Override
			public void onFinished(boolean finished) {
			}

			@Override
			public void onComplete(String tag, String url) {
				// The URL given by the upload task becomes the feedback attachment.
				sendFeedback(url);
			}
		});
	}

	private static void sendFeedback(String attachment) {
		AppContext app = AppContext.getInstance();
		// Sends the fixed feedback_log text as the content, with the other fields empty or null.
		// The result is passed to ApiResponseUtil.checkResponse.
		ApiResponseUtil.checkResponse(ApiClient.submitFeedback("feedback", "", null, null,
				app.getString(R.string.feedback_log), attachment));
	}
}
