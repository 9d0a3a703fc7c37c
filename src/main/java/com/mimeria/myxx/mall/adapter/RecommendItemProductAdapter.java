/*
 * Shows up to nine recommended products in a RecyclerView that can scroll either way. Each cell's
 * layout params are picked from the layout manager's direction. When more than nine products
 * exist, the ninth slot becomes a see-more cell instead of a product, so getItemCount,
 * getItemViewType and onCreateViewHolder must agree on that cap. onAttachedToRecyclerView records
 * the direction that applyItemLayoutParams later reads. onBindViewHolder fills only product cells.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * Horizontal and more could be manipulate by using corresponding layout manager.
 */
public class RecommendItemProductAdapter
        extends BaseRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * horizontal / vertical
     */
    private boolean horizontal;


    public RecommendItemProductAdapter(Context context, List<ProductTimelineInfo.ProductInfo> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        // For example, 5 products give 5 rows, 9 give 9, and 15 still give 9.
        if (items.size() <= 9) {
            return items.size();
        }

        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 8 is the last of the nine visible slots. With 15 products it shows see-more,
        // and products 8 to 14 are not displayed. With exactly 9 products it stays a product.
        if (items.size() > 9 && position == 8) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A layout manager must already be set on the RecyclerView when this adapter is attached,
        // since its scroll direction is read here.
        super.onAttachedToRecyclerView(recyclerView);

        // There is a gap between RecyclerView's layout manager and layout params in adapter item,
        // need to update layout params.
        horizontal = recyclerView.getLayoutManager().canScrollHorizontally();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (2 == viewType) {
            // The see-more cell is inflated against parent, so its XML layout params are kept and
            // applyItemLayoutParams is not needed.
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_single_more, parent, false);
            viewHolder = new ViewHolderMore(view, onItemClickListener);

        } else {
            // Inflated with no parent, the product cell loses its XML layout params and gets them
            // from applyItemLayoutParams instead.
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_single, null);
            applyItemLayoutParams(view);

            viewHolder = new ViewHolderNormal(view, onItemClickListener);
        }
        return viewHolder;
    }


    private void applyItemLayoutParams(View view) {
        // Horizontal lists size cells to their content width and fill the height; vertical lists
        // do the reverse. Holders already created keep the params chosen when they were created.
        if (horizontal) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // See-more holders need no data, so only product holders are filled.
        if( holder instanceof  ViewHolderNormal) {
            ViewHolderNormal normalHolder = (ViewHolderNormal) holder;
            ProductTimelineInfo.ProductInfo item = getItem(position);
            FrescoUtil.loadImage(normalHolder.productCoverView, Uri.parse(QiniuImageUtil.getImageFilePathForSize(item.cover, 240)));
            normalHolder.titleView.setText(StringUtil.ellipsize(item.title));
            // The currency view is hidden for the auction and sold-out texts. It is shown for both
            // numeric and negotiable prices.
            if (item.auction != null) {
                normalHolder.priceView.setText(R.string.auction_status_ongoing);
                normalHolder.rmbView.setVisibility(View.GONE);
            } else if ("sold".equals(item.sellStatus)) {
                normalHolder.rmbView.setVisibility(View.GONE);
                if (item.sellStatusEditable) {
                    normalHolder.priceView.setText(R.string.prodcut_status_offline_sold_out);
                } else {
                    normalHolder.priceView.setText(R.string.product_status_sold_out);
                }
            } else {
                normalHolder.rmbView.setVisibility(View.VISIBLE);
                if(item.price==null){
                    normalHolder.priceView.setText(R.string.negotiable_price_no_rmb);
                }else{
                    // The converted price is rounded to the nearest whole number, for example 99.5
                    // becomes 100, and shown beside the separate currency view.
                    normalHolder.priceView.setText(Long.toString(Math.round(PriceConverter.fenToYuan(item.price))));
                }
            }
        }
    }

    public static class ViewHolderNormal extends RecyclerView.ViewHolder {

        @BindView(R.id.product_photo)
        public SimpleDraweeView productCoverView;
        @BindView(R.id.rmb)
        TextView rmbView;
        @BindView(R.id.product_title)
        public TextView titleView;
        @BindView(R.id.product_price)
        public TextView priceView;

        public ViewHolderNormal(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole product card reports clicks.
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }

    }

    public static class ViewHolderMore extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_see_more)
        TextView mTvSeeMore;

        public ViewHolderMore(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the see-more text reports clicks; the rest of this cell does not.
            RecyclerListeners.bindClick(mTvSeeMore, this, itemClickListener);
        }

    }
}
