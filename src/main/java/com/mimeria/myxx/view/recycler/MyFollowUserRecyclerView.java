/*
 * Shows followed users in a list and reports which user was picked. setDataManager registers this
 * view as the loader's callback and starts the first load. onSuccess then routes each result to
 * refreshData or appendData, which replace or extend the adapter's entries and keep the cursor and
 * noMoreData for paging. Scrolling near the end calls loadPage with that cursor. A click on a user
 * entry is passed on to OnUserPickedListener.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.HomeAdapter;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.FollowUserDataManager;
import com.mimeria.myxx.model.UserBrief;

import java.util.ArrayList;

/** 我的关注 用户 的 RecyclerView。 */
public class MyFollowUserRecyclerView extends BaseRecyclerView
    implements CacheLoader.LoadCallback<FeedPage>, ItemClickListener {

  /** 用户点击时的回调。 */
  public interface OnUserPickedListener {
    void onUserPicked(int id, String nickname, String photo);
  }

  private FollowUserDataManager dataManager;
  private String cursor;
  private View headerView;
  private HomeAdapter adapter;

  private OnUserPickedListener onUserPickedListener;

  private final RecyclerEvents.OnLoadMoreListener onLoadMoreListener =
      new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
          // When a header is set, one is subtracted from itemCount; e.g. itemCount 21 with a
          // header gives pageStart 20.
          int pageStart = headerView != null ? itemCount - 1 : itemCount;
          dataManager.loadPage(cursor, pageStart);
        }
      };

  public MyFollowUserRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    setLayoutManager(new SpeedyLinearLayoutManager(context));
    setOnLoadMoreListener(onLoadMoreListener, 1);

    adapter = new HomeAdapter(context, new ArrayList<>());
    adapter.setOnItemClickListener(this);
    setAdapter(adapter);
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
    adapter.setHeaderView(this.headerView);
  }

  public void setOnUserPickedListener(OnUserPickedListener listener) {
    this.onUserPickedListener = listener;
  }

  public void setDataManager(FollowUserDataManager manager) {
    // The loading state shown here is cleared by refreshData or onFailure, not by appendData.
    // setListener must come before load so that the result reaches this view.
    showLoading();

    dataManager = manager;
    dataManager.setListener(this);
    dataManager.load();
  }

  /** 有新的内容 {@code feedPage} 已经被拉到。 */
  @Override
  public void onSuccess(FeedPage feedPage, int loadType) {
    switch (loadType) {
      case 1:
        refreshData(feedPage);
        break;
      case 2:
        appendData(feedPage);
        break;
    }
  }

  protected void refreshData(FeedPage feedPage) {
    hideLoading();
    cursor = feedPage.cursor;
    noMoreData = feedPage.entries.isEmpty();
    adapter.replaceItems(feedPage.entries);
  }

  private void appendData(FeedPage feedPage) {
    cursor = feedPage.cursor;
    noMoreData = feedPage.entries.isEmpty();

    adapter.addItems(feedPage.entries);
  }

  @Override
  public void onFailure() {
    // A failure shows a network-error toast and clears both the pull-to-refresh and the loading
    // indicators, so neither stays on.
    ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
    setRefreshing(false);
    hideLoading();
  }

  @Override
  public void onItemClick(View view, int layoutPosition, int position) {
    FeedEntry feedEntry = adapter.getItem(position);
    // Only entries of type "us" are parsed as UserBrief; clicks on other entry types, or with no
    // listener set, do nothing.
    if ("us".equals(feedEntry.type) && onUserPickedListener != null) {
      UserBrief userBrief = (UserBrief) feedEntry.parseModel();
      onUserPickedListener.onUserPicked(userBrief.id, userBrief.nickname, userBrief.photo);
    }
  }
}
