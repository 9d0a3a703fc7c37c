/*
 * Lists shop products as rows with a cover thumbnail, title, promise badges and price, all taken
 * from ProductTimelineInfo.ProductInfo. The base adapter supplies the items, inflater, context and
 * click listener, and each holder wires its whole row to that listener when it is created. Prices
 * are stored in fen and shown as a yuan amount inside the currency string, or as a negotiable
 * label when there is no price.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.ShopPromiseView;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class ShopProductAdapter extends BaseRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    public ShopProductAdapter(Context context, List<ProductTimelineInfo.ProductInfo> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the list-width and wrap-height params are set
        // explicitly.
        View view = inflater.inflate(R.layout.layout_shop_homepage_search_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ProductViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductTimelineInfo.ProductInfo info = getItem(position);
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // The cover is requested through QiniuImageUtil's 480 thumbnail path rather than its raw
        // url.
        FrescoUtil.loadImage(viewHolder.coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(info.cover)));
        viewHolder.titleText.setText(info.title);
        // Three product flags are passed to the promise view, which decides what to show for them.
        viewHolder.promiseView.setPromises(info.sunlight, info.cigarScale, info.ziliaoFeature);
        // A null price is shown as negotiable. Otherwise the fen value is converted to yuan and
        // placed inside the currency text.
        if (info.price == null) {
            viewHolder.priceText.setText(R.string.negotiable_price);
        } else {
            viewHolder.priceText.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(info.price)));
        }
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverImage;
        private View saleLabel;
        private TextView titleText;
        private ShopPromiseView promiseView;
        private TextView priceText;

        public ProductViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.product_cover);
            saleLabel = itemView.findViewById(R.id.sale_label);
            titleText = (TextView) itemView.findViewById(R.id.product_title);
            promiseView = (ShopPromiseView) itemView.findViewById(R.id.shop_promise);
            priceText = (TextView) itemView.findViewById(R.id.product_price);
            // The whole row is the click target, and this holder is passed along with it.
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
