/*
 * Binds the manage list view and routes clicks on the create button to onCreateLive. The button
 * view is kept only so that unbind can remove its listener. unbind nulls the list field and
 * detaches the listener, and a second call throws.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveListManagerRecyclerView;

public class LiveListManagerActivity_ViewBinding implements Unbinder {
  private LiveListManagerActivity target;

  private View createLiveView;

  @UiThread
  public LiveListManagerActivity_ViewBinding(LiveListManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerViewLiveManagerList = Utils.findRequiredViewAsType(source, R.id.recycler_view_live_manager_list, "field 'mRecyclerViewLiveManagerList'", LiveListManagerRecyclerView.class);
    // The button has no field, only a click method, so the view is found without a cast. The
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_create_live, "method 'onCreateLive'");
    createLiveView = view;
    // Repeat clicks are debounced before they reach onCreateLive.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateLive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListManagerActivity target = this.target;
    // The target is cleared on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewLiveManagerList = null;

    // The listener captures the activity. Removing it stops the button from holding the activity
    // after unbind.
    createLiveView.setOnClickListener(null);
    createLiveView = null;
  }
}
