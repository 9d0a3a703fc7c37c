/*
 * Lists an order's items with a 480 thumbnail of the cover, the title and the price. Each row is
 * inflated without a parent, given full-width params, and wired through RecyclerListeners to the
 * base class's onItemClickListener. Prices are held in fen and shown in yuan, or as negotiable
 * when there is no price.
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

public class OrderDetailAdapter extends BaseRecyclerAdapter<OrderItemModel> {

    public OrderDetailAdapter(Context context, List<OrderItemModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the layout root's params, which is why the next call sets
        // full-width, wrap-height params.
        View view = inflater.inflate(R.layout.layout_order_detail_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView
                        .LayoutParams.MATCH_PARENT,
                RecyclerView
                        .LayoutParams.WRAP_CONTENT));
        // The holder takes onItemClickListener as it stands at creation time.
        return new OrderItemHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemHolder orderHolder = (OrderItemHolder) holder;
        OrderItemModel orderItemModel = getItem(position);
        // The cover id is turned into a 480-size thumbnail URL before Fresco loads it.
        Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItemModel.coverId));
        FrescoUtil.loadImage(orderHolder.image, uri);
        orderHolder.title.setText(orderItemModel.title);
        // A null price shows the negotiable-price text instead of an amount.
        if (orderItemModel.price == null) {
            orderHolder.amount.setText(R.string.negotiable_price);
        } else {
            // formatFenToYuan converts the fen amount to yuan, and the result fills the
            // rmb_text_no_blank format string.
            orderHolder.amount.setText(context.getString(R.string.rmb_text_no_blank, PriceConverter
                    .formatFenToYuan(orderItemModel.price)));
        }
    }

    public static class OrderItemHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public View separator;

        public TextView title;

        public TextView amount;

        public OrderItemHolder(View itemView, ItemClickListener onClickListener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
            separator = itemView.findViewById(R.id.sale_label);
            title = (TextView) itemView.findViewById(R.id.product_title);
            amount = (TextView) itemView.findViewById(R.id.transaction_amount);
            // Clicks on the whole row go to the given listener through RecyclerListeners.
            RecyclerListeners.bindClick(itemView, this, onClickListener);
        }
    }
}
