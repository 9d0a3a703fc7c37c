/*
 * Shows one mall order and the actions the viewer may take on it. The order id comes from an
 * intent extra; loadOrder fetches the order, stores it in the order field and binds it to the
 * header view. The header's onRefresh callback drives refreshOperations, which rebuilds the button
 * row from the order's status and whether the viewer is the seller. Direct button taps and picks
 * from the overflow dialog both go through onOperationClick, which opens another screen or asks
 * for confirmation and sends a request. Successful requests and OK results from opened screens
 * reload the order and rebind the header.
 */
package com.mimeria.myxx.mall.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.CustomDialog.ButtonStyle;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.mall.listing.RecommendProductLoader;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.view.MlymGridRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.OrderDetailHeaderView;
import com.mimeria.common.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Every operation button is a plain TextView whose view id names the operation, so this activity
 * serves as the one click listener and dispatches on the id alone.
 */
public class OrderDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener {
    /**
     * Shown while the order is first fetched in handleIntent and dismissed by either outcome of
     * loadOrder. Reloads triggered later do not show it again.
     */
    private LoadingDialog progressDialog;
    private RelativeLayout emptyLayout;
    private MlymGridRecyclerView recyclerView;
    private OrderDetailHeaderView headerView;
    private LinearLayout operationLayout;

    private String orderId;
    /**
     * Last order returned by the server. It is null until the first successful load, and the
     * button, click and dialog code all read it without checks, so they rely on a load having
     * finished.
     */
    private OrderModel order;
    /**
     * Delivery address for payment. It is filled either from the address screen's result or by
     * copying the order's own receiver fields in showAddressDialog, and it is kept across later
     * dialogs.
     */
    private AddressListModel.AddressModel selectedAddress;
    /**
     * Amount reported by the header view through onAmountChanged. It stays 0 until the header
     * reports a value and is passed unchanged to both payment entry points.
     */
    private int paidAmount;

    /**
     * Buttons collapsed out of the row by collapseExtraButtons, in row order. The overflow dialog
     * lists their texts in this order and maps a tapped position back to the button's id.
     */
    private List<TextView> hiddenButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Views must exist before handleIntent runs, because it shows the progress dialog and
        // starts a load whose callbacks touch the empty layout and header.
        initViews();

        handleIntent(getIntent());
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        recyclerView = (MlymGridRecyclerView) findViewById(R.id.mlym_recycler_view);
        headerView = new OrderDetailHeaderView(this);
        // The header is set on the recycler view, which displays it above any recommendation items
        // added later for buyers.
        recyclerView.setHeaderView(headerView);

        operationLayout = (LinearLayout) findViewById(R.id.operation_layout);

        // The header owns the refresh and amount signals: the buttons are rebuilt only when it
        // calls onRefresh, and paidAmount changes only through onAmountChanged.
        headerView.setCallback(new OrderDetailHeaderView.OrderDetailCallback() {
            @Override
            public void onRefresh() {
                refreshOperations();
            }

            @Override
            public void onAmountChanged(int amount) {
                paidAmount = amount;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from opened screens are ignored, so the order shown stays as
        // it was.
        if (resultCode != Activity.RESULT_OK) return;

        // Each listed request code reloads the order, because the opened screen may have changed
        // it on the server. Codes not listed here do nothing.
        switch (requestCode) {
            // 订单状态可能已变化，重新加载
            case 1002:
            case 1007:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1015:
            case 1211:
                loadOrder(orderId);
                break;
            // 手动选择了收货地址
            case 1014:
                // The address screen returns its choice under "address_info". It replaces any
                // earlier selection and reopens the confirm dialog so the buyer can go on to
                // payment.
                selectedAddress = data.getParcelableExtra("address_info");
                showAddressDialog();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent from) {
        // A new intent reuses this instance. The order id is read again and the order reloaded, so
        // the screen can switch to another order.
        handleIntent(from);
    }

    private void handleIntent(Intent from) {
        orderId = from.getStringExtra("mall_order_id");
        // Without an order id nothing can be loaded, so the screen closes at once.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        ToastUtil.showDialog(progressDialog);
        loadOrder(orderId);
    }

    private void loadOrder(String orderId) {
        ApiClient.getOrder(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // Any result other than 200 goes down the failure path, with a null throwable, so
                // a server rejection and a network failure both show the empty layout.
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(call, null);
                    return;
                }

                // The new order replaces the old one before the header is bound, so anything the
                // header triggers, such as onRefresh, reads the fresh data.
                order = response.body().getData();
                emptyLayout.setVisibility(View.GONE);
                headerView.bindOrder(order, orderId);
                // Recommendations are loaded only for buyers. Sellers get no data manager here, so
                // below the header only the order's own content appears.
                if (order.isSeller == false) {
                    recyclerView.setDataManager(new RecommendProductLoader());
                }
                ToastUtil.dismissDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {
                // The operation row is hidden too, because its buttons belong to an order that
                // could not be loaded.
                emptyLayout.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    public void onHelpClick(View v) {
        // Opens the mall help page in the in-app web view, with its path resolved against the
        // server base.
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/mall"));
    }

    //region 按钮

    private void refreshOperations() {
        // The row is rebuilt from scratch each time, so buttons from an earlier status never pile
        // up with the new ones.
        operationLayout.removeAllViews();

        if (order.isSeller) {
            // 卖方
            headerView.setMaybeYouWantBuyIsShow(false);

            showSellerButtons();
        } else {
            // 买方
            headerView.setMaybeYouWantBuyIsShow(true);

            showBuyerButtons();
        }

        // The comment button is added after the status buttons. It therefore sits at the end of
        // the row and survives the collapse, which hides buttons from the front. Because
        // addOperationButton sets the row visible, this button shows the row even where the status
        // branch hid it.
        addCommentButton();
        collapseExtraButtons();
    }

    private void addCommentButton() {
        // With one item, the comment state comes from that item. With several, it comes from
        // order-level flags. Either way, an existing comment takes priority over the option to add
        // one.
        if (order.orderItemList.size() == 1) {
            // 只有一个商品
            OrderItemModel item = order.orderItemList.get(0);
            if (item.commentModel != null) {
                addOperationButton(createGrayButton(R.string.see_order_comment, R.id.see_order_comment));
            } else if (item.commentModifiable) {
                addOperationButton(createGrayButton(R.string.add_order_comment, R.id.add_order_comment));
            }
        } else {
            if (order.isCommented) {
                addOperationButton(createGrayButton(R.string.see_order_comment, R.id.see_order_comment));
            } else if (order.commentModifiable) {
                addOperationButton(createGrayButton(R.string.add_order_comment, R.id.add_order_comment));
            }
        }
    }

    /**
     * Keeps the last three buttons visible and moves the rest into hiddenButtons. For example,
     * with 5 buttons, count - 3 = 2, so indices 0 and 1 are set to GONE and listed, and a "more"
     * button is inserted at the front. Hidden buttons stay in the layout, which keeps their ids
     * available for dispatch.
     */
    private void collapseExtraButtons() {
        hiddenButtons.clear();
        int count = operationLayout.getChildCount();
        if (count > 3) {
            for (int i = 0; i < count - 3; i++) {
                // The cast holds because every child added before this point comes from
                // createButton, and the more button is only added after this loop.
                TextView button = (TextView) operationLayout.getChildAt(i);
                button.setVisibility(View.GONE);
                hiddenButtons.add(button);
            }
            addMoreButton();
        }
    }

    private void addOperationButton(final TextView button) {
        // Every added button forces the row visible, which can override the visibility set by the
        // status branches.
        operationLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dipToPx(34));
        params.setMargins(0, 0, DensityUtil.dipToPx(8), 0);
        operationLayout.addView(button, params);

        button.setOnClickListener(this);
    }

    /**
     * Secondary style: gray text and a gray stroked background over the shared base.
     */
    private TextView createGrayButton(@StringRes int textId, @IdRes int operationId) {
        TextView button = createButton(textId, operationId);
        button.setTextColor(getResources().getColor(R.color.gray_39));
        button.setBackgroundResource(R.drawable.button_gray_stroke_corner_4);
        return button;
    }

    /**
     * Shared base for every operation button. The view id carries the operation, so onClick and
     * the overflow dialog can dispatch on getId alone.
     */
    private TextView createButton(@StringRes int textId, @IdRes int operationId) {
        TextView button = new TextView(this);
        button.setId(operationId);
        button.setClickable(true);
        button.setText(textId);
        button.setPadding(DensityUtil.dipToPx(12), 0, DensityUtil.dipToPx(12), 0);
        button.setTextSize(13);
        button.setGravity(Gravity.CENTER);

        return button;
    }

    /**
     * Primary style: white text on a red background, used for the main action of a status.
     */
    private TextView createRedButton(@StringRes int textId, @IdRes int operationId) {
        TextView button = createButton(textId, operationId);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setBackgroundResource(R.drawable.button_red_background_corn_4);
        return button;
    }

    /**
     * 更多按钮单独处理
     */
    private void addMoreButton() {
        // Built by hand rather than through createButton, so it has no background and uses a wider
        // 16dp right margin.
        TextView moreButton = new TextView(this);
        moreButton.setId(R.id.more_operation_button);
        moreButton.setClickable(true);
        moreButton.setText(R.string.more);
        moreButton.setTextSize(13);
        moreButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dipToPx(34));
        params.setMargins(0, 0, DensityUtil.dipToPx(16), 0);
        // Index 0 puts it at the far left, before the hidden buttons and the three visible ones.
        operationLayout.addView(moreButton, 0, params);
        operationLayout.setVisibility(View.VISIBLE);

        moreButton.setOnClickListener(this);
    }

    /**
     * Lists the hidden buttons' texts. A tap is dispatched with the id of the button at the same
     * position, so the action matches tapping that button directly.
     */
    private void showMoreOperations() {
        List<String> itemList = new ArrayList<>(hiddenButtons.size());
        for (TextView button : hiddenButtons) {
            itemList.add(button.getText().toString());
        }

        final ListDialog dialog = new ListDialog(this);
        // Only the list is needed. Picking an item is the action, and the dialog is not dismissed
        // here.
        dialog.hideButtons();
        dialog.setItemList(itemList).setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOperationClick(hiddenButtons.get(position).getId());
            }
        });

        ToastUtil.showDialog(dialog);
    }

    /**
     * 显示买家可进行的操作
     */
    private void showBuyerButtons() {
        // Cleared by statuses whose branch adds no button, so the row is hidden for them. Unknown
        // statuses keep it true and add nothing here.
        boolean operationShow = true;

        switch (order.status) {
            case "np":
                // 新订单
                // 取消订单
                addOperationButton(createGrayButton(R.string.cancel_order_text, R.id.cancel_order));
                // 支付按钮不可用
                TextView payButton = createGrayButton(R.string.payment, R.id.pay);
                // A new order cannot be paid yet. The button is shown disabled, and its text is
                // set white, overriding the gray style.
                payButton.setEnabled(false);
                payButton.setTextColor(getResources().getColor(R.color.white));
                addOperationButton(payButton);
                break;
            case "wp":
                // 等待付款，拍卖订单不可取消
                if (!hasAuctionItem()) {
                    addOperationButton(createGrayButton(R.string.cancel_order_text, R.id.cancel_order));
                }
                addOperationButton(createRedButton(R.string.payment, R.id.pay));
                break;
            case "ws":
                // 等待发货
                addOperationButton(createGrayButton(R.string.request_refund_text, R.id.request_refund));
                break;
            case "ss":
                // 已发货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "wg":
                // 等待收货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.request_return_good, R.id.request_return_goods));
                addOperationButton(createRedButton(R.string.confirm_good_text, R.id.confirm_goods));
                break;
            case "cg":
                // 已经收货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.request_return_good, R.id.request_return_goods));
                break;
            case "rf_rq":
                // 退款中；卖家处理
                addOperationButton(createGrayButton(R.string.cancel_refund, R.id.cancel_refund));
                break;
            case "rf_ac":
                // 卖家同意，退款中；卖家退款
                addOperationButton(createGrayButton(R.string.cancel_refund, R.id.cancel_refund));
                break;
            case "rf_rj":
                // 卖家拒绝；向平台申请
                addOperationButton(createGrayButton(R.string.see_reason, R.id.see_reason));
                addOperationButton(createGrayButton(R.string.request_refund_text, R.id.request_refund));
                addOperationButton(createGrayButton(R.string.cancel_refund, R.id.cancel_refund));
                break;
            case "rf_ap":
                // 平台同意；退款中
                operationShow = false;
                break;
            case "rf_pp":
                // 退款已提交， 退款已经完成
                operationShow = false;
                break;
            case "rf_cm":
                // 退款完成
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "rt_rq":
                // 退货中；卖家处理
                addOperationButton(createGrayButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rt_ac":
                // 已同意退货。 卖家退款
                addOperationButton(createRedButton(R.string.confirm_return_goods, R.id.confirm_send_goods));
                addOperationButton(createGrayButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rt_rj":
                // 卖家拒绝；向卖家申请
                addOperationButton(createGrayButton(R.string.see_reason, R.id.see_reason));
                addOperationButton(createGrayButton(R.string.request_return_good, R.id.request_return_goods));
                addOperationButton(createGrayButton(R.string.cancel_return, R.id.cancel_return));
                break;
            case "rt_gd":
                // 待买家退货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.update_logistics, R.id.update_logistics));
                break;
            case "rt_to":
                // 待卖家收货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_fa":
                // 退货失败
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_rc":
                // 退货待确认
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_ap":
                // 平台同意退货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_pp":
                // 退货已提交
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_cm":
                // 退货完成
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "up_cc":
                //用户取消，确认取消
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "up_to":
                // 确认超时，未付款取消
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            default:
                break;
        }

        // Applied after the buttons are added, so it can hide a row that addOperationButton just
        // made visible. refreshOperations may still add a comment button afterwards, which makes
        // the row visible again.
        operationLayout.setVisibility(operationShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示卖家可进行的操作
     */
    private void showSellerButtons() {
        // Same scheme as the buyer side: statuses that leave the seller nothing to do clear this
        // flag, and unknown statuses add nothing.
        boolean operationShow = true;
        switch (order.status) {
            case "np":
                // 新订单，修改金额
                addOperationButton(createRedButton(R.string.modify_price, R.id.modify_price));
                break;
            case "wp":
                // 等待付款，修改金额
                addOperationButton(createGrayButton(R.string.modify_price, R.id.modify_price));
                break;
            case "ws":
                // 买家已付款，确认出货
                addOperationButton(createRedButton(R.string.confirm_send_goods, R.id.confirm_send_goods));
                break;
            case "ss":
                // 已出货，查看物流
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "wg":
                // 等待收货，查看物流、修改物流、修改金额
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.update_logistics, R.id.update_logistics));
                addOperationButton(createGrayButton(R.string.modify_price, R.id.modify_price));
                break;
            case "cg":
                // 已经收货，查看物流、修改金额
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.modify_price, R.id.modify_price));
                // Extending the appreciation period is offered only when the server sets this flag
                // on the order.
                if (order.canDelayAppreciationPeriod) {
                    addOperationButton(createGrayButton(R.string.delay_appreciation_period, R.id.delay_appreciation_period));
                }
                break;
            case "rf_rq":
                // 退款中，处理申请
                addOperationButton(createRedButton(R.string.handle_refund, R.id.handle_refund));
                break;
            case "rf_ac":
                // 卖家同意，退款中；卖家退款
                operationShow = false;
                break;
            case "rf_rj":
                // 卖家拒绝；
                operationShow = false;
                break;
            case "rf_ap":
                // 平台同意；退款中
                operationShow = false;
                break;
            case "rf_pp":
                // 退款已提交， 退款已经完成
                operationShow = false;
                break;
            case "rf_cm":
                // 退款完成， 删除订单
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "rt_rq":
                // 退货中；卖家处理
                addOperationButton(createGrayButton(R.string.handle_return, R.id.handle_return));
                break;
            case "rt_ac":
                // 已同意退货。 待买家退货
                operationShow = false;
                break;
            case "rt_rj":
                // 拒绝退货
                operationShow = false;
                break;
            case "rt_gd":
                // 待买家退货；确认收货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                // On the seller side, received_goods shares the confirm_goods id with the buyer's
                // confirm button. receiveGoods tells the two apart by order.isSeller.
                addOperationButton(createRedButton(R.string.received_goods, R.id.confirm_goods));
                break;
            case "rt_to":
                // 待卖家收货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createRedButton(R.string.received_goods, R.id.confirm_goods));
                break;
            case "rt_fa":
                // 退货失败
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_rc":
                // 退货待确认
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_ap":
                // 平台同意退货
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_pp":
                // 退货已提交
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                break;
            case "rt_cm":
                // 退货完成
                addOperationButton(createGrayButton(R.string.logistics_tracking, R.id.logistics_tracking));
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "up_cc":
                //用户取消，确认取消
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            case "up_to":
                // 确认超时，未付款取消
                addOperationButton(createGrayButton(R.string.delete_order_text, R.id.delete_order));
                break;
            default:
                break;
        }

        operationLayout.setVisibility(operationShow ? View.VISIBLE : View.GONE);
    }

    //endregion

    //region 点击

    @Override
    public void onClick(View v) {
        // Every operation button, including the more button, routes here by view id.
        onOperationClick(v.getId());
    }

    /**
     * Central dispatcher, also called by the overflow dialog with a hidden button's id. For
     * per-item actions, an order with more than one item opens the item picker with this operation
     * id, and an order with one item acts on item 0 directly.
     */
    private void onOperationClick(int id) {
        switch (id) {
            case R.id.modify_price:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(this, orderId, id);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    // Passes the current status and the item's price to the price editing screen,
                    // along with the order and item ids.
                    ActivityNavigator.openOrderPriceModify(this, orderId, orderItem.id, order.status, orderItem.price);
                }
                break;
            case R.id.pay:
                // 支付
                onPayClick();
                break;
            case R.id.cancel_order:
                // 取消订单
                confirmCancelOrder();
                break;
            case R.id.confirm_send_goods:
                // 确认发货
                ActivityNavigator.openUpdateExpress(this, orderId);
                break;
            case R.id.request_refund:
                // 申请退款
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(this, orderId, id);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    // The refund and return requests open the same buyer screen, told apart by the
                    // type string passed in.
                    ActivityNavigator.openBuyerOrderRefund(this, orderId, orderItem.id, "request_refund");
                }
                break;
            case R.id.request_return_goods:
                // 退货；申请退货
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(this, orderId, id);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openBuyerOrderRefund(this, orderId, orderItem.id, "request_return");
                }
                break;
            case R.id.cancel_refund:
                // 撤销退款申请
                confirmCancelRefund();
                break;
            case R.id.confirm_goods:
                // 确认收货
                confirmReceiveGoods();
                break;
            case R.id.logistics_tracking:
                // 物流详情
                ActivityNavigator.openOrderTrace(OrderDetailActivity.this, orderId);
                break;
            case R.id.handle_refund:
                ActivityNavigator.openSellerOrderRefund(this, orderId, "request_refund");
                break;
            case R.id.cancel_return:
                // 撤销退货申请
                confirmCancelReturn();
                break;
            case R.id.delete_order:
                confirmDeleteOrder();
                break;
            case R.id.add_order_comment:
                // 新增订单评价
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(this, orderId, id);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openAddOrderComment(this, orderId, orderItem.id, orderItem.coverId, orderItem.title);
                }
                break;
            case R.id.see_order_comment:
                // 查看订单评价
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(this, orderId, id);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    // Only reached from a single-item order that showed the see button, which
                    // addCommentButton offers only when the item's commentModel is set.
                    ActivityNavigator.openOrderCommentDetail(this, orderItem.commentModel.id, order.isSeller, orderId);
                }
                break;
            case R.id.handle_return:
                ActivityNavigator.openSellerOrderRefund(this, orderId, "request_return");
                break;
            case R.id.update_logistics:
                ActivityNavigator.openUpdateExpress(OrderDetailActivity.this, orderId);
                break;
            case R.id.see_reason:
                // The reject reason type is chosen from the status. Any other status does nothing.
                if (TextUtils.equals(order.status, "rt_rj")) {
                    ActivityNavigator.openOrderRefundReject(this, orderId, "reject_return", order.isSeller);
                } else if (TextUtils.equals(order.status, "rf_rj")) {
                    ActivityNavigator.openOrderRefundReject(this, orderId, "reject_refund", order.isSeller);
                }
                break;
            case R.id.more_operation_button:
                showMoreOperations();
                break;
            case R.id.delay_appreciation_period:
                ActivityNavigator.openDelayAppreciationPeriod(OrderDetailActivity.this, orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Orders with an auction item must confirm a delivery address before payment. Other orders go
     * straight to the payment page without one.
     */
    private void onPayClick() {
        if (hasAuctionItem()) {
            showAddressDialog();
        } else {
            openAddressSelection();
        }
    }

    private void showAddressDialog() {

        TextDialog dialog;
        // The prompt to add an address appears only when the order has no receiver name and none
        // was picked. A picked address takes priority over the order's own receiver fields.
        if (TextUtils.isEmpty(order.receiverName) && selectedAddress == null) {
            // 没有填写收件地址，显示弹框提示补充商品的收件地址和联系电话。
            dialog = new TextDialog(this, R.string.perfect_receive_address, "");
            dialog.setPositiveStyle(new ButtonStyle(R.string.perfect_address, R.color.red_dark));
            final TextDialog currentDialog = dialog;
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转到修改收货地址页面
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The address manager is opened with "sd". Its OK result comes back as
                        // request code 1014, which stores the pick and reopens this dialog.
                        ActivityNavigator.openAddressManager(OrderDetailActivity.this, "sd");
                    }
                    ToastUtil.dismissDialog(currentDialog);
                }
            });
        } else {
            StringBuilder address = new StringBuilder();
            if (selectedAddress != null) {
                // 2. 手动地址选择
                address.append(selectedAddress.receiverName).append("\n")
                        .append(selectedAddress.receiverPhone).append("\n")
                        .append(selectedAddress.fullAddress).append("\n");
            } else {
                // 1. 有默认地址
                address.append(order.receiverName).append("\n").
                        append(order.receiverPhone).append("\n")
                        .append(order.receiverAddress).append("\n");
                // The order's receiver fields are copied into selectedAddress, so payment always
                // gets an address object. Later dialogs then take the picked-address branch and
                // show the same text.
                selectedAddress = new AddressListModel.AddressModel();
                selectedAddress.receiverName = order.receiverName;
                selectedAddress.receiverPhone = order.receiverPhone;
                selectedAddress.fullAddress = order.receiverAddress;
            }

            dialog = new TextDialog(this, R.string.confirm_receive_address, address.toString());
            dialog.setPositiveStyle(new ButtonStyle(R.string.use_this_address, R.color.red_dark));
            dialog.setNegativeStyle(new ButtonStyle(R.string.modify_address, R.color.gray_39));
            final TextDialog currentDialog = dialog;
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the negative button opens the address change. Any other button goes on
                    // to payment with selectedAddress and the paid amount from the header.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // 跳转到修改收货地址页面
                        ActivityNavigator.openAddressManager(OrderDetailActivity.this, "sd");
                    } else {
                        // 使用默认收货地址，进入付款界面
                        ActivityNavigator.openPaymentWithAddress(OrderDetailActivity.this, orderId, "order",
                                paidAmount, selectedAddress);
                    }
                    ToastUtil.dismissDialog(currentDialog);
                }
            });
        }

        ToastUtil.showDialog(dialog);
    }

    /**
     * 可能会选择地址，跳转到付款方式选择页面
     */
    private void openAddressSelection() {
        // Despite its name, this opens the payment page directly with the order id, the "order"
        // type and paidAmount, and passes no address.
        ActivityNavigator.openPayment(this, orderId, "order", paidAmount);
    }

    //endregion

    /**
     * 是拍卖订单，不可取消
     */
    private boolean hasAuctionItem() {
        // Returns true as soon as one item has a non-null auction. An empty item list returns
        // false.
        for (OrderItemModel item : order.orderItemList) {
            if (item.auction != null) {
                return true;
            }
        }

        return false;
    }


    //region 确认取消订单

    private void confirmCancelOrder() {
        // Only the positive button sends the cancel request; any other choice leaves the order
        // untouched.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_order_dialog_title).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    cancelOrder();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void cancelOrder() {
        ApiClient.cancelUnpaidOrder(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // A non-200 result ends here without a toast or reload, and network failures are
                // ignored too, so the screen keeps its current state.
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    return;
                }

                ToastUtil.showToastRes(OrderDetailActivity.this, R.string.order_canceled_toast);
                // Reloaded, not edited locally, so the header and buttons reflect the new status
                // the server reports.
                loadOrder(orderId);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {

            }
        });
    }
    //endregion

    //region 确认收货
    private void confirmReceiveGoods() {
        GeneralDialog dialog = new GeneralDialog(this);
        // The same confirmation serves both sides. The seller confirms receiving the returned
        // goods; the buyer confirms receiving the order.
        if (order.isSeller) {
            dialog.setTitleRes(R.string.seller_confirm_goods_dialog_title);
        } else {
            dialog.setTitleRes(R.string.buyer_confirm_goods_dialog_title);
        }
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 确认收货
                    receiveGoods();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void receiveGoods() {
        Call<ApiResponse<OrderModel>> call;
        // Sellers reach this from the return statuses, so their confirmation calls the
        // return-receipt endpoint rather than the goods-receipt one.
        if (order.isSeller) {
            // 卖家确认收货
            call = ApiClient.receiveReturn(orderId);
        } else {
            // 买家确认收货
            call = ApiClient.receiveGoods(orderId);
        }
        call.enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    return;
                }

                // The reload runs asynchronously, so the code below still reads the order held
                // before it. The buyer is then sent straight on to add a comment.
                loadOrder(orderId);

                if (!order.isSeller) {
                    // 买家，跳转到新增评论页
                    if (order.orderItemList.size() > 1) {
                        // 多个商品，跳转到订单列表， 选择商品新增评论
                        ActivityNavigator.openSelectOrderItem(OrderDetailActivity.this, orderId, R.id.add_order_comment);
                    } else {
                        // 一个商品，跳转到新增评论页
                        OrderItemModel item = order.orderItemList.get(0);
                        ActivityNavigator.openAddOrderComment(OrderDetailActivity.this, orderId, item.id, item.coverId, item.title);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {

            }
        });
    }
    //endregion

    //region 撤销退款申请

    private void confirmCancelRefund() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_refund_dialog_title);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 撤销退款
                    cancelRefund();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void cancelRefund() {
        ApiClient.cancelRefund(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    return;
                }

                // The cancel result is shown as a long toast before the order reloads with its new
                // status.
                ToastUtil.showToastResDuration(OrderDetailActivity.this, R.string.toast_refund_success, Toast.LENGTH_LONG);
                loadOrder(orderId);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {

            }
        });
    }

    //endregion


    //region 删除订单

    private void confirmDeleteOrder() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.delete_order_dialog_title);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteOrder();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void deleteOrder() {
        ApiClient.deleteOrder(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    return;
                }

                ToastUtil.showToastResDuration(OrderDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                // After a delete the screen closes instead of reloading the order.
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {

            }
        });
    }
    //endregion

    //region 撤销退货申请

    private void confirmCancelReturn() {
        // Confirmation follows the same pattern as the other dialogs: only the positive button
        // triggers the request.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_return_dialog_title);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 撤销退货
                    cancelReturn();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void cancelReturn() {
        ApiClient.cancelReturn(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // Failures end silently, as in the other requests here. On success a long toast is
                // shown and the order reloads.
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    return;
                }

                ToastUtil.showToastResDuration(OrderDetailActivity.this, R.string.toast_return_success, Toast.LENGTH_LONG);
                loadOrder(orderId);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {

            }
        });
    }
    //endregion

}
