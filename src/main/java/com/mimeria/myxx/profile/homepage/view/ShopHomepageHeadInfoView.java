/*
 * Shows a shop's header: logo, name, fans and rating counts, score stars, a grade label, badges,
 * location and coupons, all filled by bind from a ShopProfileModel. bind must run before any
 * click, since the click handler and the follow toggle read shopId and shopProfile. Tapping follow
 * calls the follow or unfollow API and, only on a 200 result, flips owner.isFollowed in the shared
 * model, then refreshes the follow label and the fan count. Other taps open a coupon dialog or web
 * pages built from shopId.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.ShopCouponDialog;
import com.mimeria.myxx.mall.view.CommentStarBar;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.ShopCouponView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * shop homepage head information view
 */
public class ShopHomepageHeadInfoView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView logoView;
    private ImageView followStatusIcon;
    private TextView followText;
    private TextView fansCountText;
    private TextView scoreCountText;
    private TextView shopNameText;
    private TextView scoreText;
    private TextView gradeText;
    private TextView locationText;
    private CommentStarBar commentStarBar;
    private ShopProfileModel shopProfile;
    private View followLayout;
    private View scoreLayout;
    private ImageView brandShopIcon;
    private ImageView shopAuthIcon;
    private ShopCouponView shopCouponView;
    private TextView judgeShop;
    private int shopId;

    /**
     * Only the XML-inflation constructor exists, so this view is created from a layout.
     */
    public ShopHomepageHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_shop_homepage_head_info, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_shop_logo);
        followLayout = findViewById(R.id.ll_follow);
        followStatusIcon = (ImageView) findViewById(R.id.iv_follow_status);
        followText = (TextView) findViewById(R.id.tv_follow);
        fansCountText = (TextView) findViewById(R.id.tv_fans_count);
        scoreCountText = (TextView) findViewById(R.id.tv_score_count);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        scoreText = (TextView) findViewById(R.id.tv_score);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        locationText = (TextView) findViewById(R.id.tv_location);
        commentStarBar = (CommentStarBar) findViewById(R.id.comment_star);
        scoreLayout = findViewById(R.id.layout_score);
        brandShopIcon = (ImageView) findViewById(R.id.iv_brand_shop);
        shopAuthIcon = (ImageView) findViewById(R.id.iv_shop_auth);
        judgeShop = (TextView) findViewById(R.id.judge_shop);
        shopCouponView = (ShopCouponView) findViewById(R.id.shop_coupon_view);

        // One listener handles every tap, and onClick tells the taps apart by view id.
        judgeShop.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        shopCouponView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        findViewById(R.id.layout_shop_name).setOnClickListener(this);
        findViewById(R.id.layout_score).setOnClickListener(this);
        findViewById(R.id.layout_location).setOnClickListener(this);
    }

    /**
     * Requires a non-null shopProfile and owner, since both are dereferenced directly. Calling it
     * again replaces the stored profile and redraws the fields.
     */
    public void bind(int shopId, ShopProfileModel shopProfile) {
        this.shopId = shopId;
        this.shopProfile = shopProfile;
        FrescoUtil.loadImage(logoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(this.shopProfile.logo)));
        UserInfo me = AppPreferences.getUserInfo();
        // The judge link shows only when stored user info exists and marks the user as a platform
        // admin; a null user counts as not admin.
        boolean isAdmin = (me != null && me.isPlatformAdmin);
        judgeShop.setVisibility(isAdmin ? VISIBLE : GONE);
        updateFollowState();
        shopNameText.setText(this.shopProfile.shopName);
        fansCountText.setText(this.shopProfile.owner.fansCount + "");
        scoreCountText.setText(this.shopProfile.commentCount + "");
        // The score row starts visible only when there are comments, and later checks can hide it
        // again; for example, commentCount 5 with a score of 0.0 ends hidden.
        scoreLayout.setVisibility(this.shopProfile.commentCount > 0 ? VISIBLE : GONE);
        // At least two entries are required because both index 0 and index 1 are read. With fewer,
        // the score, stars and grade keep whatever they showed before.
        if (this.shopProfile.sellerComment != null && this.shopProfile.sellerComment.commentIndex != null
                && this.shopProfile.sellerComment.commentIndex.size() > 1) {
            Float score = this.shopProfile.sellerComment.commentIndex.get(0);
            if (score != null) {
                // For example, a score of 4.76 is shown through roundToOneDecimal, while the star
                // bar gets the raw 4.76.
                scoreText.setText(String.valueOf(PriceConverter.roundToOneDecimal(score)));
                commentStarBar.setMark(score);
                if (score <= 0.0f) {
                    scoreLayout.setVisibility(GONE);
                }
            } else {
                scoreLayout.setVisibility(GONE);
            }
            // Index 1 is read only for its sign: positive shows a red label, negative a blue one,
            // and zero a third label in red. A null value leaves the grade unchanged.
            score = this.shopProfile.sellerComment.commentIndex.get(1);
            if (score != null) {
                if (score > 0) {
                    gradeText.setTextColor(getResources().getColor(R.color.red_ff));
                    gradeText.setText("高");
                } else if (score < 0) {
                    gradeText.setTextColor(getResources().getColor(R.color.blue_35));
                    gradeText.setText("低");
                } else {
                    gradeText.setTextColor(getResources().getColor(R.color.red_ff));
                    gradeText.setText("平");
                }
            }
        }
        brandShopIcon.setVisibility(this.shopProfile.brandShop ? VISIBLE : GONE);
        // The auth badge appears only when authFlag is set. A shopType of "person" picks the
        // personal icon, and any other value, null included, picks the business-license icon.
        if (this.shopProfile.authFlag) {
            shopAuthIcon.setVisibility(VISIBLE);
            if ("person".equals(this.shopProfile.shopType)) {
                shopAuthIcon.setImageResource(R.drawable.ic_personal_auth);
            } else {
                shopAuthIcon.setImageResource(R.drawable.ic_business_license_auth);
            }
        } else {
            shopAuthIcon.setVisibility(GONE);
        }
        locationText.setText(this.shopProfile.localeName);

        shopCouponView.setCoupons(shopProfile.coupons);
    }

    /**
     * Hides the follow button and its divider when the owner is the current user; otherwise the
     * icon and text mirror owner.isFollowed.
     */
    private void updateFollowState() {
        if (shopProfile.owner.id == AppPreferences.getCurrentUserId()) {
            followLayout.setVisibility(View.GONE);
            findViewById(R.id.iv_line).setVisibility(View.GONE);
        } else if (!shopProfile.owner.isFollowed) {
            followStatusIcon.setImageResource(R.drawable.ic_un_follow);
            followText.setText(R.string.follow);
        } else {
            followStatusIcon.setImageResource(R.drawable.ic_has_follow);
            followText.setText(R.string.followed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_follow:
                toggleFollow();
                break;
            case R.id.shop_coupon_view:
                // The dialog receives only the shop id saved by bind.
                ShopCouponDialog shopCouponDialog = new ShopCouponDialog(getContext());
                shopCouponDialog.setShopId(shopId);
                ToastUtil.showDialog(shopCouponDialog);
                break;
            case R.id.judge_shop:
                // With shopId 42 this yields "/mall/judge/sh/42", resolved against the server base
                // URL.
                String judgeUrl = String.format("/mall/judge/%s/%d", "sh", shopId);
                ActivityNavigator.openWeb(getContext(), ServerUrls.resolveBase(judgeUrl));
                break;
            // Logo, name, score and location taps all open the same score page, for example
            // "/shop/42/score", and report a dp_score event.
            case R.id.iv_shop_logo:
            case R.id.layout_shop_name:
            case R.id.layout_score:
            case R.id.layout_location:
                String url = String.format("/shop/%d/score", shopId);
                ActivityNavigator.openWeb(getContext(), ServerUrls.resolveBase(url));
                EventReporter.reportEventWithType(getContext(), "dp", "dp_score");
                break;
        }
    }

    /**
     * Guests are sent to login and no request is made. The request follows the current isFollowed
     * value: if not followed it calls followTarget, if followed it calls unfollowTarget, both with
     * type "us".
     */
    private void toggleFollow() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }
        Call<ApiResponse> call = !shopProfile.owner.isFollowed ?
                ApiClient.followTarget(shopProfile.owner.id, "us") : ApiClient.unfollowTarget(shopProfile.owner.id, "us");
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Local state changes only after the server reports 200; other codes and network
                // failures leave the model and views as they were.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    // The flag flips before the refresh calls because updateFollowState and
                    // updateFansCount both read it.
                    shopProfile.owner.isFollowed = !shopProfile.owner.isFollowed;
                    updateFollowState();
                    updateFansCount();
                    // A toast appears only after following, not after unfollowing.
                    if (shopProfile.owner.isFollowed) {
                        ToastUtil.showToastRes(getContext(), R.string.follow_user_success);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Adjusts the count locally instead of fetching it again: after a follow 10 becomes 11, and
     * after an unfollow 10 becomes 9.
     */
    private void updateFansCount() {
        if (shopProfile.owner.isFollowed) {
            shopProfile.owner.fansCount++;
        } else {
            shopProfile.owner.fansCount--;
        }
        fansCountText.setText(shopProfile.owner.fansCount + "");
    }
}
