/*
 * Lays out products in a header-capable recycler grid and can replace the whole list with one
 * placeholder cell holding a caller-supplied view. setPlaceholderView swaps the data for a single
 * dummy item whose id equals headerViewType; hasHeader recognises that state, and getItemType,
 * createItemViewHolder and bindItemViewHolder use it to build a bare FrameLayout and put the
 * placeholder view inside. Otherwise each item becomes a product cell with title, price or status
 * text, cover image and shop name with a brand mark.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

public class ProductItemGridRecyclerViewAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * Integer.MIN_VALUE serves both as the placeholder's view type and as the dummy item's id.
     */
    private final int headerViewType = Integer.MIN_VALUE;
    private View placeholderView;

    public ProductItemGridRecyclerViewAdapter(Context context, List<ProductTimelineInfo.ProductInfo> productList) {
        super(context, productList);
    }

    /**
     * A non-null view replaces every item with the dummy; null clears the whole list, but only if
     * a placeholder was set before, otherwise the items are left alone.
     */
    public void setPlaceholderView(View headerView) {
        if (headerView != null) {
            List<ProductTimelineInfo.ProductInfo> list = new ArrayList<>(1);
            ProductTimelineInfo.ProductInfo placeholder = new ProductTimelineInfo.ProductInfo();
            placeholder.id = headerViewType;
            list.add(placeholder);
            replaceItems(list);

            placeholderView = headerView;
        } else {
            if (placeholderView != null) {
                clear();
                placeholderView = null;
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // In placeholder state the list has one item, so its single position reports the header
        // type; otherwise the base adapter decides.
        return hasHeader() ? headerViewType : super.getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        RecyclerView.ViewHolder resultViewHolder = null;
        if (type == headerViewType) {
            // The container fills the grid cell; the placeholder view itself is added only when
            // the cell is bound.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            resultViewHolder = new HeaderViewHolder(frameLayout);
        } else {
            // Inflated with no parent, so layout params are set by hand.
            View root = inflater.inflate(R.layout.layout_grid_product_item, null);
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            resultViewHolder = new ProductViewHolder(root, onItemClickListener);
        }
        return resultViewHolder;
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductTimelineInfo.ProductInfo productTimelineInfo) {
        // The type is recomputed from position rather than taken from the holder.
        int itemType = getItemType(position);
        if (itemType == headerViewType) {
            FrameLayout holderItemView = (FrameLayout) holder.itemView;
            // The container is emptied before adding, so a rebound holder never holds placeholderView
            // twice.
            holderItemView.removeAllViews();
            if (hasHeader()) {
                // The placeholder is added at full width and 71dp high, converted to pixels.
                holderItemView.addView(placeholderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(71.0F)));
                holderItemView.setVisibility(View.VISIBLE);
            } else {
                // If the placeholder state ended before this bind, the empty container is hidden.
                holderItemView.setVisibility(View.GONE);
            }
        } else {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.titleView.setText(StringUtil.normalize(productTimelineInfo.title));

            // Price text is chosen in order: an auction shows the ongoing-auction label, then a
            // sold status shows one of two sold-out labels picked by sellStatusEditable, and only
            // then the price.
            if (productTimelineInfo.auction != null) {
                //拍卖商品
                viewHolder.priceView.setText(R.string.auction_status_ongoing);
                viewHolder.rmbView.setVisibility(View.GONE);
            } else if ("sold".equals(productTimelineInfo.sellStatus)) {
                viewHolder.rmbView.setVisibility(View.GONE);
                if (productTimelineInfo.sellStatusEditable) {
                    viewHolder.priceView.setText(R.string.prodcut_status_offline_sold_out);
                } else {
                    viewHolder.priceView.setText(R.string.product_status_sold_out);
                }
            } else {
                viewHolder.rmbView.setVisibility(View.VISIBLE);

                Long productPrice = productTimelineInfo.price;
                if (productPrice == null) {
                    // A null price shows the negotiable label while the currency view made visible
                    // above stays shown.
                    viewHolder.priceView.setText(R.string.negotiable_price_no_rmb);
                } else {
                    // The converted amount is rounded to a whole number, e.g. 123.45 shows as
                    // "123" and 123.5 as "124".
                    String price = Long.toString(Math.round(PriceConverter.fenToYuan(productPrice.longValue())));
                    viewHolder.priceView.setText(price);
                }
            }

            FrescoUtil.loadImage(viewHolder.productCoverView, Uri.parse(QiniuImageUtil.getThumbnail480Path(productTimelineInfo.cover)));

            // Both branches set the name and the brand mark, so a recycled cell keeps nothing from
            // its previous product.
            if (productTimelineInfo.shop != null) {
                viewHolder.shopNameView.setText(productTimelineInfo.shop.shopName);
                viewHolder.ivBrandShop.setVisibility(productTimelineInfo.shop.brandShop ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.shopNameView.setText("");
                viewHolder.ivBrandShop.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasHeader() {
        // True only when a placeholder view is set and the list is exactly the one dummy item;
        // once the list holds two items this is false and getItemType defers to the base adapter.
        return placeholderView != null && items.size() == 1 && items.get(0).id == headerViewType;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_title)
        public TextView titleView;
        @BindView(R.id.product_price)
        public TextView priceView;
        @BindView(R.id.shop_name)
        public TextView shopNameView;
        @BindView(R.id.product_cover)
        public SimpleDraweeView productCoverView;
        @BindView(R.id.iv_brand_shop)
        public ImageView ivBrandShop;
        @BindView(R.id.ll_shop)
        public LinearLayout llShop;
        @BindView(R.id.rmb)
        TextView rmbView;

        public ProductViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Taps on the shop area and on the whole cell both go to the item listener.
            RecyclerListeners.bindClick(llShop, this, itemClickListener);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
