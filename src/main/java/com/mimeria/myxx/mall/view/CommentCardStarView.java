/*
 * Shows a star bar alongside a text label for an integer rating. setRatingBarProgress stores the
 * rating, passes it to the bar as a float mark and then refreshes the label. getRatingStarProgress
 * returns the stored value.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;

public class CommentCardStarView extends LinearLayout {

    @BindView(R.id.comment_star)
    CommentStarBar mCommentStar;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    private int ratingProgress;

    public CommentCardStarView(Context context) {
        this(context, null);
    }

    public CommentCardStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_comment_card_star, this);
        ButterKnife.bind(this);
    }

    public int getRatingStarProgress() {
        return ratingProgress;
    }

    public void setRatingBarProgress(int progress) {

        ratingProgress = progress;
        // The bar takes a float mark, so a rating of 4 is passed as 4.0f.
        mCommentStar.setMark(progress * 1.0f);
        updateDesc();
    }

    private void updateDesc() {
        // A rating of 0 hides the label. Any other value shows it, including values outside 1 to
        // 5.
        mTvDesc.setVisibility(0 == ratingProgress ? GONE : VISIBLE);
        // Ratings 1 to 5 each set one fixed label. A value outside that range matches no case, so
        // the previous label remains: setting 3 and then 7 leaves the label for 3 visible.
        switch (ratingProgress) {
            case 0:
                break;
            case 1:
                mTvDesc.setText("非常差");
                break;
            case 2:
                mTvDesc.setText("不满意");
                break;
            case 3:
                mTvDesc.setText("一般");
                break;
            case 4:
                mTvDesc.setText("满意");
                break;
            case 5:
                mTvDesc.setText("超赞");
                break;
        }
    }
}
