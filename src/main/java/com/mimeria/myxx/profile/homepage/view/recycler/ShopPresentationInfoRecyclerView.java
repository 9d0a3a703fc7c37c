/*
 * Shows a vertical list of RecyclerItem rows through ShopPresentationAdapter, with this view
 * handling row taps. The adapter is built on the same items list that onItemClick reads. A tap is
 * routed by the tapped item's value: 0 opens the shop owner's homepage, 1 starts
 * ShopPresentationActivity with the shop id passed as the "shop_id" extra, and other values do
 * nothing. Both routes read shopProfile, so it must be set before a row with value 0 or 1 is
 * tapped.
 */
package com.mimeria.myxx.profile.homepage.view.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.activity.ShopPresentationActivity;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.profile.homepage.view.recycler.adapter.ShopPresentationAdapter;
import com.mimeria.myxx.profile.homepage.view.recycler.item.RecyclerItem;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopPresentationInfoRecyclerView extends BaseRecyclerView implements ItemClickListener {

	private ShopPresentationAdapter adapter;

	private ShopProfileModel shopProfile;
	private List<RecyclerItem> items;

	public ShopPresentationInfoRecyclerView(Context context) {
		this(context, null);
	}

	public ShopPresentationInfoRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		items = new ArrayList<>();
		adapter = new ShopPresentationAdapter(context, items);
		adapter.setOnItemClickListener(this);
		setAdapter(adapter);
	}

	@Override
	public void onItemClick(View v, int groupPosition, int childPosition) {
		Context context = v.getContext();
		switch (items.get(childPosition).value) {
		case 0:
			ActivityNavigator.openUserHomepageById(context, shopProfile.owner.id);
			break;
		case 1:
			Intent intent = new Intent(context, ShopPresentationActivity.class);
			intent.putExtra("shop_id", shopProfile.shopId);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
