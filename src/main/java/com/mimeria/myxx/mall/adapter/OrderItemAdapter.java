/*
 * Lists the items of one order, each with a thumbnail, title, price and a row of operation buttons
 * that is rebuilt on every bind. setOrder supplies the order and an action id. The action picks
 * which button a row may get, and the item's comment fields or the order's isSeller and status
 * decide whether it appears. Each button takes the action's own view id, and the row and its
 * buttons report clicks through RecyclerListeners to onItemClickListener. A listener can therefore
 * branch on the clicked view's id.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class OrderItemAdapter extends BaseRecyclerAdapter<OrderItemModel> {
    /**
     * Stays 0 until setOrder is called; 0 is never an R.id value, so addOperationButtons then
     * takes its default branch and adds nothing.
     */
    private int action;
    private OrderModel order;

    public OrderItemAdapter(Context context, List<OrderItemModel> items) {
        super(context, items);
    }

    /**
     * Call this before binding when the action is refund, return or modify price. Those branches
     * read order.isSeller and order.status and throw NullPointerException while order is null; the
     * comment actions never touch order.
     */
    public void setOrder(OrderModel order, int action) {
        this.order = order;
        this.action = action;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its RecyclerView params are set explicitly
        // just below.
        View view = inflater.inflate(R.layout.layout_select_order_item, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        OrderItemViewHolder holder = new OrderItemViewHolder(view, onItemClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemViewHolder viewHolder = (OrderItemViewHolder) holder;

        OrderItemModel orderItem = getItem(position);
        // coverId is turned into a thumbnail path by QiniuImageUtil and loaded through Fresco into
        // the SimpleDraweeView.
        Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItem.coverId));
        FrescoUtil.loadImage(viewHolder.thumbnail, uri);

        viewHolder.titleText.setText(orderItem.title);

        // A null price shows the negotiable_price text instead of a figure; otherwise the
        // PriceConverter result fills rmb_text_no_blank.
        if (orderItem.price == null) {
            viewHolder.amountText.setText(R.string.negotiable_price);
        } else {
            viewHolder.amountText.setText(context.getString(R.string.rmb_text_no_blank,
                    PriceConverter.formatFenToYuan(orderItem.price)));
        }

        addOperationButtons(viewHolder, orderItem);
    }

    private void addOperationButtons(OrderItemViewHolder holder, OrderItemModel orderItem) {
        // Holders are recycled, so earlier buttons are cleared first; without this, every rebind
        // would append another button to the row.
        holder.operationLayout.removeAllViews();
        TextView orderActionButton;

        switch (action) {
            // Both comment actions apply one rule per item. A modifiable item without a comment
            // gets the add button, an item with a comment gets the see button, and any other item
            // gets none. For example, commentModifiable true and commentModel null gives
            // add_order_comment.
            case R.id.add_order_comment:
            case R.id.see_order_comment:
                if (orderItem.commentModifiable && orderItem.commentModel == null) {
                    orderActionButton = createGrayButton(R.string.add_order_comment, R.id.add_order_comment);
                    addOperationButton(holder, orderActionButton);
                } else if (orderItem.commentModel != null) {
                    orderActionButton = createGrayButton(R.string.see_order_comment, R.id.see_order_comment);
                    addOperationButton(holder, orderActionButton);
                }
                break;
            // The refund and return buttons require order.isSeller to be false, and the modify
            // price button requires it to be true, each further gated on order.status. Buyer
            // buttons are gray and the seller's price button is red.
            case R.id.request_refund:
                if (!order.isSeller && (
                        "".equals(order.status)
                        || "".equals(order.status))) {
                    orderActionButton = createGrayButton(R.string.request_refund_text, R.id.request_refund);
                    addOperationButton(holder, orderActionButton);
                }
                break;
            case R.id.request_return_goods:
                if (!order.isSeller && (
                        "".equals(order.status)
                        || "".equals(order.status)
                        || "".equals(order.status))) {
                    orderActionButton = createGrayButton(R.string.request_return_good, R.id.request_return_goods);
                    addOperationButton(holder, orderActionButton);
                }
                break;
            case R.id.modify_price:
                if (order.isSeller && (
                        "".equals(order.status)
                        || "".equals(order.status)
                        || "".equals(order.status)
                        || "".equals(order.status))) {
                    orderActionButton = createRedButton(R.string.modify_price, R.id.modify_price);
                    addOperationButton(holder, orderActionButton);
                }
                break;
            default:
                break;
        }

        // The divider shows only when this bind added at least one button to the row.
        holder.divider.setVisibility(holder.operationLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The gray and red variants differ only in text color and background drawable; both start from
     * createButton.
     */
    private TextView createGrayButton(@StringRes int stringId, @IdRes int id) {
        TextView button = createButton(stringId, id);
        button.setTextColor(context.getResources().getColor(R.color.gray_39));
        button.setBackgroundResource(R.drawable.button_gray_stroke_corner_4);

        return button;
    }

    private TextView createRedButton(@StringRes int stringId, @IdRes int id) {
        TextView button = createButton(stringId, id);
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setBackgroundResource(R.drawable.button_red_background_corn_4);

        return button;
    }

    private TextView createButton(@StringRes int stringId, @IdRes int id) {
        TextView button = new TextView(context);
        // The button takes the action's id, which is how a click listener tells the buttons apart.
        // setTextSize(13) uses scaled pixels, the default unit of that overload, and the
        // horizontal padding is DensityUtil.dpToPx(10) on each side.
        button.setId(id);
        button.setClickable(true);
        button.setText(stringId);
        button.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
        button.setTextSize(13);
        button.setGravity(Gravity.CENTER);

        return button;
    }

    private void addOperationButton(OrderItemViewHolder holder, TextView button) {
        // Each button wraps its text in width, is DensityUtil.dpToPx(34) tall, and has a right
        // margin of DensityUtil.dpToPx(12) that spaces the buttons apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        params.setMargins(0, 0, DensityUtil.dpToPx(12), 0);
        holder.operationLayout.addView(button, params);
        holder.operationLayout.setVisibility(View.VISIBLE);

        // Buttons are created anew on every bind, so their click binding has to happen here rather
        // than in the holder's constructor.
        holder.bindClicks(button, this.onItemClickListener);
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public View saleLabel;
        public TextView titleText;
        public TextView amountText;
        public LinearLayout operationLayout;
        public View divider;

        public OrderItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
            this.saleLabel = itemView.findViewById(R.id.sale_label);
            this.titleText = (TextView) itemView.findViewById(R.id.product_title);
            this.amountText = (TextView) itemView.findViewById(R.id.transaction_amount);
            this.divider = itemView.findViewById(R.id.divider_line);
            this.operationLayout = (LinearLayout) itemView.findViewById(R.id.operation_layout);

            // The whole row is bound to the same listener as the buttons; the two are told apart
            // by the clicked view's id.
            RecyclerListeners.bindClick(itemView, this, listener);
        }

        private void bindClicks(View view, ItemClickListener listener) {
            RecyclerListeners.bindClick(view, this, listener);
        }
    }
}
