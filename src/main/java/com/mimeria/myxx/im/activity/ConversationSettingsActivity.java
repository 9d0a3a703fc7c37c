/*
 * Settings page for a chat with one user, whose UserProfile arrives as the "user_profile"
 * parcelable extra. onCreate binds views, reads the profile and fills the header, then asks RongIM
 * for that user's blacklist status, which drives an image toggle kept in step with the inBlacklist
 * field. A separate blacklist label follows userProfile.isBlocked and changes only through
 * BlacklistActionDialog's result, so the toggle and the label track two distinct states. Tapping
 * the user row opens that user's homepage.
 */
package com.mimeria.myxx.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BaseActivity;
import com.mimeria.myxx.dialog.BlacklistActionDialog;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.share.ShareResultCallback;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.view.UserPhotoView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConversationSettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout userLayout;
    private UserPhotoView userPhoto;
    private TextView userName;
    private ImageView anonymousSwitch;
    private TextView blacklistView;

    /**
     * Null when the intent lacks the extra; refreshUserView and the click handlers read it without
     * a check, so the extra is required.
     */
    private UserProfile userProfile;
    /**
     * Mirrors the last status RongIM reported or confirmed; it stays false until
     * getBlacklistStatus answers, and toggleBlacklist uses it to pick add or remove.
     */
    private boolean inBlacklist;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_conversation_settings);
        initViews();
        loadUserProfile();
        refreshUserView();
    }

    private void initViews() {
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        userPhoto = (UserPhotoView) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        anonymousSwitch = (ImageView) findViewById(R.id.anonymous_switch);
        blacklistView = (TextView) findViewById(R.id.blacklist);

        userLayout.setOnClickListener(this);
        anonymousSwitch.setOnClickListener(this);
        blacklistView.setOnClickListener(this);
    }

    private void loadUserProfile() {
        Intent intent = getIntent();
        if (intent != null) {
            userProfile = intent.getParcelableExtra("user_profile");
        }
    }

    private void refreshUserView() {
        userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail180Path(userProfile.photo)));

        // The trailing space separates the nickname from the level icon appended next.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userProfile.nickname + " ");
        BadgeSpans.appendLevelIcon(spannableStringBuilder, userProfile.level);
        userName.setText(spannableStringBuilder);

        // Asynchronous: the toggle keeps its layout state until onSuccess calls updateSwitch, and
        // an error leaves it as it is.
        RongIM.getInstance().getBlacklistStatus(String.valueOf(userProfile.id), new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                updateSwitch(blacklistStatus);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        // The label is set from the profile's isBlocked flag, not from the RongIM status fetched
        // above.
        updateBlacklistLabel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_layout: {
                ActivityNavigator.openUserHomepage(this, userProfile);
            }
            break;

            case R.id.anonymous_switch:
                toggleBlacklist();
                break;

            case R.id.blacklist:
                showBlacklistDialog();
                break;
        }
    }

    private void toggleBlacklist() {
        RongIM instance = RongIM.getInstance();
        // The toggle image and inBlacklist change only in onSuccess, so a failed add or remove
        // leaves both as they were.
        if (inBlacklist) {
            //remove from blacklist
            instance.removeFromBlacklist(String.valueOf(userProfile.id), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    updateSwitch(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        } else {
            //add to blacklist
            instance.addToBlacklist(String.valueOf(userProfile.id), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    updateSwitch(RongIMClient.BlacklistStatus.IN_BLACK_LIST);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    private void updateSwitch(RongIMClient.BlacklistStatus blacklistStatus) {
        // Compares the numeric values; any status other than IN_BLACK_LIST shows the closed
        // switch.
        if (blacklistStatus.getValue() == RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue()) {
            anonymousSwitch.setImageResource(R.drawable.switch_open);
            inBlacklist = true;
        } else {
            anonymousSwitch.setImageResource(R.drawable.switch_close);
            inBlacklist = false;
        }
        // Makes the toggle visible once a status is known, whether it came from the query or from
        // a completed toggle.
        anonymousSwitch.setVisibility(View.VISIBLE);
    }

    private void showBlacklistDialog() {
        boolean isBlocked = userProfile.isBlocked;

        // The dialog is given the user's id and the opposite of the current isBlocked, i.e. the
        // action to perform.
        BlacklistActionDialog dialog = new BlacklistActionDialog(this, null, true);
        dialog.setBlacklistState(userProfile.id, !isBlocked)
                .setListener(new ShareResultCallback() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        // Only a successful Boolean result is taken as the new blocked state;
                        // anything else leaves the profile and label unchanged.
                        if (success && result instanceof Boolean) {
                            userProfile.isBlocked = (Boolean) result;
                            updateBlacklistLabel();
                        }
                    }
                });
    }

    private void updateBlacklistLabel() {
        if (userProfile.isBlocked) {
            blacklistView.setText(getString(R.string.remove_from_blacklist));
        } else {
            blacklistView.setText(getString(R.string.add_to_blacklist));
        }
    }

}
