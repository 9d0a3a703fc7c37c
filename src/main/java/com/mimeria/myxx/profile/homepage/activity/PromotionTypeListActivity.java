/*
 * Lists the promotion types fetched from the server and routes a tap to the matching purchase
 * screen. onCreate binds the recycler view first, because setupAdapter immediately calls
 * loadPromotionTypes, which shows the loading indicator on that view. The response entries are
 * decorated by position with an icon, a title and a label. That label later decides in onItemClick
 * which screen opens and which event is reported.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.adapter.PromotionTypeAdapter;
import com.mimeria.myxx.profile.homepage.model.EntryPage;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class PromotionTypeListActivity extends ForegroundTrackingActivity implements ItemClickListener {

	private BaseRecyclerView recyclerView;
	private PromotionTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_list);
		initRecyclerView();
		setupAdapter();
	}

	private void initRecyclerView() {
		recyclerView = (BaseRecyclerView) findViewById(R.id.recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DrawableDividerItemDecoration(this, R.drawable.horizontal_divider_drawable, true));

	}

	private void setupAdapter() {
		adapter = new PromotionTypeAdapter(this);
		adapter.setOnItemClickListener(this);
		loadPromotionTypes();
	}

	@Override
	public void onItemClick(View v, int position, int childPosition) {
		// Items are looked up by childPosition, not by position.
		EntryPage.Entry entry = adapter.getItem(childPosition);
		if (entry != null) {
			// Entries whose label is not one of the three known values are ignored.
			switch (entry.label) {
				case "window_promotion":
					ActivityNavigator.openWindowPromotion(this, entry.id);
					EventReporter.reportEventWithType(this, "tg", "tg_window");
					break;

				case "list_promotion":
					ActivityNavigator.openListPromotion(this, entry.id);
					EventReporter.reportEventWithType(this, "tg", "tg_list");
					break;

				case "new_shop_promotion":
					ActivityNavigator.openNewShopPromotion(this, entry.id);
					EventReporter.reportEventWithType(this, "tg", "tg-newshop");
					break;
			}
		}
	}

	private void bindPromotionTypes(List<EntryPage.Entry> entries) {
		// The three arrays are parallel: index 0 is window, 1 is list, and 2 is new shop.
		int[] icons = new int[]{R.drawable.ic_window_promotion, R.drawable.ic_list_promotion, R.drawable.ic_newshop_promotion};
		int[] types = new int[]{R.string.window_promotion_position, R.string.list_promotion_position, R.string.new_shop_promotion_position};
		String[] labels = new String[]{"window_promotion", "list_promotion", "new_shop_promotion"};
		// entries arrive in a fixed order; attach icon, title and type to each by position
		for (int i = 0; i < labels.length; i++) {
			// With fewer entries than labels the extra labels go unused; entries beyond the third
			// keep the fields the server sent.
			if (i < entries.size()) {
				EntryPage.Entry entry = entries.get(i);
				// sortOrder and total are reused to carry the icon drawable id and the title
				// string resource id into the list items.
				entry.sortOrder = icons[i];
				entry.total = types[i];
				entry.label = labels[i];
			}
		}
		adapter.replaceItems(entries);
		// The adapter is attached only on the first successful load; later loads just replace its
		// items.
		if (recyclerView.getAdapter() == null) {
			recyclerView.setAdapter(adapter);
		}
	}


	public void loadPromotionTypes() {
		recyclerView.showLoading();
		ApiClient.getPromotionTemplates().enqueue(new Callback<ApiResponse<EntryPage>>() {
			@Override
			public void onResponse(Call<ApiResponse<EntryPage>> call, Response<ApiResponse<EntryPage>> response) {
				// Loading is hidden on both success and failure; a non-200 status or a failed call
				// leaves the list as it was.
				recyclerView.hideLoading();
				if (ApiResponseUtil.checkResponse(response) == 200) {
					EntryPage entries = response.body().getData();
					bindPromotionTypes(entries.entries);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<EntryPage>> call, Throwable t) {
				recyclerView.hideLoading();
			}
		});
	}

	public void onActivityClick(View view){
		// Logged-out users are sent to login instead of the promotion list.
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			ActivityNavigator.openPromotionList(this);
		}
	}
}
