/*
 * Draws the shop homepage tab bar. It has four main tabs (products, auctions, comments, shop info)
 * and, under the product tab, a row of sort tabs (latest, sold, price) plus a filter tab. onClick
 * does not change the highlight itself; it turns each click into a (tabIndex, subTabIndex) pair
 * and passes it to the SearchConditionListener. selectTab is what applies the highlight, the sort
 * state and the filter header's visibility. currentTab records the active sort tab, which drives
 * getActiveProductTabIndex, getProductPriceSort and whether a click clears the search condition.
 * setTabListener must run before selectTab, because it seeds the highlighted tab and indicator
 * that highlightTab restyles first.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.view.NoUnderlineTabView;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.mall.view.PriceSortTabIndicator;
import com.mimeria.myxx.profile.homepage.listener.SearchConditionListener;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

public class ShopHomepageTabView extends LinearLayout implements View.OnClickListener, MallSearchTabView.OnConditionChangeListener {

	private TextView auctionTab;
	private TextView auctionCountView;
	private View auctionIndicator;
	private View auctionLayout;
	private TextView productTab;
	private TextView productCountView;
	private View productIndicator;
	private LinearLayout productChildLayout;
	private TextView commentTab;
	private TextView commentCountView;
	private View commentIndicator;
	private TextView dynamicTab;
	private View shopInfoIndicator;
	
	private NoUnderlineTabView latestTab;// 最新
	private PriceSortTabIndicator priceSortTab;// 价格
	private NoUnderlineTabView soldTab;//销量
	/**
	 * The currently highlighted main-tab label and its indicator. Both stay null until
	 * setTabListener points them at the product tab.
	 */
	private TextView selectedTextView;
	private View selectedIndicator;
	/**
	 * Compared by identity with latestTab, soldTab and priceSortTab. It is null before
	 * setTabListener, and in that case getActiveProductTabIndex returns -1.
	 */
	private IndicatorTabView currentTab;// 当前的产品Tab
	/**
	 * onConditionChanged replaces this object, so a reference fetched earlier may no longer be the
	 * one in use.
	 */
	private MallSearchCondition searchCondition = new MallSearchCondition();// 搜索条件
	private MallSearchTabView filterTab;// 搜索视图
	private SearchConditionListener listener;// 搜索条件回调

	public ShopHomepageTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_shop_homepage_tab, this);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		initViews();
	}

	private void initViews() {
		auctionTab = (TextView) findViewById(R.id.tv_auction);
		auctionCountView = (TextView) findViewById(R.id.tv_auction_count);
		auctionIndicator = findViewById(R.id.tab_auction_indicator);

		productTab = (TextView) findViewById(R.id.tv_product);
		productCountView = (TextView) findViewById(R.id.tv_product_count);
		productIndicator = findViewById(R.id.tab_product_indicator);

		commentTab = (TextView) findViewById(R.id.tv_comment);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		commentIndicator = findViewById(R.id.tab_comment_indicator);

		dynamicTab = (TextView) findViewById(R.id.tv_dynamic);
		shopInfoIndicator = findViewById(R.id.tab_shop_info_indicator);
		auctionLayout = findViewById(R.id.tab_auction_layout);
		productChildLayout = (LinearLayout) findViewById(R.id.tab_product_child_layout);
		initProductTabs();

		auctionLayout.setOnClickListener(this);
		findViewById(R.id.tab_product_layout).setOnClickListener(this);
		findViewById(R.id.tab_comment_layout).setOnClickListener(this);
		findViewById(R.id.tab_shop_info_layout).setOnClickListener(this);
	}

	private void initProductTabs() {
		// Zero width with weight 1 gives each of the four children an equal share of the row.
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		//最新
		latestTab = (NoUnderlineTabView) createTabView(0, R.string.mall_latest);
		productChildLayout.addView(latestTab, childParams);
		//销量
		soldTab = (NoUnderlineTabView) createTabView(1, R.string.category_sold);
		productChildLayout.addView(soldTab, childParams);
		//价格
		priceSortTab = (PriceSortTabIndicator) createTabView(2, R.string.category_price);
		productChildLayout.addView(priceSortTab, childParams);
		
		//筛选
		filterTab = new MallSearchTabView(getContext());
		filterTab.setInvisibleTabIndex("0,1,2");
		// This view becomes the filter's condition listener, so filter edits arrive in
		// onConditionChanged.
		filterTab.setSearchCondition(searchCondition, this);
		
		productChildLayout.addView(filterTab, childParams);

		latestTab.setOnClickListener(this);
		soldTab.setOnClickListener(this);
		// This class gives the filter tab no click listener. Its changes reach this view through
		// onConditionChanged.
		priceSortTab.setOnClickListener(this);
	}

	public void updateCounts(int goodsCount, int auctionCount, int commentsCount) {
		setCountText(productCountView, goodsCount);
		setCountText(auctionCountView, auctionCount);
		setCountText(commentCountView, commentsCount);
		// When the shop has no auctions, the whole auction tab is hidden. Zero counts on the other
		// tabs only hide their number.
		auctionLayout.setVisibility(auctionCount > 0 ? View.VISIBLE : View.GONE);
	}

	private void setCountText(TextView textView, int count) {
		if (textView != null) {
			// Counts of zero or below hide the label, and the text is reset to 0 before it is
			// hidden.
			if (count > 0) {
				textView.setText(count + "");
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setText("0");
				textView.setVisibility(View.GONE);
			}
		}
	}

	private IndicatorTabView createTabView(int index, @StringRes int titleResId) {
		Context context = getContext();
		IndicatorTabView tabView;
		// Index 2 is the price tab, the only one built as a PriceSortTabIndicator.
		if (index == 2) {
			tabView = new PriceSortTabIndicator(context, index);
		} else {
			tabView = new NoUnderlineTabView(context, index);
		}
		tabView.setText(titleResId);
		return tabView;
	}

	public void setTabListener(SearchConditionListener anyListener) {
		listener = anyListener;
		// Starts with the product tab highlighted and latest as the active sort tab. It then
		// reports (0, 0), as if latest had been clicked.
		selectedTextView = productTab;
		selectedIndicator = productIndicator;
		currentTab = latestTab;
		onTabClick(0, 0);
	}

	private void onTabClick(int tabIndex, int subTabIndex) {
		// Without a listener the click is dropped, since this view never changes its own selection
		// from here.
		if (listener != null) {
			listener.onTabClick(tabIndex, subTabIndex);
		}
	}

	/**
	 * subTabIndex -1 means a main-tab click and leaves sub-tab selection and sort state as they
	 * were.
	 */
	public void selectTab(int tabIndex, int subTabIndex) {
		// A tabIndex outside 0 to 3 changes no highlight, but the sub-tab part below still runs.
		switch (tabIndex) {
		case 0:
			highlightTab(productTab, productIndicator);
			productChildLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			highlightTab(auctionTab, auctionIndicator);
			productChildLayout.setVisibility(View.GONE);
			break;
		case 2:
			highlightTab(commentTab, commentIndicator);
			productChildLayout.setVisibility(View.GONE);
			break;
		case 3:
			highlightTab(dynamicTab, shopInfoIndicator);
			productChildLayout.setVisibility(View.GONE);
			break;
		}
		if (subTabIndex != -1) {
			int childCount = productChildLayout.getChildCount();
			// Only IndicatorTabView children are marked: the child whose position equals
			// subTabIndex is selected and the others are cleared.
			for (int i = 0; i < childCount; i++) {
				View childView = productChildLayout.getChildAt(i);
				if (childView instanceof IndicatorTabView) {
					if (i == subTabIndex) {
						childView.setSelected(true);
					} else {
						childView.setSelected(false);
					}
				}
			}
			PriceSortTabIndicator tab = (PriceSortTabIndicator) productChildLayout.getChildAt(2);
			// subTabIndex values other than 0, 1 and 2 update the selection flags above but leave
			// currentTab and the sort state alone.
			switch (subTabIndex) {
			case 0:
				currentTab = latestTab;
				tab.resetSortIcon();
				filterTab.setShowFilterHeader(true);
				break;
			case 1:
				currentTab = soldTab;
				tab.resetSortIcon();
				// Sorting by sales hides the filter header, while latest and price show it.
				filterTab.setShowFilterHeader(false);
				break;
			case 2:
				// A repeat click on price flips its sort order, while the first click coming from
				// another tab starts at order 1. Example: latest, then price gives order 1;
				// clicking price again toggles it.
				if (currentTab == priceSortTab) {
					tab.toggleSortOrder();
				} else {
					currentTab = priceSortTab;
					tab.setSortOrder(1);
				}
				filterTab.setShowFilterHeader(true);
				break;
			}
		}
	}

	private void highlightTab(TextView tab, View indicator) {
		Resources res = getResources();
		// The previous tab is returned to the unselected look first. If the same tab is selected
		// again, it is reset and then restyled.
		selectedTextView.setTextColor(res.getColor(R.color.gray_6b));
		selectedTextView.setTypeface(Typeface.DEFAULT);
		selectedIndicator.setBackgroundColor(res.getColor(R.color.transparent));

		selectedTextView = tab;
		selectedIndicator = indicator;
		selectedTextView.setTextColor(res.getColor(R.color.gray_24));
		// Bold is derived from the tab's current typeface. The old tab was already set back to
		// Typeface.DEFAULT above.
		selectedTextView.setTypeface(selectedTextView.getTypeface(),Typeface.BOLD);
		selectedIndicator.setBackgroundColor(res.getColor(R.color.red_e6));
	}

	public int getActiveProductTabIndex() {
		if (currentTab == latestTab) {
			return 0;
		} else if (currentTab == priceSortTab) {
			return 2;
		} else if (currentTab == soldTab) {
			return 1;
		}
		return -1;
	}

	public int getProductPriceSort() {
		// 0 is returned whenever price is not the active sort tab, whatever order the price tab
		// still holds.
		if (currentTab != priceSortTab) {
			return 0;
		}
		return priceSortTab.getSortOrder();
	}

	// 根据点击的View获取Tab位置
	@Override
	public void onClick(View v) {
		Context context = getContext();
		// The switch matches the four layout ids, each reporting sub-tab -1 and logging an event.
		// The sort tabs are matched by identity below.
		switch (v.getId()) {
		case R.id.tab_auction_layout:
			onTabClick(1, -1);
			EventReporter.reportEventWithType(getContext(), "dp",
					"dp_auction");
			break;
		case R.id.tab_product_layout:
			onTabClick(0, -1);
			EventReporter.reportEventWithType(context, "dp",
					"dp_goods");
			break;
		case R.id.tab_comment_layout:
			onTabClick(2, -1);
			EventReporter.reportEventWithType(getContext(), "dp", "dp_evaluate");
			break;
		case R.id.tab_shop_info_layout:
			onTabClick(3, -1);
			EventReporter.reportEventWithType(getContext(), "dp", "dp_dynamic");
			break;
		}

		if (v == latestTab) {
			// Latest clears the search condition unless price was active. So moving from price to
			// latest keeps the filter, while moving from sold, or clicking latest again, clears
			// it.
			if (currentTab != priceSortTab) {
				resetSearchCondition();
			}
			onTabClick(0, 0);
		} else if (v == priceSortTab) {
			// Price keeps the condition when coming from latest or price, and clears it otherwise,
			// for example after sold.
			if (currentTab != latestTab && currentTab != priceSortTab) {
				resetSearchCondition();
			}
			onTabClick(0, 2);
		} else if (v == soldTab) {
			// Sold always clears the condition.
			resetSearchCondition();
			onTabClick(0, 1);
		}
	}

	public void resetSearchCondition() {
		// Clears the shared object in place, so anyone holding the reference from
		// getSearchCondition sees the cleared state.
		searchCondition.clear();
		searchCondition.setOrderBy("");
		filterTab.syncFilterCondition(searchCondition);
		filterTab.updateFilterTab(searchCondition);
		filterTab.refreshFilterPopup();
	}

	public MallSearchCondition getSearchCondition() {
		return searchCondition;
	}

	@Override
	public void onConditionChanged(MallSearchCondition condition, boolean isUserAction) {
		// Stores the filter's condition object itself, and the listener receives the same
		// reference.
		searchCondition = condition;
		if (listener != null) {
			listener.onConditionChanged(condition);
		}
	}
}
