/*
 * Lists the shop's coupons in a SellerCouponRecyclerView fed by a SellerCouponLoader, and opens
 * the add-coupon screen or a help page from its buttons.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.SellerCouponLoader;
import com.mimeria.myxx.mall.view.SellerCouponRecyclerView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;

/**
 * 店铺优惠券列表页面
 */
public class SellerCouponListActivity extends ForegroundTrackingActivity {
	private SellerCouponRecyclerView couponRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_coupon_list);

		initViews();
	}

	private void initViews() {
		couponRecyclerView = (SellerCouponRecyclerView) findViewById(R.id.seller_coupon_recycler_view);
		couponRecyclerView.setDataManager(new SellerCouponLoader());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from onAddCouponClick, and the list refreshes only when the add
		// screen returns RESULT_OK, which it sets after a successful create.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: {
					couponRecyclerView.refresh();
					break;
				}
			}
		}
	}

	/**
	 * 创建店铺优惠券说明
	 */
	public void onCouponInstructionClick(View view) {
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/desc/create_coupon"));
	}

	/**
	 * 创建店铺优惠券
	 */
	public void onAddCouponClick(View view) {
		Intent intent = new Intent(this, SellerAddCouponActivity.class);
		// The result comes back in onActivityResult under the same request code 1.
		startActivityForResult(intent, 1);
	}
}
