/*
 * Draws the bottom action bar of a user homepage, with follow, share and go-to-shop buttons. bind
 * sets the follow button's look from the profile and shows or hides the shop button by shop type.
 * setFollowState can also be called on its own after a follow change. Click handling is left to
 * the caller through one shared listener.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserProfile;

public class UserHomepageBottomView extends LinearLayout {

	private TextView followButton;
	private View shareButton;
	private TextView goShopButton;

	public UserHomepageBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_user_homepage_bottom_view, this);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		initViews();
	}

	private void initViews() {
		followButton = (TextView) findViewById(R.id.follow_button);
		shareButton = findViewById(R.id.share_button);
		goShopButton = (TextView) findViewById(R.id.go_shop_homepage_button);
	}

	public void bind(UserProfile userProfile) {
		setFollowState(userProfile.isFollowed);
		setShopType(userProfile.shopType);
	}

	public void setFollowState(boolean isFollowed) {
		// When not followed, it shows a red label with a 10 dp follow icon. The icon's bounds are
		// set by hand because setCompoundDrawables uses them as given. When followed, it shows a
		// grey label and removes the icon.
		if (!isFollowed) {
			followButton.setText(R.string.follow);
			followButton.setTextColor(getResources().getColor(R.color.red_dark));
			Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
			drawable.setBounds(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(10));
			followButton.setCompoundDrawables(drawable, null, null, null);
		} else {
			followButton.setText(R.string.followed);
			followButton.setTextColor(getResources().getColor(R.color.gray_88));
			followButton.setCompoundDrawables(null, null, null, null);
		}
	}

	private void setShopType(String shopType) {
		// A null or empty shop type hides the button.
		if(TextUtils.isEmpty(shopType)){
			goShopButton.setVisibility(View.GONE);
		}else{
			goShopButton.setVisibility(View.VISIBLE);
			// store and person share one label. An unknown non-empty type shows the button with
			// whatever text it already had.
			switch (shopType) {
			case "studio":
				goShopButton.setText(R.string.enter_shop_homepage_studio);
				break;
			case "store":
			case "person":
				goShopButton.setText(R.string.enter_shop_homepage_store);
				break;
			case "enterprise":
				goShopButton.setText(R.string.enter_shop_homepage_enterprise);
				break;
			}
		}
	}
	
	/**
	 * All three buttons share one listener, so the listener must tell them apart by view id or
	 * reference.
	 */
	public void setItemOnClickListener(OnClickListener listener){
		followButton.setOnClickListener(listener);
		shareButton.setOnClickListener(listener);
		goShopButton.setOnClickListener(listener);
	}
}
