/*
 * Shows the blocked-users list, which a CacheLoader fills with FeedPage pages, and lets each row
 * be taken off the blacklist. setDataManager registers this view as the callback and calls
 * refresh. Pull-to-refresh calls load, and scrolling near the end asks for the next page with the
 * stored cursor. onSuccess replaces rows for command 1 and appends them for command 2, while
 * failures and errors only stop the spinner. A click on a row's remove button builds a
 * BlacklistActionDialog, and its successful result removes that row.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.BlacklistActionDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.profile.homepage.adapter.BlacklistAdapter;
import com.mimeria.myxx.profile.homepage.model.FeedPage;
import com.mimeria.myxx.share.ShareResultCallback;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class UserBlacklistRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage>, ItemClickListener {

	private BlacklistAdapter adapter;
	private CacheLoader<FeedPage> dataManager;
	/**
	 * The cursor of the latest page, sent back on load-more. It is null until the first page
	 * arrives.
	 */
	private String cursor;

	public UserBlacklistRecyclerView(Context context) {
		this(context, null);
	}

	public UserBlacklistRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserBlacklistRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		setRefreshListener(refreshListener);
		setOnLoadMoreListener(loadMoreListener, 10);
		// The adapter starts with an empty list. Rows come only from replaceItems, addItems and
		// removeItem.
		adapter = new BlacklistAdapter(getContext(), new ArrayList<UserBrief>());
		adapter.setOnItemClickListener(this);
		setAdapter(adapter);
	}

	public void setDataManager(CacheLoader<FeedPage> manager) {
		setRefreshing(true);
		dataManager = manager;
		dataManager.setListener(this);
		dataManager.refresh();
	}

	// 获取数据回调 LoadCallback
	@Override
	public void onSuccess(FeedPage data, int command) {
		switch (command) {
		case 1:
			applyRefreshedData(data);
			break;
		case 2:
			appendData(data);
			break;
		}
	}

	@Override
	public void onFailure() {
		// No message is shown; only the spinner stops.
		setRefreshing(false);
	}

	@Override
	public void onError() {
		setRefreshing(false);
	}

	private void applyRefreshedData(FeedPage data) {
		setRefreshing(false);
		cursor = data.cursor;
		// An empty page counts as the end of data.
		setNoMoreData(data.entries.isEmpty());
		adapter.replaceItems(data.entries);
	}

	private void appendData(FeedPage data) {
		cursor = data.cursor;
		setNoMoreData(data.entries.isEmpty());
		adapter.addItems(data.entries);
	}

	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			dataManager.load();
		}
	};

	private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int maxPosition, int firstVisibility, int lastVisibility) {
			dataManager.loadPage(cursor, maxPosition);
		}
	};

	@Override
	public void onItemClick(View view, int viewType, final int position) {
		final UserBrief brief = adapter.getItem(position);
		// Only the remove button reacts. Clicks elsewhere in the row do nothing.
		switch (view.getId()) {
		case R.id.remove_button:
			removeFromBlacklist(brief.id, position);
			break;
		}
	}

	/**
	 * The dialog is given this user and state false. On a successful result the row at the clicked position
	 * is removed and a toast is shown.
	 */
	private void removeFromBlacklist(int userId, final int position) {
		// false is the target state passed with the user id. The position is captured now, so a
		// success removes whatever row sits at that index when the result arrives.
		BlacklistActionDialog dialog = new BlacklistActionDialog(getContext(), null, true).setBlacklistState(userId,
				false);
		dialog.setListener(new ShareResultCallback() {

			@Override
			public void onResult(boolean isSuccess, Object result) {
				if (isSuccess) {
					adapter.removeItem(position);
					ToastUtil.showToastResDuration(getContext(), R.string.remove_from_blacklist_success, Toast.LENGTH_LONG);
				}
			}
		});
	}
}
