/*
 * Connects the three option views of AddProductSelectDialogFragment to its onViewClicked method
 * and keeps the view references so unbind can detach them. The constructor looks each view up by
 * id, and unbind clears every listener and reference.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AddProductSelectDialogFragment_ViewBinding implements Unbinder {
  private AddProductSelectDialogFragment target;

  private View selectSellingView;

  private View captureCreateView;

  private View cancelView;

  @UiThread
  public AddProductSelectDialogFragment_ViewBinding(final AddProductSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the target
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_select_selling, "method 'onViewClicked'");
    selectSellingView = view;
    // Each debouncing listener filters rapid repeated clicks before forwarding the tapped view to
    // onViewClicked, where its id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_capture_create, "method 'onViewClicked'");
    captureCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops the views from calling back into the fragment after unbinding.
    selectSellingView.setOnClickListener(null);
    selectSellingView = null;
    captureCreateView.setOnClickListener(null);
    captureCreateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
