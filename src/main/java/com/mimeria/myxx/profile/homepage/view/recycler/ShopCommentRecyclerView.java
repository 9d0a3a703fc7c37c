/*
 * Lists a shop's comments in pages under an optional filter header. setDataManager registers the
 * view as the presenter's callback and triggers the first refresh. Results come back with status 1
 * to replace the list or 2 to append to it. Switching filter tabs resets the presenter's filter
 * and refreshes. Scrolling to the end asks for the next page using the cursor saved from the last
 * result. setDataManager has to be called before any tab change or load-more, because those paths
 * use commentManager directly.
 */
package com.mimeria.myxx.profile.homepage.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.view.CommentFilterHeaderView;
import com.mimeria.myxx.profile.homepage.view.recycler.adapter.ShopCommentAdapter;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.shop.comment.model.ShopCommentPage;
import com.mimeria.myxx.shop.comment.presenter.ShopCommentPresenter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentRecyclerView extends BaseRecyclerView
		implements CacheLoader.LoadCallback<ShopCommentPage>, ItemClickListener,
		CommentFilterHeaderView.FilterTabListener {

	private ShopCommentPresenter commentManager;
	private ShopCommentAdapter commentAdapter;

	/**
	 * Holds the cursor from the latest page and is sent back with the next loadPage call.
	 */
	private String shopId;
	private CommentFilterHeaderView headerView;

	private OnDataLoadedListener dataLoadedListener;

	public ShopCommentRecyclerView(Context context) {
		this(context, null);
	}

	public ShopCommentRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		Context context = getContext();
		setLayoutManager(new LinearLayoutManager(context));
		setRefreshListener(refreshListener);
		setOnLoadMoreListener(loadMoreListener, 1);
		commentAdapter = new ShopCommentAdapter(context, new ArrayList<>());
		commentAdapter.setOnItemClickListener(this);
		setAdapter(commentAdapter);
	}

	public void setHeaderView(CommentFilterHeaderView headerView) {
		this.headerView = headerView;
		// The header becomes both the filter-tab source and the adapter's header row, and its
		// presence shifts the page numbers used for load-more.
		this.headerView.setOnFilterTabChangedListener(this);
		commentAdapter.setHeaderView(this.headerView);
	}

	public void setOnDataLoadedListener(OnDataLoadedListener dataLoadedListener) {
		this.dataLoadedListener = dataLoadedListener;
	}

	public void setDataManager(ShopCommentPresenter commentManager) {
		this.commentManager = commentManager;
		this.commentManager.setListener(this);
		this.commentManager.refresh();
	}

	@Override
	public void onSuccess(ShopCommentPage data, int status) {
		// Status 1 replaces the list and status 2 appends to it; any other status is ignored.
		switch (status) {
		case 1:
			replaceComments(data);
			break;
		case 2:
			appendComments(data);
			break;
		default:
			break;
		}
	}

	private void replaceComments(ShopCommentPage data) {
		shopId = data.cursor;
		// An empty page marks the end of the data, so further load-more requests stop.
		noMoreData = data.comments.isEmpty();
		commentAdapter.replaceItems(data.comments);
		// Only a full replacement notifies the listener with the tags and comments; appended pages
		// do not.
		if (dataLoadedListener != null)
			dataLoadedListener.onDataLoaded(data.tags, data.comments);
	}

	private void appendComments(ShopCommentPage data) {
		shopId = data.cursor;
		noMoreData = data.comments.isEmpty();
		commentAdapter.addItems(data.comments);
	}

	/**
	 * Failures and errors change nothing, so the list keeps whatever it last showed.
	 */
	@Override
	public void onFailure() {
	}

	@Override
	public void onError() {
	}

	@Override
	public void onItemClick(View v, int groupPosition, int childPosition) {
		Context context = v.getContext();
		// The comment is looked up by childPosition before the switch, whichever view was tapped.
		ShopCommentInfoModel comment = commentAdapter.getItem(childPosition);
		switch (v.getId()) {
		case R.id.buyer_photo:
			// A comment with no buyer ignores taps on the buyer photo.
			if (comment.buyer != null)
				ActivityNavigator.openUserHomepageById(context, comment.buyer.id);
			break;
		case R.id.product_layout:
			ActivityNavigator.openProductDetail(context, comment.orderItem.productId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabChanged(int tabIndex) {
		// Tab 1 filters to "new", tab 2 passes null with true, and every other index falls back to
		// "all". The new filter then takes effect through a refresh.
		if (tabIndex == 1)
			commentManager.setFilter("new", null);
		else if (tabIndex == 2)
			commentManager.setFilter(null, true);
		else
			commentManager.setFilter("all", null);

		commentManager.refresh();
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-to-refresh is routed to the base class's onLoadMore.
			onLoadMore();
		}
	};

	private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int page, int pageSize, int itemCount) {
			// the header view occupies the first page slot
			int tempPage = headerView != null ? page - 1 : page;
			commentManager.loadPage(shopId, tempPage);
		}
	};

	public interface OnDataLoadedListener {
		public void onDataLoaded(List<Object> tags, List<ShopCommentInfoModel> comments);
	}

}
