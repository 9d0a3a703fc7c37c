/*
 * A horizontal rating row that shows a star bar, the score rounded to one decimal, a colored
 * comparison with peer shops and a fixed description read from an XML attribute. The constructor
 * order matters: attributes are read first, then the layout is inflated and bound, and only then
 * is the description written into its view. Callers update the numbers through setScores.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class ShopCommentView extends LinearLayout {

    @BindView(R.id.comment_star)
    CommentStarBar mCommentStar;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_compare)
    TextView mTvCompare;
    @BindView(R.id.tv_star_desc)
    TextView mTvStarDesc;

    private String starDesc;

    public ShopCommentView(Context context) {
        this(context, null);
    }

    public ShopCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads starDesc before inflation so showStarDesc has it once the views are bound.
        readAttributes(context, attrs);
        setOrientation(HORIZONTAL);
        View view = inflate(context, R.layout.layout_shop_comment, this);
        ButterKnife.bind(this, view);
        // Must follow bind, since mTvStarDesc is null before it.
        showStarDesc();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopCommentView);
        starDesc = typedArray.getString(R.styleable.ShopCommentView_shopCommentStarDesc);
        // The TypedArray is recycled once the single string has been read.
        typedArray.recycle();
    }

    private void showStarDesc() {
        mTvStarDesc.setText(starDesc);
    }

    /**
     * Both arguments are unboxed, so neither may be null. A compare of -3 is negated to 3 and
     * shown with the lower label in blue, 0 shows the level label in gray, and a positive value
     * shows the higher label in red.
     */
    public void setScores(Float score, Float compare) {
        mCommentStar.setMark(score);
        mTvScore.setText(String.valueOf(PriceConverter.roundToOneDecimal(score)));
        //与同行层次，负数为底于行业，正数为高于行业
        if (compare < 0) {
            mTvCompare.setTextColor(getResources().getColor(R.color.blue_4a));
            mTvCompare.setText("低 " + PriceConverter.roundToOneDecimal(-compare) + "%");
        } else if (compare == 0) {
            mTvCompare.setTextColor(getResources().getColor(R.color.gray_6b));
            mTvCompare.setText("持平");
        } else {
            mTvCompare.setTextColor(getResources().getColor(R.color.red_f6));
            mTvCompare.setText("高 " + PriceConverter.roundToOneDecimal(compare) + "%");
        }
    }
}
