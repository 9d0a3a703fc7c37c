/*
 * Renders one engraver row: a photo, a nickname and a title, laid out horizontally on a white
 * background with a bottom divider. Its only constructor takes just a Context. bind fills the
 * child views and makes the whole row open that engraver's user homepage.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.UserPhotoView;

public class EngraverInfoView extends LinearLayout {

	private UserPhotoView photoView;
	private TextView nameView;
	private TextView titleView;
	
	public EngraverInfoView(Context context){
		super(context);
		inflate(context, R.layout.layout_user_homepage_engraver, this);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.white_bottom_divider_background);
		initViews();
	}
	
	private void initViews(){
		photoView = (UserPhotoView) findViewById(R.id.engraver_photo);
		nameView = (TextView) findViewById(R.id.engraver_name);
		titleView = (TextView) findViewById(R.id.engraver_title);
	}
	
	public void bind(final ShopHomepageModel.Engraver engraver){
		// The photo is loaded from the 480 thumbnail path derived from engraver.photo.
		photoView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(engraver.photo)));
		nameView.setText(engraver.nickname);
		titleView.setText(engraver.title);
		// Each call to bind replaces the row's click listener, so the click always uses the
		// engraver from the latest bind.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityNavigator.openUserHomepageById(getContext(), engraver.id);
			}
		});
	}
}
