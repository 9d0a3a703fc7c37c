/*
 * Assigns the enter-shop text view into ProductDetailHeaderView, failing if the source view lacks
 * it, and clears the field again on unbind. Unbind may run only once, because the target is nulled
 * and a second call throws.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ProductDetailHeaderView_ViewBinding implements Unbinder {
    private ProductDetailHeaderView target;

    @UiThread
    public ProductDetailHeaderView_ViewBinding(ProductDetailHeaderView target, View source) {
        this.target = target;

        target.mTvEnterShop = Utils.findRequiredViewAsType(source, R.id.tv_enter_shop, "field 'mTvEnterShop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvEnterShop = null;
    }
}
