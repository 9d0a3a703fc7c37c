/*
 * Binds LiveActivity's annotated view fields to views in the inflated layout and connects the
 * reminder button's click to onLiveTipClick through a debouncing listener. unbind reverses this:
 * it nulls each bound field and removes the click listener. It can run only once, because a second
 * call finds target cleared and throws.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View liveTipView;

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, when the layout lacks the id or the
    // view has another type.
    target.mTvLiveStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_live_status_tip, "field 'mTvLiveStatusTip'", TextView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mFlBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'mFlBackground'", FrameLayout.class);
    target.mPlVideoView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlVideoView'", PLVideoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mLlLiveTip = Utils.findRequiredViewAsType(source, R.id.ll_live_tip, "field 'mLlLiveTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_live_tip, "field 'mBtLiveTip' and method 'onLiveTipClick'");
    target.mBtLiveTip = Utils.castView(view, R.id.bt_live_tip, "field 'mBtLiveTip'", Button.class);
    liveTipView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls onLiveTipClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLiveTipClick(clickedView);
      }
    });
    target.mTvLiveDate = Utils.findRequiredViewAsType(source, R.id.tv_live_date, "field 'mTvLiveDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a second unbind call reaches the exception
    // above.
    this.target = null;

    target.mTvLiveStatusTip = null;
    target.mFlContent = null;
    target.mFlBackground = null;
    target.mPlVideoView = null;
    target.mProgressBar = null;
    target.mFlVideo = null;
    target.mLlLiveTip = null;
    target.mBtLiveTip = null;
    target.mTvLiveDate = null;

    liveTipView.setOnClickListener(null);
    liveTipView = null;
  }
}
