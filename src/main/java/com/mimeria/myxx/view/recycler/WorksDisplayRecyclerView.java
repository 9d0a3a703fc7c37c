/*
 * Shows works in a vertical list with 1-pixel spacing, and opens a work's detail or toggles its
 * like when clicked. setDataManager registers this view and refreshes. onSuccess routes load state
 * 1 to refreshData, which builds a new WorksAdapter around the page, and load state 2 to
 * appendData, which adds to the current list. Each page's cursor feeds loadPage when scrolling
 * nears the end, and pull-to-refresh calls onLoadMore, which calls load().
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.Work;
import com.mimeria.myxx.model.WorkPage;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.adapter.WorksAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class WorksDisplayRecyclerView extends BaseRecyclerView
    implements CacheLoader.LoadCallback, ItemClickListener {

  private CacheLoader dataManager;
  private List<Work> items;
  private WorksAdapter adapter;
  private String cursor;

  public WorksDisplayRecyclerView(Context context) {
    this(context, null);
  }

  public WorksDisplayRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    // Spacing 1 in the default mode puts a 1-pixel gap above every item, the first one included.
    addItemDecoration(new ListSpacingItemDecoration(1));
    setLayoutManager(new LinearLayoutManager(getContext()));
    // Both listeners are fields declared below, and their initializers have run after the super
    // constructor, so they are non-null here.
    setOnLoadMoreListener(onLoadMoreListener, 1);
    setRefreshListener(onRefreshListener);
  }

  public void setDataManager(CacheLoader manager) {
    if (manager != null) {
      dataManager = manager;
      dataManager.setListener(this);
      dataManager.refresh();
    }
  }

  @Override
  public void onSuccess(Object obj, int loadState) {
    switch (loadState) {
      case 1:
        refreshData(obj);
        break;
      case 2:
        appendData(obj);
        break;
    }
  }

  protected void refreshData(Object obj) {
    WorkPage workPage = (WorkPage) obj;
    cursor = workPage.cursor;
    noMoreData = workPage.works.isEmpty();
    items = workPage.works;
    // The adapter exists only after the first refresh, so appendData and onItemClick depend on a
    // refresh having succeeded.
    adapter = new WorksAdapter(getContext(), items);
    adapter.setOnItemClickListener(this);
    setAdapter(adapter);
  }

  private void appendData(Object obj) {
    WorkPage workPage = (WorkPage) obj;
    cursor = workPage.cursor;
    noMoreData = workPage.works.isEmpty();
    // Insertion starts at the adapter's old count; e.g. 20 items shown and 10 new gives
    // notifyItemRangeInserted(20, 10).
    int newItemCount = workPage.works.size();
    int totalItemCount = adapter.getItemCount();
    items.addAll(workPage.works);
    adapter.notifyItemRangeInserted(totalItemCount, newItemCount);
  }

  @Override
  public void onFailure() {
    ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
    setRefreshing(false);
  }

  @Override
  public void onItemClick(View view, int layoutPosition, int position) {
    Work work = adapter.getItem(position);
    // The clicked view's id selects the action: the item body opens the details and the like area
    // toggles the like.
    switch (view.getId()) {
      case R.id.works_item_layout:
        ActivityNavigator.openWorksDetail(getContext(), work.id);
        break;
      case R.id.works_item_like_status_layout:
        onLikeClick(view, work, layoutPosition);
        break;
    }
  }

  private final SwipeRefreshLayout.OnRefreshListener onRefreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          WorksDisplayRecyclerView.this.onLoadMore();
        }
      };

  private final RecyclerEvents.OnLoadMoreListener onLoadMoreListener =
      new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
          // No header is subtracted, so the page start is the full item count.
          int pageStart = itemCount;
          dataManager.loadPage(cursor, pageStart);
        }
      };

  private void onLikeClick(View view, final Work work, final int position) {
    // Logged-out users are sent to login and no request is made.
    if (!LoginManager.isLoggedIn()) {
      ActivityNavigator.openLogin(view.getContext());
      return;
    }

    Call<ApiResponse<IdModel>> request;

    // The request follows the current liked state, and the local work changes only after a 200
    // status, so a failed call leaves it unchanged.
    if (work.liked) {
      request = ApiClient.unlike(work.id, "");
    } else {
      request = ApiClient.like(work.id, "");
    }

    request.enqueue(
        new Callback<ApiResponse<IdModel>>() {
          @Override
          public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
            int statusCode = ApiResponseUtil.checkResponse(response);
            if (statusCode == 200) {
              if (work.liked) {
                work.liked = false;
                work.likeCount--;
                // The count is clamped at 0; e.g. a liked work with count 0 becomes unliked with
                // count 0.
                if (work.likeCount < 0) work.likeCount = 0;
              }
              else {
                work.liked = true;
                work.likeCount++;
              }
              // The row refreshed is the layoutPosition from the click.
              adapter.notifyItemChanged(position);
            }
          }

          @Override
          public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
        });
  }

  @Override
  public void onLoadMore() {
    dataManager.load();
  }
}
