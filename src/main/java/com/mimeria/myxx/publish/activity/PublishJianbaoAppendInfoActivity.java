/*
 * Lets a user add a video and images to an existing jianbao post identified by post_id, and
 * submits them as a JianbaoAppendInfoTask. Picker results and removal callbacks update videoUri
 * and imageList, and each change recomputes whether the submit button is enabled. On submit the
 * fields are copied into a new model and checked for content again before being queued with
 * PublishManager. The screen then either closes or swaps to a done layout, depending on whether
 * user_id matches the signed-in user.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.JianbaoAppendInfoTask;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.AddVideoView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import java.util.ArrayList;

public class PublishJianbaoAppendInfoActivity extends ForegroundTrackingActivity
        implements AddVideoView.VideoRemovedListener, AddImageGridRecyclerView.ImageRemovedListener {

    private int postId;
    private int userId;
    private View submitButton;

    private AddVideoView videoHeader;
    private AddImageGridRecyclerView imageGrid;

    private String videoUri;
    private ArrayList<String> imageList;

    private JianbaoAppendInfoPublishModel appendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_jianbao_append_info);
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        postId = intent.getIntExtra("post_id", 0);
        userId = intent.getIntExtra("user_id", 0);
        // A missing post or user id closes the screen. finish only schedules the close, so
        // initViews still runs.
        if (postId == 0 || userId == 0) {
            finish();
        }
    }

    private void initViews() {
        imageGrid = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        imageGrid.setSelectRange(0, 8);
        imageGrid.setOnImageRemovedListener(this);

        videoHeader = new AddVideoView(this);
        videoHeader.setOnVideoRemovedListener(this);
        imageGrid.setHeaderView(videoHeader);

        submitButton = findViewById(R.id.submit_button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1102:
                    imageList = data.getStringArrayListExtra("selected_image_list");
                    imageGrid.setImageList(imageList);
                    break;
                case 1103:
                    videoUri = data.getStringExtra("video_uri");
                    videoHeader.setVideoPath(videoUri);
                    break;
            }

            // Recomputed after any successful result, including request codes not handled above.
            refreshSubmitState();
        }
    }

    @Override
    public void onVideoRemoved() {
        videoUri = null;
        refreshSubmitState();
    }

    @Override
    public void onImageRemoved(String imagePath) {
        imageList.remove(imagePath);
        refreshSubmitState();
    }

    /**
     * Enabled when there is a video or at least one image; for example, no video and an empty list
     * after removing the last image disables the button.
     */
    private void refreshSubmitState() {
        boolean enabled = false;
        if (videoUri == null && (imageList == null || imageList.isEmpty())) {
            enabled = false;
        } else {
            enabled = true;
        }
        submitButton.setEnabled(enabled);
    }

    public void onPublishClick(View v) {
        buildAppendModel();
        // Repeats the enable rule on the built model, so a click with no media submits nothing.
        if (hasAppendContent()) {
            PublishManager.getInstance().submit(new JianbaoAppendInfoTask(appendModel));
            onAppended();
        }
    }

    private void buildAppendModel() {
        appendModel = new JianbaoAppendInfoPublishModel();
        // The post id goes into type, the video path into content and the image list into
        // pictures.
        appendModel.type = postId;
        appendModel.content = videoUri;
        appendModel.pictures = imageList;
    }

    private boolean hasAppendContent() {
        return appendModel.content != null || (appendModel.pictures != null && !appendModel.pictures.isEmpty());
    }

    private void onAppended() {
        int currentUserId = AppPreferences.getCurrentUserId();
        // When the post's user is the signed-in user, a toast is shown and the screen closes.
        // Anyone else sees the done layout, which replaces the whole content view.
        if (userId == currentUserId) {
            ToastUtil.showToastRes(this, R.string.publishing_jianbao_append_info);
            finish();
        } else {
            setContentView(R.layout.activity_publish_jianbao_append_info_done);
        }
    }

    /**
     * Closes the screen from the done layout.
     */
    public void onApplySuccessClick(View v) {
        finish();
    }
}
