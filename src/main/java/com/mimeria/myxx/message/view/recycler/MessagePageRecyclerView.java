/*
 * Wires a BannerAdapter to a CacheLoader. setDataManager registers this view as the loader's
 * callback and starts a refresh, and each callback ends the refresh indicator, with success also
 * swapping in the loaded entries. Taps come back through onItemClick, which reacts only to the
 * banner image.
 */
package com.mimeria.myxx.message.view.recycler;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.message.adapter.BannerAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * The message tab's list: a header view above the message banners from a CacheLoader. Tapping a
 * banner image routes its url. Each load replaces the banners.
 */
public class MessagePageRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<CategoryListModel>, ItemClickListener {
    private final BannerAdapter adapter;
    private CacheLoader<CategoryListModel> dataManager;

    public MessagePageRecyclerView(Context context) {
        this(context, null);
    }

    public MessagePageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BannerAdapter(context, new ArrayList<CategoryListModel.CategoryItemModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    public void setDataManager(CacheLoader<CategoryListModel> dataManager) {
        this.dataManager = dataManager;
        // The listener is set before refresh so that the first result is delivered to this view.
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    @Override
    public void onLoadMore() {
        if (dataManager != null) {
            dataManager.refresh();
        }
    }

    @Override
    public void onSuccess(CategoryListModel list, int mode) {
        setRefreshing(false);
        // A null list, or null entries, keeps the banners already shown.
        if (list != null && list.entries != null) {
            adapter.replaceItems(list.entries);
        }
    }

    @Override
    public void onFailure() {
        setRefreshing(false);
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        // Taps on other views inside a banner are ignored, and a banner without a url does
        // nothing.
        if (view.getId() == R.id.banner_image) {
            CategoryListModel.CategoryItemModel model = adapter.getItem(position);
            if (model != null && !TextUtils.isEmpty(model.url)) {
                UriRouter.getInstance().route(getContext(), Uri.parse(model.url));
            }
        }
    }
}
