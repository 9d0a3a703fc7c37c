/*
 * A RecyclerEvents subclass that sets the refresh spinner's colour, exposes the inner
 * RecyclerView's item animator, and adds a noMoreData flag that turns off load-more. The flag
 * gates shouldLoadMore, and onLoadMore is an empty hook for subclasses.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mimeria.myxx.R;

import java.util.List;

public class BaseRecyclerView extends RecyclerEvents {

    /**
     * Stored for subclasses to call; this class never invokes it.
     */
    protected LoadFinishedListener loadFinishedListener;
    protected boolean noMoreData;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSwipeToRefresh().setColorSchemeResources(R.color.red_dark);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        this.getRecyclerView().setItemAnimator(animator);
    }

    public void setOnLoadFinishedListener(LoadFinishedListener listener) {
        this.loadFinishedListener = listener;
    }

    /**
     * Empty by default; subclasses override it to fetch the next page.
     */
    public void onLoadMore() {
    }

    /**
     * 设置是否已经加载完所有数据，设置true则在滚到最后一项后不在调用加载更多数据的接口
     */
    public void setNoMoreData(boolean finished) {
        this.noMoreData = finished;
    }

    /**
     * While noMoreData is true no position triggers loading; setting it back to false returns the
     * decision to the base class.
     */
    @Override
    protected boolean shouldLoadMore(int lastVisibleItem) {
        return this.noMoreData ? false : super.shouldLoadMore(lastVisibleItem);
    }

    /**
     * onDataLoaded: a first page arrived; onLoadFinished(): loading failed.
     */
    public interface LoadFinishedListener {
        default void onDataLoaded(List data) {
        }

        default void onLoadFinished() {
        }
    }
}
