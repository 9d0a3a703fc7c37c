/*
 * Lists search-result products, and can also swap the whole list for a single header view.
 * setHeaderView replaces the items with one placeholder product whose id is Integer.MIN_VALUE, and
 * hasHeader recognises that state from the items. While it holds, getItemType reports the header
 * type, and createItemViewHolder and bindItemViewHolder build a FrameLayout holding the header
 * view at a fixed height. Otherwise each row shows a title, a price or status text, up to three
 * pictures, shop promises and shop info.
 */
package com.mimeria.myxx.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.search.adapter2.ProductViewHolder;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

	private View headerView;

	/**
	 * This sentinel is the only value createItemViewHolder and bindItemViewHolder compare item
	 * types against to choose the header container.
	 */
	private final int headerViewType = Integer.MIN_VALUE;

	public ProductListAdapter(Context context, List<ProductTimelineInfo.ProductInfo> items) {
		super(context, items);
	}

	// A single placeholder item stands in for the list while the header view is shown.
	public void setHeaderView(View headerView) {
		// A non-null view always resets the items to the single placeholder. Null only clears the
		// items when a header was set, so passing null without a header leaves the product list
		// untouched.
		if (headerView != null) {
			List<ProductTimelineInfo.ProductInfo> tmpData = new ArrayList<>(1);
			ProductTimelineInfo.ProductInfo placeholder = new ProductTimelineInfo.ProductInfo();
			placeholder.id = Integer.MIN_VALUE;
			tmpData.add(placeholder);
			replaceItems(tmpData);
			this.headerView = headerView;
		} else if (this.headerView != null) {
			clear();
			this.headerView = null;
		}
	}

	@Override
	public int getItemType(int position) {
		// In header mode every position maps to the header type; with the single placeholder that
		// is exactly one row.
		return hasHeader() ? headerViewType : super.getItemType(position);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
		RecyclerView.ViewHolder itemViewHolder = null;
		// The header holder is an empty FrameLayout; the actual header view is attached later, at
		// bind time.
		if (itemType == headerViewType) {
			View itemView = new FrameLayout(context);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			itemViewHolder = new HeaderViewHolder(itemView);
		} else {
			View itemView = inflater.inflate(R.layout.layout_product_item, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			itemViewHolder = new ProductViewHolder(itemView, onItemClickListener);
		}

		return itemViewHolder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final ProductTimelineInfo.ProductInfo item) {
		if (headerViewType == getItemType(position)) {
			FrameLayout headerContainer = (FrameLayout) viewHolder.itemView;
			// A recycled container may still hold a view from an earlier bind, so it is emptied
			// before anything is added.
			headerContainer.removeAllViews();

			// The header state is checked again here because the header may have been cleared
			// while this holder stayed bound; in that case the container is hidden instead of
			// filled.
			if (hasHeader()) {
				// The header is given a fixed height of 400dp converted to pixels, whatever its
				// own measured height.
				headerContainer.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(400)));
				headerContainer.setVisibility(View.VISIBLE);
			} else {
				headerContainer.setVisibility(View.GONE);
			}
		} else {
			ProductViewHolder holder = (ProductViewHolder) viewHolder;

			// This replaces the item's own title in place, turning newlines into spaces before the
			// result is cut to 20 by StringUtil.truncate; a null title would throw here.
			item.title = item.title.replaceAll("\n", " ");
			holder.productTitle.setText(StringUtil.truncate(item.title, 20));
			// The price symbol is shown only for priced or negotiable items; auctions and sold
			// items hide it.
			if (item.auction != null) {
				holder.productPrice.setText(R.string.auction_status_ongoing);
				holder.priceSymbol.setVisibility(View.GONE);
			} else if ("sold".equals(item.sellStatus)) {
				if (item.sellStatusEditable) {
					holder.productPrice.setText(R.string.prodcut_status_offline_sold_out);
				} else {
					holder.productPrice.setText(R.string.product_status_sold_out);
				}

				holder.priceSymbol.setVisibility(View.GONE);
			} else {
				if (item.price == null) {
					holder.productPrice.setText(R.string.negotiable_price_no_rmb);
				} else {
					holder.productPrice.setText(Long.toString(Math.round(PriceConverter.fenToYuan(item.price))));
				}

				holder.priceSymbol.setVisibility(View.VISIBLE);
			}

			// The three image slots are filled in order from item.pictures, and slots past the
			// picture count are cleared so that a recycled row shows no stale image. For example,
			// two pictures load the first two slots and clear the third, while five pictures load
			// only the first three.
			SimpleDraweeView[] productImages = {holder.firstImage, holder.secondImage, holder.thirdImage};
			int imageCount = item.pictures.size();
			for (int i = 0, count = productImages.length; i < count; i++) {
				if (i < imageCount) {
					FrescoUtil.loadImage(productImages[i], Uri.parse(QiniuImageUtil.getThumbnail480Path(item.pictures.get(i))));
				} else {
					productImages[i].setImageURI((Uri) null);
				}
			}

			// Shop promises come from three item flags, and the brand badge follows
			// shop.brandShop.
			holder.shopPromise.setPromises(item.sunlight, item.cigarScale, item.ziliaoFeature);
			holder.shopName.setText(item.shop.name);
			holder.brandShopLogo.setVisibility(item.shop.brandShop ? View.VISIBLE : View.GONE);
		}
	}

	private boolean hasHeader() {
		return headerView != null && items.size() == 1 && items.get(0).id == Integer.MIN_VALUE;
	}

	private class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

	}
}
