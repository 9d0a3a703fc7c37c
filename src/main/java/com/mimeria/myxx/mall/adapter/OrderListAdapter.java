/*
 * Turns each OrderModel into one order card in a RecyclerView. onBindViewHolder fills in the
 * timestamp, status colour, item list, count, paid price and discount, then rebuilds the row of
 * action buttons from scratch. The button set depends on the seller flag and the order's status
 * string, and a comment button is appended last. When more than three buttons result, the leftmost
 * extras are hidden, stored per adapter position in hiddenOperations for getHiddenOperations, and
 * replaced by a leading "more" button. The card and every button report clicks through the
 * holder's bindHolder with the base adapter's onItemClickListener.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.PaymentModel;
import com.mimeria.myxx.mall.view.OrderListItemRecyclerView;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderModel> {

    /**
     * Chooses between the seller and buyer button sets in onBindViewHolder. Setting it triggers no
     * notify call, so only rows bound afterwards reflect a change.
     */
    private boolean seller;
    /**
     * Maps an adapter position to the buttons collapsed behind that row's "more" button, in their
     * left-to-right order. An entry is written only when a row ends up with more than three
     * buttons.
     */
    private Map<Integer, List<TextView>> hiddenOperations = new HashMap<>();

    public OrderListAdapter(Context context, List<OrderModel> items) {
        super(context, items);
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    /**
     * Returns null for a position whose row never needed trimming, since HashMap.get finds no
     * entry.
     */
    public List<TextView> getHiddenOperations(int position) {
        return hiddenOperations.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so full-width,
        // wrap-height RecyclerView params are set explicitly right after.
        View view = inflater.inflate(R.layout.layout_order_timeline_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder takes the base adapter's onItemClickListener as it is at creation time and
        // binds the whole card to it.
        return new OrderViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        OrderModel order = getItem(position);
        OrderViewHolder holder = (OrderViewHolder) vHolder;
        holder.timestamp.setText(DateTimeUtils.formatFull(order.updateAt));
        // order.status must be non-null: switching on a null String here, and the contains calls
        // in bindCountView, both throw NullPointerException.
        bindStatus(holder, order.status, order.statusTitle);

        //Products
        holder.orderItemList.setOrderItems(order.orderNumber, order.orderItemList);

        bindCountView(order, holder);
        bindDiscountView(order, holder);

        // Holders are recycled, so the previous order's buttons are removed and the row hidden;
        // addOperationView makes it visible again only if at least one button is added.
        holder.operationLayout.removeAllViews();
        holder.operationLayout.setVisibility(View.GONE);
        if (seller) {
            addSellerOperations(holder, order);
        } else {
            addBuyerOperations(holder, order);
        }
        // Added after the status buttons so it is the last child, which keeps it visible when
        // hideExtraOperations hides the leading ones.
        addCommentButton(order, holder);
        hideExtraOperations(holder, position);
    }

    /**
     * With exactly one item, the comment state is read from that item. Otherwise, including an
     * empty item list, it comes from the order itself. An existing comment gets the view button, a
     * modifiable one the add button, and if neither holds nothing is added.
     */
    private void addCommentButton(OrderModel order, OrderViewHolder holder) {
        if (order.orderItemList.size() == 1) {//商品数量为1
            OrderItemModel orderItem = order.orderItemList.get(0);
            if (orderItem.commentModel != null) {
                addOperationView(holder,
                        createOutlinedButton(R.string.see_order_comment, R.id.see_order_comment));
            } else if (orderItem.commentModifiable) {
                addOperationView(holder,
                        createOutlinedButton(R.string.add_order_comment, R.id.add_order_comment));
            }
        } else {
            if (order.isCommented) {
                addOperationView(holder,
                        createOutlinedButton(R.string.see_order_comment, R.id.see_order_comment));
            } else if (order.commentModifiable) {
                addOperationView(holder,
                        createOutlinedButton(R.string.add_order_comment, R.id.add_order_comment));
            }
        }
    }

    private void bindCountView(OrderModel order, OrderViewHolder holder) {
        // Any status containing "rf" or "rt" counts as a refund or return, except "rt_fa". For
        // example "rf_rq" uses the refund count text, while "rt_fa" and "ws" use the plain item
        // count.
        boolean isReturning = order.status.contains("rf") || order.status.contains("rt");
        isReturning = isReturning && !"rt_fa".equals(order.status);
        if (isReturning) {
            holder.countView.setText(context.getString(R.string.refund_item_count, order.orderItemList.size()));
        } else {
            holder.countView.setText(context.getString(R.string.order_item_count, order.orderItemList.size()));
        }
        // The paid amount sums only "cs" payment records, in fen as PriceConverter.formatFenToYuan
        // expects. For example, records of cs 5000 and another type 1000 give 5000 here and a
        // discount of 1000 in bindDiscountView.
        long amount = 0;
        for (PaymentModel paymentModel : order.paymentRecords) {
            if ("cs".equals(paymentModel.type))
                amount += paymentModel.amount;
        }
        bindPriceView(order, amount, holder);
    }

    private void bindDiscountView(OrderModel order, OrderViewHolder holder) {
        // Every non-"cs" payment record counts toward the discount, the complement of the sum in
        // bindCountView.
        long discount = 0;
        for (PaymentModel paymentModel : order.paymentRecords) {
            if (!"cs".equals(paymentModel.type))
                discount += paymentModel.amount;
        }
        // Visibility is set on both branches because a recycled holder may still be showing a
        // previous order's discount.
        if (discount > 0) {
            holder.discountView.setText(context.getString(R.string.discounted_amount, PriceConverter.formatFenToYuan(discount)));
            holder.discountView.setVisibility(View.VISIBLE);
        } else {
            holder.discountView.setVisibility(View.GONE);
        }
    }

    private void bindPriceView(OrderModel order, Long amount, OrderViewHolder holder) {
        // Text size is set in both branches so a recycled holder does not keep the 11sp notice
        // size when it shows a price, or the reverse.
        if (hasPriceChange(order)) {
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.priceView.setText(context.getString(R.string.wait_seller_change_price));
        } else {
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.priceView.setText(context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(amount)));
        }
    }

    //是否要改价格
    private boolean hasPriceChange(OrderModel order) {
        // Returns true as soon as one item's price counts as empty per
        // PriceConverter.isEmptyPrice. An order with no items returns false and shows the paid
        // sum.
        for (OrderItemModel item : order.orderItemList) {//购物项目
            if (PriceConverter.isEmptyPrice(item.price)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the last three buttons visible and hides the rest from the left. For example, seller
     * status "wg" plus an add-comment button gives four children: extraCount is 1, so logistics
     * tracking is hidden and stored, leaving update logistics, modify price and the comment
     * button.
     */
    private void hideExtraOperations(OrderViewHolder holder, int position) {
        if (holder.operationLayout.getChildCount() > 3) {
            int extraCount = holder.operationLayout.getChildCount() - 3;
            List<TextView> textViews = new ArrayList<>(extraCount);
            for (int i = 0; i < extraCount; i++) {
                TextView view = (TextView) holder.operationLayout.getChildAt(i);
                view.setVisibility(View.GONE);
                textViews.add(view);
            }
            hiddenOperations.put(position, textViews);
            // Inserted at index 0 only after the hiding loop, so it does not shift the children
            // being hidden and ends up leftmost.
            addMoreButton(holder);
        }
    }

    /**
     * The colour is gray for the four listed statuses, green for "ss" and "rt_fa", and red for any
     * other status. It is set on every bind because holders are reused.
     */
    private void bindStatus(OrderViewHolder holder, String status, String statusTitle) {
        Resources resources = context.getResources();
        switch (status) {
            case "up_cc":
            case "up_to":
            case "rf_cm":
            case "rt_cm":
                holder.status.setTextColor(resources.getColor(R.color.gray_88));
                break;
            case "ss":
            case "rt_fa":
                holder.status.setTextColor(resources.getColor(R.color.green_2e));
                break;
            default:
                holder.status.setTextColor(resources.getColor(R.color.red_dark));
                break;
        }
        holder.status.setText(statusTitle);
    }

    /**
     * Statuses not listed add nothing here, leaving the row hidden unless addCommentButton adds a
     * button. Some ids appear in several styles, e.g. modify_price is red for "np" but outlined
     * for "wp", "cg" and "wg".
     */
    private void addSellerOperations(OrderViewHolder holder, OrderModel order) {
        switch (order.status) {
            case "rt_rc":
            case "rt_ap":
            case "rt_pp":
                addOperationView(holder, createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_fa":
            case "ss":
                addOperationView(holder, createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder, createOutlinedButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "np":
                addOperationView(holder, createRedButton(R.string.modify_price, R.id.modify_price));
                break;
            case "wp":
                addOperationView(holder, createOutlinedButton(R.string.modify_price, R.id.modify_price));
                break;
            case "ws":
                addOperationView(holder, createRedButton(R.string.confirm_send_goods, R.id.confirm_send_goods));
                break;
            case "rf_rq":
                addOperationView(holder, createRedButton(R.string.handle_refund, R.id.handle_refund));
                break;
            case "rt_rq":
                addOperationView(holder, createOutlinedButton(R.string.handle_return, R.id.handle_return));
                break;
            case "cg":
                addOperationView(holder, createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.modify_price, R.id.modify_price));
                // The delay button appears only when the order allows it, so "cg" yields two or
                // three buttons before any comment button.
                if (order.canDelayAppreciationPeriod) {
                    addOperationView(holder,
                            createOutlinedButton(R.string.delay_appreciation_period, R.id.delay_appreciation_period));
                }
                break;
            case "rt_gd":
            case "rt_to":
                addOperationView(holder, createOutlinedButton(R.string.logistics_tracking,
                        R.id.logistics_tracking));
                addOperationView(holder, createRedButton(R.string.received_goods,
                        R.id.confirm_goods));
                break;
            case "wg":
                addOperationView(holder, createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.update_logistics, R.id.update_logistics));
                addOperationView(holder,
                        createOutlinedButton(R.string.modify_price, R.id.modify_price));
                break;
            case "up_cc":
            case "up_to":
            case "rf_cm":
            case "rt_cm":
                addOperationView(holder, createOutlinedButton(R.string.delete_order_text, R.id.delete_order));
                break;
        }
    }

    /**
     * Buyer counterpart of addSellerOperations. Statuses it does not list get no status buttons.
     */
    private void addBuyerOperations(OrderViewHolder holder, OrderModel order) {
        switch (order.status) {
            case "rt_rc":
            case "rt_ap":
            case "rt_pp":
            case "rt_to":
                addOperationView(holder,
                        createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_fa":
                addOperationView(holder,
                        createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "np":
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_order_text, R.id.cancel_order));
                // For "np" the pay button is shown disabled, with white text set over the outlined
                // style.
                TextView textView = createOutlinedButton(R.string.payment, R.id.pay);
                textView.setEnabled(false);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                addOperationView(holder, textView);
                break;
            case "wp":
                // Cancel is withheld when any item has a non-null auction, so such an order shows
                // only the pay button before any comment button.
                boolean isAuctionItem = hasAuctionItem(order);
                if (!isAuctionItem) {
                    addOperationView(holder,
                            createOutlinedButton(R.string.cancel_order_text, R.id.cancel_order));
                }
                addOperationView(holder,
                        createRedButton(R.string.payment, R.id.pay));
                break;
            case "ws":
                addOperationView(holder,
                        createOutlinedButton(R.string.request_refund_text, R.id.request_refund));
                break;
            case "rf_rj":
                addOperationView(holder,
                        createOutlinedButton(R.string.see_reason, R.id.see_reason));
                addOperationView(holder,
                        createOutlinedButton(R.string.request_refund_text, R.id.request_refund));
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_refund, R.id.cancel_refund));
                break;
            case "wg":
                addOperationView(holder,
                        createOutlinedButton(R.string.logistics_tracking,
                                R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.request_return_good,
                        R.id.request_return_goods));
                addOperationView(holder, createRedButton(R.string.confirm_good_text, R.id.confirm_goods));
                break;
            case "cg":
                addOperationView(holder,
                        createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.request_return_good, R.id.request_return_goods));
                break;
            case "rt_rj":
                addOperationView(holder,
                        createOutlinedButton(R.string.see_reason, R.id.see_reason));
                addOperationView(holder,
                        createOutlinedButton(R.string.request_return_good, R.id.request_return_goods));
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rt_ac":
                // This return confirmation reuses the confirm_send_goods id that the seller's "ws"
                // button also carries.
                addOperationView(holder,
                        createRedButton(R.string.confirm_return_goods, R.id.confirm_send_goods));
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rt_gd":
                addOperationView(holder,
                        createOutlinedButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationView(holder,
                        createOutlinedButton(R.string.update_logistics, R.id.update_logistics));
                break;
            case "rt_rq":
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rf_ac":
            case "rf_rq":
                addOperationView(holder,
                        createOutlinedButton(R.string.cancel_refund, R.id.cancel_refund));
                break;
            case "up_cc":
            case "up_to":
            case "ss":
            case "rf_cm":
            case "rt_cm":
                addOperationView(holder,
                        createOutlinedButton(R.string.delete_order_text, R.id.delete_order));
                break;
        }
    }

    /**
     * Gray text on a gray-stroke background; size, padding and id come from createButton, shared
     * with createRedButton.
     */
    private TextView createOutlinedButton(@StringRes int text, @IdRes int id) {
        TextView textView = createButton(text, id);
        textView.setTextColor(context.getResources().getColor(R.color.gray_39));
        textView.setBackgroundResource(R.drawable.button_gray_stroke_corner_4);
        return textView;
    }

    private TextView createRedButton(@StringRes int textId, @IdRes int id) {
        TextView textView = createButton(textId, id);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.button_red_background_corn_4);
        return textView;
    }

    /**
     * Sets only text, id, 10dp horizontal padding, 13sp size and centred gravity. Height and
     * margins are applied later by addOperationView.
     */
    private TextView createButton(@StringRes int text, @IdRes int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setClickable(true);
        textView.setText(text);
        textView.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Each button gets a fixed 34dp height and a 12dp right margin and is appended after the
     * existing children, so call order is display order.
     */
    private void addOperationView(OrderViewHolder holder, TextView view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(12), 0);
        holder.operationLayout.addView(view, layoutParams);
        holder.operationLayout.setVisibility(View.VISIBLE);
        // The button's clicks go to the same listener as the card, reported with this holder.
        holder.bindHolder(view, onItemClickListener);
    }

    /**
     * Plain text with no background, a wider 16dp right margin, and the same 34dp height as the
     * other buttons.
     */
    private void addMoreButton(OrderViewHolder holder) {
        TextView textView = new TextView(context);
        textView.setId(R.id.more_operation_button);
        textView.setClickable(true);
        textView.setText(R.string.more);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(16), 0);
        holder.operationLayout.addView(textView, 0, layoutParams);
        holder.operationLayout.setVisibility(View.VISIBLE);
        holder.bindHolder(textView, onItemClickListener);
    }

    /**
     * Returns true if any item carries a non-null auction, and false for an empty item list.
     */
    private boolean hasAuctionItem(OrderModel order) {
        for (OrderItemModel item : order.orderItemList) {
            if (item.auction != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the card's child views once per holder, so binding does not search the view tree
     * again.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView timestamp;
        public TextView status;
        public OrderListItemRecyclerView orderItemList;
        public TextView countView;
        public TextView priceView;
        public TextView discountView;
        public LinearLayout operationLayout;

        public OrderViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.order_timestamp);
            status = (TextView) itemView.findViewById(R.id.order_status);
            orderItemList = (OrderListItemRecyclerView) itemView.findViewById(R.id.order_item_recycler_view);
            countView = (TextView) itemView.findViewById(R.id.count_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            discountView = (TextView) itemView.findViewById(R.id.discount_view);
            operationLayout = (LinearLayout) itemView.findViewById(R.id.operation_layout);
            // The whole card is registered for clicks, in addition to the buttons added later.
            bindHolder(itemView, clickListener);
        }

        /**
         * Private, but still callable from the enclosing adapter, which uses it for every button
         * it adds.
         */
        private void bindHolder(View view, ItemClickListener clickListener) {
            RecyclerListeners.bindClick(view, this, clickListener);
        }
    }
}
