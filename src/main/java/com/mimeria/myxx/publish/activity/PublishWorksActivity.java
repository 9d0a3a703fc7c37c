/*
 * Screen that gathers images, a title and a second text field for a works post, then hands the
 * post to the shared publish manager. On creation it calls the image navigator with the range 1 to
 * 6, matching the grid's select range. Images returned through onActivityResult go to both the
 * grid and the model, and removals in the grid are mirrored into the model. The publish click
 * copies the text into the model, validates it, shows a loading dialog and submits a task. The
 * task's listener closes the dialog and either finishes the screen or shows a network error.
 * onDestroy replaces that listener on the manager.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.listener.NoOpPublishListener;
import com.mimeria.myxx.publish.task.WorksPublishTask;
import com.mimeria.myxx.publish.model.WorksPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import java.util.ArrayList;

public class PublishWorksActivity extends ForegroundTrackingActivity implements AddImageGridRecyclerView.ImageRemovedListener {
	private WorksPublishModel model;

	private AddImageGridRecyclerView imageGridView;
	private EditText titleEdit;
	private EditText prizeEdit;
	private NoOpPublishListener publishListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_works);

		initViews();

		model = new WorksPublishModel();
		// The model is created before this call, so a result arriving in onActivityResult always
		// has a model to write to.
		ActivityNavigator.openSelectImage(this, 1, 6);
	}

	private void initViews() {
		imageGridView = (AddImageGridRecyclerView)findViewById(R.id.image_gridview);
		imageGridView.setSelectRange(1, 6);
		imageGridView.setOnImageRemovedListener(this);

		titleEdit = (EditText)findViewById(R.id.works_title_view);
		prizeEdit = (EditText)findViewById(R.id.works_prize_view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// images returned by the image selector
		if (resultCode == RESULT_OK && requestCode == 1102) {
			ArrayList<String> imageUrls = data.getStringArrayListExtra("selected_image_list");
			imageGridView.setImageList(imageUrls);
			// Each result replaces model.images as a whole, so an earlier selection is dropped
			// rather than merged.
			model.images = imageUrls;
		}
	}

	@Override
	public void onImageRemoved(String uri) {
		// List.remove(Object) drops only the first equal entry, so with a duplicate path another
		// copy stays in the model.
		model.images.remove(uri);
	}

	public void onPublishClick(View view) {
		model.title = titleEdit.getText().toString();
		// The prize field's text is stored as the model's description.
		model.description = prizeEdit.getText().toString();

		// Validation runs after the copy, so it checks the text as typed at click time.
		if (!validateInput()) {
			return;
		}

		WorksPublishTask task = new WorksPublishTask(model);
		PublishManager publishManager = PublishManager.getInstance();
		final LoadingDialog loadingDialog = new LoadingDialog(PublishWorksActivity.this, R.style.ProgressDialogNoFloatingTheme);
		// Kept in a field so onDestroy can tell that a listener was handed to the manager.
		publishListener = new NoOpPublishListener() {
			@Override
			public void onSuccess(String taskId, String workDetailId) {
				ToastUtil.dismissDialog(loadingDialog);
				finish();
			}

			@Override
			public void onFailure(String taskId) {
				ToastUtil.dismissDialog(loadingDialog);
				ToastUtil.showToastRes(PublishWorksActivity.this, R.string.network_error);
			}
		};
		// The listener is set before the dialog is shown and the task submitted, so callbacks for
		// this task reach it.
		publishManager.setListener(publishListener);
		ToastUtil.showDialog(loadingDialog);
		publishManager.submit(task);
	}

	@Override
	protected void onDestroy() {
		if (publishListener != null) {
			// A fresh NoOpPublishListener is given to the manager in place of this one, so the
			// manager no longer holds the listener that dismisses this dialog and finishes this
			// activity.
			PublishManager.getInstance().setListener(new NoOpPublishListener());
			publishListener = null;
		}
		super.onDestroy();
	}

	/**
	 * The title is checked first, then images, and only the first failing rule shows a toast. The
	 * description may be empty.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(model.title)) {
			ToastUtil.showToastRes(PublishWorksActivity.this, R.string.input_works_title_toast);
		} else if (model.images == null || model.images.isEmpty()) {
			ToastUtil.showToastRes(PublishWorksActivity.this, R.string.input_works_image_toast);
		} else {
			return true;
		}
		return false;
	}
}
