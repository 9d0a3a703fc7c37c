/*
 * Shows event banners, built from category items, as full-width images on a header-capable adapter
 * base. Each image comes from the path given by QiniuImageUtil.getThumbnail750Path and is drawn
 * with FIT_XY scaling. Padding gives every banner 10dp at the top and sides, and only the last
 * banner also gets bottom padding. Only the image reports taps, through the shared item click
 * listener.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class RecommendEventAdapter extends HeaderRecyclerAdapter<CategoryListModel.CategoryItemModel> {

    public RecommendEventAdapter(Context context, List<CategoryListModel.CategoryItemModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        final View convertView = inflater.inflate(R.layout.layout_recommend_event_item,null);
        // The layout params are set by hand because the view is inflated without a parent.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new BannerViewHolder(convertView,onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CategoryListModel.CategoryItemModel data) {
        final BannerViewHolder viewHolder = (BannerViewHolder)holder;
        // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
        FrescoUtil.loadImageWithHierarchyAndView(viewHolder.bannerImage, Uri.parse(QiniuImageUtil.getThumbnail750Path(data.image)), com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);

        int padding = DensityUtil.dpToPx(10);
        // The row at getItemCount() - 1 gets 10dp on all sides and the others get no bottom
        // padding, so banners stacked together are separated by a single 10dp gap. Example: if
        // getItemCount() returns 3, positions 0 and 1 get top and side padding only, and position
        // 2 also gets bottom padding.
        if(position == getItemCount() -1){
            viewHolder.itemView.setPadding(padding,padding,padding,padding);
        }else{
            viewHolder.itemView.setPadding(padding,padding,padding,0);
        }

    }

    /**
     * The click is bound to the banner image rather than to the whole row, so taps on the padding
     * are not reported.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView bannerImage;

        public BannerViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.banner_image);
            RecyclerListeners.bindClick(bannerImage, this, itemClickListener);
        }
    }
}
