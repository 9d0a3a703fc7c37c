/*
 * Lists orders, one row per OrderItemModel, showing a 480 thumbnail of the cover, the title and
 * the amount. Rows are inflated without a parent and given full-width, wrap-height params by hand.
 * Row clicks reach the base class's onItemClickListener through RecyclerListeners. Amounts are
 * stored in fen and shown in yuan, or as negotiable when the price is null.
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
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class OrderListAdapter2 extends BaseRecyclerAdapter<OrderItemModel> {

    public OrderListAdapter2(Context context, List<OrderItemModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the XML root's layout params are lost, so they are replaced right
        // after.
        final View view = inflater.inflate(R.layout.layout_order_list_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView
                        .LayoutParams.MATCH_PARENT,
                RecyclerView
                        .LayoutParams.WRAP_CONTENT));
        // onItemClickListener is read when the holder is created, so it must be set before rows
        // are made.
        return new OrderListHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder orderListHolder = (OrderListHolder) holder;
        OrderItemModel orderItemModel = getItem(position);
        // coverId becomes a 480-size thumbnail URL for Fresco.
        Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItemModel.coverId));
        FrescoUtil.loadImage(orderListHolder.image, uri);
        orderListHolder.title.setText(orderItemModel.title);
        // A null price falls back to the negotiable-price string.
        if (orderItemModel.price == null) {
            orderListHolder.amount.setText(R.string.negotiable_price);
        } else {
            // The price in fen is formatted as yuan and inserted into rmb_text_no_blank.
            orderListHolder.amount.setText(context.getString(R.string.rmb_text_no_blank, PriceConverter
                    .formatFenToYuan(orderItemModel.price)));
        }
    }

    public static class OrderListHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public View separator;

        public TextView title;

        public TextView amount;

        public OrderListHolder(View itemView, ItemClickListener onClickListener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
            separator = itemView.findViewById(R.id.sale_label);
            title = (TextView) itemView.findViewById(R.id.product_title);
            amount = (TextView) itemView.findViewById(R.id.transaction_amount);
            // Binds the row's click once per holder to the listener passed in.
            RecyclerListeners.bindClick(itemView, this, onClickListener);
        }
    }
}
