/*
 * Shows a feed of posts in a list, choosing a one-image or three-image layout per entry, with an
 * optional header row. items is the list the MultiTypeAdapter renders. refreshData rebuilds it and
 * appendData extends it, both through buildItems, which keeps only posts of known model types.
 * Pull-to-refresh and onLoadMore call load(), while scrolling near the end calls loadPage with the
 * saved cursor, and onSuccess sends each result on by its load state. setDataManager must be
 * called before refresh or paging, since both use dataManager.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.view.recycler.binder.EmptyModel;
import com.mimeria.myxx.view.recycler.binder.RecommendMultiInfoModel3ImageViewBinder;
import com.mimeria.myxx.view.recycler.binder.RecommendMultiInfoModelViewBinder;
import com.mimeria.myxx.view.recycler.binder.SingleViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 能展示文章多种类型的 Recycler View。 */
public class RecommendMultiTimelineRecyclerView extends BaseRecyclerView
    implements CacheLoader.LoadCallback<FeedPage> {

  private CacheLoader<FeedPage> dataManager;
  private Items items = new Items();
  private MultiTypeAdapter adapter;
  private LinearLayoutManager layoutManager;

  /**
   * Holds the optional header view; hasView decides whether an EmptyModel placeholder leads items
   * and whether pageStart drops one row.
   */
  private SingleViewBinder headerItem = new SingleViewBinder();
  /** 游标，列表每加载一页，游标就更新一次。 */
  private String cursor;

  private boolean scrollToFirstPending;

  private int layoutPage;

  private final SwipeRefreshLayout.OnRefreshListener onRefreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          dataManager.load();
        }
      };

  protected RecyclerEvents.OnLoadMoreListener onLoadMoreListener =
      new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
          // E.g. a header plus 20 posts gives itemCount 21 and pageStart 20.
          int pageStart = headerItem.hasView() ? itemCount - 1 : itemCount;
          dataManager.loadPage(cursor, pageStart);
        }
      };

  public RecommendMultiTimelineRecyclerView(Context context) {
    this(context, null);
  }

  public RecommendMultiTimelineRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecommendMultiTimelineRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);

    layoutPage = 1;
  }

  private void initView(Context context) {
    layoutManager = new LinearLayoutManager(context);
    setLayoutManager(layoutManager);
    setRefreshListener(onRefreshListener);
    setOnLoadMoreListener(onLoadMoreListener, 1);

    adapter = new MultiTypeAdapter(items);
    // FeedEntry maps to two binders, and for each item the linker picks the three-image binder
    // when isMultiImage returns true.
    adapter
        .register(FeedEntry.class)
        .to(new RecommendMultiInfoModelViewBinder(), new RecommendMultiInfoModel3ImageViewBinder())
        .withClassLinker(
            (position, item) ->
                isMultiImage(item)
                    ? RecommendMultiInfoModel3ImageViewBinder.class
                    : RecommendMultiInfoModelViewBinder.class);
    setAdapter(adapter);
  }

  /**
   * An entry counts as multi-image when its model has at least three pictures or media; a null
   * model or any other model type gives false.
   */
  private boolean isMultiImage(FeedEntry item) {
    Object model = item.getModel();
    boolean multi = false;
    if (model != null) {
      if (model instanceof PostSummary) {
        PostSummary postSummary = (PostSummary) model;
        multi = postSummary.pictures != null && postSummary.pictures.size() >= 3;
      } else if (model instanceof PostCard) {
        PostCard postCard = (PostCard) model;
        List<RemoteMedia> medias = postCard.medias;
        multi = medias != null && medias.size() >= 3;
      } else if (model instanceof PostBrief) {
        PostBrief postBrief = (PostBrief) model;
        List<RemoteMedia> medias = postBrief.medias;
        multi = medias != null && medias.size() >= 3;
      }
    }
    return multi;
  }

  public void setDataManager(CacheLoader<FeedPage> manager) {
    dataManager = manager;
    dataManager.setListener(this);
    dataManager.load();
  }

  public void setHeaderView(View headerView) {
    headerItem.setView(headerView);
    // The EmptyModel binder is registered before the placeholder is inserted at index 0, so the
    // adapter can bind the header row.
    adapter.register(EmptyModel.class, headerItem);
    items.add(0, new EmptyModel());
    adapter.notifyDataSetChanged();
  }

  public void setLayoutPage(int layoutPage) {
    this.layoutPage = layoutPage;
  }

  @Override
  public void onLoadMore() {
    dataManager.load();
  }

  @Override
  public void onSuccess(FeedPage feedPage, int loadState) {
    switch (loadState) {
      case 1:
        refreshData(feedPage);
        break;
      case 2:
        appendData(feedPage);
        break;
    }
  }

  private void refreshData(FeedPage feedPage) {
    // noMoreData is taken from the raw page, before buildItems drops any entries.
    noMoreData = feedPage.entries.isEmpty();
    cursor = feedPage.cursor;

    items.clear();
    // Clearing also removes the header placeholder, so it is put back first to keep the header at
    // index 0.
    if (headerItem.hasView()) {
      items.add(new EmptyModel());
    }
    items.addAll(buildItems(feedPage.entries));
    adapter.notifyDataSetChanged();

    if (scrollToFirstPending) {
      // 滚动到可以看到第一个 item 的位置
      layoutManager.scrollToPositionWithOffset(1, DensityUtil.dpToPx(64));
      scrollToFirstPending = false;
    }

    // 通知监听者数据已加载完成
    if (loadFinishedListener != null) {
      loadFinishedListener.onDataLoaded(feedPage.entries);
    }
  }

  /** 加载下一页数据，直接增加到原有数据的后面。 */
  private void appendData(FeedPage feedPage) {
    List<FeedEntry> entries = feedPage.entries;
    // Filtering mutates feedPage.entries in place before noMoreData is read, so noMoreData
    // reflects only the entries that are left.
    if (!entries.isEmpty()) {
      // Remove the user entries.
      Iterator<FeedEntry> iterator = entries.iterator();
      while (iterator.hasNext()) {
        FeedEntry entry = iterator.next();
        if ("".equals(entry.type)) {
          // User entries. Filter out.
          iterator.remove();
        }
      }
    }

    noMoreData = entries.isEmpty();
    // 记得更新游标，不然下次又请求到同样的数据了
    cursor = feedPage.cursor;

    items.addAll(buildItems(feedPage.entries));
    adapter.notifyDataSetChanged();
  }

  /**
   * Keeps, in order, entries whose parsed model is a PostSummary, PostCard or PostBrief, and drops
   * null or other models. Cards and briefs have their media filtered and are serialized back into
   * entry with Gson, so entry holds the filtered media.
   */
  private List<FeedEntry> buildItems(List<FeedEntry> feedEntries) {
    List<FeedEntry> tempFeedEntries = new ArrayList<>();

    for (FeedEntry feedEntry : feedEntries) {
      Object model = feedEntry.parseModel();
      if (model != null) {
        if (model instanceof PostSummary) {
          tempFeedEntries.add(feedEntry);
        }
        if (model instanceof PostCard) {
          PostCard postCard = (PostCard) model;
          removeUnsupportedMedia(postCard.medias);
          feedEntry.entry = new Gson().toJsonTree(postCard);
          tempFeedEntries.add(feedEntry);
        }
        if (model instanceof PostBrief) {
          PostBrief postBrief = (PostBrief) model;
          removeUnsupportedMedia(postBrief.medias);
          feedEntry.entry = new Gson().toJsonTree(postBrief);
          tempFeedEntries.add(feedEntry);
        }
      }
    }

    return tempFeedEntries;
  }

  /**
   * Removes in place, through the iterator, every media whose type is neither "picture" nor
   * "video"; the list must be non-null and mutable.
   */
  private void removeUnsupportedMedia(List<RemoteMedia> medias) {
    Iterator<RemoteMedia> iterator = medias.iterator();
    while (iterator.hasNext()) {
      RemoteMedia media = iterator.next();
      if (!"picture".equals(media.type)
          && !"video".equals(media.type)) {
        iterator.remove();
      }
    }
  }

  @Override
  public void onError() {
    // Not needed for this type of recycler view.
  }

  @Override
  public void onFailure() {
    // A failed load ends paging: noMoreData is set and the cursor dropped, and listeners hear
    // onLoadFinished rather than onDataLoaded.
    noMoreData = true;
    cursor = null;

    if (loadFinishedListener != null) {
      loadFinishedListener.onLoadFinished();
    }
  }
}
