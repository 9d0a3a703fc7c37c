/*
 * Works as a dialog-styled activity with a fixed layout of icon, title, message area and two text
 * buttons. After onCreate, callers fill it through the setters, which reveal each part as it is
 * set. A button click runs that button's listener, if any, and then always finishes. The back key
 * is ignored, so the buttons are the way to close it. Divider visibility depends on which buttons
 * have text.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public class BaseDialogActivity extends ForegroundTrackingActivity implements View.OnClickListener {
	private CharSequence mPositiveButtonText, mNegativeButtonText;
	@ColorInt private int mPositiveButtonTextColor;
	private View.OnClickListener mPositiveButtonClickListener, mNegativeButtonClickListener;
	private LinearLayout mContentLayout;
	private LinearLayout mMessageFrameLayout;
	private ImageView mIconView;
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private TextView mNegativeButton;
	private TextView mPositiveButton;
	private View mVerticalLine;
	private View mHorizontalLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_dialog_layout);
		initViews();
	}
	private void initViews() {
		mContentLayout = (LinearLayout) findViewById(R.id.activity_content_layout);
		mMessageFrameLayout = (LinearLayout) findViewById(R.id.custom_dialog_info_field);
		mIconView = (ImageView) findViewById(R.id.custom_dialog_icon);
		mTitleTextView = (TextView) findViewById(R.id.custom_dialog_title);
		mMessageTextView = (TextView) findViewById(R.id.custom_dialog_message);
		mHorizontalLine = findViewById(R.id.custom_dialog_horizontal_line);
		mNegativeButton = (TextView) findViewById(R.id.custom_dialog_negative_button);
		mPositiveButton = (TextView) findViewById(R.id.custom_dialog_positive_button);
		mVerticalLine = findViewById(R.id.custom_dialog_vertical_line);
		mPositiveButton.setOnClickListener(this);
		mNegativeButton.setOnClickListener(this);
	}
	/**
	 * Non-positive ratios fall back to 0.85. For example, a 1080px-wide screen gives 918px. The
	 * cast requires the content layout's parent to be a RelativeLayout.
	 */
	public void setWidthRatio(float r) {
		if (r <= 0) {
			r = 0.85f;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
		lp.width = (int) (DensityUtil.getScreenWidth(this) * r);
		mContentLayout.setLayoutParams(lp);
	}
	public void setDialogTitle(@StringRes int id) {
		setDialogTitle(getText(id));
	}
	/**
	 * The title is revealed only when set. Until then it keeps its layout visibility.
	 */
	public void setDialogTitle(CharSequence text) {
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText(text);
	}
	public void enableLinkMovement() {
		// Makes link spans inside the title text respond to taps.
		mTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	public void setMessageView(View v) {
		// Views are appended, so repeated calls stack views rather than replacing them.
		mMessageFrameLayout.addView(v);
	}

	public void setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
		setPositiveButton(getText(resId),listener);
	}
	public void setPositiveButton(@StringRes int resId, View.OnClickListener listener,@ColorRes int colorRes) {
		// Sets text and listener first, then overrides the color with the resolved color resource.
		setPositiveButton(resId,listener);
		mPositiveButtonTextColor = getResources().getColor(colorRes);
		mPositiveButton.setTextColor(mPositiveButtonTextColor);
	}
	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		mPositiveButtonText = text;
		mPositiveButtonClickListener = listener;
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(mPositiveButtonText);
		// The vertical divider between buttons appears only when negative text is also present.
		// The horizontal divider appears whenever a positive button is set.
		if(!TextUtils.isEmpty(mNegativeButtonText)){
			mVerticalLine.setVisibility(View.VISIBLE);
		}
		mHorizontalLine.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed() {
		// the back key does not close this dialog
	}

	@Override
	public void onClick(View v) {
		// The listener gets the button view. Unknown ids skip any listener.
		switch (v.getId()){
			case R.id.custom_dialog_negative_button:
				if(mNegativeButtonClickListener!=null){
					mNegativeButtonClickListener.onClick(mNegativeButton);
				}
				break;
			case R.id.custom_dialog_positive_button:
				if(mPositiveButtonClickListener!=null){
					mPositiveButtonClickListener.onClick(mPositiveButton);
				}
				break;
			default:
				break;
		}
		// Runs after the listener on every click, even when no listener was set.
		finish();
	}
}
