/*
 * Fills a vertical shop summary card from a ShopInfoModel: avatar, shortened name and locale,
 * on-sale and fan counts, an optional rating block, brand and verification badges, and a follow
 * control. The constructor inflates the layout and then fills two sets of fields: ButterKnife.bind
 * fills the @BindView fields, and initViews fills the private ones with findViewById. setShopInfo
 * stores the model, and the click handlers later read and change it, so taps do nothing until it
 * has run. Follow taps go through FollowLoveShapeView, whose callback updates the stored follow
 * flag and fan count and redraws the count.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.CommentStarBar;
import com.mimeria.myxx.mall.view.ShopLevelView;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;

public class ShopInfoViewForProductDetail extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView shopPhoto;
    private TextView shopName;
    private TextView shopLocale;

    private LinearLayout bottomLayout;

    private TextView sellingProductCount;
    private TextView todayProductCount;
    private TextView auctionCount;

    private ShopLevelView shopLevel;
    private ImageView brandShopLogo;

    @BindView(R.id.tv_on_sale)
    TextView mTvOnSale;
    @BindView(R.id.tv_fans_count)
    TextView mTvFansCount;
    @BindView(R.id.shop_locale)
    TextView mTvShopLocale;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.ll_layout_score)
    LinearLayout mLlScore;
    @BindView(R.id.comment_star)
    CommentStarBar mCommentStar;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_score_count)
    TextView mTvScoreCount;
    @BindView(R.id.iv_brand_shop)
    ImageView mIvBrandShop;
    @BindView(R.id.iv_personal_auth)
    ImageView mIvPersonalAuth;
    @BindView(R.id.ll_follow_user)
    LinearLayout mLlFollowUser;
    @BindView(R.id.follow_love_shape)
    FollowLoveShapeView mFollowLoveShape;
    @BindView(R.id.ll_comment_detail)
    LinearLayout mLlCommentDetail;
    @BindView(R.id.view_line)
    View mViewLine;

    private ShopInfoModel shopInfo;

    public ShopInfoViewForProductDetail(Context context) {
        this(context, null);
    }

    public ShopInfoViewForProductDetail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopInfoViewForProductDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating must come before bind and initViews, because both look up children of this
        // layout and would find nothing before it exists.
        inflate(context, R.layout.layout_shop_info_view_for_product_detail, this);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);

        initViews();
    }

    private void initViews() {
        shopPhoto = (SimpleDraweeView) findViewById(R.id.shop_photo);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopLocale = (TextView) findViewById(R.id.shop_locale);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        sellingProductCount = (TextView) findViewById(R.id.selling_product_count);
        todayProductCount = (TextView) findViewById(R.id.today_product_count);
        auctionCount = (TextView) findViewById(R.id.auction_count);

        shopLevel = (ShopLevelView) findViewById(R.id.shop_level);
        brandShopLogo = (ImageView) findViewById(R.id.brand_shop_logo);
    }

    public void setShopInfo(ShopInfoModel shopInfo) {
        this.shopInfo = shopInfo;

        // The image is loaded from the 480 thumbnail path derived from the shop's photo value, not
        // from the raw value.
        FrescoUtil.loadImage(shopPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(this.shopInfo.photo)));

        shopName.setText(StringUtil.truncate(this.shopInfo.name, 9));

        mTvOnSale.setText(String.valueOf(this.shopInfo.onSaleCount));
        mTvFansCount.setText(String.valueOf(this.shopInfo.user.fansCount));

        ShopProfileModel.SellerComment sellerComment = this.shopInfo.sellerComment;
        if (sellerComment == null || sellerComment.commentIndex == null
                || sellerComment.commentIndex.size() <= 1 || sellerComment.commentIndex.get(0) == null) {
            mLlScore.setVisibility(View.GONE);
        } else {
            mLlScore.setVisibility(View.VISIBLE);
            // The star bar gets the raw score, while the text next to it shows the value rounded
            // to one decimal.
            mCommentStar.setMark(sellerComment.commentIndex.get(0));
            mTvScore.setText(String.valueOf(PriceConverter.roundToOneDecimal(sellerComment.commentIndex.get(0))));

            mTvScoreCount.setText(String.format("%s人评分", this.shopInfo.scoreCount));
            Float grade = sellerComment.commentIndex.get(1);
            // Only the sign of entry 1 matters. For example, 0.3 gives 高 in red, -0.3 gives 低 in
            // blue, and exactly 0 gives 平 in red.
            if (grade > 0) {
                mTvGrade.setTextColor(getResources().getColor(R.color.red_ff));
                mTvGrade.setText("高");
            } else if (grade < 0) {
                mTvGrade.setTextColor(getResources().getColor(R.color.blue_35));
                mTvGrade.setText("低");
            } else {
                mTvGrade.setTextColor(getResources().getColor(R.color.red_ff));
                mTvGrade.setText("平");
            }
        }

        mIvBrandShop.setVisibility(this.shopInfo.brandShop ? View.VISIBLE : View.GONE);
        if (this.shopInfo.authenticated) { //是否有认证信息
            mIvPersonalAuth.setVisibility(VISIBLE);
            // Only authType "person" gets the personal badge; any other value, null included, gets
            // the business-license badge.
            if ("person".equals(this.shopInfo.authType)) {
                mIvPersonalAuth.setImageResource(R.drawable.ic_personal_auth);
            } else {
                mIvPersonalAuth.setImageResource(R.drawable.ic_business_license_auth);
            }
        } else {
            mIvPersonalAuth.setVisibility(View.GONE);
        }
        mTvShopLocale.setText(StringUtil.truncate(this.shopInfo.locale, 10));

        // When the shop belongs to the logged-in user, the divider and follow row are hidden, so
        // no follow control appears for one's own shop. Otherwise the heart shows the stored
        // follow state.
        if (shopInfo.user.id == AppPreferences.getCurrentUserId()) {
            mViewLine.setVisibility(GONE);
            mLlFollowUser.setVisibility(GONE);
        } else {
            mViewLine.setVisibility(VISIBLE);
            mLlFollowUser.setVisibility(VISIBLE);
            mFollowLoveShape.setFollow(shopInfo.user.isFollowed);
        }
        // The same listener is set again on each call, which replaces the previous one, so calling
        // setShopInfo repeatedly is harmless.
        setClickListeners();
    }

    private void setClickListeners() {
        mFollowLoveShape.setOnClickListener(this);
        mLlFollowUser.setOnClickListener(this);
        mLlCommentDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The heart and the row around it both toggle follow; the comment row opens the score
        // page.
        switch (v.getId()) {
            case R.id.follow_love_shape:
            case R.id.ll_follow_user:
                toggleFollow();
                break;
            case R.id.ll_comment_detail:
                onCommentDetailClick();
                break;
        }
    }

    private void toggleFollow() {
        // Guards taps that arrive before setShopInfo has stored a model.
        if (shopInfo == null) return;

        FollowLoveShapeView.OnFollowChangeListener followChangeListener = new FollowLoveShapeView.OnFollowChangeListener() {
            @Override
            public void onFollowChanged(boolean follow) {
                // Only a true result flips followed, and fansCount then moves by one to match the
                // flag. For example, 12 fans and now followed gives 13. A failed request changes
                // neither.
                if (follow) {
                    shopInfo.user.isFollowed = !shopInfo.user.isFollowed;
                    if (shopInfo.user.isFollowed) {
                        shopInfo.user.fansCount++;
                    } else {
                        shopInfo.user.fansCount--;
                    }
                }
                mTvFansCount.setText(String.valueOf(shopInfo.user.fansCount));
            }
        };

        // The direction comes from the stored flag, not from the view. Because the callback flips
        // the flag only on success, a failed request makes the next tap try the same direction
        // again.
        if (this.shopInfo.user.isFollowed) {
            mFollowLoveShape.unfollow(shopInfo.user.id, followChangeListener);
        } else {
            mFollowLoveShape.follow(shopInfo.user.id, followChangeListener);
        }
    }

    private void onCommentDetailClick() {
        if (shopInfo == null) return;
        // For example, shop id 42 gives "/shop/42/score", which is resolved against the server
        // base and opened as a web page.
        ActivityNavigator.openWeb(getContext(), ServerUrls.resolveBase(String.format("/shop/%d/score", shopInfo.id)));
    }

    /**
     * Shows or hides the lower section found in initViews; the caller passes a View visibility
     * constant.
     */
    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }
}
