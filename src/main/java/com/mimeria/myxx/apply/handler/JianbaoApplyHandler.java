/*
 * ApplyHandler for a model with a single video. The one file is videoUri, uploaded as "video", and
 * the resulting URL is stored in videoUrl. publish sends the model to ApiClient.auditJianbao. A
 * 200 check passes the new post id to onSubmitted, any other response goes to handleResult(true),
 * and a call failure goes to handleResult(false). The retry dialog reopens the recorder for the
 * same exam.
 */
package com.mimeria.myxx.apply.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mimeria.myxx.activity.MasterRecordVideoActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamResultApplyInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class JianbaoApplyHandler extends ApplyHandler {
	private UnlockIdentifyJianbaoExamResultApplyInfo info;

	protected JianbaoApplyHandler(Context context, UnlockIdentifyJianbaoExamResultApplyInfo info) {
		super(context);
		this.info = info;
	}

	@Override
	protected void upload() {
		UploadTaskManager.getInstance().start(info.videoUri, "video", this);
	}

	@Override
	protected List<String> getFiles() {
		List<String> files = new ArrayList<>();
		files.add(info.videoUri);
		return files;
	}

	@Override
	protected void saveUrl(String filePath, String url) {
		info.videoUrl = url;
	}

	@Override
	protected void refreshUi() {

	}

	@Override
	protected void onStopped() {

	}

	@Override
	protected boolean isReadyToPublish() {
		// Ready when there is no video or its URL is already saved. For example, with uri set and
		// url empty this returns false, so start uploads first.
		return TextUtils.isEmpty(info.videoUri) || !TextUtils.isEmpty(info.videoUrl);
	}

	@Override
	protected void publish() {
		// Relies on progressTracker being set, which start does before publish is reached.
		progressTracker.scheduleSlowTick();
		ApiClient.auditJianbao(info).enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
				if (ApiResponseUtil.checkResponse(response) == 200) {
					// After a 200 check, the body's id becomes the post id reported through
					// onSubmitted.
					int id = response.body().getData().getId();
					onSubmitted(id);
				}
				else {
					handleResult(true);
				}
			}

			@Override public void onFailure(Call<ApiResponse<IdModel>> call, Throwable throwable) {
				handleResult(false);
			}
		});
	}

	@Override
	protected void openRecorder() {
		Intent intent = new Intent(context, MasterRecordVideoActivity.class);
		// Needed when context is not an Activity, as Android requires a new task in that case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("jianbao_apply_id", info.examId);
		intent.putExtra("image_uri_list", info.imageUriList);
		context.startActivity(intent);
	}

	@Override
	public boolean update(Parcelable model) {
		if (!(model instanceof UnlockIdentifyJianbaoExamResultApplyInfo)) {
			return false;
		}

		UnlockIdentifyJianbaoExamResultApplyInfo newInfo = (UnlockIdentifyJianbaoExamResultApplyInfo) model;
		// The old upload entry is dropped only when the video changes, so an update with the same
		// uri keeps its upload state.
		if (!TextUtils.equals(info.videoUri, newInfo.videoUri)) {
			UploadTaskManager.getInstance().remove(info.videoUri);
		}

		info = newInfo;

		return true;
	}

	@Override
	public int getType() {
		// Type 7 selects the network-error dialog in ApplyHandler.
		return 7;
	}

	@Override
	public Parcelable getModel() {
		return info;
	}
}
