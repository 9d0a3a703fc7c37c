/*
 * A vertical card showing a shared shop's logo, name and brand mark, plus an optional score block.
 * The constructor inflates the layout into the card itself and then binds child views in two ways.
 * Three fields are looked up with findViewById and four are filled by Butter Knife, and both steps
 * have to follow the inflate. bindModel fills everything from a ShopShareCardModel. The score
 * block appears only when commentIndex holds at least two non-null values: the first drives the
 * stars and the score, and the second picks the grade label.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;

/**
 * 店铺被分享时的，外观控件
 */

public class ShopShareCardView extends LinearLayout {
    private SimpleDraweeView logoView;
    private TextView shopNameView;
    private ImageView brandLogoView;
    @BindView(R.id.comment_star)
    CommentStarBar mCommentStar;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.ll_shop_comment)
    LinearLayout mLlShopComment;

    public ShopShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to the card. That is why the
        // lookups that follow can find them.
        inflate(context, R.layout.layout_shop_share_card_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.gray_f7_solid_gray_ed_stroke_background);
        bindViews();
        ButterKnife.bind(this);
    }

    private void bindViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.shop_logo);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        brandLogoView = (ImageView) findViewById(R.id.brand_shop_logo);
    }

    public void bindModel(ShopShareCardModel model) {
        // The logo is loaded from the thumbnail URL that getThumbnail480Path builds from
        // model.logo.
        FrescoUtil.loadImage(logoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.logo)));
        shopNameView.setText(model.shopName);
        //品牌商店标记
        brandLogoView.setVisibility(model.isBrandShop ? VISIBLE : GONE);
        //实力值
        if (model.sellerComment != null && model.sellerComment.commentIndex != null &&
                model.sellerComment.commentIndex.size() >= 2 && model.sellerComment.commentIndex.get(0) != null &&
                model.sellerComment.commentIndex.get(1) != null) {
            // For example, commentIndex [4.35, -0.2] sets the star mark to 4.35 and the score text
            // to roundToOneDecimal(4.35). The grade is shown as 低 in blue.
            mLlShopComment.setVisibility(VISIBLE);
            mCommentStar.setMark(model.sellerComment.commentIndex.get(0));
            mTvScore.setText(String.valueOf(PriceConverter.roundToOneDecimal(model.sellerComment.commentIndex.get(0))));
            setGradeText(model.sellerComment.commentIndex.get(1), mTvGrade);
        } else {
            mLlShopComment.setVisibility(GONE);
        }
    }

    /**
     * Only the sign of grade matters. A negative value shows 低 in blue_35, zero shows 持平 in
     * red_ff, and a positive value shows 高 in red_ff.
     */
    private void setGradeText(float grade, TextView tvGrade) {
        if (grade < 0) {
            tvGrade.setTextColor(getResources().getColor(R.color.blue_35));
            tvGrade.setText("低");
        } else if (grade == 0) {
            tvGrade.setTextColor(getResources().getColor(R.color.red_ff));
            tvGrade.setText("持平");
        } else {
            tvGrade.setTextColor(getResources().getColor(R.color.red_ff));
            tvGrade.setText("高");
        }
    }
}
