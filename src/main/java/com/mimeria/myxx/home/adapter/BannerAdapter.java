/*
 * Shows each category item as a full-width banner image with a fixed 2.5:1 aspect ratio.
 * onCreateViewHolder builds a SimpleDraweeView in code with no layout file. onBindViewHolder loads
 * the item's 480 thumbnail and sets margins from the row's position: 10dp on the left, top and
 * right of every banner, and a bottom margin only on the last one.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class BannerAdapter extends BaseRecyclerAdapter<CategoryListModel.CategoryItemModel> {
    public BannerAdapter(Context context, List<CategoryListModel.CategoryItemModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // Height follows width divided by 2.5, so a 1000px-wide banner is 400px tall; this is what
        // lets the WRAP_CONTENT height below resolve.
        imageView.setAspectRatio(2.5f);
        FrescoUtil.setDefaultPlaceholder(imageView);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BannerHolder(imageView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerHolder bannerHolder = (BannerHolder)holder;
        CategoryListModel.CategoryItemModel category = getItem(position);

        // itemView is the SimpleDraweeView itself, so this cast holds for holders made by this
        // adapter.
        FrescoUtil.loadImage((SimpleDraweeView)bannerHolder.itemView, Uri.parse(QiniuImageUtil.getThumbnail480Path(category.image)));

        // Margins are rewritten on every bind because holders are recycled; a holder last used for
        // the final row would otherwise keep its bottom margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)bannerHolder.itemView.getLayoutParams();
        int px10 = DensityUtil.dpToPx(10);
        layoutParams.leftMargin = px10;
        layoutParams.topMargin = px10;
        layoutParams.rightMargin = px10;
        // With 3 banners, positions 0 and 1 get a bottom margin of 0 and position 2 gets 10dp, so
        // neighbouring banners are spaced only by top margins.
        if (position == getItemCount()-1) {
            layoutParams.bottomMargin = px10;
        } else {
            layoutParams.bottomMargin = 0;
        }
        bannerHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Keeps no view fields; it only binds clicks on the banner to the adapter's listener.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {
        private BannerHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
