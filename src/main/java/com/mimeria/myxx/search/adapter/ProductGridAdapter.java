/*
 * Renders search-result products as grid cells. Each cell is inflated from the product grid
 * layout, given a white rounded background and wrapped in the cart package's ProductViewHolder,
 * which receives the click listener inherited from HeaderRecyclerAdapter. Binding fills the
 * thumbnail, title, brand-shop badge and shop row, then picks one price text. The order of checks
 * is auction first, then sold status, then the price itself.
 */
package com.mimeria.myxx.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.ProductViewHolder;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class ProductGridAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

	public ProductGridAdapter(Context context, List<ProductTimelineInfo.ProductInfo> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
		// The layout is inflated with no parent, so the RecyclerView layout params on the next
		// line are the only params the cell gets; without them the cell would not fill the grid
		// column width.
		View view = inflater.inflate(R.layout.layout_product_grid, null);
		view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

		view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_item_white_corner_5));

		return new ProductViewHolder(view, onItemClickListener);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final ProductTimelineInfo.ProductInfo item) {
		ProductViewHolder holder = (ProductViewHolder) viewHolder;

		FrescoUtil.loadImage(holder.thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover)));
		holder.title.setText(StringUtil.toDisplayText(item.title));
		holder.brandShopLogo.setVisibility(item.shop.brandShop ? View.VISIBLE : View.GONE);

		// The currency label is hidden up front because holders are recycled; only the branch that
		// shows a number or the negotiable text turns it back on.
		holder.rmbLabel.setVisibility(View.GONE);
		if (item.auction != null) {
			holder.auctionIcon.setVisibility(View.VISIBLE);
			holder.price.setText(R.string.auction_status_ongoing);
		} else {
			holder.auctionIcon.setVisibility(View.GONE);
			// A sold item shows one of two sold-out strings, chosen by sellStatusEditable;
			// auctions never reach this check because the auction branch wins first.
			if ("sold".equals(item.sellStatus)) {
				if (item.sellStatusEditable) {
					holder.price.setText(R.string.prodcut_status_offline_sold_out);
				} else {
					holder.price.setText(R.string.product_status_sold_out);
				}
			} else {
				holder.rmbLabel.setVisibility(View.VISIBLE);
				// A null price means no price was set, so the negotiable text is shown in place of
				// a number.
				if (item.price == null) {
					holder.price.setText(R.string.negotiable_price_no_rmb);
				} else {
					// The converted value is rounded to a whole number with Math.round, so a
					// converted 123.5 shows as "124" and 123.4 shows as "123".
					holder.price.setText(Long.toString(Math.round(PriceConverter.fenToYuan(item.price))));
				}
			}

		}

		FrescoUtil.setResourceImage(holder.shopImage, R.drawable.icon_product_shop);
		holder.shopName.setText(item.shop.name);
	}
}
