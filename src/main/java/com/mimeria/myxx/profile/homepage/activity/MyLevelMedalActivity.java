/*
 * Reads a UserProfile passed in the launching intent and renders its level, points, certification
 * badge, jianbao level and star-author medal into the layout. onCreate fixes the order: the
 * profile is loaded and the views are looked up before renderProfile reads both. The public
 * methods taking a View each open a help page under the base server URL, or another screen,
 * through ActivityNavigator.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.LevelProgressView;

public class MyLevelMedalActivity extends ForegroundTrackingActivity {

	private TextView				titleText;
	private UserProfile				userProfile;

	private ImageView				certificationImage;
	private TextView				currentLevelText;
	private TextView				currentPointText;
	private LevelProgressView	levelProgressView;
	private TextView				todayPointText;
	private LinearLayout			jianbaoLevelLayout;
	private ImageView				jianbaoLevelImage;
	private TextView				jianbaoLevelText;
	private ImageView				starAuthorImage;
	private TextView				starAuthorText;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_level_medal);
		// renderProfile reads userProfile directly, so the launching intent must carry a
		// user_profile extra for the screen to render.
		loadProfile();
		// Views must be bound before renderProfile writes to them.
		bindViews();
		renderProfile();
	}

	private void bindViews() {
		currentLevelText = (TextView) findViewById(R.id.current_level);
		currentPointText = (TextView) findViewById(R.id.current_point);
		levelProgressView = (LevelProgressView) findViewById(R.id.level_progress_view);
		todayPointText = (TextView) findViewById(R.id.today_point);
		certificationImage = (ImageView) findViewById(R.id.certification_image);
		titleText = (TextView) findViewById(R.id.title);
		jianbaoLevelLayout = (LinearLayout) findViewById(R.id.jianbao_level_layout);
		jianbaoLevelImage = (ImageView) findViewById(R.id.jianbao_level_image);
		jianbaoLevelText = (TextView) findViewById(R.id.jianbao_level);
		starAuthorImage = (ImageView) findViewById(R.id.star_author_image);
		starAuthorText = (TextView) findViewById(R.id.star_author);
	}

	private void loadProfile() {
		Intent intent = getIntent();
		if (intent != null) {
			userProfile = intent.getParcelableExtra("user_profile");
		}
	}

	private void renderProfile() {
		currentLevelText.setText(getString(R.string.shop_level, userProfile.level));
		// Point fields are integers in hundredths shown as floats: a point of 12345 is formatted
		// from 123.45.
		currentPointText.setText(StringUtil.formatPoint((float) userProfile.point / 100));
		// The start, accumulated and upgrade thresholds are scaled by the same 1/100 factor, so
		// the progress bar compares values in the same units; the final argument 1 is passed as
		// is.
		levelProgressView.setLevelProgress(userProfile.level, (float) userProfile.pointStart / 100, (float) userProfile.pointAccumulate/ 100, (float) userProfile.pointUpgrade / 100, 1);
		todayPointText.setText(getString(R.string.today_point, StringUtil.formatPoint((float) userProfile.pointToday / 100)));

		// The title and role badge appear only for VIP profiles with a non-empty role; otherwise
		// the not-certified icon is shown and the title row is collapsed with GONE.
		if (userProfile.vipFlag && !TextUtils.isEmpty(userProfile.role)) {
			titleText.setText(userProfile.title);
			titleText.setVisibility(View.VISIBLE);

			switch (userProfile.role) {
				case "normal":
					certificationImage.setImageResource(R.drawable.icon_certification_personal);
					break;
				case "engraver":
					certificationImage.setImageResource(R.drawable.icon_certification_engraver);
					break;
				case "merchant":
					certificationImage.setImageResource(R.drawable.icon_certification_merchant);
					break;
				case "enterprise":
					certificationImage.setImageResource(R.drawable.icon_certification_enterprise);
					break;
				// Unknown roles fall back to the personal icon, the same one used for normal.
				default:
					certificationImage.setImageResource(R.drawable.icon_certification_personal);
					break;
			}
		} else {
			certificationImage.setImageResource(R.drawable.icon_not_certification);
			titleText.setVisibility(View.GONE);
		}

		// Whether the jianbao row shows depends on the cached user settings, not on the profile.
		if (UserSettingsCache.getInstance().canIdentifyJianbao()) {
			// jianbaoLevel is one-based here: level 1 selects index 0 of jianbaoLevelIcons, so the
			// value must be at least 1 whenever this branch runs.
			jianbaoLevelImage.setImageResource(BadgeSpans.jianbaoLevelIcons[userProfile.jianbaoLevel -1]);
			jianbaoLevelText.setText(BadgeSpans.getMasterTitle(userProfile.jianbaoLevel));
			jianbaoLevelLayout.setVisibility(View.VISIBLE);
		} else {
			jianbaoLevelLayout.setVisibility(View.GONE);
		}

		// Star-author status swaps both the icon and the text colour: gray_39 when earned, gray_c6
		// when not.
		if (userProfile.starAuthor) {
			starAuthorImage.setImageResource(R.drawable.icon_star_author);
			starAuthorText.setTextColor(getResources().getColor(R.color.gray_39));
		} else {
			starAuthorImage.setImageResource(R.drawable.icon_not_star_author);
			starAuthorText.setTextColor(getResources().getColor(R.color.gray_c6));
		}
	}

	public void onLevelHelpClick(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/media/personal_level"));
	}

	public void onPointHelpClick(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/credit"));
	}

	public void onExchangeClick(View view) {
		ActivityNavigator.openDuibaMall(this);
	}

	public void onCertificationClick(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/medal/identity"));
	}

	public void onMasterLevelClick(View view) {
		ActivityNavigator.openMyJianbaoLevel(this);
	}

	public void onStarAuthorClick(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/medal/author"));
	}

}
