/*
 * Seller's product list that puts products still being published ahead of the loaded page. Each
 * load replaces the list with the fetched products, then prepends placeholders built from pending
 * publish tasks and records each task's position. Status text views are tracked by adapter
 * position and dropped once their holder is recycled.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.model.ProductPublishModel;

import java.util.ArrayList;
import java.util.List;

public class ProductTimelineView extends SellerProductListView implements CacheLoader.LoadCallback<ProductTimelineInfo> {
    private RecyclerView.RecyclerListener recycleListener = new RecyclerView.RecyclerListener() {
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Keyed by layout position, so this must match the position that callers passed to
            // putStatusView.
            int position = holder.getLayoutPosition();
            TextView view = positionToStatusView.get(position);
            if (view != null) {
                positionToStatusView.remove(position);
            }
        }
    };

    public ProductTimelineView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        this.productAdapter.setStatusHandler(this);
        getRecyclerView().setRecyclerListener(recycleListener);
    }

    public void putStatusView(TextView textView, int position) {
        positionToStatusView.put(position, textView);
    }

    @Override
    protected void onDataLoaded(ProductTimelineInfo model) {
        resetLoadState();
        this.cursor = model.cursor;
        // An empty page marks the end of paging.
        this.noMoreData = model.products.isEmpty();
        products.clear();
        products.addAll(model.products);
        List<ProductTimelineInfo.ProductInfo> publishingInfoModelList = getPublishingInfoModelList();
        // Placeholders are inserted at index 0 after the page is added, so the position recorded
        // for each task is also its index in the list.
        products.addAll(0, publishingInfoModelList);
        productAdapter.notifyDataSetChanged();
        if (loadFinishedListener != null) {
            // The listener receives only the fetched products, not the placeholders.
            loadFinishedListener.onDataLoaded(model.products);
        }
    }

    private List<ProductTimelineInfo.ProductInfo> getPublishingInfoModelList() {
        List<PublishTask> publishTaskList = PublishManager.getInstance().getTasks();
        List<PublishTask> onlySellerProduct = new ArrayList<>();

        // 只保留发布类型为 5 的任务
        for (PublishTask task : publishTaskList) {
            if (task.publishType == 5) {
                onlySellerProduct.add(task);
            }
        }

        // 只保留状态为 0 或 1 的任务
        publishIdToPosition.clear();
        List<ProductTimelineInfo.ProductInfo> publishingInfos = new ArrayList<>();
        int position = 0;
        for (PublishTask publishTask : onlySellerProduct) {
            if (publishTask.state == 0 || publishTask.state == 1) {
                // 把发布的先显示出来
                ProductPublishModel productPublishModel = (ProductPublishModel) publishTask.getModel();
                publishingInfos.add(buildPublishingInfo(productPublishModel, publishTask.state));
                // position counts only the tasks kept here; e.g. type-5 tasks in states 1, 2 and 0
                // give entries at 0 and 1, and the state-2 task is skipped.
                publishIdToPosition.put(publishTask.uniqueId, position);
                position++;
            }
        }

        return publishingInfos;
    }

    private ProductTimelineInfo.ProductInfo buildPublishingInfo(ProductPublishModel productPublishModel, int state) {
        ProductTimelineInfo.ProductInfo productInfo = new ProductTimelineInfo.ProductInfo();
        // id为0表示还没有发布
        productInfo.id = 0;
        productInfo.cover = productPublishModel.coverImage;
        productInfo.title = productPublishModel.name;
        // 点击量
        productInfo.clickCount = 0;

        if (TextUtils.isEmpty(productPublishModel.category)) {
            productInfo.price = null; // 表示议价
        } else {
            // 元转换为分，需要乘以100
            productInfo.price = Long.parseLong(productPublishModel.category) * 100;
        }

        // 设置选中状态
        productInfo.selected = true;
        productInfo.viewType = 0;

        // 设置发布状态
        productInfo.pendingCount = state;

        return productInfo;
    }
}
