/*
 * Pairs a rating bar with a text naming the whole-star rating; it is read-only unless the editable
 * attribute is set, and then it reports user changes to a listener. ratingProgress holds the
 * truncated rating that drives the text and hasRating.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;

public class JudgeRatingBarView extends LinearLayout {
  @BindView(R.id.rb_star) RatingBar mRbStar;
  @BindView(R.id.tv_desc) TextView mTvDesc;
  private int ratingProgress;
  private boolean editable;

  public JudgeRatingBarView(Context context) {
    this(context, null);
  }

  public JudgeRatingBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Read before inflation so editable is known when updateView decides whether to attach the
    // rating listener.
    readStyleAttributes(context, attrs);
    setOrientation(HORIZONTAL);
    inflate(context, R.layout.layout_judge_ratingbar, this);
    ButterKnife.bind(this);
    updateView();
  }

  private void readStyleAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JudgeRatingBarView);
    editable = typedArray.getBoolean(R.styleable.JudgeRatingBarView_judgeRatingEditable, false);
    typedArray.recycle();
  }

  private void updateView() {
    // Starts from whatever rating the inflated layout gives the bar, truncated to whole stars.
    ratingProgress = (int) mRbStar.getRating();
    updateDesc();
    if (editable)
      bindRatingListener();

    // Bars that are not editable become indicators that ignore the user.
    mRbStar.setIsIndicator(!editable);
  }

  private OnRatingChangeListener changeListener;
  public void setOnRatingChangeListener(OnRatingChangeListener listener) {
    changeListener = listener;
  }

  public interface OnRatingChangeListener {
    void onRatingChanged(float rating);
  }

  public int getRatingStarProgress() {
    return ratingProgress;
  }

  public void setRatingBarProgress(int progress) {
    // When editable, setRating fires the bound listener, which updates the progress, the text and
    // the outside listener; read-only bars have no listener, so progress and text are updated
    // here.
    mRbStar.setRating(progress);
    if (editable == false) {
      ratingProgress = progress;
      updateDesc();
    }
  }

  public boolean hasRating() {
    return ratingProgress != 0;
  }

  private void bindRatingListener() {
    mRbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ratingProgress = (int) rating;
        updateDesc();
        if (changeListener != null)
          changeListener.onRatingChanged(rating);
      }
    });
  }

  private void updateDesc() {
    // 0 hides the text; values outside 1 to 5 keep whatever text was set before.
    mTvDesc.setVisibility(ratingProgress == 0 ? View.GONE : View.VISIBLE);
    switch (ratingProgress) {
      case 1: mTvDesc.setText("非常差");break;
      case 2: mTvDesc.setText("不满意");break;
      case 3: mTvDesc.setText("一般");break;
      case 4: mTvDesc.setText("满意");break;
      case 5: mTvDesc.setText("超赞");break;
    }
  }
}
