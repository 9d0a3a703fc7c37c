/*
 * Shows a seller's available coupons in a bottom sheet about two thirds of the screen high, with a
 * share entry and a done button. setShopId stores the shop id and gives the coupon list a loader
 * for that shop. Sharing builds share data from the stored id and the list's count of coupons
 * being sent, then opens an operation menu with its action row hidden. The context must be an
 * Activity, because the constructor casts it to set the owner activity that the share menu is
 * built on.
 */
package com.mimeria.myxx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.listing.SellerCouponByIdLoader;
import com.mimeria.myxx.mall.view.ShopAvailableCouponRecyclerView;
import com.mimeria.myxx.util.ShareDataFactory;

/**
 * 卖家优惠券对话框
 *
 */
public class ShopCouponDialog extends Dialog implements View.OnClickListener {
    private ShopAvailableCouponRecyclerView couponList;
    private LinearLayout shareLayout;
    private TextView completeButton;

    /**
     * Stays 0 until setShopId is called; shareCoupon uses whatever value is stored at the time of
     * the tap.
     */
    private int shopId;

    public ShopCouponDialog(Context context) {
        super(context, R.style.BottomPopupDialogTheme);

        setupWindow();
        bindViews();

        // Throws ClassCastException when the context is not an Activity.
        setOwnerActivity((Activity) context);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The feature request has to come before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setContentView(R.layout.layout_shop_avaiable_coupon_dialog);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth(getContext());//强制设置宽度
        // Example: a screen 1920 pixels high gives 1920 × 0.67 = 1286.4, truncated to 1286.
        lp.height = (int) ((float) DensityUtil.getScreenHeight(getContext()) * 0.67f);//强制设置高度
    }

    private void bindViews() {
        couponList = (ShopAvailableCouponRecyclerView) findViewById(R.id.shop_avaiable_recycler_view);

        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        completeButton = (TextView) findViewById(R.id.complete_button);

        shareLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
        this.couponList.setDataManager(new SellerCouponByIdLoader(shopId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_layout:
                shareCoupon();
                break;

            case R.id.complete_button:
                ToastUtil.dismissDialog(this);
                break;

            default:
                break;
        }
    }

    private void shareCoupon() {
        // getOwnerActivity returns the activity set in the constructor, so the share menu is built
        // with that activity rather than this dialog.
        OperationMenuDialog shareDialog = new OperationMenuDialog(
                getOwnerActivity(),
                ShareDataFactory.sellerCouponShare(shopId, couponList.getSendingCouponCount()),
                null);
        shareDialog.setActionVisibility(View.GONE);
        ToastUtil.showDialog(shareDialog);
    }
}
