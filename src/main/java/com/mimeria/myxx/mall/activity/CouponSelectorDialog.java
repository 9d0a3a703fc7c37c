/*
 * Shows a dialog pinned to the bottom of the window that lists coupons as checkable rows, followed
 * by one extra row for not using a coupon. The constructor sets up the window and wires the close
 * button. show() stores the coupons, the preselected index, a caller tag and the listener, then
 * rebuilds the rows and sizes the window; it does not call Dialog.show() itself. A row click moves
 * the check mark and, after 200 ms, reports the chosen coupon index to the listener (-1 for the
 * no-coupon row) and dismisses the dialog.
 */
package com.mimeria.myxx.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.CouponItemView;
import com.mimeria.myxx.model.CouponModel;

import java.util.List;

public class CouponSelectorDialog extends Dialog {
    private LinearLayout couponContainer;
    private View closeButton;

    private List<CouponModel> coupons;
    /**
     * An index into coupons, with -1 meaning no coupon on entry; after a click on the no-coupon
     * row it holds coupons.size() instead.
     */
    private int selectedIndex;
    /**
     * Passed back to the listener unchanged, so one listener can tell apart the callers that
     * opened the dialog.
     */
    private int callbackTag;
    private OnCouponSelectedListener listener;

    public CouponSelectorDialog(Context context) {
        super(context, R.style.BottomPopupDialogTheme);

        setupWindow();
        bindViews();

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // requestFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setContentView(R.layout.activity_select_coupon_dialog);
        window.getAttributes().width = DensityUtil.getScreenWidth(getContext());
    }

    private void bindViews() {
        couponContainer = (LinearLayout) findViewById(R.id.coupon_layout);
        closeButton = findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.dismissDialog(CouponSelectorDialog.this);
            }
        });
    }

    public void show(List<CouponModel> coupons, int selectedIndex, int callbackTag, OnCouponSelectedListener listener) {
        this.coupons = coupons;
        this.selectedIndex = selectedIndex;
        this.callbackTag = callbackTag;
        this.listener = listener;

        populateCoupons();
    }

    private void populateCoupons() {
        // Clearing first keeps repeated show() calls from stacking a second set of rows.
        couponContainer.removeAllViews();

        final int size = coupons.size();
        for (int i = 0; i < size; i++) {
            CouponModel item = coupons.get(i);
            CouponItemView couponItem = new CouponItemView(getContext());
            couponItem.setTitle(item.title);
            couponItem.setChecked(i == selectedIndex);
            // Each row's listener captures its own position through this final copy of the loop
            // index.
            final int position = i;
            couponItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    onSelectionChanged();
                }
            });
            couponContainer.addView(couponItem);
        }

        // Extra entry for not using any coupon; its index equals the coupon count
        CouponItemView noUseItem = new CouponItemView(getContext());
        noUseItem.setTitle(getContext().getString(R.string.no_use_coupon));
        // This row starts checked only when -1 is passed; passing coupons.size() leaves every row
        // unchecked at first.
        noUseItem.setChecked(selectedIndex == -1);
        noUseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = size;
                onSelectionChanged();
            }
        });
        couponContainer.addView(noUseItem);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Each row counts as 60dp, plus 86dp for the rest of the dialog. For example, 3 coupons
        // give 4 × 60 + 86 = 326dp, and the result is capped at half the screen height.
        int requiredHeight = DensityUtil.dp2px(60) * (size + 1) + DensityUtil.dp2px(86);
        int maxHeight = (int) (DensityUtil.getScreenHeight(getContext()) * 0.5f);
        params.height = requiredHeight > maxHeight ? maxHeight : requiredHeight;
    }

    private void onSelectionChanged() {
        // The child count includes the no-coupon row, so it is coupons.size() + 1, and index
        // coupons.size() lands on that last row.
        final int size = couponContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            CouponItemView view = (CouponItemView) couponContainer.getChildAt(i);
            view.setChecked(i == selectedIndex);
        }

        // The 200 ms delay keeps the new check mark visible before the listener fires and the
        // dialog closes.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Any index at or past the coupon count, which is the no-coupon row, is
                    // reported as -1.
                    listener.onCouponSelected(selectedIndex < coupons.size() ? selectedIndex : -1, callbackTag);
                }
                ToastUtil.dismissDialog(CouponSelectorDialog.this);
            }
        }, 200L);
    }

    public interface OnCouponSelectedListener {
        public void onCouponSelected(int selectedIndex, int tag);
    }
}
