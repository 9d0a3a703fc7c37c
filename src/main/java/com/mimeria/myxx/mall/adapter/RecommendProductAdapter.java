/*
 * Shows recommended products as full-width cells built with ProductGridViewHolder, on a
 * header-capable adapter base that supplies the inflater and the item click listener.
 * bindItemViewHolder sets the cover, the title and a price label chosen only by whether the price
 * is empty; auction state is not checked.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.ProductGridViewHolder;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class RecommendProductAdapter extends HeaderRecyclerAdapter<RecommendProductModel> {

    public RecommendProductAdapter(Context context, List<RecommendProductModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        final View convertView = inflater.inflate(R.layout.recommend_product_item_layout,null);
        // The layout params are set by hand because the view is inflated without a parent; the
        // width fills the parent and the height wraps the content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new ProductGridViewHolder(convertView,onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, RecommendProductModel data) {
        // A null entry leaves the holder untouched, so a recycled holder keeps what it showed
        // before.
        if(data != null){
            final ProductGridViewHolder viewHolder = (ProductGridViewHolder)holder;

            String imgUrl = QiniuImageUtil.getThumbnail480Path(data.cover);
            FrescoUtil.loadImage(viewHolder.cover, Uri.parse(imgUrl));

            viewHolder.title.setText(data.title);

            Context context = holder.itemView.getContext();
            // An empty price shows the negotiable text; otherwise PriceConverter.formatFenToYuan
            // formats the price into the rmb string.
            if (PriceConverter.isEmptyPrice(data.price)) {
                viewHolder.price.setText(context.getString(R.string.negotiable_price));
            } else {
                viewHolder.price.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(data.price)));
            }
        }
    }
}
