/*
 * Builds the header for a topic category page: it inflates its layout into itself, binds the child
 * views, fills them from a Topic and drives the follow button. setCategory must run first, because
 * toggleFollow ignores taps while no category is stored. A tap sends logged-out users to login.
 * Otherwise it asks CommonFollowView to follow or unfollow by id, and on success it flips the
 * stored followed flag and redraws the button.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class CategoryDetailHeadView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.topic_category_cover)
    SimpleDraweeView mTopicCategoryCover;
    @BindView(R.id.tv_category_name)
    TextView mTvName;
    @BindView(R.id.tv_category_talk_count)
    TextView mTvTalkCount;
    @BindView(R.id.tv_category_desc)
    TextView mTvDesc;
    @BindView(R.id.follow_view)
    CommonFollowView mFollowView;

    /**
     * Set by setCategory. Its followed flag is flipped in place after each successful follow or
     * unfollow.
     */
    private Topic category;

    public CategoryDetailHeadView(Context context) {
        this(context, null);
    }

    public CategoryDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category_page_header_view, this);
        // Binding happens right after inflation because setCategory writes straight into these
        // fields.
        ButterKnife.bind(this, view);
    }

    public void setCategory(Topic category) {
        this.category = category;
        // This dereferences category at once, so passing null throws here.
        FrescoUtil.loadImage(mTopicCategoryCover, Uri.parse(QiniuImageUtil.getImageFilePathForSize(category.image, 750)));
        mTvName.setText(String.format("# %s #", category.name));
        mTvTalkCount.setText(String.format("%s人在讨论", category.postsCount));
        if (TextUtils.isEmpty(category.desc)) {
            mTvDesc.setVisibility(GONE);
        } else {
            mTvDesc.setVisibility(VISIBLE);
            mTvDesc.setText(category.desc);
        }
        mFollowView.setFollow(this.category.followed);
        // Tags the requests from this button with the "ct" target type in place of the view's "us"
        // default.
        mFollowView.targetType = "ct";
        mFollowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_view:
                toggleFollow();
                break;
            default: break;
        }
    }

    private void toggleFollow() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (null != category) {
            CommonFollowView.FollowCallback callback = new CommonFollowView.FollowCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        category.followed = !category.followed;
                        mFollowView.setFollow(category.followed);
                        if (category.followed) {
                            ToastUtil.showToastText(getContext(), "已关注，首页将推荐相关话题的内容");
                        }
                    }
                }
            };

            // The current flag picks the request: if followed it sends unfollow, otherwise follow.
            // Both report through the same callback.
            if (category.followed) {
                mFollowView.unfollow(category.id, callback);
            } else {
                mFollowView.follow(category.id, callback);
            }
        }
    }
}
