/*
 * Records a video answer for one exam question, takes a genuine, fake or unsure verdict, and hands
 * both to ApplyServiceManager to publish. The question comes from the intent in onCreate or
 * onNewIntent. Each arrival resets applyInfo and the radio choice, then launches
 * MasterRecordVideoActivity. The result of the publish comes back as local broadcasts. A start
 * broadcast locks the submit button behind a loading dialog, and a finish broadcast opens the done
 * screen and closes this one. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.client.ApplyServiceManager;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamResultApplyInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.ArrayList;

public class UnlockIdentifyJianbaoExamResultActivity extends ForegroundTrackingActivity implements
        RadioGroup.OnCheckedChangeListener {

    private UnlockIdentifyJianbaoExamResultApplyInfo applyInfo;
    private SimpleDraweeView thumbnailView;
    private RadioGroup statusGroup;
    private TextView submitButton;
    private LoadingDialog loadingDialog;
    private UnlockIdentifyJianbaoExamInfo.QuestionModel question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_permissions_apply_jianbao_result);
        // Views must exist before handleIntent, because it clears the radio group.
        initViews();
        handleIntent(getIntent());
        // Registration happens even when handleIntent has just called finish, which keeps it
        // paired with the unregister in onDestroy.
        registerFinishReceiver();
    }

    private void initViews() {
        thumbnailView = (SimpleDraweeView) findViewById(R.id.video_thumbnail);
        statusGroup = (RadioGroup) findViewById(R.id.result_status);
        statusGroup.setOnCheckedChangeListener(this);
        submitButton = (TextView) findViewById(R.id.submit_button);
        createLoadingDialog();
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_apply_finish");
        filter.addAction("action_apply_start");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    private void createLoadingDialog() {
        // Built once and reused for each publish; it is not cancelable, so only the finish
        // broadcast dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.submitting));
        loadingDialog.setCancelable(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        question = intent
                .getParcelableExtra("jianbao_result_jianbao_info");
        // Without a question there is nothing to answer, so the screen closes.
        if (question == null) {
            finish();
        } else {
            // A new applyInfo keyed by the question id drops any earlier video and verdict.
            applyInfo = new UnlockIdentifyJianbaoExamResultApplyInfo(question.id);
            // clearCheck reports -1 to onCheckedChanged, which hits the default case, sets the
            // verdict to null and disables submit.
            statusGroup.clearCheck();
            ArrayList<String> list = new ArrayList<>();
            for (String path : question.pictures) {
                list.add(QiniuImageUtil.getThumbnail750Path(path));
            }
            // The recorder gets the question's 750 thumbnails under "image_uri_list", and its
            // result returns with request code 2.
            Intent recordIntent = new Intent(this, MasterRecordVideoActivity.class);
            recordIntent.putStringArrayListExtra("image_uri_list", list);
            startActivityForResult(recordIntent, 2);
        }
    }

    @Override
    public void onBackPressed() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.abandon_unlock_permissions)
                .setPositiveText(getString(R.string.abandon))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) finish();
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /**
     * Field initializers run before onCreate, so the receiver already exists when
     * registerFinishReceiver uses it.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_apply_start":
                    // Disabling submit stops a second publish while the first is running.
                    submitButton.setEnabled(false);
                    ToastUtil.showDialog(loadingDialog);
                    break;
                case "action_apply_finish":
                    // The done screen is opened before this one closes, so the user lands on it
                    // rather than on the previous screen.
                    ActivityNavigator.openUnlockIdentifyJianbaoDone(
                            UnlockIdentifyJianbaoExamResultActivity.this);
                    ToastUtil.dismissDialog(loadingDialog);
                    finish();
                    break;
            }
        }
    };

    public void onVideoClick(View v) {
        ActivityNavigator.openVideo(this, applyInfo.videoUri, 2, null, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A cancelled or failed recording closes the whole screen, since without a video
                // there is nothing to submit.
                if (resultCode != RESULT_OK) finish();
                else {
                    applyInfo.videoUri = data.getStringExtra("video_uri");
                    // The thumbnail comes from the local video file, which is not uploaded yet.
                    FrescoUtil.loadImage(thumbnailView, FileUtils.toUri(applyInfo.videoUri));
                }
                break;
        }
    }

    private void updateSubmitState() {
        // Both parts are required: a recorded video with no verdict, or a verdict with no video,
        // keeps submit disabled.
        submitButton.setEnabled(!TextUtils.isEmpty(applyInfo.identifyResult)
                && !TextUtils.isEmpty(applyInfo.videoUri));
    }

    public void onPublishClick(View v) {
        // This method does not update the UI; that happens only through the broadcasts handled by
        // finishReceiver.
        ApplyServiceManager.getInstance().publish(applyInfo);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to the string stored in applyInfo, and the default covers -1 from
        // clearCheck.
        switch (checkedId) {
            case R.id.genuine_button:
                applyInfo.identifyResult = "genuine";
                break;
            case R.id.fake_button:
                applyInfo.identifyResult = "fake";
                break;
            case R.id.unsure_button:
                applyInfo.identifyResult = "unsure";
                break;
            default:
                applyInfo.identifyResult = null;
        }
        updateSubmitState();
    }
}
