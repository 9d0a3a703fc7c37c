/*
 * Shows recommended products for a target in a RecyclerView, loading them through a
 * NoteRecommendProductLoader and handing the results to a VideoRecommendItemProductAdapter.
 * setLayoutManager builds the spacing decoration and a fresh empty adapter. setDataManager
 * registers this view as the loader's callback and starts a refresh, so the layout manager has to
 * be set first or results would reach a null adapter. Load results replace the adapter's items and
 * are reported to an optional LoadFinishedListener. Clicks open the product or auction detail, or
 * the "see more" page, and are also forwarded to an optional OnItemClickListener.
 */
package com.mimeria.myxx.mall.view.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.VideoRecommendItemProductAdapter;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.common.DensityUtil;

import java.util.ArrayList;

/**
 * 视频推荐商品、详情推荐商品
 */

public class VideoRecommendProductRecycleView extends RecyclerView implements CacheLoader.LoadCallback<NoteRecommendProductListModel>, ItemClickListener {
    private Context context;
    private VideoRecommendItemProductAdapter adapter;
    private NoteRecommendProductLoader dataManager;
    /**
     * Selects which click event trackProductClick reports; only the values 27 and 28 report
     * anything.
     */
    private int layoutPage;

    private OnItemClickListener itemClickListener;

    /**
     * Optional; it receives the loaded list, or only a finish signal when the result is null or
     * the load failed or errored.
     */
    private BaseRecyclerView.LoadFinishedListener loadFinishListener;

    public VideoRecommendProductRecycleView(Context context) {
        this(context, null);
    }

    public VideoRecommendProductRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setupLayout(layout);
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    public void setDataManager(NoteRecommendProductLoader dataManager) {
        this.dataManager = dataManager;
        // The listener is set before refresh so that results from this very refresh reach
        // onSuccess, onFailure or onError.
        dataManager.setListener(this);
        dataManager.refresh();
    }

    /**
     * A GridLayoutManager gets 3-column grid spacing of 2dp, and any other manager gets 2dp list
     * spacing at the edges; the adapter starts with an empty list and with this view as its click
     * listener.
     */
    private void setupLayout(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            this.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(2), 1));
        } else {
            this.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(2), ListSpacingItemDecoration.MODE_EDGES));
        }
        adapter = new VideoRecommendItemProductAdapter(context, new ArrayList<ProductTimelineInfo.ProductInfo>());
        this.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // The outside listener runs first, and the built-in handling below still runs after it.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, viewType, position);
        }
        switch (itemView.getId()) {
            case R.id.tv_see_more:
                openMoreProducts();
                EventReporter.reportEventWithType(this.getContext(), "xs", "xs_shop_more");
                break;
            default:
                // Any clicked view other than the see-more text opens a detail page: the auction's
                // id when the item carries an auction, otherwise the product's own id.
                ProductTimelineInfo.ProductInfo item = adapter.getItem(position);
                if (item.auction != null) {
                    ActivityNavigator.openAuctionDetail(this.getContext(), item.auction.id);
                } else {
                    ActivityNavigator.openProductDetail(this.getContext(), item.id);
                }
                trackProductClick();
        }
    }

    public void openMoreProducts() {
        // Needs setDataManager to have been called, since the target id and type come from the
        // loader.
        ActivityNavigator.openRecommendSameProduct(this.getContext(), dataManager.getTargetId(), dataManager.getTargetType());
    }

    private void trackProductClick() {
        Context context = this.getContext();
        switch (layoutPage) {
            case 27:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_video");
                break;
            case 28:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_content");
                break;
        }
    }

    @Override
    public void onSuccess(NoteRecommendProductListModel model, int loadType) {
        // loadType 1 goes to appendProducts and 0 to setProducts; any other value is ignored and
        // the finish listener is not called.
        switch (loadType) {
            case 1:
                appendProducts(model);
                break;
            case 0:
                setProducts(model);
                break;
        }
    }

    private void setProducts(NoteRecommendProductListModel model) {
        // A null model leaves the current items as they are and only signals that loading
        // finished.
        if (model != null) {
            adapter.replaceItems(model.productList);
        }
        if (loadFinishListener != null) {
            if (model != null) {
                loadFinishListener.onDataLoaded(model.productList);
            } else {
                loadFinishListener.onLoadFinished();
            }
        }
    }

    private void appendProducts(NoteRecommendProductListModel model) {
        if (model != null) {
            adapter.replaceItems(model.productList);
        }
        if (loadFinishListener != null) {
            if (model != null) {
                loadFinishListener.onDataLoaded(model.productList);
            } else {
                loadFinishListener.onLoadFinished();
            }
        }
    }

    @Override
    public void onFailure() {
        // The list is left unchanged and only the finish listener, if set, is told.
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinished();
        }
    }

    public void setOnLoadFinishListener(BaseRecyclerView.LoadFinishedListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    public void setOnItemClickLisener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int viewType, int position);
    }
}
