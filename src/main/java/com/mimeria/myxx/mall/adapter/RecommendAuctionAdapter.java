/*
 * Shows recommended products, some of them auctions, as full-width rows on a header-capable
 * adapter base that supplies the inflater and the item click listener. Each row is a
 * RecommendItemViewHolder, filled with a cover, a title, an auction icon and a price label that
 * depends on auction state and then on the price.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.RecommendItemViewHolder;
import com.mimeria.myxx.mall.model.RecommendAuctionProductModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class RecommendAuctionAdapter extends HeaderRecyclerAdapter<RecommendAuctionProductModel> {

    public RecommendAuctionAdapter(Context context, List<RecommendAuctionProductModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        final View convertView = inflater.inflate(R.layout.recommend_auction_product_item_layout,null);
        // The layout params are set by hand because the view is inflated without a parent; the row
        // fills the width and wraps its content in height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new RecommendItemViewHolder(convertView,onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, RecommendAuctionProductModel data) {
        final RecommendItemViewHolder viewHolder = (RecommendItemViewHolder)holder;
        // A non-null auctionModel marks an auction, and it controls both the icon and the price
        // text.
        final boolean isAuction = data.auctionModel != null;

        String imgUrl = QiniuImageUtil.getThumbnail480Path(data.cover);
        FrescoUtil.loadImage(viewHolder.cover, Uri.parse(imgUrl));

        // INVISIBLE keeps the icon's space, unlike GONE, so the row layout does not shift between
        // auction and non-auction items.
        viewHolder.auctionIcon.setVisibility(isAuction ? View.VISIBLE : View.INVISIBLE);
        viewHolder.title.setText(data.title);

        Context context = holder.itemView.getContext();
        // Auctions show the ongoing text. Otherwise an empty price shows the negotiable text, and
        // any other price is formatted by PriceConverter.formatFenToYuan into the rmb string.
        if (isAuction) {
            viewHolder.price.setText(R.string.auction_status_ongoing);
        } else {
            if (PriceConverter.isEmptyPrice(data.price)) {
                viewHolder.price.setText(context.getString(R.string.negotiable_price));
            } else {
                viewHolder.price.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(data.price)));
            }
        }
    }
}
