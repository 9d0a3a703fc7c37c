/*
 * Backs a ViewPager with four search pages, built once in the constructor in this order: content,
 * product, shop and user. Each page is a LabeledView pairing a tab title with a view that is
 * reused for the pager's whole life. Callers store the keyword with setSearchKey and the
 * more-click listener, then call setupPage for a position to hand that page its data source.
 * Nothing loads until setupPage is called with a non-empty key.
 */
package com.mimeria.myxx.search.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.mall.view.ShopSelectorRecyclerView;
import com.mimeria.myxx.mall.view.recycle.SearchContentRecyclerView;
import com.mimeria.myxx.search.loader.ProductSearchLoader;
import com.mimeria.myxx.search.loader.ShopSearchLoader;
import com.mimeria.myxx.search.loader.UserSearchLoader;
import com.mimeria.myxx.search.result.SearchParams;
import com.mimeria.myxx.search.view.ProductSearchResultView;
import com.mimeria.myxx.search.view.SearchResultView;
import com.mimeria.myxx.search.view.UserTimelineRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends PagerAdapter {

	/**
	 * Page order here fixes both the tab order and the positions that setupPage and getPageTitle
	 * index into.
	 */
	private final List<LabeledView> pages = new ArrayList<>();
	private String searchKey;
	private SearchResultView.OnMoreClickListener multiInfoMoreClickListener;

	public SearchPagerAdapter(Context context) {
		SearchContentRecyclerView searchContentView = new SearchContentRecyclerView(context);
		searchContentView.setRefreshListener(null);
		searchContentView.setLayoutPage(50);
		searchContentView.setBackgroundColor(context.getResources().getColor(R.color.gray_e1));
		pages.add(new LabeledView(context.getString(R.string.content), searchContentView));

		ProductSearchResultView searchProductView = new ProductSearchResultView(context);
		pages.add(new LabeledView(context.getString(R.string.product), searchProductView));

		ShopSelectorRecyclerView searchShopsView = new ShopSelectorRecyclerView(context);
		searchShopsView.setRefreshListener(null);
		pages.add(new LabeledView(context.getString(R.string.shop), searchShopsView));

		UserTimelineRecyclerView searchUserView = new UserTimelineRecyclerView(context);
		searchUserView.setRefreshListener(null);
		searchUserView.setLayoutPage(50);
		pages.add(new LabeledView(context.getString(R.string.user_text), searchUserView));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager treat every page as changed on
		// notifyDataSetChanged, so all pages are destroyed and instantiated again.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is added each time, so destroyItem must have removed it first; a
		// view that still has a parent cannot be added again. The view itself serves as the page
		// key, which matches the identity test in isViewFromObject.
		View page = pages.get(position).view;
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).label;
	}

	/**
	 * This only stores the key; pages pick it up on the next setupPage call for their position.
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * The listener is read inside setupPage, so it must be set before setupPage for it to reach a
	 * page.
	 */
	public void setMultiInfoMoreClickListener(SearchResultView.OnMoreClickListener multiInfoMoreClickListener) {
		this.multiInfoMoreClickListener = multiInfoMoreClickListener;
	}

	public void setupPage(int position) {
		// A null or empty key makes setupPage do nothing.
		if (!TextUtils.isEmpty(searchKey)) {
			View view = pages.get(position).view;
			// The checks run in this order, and a view that matches an earlier type never reaches
			// a later branch.
			if (view instanceof SearchResultView) {
				SearchResultView searchResultView = (SearchResultView) view;
				searchResultView.setMultiInfoItemMoreClickListener(multiInfoMoreClickListener);

				searchResultView.search(searchKey);
			} else if (view instanceof ProductSearchResultView) {
				ProductSearchResultView searchProductView = (ProductSearchResultView) view;
				searchProductView.setSearchKey(searchKey);
			} else if (view instanceof SearchContentRecyclerView) {
				SearchContentRecyclerView searchContentView = (SearchContentRecyclerView) view;
				searchContentView.setDataManager(new UserSearchLoader(searchKey));
			} else if (view instanceof ShopSelectorRecyclerView) {
				SearchParams searchParams = new SearchParams();
				searchParams.keyword = searchKey;
				ShopSelectorRecyclerView searchShopsView = (ShopSelectorRecyclerView) view;
				searchShopsView.setDataManager(new ProductSearchLoader(searchParams));
			} else if (view instanceof UserTimelineRecyclerView) {
				UserTimelineRecyclerView searchUserView = (UserTimelineRecyclerView) view;
				searchUserView.setDataManager(new ShopSearchLoader(searchKey));
			}

		}
	}
}
