/*
 * Fills the profile header of a user homepage: the photo, the nickname with its level badge, four
 * counters, and up to three badge lines for certification, star author and identifier level. bind
 * does all the work. Each badge line is a SpannableStringBuilder that starts with a 15 dp icon
 * from appendIconSpan followed by text, and the line is hidden when its condition fails. Tapping
 * the photo opens a larger version of it.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.text.span.CachedImageSpan;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.UserPhotoView;

public class UserHomepageInfoView extends LinearLayout {

	private UserPhotoView photoView;
	private TextView nicknameView;
	private TextView fansCountView;
	private TextView followCountView;
	private TextView contentCountView;
	private TextView postLikeCountView;
	private TextView titleView;
	private TextView identifierLevelView;
	private TextView starAuthorView;

	public UserHomepageInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_user_homepage_info, this);
		initLayout();
		initViews();
	}

	private void initLayout() {
		setOrientation(VERTICAL);
		// 24 dp of padding at top and bottom, none at the sides.
		int padding = DensityUtil.dp2px(24);
		setPadding(0, padding, 0, padding);
	}

	private void initViews() {
		photoView = (UserPhotoView) findViewById(R.id.user_photo);
		nicknameView = (TextView) findViewById(R.id.user_nickname);
		fansCountView = (TextView) findViewById(R.id.fans_count);
		followCountView = (TextView) findViewById(R.id.follow_count);
		contentCountView = (TextView) findViewById(R.id.content_count);
		postLikeCountView = (TextView) findViewById(R.id.post_like_count);
		titleView = (TextView) findViewById(R.id.user_title);
		identifierLevelView = (TextView) findViewById(R.id.identifier_level);
		starAuthorView = (TextView) findViewById(R.id.star_author);
	}

	public void bind(final UserProfile profile) {
		// The header shows the 480 thumbnail, while a tap opens the 750 path. With an empty photo
		// the tap does nothing.
		photoView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(profile.photo)));
		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(profile.photo)) {
					ActivityNavigator.openPicture(getContext(),
							QiniuImageUtil.getThumbnail750Path(profile.photo));
				}
			}
		});
		// The trailing space separates the nickname from the level icon that BadgeSpans appends.
		SpannableStringBuilder nickNameSpan = new SpannableStringBuilder(profile.nickname + " ");
	    BadgeSpans.appendLevelIcon(nickNameSpan, profile.level);
	    nicknameView.setText(nickNameSpan);
		fansCountView.setText(String.valueOf(profile.fansCount));
		followCountView.setText(String.valueOf(profile.followCount));
		contentCountView.setText(String.valueOf(profile.postCount));
		postLikeCountView.setText(String.valueOf(profile.postLikeCount));
		// The certification line needs both vipFlag and a non-empty role.
		if(profile.vipFlag && !TextUtils.isEmpty(profile.role)){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(buildRoleSpan(profile.role, profile.title));
		}else{
			titleView.setVisibility(View.GONE);
		}
		if(profile.starAuthor){
			starAuthorView.setText(buildStarAuthorSpan());
			starAuthorView.setVisibility(View.VISIBLE);
		}else{
			starAuthorView.setVisibility(View.GONE);
		}
		// Only positive identifier levels show a badge.
		if (profile.jianbaoLevel > 0) {
			identifierLevelView.setText(buildMasterSpan(profile.jianbaoLevel));
			identifierLevelView.setVisibility(View.VISIBLE);
		} else {
			identifierLevelView.setVisibility(View.GONE);
		}
	}
	
	private SpannableStringBuilder buildRoleSpan(String role, String title){
		// The personal icon is the default, kept for role normal and for any role not listed.
		int iconResId = R.drawable.icon_certification_personal_30;
		SpannableStringBuilder result = new SpannableStringBuilder();
		switch(role){
		case "engraver":
			iconResId = R.drawable.icon_certification_engraver_30;
			break;
		case "merchant":
			iconResId = R.drawable.icon_certification_merchant_30;
			break;
		case "enterprise":
			iconResId = R.drawable.icon_certification_enterprise_30;
			break;
		case "normal":
			break;
		}
		appendIconSpan(result, iconResId);
		// The title goes through StringUtil.truncate with a limit of 20 before it is placed after
		// the icon.
		result.append(" ").append(StringUtil.truncate(title, 20));
		return result;
	}
	
	private SpannableStringBuilder buildMasterSpan(int jianbaoLevel) {
		SpannableStringBuilder result = new SpannableStringBuilder();
		// The level is shifted to a zero-based index: for example, level 3 reads
		// jianbaoLevelIcons[2]. bind only calls this for levels above 0, and a level larger than
		// the array length would throw ArrayIndexOutOfBoundsException.
		int iconResId = BadgeSpans.jianbaoLevelIcons[jianbaoLevel > 0 ? jianbaoLevel - 1 : jianbaoLevel];
		appendIconSpan(result, iconResId);
		result.append(" ").append(getContext().getString(R.string.master));
		return result;
	}
	
	private SpannableStringBuilder buildStarAuthorSpan(){
		SpannableStringBuilder result = new SpannableStringBuilder();
		int iconResId = R.drawable.icon_star_author_30;
		appendIconSpan(result, iconResId);
		result.append(" ").append(getContext().getString(R.string.star_author));
		return result;
	}
	
	private void appendIconSpan(SpannableStringBuilder builder, int iconResId) {
		int size = DensityUtil.dp2px(15);
		// The drawable is loaded through AppContext.getInstance() rather than this view's
		// getContext().
		Drawable drawable = AppContext.getInstance().getResources().getDrawable(iconResId);
		// An image span draws its drawable at the drawable's bounds, so they must be set, here as
		// a 15 dp square.
		drawable.setBounds(new Rect(0, 0, size, size));
		CachedImageSpan span = new CachedImageSpan(drawable);
		// The icon takes the place of one placeholder space at the current end. For an empty
		// builder the span covers [0, 1), and a second space follows as a gap, leaving length 2.
		final int iconPos = builder.length();
		builder.append(" ");
		builder.setSpan(span, iconPos, iconPos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(" ");
	}
}
