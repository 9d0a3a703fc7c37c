/*
 * Lets the user edit a profile received as a UserProfile extra, and bind or unbind a phone number
 * and a WeChat account. Nickname, gender, area and avatar edits stay in working fields and are
 * saved in one request when Back is pressed. Phone and WeChat changes are written into userProfile
 * and broadcast as soon as they succeed. Results from picker, crop and edit screens come back
 * through onActivityResult. Avatar uploads report back through the UploadListener callbacks. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.WeixinUtil;
import com.mimeria.myxx.view.PreferenceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class EditProfileActivity extends ForegroundTrackingActivity implements UploadListener {
    private LoadingDialog loadingDialog;

    private SimpleDraweeView avatarView;
    private PreferenceView nicknameItem;
    private PreferenceView genderItem;
    private PreferenceView areaItem;
    private TextView phoneText;
    private TextView bindPhoneText;
    private TextView weixinNicknameText;
    private TextView bindWeixinView;

    private UserProfile userProfile;

    private String nickname;
    /**
     * Path of the image to upload: the crop output file, or the picked source file when no crop
     * activity is available.
     */
    private String photoPath;
    /**
     * Starts as the stored photo; onComplete replaces it with the uploaded file's bucket key,
     * which onBackPressed then sends as the photo.
     */
    private String avatarUrl;
    private int gender;
    /**
     * Replaced in loadProfile by the profile's localeId; 0 is shown as unknown.
     */
    private int areaId = -1;

    /**
     * Handles the local broadcasts registered in registerLocalReceiver. A WeChat code is used only
     * when the request reports success.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "weixin_request":
                    boolean success = intent.getBooleanExtra("weixin_request_success", false);
                    if (success) {
                        String code = intent.getStringExtra("weixin_code");
                        bindWeixin(code);
                    }
                    break;
                case "action_bind_phone_number":
                    String phone = intent.getStringExtra("phone_number");
                    updatePhone(phone);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_layout);
        loadProfile(getIntent());
        bindViews();
        registerLocalReceiver();
    }

    /**
     * Copies the editable fields into working fields, so isProfileChanged can compare the edits
     * against the untouched userProfile.
     */
    private void loadProfile(Intent intent) {
        userProfile = intent.getParcelableExtra("user_profile");
        assert userProfile != null;
        nickname = userProfile.nickname;
        gender = userProfile.gender;
        avatarUrl = userProfile.photo;
        areaId = userProfile.localeId;
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.edit_avatar);
        nicknameItem = (PreferenceView) findViewById(R.id.nickname_item_view);
        genderItem = (PreferenceView) findViewById(R.id.gender_item_view);
        areaItem = (PreferenceView) findViewById(R.id.area_item_view);
        phoneText = (TextView) findViewById(R.id.phone_textview);
        bindPhoneText = (TextView) findViewById(R.id.bind_phone_textview);
        weixinNicknameText = (TextView) findViewById(R.id.weixin_nickname_textview);
        bindWeixinView = (TextView) findViewById(R.id.bind_weixin_view);
        showProfile();
    }

    private void showProfile() {
        nicknameItem.setSummary(nickname);
        updateGenderSummary();
        String avatarThumbPath = QiniuImageUtil.getThumbnail480Path(avatarUrl);
        FrescoUtil.loadRoundedImage(avatarView, Uri.parse(avatarThumbPath));
        // An area id of 0 gets the unknown label; any other id shows the profile's localeName.
        if (areaId == 0) {
            areaItem.setSummary(R.string.unknown);
        } else {
            areaItem.setSummary(userProfile.localeName);
        }
        updatePhoneView();
        updateWeixinView();
    }

    private void updateGenderSummary() {
        // Codes 0, 1 and 2 map to unknown, male and female; any other value leaves the previous
        // summary in place.
        switch (gender) {
            case 0:
                genderItem.setSummary(R.string.unknown);
                break;
            case 1:
                genderItem.setSummary(R.string.male);
                break;
            case 2:
                genderItem.setSummary(R.string.female);
                break;
        }
    }

    private void updatePhoneView() {
        String phoneNumber = userProfile.phone;
        phoneText.setText(phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            bindPhoneText.setVisibility(View.VISIBLE);
        } else {
            bindPhoneText.setVisibility(View.GONE);
        }
    }

    /**
     * Three states: with no WeChat nickname the button offers binding; when bound but no phone is
     * bound it is hidden; when both are bound it shows unbind, disabled.
     */
    private void updateWeixinView() {
        String weixinNick = userProfile.wxNickname;
        weixinNicknameText.setText(weixinNick);
        if (TextUtils.isEmpty(weixinNick)) {
            bindWeixinView.setVisibility(View.VISIBLE);
            bindWeixinView.setEnabled(true);
            bindWeixinView.setText(R.string.bind);
        } else {
            if (!isPhoneBound()) {
                bindWeixinView.setVisibility(View.GONE);
            } else {
                bindWeixinView.setVisibility(View.VISIBLE);
                bindWeixinView.setEnabled(false);
                bindWeixinView.setText(R.string.unbind);
            }
        }
    }

    // The unbind option is only offered once a phone number is bound.
    private boolean isPhoneBound() {
        return !TextUtils.isEmpty(userProfile.phone);
    }

    private void registerLocalReceiver() {
        IntentFilter intentFilter = new IntentFilter("weixin_request");
        intentFilter.addAction("action_bind_phone_number");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void onSelectUserPhoto(View view) {
        ActivityNavigator.openSelectImage(this, 0, 1);
    }

    public void onEditNickname(View view) {
        Intent intent = new Intent(this, EditNicknameActivity.class);
        intent.putExtra("edit_nickname", nickname);
        // Request code 101 is read back in onActivityResult, which takes the edited nickname from
        // the same extra key.
        startActivityForResult(intent, 101);
    }

    public void onSelectGender(View view) {
        ListDialog listDialog = new ListDialog(this);
        listDialog.setItemsRes(R.array.gender_choice_values)
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position indexes the keys array, so gender_choice_values and
                        // gender_choice_keys must list the genders in the same order.
                        gender = getResources().getIntArray(R.array.gender_choice_keys)[position];
                        updateGenderSummary();
                    }
                });
        ToastUtil.showDialog(listDialog);
    }

    public void onSelectArea(View view) {
        ActivityNavigator.openSelectArea(this, areaId);
    }

    /**
     * Only starts binding when no phone is set; once a number is bound, a tap does nothing.
     */
    public void onClickPhone(View view) {
        if (TextUtils.isEmpty(userProfile.phone)) {
            startActivity(new Intent(this, BindPhoneActivity.class));
        }
    }

    public void onClickWeixin(View view) {
        // An empty WeChat nickname means unbound, so a tap starts authorisation; when bound
        // without a phone, a tap does nothing.
        if (TextUtils.isEmpty(userProfile.wxNickname)) {
            WeixinUtil.sendAuthRequest(this);
        } else if (isPhoneBound()) {
            showUnbindWeixinDialog();
        }
    }

    private void showUnbindWeixinDialog() {
        GeneralDialog alertDialog = new GeneralDialog(this);
        alertDialog.setTitleRes(R.string.unbind_weixin_message)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.unbind_title, R.color.red_dark))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            unbindWeixin();
                        }
                    }
                });
        ToastUtil.showDialog(alertDialog);
    }

    private void unbindWeixin() {
        ApiClient.unbindWeChat().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a 200 result clears the nickname, which updateWeixinView then treats as
                // unbound; failed calls only show a toast.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    userProfile.wxNickname = "";
                    updateWeixinView();
                    broadcastProfileChanged();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(EditProfileActivity.this, R.string.unbind_weixin_failed_toast);
            }
        });
    }

    private void bindWeixin(String code) {
        ApiClient.bindWeChatCode(code).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    JsonObject data = response.body().getData();
                    // The new WeChat nickname is taken from the response data's wx_nickname field.
                    userProfile.wxNickname = JsonUtil.getStringField(data, "wx_nickname");
                    updateWeixinView();
                    broadcastProfileChanged();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                ToastUtil.showToastRes(EditProfileActivity.this, R.string.bind_weixin_failed_toast);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    nickname = data.getStringExtra("edit_nickname");
                    nicknameItem.setSummary(nickname);
                    break;
                case 1102:
                    // Only the first selected image is used; a null or empty list leaves the
                    // avatar unchanged.
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("selected_image_list");
                    if (selectedImages != null && !selectedImages.isEmpty()) {
                        String selectedImage = selectedImages.get(0);
                        startCrop(selectedImage);
                    }
                    break;
                case 1107:
                    // The crop writes to photoPath, so the upload starts only if that file exists
                    // after the crop returns.
                    if (FileUtils.isFileExists(photoPath)) {
                        uploadAvatar();
                    }
                    break;
                case 1201:
                    // A missing locale id defaults to 0, which showProfile shows as unknown.
                    areaId = data.getIntExtra("select_locale_id", 0);
                    areaItem.setSummary(data.getStringExtra("select_locale_name"));
                    break;
            }
        }
    }

    private void startCrop(String sourceFile) {
        // A new temporary .jpg is created as the crop target, sized to the avatar view's current
        // width and height.
        photoPath = StorageUtils.createFile(StorageUtils.getTempDir().getPath(), null, ".jpg").getPath();
        Intent intent = ImageUtils.buildCropIntent(sourceFile, photoPath, avatarView.getWidth(), avatarView.getHeight());
        // If no installed activity can handle the crop intent, the uncropped source image is
        // uploaded instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1107);
        } else {
            photoPath = sourceFile;
            uploadAvatar();
        }
    }

    private void uploadAvatar() {
        showLoading();
        // Shows the local file right away; avatarUrl changes only when onComplete reports the
        // bucket key.
        FrescoUtil.loadRoundedImage(avatarView, FileUtils.toUri(photoPath));
        UploadTaskManager.getInstance().start(photoPath, "picture", this);
    }

    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until
     * onComplete or onFinished dismisses it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.uploading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
    }

    /**
     * Called for the phone-bound broadcast; the WeChat view is refreshed as well because unbinding
     * is only offered with a phone bound.
     */
    private void updatePhone(String phone) {
        userProfile.phone = phone;
        updatePhoneView();
        updateWeixinView();
        broadcastProfileChanged();
    }

    @Override
    public void onBackPressed() {
        // Must run before the working fields are copied into userProfile, since after the copy the
        // comparison would always find no change.
        if (!isProfileChanged()) {
            finish();
            return;
        }

        userProfile.nickname = nickname;
        userProfile.gender = gender;
        userProfile.localeId = areaId;
        // An empty avatarUrl never overwrites the stored photo.
        if (!TextUtils.isEmpty(avatarUrl)) {
            userProfile.photo = avatarUrl;
        }
        // The request is sent asynchronously and the activity finishes at once; a failed save is
        // ignored and gives the user no feedback.
        ApiClient.updateProfile(userProfile).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    saveUserInfoCache();
                    broadcastProfileChanged();

                    // On success the chat SDK's cached user info is refreshed with the id, new
                    // nickname and a 480 thumbnail of the photo, so chat shows the edited profile.
                    UserInfo userInfo = new UserInfo(String.valueOf(userProfile.id),
                            userProfile.nickname,
                            Uri.parse(QiniuImageUtil.getThumbnail480Path(userProfile.photo)));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    ChatRoomManager.setCurrentUser(userInfo);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
        finish();
    }

    /**
     * Writes the cached user info back only when the photo or nickname differ; isPlatformAdmin is
     * copied, but on its own it does not trigger a save.
     */
    private void saveUserInfoCache() {
        boolean changed = false;
        com.mimeria.myxx.model.UserInfo userInfo = AppPreferences.getUserInfo();
        assert userInfo != null;
        String newPhoto = userProfile.photo;
        if (!TextUtils.equals(userInfo.photo, newPhoto)) {
            userInfo.photo = newPhoto;
            changed = true;
        }
        String newNickname = userProfile.nickname;
        if (!TextUtils.equals(userInfo.nickname, newNickname)) {
            userInfo.nickname = newNickname;
            changed = true;
        }
        userInfo.isPlatformAdmin = userProfile.isPlatformAdmin;
        if (changed) {
            AppPreferences.saveUserInfo(userInfo);
        }
    }

    private void broadcastProfileChanged() {
        // Listeners receive the whole profile parcel under the user_profile key, the same key this
        // screen reads on start.
        Intent intent = new Intent("profile_changed");
        intent.putExtra("user_profile", userProfile);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True if any working field differs from userProfile; for example, switching gender from 1 to
     * 2 in the dialog makes this true and triggers a save on Back.
     */
    private boolean isProfileChanged() {
        return !userProfile.nickname.equals(nickname)
                || userProfile.gender != gender
                || !TextUtils.equals(userProfile.photo, avatarUrl)
                || userProfile.localeId != areaId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerLocalReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onProgress(String path, int progress) {
    }

    @Override
    public void onComplete(String uploadFile, String bucketKey) {
        ToastUtil.dismissDialog(loadingDialog);
        // Stores the bucket key rather than a full URL; showProfile expects this form when it
        // builds thumbnails through QiniuImageUtil.
        avatarUrl = bucketKey;
    }

    @Override
    public void onFinished(boolean success) {
        // Dismisses the dialog again, so it also closes when the upload ends without onComplete.
        ToastUtil.dismissDialog(loadingDialog);
    }
}
