/*
 * Shows comments as a flow that scrolls itself: a CommentLoader fetches pages, and onSuccess
 * either replaces the list or appends to it, after which the view smooth-scrolls toward the last
 * row at a fixed slow speed. setDataManager must run before any paging, because the load-more
 * listener calls the loader. On refresh, five placeholder rows are placed ahead of the real
 * comments. When a page is appended, comments whose ids are already held are dropped.
 */
package com.mimeria.myxx.comment.view.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.view.recycler.adapter.FlowCommentAdapter;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentFlowRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<CommentPage> {
    /**
     * Rows held by this view, including any placeholders from a refresh; appendComments reads it
     * to find ids already shown.
     */
    private List<PostComment> comments = new ArrayList<>();
    private CommentLoader dataManager;
    /**
     * Cursor from the latest page, sent back with the next loadPage request.
     */
    private String pageId;
    private FlowCommentAdapter adapter;

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // Requires setDataManager to have run first, or dataManager is still null; the item
            // count the listener reports is passed on as it is.
            dataManager.loadPage(pageId, itemCount);
        }
    };

    public CommentFlowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentFlowRecyclerView(Context context) {
        this(context, null);
    }

    private void initView() {
        Context context = getContext();
        setLayoutManager(new SmoothScrollLayoutManager(context));

        // 10 dp gap between items, converted to pixels for the decoration.
        int spacing = DensityUtil.dpToPx(10);
        addItemDecoration(new ListSpacingItemDecoration(spacing));

        setOnLoadMoreListener(loadMoreListener, 5);
        // The adapter starts empty; rows arrive only through onSuccess.
        adapter = new FlowCommentAdapter(context, new ArrayList<PostComment>());
        setAdapter(adapter);
    }

    /**
     * The loader gets this view as its callback before load() is called, so the first result
     * reaches onSuccess.
     */
    public void setDataManager(CommentLoader manager) {
        dataManager = manager;
        dataManager.setListener(this);
        dataManager.load();
    }

    // Consumes all touches so the flow only scrolls by itself
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    /**
     * Enabling starts one smooth scroll to the last row; disabling stops whatever scroll is
     * running.
     */
    public void setAutoScrollEnable(boolean enable) {
        if (enable) {
            scrollToBottom();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void onSuccess(CommentPage data, int mode) {
        // Mode 1 replaces the whole list and 2 appends; any other value is dropped.
        switch (mode) {
            case 1:
                refreshComments(data);
                break;
            case 2:
                appendComments(data);
                break;
        }
    }

    @Override
    public void onFailure() {
    }

    /**
     * Adds the same PostComment instance count times, so with count 5 the list grows by five rows
     * that all share one object.
     */
    private void addPlaceholders(List<PostComment> commentList) {
        PostComment placeholder = new PostComment();
        int count = 5;
        for (int i = 0; i < count; i++) {
            commentList.add(placeholder);
        }
    }

    private void refreshComments(CommentPage data) {
        pageId = data.cursor;

        comments.clear();
        // An empty page sets noMoreData and skips the placeholders, so the list ends up empty;
        // otherwise the placeholders come first, and 3 comments give 8 rows.
        noMoreData = data.comments.isEmpty();
        if (!noMoreData) {
            addPlaceholders(comments);
        }
        comments.addAll(data.comments);

        adapter.replaceItems(comments);
        setAutoScrollEnable(true);
        // A second scroll to the bottom is posted 200 ms later, in addition to the immediate one
        // from setAutoScrollEnable.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200L);
    }

    private void scrollToBottom() {
        int lastPosition = adapter.getItemCount() - 1;
        // A list of zero or one row is never scrolled, since lastPosition must be above 0.
        if (lastPosition > 0) {
            getRecyclerView().smoothScrollToPosition(lastPosition);
        }
    }

    private void stopAutoScroll() {
        getRecyclerView().stopScroll();
    }

    private void appendComments(CommentPage data) {
        pageId = data.cursor;
        // The size is taken before adding, so the end-of-data test below can compare counts.
        int existCount = comments.size();

        // Incoming comments are checked only against ids already held, so duplicates within the
        // new page itself all pass through.
        Set<Integer> existIds = new HashSet<>();
        for (PostComment comment : comments) {
            existIds.add(comment.id);
        }

        List<PostComment> filterComments = new ArrayList<>();
        for (PostComment comment : data.comments) {
            if (!existIds.contains(comment.id)) {
                filterComments.add(comment);
            }
        }

        comments.addAll(filterComments);

        // noMoreData is true only when nothing new was added; for example, 8 rows plus a page of 3
        // ids already held still gives 8, so it is true.
        noMoreData = existCount == comments.size();
        if (noMoreData) {
            // In that case the five placeholders go into filterComments, so they reach the adapter
            // but not the comments field.
            addPlaceholders(filterComments);
        }
        adapter.addItems(filterComments);

        scrollToBottom();
    }

    /**
     * The comment is added to the adapter only, not to the comments field; the scroll is stopped
     * first and then restarted toward the new last row.
     */
    public void addComment(PostComment comment) {
        stopAutoScroll();
        adapter.addItem(comment);
        scrollToBottom();
    }

    /**
     * Scrolls at a fixed speed of 30 dp per second: at a density of 2, 30 dp is 60 px, giving 1000
     * / 60, about 16.7 ms per pixel.
     */
    private static class SmoothScroller extends LinearSmoothScroller {
        private LinearLayoutManager m;

        public SmoothScroller(Context context, LinearLayoutManager manager) {
            super(context);
            m = manager;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the layout manager this scroller was built with.
            return m.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 1000f / DensityUtil.dpToPx(30);
        }
    }

    /**
     * Every smoothScrollToPosition call reuses the single SmoothScroller made in the constructor,
     * retargeted to the new position.
     */
    private static class SmoothScrollLayoutManager extends LinearLayoutManager {
        private SmoothScroller scroller;

        public SmoothScrollLayoutManager(Context context) {
            super(context);
            scroller = new SmoothScroller(context, this);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
