/*
 * Shows recommended products in a grid or a list, chosen by the layout manager the caller
 * installs. setLayoutManager must come before setDataManager, because it creates the adapter and
 * the spacing that the results need. setDataManager then registers this view as the loader
 * callback and calls refresh. Item clicks go first to an optional outside listener, then open the
 * see-more screen or a product or auction detail and report an event. Results and failures are
 * passed on to an optional LoadFinishedListener.
 */
package com.mimeria.myxx.mall.view.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.RecommendItemProductAdapter;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.ArrayList;

public class NoteRecommendProductRecycleView extends RecyclerView implements CacheLoader.LoadCallback<NoteRecommendProductListModel>, ItemClickListener{

    private NoteRecommendProductLoader dataManager;
    /**
     * The constructor's context is kept because the adapter is built later, in setLayoutManager.
     */
    private Context context;
    private RecommendItemProductAdapter adapter;
    private BaseRecyclerView.LoadFinishedListener loadFinishListener;
    private OnItemClickListener itemClickListener;

    /**
     * The value only picks the event source in trackDetailClick.
     */
    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    private int layoutPage;

    public NoteRecommendProductRecycleView(Context context) {
        this(context, null);
    }

    public NoteRecommendProductRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Every call adds another spacing decoration and a fresh empty adapter, so the layout manager
     * is meant to be set once.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        initAdapter(layout);

    }

    /**
     * The loader must not be null; this view becomes its callback and a refresh starts at once.
     */
    public void setDataManager(NoteRecommendProductLoader dataManager){
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        dataManager.refresh();
    }

    private void initAdapter(LayoutManager layout){
        if (layout instanceof GridLayoutManager){
            // A GridLayoutManager gets three columns with 2 dp spacing; any other manager gets 2
            // dp spacing in MODE_EDGES.
            addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(2),1));
        } else {
            addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(2), ListSpacingItemDecoration.MODE_EDGES));
        }
        adapter = new RecommendItemProductAdapter(context, new ArrayList<ProductTimelineInfo.ProductInfo>());
        setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * The outside listener sees every click, see-more included, before the built-in navigation
     * runs.
     */
    @Override
    public void onItemClick(View view, int viewType, int position) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(view, viewType, position);
        }
        switch (view.getId()){
            case R.id.tv_see_more:
                onSeeMore();
                EventReporter.reportEventWithType(getContext(), "xs", "xs_shop_more");
                break;
            // Any id other than the see-more button is read as a tap on the product at that
            // position.
            default:
                ProductTimelineInfo.ProductInfo product = adapter.getItem(position);
                if (product.auction != null) {
                    ActivityNavigator.openAuctionDetail(getContext(), product.auction.id);
                } else {
                    ActivityNavigator.openProductDetail(getContext(), product.id);
                }
                trackDetailClick();
                break;
        }
    }

    /**
     * Opens the recommendation screen for the loader's target id and type, so a loader must
     * already be bound.
     */
    public void onSeeMore() {
            ActivityNavigator.openRecommendSameProduct(getContext(), dataManager.getTargetId(), dataManager.getTargetType());
    }

    /**
     * Reports a detail-click event whose source depends on layoutPage: 27 and 28 each send their
     * own source, and any other value sends nothing.
     */
    private void trackDetailClick() {
        Context context = getContext();
        switch (layoutPage) {
            case 27:
                EventReporter.reportEventWithSource(context, "sp_detail",
                        "sp_detail_video");
                break;
            case 28:
                EventReporter.reportEventWithSource(context, "sp_detail",
                        "sp_detail_content");
                break;
        }
    }

    @Override
    public void onSuccess(NoteRecommendProductListModel result, int loadType) {
        switch (loadType) {
            case 1:
                appendResult(result);
                break;
            case 0:
                applyRefreshResult(result);
                break;
        }
    }

    /**
     * A null result leaves the current rows in place and calls onLoadFinished instead of
     * onDataLoaded.
     */
    private void applyRefreshResult(NoteRecommendProductListModel result){
        if (result != null){
            adapter.replaceItems(result.productList);
        }
        if (loadFinishListener != null){
            if (result != null){
                loadFinishListener.onDataLoaded(result.productList);
            } else {
                loadFinishListener.onLoadFinished();
            }
        }
    }

    private void appendResult(NoteRecommendProductListModel result){
        if (result != null){
            adapter.replaceItems(result.productList);
        }
        if (loadFinishListener != null){
            if (result != null){
                loadFinishListener.onDataLoaded(result.productList);
            } else {
                loadFinishListener.onLoadFinished();
            }
        }
    }

    /**
     * Failure and error only tell the finish listener; the rows already shown stay.
     */
    @Override
    public void onFailure() {
        if (loadFinishListener != null){
            loadFinishListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        if (loadFinishListener != null){
            loadFinishListener.onLoadFinished();
        }
    }

    /**
     * Optional; without it, results and failures are not reported to anyone.
     */
    public void setOnLoadFinishListener(BaseRecyclerView.LoadFinishedListener loadFinishListener){
        this.loadFinishListener = loadFinishListener;
    }

    /**
     * Optional outside observer of item clicks; it runs before the built-in navigation and does
     * not replace it.
     */
    public void setOnItemClickLisener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Uses the same method signature as ItemClickListener, so callers can watch clicks without the
     * internal listener type.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view, int viewType, int position);
    }
}
