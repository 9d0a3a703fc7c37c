/*
 * Shows the promotion slots already bought for one promotion type and lets a product be placed in
 * a slot. readIntent builds an EffectiveItemsLoader for the type id and hands it, with the type
 * label, to the recycler view, which reports each load back through onDataLoaded to update the
 * count. A picked product comes back through onActivityResult. addProduct then binds it to the
 * slot the recycler view marks as changed and reloads the list on success.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.profile.homepage.loader.EffectiveItemsLoader;
import com.mimeria.myxx.profile.homepage.view.recycler.PurchasePromotionRecyclerView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class PurchasePromotionListActivity extends ForegroundTrackingActivity implements View.OnClickListener, BaseRecyclerView.LoadFinishedListener {

	private int promotionTypeId;
	private String promotionType;
	private PurchasePromotionRecyclerView recyclerView;
	private EffectiveItemsLoader promotionListModel;
	private TitleBar titleBar;
	private TextView promotionCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_promotion_list);
		bindViews();
		// readIntent runs after bindViews because it configures recyclerView and titleBar.
		readIntent();
	}

	private void bindViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		promotionCountText = (TextView) findViewById(R.id.tv_promotion_number);
		recyclerView = (PurchasePromotionRecyclerView) findViewById(R.id.recycle_view);
		recyclerView.setOnLoadFinishedListener(this);
		findViewById(R.id.tv_promotion_skill).setOnClickListener(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		promotionTypeId = intent.getIntExtra("promotion_type_id", 0);
		promotionType = intent.getStringExtra("promotion_type");
		promotionListModel = new EffectiveItemsLoader(promotionTypeId);
		recyclerView.setDataSource(promotionListModel, promotionType);
		// Only window_promotion gets the window title; any other or missing type gets the list
		// title.
		if ("window_promotion".equals(promotionType)) {
			titleBar.setTitleText("已购" + getString(R.string.window_promotion_position));
		} else {
			titleBar.setTitleText("已购" + getString(R.string.list_promotion_position));
		}
	}

	@Override
	public void onDataLoaded(List items) {
		// The count is the number of items in this load; a null list leaves the previous count
		// shown.
		if (items != null) {
			promotionCountText.setText(String.valueOf(items.size()));
		}
	}

	@Override
	public void onLoadFinished() {

	}

	@Override
	public void onClick(View v) {
		// Only the promotion-skill view has this listener, so every click opens that CMS page.
		ActivityNavigator.openWeb(this, ServerUrls.resolveCms("spread_skill/"));
	}

	public void onRightPressed(View view) {
		// The record page follows the same window-or-list split as the title, with the type id
		// formatted into the path.
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase("window_promotion".equals(promotionType) ?
				String.format("/promotionWindow_record/%d", promotionTypeId) :
				String.format("/promotionList_record/%d", promotionTypeId)));
	}

	public void addProduct(final ProductTimelineInfo.ProductInfo p,final int id) {
		// p.id is the product and id is the promotion slot; both go to the bind call.
		ApiClient.bindPromotionProduct(p.id,id).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				// A 200 status reloads through onLoadMore; other statuses show nothing, and only a
				// failed call shows the error toast.
				if (ApiResponseUtil.checkResponse(response) == 200) {
					recyclerView.onLoadMore();
				}
			}

			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ToastUtil.showToastResDuration(PurchasePromotionListActivity.this,R.string.add_product_error, Toast.LENGTH_SHORT);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, or results without data, are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {

			switch (requestCode) {
				// a product was picked for the changed promotion slot
				case 1008:
					ProductTimelineInfo.ProductInfo p = data.getParcelableExtra("product_info");
					// The slot id is read from the recycler view when the result arrives, so it
					// must still hold the slot chosen before the picker opened.
					addProduct(p,recyclerView.getChangedPromotionLocationId());
					break;

			}
		}
	}

}
