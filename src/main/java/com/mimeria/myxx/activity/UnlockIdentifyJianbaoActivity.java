/*
 * Lets the user review their nickname and avatar before the identification exam, and saves any
 * change to the server before moving on. The profile arrives in the launch intent. Picking a
 * picture, cropping it and uploading it through UploadTaskManager leaves the remote URL in
 * avatarUrl, while the nickname editor's result updates nickname. The next-step handler compares
 * both against userProfile and goes straight to the exam when nothing changed. Otherwise it sends
 * the update, and on a 200 result it caches the profile, broadcasts it and opens the exam.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.PreferenceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

public class UnlockIdentifyJianbaoActivity extends ForegroundTrackingActivity implements UploadListener {
    /**
     * Holds the last values the server accepted; nickname and avatarUrl are the working edits that
     * isProfileChanged compares against it.
     */
    private UserProfile userProfile;
    private String nickname, avatarUrl;
    private SimpleDraweeView avatarView;
    private PreferenceView nicknameItemView;
    /**
     * Local file that uploadAvatar sends: the crop output, or the picked file itself when no crop
     * app exists.
     */
    private String picturePath;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_identify_jianbao_layout);
        loadProfileFromIntent(getIntent());
        bindViews();
        showProfile();
    }

    private void loadProfileFromIntent(Intent intent) {
        // The assert only runs when assertions are enabled; otherwise a missing extra shows up as
        // a NullPointerException on the next line.
        userProfile = intent.getParcelableExtra("user_profile");
        assert userProfile != null;
        nickname = userProfile.nickname;
        avatarUrl = userProfile.photo;
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.edit_avatar);
        nicknameItemView = (PreferenceView) findViewById(R.id.nickname_item_view);
    }

    private void showProfile() {
        nicknameItemView.setSummary(nickname);
        FrescoUtil.loadRoundedImage(avatarView, Uri.parse(QiniuImageUtil.getThumbnail480Path(avatarUrl)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled pick, crop or nickname edit
        // leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the first selected image is used, and it goes through the crop step before
                // any upload.
                case 1102:
                    ArrayList<String> list = data.getStringArrayListExtra("selected_image_list");
                    if (list != null && !list.isEmpty()) cropPicture(list.get(0));
                    break;
                case 101:
                    // Only the local copy changes here; the server sees the new nickname only when
                    // the next step is taken.
                    nickname = data.getStringExtra("edit_nickname");
                    nicknameItemView.setSummary(nickname);
                    break;
                case 1107:
                    // picturePath was set by cropPicture before the crop app was launched, so the
                    // upload runs only if the crop actually wrote that file.
                    if (FileUtils.isFileExists(picturePath)) {
                        uploadAvatar();
                    }
                    break;
            }
        }
    }

    private void cropPicture(String path) {
        // A fresh temporary .jpg is made for each crop, and its path is stored before launching so
        // onActivityResult can find it.
        File file = StorageUtils.createFile(StorageUtils.getTempDir().getPath(), null, ".jpg");
        picturePath = file.getPath();
        // The crop is sized to the avatar view's current width and height in pixels.
        Intent intent = ImageUtils.buildCropIntent(path, picturePath, avatarView.getWidth(),
                avatarView.getHeight());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1107);
        } else {
            // no crop app available, upload the picture as it is
            picturePath = path;
            uploadAvatar();
        }
    }

    private void uploadAvatar() {
        showLoading();
        // The preview shows the local file at once; avatarUrl itself changes only when onComplete
        // delivers the remote URL.
        FrescoUtil.loadRoundedImage(avatarView, FileUtils.toUri(picturePath));
        UploadTaskManager.getInstance().start(picturePath, "picture", this);
    }

    private void showLoading() {
        // The dialog is built on first use and reused for later uploads; it is not cancelable, so
        // the user waits for onComplete or onFinished to dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.uploading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
    }

    /**
     * TextUtils.equals treats two nulls as equal. For example, with the nickname untouched and no
     * upload completed, both checks are false and the next step skips the server call.
     */
    private boolean isProfileChanged() {
        return !TextUtils.equals(userProfile.nickname, nickname) || !TextUtils
                .equals(userProfile.photo, avatarUrl);
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation first; only the positive button finishes the screen.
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

    public void onSelectUserPhoto(View v) {
        Intent intent = new Intent(this, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        startActivityForResult(intent, 1102);
    }

    public void onEditNickname(View v) {
        Intent intent = new Intent(this, EditNicknameActivity.class);
        // The current edited nickname is passed so the editor starts from it, and its result comes
        // back under request code 101.
        intent.putExtra("edit_nickname", nickname);
        startActivityForResult(intent, 101);
    }

    public void onNextStepClick(View v) {
        if (!isProfileChanged()) {
            ActivityNavigator.openUnlockIdentifyJianbaoExam(this);
            finish();
        } else {
            // The old values are kept so a failure can restore them; userProfile is changed before
            // the call because this same object is what gets sent.
            final String oldNickname = userProfile.nickname;
            final String oldPhoto = userProfile.photo;
            userProfile.nickname = nickname;
            // If no upload has produced a URL, avatarUrl is empty and the photo already on the
            // profile is kept.
            if (!TextUtils.isEmpty(avatarUrl)) {
                userProfile.photo = avatarUrl;
            }
            // Only a 200 result saves the profile to preferences, broadcasts it and opens the exam.
            // A failed call restores the profile fields and keeps this screen open.
            ApiClient.updateProfile(userProfile).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Every code other than 200 counts as a failure and takes the same path as a
                    // network error.
                    int code = ApiResponseUtil.checkResponse(response);
                    if (code == 200) {
                        saveProfileLocally();
                        broadcastProfileChanged();
                        ActivityNavigator.openUnlockIdentifyJianbaoExam(
                                UnlockIdentifyJianbaoActivity.this);
                        finish();
                    } else {
                        onUpdateFailed(oldNickname, oldPhoto);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    onUpdateFailed(oldNickname, oldPhoto);
                }
            });
        }
    }

    /**
     * Restoring the fields makes isProfileChanged report the edits as pending again, so pressing
     * next once more retries the update.
     */
    private void onUpdateFailed(String oldNickname, String oldPhoto) {
        userProfile.nickname = oldNickname;
        userProfile.photo = oldPhoto;
        ToastUtil.showToastRes(this, R.string.network_error);
    }

    private void broadcastProfileChanged() {
        Intent intent = new Intent("profile_changed");
        intent.putExtra("user_profile", userProfile);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Photo and nickname are copied into the cached UserInfo, which is written back only if one of
     * them differs; isPlatformAdmin is copied too but never triggers a write on its own.
     */
    private void saveProfileLocally() {
        UserInfo info = AppPreferences.getUserInfo();
        assert info != null;
        boolean change = false;
        if (!TextUtils.equals(info.photo, userProfile.photo)) {
            info.photo = userProfile.photo;
            change = true;
        }
        if (!TextUtils.equals(info.nickname, userProfile.nickname)) {
            info.nickname = userProfile.nickname;
            change = true;
        }
        info.isPlatformAdmin = userProfile.isPlatformAdmin;
        if (change) AppPreferences.saveUserInfo(info);
    }

    @Override
    public void onProgress(String path, int percent) {

    }

    @Override
    public void onComplete(String path, String fileUrl) {
        ToastUtil.dismissDialog(loadingDialog);
        // Only the remote URL is kept. The path argument is not needed, because picturePath
        // already names the local file.
        avatarUrl = fileUrl;
    }

    @Override
    public void onFinished(boolean success) {
        // The dialog closes whether or not the upload worked; after a failure avatarUrl keeps its
        // earlier value.
        ToastUtil.dismissDialog(loadingDialog);
    }
}
