/*
 * Shows the products of an order that are waiting for a comment as a RecyclerView list, one row
 * per OrderItemWaitCommentModel. The inherited item list, inflater and click listener come from
 * BaseRecyclerAdapter. onCreateViewHolder inflates the row and hands the listener to the holder,
 * and onBindViewHolder loads the cover thumbnail and title for the row's position.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.OrderItemWaitCommentModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * <p>
 * 待评论订单中的单个商品列表项
 */

public class OrderWaitCommentListAdapter extends BaseRecyclerAdapter<OrderItemWaitCommentModel> {

    public OrderWaitCommentListAdapter(Context context, List<OrderItemWaitCommentModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout params from the XML
        // root.
        View itemView = inflater.inflate(R.layout.item_order_wait_comment, parent, false);
        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ViewHolder) {
            OrderItemWaitCommentModel item = getItem(position);

            ViewHolder viewHolder = ((ViewHolder) holder);
            FrescoUtil.loadImage(viewHolder.ivProductPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.coverId)));
            viewHolder.tvProductName.setText(item.title);
        }
    }
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product_photo)
        SimpleDraweeView ivProductPhoto;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_to_comment)
        TextView tvToComment;

        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the comment button reports clicks, not the whole row, so the listener fires
            // only when that button is tapped.
            RecyclerListeners.bindClick(tvToComment, this, itemClickListener);
        }
    }


}
