/*
 * Declares a follow-style user row whose avatar, name and follow views are assigned by
 * ButterKnife's generated binding class.
 */
package com.mimeria.myxx.improve.home.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.UserPhotoView;

/***
 * 关注
 */
public class UserInfoViewAttention extends LinearLayout {

    /**
     * Package-private so the binding class in this package can assign it directly.
     */
    @BindView(R.id.user_photo)
    UserPhotoView mUserPhoto;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;

    protected UserInfoViewAttention() {
        super(null);
    }
}
