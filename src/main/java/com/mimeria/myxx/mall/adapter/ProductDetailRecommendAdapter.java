/*
 * Shows recommended products as cards 124dp wide, on a header-capable adapter base that supplies
 * the inflater and the item click listener. createItemViewHolder builds each card as a
 * ProductGridViewHolder. bindItemViewHolder fills in the cover, the title and a price label, which
 * depends on auction state and then on the price.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.ProductGridViewHolder;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class ProductDetailRecommendAdapter extends HeaderRecyclerAdapter<RecommendProductModel> {

    public ProductDetailRecommendAdapter(Context context, List<RecommendProductModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        final View convertView = inflater.inflate(R.layout.product_detail_mlym_item_layout,null);
        // The layout params are set by hand because the view is inflated without a parent: the
        // width is fixed at 124dp converted to pixels, and the height wraps the content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DensityUtil.dpToPx(124), ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new ProductGridViewHolder(convertView,onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, RecommendProductModel data) {
        final ProductGridViewHolder viewHolder = (ProductGridViewHolder)holder;
        String imgUrl = QiniuImageUtil.getThumbnail480Path(data.cover);
        FrescoUtil.loadImage(viewHolder.cover, Uri.parse(imgUrl));

        viewHolder.title.setText(data.title);

        Context context = holder.itemView.getContext();
        // An auction item shows the auction icon and the ongoing-auction text in place of any
        // price.
        if(data.auction != null){
            viewHolder.auctionIcon.setVisibility(View.VISIBLE);
            viewHolder.price.setText(R.string.auction_status_ongoing);
        }else {
            viewHolder.auctionIcon.setVisibility(View.GONE);
            // An empty price, as judged by PriceConverter.isEmptyPrice, shows the negotiable text.
            // Any other price is formatted by PriceConverter.formatFenToYuan into the rmb string.
            if (PriceConverter.isEmptyPrice(data.price)) {
                viewHolder.price.setText(context.getString(R.string.negotiable_price));
            } else {
                viewHolder.price.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(data.price)));
            }
        }
    }
}
