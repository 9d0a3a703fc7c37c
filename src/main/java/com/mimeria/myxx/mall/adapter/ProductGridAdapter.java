/*
 * Shows recommended products in a grid behind a header, each cell with a cover, title, promise
 * badges, price and shop. The price text follows a fixed order: an ongoing auction shows auction
 * text with its icon, otherwise an empty price shows negotiable, and any other price is converted
 * from fen to yuan.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.ProductViewHolder;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class ProductGridAdapter extends HeaderRecyclerAdapter<RecommendProductModel> {

    public ProductGridAdapter(Context context, List<RecommendProductModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflated with no parent, so full-width, wrap-height params are set by hand.
        View itemView = inflater.inflate(R.layout.layout_product_grid, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, RecommendProductModel product) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        FrescoUtil.loadImage(viewHolder.thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(product.cover)));

        viewHolder.title.setText(product.title);
        // Three flags from the product drive the promise badges.
        viewHolder.shopPromise.setPromises(product.isNaturalLight, product.isSmokePlot, product.isZiliaoFeature);
        Context context = holder.itemView.getContext();
        // Set on every bind, in the sp unit that setTextSize uses by default.
        viewHolder.price.setTextSize(15);
        // A non-null auction wins over any price, and the icon is toggled both ways because
        // holders are reused.
        if (product.auction != null) {
            viewHolder.auctionIcon.setVisibility(View.VISIBLE);
            viewHolder.price.setText(R.string.auction_status_ongoing);
        } else {
            viewHolder.auctionIcon.setVisibility(View.GONE);
            // PriceConverter.isEmptyPrice decides whether to show the negotiable text.
            if (PriceConverter.isEmptyPrice(product.price)) {
                viewHolder.price.setText(context.getString(R.string.negotiable_price));
            } else {
                // The fen amount is converted to yuan and placed in the rmb_text format.
                viewHolder.price.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(product.price)));
            }
        }

        FrescoUtil.setResourceImage(viewHolder.shopImage, R.drawable.icon_product_shop);
        // The shop name is cut by StringUtil.ellipsize with a limit of 6, and product.shopModel
        // must not be null here.
        viewHolder.shopName.setText(StringUtil.ellipsize(product.shopModel.shopName, 6));
    }
}
