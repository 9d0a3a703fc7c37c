/*
 * Settings screen offering the blacklist, profile editing, app rating, the about page, app sharing
 * and logout. It starts with the UserProfile from the launching intent. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, keeps that profile current so
 * profile editing opens with the latest copy. onClick dispatches clicks by view id to small
 * helpers that each open one screen or dialog.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.mimeria.market.MarketUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.ShareDataFactory;

public class SettingsActivity extends ForegroundTrackingActivity implements View.OnClickListener {

	private UserProfile userProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_layout);
		bindClickListeners();
		readIntent();
		// This registration pairs with the unregister in onDestroy; both go through
		// LocalBroadcastManager for this context.
		registerProfileReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(profileChangedReceiver);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			userProfile = (UserProfile) intent.getParcelableExtra("user_profile");
		}
	}

	private void bindClickListeners() {
		findViewById(R.id.blacklist).setOnClickListener(this);
		findViewById(R.id.edit_profile).setOnClickListener(this);
		findViewById(R.id.score).setOnClickListener(this);
		findViewById(R.id.about_app).setOnClickListener(this);
		findViewById(R.id.share_app).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	private void registerProfileReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("profile_changed");
		LocalBroadcastManager.getInstance(this).registerReceiver(profileChangedReceiver, filter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.blacklist:
				openBlacklist();
				break;

			case R.id.edit_profile:
				openEditProfile();
				break;

			case R.id.score:
				MarketUtils.openAppMarket(this);
				break;

			case R.id.about_app:
				openAbout();
				break;

			case R.id.share_app:
				shareApp();
				break;

			case R.id.logout:
				confirmLogout();
				break;
		}
	}

	private void openBlacklist() {
		ActivityNavigator.openUserBlacklist(this);
	}

	private void openEditProfile() {
		// A null profile, whether from a missing extra or from a broadcast without one, blocks
		// editing with a toast.
		if (userProfile == null) {
			ToastUtil.showToastRes(this, R.string.get_profile_failed_toast);
		} else {
			ActivityNavigator.openEditProfile(this, userProfile);
		}
	}

	private void openAbout() {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/about"));
	}

	private void shareApp() {
		ToastUtil.showDialog(new OperationMenuDialog(this, ShareDataFactory.appShare(), new ShareConfig()));
	}

	private void confirmLogout() {
		GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitleRes(R.string.confirm_logout_message).setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button logs out and closes settings; other buttons do nothing
				// here.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					LoginManager.getInstance().logout();
					finish();
				}
			}
		});
		ToastUtil.showDialog(dialog);
	}

	// 广播接收器
	private BroadcastReceiver profileChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "profile_changed":
					// Each profile_changed broadcast replaces the held profile, with null when the
					// extra is absent.
					userProfile = (UserProfile) intent.getParcelableExtra("user_profile");
					break;
			}
		}
	};
}
