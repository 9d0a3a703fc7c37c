/*
 * Shows products as cells on a white rounded-corner background, on a header-capable adapter base
 * that supplies the inflater, the context and the item click listener. bindItemViewHolder chooses
 * the price text from three cases, checked in order: auction, sold, or for sale. The separate rmb
 * label is shown only in the for-sale case. A for-sale price is shown as a whole number, rounded
 * from PriceConverter.fenToYuan.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.ShopPromiseView;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class SameProductGridAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    public SameProductGridAdapter(Context context, List<ProductTimelineInfo.ProductInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        final View view = inflater.inflate(R.layout.layout_same_product_grid,null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // The view is inflated without a parent, so the layout params and the rounded background
        // are set here, once for each holder rather than on every bind.
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_item_white_corner_5));
        return new ProductViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductTimelineInfo.ProductInfo data) {
        final ProductViewHolder viewHolder = (ProductViewHolder)holder;
        // 加载封面图
        FrescoUtil.loadImage(viewHolder.thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(data.cover)));

        // 标题
        viewHolder.title.setText(StringUtil.safeText(data.title));

        // The label is hidden by default so that auction and sold cells show no currency; only the
        // for-sale branch shows it again. This matters because holders are recycled.
        viewHolder.rmbText.setVisibility(View.GONE);
        if(data.auction != null){
            viewHolder.auctionIcon.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(R.string.auction_status_ongoing);
        }else{
            viewHolder.auctionIcon.setVisibility(View.GONE);

            // Putting the constant first in equals means a null sellStatus counts as not sold. For
            // a sold item, sellStatusEditable chooses between the offline-sold text and the plain
            // sold-out text.
            if ("sold".equals(data.sellStatus)) {
                // 已经售出
                if (data.sellStatusEditable) {
                    // 线下售出
                    viewHolder.priceText.setText(R.string.prodcut_status_offline_sold_out);
                } else {
                    viewHolder.priceText.setText(R.string.product_status_sold_out);
                }
            }else{
                viewHolder.rmbText.setVisibility(View.VISIBLE);
                // A null price shows the negotiable text, and the rmb label stays visible.
                if (null == data.price) {
                    viewHolder.priceText.setText(R.string.negotiable_price_no_rmb);
                } else {
                    // Math.round drops the fraction from the yuan value: if fenToYuan returns 12.5
                    // the text is 13, and 12.4 gives 12.
                    String integralValue = Long.toString(Math.round(PriceConverter.fenToYuan(data.price)));
                    viewHolder.priceText.setText(integralValue);
                }
            }
        }
    }

    /**
     * Holds a cell's views; the whole cell reports clicks through RecyclerListeners to the item
     * click listener.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView thumbnail;

        public TextView title;

        public ShopPromiseView promiseView;

        public TextView priceText;
        public ImageView auctionIcon;
        public TextView rmbText;

        public ProductViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
            title = (TextView) itemView.findViewById(R.id.product_title);
            promiseView = (ShopPromiseView) itemView.findViewById(R.id.shop_promise);

            priceText = (TextView) itemView.findViewById(R.id.product_price);
            auctionIcon = (ImageView)itemView.findViewById(R.id.auction_icon);

            rmbText = (TextView)itemView.findViewById(R.id.rmb);

            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }

    }
}
