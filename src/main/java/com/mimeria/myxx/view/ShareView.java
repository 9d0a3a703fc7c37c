/*
 * Share panel with four channel buttons. The constructor reads a title and a compact flag from XML
 * attributes, inflates the buttons and wires their clicks. Compact mode hides the QQ and Weibo
 * buttons and makes the background transparent. A click starts a share for that button's channel
 * with the data from setShareData, then passes the same data and channel to ShareDataFactory. Call
 * setShareData before the user can tap, or null is passed on.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.share.BaseShare;
import com.mimeria.myxx.share.WeChatShare;
import com.mimeria.myxx.share.QqShare;
import com.mimeria.myxx.share.WeiboShare;
import com.mimeria.myxx.share.model.ShareChannel;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.ShareDataFactory;

public class ShareView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout wechatFriendLayout;

    private LinearLayout wechatMomentsLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaWeiboLayout;

    private String title;
    private boolean compactMode;
    private ShareData shareData;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareView);
        // Compact mode defaults to false.
        title = a.getString(R.styleable.ShareView_shareTitle);
        compactMode = a.getBoolean(R.styleable.ShareView_shareCompactMode, false);
        // Recycled once both values are read; the TypedArray must not be used after this.
        a.recycle();

        inflate(context, R.layout.layout_share_view, this);
        initLayout();
        bindViews();
    }

    private void initLayout() {
        // Stored on the view itself, so these params apply when it is added to a parent without
        // params of its own.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dpToPx(10);
        setLayoutParams(layoutParams);

        int padding = DensityUtil.dpToPx(16);
        setPadding(padding, 0, padding, DensityUtil.dpToPx(20));
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.share_title);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.wechat_friend_layout);
        wechatMomentsLayout = (LinearLayout) findViewById(R.id.wechat_moments_layout);
        qqLayout = (LinearLayout) findViewById(R.id.qq_layout);
        sinaWeiboLayout = (LinearLayout) findViewById(R.id.sina_weibo_layout);

        wechatFriendLayout.setOnClickListener(this);
        wechatMomentsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaWeiboLayout.setOnClickListener(this);

        // Without a shareTitle attribute, the title keeps the text from the inflated layout.
        if (title != null) {
            titleView.setText(title);
        }
        if (compactMode) {
            qqLayout.setVisibility(View.GONE);
            sinaWeiboLayout.setVisibility(View.GONE);
            // Overrides the white background set in initLayout, so initLayout has to run before
            // bindViews.
            setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        // Requires an Activity context; any other context type throws ClassCastException here.
        Activity context = (Activity) getContext();
        BaseShare baseShare = null;
        ShareChannel shareChannel = null;
        // Channels: 0 WeChat friend, 1 WeChat moments, 2 QQ, 4 Sina Weibo
        switch (v.getId()) {
            case R.id.wechat_friend_layout:
                shareChannel = new ShareChannel(0);
                baseShare = new WeChatShare(context, shareData, 0);
                break;
            case R.id.wechat_moments_layout:
                shareChannel = new ShareChannel(1);
                baseShare = new WeChatShare(context, shareData, 1);
                break;
            case R.id.qq_layout:
                shareChannel = new ShareChannel(2);
                baseShare = new QqShare(context, shareData, 2);
                break;
            case R.id.sina_weibo_layout:
                shareChannel = new ShareChannel(4);
                baseShare = new WeiboShare(context, shareData, 4);
                break;
        }
        // Null only when the clicked id matches none of the four buttons.
        if (baseShare != null) {
            baseShare.share(null);
        }
        // Runs for every click this listener receives, after the share object has been started.
        ShareDataFactory.share(shareData, shareChannel);
    }
}
