/*
 * Wires the views of a live-creation screen into the fields of a CreateLiveActivity and routes
 * taps on them to it. The constructor looks up each view by resource id inside the given source
 * view and casts it to the field's declared type. For ten of them it also installs a debouncing
 * click listener that passes the tapped view to the activity's single onViewClicked(View) handler.
 * Those ten views are kept in private fields so that unbind can later detach their listeners,
 * after clearing every bound field on the activity. Unbind may run only once per binding.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so it can clear the activity's fields, and null afterwards, which is how a
   * repeated unbind is detected.
   */
  private CreateLiveActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view; the other nine View fields
   * below serve the same purpose for their own clickable views.
   */
  private View addCoverLayoutView;

  private View editCoverView;

  private View liveSpecialView;

  private View liveNormalView;

  private View liveStartTimeView;

  private View liveEndTimeView;

  private View associateSpecialView;

  private View submitView;

  private View liveIndoorView;

  private View liveOutdoorView;

  /**
   * Must run on the main thread after the activity's layout exists, since every lookup starts from
   * source. If any id is absent from source, or the view there has a different type, binding stops
   * with an exception whose message includes the description string, e.g. "field 'mAddCoverLayout'
   * and method 'onViewClicked'".
   */
  @UiThread
  public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then reused three ways: cast into the field, stored for unbind,
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.add_cover_layout, "field 'mAddCoverLayout' and method 'onViewClicked'");
    target.mAddCoverLayout = Utils.castView(view, R.id.add_cover_layout, "field 'mAddCoverLayout'", LinearLayout.class);
    addCoverLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // re-enable, so a quick double tap reaches the activity once. Passing v lets the shared
    // handler tell the ten views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound through findRequiredViewAsType get only a field and no listener, with lookup and
    // cast done in one call.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.edit_cover, "field 'mEditCover' and method 'onViewClicked'");
    target.mEditCover = Utils.castView(view, R.id.edit_cover, "field 'mEditCover'", TextView.class);
    editCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSelectedCoverLayout = Utils.findRequiredViewAsType(source, R.id.selected_cover_layout, "field 'mSelectedCoverLayout'", RelativeLayout.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mIvLiveSpecial = Utils.findRequiredViewAsType(source, R.id.iv_live_special, "field 'mIvLiveSpecial'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_live_special, "field 'mLlLiveSpecial' and method 'onViewClicked'");
    target.mLlLiveSpecial = Utils.castView(view, R.id.ll_live_special, "field 'mLlLiveSpecial'", LinearLayout.class);
    liveSpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLiveNormal = Utils.findRequiredViewAsType(source, R.id.iv_live_normal, "field 'mIvLiveNormal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_live_normal, "field 'mLlLiveNormal' and method 'onViewClicked'");
    target.mLlLiveNormal = Utils.castView(view, R.id.ll_live_normal, "field 'mLlLiveNormal'", LinearLayout.class);
    liveNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_live_start_time, "field 'mTvLiveStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_live_start_time, "field 'mLlLiveStartTime' and method 'onViewClicked'");
    target.mLlLiveStartTime = Utils.castView(view, R.id.ll_live_start_time, "field 'mLlLiveStartTime'", LinearLayout.class);
    liveStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLiveEndTime = Utils.findRequiredViewAsType(source, R.id.tv_live_end_time, "field 'mTvLiveEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_live_end_time, "field 'mLlLiveEndTime' and method 'onViewClicked'");
    target.mLlLiveEndTime = Utils.castView(view, R.id.ll_live_end_time, "field 'mLlLiveEndTime'", LinearLayout.class);
    liveEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_associate_special, "field 'mLlAssociateSpecial' and method 'onViewClicked'");
    target.mLlAssociateSpecial = Utils.castView(view, R.id.ll_associate_special, "field 'mLlAssociateSpecial'", LinearLayout.class);
    associateSpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlLiveSpecialInfo = Utils.findRequiredViewAsType(source, R.id.ll_live_special_info, "field 'mLlLiveSpecialInfo'", LinearLayout.class);
    target.mIvSpecialCover = Utils.findRequiredViewAsType(source, R.id.iv_special_cover, "field 'mIvSpecialCover'", SimpleDraweeView.class);
    target.mTvSpecialSelect = Utils.findRequiredViewAsType(source, R.id.tv_special_select, "field 'mTvSpecialSelect'", TextView.class);
    target.mTvLiveSpecialStartTime = Utils.findRequiredViewAsType(source, R.id.tv_live_special_start_time, "field 'mTvLiveSpecialStartTime'", TextView.class);
    target.mTvLiveSpecialPerDuration = Utils.findRequiredViewAsType(source, R.id.tv_live_special_per_duration, "field 'mTvLiveSpecialPerDuration'", TextView.class);
    target.mTvLiveSpecialNextDuration = Utils.findRequiredViewAsType(source, R.id.tv_live_special_next_duration, "field 'mTvLiveSpecialNextDuration'", TextView.class);
    // These three, like mViewDivider and mViewLine below, are bound as plain View with no cast, so
    // any widget type at these ids is accepted.
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    target.mViewLineStart = Utils.findRequiredView(source, R.id.view_line_start, "field 'mViewLineStart'");
    target.mViewLineEnd = Utils.findRequiredView(source, R.id.view_line_end, "field 'mViewLineEnd'");
    // The submit button goes through the same shared handler as the selector rows, so the
    // activity's handler must tell a submit tap from the others by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLiveIndoor = Utils.findRequiredViewAsType(source, R.id.iv_live_indoor, "field 'mIvLiveIndoor'", ImageView.class);
    target.mIvLiveOutdoor = Utils.findRequiredViewAsType(source, R.id.iv_live_outdoor, "field 'mIvLiveOutdoor'", ImageView.class);
    // The indoor and outdoor rows are clickable, while their image views just above are bound only
    // as fields.
    view = Utils.findRequiredView(source, R.id.ll_live_indoor, "field 'mLlLiveIndoor' and method 'onViewClicked'");
    target.mLlLiveIndoor = Utils.castView(view, R.id.ll_live_indoor, "field 'mLlLiveIndoor'", LinearLayout.class);
    liveIndoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_live_outdoor, "field 'mLlLiveOutdoor' and method 'onViewClicked'");
    target.mLlLiveOutdoor = Utils.castView(view, R.id.ll_live_outdoor, "field 'mLlLiveOutdoor'", LinearLayout.class);
    liveOutdoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  /**
   * Clears state in a fixed order: it detaches target first so that a second call throws, then
   * nulls all thirty bound fields on the activity, and finally removes the ten click listeners and
   * drops the kept views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateLiveActivity target = this.target;
    // After the first call target is null, so a second call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the view tree after unbinding; any
    // code that reads these fields afterwards will see null.
    target.mAddCoverLayout = null;
    target.mCover = null;
    target.mEditCover = null;
    target.mSelectedCoverLayout = null;
    target.mEtTitle = null;
    target.mIvLiveSpecial = null;
    target.mLlLiveSpecial = null;
    target.mIvLiveNormal = null;
    target.mLlLiveNormal = null;
    target.mTvLiveStartTime = null;
    target.mLlLiveStartTime = null;
    target.mTvLiveEndTime = null;
    target.mLlLiveEndTime = null;
    target.mLlAssociateSpecial = null;
    target.mLlLiveSpecialInfo = null;
    target.mIvSpecialCover = null;
    target.mTvSpecialSelect = null;
    target.mTvLiveSpecialStartTime = null;
    target.mTvLiveSpecialPerDuration = null;
    target.mTvLiveSpecialNextDuration = null;
    target.mViewSpace = null;
    target.mViewLineStart = null;
    target.mViewLineEnd = null;
    target.mTvSubmit = null;
    target.mIvLiveIndoor = null;
    target.mIvLiveOutdoor = null;
    target.mLlLiveIndoor = null;
    target.mLlLiveOutdoor = null;
    target.mViewDivider = null;
    target.mViewLine = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable, and clicks after unbind no longer reach onViewClicked.
    addCoverLayoutView.setOnClickListener(null);
    addCoverLayoutView = null;
    editCoverView.setOnClickListener(null);
    editCoverView = null;
    liveSpecialView.setOnClickListener(null);
    liveSpecialView = null;
    liveNormalView.setOnClickListener(null);
    liveNormalView = null;
    liveStartTimeView.setOnClickListener(null);
    liveStartTimeView = null;
    liveEndTimeView.setOnClickListener(null);
    liveEndTimeView = null;
    associateSpecialView.setOnClickListener(null);
    associateSpecialView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    liveIndoorView.setOnClickListener(null);
    liveIndoorView = null;
    liveOutdoorView.setOnClickListener(null);
    liveOutdoorView = null;
  }
}
