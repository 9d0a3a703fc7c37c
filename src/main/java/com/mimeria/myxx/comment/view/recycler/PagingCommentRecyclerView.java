/*
 * Lists comments in pages with pull-to-refresh and load-more. A CacheLoader delivers results to
 * onSuccess, where mode 1 replaces the items and mode 2 appends them, and each page's cursor is
 * kept in pageId for the next loadPage request. Pull-to-refresh calls onLoadMore, which calls
 * load() again. An optional header view shifts adapter positions by one, and both the load-more
 * count and the jump to the latest-comment marker adjust for it. The refreshing indicator is
 * turned on when loading starts and off after a mode 1 result or a failure.
 */
package com.mimeria.myxx.comment.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.MessageCommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class PagingCommentRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<CommentPage>, ItemClickListener {
    private CommentListAdapter adapter;
    private CacheLoader<CommentPage> dataManager;
    /**
     * Cursor from the latest page; the load-more listener sends it back to the loader.
     */
    private String pageId;
    private CommentListener listener;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onLoadMore();
        }
    };

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header row is counted in itemCount, so it is taken off before the count goes to
            // the loader; a header plus 20 comments gives 21, sent as 20.
            if (headerView != null) {
                itemCount--;
            }

            dataManager.loadPage(pageId, itemCount);
        }
    };
    private LinearLayoutManager layoutManager;
    private View headerView;
    /**
     * When true, only the next mode 1 result scrolls to the latest-comment marker, and the flag is
     * then cleared.
     */
    private boolean jumpToLatest;

    public PagingCommentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagingCommentRecyclerView(Context context) {
        this(context, null);
    }

    private void initView() {
        Context context = getContext();
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);

        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);

        adapter = new CommentListAdapter(context, new ArrayList<PostComment>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setOnCommentOperationListener(CommentListener appListener) {
        listener = appListener;
    }

    public void setDataManager(CacheLoader<CommentPage> manager) {
        dataManager = manager;
        dataManager.setListener(this);
        dataManager.load();
        // The refreshing indicator is cleared in refreshComments or onFailure.
        setRefreshing(true);
    }

    /**
     * Unlike setDataManager, this does not call load(); data arrives through loadFrom.
     */
    public void setPagingDataManager(MessageCommentLoader manager, String cursor) {
        dataManager = manager;
        dataManager.setListener(this);
        // Later pull-to-refresh calls reach this same loader through the dataManager field and
        // call load().
        manager.loadFrom(cursor);
        setRefreshing(true);
    }

    public void setHeaderView(View view) {
        // Kept here as well as in the adapter, because the load-more count and
        // scrollToLatestComment each adjust by one row for it.
        headerView = view;
        adapter.setHeaderView(view);
    }

    public void setJumpToLatestComment(boolean jumpTo) {
        jumpToLatest = jumpTo;
    }

    @Override
    public void onLoadMore() {
        // Refreshing calls load() rather than loadPage with pageId.
        dataManager.load();
    }

    @Override
    public void onSuccess(CommentPage data, int mode) {
        switch (mode) {
            case 1:
                refreshComments(data);
                break;
            case 2:
                appendComments(data);
                break;
        }
    }

    private void refreshComments(CommentPage data) {
        setRefreshing(false);

        pageId = data.cursor;
        // An empty page sets noMoreData; the page's list replaces whatever the adapter held.
        noMoreData = data.comments.isEmpty();
        adapter.replaceItems(data.comments);

        if (jumpToLatest) {
            jumpToLatest = false;
            scrollToLatestComment(data.comments);
        }
    }

    /**
     * Finds the first comment whose displayText equals the latest_comment string and scrolls it to
     * the top; with a header, a match at index 4 goes to row 5. When nothing matches, the list
     * does not move.
     */
    private void scrollToLatestComment(List<PostComment> comments) {
        Context context = getContext();
        String latestCommentText = context.getString(R.string.latest_comment);
        int position = -1;
        for (int i = 0; i < comments.size(); i++) {
            PostComment comment = comments.get(i);
            if (latestCommentText.equals(comment.displayText)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(headerView != null ? position + 1 : position, 0);
        }
    }

    private void appendComments(CommentPage data) {
        pageId = data.cursor;
        // Items are appended without any duplicate check, and an empty page sets noMoreData.
        noMoreData = data.comments.isEmpty();
        adapter.addItems(data.comments);
    }

    @Override
    public void onFailure() {
        setRefreshing(false);
        ToastUtil.showToastRes(getContext(), R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onItemClick(View view, int layoutPosition, int position) {
        // position indexes the adapter's items; layoutPosition is not used.
        CommentHelper.onCommentViewClick(view, adapter.getItem(position), position, listener);
    }
}
