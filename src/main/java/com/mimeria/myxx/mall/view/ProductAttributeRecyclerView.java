/*
 * Shows a three-column grid of category items for a chosen menu, loading pages through a
 * KeyedPageLoader and keeping each menu's items and paging cursor in maps so that returning to a
 * menu reuses them. setMenuType is the entry point: it either restores cached items or, for the
 * "recommend" menu only, starts a load keyed by "mall_category_index" and turns on pull-to-refresh
 * and load-more. The loader answers through onSuccess, where type 1 replaces the list and type 2
 * appends to it, and both write into the caches under the current menuType. Item clicks read the
 * same cache by position, so the adapter and the cache must stay in step.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.KeyedPageLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ProductCategoryAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.model.category.CategoryListModel.CategoryItemModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAttributeRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<CategoryListModel>,
		ItemClickListener {

	private String menuType;
	private KeyedPageLoader dataLoader;
	private String category;
	/**
	 * Items per menu identifier: set by showFirstPage, extended by appendPage, and indexed by
	 * onItemClick.
	 */
	private Map<String, List<CategoryItemModel>> attributeCache = new HashMap<>();
	/**
	 * Paging cursor per menu, taken from each loaded page and handed back to the loader when more
	 * items are requested.
	 */
	private Map<String, String> cursorByMenu = new HashMap<>();

	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Reloads whichever key loadCategory or the cached path of setMenuType last stored in
			// category.
			loadCategory(category);
		}
	};
	private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

		@Override
		public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
			// Asks for the next page with the stored cursor of the current menu and the number of
			// items already shown.
			dataLoader.loadPage(cursorByMenu.get(menuType), itemCount);
		}
	};
	private ProductCategoryAdapter adapter;
	private LoadingDialog loadingDialog;

	public ProductAttributeRecyclerView(Context context) {
		this(context, null);
	}

	public ProductAttributeRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductAttributeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup(context);
	}

	private void setup(Context context) {
		setLayoutManager(new SpeedyGridLayoutManager(context, 3));
		List<CategoryItemModel> items = new ArrayList<>();
		adapter = new ProductCategoryAdapter(context, items);
		adapter.setOnItemClickListener(this);
		setAdapter(adapter);
		emptyView.setVisibility(View.GONE);

		loadingDialog = new LoadingDialog(context, R.style.DialogNoFloatingTheme);
	}

	public void setMenuType(String identifier) {
		menuType = identifier;
		List<CategoryItemModel> items = attributeCache.get(menuType);
		// With nothing cached, only "recommend" starts a load; any other menu closes the dialog it
		// just opened and leaves the grid unchanged.
		if (items == null) {
			ToastUtil.showDialog(loadingDialog);
			switch (menuType) {
				case "recommend":
					loadCategory("mall_category_index");
					setRefreshMode(true);
					break;
				default:
					ToastUtil.dismissDialog(loadingDialog);
					break;
			}
		} else {
			// Cached path: restores the refresh key so pull-to-refresh reloads the right category,
			// and any other menu switches refresh and load-more off.
			boolean recommendPage = "recommend".equals(menuType);
			if (recommendPage) {
				category = "mall_category_index";
			}
			setRefreshMode(recommendPage);
			adapter.replaceItems(items);
		}
	}

	/**
	 * One loader is reused by changing its key, and refresh() then starts again from the first
	 * page.
	 */
	private void loadCategory(String category) {
		this.category = category;
		if (dataLoader == null) {
			dataLoader = new KeyedPageLoader(this.category);
			dataLoader.setListener(this);
		} else {
			dataLoader.setKey(this.category);
		}
		dataLoader.refresh();
	}

	private void setRefreshMode(boolean pullToRefresh) {
		if (pullToRefresh) {
			setRefreshListener(refreshListener);
			setOnLoadMoreListener(loadMoreListener, 18);
		} else {
			setRefreshListener(null);
			clearLoadMoreListener();
		}
	}

	@Override
	public void onSuccess(CategoryListModel data, int type) {
		// The loader's type tells a first page (1) from a following page (2); other values are
		// ignored.
		switch (type) {
			case 1:
				showFirstPage(data);
				break;
			case 2:
				appendPage(data);
				break;
			default:
				break;
		}
	}

	private void showFirstPage(CategoryListModel firstPage) {
		// An empty page marks the end of the data so load-more stops asking.
		setNoMoreData(firstPage.entries.isEmpty());
		adapter.replaceItems(firstPage.entries);
		attributeCache.put(menuType, firstPage.entries);
		cursorByMenu.put(menuType, firstPage.cursor);
		ToastUtil.dismissDialog(loadingDialog);
	}

	private void appendPage(CategoryListModel lastPage) {
		setNoMoreData(lastPage.entries.isEmpty());
		adapter.addItems(lastPage.entries);
		// Must follow showFirstPage for the same menu, since it extends the list that call cached.
		List<CategoryItemModel> cache = attributeCache.get(menuType);
		cache.addAll(lastPage.entries);
		cursorByMenu.put(menuType, lastPage.cursor);
	}

	@Override
	public void onFailure() {
		// Failures only close the dialog; items, cache and cursor keep their earlier values.
		ToastUtil.dismissDialog(loadingDialog);
	}

	@Override
	public void onError() {
		ToastUtil.dismissDialog(loadingDialog);
	}

	@Override
	public void onItemClick(View sender, int type, int position) {
		// The position indexes the current menu's cached list, which holds the same entries, in
		// the same order, that replaceItems and addItems gave the adapter.
		CategoryItemModel itemModel = attributeCache.get(menuType).get(position);
		Context context = sender.getContext();
		// Items with no url ignore the click; otherwise the url is routed and a detail event is
		// reported.
		if (!TextUtils.isEmpty(itemModel.url)) {
			Uri uri = Uri.parse(itemModel.url);
			UriRouter.getInstance().route(context, uri);
			EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_classification");
		}
	}
}
