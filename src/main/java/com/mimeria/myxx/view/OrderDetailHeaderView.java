/*
 * Renders the header of an order detail screen from one OrderModel: progress steps, status banner,
 * latest logistics entry, address, shop items, coupon and paid amounts, order number and time, and
 * a list of common questions loaded over the network. The host calls setCallback and then
 * bindOrder, which runs the bind steps in a fixed sequence. Each step reads the shared order and
 * orderNumber fields and shows or hides its own section. The view reports back through
 * OrderDetailCallback while binding, and the click handlers reuse the same fields to copy text or
 * open chat, complaint or trace pages. Whether the viewer is the seller, from order.isSeller,
 * changes labels, visible rows and click targets.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.activity.OrderDetailActivity;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.OrderProgressModel;
import com.mimeria.myxx.mall.model.PaymentModel;
import com.mimeria.myxx.mall.model.RoutesModel;
import com.mimeria.myxx.mall.view.CommonIssueGridRecyclerView;
import com.mimeria.myxx.mall.view.OrderDetailItemRecyclerView;
import com.mimeria.myxx.mall.view.OrderProgressView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ClipboardUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;

import java.util.List;

public class OrderDetailHeaderView extends LinearLayout implements View.OnClickListener{
    /**
     * Set by casting the constructor's context, so this view can only be created with an
     * OrderDetailActivity as context; any other context throws ClassCastException.
     */
    private OrderDetailActivity activity;

    /**
     * GONE rather than INVISIBLE, so the hidden label takes no space in the vertical layout.
     */
    public void setMaybeYouWantBuyIsShow(boolean display){
        if(display){
            maybeYouWantBuy.setVisibility(VISIBLE);
        }else{
            maybeYouWantBuy.setVisibility(GONE);
        }
    }

    // 支付的
    private int paidAmount;

    /**
     * Must be called before bindOrder: bindStatus and bindAmounts call the callback directly, so
     * binding with no callback set ends in a NullPointerException.
     */
    public void setCallback(OrderDetailCallback callback) {
        this.callback = callback;
    }
    private OrderDetailCallback callback;

    private LinearLayout addressLayout;
    private TextView withdrawCash;
    private TextView receiverTitle;
    private TextView copyAddress;
    private TextView copyOrder;

    /**
     * onRefresh fires once per bindOrder, at the end of bindStatus. onAmountChanged fires once for
     * every cash payment record with the running total (records of 500 and 300 give 500, then
     * 800), and not at all when the order has no cash record.
     */
    public interface OrderDetailCallback {
        void onRefresh();

        void onAmountChanged(int amount);
    }


    /**
     * Both are replaced on each bindOrder and read later by the click handlers, so clicks act on
     * the most recently bound order. orderNumber is the caller's argument, separate from
     * order.orderNumber, which contactUser and contactCustomerService use.
     */
    private OrderModel order;
    private String orderNumber;

    private OrderProgressView orderProgressView;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView statusDescription;
    private TextView additionalDescription;
    private TextView loadDetailTip;
    private View statusRoutesArrow;
    private TextView receiverNamePhone;
    private TextView receiverAddress;
    private TextView shopName;
    private TextView complainStore;

    private OrderDetailItemRecyclerView orderItemRecyclerView;

    private TextView transactionAmount;
    private TextView shopCoupon;
    private TextView platformCoupon;
    private TextView realAmount;

    private TextView orderNote;

    private LinearLayout contactUserLayout;
    private TextView contactUserText;

    private LinearLayout contactCustomerServiceLayout;
    private TextView orderNumberText;
    private TextView orderCreateTime;

    private LinearLayout commonIssueLayout;
    private CommonIssueGridRecyclerView commonIssueRecyclerView;
    private LinearLayout seeAll;

    private View routesDivider;
    private LinearLayout routesLayout;
    private TextView routesRemark;
    private TextView routesDatetime;

    private TextView maybeYouWantBuy;

    public OrderDetailHeaderView(Context context) {
        this(context, null);
    }

    public OrderDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (OrderDetailActivity) context;
        // Inflation attaches the layout's children to this view, and it has to come before
        // initViews because every findViewById there searches those children.
        inflate(context, R.layout.layout_order_detail_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        orderProgressView = (OrderProgressView) findViewById(R.id.order_progress);
        statusLayout = (LinearLayout) findViewById(R.id.order_status_layout);
        statusIcon = (ImageView) findViewById(R.id.order_status_icon);
        statusText = (TextView) findViewById(R.id.order_status_text);
        statusDescription = (TextView) findViewById(R.id.order_status_description);
        additionalDescription = (TextView) findViewById(R.id.order_status_additional_description);
        loadDetailTip = (TextView) findViewById(R.id.load_detail_tip);
        statusRoutesArrow = findViewById(R.id.status_routes_arrow);

        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        receiverTitle = (TextView) findViewById(R.id.receiver_title);
        copyAddress = (TextView) findViewById(R.id.copy_address);
        copyOrder = (TextView) findViewById(R.id.copy_order);
        receiverNamePhone = (TextView) findViewById(R.id.receiver_name_phone);
        receiverAddress = (TextView) findViewById(R.id.receiver_address);
        shopName = (TextView) findViewById(R.id.shop_name);
        complainStore = (TextView) findViewById(R.id.complain_store);

        orderItemRecyclerView = (OrderDetailItemRecyclerView) findViewById(R.id.order_item_recycler_view);

        transactionAmount = (TextView) findViewById(R.id.transaction_amount);
        shopCoupon = (TextView) findViewById(R.id.shop_coupon);
        platformCoupon = (TextView) findViewById(R.id.platform_coupon);
        realAmount = (TextView) findViewById(R.id.real_amount);
        withdrawCash = (TextView) findViewById(R.id.withdraw_cash);

        orderNote = (TextView) findViewById(R.id.order_note);
        contactUserLayout = (LinearLayout) findViewById(R.id.contact_user_layout);
        contactUserText = (TextView) findViewById(R.id.contact_user);
        contactCustomerServiceLayout = (LinearLayout) findViewById(R.id.contact_customer_service_layout);
        orderNumberText = (TextView) findViewById(R.id.order_number);
        orderCreateTime = (TextView) findViewById(R.id.order_create_time);

        commonIssueLayout = (LinearLayout) findViewById(R.id.common_issue_layout);
        commonIssueRecyclerView = (CommonIssueGridRecyclerView) findViewById(R.id.recycler_view);
        seeAll = (LinearLayout) findViewById(R.id.see_all);

        routesDivider = findViewById(R.id.routes_divider_view);
        routesLayout = (LinearLayout) findViewById(R.id.routes_layout);
        routesRemark = (TextView) findViewById(R.id.routes_remark);
        routesDatetime = (TextView) findViewById(R.id.routes_datetime);

        maybeYouWantBuy = (TextView) findViewById(R.id.maybe_you_want_buy);

        // Only these six views route through onClick; seeAll gets its listener once common
        // questions load, and statusLayout gets one per status in bindStatus.
        copyAddress.setOnClickListener(this);
        copyOrder.setOnClickListener(this);
        complainStore.setOnClickListener(this);
        contactUserLayout.setOnClickListener(this);
        contactCustomerServiceLayout.setOnClickListener(this);
        routesLayout.setOnClickListener(this);
    }

    /**
     * 绑定数据
     *
     * @param _order 数据
     */
    public void bindOrder(OrderModel _order, String _orderNumber) {
        // The order is stored before the bind steps because each of them reads the field rather
        // than taking a parameter. Those steps require status, orderProgress, shop, orderItemList
        // and paymentRecords to be non-null.
        order = _order;
        orderNumber = _orderNumber;
        setVisibility(VISIBLE);
        complainStore.setVisibility(order.isSeller ? GONE : VISIBLE);
        bindProgress();
        bindStatus();
        bindRoutes();
        bindReceiver();
        bindShopItems();
        bindAmounts();

        // Each branch passes its own question category to loadCommonIssues, so every bind starts a
        // new network request.
        String loadFaqType;
        if (order.isSeller) {
            contactUserText.setText(R.string.contact_buyer);
            loadFaqType = "seller_faq";

            loadCommonIssues(loadFaqType);

            // The withdrawable line appears only for sellers and only when incomeAmount is
            // present; the value is formatted by formatFenToYuan and wrapped in the currency
            // template.
            if (null != order.incomeAmount) {

                String temp = activity.getString(R.string.withdrawable_amount,
                        activity.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(order.incomeAmount)));
                withdrawCash.setText(temp);
                withdrawCash.setVisibility(VISIBLE);
            } else {
                withdrawCash.setVisibility(GONE);
            }


        } else {
            contactUserText.setText(R.string.contact_seller);
            loadFaqType = "buyer_faq";

            loadCommonIssues(loadFaqType);
            withdrawCash.setVisibility(GONE);
        }

        orderNumberText.setText(activity.getString(R.string.order_number_text, orderNumber));
        orderCreateTime.setText(activity.getString(R.string.order_create_time_text, DateTimeUtils.formatFull(order.createAt)));


    }

    private void bindProgress() {
        List<OrderProgressModel> orderProgressModels = order.orderProgress;
        // orderProgress must be non-null here; an empty list hides the progress bar instead of
        // drawing zero steps.
        if (!orderProgressModels.isEmpty()) {
            orderProgressView.setProgress(orderProgressModels);
            orderProgressView.setVisibility(VISIBLE);
        } else {
            orderProgressView.setVisibility(GONE);
        }
    }

    private void loadCommonIssues(final String loadFaqType) {
        // Retrofit delivers these callbacks on the Android main thread by default, which lets the
        // handlers update views directly.
        ApiClient.getBanners(loadFaqType, 0, 12)
                .enqueue(new retrofit2.Callback<ApiResponse<CategoryListModel>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<CategoryListModel>> call, retrofit2.Response<ApiResponse<CategoryListModel>> response) {
                        // Any status other than 200 goes to onFailure, which does nothing, so the
                        // section keeps whatever visibility it had before, including from an
                        // earlier bind.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            CategoryListModel category = response.body().getData();
                            if (category.entries.isEmpty()) {
                                commonIssueLayout.setVisibility(GONE);
                            } else {
                                commonIssueLayout.setVisibility(VISIBLE);
                                commonIssueRecyclerView.setData(category.entries);

                                // The see-all listener is installed only after a non-empty result,
                                // so until then tapping the row does nothing.
                                seeAll.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url = ServerUrls.resolveBase("/help/mall");
                                        ActivityNavigator.openWeb(activity, url);
                                    }
                                });
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<CategoryListModel>> call, Throwable t) {
                        // ignore
                    }
                });
    }

    private void bindStatus() {
        statusText.setText(order.statusTitle);
        statusDescription.setText(order.statusDescription);
        bindStatusAdditionalDescription(order.status, order.isSeller, order.orderTimeout);
        // Only "wg" leaves the icon unchanged and colors the title green; every other status sets
        // the generic status icon and red text.
        if ("wg".equals(order.status)) {
            statusText.setTextColor(getResources().getColor(R.color.green_09));
        } else {
            statusIcon.setImageResource(R.drawable.icon_order_status);
            statusText.setTextColor(getResources().getColor(R.color.red_dark));
        }
        // Click routing takes the first match. A seller with "rt_rq" opens the seller refund
        // screen. A buyer with "rf_rj" or "rt_rj" opens the rejection screen in reject_refund or
        // reject_return mode. The listed shipping and return statuses show an arrow and open the
        // trace page. A buyer viewing "rt_rq" matches none and falls to the last branch.
        if (order.isSeller && "rt_rq".equals(order.status)) {
            loadDetailTip.setVisibility(VISIBLE);
            statusRoutesArrow.setVisibility(GONE);
            statusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openSellerOrderRefund(activity, orderNumber, "request_return");

                }
            });

        } else if (!order.isSeller && "rf_rj".equals(order.status)) {
            loadDetailTip.setVisibility(VISIBLE);
            statusRoutesArrow.setVisibility(GONE);
            statusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openOrderRefundReject(activity, orderNumber, "reject_refund", order.isSeller);

                }
            });

        } else if (!order.isSeller && "rt_rj".equals(order.status)) {
            loadDetailTip.setVisibility(VISIBLE);
            statusRoutesArrow.setVisibility(GONE);
            statusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openOrderRefundReject(activity, orderNumber, "reject_return", order.isSeller);

                }
            });
        } else if ("wg".equals(order.status) || "cg".equals(order.status)
                || "rt_gd".equals(order.status)
                || "rt_rc".equals(order.status)
                || "rt_ap".equals(order.status)
                || "rt_pp".equals(order.status)
                || "rt_cm".equals(order.status)
                || "rt_to".equals(order.status)
                || "rt_fa".equals(order.status)
                ) {
            loadDetailTip.setVisibility(GONE);
            statusRoutesArrow.setVisibility(VISIBLE);
            statusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openOrderTrace(activity, orderNumber);
                }
            });
        } else {
            // With no destination for the status, the tip and arrow are hidden and the row stops
            // responding to clicks.
            loadDetailTip.setVisibility(GONE);
            statusRoutesArrow.setVisibility(GONE);
            statusLayout.setClickable(false);
        }
        notifyRefresh();
    }

    /**
     * When DateTimeUtils.formatRemaining returns an empty string, the order's status_appendix is
     * shown if present. Otherwise the remaining time goes into a template chosen by status and,
     * for "cg" and "rt_ac", by role.
     */
    private void bindStatusAdditionalDescription(String status, boolean isSeller, long orderTimeout) {
        String additionalContent = DateTimeUtils.formatRemaining(orderTimeout);
        if (TextUtils.isEmpty(additionalContent)) {
            if (null != this.order.status_appendix) {
                additionalDescription.setText(this.order.status_appendix);
                additionalDescription.setVisibility(VISIBLE);
            } else {
                additionalDescription.setVisibility(GONE);
            }

        } else {
            // -1 marks "no template", so statuses outside the four cases hide the line even when a
            // remaining time exists. A switch on a null String throws, so status must be non-null
            // here.
            int stringRes = -1;
            switch (status) {
                case "wp":
                    stringRes = R.string.wait_pay_additional_desc;
                    break;
                case "rf_rq":
                    stringRes = R.string.request_refund_additional_desc;
                    break;
                case "cg":
                    stringRes = isSeller ? R.string.seller_confirm_goods_additional_desc
                            : R.string.buyer_confirm_goods_additional_desc;
                    break;
                case "rt_ac":
                    stringRes = isSeller ? R.string.seller_refund_additional_desc
                            : R.string.buyer_refund_additional_desc;
                    break;
            }
            if (stringRes != -1) {
                additionalDescription.setText(activity.getString(stringRes, additionalContent));
                additionalDescription.setVisibility(VISIBLE);
            } else {
                additionalDescription.setVisibility(GONE);
            }
        }
    }

    private void notifyRefresh() {
        callback.onRefresh();
    }

    /**
     * The return statuses "rt", "rt_to", "rt_gd" and "rt_rc" read the return shipment, while "ws"
     * and "wg" read the delivery shipment. Any other status, a missing shipment or an empty route
     * list hides the row and its divider.
     */
    private void bindRoutes() {
        List<RoutesModel> routesList = null;
        if ("rt".equals(order.status)
                || "rt_to".equals(order.status)
                || "rt_gd".equals(order.status)
                || "rt_rc".equals(order.status)
                ) {
            if (null != order.returnPostModel) {
                routesList = order.returnPostModel.routesList;
            }
        } else if ("ws".equals(order.status) || "wg".equals(order.status)) {
            if (null != order.deliveryPostModel) {
                routesList = order.deliveryPostModel.routesList;
            }
        }
        if (null == routesList || routesList.size() == 0) {
            routesDivider.setVisibility(GONE);
            routesLayout.setVisibility(GONE);
        } else {
            routesDivider.setVisibility(VISIBLE);
            routesLayout.setVisibility(VISIBLE);
            // Only the entry at index 0 is shown; tapping the row opens the full trace page
            // through onClick.
            routesRemark.setText(routesList.get(0).remark);
            routesDatetime.setText(routesList.get(0).datetime);


        }

    }


    /**
     * Uses the same isReturnOrder test as copyReceiverAddress, so the copied text comes from the
     * same address set that is displayed. A blank name hides the whole block even if phone and
     * address are set.
     */
    private void bindReceiver() {
        if(isReturnOrder()){
            if (!TextUtils.isEmpty(order.returnReceiverName)) {
                receiverTitle.setText(getContext().getString(R.string.return_address));
                receiverNamePhone.setText(getContext().getString(R.string.contact_person_info, order.returnReceiverName, order.returnReceiverPhone));
                receiverAddress.setText(order.returnReceiverAddress);
                addressLayout.setVisibility(VISIBLE);
            } else {
                addressLayout.setVisibility(GONE);
            }
        }else {
            if (!TextUtils.isEmpty(order.receiverName)) {
                receiverTitle.setText(getContext().getString(R.string.receive_address));
                receiverNamePhone.setText(getContext().getString(R.string.contact_person_info, order.receiverName, order.receiverPhone));
                receiverAddress.setText(order.receiverAddress);
                addressLayout.setVisibility(VISIBLE);
            } else {
                addressLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * These eight statuses switch the address block and the copied address to the return
     * recipient. The set differs from bindRoutes': "rt" is absent here, and "rt_pp", "rt_cm",
     * "rt_fa", "rt_ap" and "rt_ac" are absent there. Switching on a null status throws
     * NullPointerException.
     */
    private boolean isReturnOrder() {
        switch (order.status) {
            case "rt_pp":
            case "rt_cm":
            case "rt_fa":
            case "rt_to":
            case "rt_rc":
            case "rt_ap":
            case "rt_gd":
            case "rt_ac":
                return true;
            default:
                return false;
        }
    }

    private void bindShopItems() {
        shopName.setText(order.shop.name);
        orderItemRecyclerView.setData(order.orderItemList);

        if (TextUtils.isEmpty(order.buyerNote)) {
            orderNote.setVisibility(GONE);
        } else {
            orderNote.setText(activity.getString(R.string.order_note_text, order.buyerNote));
            orderNote.setVisibility(VISIBLE);
        }
    }

    private void bindAmounts() {


        // Coupon totals are locals, while paidAmount is a field reset to zero here, so a rebind
        // starts fresh instead of adding to the previous total.
        long shopCouponPrice = 0;
        long platformCouponPrice = 0;

        paidAmount = 0;
        // Only "cs" and "cp" records count; other types are skipped. A cash record of 800, a shop
        // coupon of 200 and a platform coupon of 100 give paidAmount 800, shopCouponPrice 200 and
        // platformCouponPrice 100. A coupon row is shown only when its total is above zero.
        for (PaymentModel paymentModel : order.paymentRecords) {
            if ("cs".equals(paymentModel.type)) {
                paidAmount += paymentModel.amount;
                callback.onAmountChanged(paidAmount);
            } else if ("cp".equals(paymentModel.type)) {
                // 优惠券
                if (paymentModel.isShop) {
                    shopCouponPrice += paymentModel.amount;
                } else {
                    platformCouponPrice += paymentModel.amount;
                }
            }
        }

        if (shopCouponPrice > 0) {
            shopCoupon.setText(activity.getString(R.string.shop_coupon_amount_text, PriceConverter.formatFenToYuan(shopCouponPrice)));
            shopCoupon.setVisibility(VISIBLE);
        } else {
            shopCoupon.setVisibility(GONE);
        }

        if (platformCouponPrice > 0) {
            platformCoupon.setText(activity.getString(R.string.platform_coupon_amount_text, PriceConverter.formatFenToYuan(platformCouponPrice)));
            platformCoupon.setVisibility(VISIBLE);
        } else {
            platformCoupon.setVisibility(GONE);
        }

        // If any item has an empty price, both amount lines switch to the negotiable texts and the
        // paid total is not shown, even when cash records exist.
        boolean hasNegotiable = hasNegotiablePrice();
        int itemCount = order.orderItemList.size();
        if (hasNegotiable) {
            transactionAmount.setText(activity.getString(R.string.transaction_negotiable_text, itemCount));
            realAmount.setText(activity.getString(R.string.real_amount_text, activity.getString(R.string.wait_seller_change_price)));
        } else {

            // The transaction line uses order.transactionAmount and the real amount shows the
            // summed cash payments; coupons appear only as their own rows and are not subtracted
            // here.
            transactionAmount.setText(activity.getString(R.string.transaction_amount_text, itemCount,
                    PriceConverter.formatFenToYuan(order.transactionAmount)));
            realAmount.setText(activity.getString(R.string.real_amount_text, activity.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(paidAmount))));
        }
    }
    /**
     * Returns at the first item whose price PriceConverter.isEmptyPrice accepts; an empty item
     * list gives false.
     */
    private boolean hasNegotiablePrice() {
        for (OrderItemModel item : order.orderItemList) {
            if (PriceConverter.isEmptyPrice(item.price)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        // Handles only the six views registered in initViews; any other id is ignored.
        switch (view.getId()) {
            case R.id.copy_address:
                copyReceiverAddress();
                break;
            case R.id.copy_order:
                copyOrderNumber();
                break;
            case R.id.complain_store:
                openComplain();
                break;

            case R.id.contact_user_layout:
                contactUser();
                break;
            case R.id.contact_customer_service_layout:
                contactCustomerService();
                break;
            case R.id.routes_layout:
                ActivityNavigator.openOrderTrace(activity,orderNumber);
                break;
        }
    }


    /**
     * Builds three lines (name, phone, address) from the same source bindReceiver displays, copies
     * them under the clip label order_address, then shows a long toast.
     */
    public void copyReceiverAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        if (isReturnOrder()) {
            addressBuilder.append(order.returnReceiverName).append("\n")
                    .append(order.returnReceiverPhone).append("\n")
                    .append(order.returnReceiverAddress);

        } else {
            addressBuilder.append(order.receiverName).append("\n")
                    .append(order.receiverPhone).append("\n")
                    .append(order.receiverAddress);
        }
        ClipboardUtil.copyText(activity, "order_address", addressBuilder.toString());
        ToastUtil.showToastResDuration(activity, R.string.copy_success, Toast.LENGTH_LONG);
    }

    public void copyOrderNumber() {
        ClipboardUtil.copyText(activity, "add_order", orderNumber);
        ToastUtil.showToastResDuration(activity, R.string.copy_success, Toast.LENGTH_LONG);
    }

    public void openComplain() {

        // For shop id 42 and order number "A1" the path becomes "/complain/sh/42?order=A1" before
        // resolveBase. %d needs an integer-typed shop id, otherwise String.format throws
        // IllegalFormatConversionException.
        String url = ServerUrls.resolveBase(String.format("/complain/%s/%d?order=%s", "sh", order.shop.id, orderNumber));
        ActivityNavigator.openWeb(activity, url);
    }

    /**
     * 联系用户
     */
    public void contactUser() {
        // Sellers chat with order.buyer and buyers with order.shop.owner, so the matching object
        // must be non-null. Both paths send order.orderNumber, not the bound orderNumber.
        if (order.isSeller) {
            ActivityNavigator.startPrivateChatWithOrder(activity, String.valueOf(order.buyer.id), order.buyer.nickname, order.orderNumber);
        } else {
            ActivityNavigator.startPrivateChatWithOrder(activity, String.valueOf(order.shop.owner.id), order.shop.owner.nickname, order.orderNumber);
        }
    }

    /**
     * 联系客服
     */
    public void contactCustomerService() {
        ActivityNavigator.openCustomerServiceAndLog(activity, order.orderNumber);
    }


}
