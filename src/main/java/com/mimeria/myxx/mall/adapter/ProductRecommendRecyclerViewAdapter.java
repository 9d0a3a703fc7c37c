/*
 * Shows recommended products through HeaderRecyclerAdapter and adds a placeholder mode. When the
 * list holds exactly one entry whose id is Integer.MIN_VALUE and a placeholder view is set,
 * getItemType reports Integer.MIN_VALUE. In that case createItemViewHolder builds an empty
 * FrameLayout, and bindItemViewHolder puts the placeholder view into it. Otherwise each product
 * gets an inflated grid card that shows a single-line shortened title, a price or status text, a
 * cover thumbnail and the shop name. The whole card reports clicks.
 */
package com.mimeria.myxx.mall.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ProductRecommendRecyclerViewAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * Optional view shown instead of products; it only takes effect together with the sentinel
     * item checked by hasPlaceholder.
     */
    private View placeholderView;

    @Override
    public int getItemType(int position) {
        // While the placeholder condition holds, the placeholder type replaces whatever the base
        // adapter would return.
        return hasPlaceholder() ? Integer.MIN_VALUE : super.getItemType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    // A single item with id Integer.MIN_VALUE marks the placeholder slot.
    private boolean hasPlaceholder() {
        return (placeholderView != null && items.size() == 1 && items.get(0).id == Integer.MIN_VALUE);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        RecyclerView.ViewHolder viewHolder;
        if (itemType == Integer.MIN_VALUE) {
            FrameLayout placeholderLayout = new FrameLayout(context);
            placeholderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new PlaceholderViewHolder(placeholderLayout);
        } else {
            // Inflating without a parent drops the XML root's layout params, so full-width,
            // wrap-height RecyclerView params are set by hand.
            View view = inflater.inflate(R.layout.layout_grid_product_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ViewHolder(view, onItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductTimelineInfo.ProductInfo item) {
        if (Integer.MIN_VALUE == getItemType(position)) {
            FrameLayout placeholderLayout = ((FrameLayout) holder.itemView);
            // A recycled frame may still hold the placeholder from an earlier bind; clearing first
            // keeps at most one child in the frame.
            placeholderLayout.removeAllViews();
            if (hasPlaceholder()) {
                // The placeholder fills the width at a fixed 400 dp height, converted to pixels
                // for the current screen density.
                placeholderLayout.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(400)));
                placeholderLayout.setVisibility(View.VISIBLE);
            } else {
                placeholderLayout.setVisibility(View.GONE);
            }
        } else {
            ViewHolder viewHolder = ((ViewHolder) holder);
            // Newlines in the title become spaces, and the change is written back into the model
            // before the title is shortened with a limit of 20.
            item.title=item.title.replaceAll("\n"," ");
            viewHolder.titleView.setText(StringUtil.ellipsize(item.title,20));
            // Status text takes precedence over price in this order. First comes a running
            // auction. Next comes sold out, with a separate text when the seller can still edit
            // the status. Then a missing price shows the negotiable text. Only after that is the
            // converted price shown.
            if (item.auction != null) {
                viewHolder.priceView.setText(R.string.auction_status_ongoing);
            } else if ("sold".equals(item.sellStatus)) {
                if (item.sellStatusEditable) {
                    viewHolder.priceView.setText(R.string.prodcut_status_offline_sold_out);
                } else {
                    viewHolder.priceView.setText(R.string.product_status_sold_out);
                }
            } else if (item.price==null) {
                viewHolder.priceView.setText(R.string.negotiable_price_no_rmb);
            } else {
                // The converted price is rounded to the nearest whole number, so 12.5 shows as 13,
                // and the result fills the rmb_text format string.
                viewHolder.priceView.setText(holder.itemView.getContext().getString(R.string.rmb_text, String.valueOf(Math.round(PriceConverter.fenToYuan(item.price)))));
            }
            FrescoUtil.loadImage(viewHolder.productCoverView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover)));
            viewHolder.shopNameView.setText(item.shop.name);
        }
    }

    protected ProductRecommendRecyclerViewAdapter() {
        super(null, null);
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_title)
        public TextView titleView;
        @BindView(R.id.product_price)
        public TextView priceView;
        @BindView(R.id.shop_name)
        public TextView shopNameView;
        @BindView(R.id.product_cover)
        public SimpleDraweeView productCoverView;
        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
