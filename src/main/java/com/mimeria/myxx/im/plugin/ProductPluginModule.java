/*
 * Adds a product-picking entry to the chat's plus panel. A click opens ProductSelectorActivity for
 * up to five products. Each product it returns is sent to the chat partner as its own
 * ProductMessageV2 through ImMessageHelper.sendProductInfoMessage.
 */
package com.mimeria.myxx.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimeria.myxx.R;
import com.mimeria.myxx.im.ImMessageHelper;
import com.mimeria.myxx.mall.activity.ProductSelectorActivity;
import com.mimeria.myxx.model.ProductTimelineInfo;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import java.util.ArrayList;

public class ProductPluginModule implements IPluginModule {
	/**
	 * Set on each click and read in onActivityResult, so products go to the conversation the
	 * picker was opened from.
	 */
	private String targetId;

	@Override
	public Drawable obtainDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.im_plugin_product_selector);
	}

	@Override
	public String obtainTitle(Context context) {
		return context.getString(R.string.input_my_product);
	}

	@Override
	public void onClick(Fragment currentFragment, RongExtension extension) {
		targetId = extension.getTargetId();
		FragmentActivity activity = currentFragment.getActivity();
		Intent intent = new Intent(activity, ProductSelectorActivity.class);
		intent.putExtra("product_select_max_count", 5);
		intent.putExtra("product_select_type", "product");
		// Request code 1 must match the case in onActivityResult; any other code or a non-OK
		// result sends nothing.
		extension.startActivityForPluginResult(intent, 1, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					// Each product becomes a separate message, sent in list order.
					ArrayList<ProductTimelineInfo.ProductInfo> productInfoList = data.getParcelableArrayListExtra("product_info_list");
					//将所有产品都发送出去
					for (ProductTimelineInfo.ProductInfo productInfo : productInfoList) {
						ImMessageHelper.sendProductInfoMessage(targetId, productInfo);
					}
					break;
			}
		}
	}
}
