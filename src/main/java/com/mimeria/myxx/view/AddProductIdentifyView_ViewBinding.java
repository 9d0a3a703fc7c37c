/*
 * Connects AddProductIdentifyView to its inflated layout. The constructor looks up three clickable
 * views and the image view by id, assigns the target's fields, and routes clicks on all three to
 * target.click. unbind reverses this by clearing the fields and listeners, and it may be called
 * only once.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class AddProductIdentifyView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call sees null and throws.
     */
    private AddProductIdentifyView target;

    /**
     * Kept so unbind can remove the listeners from the same views.
     */
    private View flProductIdentifyView;
    private View llAddProductIdentifyView;
    private View imageRemoveView;

    @UiThread
    public AddProductIdentifyView_ViewBinding(AddProductIdentifyView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description names the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.fl_product_identify, "field 'mFlProductIdentify' and method 'click'");
        target.mFlProductIdentify = Utils.castView(view, R.id.fl_product_identify, "field 'mFlProductIdentify'", FrameLayout.class);
        flProductIdentifyView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous click's
        // handling has finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        target.mIvProductIdentify = Utils.findRequiredViewAsType(source, R.id.iv_product_identify, "field 'mIvProductIdentify'", SimpleDraweeView.class);

        view = Utils.findRequiredView(source, R.id.ll_add_product_identify, "field 'mLlAddIdentify' and method 'click'");
        target.mLlAddIdentify = Utils.castView(view, R.id.ll_add_product_identify, "field 'mLlAddIdentify'", LinearLayout.class);
        llAddProductIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        // image_remove has no field on the target; only its click is bound.
        view = Utils.findRequiredView(source, R.id.image_remove, "method 'click'");
        imageRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddProductIdentifyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a second call fails fast.
        this.target = null;

        target.mFlProductIdentify = null;
        target.mIvProductIdentify = null;
        target.mLlAddIdentify = null;

        flProductIdentifyView.setOnClickListener(null);
        flProductIdentifyView = null;
        llAddProductIdentifyView.setOnClickListener(null);
        llAddProductIdentifyView = null;
        imageRemoveView.setOnClickListener(null);
        imageRemoveView = null;
    }
}
