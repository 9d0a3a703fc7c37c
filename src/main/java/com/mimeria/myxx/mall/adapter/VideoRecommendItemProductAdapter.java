/*
 * Shows up to nine products in a horizontal or vertical RecyclerView. When more products exist,
 * the ninth slot is replaced by a see-more cell. Layout params are chosen from the layout
 * manager's scroll direction, recorded on attach. Both cell kinds are inflated without a parent
 * and sized by applyItemLayoutParams. Product cells delegate all their content to
 * SingleProductView.bindProduct.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.view.SingleProductView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class VideoRecommendItemProductAdapter
        extends BaseRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * horizontal / vertical
     */
    private boolean horizontal;


    public VideoRecommendItemProductAdapter(Context context, List<ProductTimelineInfo.ProductInfo> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        // For example, 4 products give 4 cells, and 20 products give 9.
        if (items.size() <= 9) {
            return items.size();
        }

        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // With more than nine products, index 8 becomes see-more, and products from index 8 on are
        // not shown. With nine or fewer products, every slot is a product.
        if (items.size() > 9 && position == 8) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView must already have a layout manager when this adapter is attached,
        // because its direction is read right after this call.
        super.onAttachedToRecyclerView(recyclerView);

        // There is a gap between RecyclerView's layout manager and layout params in adapter item,
        // need to update layout params.
        horizontal = recyclerView.getLayoutManager().canScrollHorizontally();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (2 == viewType) {
            // Both layouts are inflated with a null parent, which drops their XML layout params,
            // so applyItemLayoutParams sets them for each kind.
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_single_more_for_video, null);
            applyItemLayoutParams(view);
            viewHolder = new ViewHolderMore(view, onItemClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_single_for_video, null);
            applyItemLayoutParams(view);
            viewHolder = new ViewHolderNormal(view, onItemClickListener);
        }
        return viewHolder;
    }


    private void applyItemLayoutParams(View view) {
        // Horizontal lists get content width and full height; vertical lists get full width and
        // content height. Only holders created after onAttachedToRecyclerView see the current
        // direction.
        if (horizontal) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The see-more cell is left as inflated.
        if( holder instanceof ViewHolderNormal) {
            ((ViewHolderNormal) holder).singleProductView.bindProduct(getItem(position));
        }
    }

    public static class ViewHolderNormal extends RecyclerView.ViewHolder {
        @BindView(R.id.single_product)
        SingleProductView singleProductView;

        public ViewHolderNormal(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole product cell reports clicks, while in ViewHolderMore only the see-more
            // text does.
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }

    }

    public static class ViewHolderMore extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_see_more)
        TextView mTvSeeMore;

        public ViewHolderMore(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RecyclerListeners.bindClick(mTvSeeMore, this, itemClickListener);
        }

    }
}
