/*
 * Binds banner category items into rows of a header-aware recycler adapter. createItemViewHolder
 * inflates a row and wraps it in a BannerViewHolder that forwards image clicks to the adapter's
 * listener. bindItemViewHolder then fills that holder from one item: a title, an image stretched
 * to fit through Fresco, a badge, and an extra layout shown at one position.
 */
package com.mimeria.myxx.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.message.adapter.holder.BannerViewHolder;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class BannerAdapter extends HeaderRecyclerAdapter<CategoryListModel.CategoryItemModel> {

    public BannerAdapter(Context context, List<CategoryListModel.CategoryItemModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // With a null parent the inflated root loses its XML layout params, so full width and
        // wrapped height are set explicitly before the holder is built.
        View itemView = inflater.inflate(R.layout.layout_message_banner_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BannerViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CategoryListModel.CategoryItemModel model) {
        BannerViewHolder vh = (BannerViewHolder) holder;
        // Only position 1 shows the event layout. Both branches set visibility because recycled
        // holders keep whatever the last bind left.
        if (position == 1) {
            vh.eventLayout.setVisibility(View.VISIBLE);
        } else {
            vh.eventLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(model.title)) {
            vh.titleView.setVisibility(View.GONE);
        } else {
            vh.titleView.setVisibility(View.VISIBLE);
            vh.titleView.setText(model.title);
        }
        FrescoUtil.loadImageWithHierarchyAndView(vh.imageView, Uri.parse(
                QiniuImageUtil.getThumbnail750Path(model.image)), ScalingUtils.ScaleType.FIT_XY);
        // The badge shows only when reserve equals "new"; a null reserve hides it.
        if ("new".equals(model.reserve)) {
            vh.newIconView.setVisibility(View.VISIBLE);
        } else {
            vh.newIconView.setVisibility(View.GONE);
        }
    }
}
