/*
 * Base for an apply flow that uploads files and then publishes a model, driven by upload
 * callbacks. start builds a ProgressTracker over getFiles. It then publishes at once if
 * isReadyToPublish holds, or otherwise starts the upload. Each onComplete saves the file's URL and
 * publishes once the subclass reports ready. The applying flag gates that handling, and
 * onSubmitted and handleResult clear it together with the tracker.
 */
package com.mimeria.myxx.apply.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.WindowManager;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.callback.ApplyCallback;
import com.mimeria.myxx.apply.progress.ProgressTracker;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;

import java.util.List;

public abstract class ApplyHandler implements UploadListener {
	protected Context context;
	protected ProgressTracker progressTracker;
    /**
     * True from start until onSubmitted or handleResult ends the flow; onComplete and onFinished
     * act only while it is set.
     */
    private boolean applying = false;

	protected ApplyHandler(Context context) {
		this.context = context;
	}

	public abstract Parcelable getModel();

	public abstract boolean update(Parcelable model);

	/**
	 * Starts the upload again without a new tracker and without touching applying.
	 */
	public void restart() {
		upload();
	}

	public void start(ApplyCallback callback) {
		// A fresh tracker for each start; it counts bytes already uploaded per UploadTaskManager,
		// so resumed files start partly done.
		progressTracker = new ProgressTracker(callback);
		progressTracker.start(getFiles());

        // Set before upload or publish so that a completion reported during those calls is already
        // treated as active.
        applying = true;

		if (isReadyToPublish()) {
			publish();
		}
		else {
			upload();
		}

		refreshUi();
	}

	@Override
	public synchronized void onProgress(String filePath, int percent) {
		if (progressTracker != null) {
			progressTracker.onFileProgress(filePath, percent);
		}
	}

	@Override
	public void onComplete(String filePath, String url) {
		// Reports the file at 100 first so the tracker counts it fully before any publish.
		onProgress(filePath, 100);
		saveUrl(filePath, url);

		if (applying) {
			refreshUi();
		}
		
		if (applying && isReadyToPublish()) {
			publish();
		}
	}

	@Override
	public synchronized void onFinished(boolean result) {
		if (applying) {
			handleResult(result);
		}
	}

	/**
	 * The tracker's finish runs the bar toward 100 and calls onFinish with postId about 2000 ms
	 * later.
	 */
	protected void onSubmitted(int postId) {
        applying = false;
		onStopped();

		if (progressTracker != null) {
			progressTracker.finish(postId);
		}

		// With the tracker gone, the null check in onProgress drops any further file progress.
		progressTracker = null;
	}

	protected void handleResult(boolean result) {
		// The network check comes first, so with no connection neither the success branch nor the
		// retry branch runs.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showNetworkError();
			refreshUi();
		}
		else if (result) {
			refreshUi();
			unregisterFiles();
		}
		else {
			// On failure, the files are removed from the upload manager and the user is offered a
			// retry.
			registerFiles();
			onStopped();
			showRetryDialog();
		}

		// complete reports onError unless a finish message is already pending in the tracker.
		if (progressTracker != null) {
			progressTracker.complete();
		}

        applying = false;
        progressTracker = null;
	}

	protected abstract void saveUrl(String filePath, String url);

	protected abstract void refreshUi();

	protected abstract void upload();

	protected abstract void onStopped();

	protected abstract boolean isReadyToPublish();

	protected abstract void publish();

	protected abstract void openRecorder();

	public void unregisterFiles() {
		UploadTaskManager manager = UploadTaskManager.getInstance();
		for (String file : getFiles()) {
			manager.cancel(file);
		}
	}

	public void registerFiles() {
		UploadTaskManager manager = UploadTaskManager.getInstance();
		for (String file : getFiles()) {
			manager.remove(file);
		}
	}

	private void showRetryDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTheme).setMessage(R.string.apply_failed_other_reason).setPositiveButton(R.string.want_apply, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				openRecorder();
			}
		}).setNegativeButton(R.string.abandon_apply, null).create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		ToastUtil.showDialog(dialog);
	}

	private void showNetworkError() {
		// Only type 7 gets a network message; other types show nothing.
		switch (getType()) {
			case 7: {
				String message = context.getString(R.string.network_error);
				AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTheme).setMessage(message).setPositiveButton(R.string.confirm, null).create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

				ToastUtil.showDialog(dialog);
				break;
			}
		}
	}

	public abstract int getType();

	protected abstract List<String> getFiles();

	public boolean isApplying() {
		return applying;
	}
}
