/*
 * Collects a nickname and an optional cropped avatar, then registers the user through LoginManager
 * with the phone and verify code from the intent. The avatar is picked with SelectMediaActivity in
 * picture-only mode (request 1102), then cropped into a temp file (request 1107). On submit, an
 * existing avatar file is uploaded first, and the upload's file key is passed to registration.
 * Without an avatar, registration starts directly with a null key. The activity listens to
 * LoginManager from onCreate to onDestroy and closes on login success.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.FrescoUtil;

import java.io.File;
import java.util.ArrayList;

public class SetupUserProfileActivity extends ForegroundTrackingActivity
    implements TextWatcher, UploadListener, LoginManager.LoginListener{

    private LoadingDialog loadingDialog;
    private SimpleDraweeView avatarView;
    private TextView nicknameInput;
    private TextView uploadButton;
    private String loginPhone;
    private String verifyCode;
    private String avatarPath;
    /**
     * Crop output path. It becomes avatarPath only after the crop result shows that the file
     * exists.
     */
    private String pendingAvatarPath;
    /**
     * Validated nickname stored at submit time, because registration runs later from the upload
     * callback.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_user_profile);

        readLoginExtras(getIntent());
        initViews();
        // Registering here and removing in onDestroy limits login callbacks to this activity's
        // lifetime.
        LoginManager.getInstance().addListener(this);
    }

    private void initViews(){
        avatarView = (SimpleDraweeView)findViewById(R.id.user_photo);
        nicknameInput = (TextView) findViewById(R.id.input_nickname);
        uploadButton = (TextView) findViewById(R.id.upload_user_profile);

        nicknameInput.addTextChangedListener(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.logining_text));
        loadingDialog.setCancelable(false);
    }

    private void readLoginExtras(Intent intent) {
        loginPhone = intent.getStringExtra( 
                "login_phone");
        verifyCode = intent.getStringExtra(
                "login_verify_code");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            case 1102:
                // The picker was started with only "select_image", so it returns after a single
                // pick. Only the first path is used.
                ArrayList<String> mediaList = data.getStringArrayListExtra(
                        "selected_image_list");
                if(mediaList != null && !mediaList.isEmpty()){
                    cropAvatar(mediaList.get(0));
                }
                break;
            case 1107:
                // The crop writes to pendingAvatarPath, and the avatar is taken and shown only if
                // that file was produced.
                if(FileUtils.isFileExists(pendingAvatarPath)) {
                    avatarPath = pendingAvatarPath;
                    FrescoUtil.loadRoundedImage(avatarView, FileUtils.toUri(avatarPath));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪头像
     */
    private void cropAvatar(String filePath){
        File dir = StorageUtils.getTempDir();
        // Each crop gets a new temp .jpg as its output. The crop is sized to the avatar view's
        // current width and height.
        pendingAvatarPath = StorageUtils.createFile(dir.getPath(), null, ".jpg").getPath();
        Intent cropIntent = ImageUtils.buildCropIntent(filePath, pendingAvatarPath,
                avatarView.getWidth(), avatarView.getHeight());
        startActivityForResult(cropIntent, 1107);
    }

    public void onSelectUserPhoto(View view){
        Intent intent = new Intent(this, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        startActivityForResult(intent, 1102);
    }

    public void onUploadUserProfile(View view){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(this, R.string.network_error);
            return;
        }

        final String nickname = nicknameInput.getText().toString().trim();
        // Validation also rechecks the network, so a check that fails here returns before the
        // dialog and button state change.
        if(!isNicknameValid(nickname)){
            return;
        }

        //注册昵称
        this.nickname = nickname;

        //显示loadingContent
        ToastUtil.showDialog(loadingDialog);

        //防止重复点击
        uploadButton.setEnabled(false);

        // A missing or unset avatar file skips the upload. Registration then receives a null
        // avatar key.
        if(FileUtils.isFileExists(avatarPath)){
            UploadTaskManager.getInstance().start(avatarPath, "picture", this);
        }else{
            submitProfile(null);
        }
    }

    /**
     * 校验昵称合法性
     */
    private boolean isNicknameValid(String nickname){
        if(TextUtils.isEmpty(nickname)){
            ToastUtil.showToastRes(this, R.string.empty_nickname_hint);
        }else if(nickname.length() < 2){
            ToastUtil.showToastRes(this, R.string.input_nickname_hint);
        }else if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(this, R.string.network_error);
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void onComplete(String filePath, String fileKey) {
        // The uploaded file's key, not its local path, is what registration receives.
        submitProfile(fileKey);
    }

    private void submitProfile(String avatarKey){
        LoginManager.getInstance().register(loginPhone, verifyCode, nickname, avatarKey);
    }

    @Override
    public void onProgress(String filePath, int progress) {
        
    }

    @Override
    public void onFinished(boolean isSuccessful) {
        // Runs when the upload ends. It re-enables the button and dismisses the dialog that
        // onUploadUserProfile showed, whether or not the upload succeeded.
        uploadButton.setEnabled(true);
        ToastUtil.dismissDialog(loadingDialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is usable only while the field has text. Length and content are checked only
        // at submit.
        uploadButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The toast fires only when the length is exactly 9, for example on typing the ninth
        // character.
        if (nicknameInput.length() == 9) {
            ToastUtil.showToastRes(SetupUserProfileActivity.this, R.string.login_long_nickname);
        }
    }

    @Override
    public void onLoginSuccess() {
        ToastUtil.dismissDialog(loadingDialog);
        finish();
    }

    @Override
    public void onLoginFailed(int loginFailure) {
        // The dialog is dismissed and the button re-enabled so that the user can retry
        // registration.
        ToastUtil.dismissDialog(loadingDialog);
        uploadButton.setEnabled(true);
    }

    @Override
    public void onLogout() {}
}
