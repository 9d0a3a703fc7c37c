/*
 * Shows the current user's orders as a paged, pull-to-refresh list and carries out the actions
 * offered on each order row. Pages come from a CacheLoader that reports back through the
 * LoadCallback methods: a first page replaces the shared orders list and a later page is appended,
 * with the cursor kept between them. Row taps reach handleOperation by view id, which either opens
 * another screen or shows a confirmation dialog whose positive button sends a server call that
 * replaces or removes that order's row. Paying for an order with an auction item first confirms a
 * receiver address; the tapped row and the chosen addresses are kept in fields so selectAddress
 * can reopen that dialog later. setDataManager must be called before any refresh or load-more, and
 * setIsSeller before the first page arrives.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.OrderListAdapter;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.OrderTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the load callback so that the CacheLoader given to setDataManager delivers its
 * results straight into onSuccess, onFailure and onError.
 */
public class UserOrderPageRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<OrderTimelineModel> {

    /**
     * Row of the order whose pay action was tapped last. handlePay writes it and selectAddress
     * reads it back once an address has been chosen.
     */
    private int position;
    /**
     * Paging token from the most recent page, first page or appended. It stays null until a page
     * arrives and is passed to loadPage on each load-more.
     */
    private String cursor;
    /**
     * Picks the seller title and endpoint in confirmGoods at the moment they run, but reaches the
     * adapter only once, when it is first built.
     */
    private boolean isSeller;
    private DataLoadListener refreshListener;

    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than reassigned,
     * and every row action indexes into it by adapter position.
     */
    private List<OrderModel> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Receiver per order number, filled either by selectAddress or by copying the order's own
     * receiver fields. It is read when the pay confirmation button is clicked.
     */
    private Map<String, AddressListModel.AddressModel> addresses = new HashMap<>();
    /**
     * Raw CacheLoader, so getDataManager needs the unchecked cast to hand it out as a CacheLoader
     * of OrderTimelineModel.
     */
    private CacheLoader dataManager;

    /**
     * Adapter row clicks arrive here with the id of the tapped child view. The position indexes
     * orders, and the cast requires this view to be inflated with an Activity context.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View childView, int type, final int position) {
            OrderModel order = orders.get(position);
            Activity activity = (Activity) getContext();
            handleOperation(childView.getId(), activity, order, position);
        }
    };

    public UserOrderPageRecyclerView(Context context) {
        this(context, null);
    }

    public UserOrderPageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so init runs once, after the field initializers have
     * set the two listener fields it registers.
     */
    public UserOrderPageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up the list: vertical linear layout, 10dp spacing between rows, and the swipe and
     * load-more listeners declared below.
     */
    private void init(Context context) {
        setRefreshEnabled(true);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(10)));
        setRefreshListener(swipeRefreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
    }

    /**
     * Only takes effect for the adapter if it is called before the first page arrives, because
     * setSeller is applied when the adapter is created.
     */
    public void setIsSeller(boolean isSeller) {
        this.isSeller = isSeller;
    }

    /**
     * Outside listener that is told about each pull-to-refresh before the reload starts; it may
     * stay null.
     */
    public void setRefreshListener(DataLoadListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Must come before any refresh or load-more, which call dataManager without a null check.
     * Registering this view as the listener routes results to onSuccess and the failure callbacks.
     */
    public void setDataManager(CacheLoader manager) {
        this.dataManager = manager;
        this.dataManager.setListener(this);
    }

    @SuppressWarnings("unchecked")
    public CacheLoader<OrderTimelineModel> getDataManager() {
        return dataManager;
    }

    /**
     * A loadType of 1 replaces the list with a first page and 2 appends a further page; any other
     * value is ignored and the list stays unchanged.
     */
    @Override
    public void onSuccess(OrderTimelineModel orderTimeline, int loadType) {
        switch (loadType) {
            case 1:
                showFirstPage(orderTimeline);
                break;

            case 2:
                appendOrders(orderTimeline);
                break;
        }
    }

    /**
     * Called for a load of type 1, whether it was triggered by pull-to-refresh or by onLoadMore.
     */
    private void showFirstPage(OrderTimelineModel orderTimeline) {
        showContent();
        cursor = orderTimeline.cursor;
        // An empty first page marks that no more data remains, so load-more stops asking for
        // pages.
        noMoreData = orderTimeline.orderList.isEmpty();
        // Refills the list object that the adapter was built with, so notifyDataSetChanged is
        // enough when the adapter already exists.
        orders.clear();
        orders.addAll(orderTimeline.orderList);

        // The adapter is built lazily from the first page, and it is here that the click listener
        // and seller flag are attached.
        if (adapter == null) {
            adapter = new OrderListAdapter(getContext(), orders);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setSeller(isSeller);
            setAdapter(adapter);
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Relies on showFirstPage having set the adapter first. For example, with 20 orders shown and
     * a page of 10, rows 20 to 29 are inserted and reported as one range.
     */
    private void appendOrders(OrderTimelineModel orderTimeline) {
        cursor = orderTimeline.cursor;
        // An empty page ends paging. Its count of 0 turns the range insert below into a no-op.
        noMoreData = orderTimeline.orderList.isEmpty();

        int insertPosition = orders.size();
        int count = orderTimeline.orderList.size();
        orders.addAll(orderTimeline.orderList);
        getAdapter().notifyItemRangeInserted(insertPosition, count);
    }

    /**
     * Network failure: shows a long toast and stops both the swipe spinner and the loading
     * indicator so the list does not stay busy.
     */
    @Override
    public void onFailure() {
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
        hideLoading();
    }

    /**
     * Same cleanup as onFailure but without the network toast.
     */
    @Override
    public void onError() {
        setRefreshing(false);
        hideLoading();
    }

    /**
     * Pull-to-refresh notifies the outside listener first, then reloads from the first page, which
     * ends up in showFirstPage.
     */
    private final SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            dataManager.load();
        }
    };

    /**
     * Asks for the page after cursor, passing the number of rows already loaded. The visibility
     * arguments are not used here.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            dataManager.loadPage(cursor, itemCount);
        }
    };

    /**
     * Shows the loading indicator and starts a full first-page load, unlike the cursor-based
     * loadMoreListener.
     */
    @Override
    public void onLoadMore() {
        showLoading();
        dataManager.load();
    }

    /**
     * Only the positive button starts the cancel request; any other button just closes the dialog.
     */
    private void confirmCancelOrder(final String orderNumber, final int position) {
        GeneralDialog alertDialog = new GeneralDialog(getContext());
        alertDialog.setTitleRes(R.string.cancel_order_dialog_title)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            cancelOrder(orderNumber, position);
                        }
                    }
                });
        ToastUtil.showDialog(alertDialog);

    }

    /**
     * When checkResponse returns HTTP_OK, the row at position is replaced with the order the
     * server sent back, then that single row is rebound. Any other result leaves the list
     * unchanged.
     */
    private void cancelOrder(final String orderNumber, final int position) {
        retrofit2.Call<ApiResponse<OrderModel>> call = ApiClient.cancelUnpaidOrder(orderNumber);
        call.enqueue(new retrofit2.Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderModel>> call, retrofit2.Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    ToastUtil.showToastRes(getContext(), R.string.order_canceled_toast);
                    OrderModel order = response.body().getData();
                    // Uses the position captured when the row was tapped, not a fresh lookup by
                    // order number.
                    orders.set(position, order);
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderModel>> call, Throwable response) {
                ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Sellers and buyers see different titles because the same action confirms a returned item for
     * a seller and received goods for a buyer.
     */
    private void confirmGoods(final String orderNumber, final int position) {
        GeneralDialog alert = new GeneralDialog(getContext());
        if (isSeller) {
            alert.setTitleRes(R.string.seller_confirm_goods_dialog_title);
        } else {
            alert.setTitleRes(R.string.buyer_confirm_goods_dialog_title);
        }

        alert.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    confirmGoodsOnServer(orderNumber, position);
                }
            }
        });

        ToastUtil.showDialog(alert);
    }

    /**
     * The endpoint follows the same split: receiveReturn for a seller and receiveGoods for a
     * buyer. Both success paths update the row the same way.
     */
    private void confirmGoodsOnServer(final String orderNumber, final int position) {
        retrofit2.Call<ApiResponse<OrderModel>> call;
        if (isSeller) {
            call = ApiClient.receiveReturn(orderNumber);
        } else {
            call = ApiClient.receiveGoods(orderNumber);
        }
        call.enqueue(new retrofit2.Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderModel>> call, retrofit2.Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    final OrderModel order = response.body().getData();
                    orders.set(position, order);
                    getAdapter().notifyItemChanged(position);
                    // After confirming receipt, a buyer is taken straight to leaving a comment.
                    // With several items they first pick one, passing add_order_comment as the
                    // follow-up action; with one item its id, cover and title go directly to the
                    // comment screen.
                    if (!isSeller) {
                        if (order.orderItemList.size() > 1) {
                            ActivityNavigator.openSelectOrderItem((Activity) getContext(), order.orderNumber, R.id.add_order_comment);
                        } else {
                            OrderItemModel orderItemModel = order.orderItemList.get(0);
                            ActivityNavigator.openAddOrderComment(getContext(), order.orderNumber, orderItemModel.id, orderItemModel.coverId, orderItemModel.title);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderModel>> call, Throwable response) {
                ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * The positive button starts cancelRefund; dismissing the dialog leaves the refund as it is.
     */
    private void confirmCancelRefund(final String orderNumber, final int position) {
        GeneralDialog alert = new GeneralDialog(getContext());
        alert.setTitleRes(R.string.cancel_refund_dialog_title);
        alert.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    cancelRefund(orderNumber, position);
                }
            }
        });

        ToastUtil.showDialog(alert);
    }

    /**
     * On success the row is replaced with the server's updated order, as in cancelOrder, but with
     * a longer refund toast.
     */
    private void cancelRefund(final String orderNumber, final int position) {
        retrofit2.Call<ApiResponse<OrderModel>> call = ApiClient.cancelRefund(orderNumber);
        call.enqueue(new retrofit2.Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderModel>> call, retrofit2.Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_refund_success, Toast.LENGTH_LONG);
                    OrderModel order = response.body().getData();
                    orders.set(position, order);
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderModel>> call, Throwable response) {
                ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * The only confirmation here whose positive button gets its own label, the delete string,
     * instead of the dialog's default.
     */
    private void confirmDeleteOrder(final String orderNumber, final int position) {
        Context context = getContext();
        GeneralDialog alert = new GeneralDialog(context);
        alert.setTitleRes(R.string.delete_order_dialog_title)
                .setPositiveText(context.getString(R.string.delete))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteOrder(orderNumber, position);
                        }
                    }
                });

        ToastUtil.showDialog(alert);
    }

    /**
     * The position argument is not used here; the row is found again by order number in the
     * callback.
     */
    private void deleteOrder(final String orderNumber, final int position) {
        retrofit2.Call<ApiResponse<OrderModel>> call = ApiClient.deleteOrder(orderNumber);
        call.enqueue(new retrofit2.Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderModel>> call, retrofit2.Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_success, Toast.LENGTH_LONG);
                    // The row is looked up by order number now, as a refresh or another delete may
                    // have moved the order since the dialog opened.
                    int row = 0;
                    while (row < orders.size() && !orderNumber.equals(orders.get(row).orderNumber)) row++;
                    if (row == orders.size()) return;
                    // For orders A, B, C with B deleted, row is 1, B is removed, and the range
                    // change covers 1 item starting at 1, so C, which moved up, is rebound.
                    orders.remove(row);
                    RecyclerView.Adapter adapter = getAdapter();
                    adapter.notifyItemRemoved(row);
                    adapter.notifyItemRangeChanged(row, orders.size() - row);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderModel>> call, Throwable response) {
                ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Positive button runs cancelReturn; other buttons do nothing beyond closing.
     */
    private void confirmCancelReturn(final String orderNumber, final int position) {
        GeneralDialog alert = new GeneralDialog(getContext());
        alert.setTitleRes(R.string.cancel_return_dialog_title);
        alert.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    cancelReturn(orderNumber, position);
                }
            }
        });

        ToastUtil.showDialog(alert);
    }

    /**
     * On success the row is replaced with the server's updated order and a long toast confirms it.
     */
    private void cancelReturn(final String orderNumber, final int position) {
        retrofit2.Call<ApiResponse<OrderModel>> call = ApiClient.cancelReturn(orderNumber);
        call.enqueue(new retrofit2.Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderModel>> call, retrofit2.Response<ApiResponse<OrderModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_return_success, Toast.LENGTH_LONG);
                    OrderModel order = response.body().getData();
                    orders.set(position, order);
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderModel>> call, Throwable response) {
                ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Lists the actions the adapter reports as hidden for this row. The dialog labels keep the
     * order of the TextViews, so a tapped index maps back to the view whose id decides the action.
     */
    private void showMoreOperations(final Activity activity, final OrderModel order, final int position) {
        final List<TextView> textViews = adapter.getHiddenOperations(position);
        List<String> operations = new ArrayList<>(textViews.size());
        for (TextView textView : textViews) {
            operations.add(textView.getText().toString());
        }

        ListDialog operationsDialog = new ListDialog(getContext());
        operationsDialog.hideTitle();
        operationsDialog.setItemList(operations)
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // For example, with hidden views for delete and tracking, tapping index 1
                        // takes the tracking view's id and re-enters handleOperation as if that
                        // button had been tapped on the row.
                        int resId = textViews.get(index).getId();
                        handleOperation(resId, activity, order, position);
                    }
                });
        ToastUtil.showDialog(operationsDialog);
    }

    /**
     * Dispatches on the id of the tapped view. Ids not listed here do nothing, and
     * update_logistics and confirm_send_goods both open the express update screen.
     */
    private void handleOperation(int resId, Activity activity, OrderModel order, int position) {
        switch (resId) {
            case R.id.order_item_layout:
                ActivityNavigator.openOrderDetail(activity, order.orderNumber);
                break;

            case R.id.cancel_order:
                confirmCancelOrder(order.orderNumber, position);
                break;

            case R.id.pay:
                handlePay(activity, order, position);
                break;

            case R.id.update_logistics:
                ActivityNavigator.openUpdateExpress(activity, order.orderNumber);
                break;

            case R.id.confirm_goods:
                confirmGoods(order.orderNumber, position);
                break;

            case R.id.cancel_refund:
                confirmCancelRefund(order.orderNumber, position);
                break;

            case R.id.delay_appreciation_period:
                ActivityNavigator.openDelayAppreciationPeriod(activity, order.orderNumber);
                break;

            case R.id.logistics_tracking:
                ActivityNavigator.openOrderTrace(activity, order.orderNumber);
                break;

            // Only statuses rt_rj and rf_rj open the rejection screen, with reject_return or
            // reject_refund respectively; any other status ignores the tap.
            case R.id.see_reason:
                if (TextUtils.equals(order.status, "rt_rj")) {
                    ActivityNavigator.openOrderRefundReject(activity, order.orderNumber, "reject_return", order.isSeller);
                } else if (TextUtils.equals(order.status, "rf_rj")) {
                    ActivityNavigator.openOrderRefundReject(activity, order.orderNumber, "reject_refund", order.isSeller);
                }
                break;

            // Item-level actions share one pattern: with more than one item, the select-item
            // screen opens with resId as the follow-up action; otherwise the single item at index
            // 0 is used directly.
            case R.id.see_order_comment:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(activity, order.orderNumber, resId);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    // The order's own isSeller flag is passed on here, not this view's isSeller
                    // field.
                    ActivityNavigator.openOrderCommentDetail(activity, orderItem.commentModel.id, order.isSeller, order.orderNumber);
                }
                break;

            case R.id.request_return_goods:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(activity, order.orderNumber, resId);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openBuyerOrderRefund(activity, order.orderNumber, orderItem.id, "request_return");
                }
                break;

            case R.id.request_refund:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(activity, order.orderNumber, resId);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openBuyerOrderRefund(activity, order.orderNumber, orderItem.id, "request_refund");
                }
                break;

            case R.id.delete_order:
                confirmDeleteOrder(order.orderNumber, position);
                break;

            // Opens the list of hidden actions, whose choice comes back into this method.
            case R.id.more_operation_button:
                showMoreOperations(activity, order, position);
                break;

            case R.id.handle_refund:
                ActivityNavigator.openSellerOrderRefund(activity, order.orderNumber, "request_refund");
                break;

            case R.id.handle_return:
                ActivityNavigator.openSellerOrderRefund(activity, order.orderNumber, "request_return");
                break;

            case R.id.add_order_comment:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(activity, order.orderNumber, resId);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openAddOrderComment(activity, order.orderNumber, orderItem.id, orderItem.coverId, orderItem.title);
                }
                break;

            case R.id.modify_price:
                if (order.orderItemList.size() > 1) {
                    ActivityNavigator.openSelectOrderItem(activity, order.orderNumber, resId);
                } else {
                    OrderItemModel orderItem = order.orderItemList.get(0);
                    ActivityNavigator.openOrderPriceModify(activity, order.orderNumber, orderItem.id, order.status, orderItem.price);
                }
                break;

            case R.id.confirm_send_goods:
                ActivityNavigator.openUpdateExpress(activity, order.orderNumber);
                break;

            case R.id.cancel_return:
                confirmCancelReturn(order.orderNumber, position);
                break;
        }
    }

    /**
     * Remembers the row before branching so that selectAddress can find the order again after the
     * address manager returns.
     */
    private void handlePay(final Activity activity, OrderModel order, int position) {
        this.position = position;
        // Orders containing any auction item go through address confirmation first; the rest go
        // straight to payment.
        if (hasAuctionItem(order)) {
            showReceiveAddressDialog(activity, order);
        } else {
            payOrder(activity, order);
        }
    }

    /**
     * Shows one of two dialogs: a prompt to add an address when neither the order nor the map has
     * a receiver, or a confirmation showing the receiver that payment will use.
     */
    private void showReceiveAddressDialog(final Activity activity, final OrderModel order) {
        // Addresses are keyed by order number. An address chosen through selectAddress takes
        // precedence over the receiver already saved on the order.
        AddressListModel.AddressModel address = addresses.get(order.orderNumber);

        // 缺少收货地址
        if (TextUtils.isEmpty(order.receiverName) && address == null) {
            // The positive button opens the address manager; every button closes the dialog, and
            // no payment starts from here.
            final TextDialog alert = new TextDialog(activity, R.string.perfect_receive_address, "");
            alert.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.perfect_address, R.color.red_dark));
            alert.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityNavigator.openAddressManager(activity, "sd");
                    }
                    ToastUtil.dismissDialog(alert);
                }
            });
            ToastUtil.showDialog(alert);
        } else {
            // Builds three lines, name, phone and address, each ending in a newline. The picked
            // address wins; otherwise the order's own receiver fields are shown.
            StringBuilder sb = new StringBuilder();
            if (address != null) {
                sb.append(address.receiverName).append("\n")
                        .append(address.receiverPhone).append("\n")
                        .append(address.fullAddress).append("\n");
            } else {
                sb.append(order.receiverName).append("\n")
                        .append(order.receiverPhone).append("\n")
                        .append(order.receiverAddress).append("\n");

                AddressListModel.AddressModel addressModel = new AddressListModel.AddressModel();
                addressModel.receiverName = order.receiverName;
                addressModel.receiverPhone = order.receiverPhone;
                addressModel.fullAddress = order.receiverAddress;

                // Caches the order's own receiver under its number so the pay button can pass
                // addresses.get(order.orderNumber) even when no address was picked.
                addresses.put(order.orderNumber, addressModel);
            }

            // Positive pays with the address in the map; negative opens the address manager, whose
            // choice comes back through selectAddress and reopens this dialog.
            final TextDialog alert = new TextDialog(activity, R.string.confirm_receive_address, sb.toString());
            alert.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.use_this_address, R.color.red_dark));
            alert.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.modify_address, R.color.gray_39));
            alert.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        ActivityNavigator.openAddressManager(activity, "sd");
                    } else {
                        // The address is read from the map when the button is clicked, not when
                        // the dialog is built.
                        ActivityNavigator.openPaymentWithAddress(activity, order.orderNumber, "order",
                                order.transactionAmount.longValue(), addresses.get(order.orderNumber));
                    }
                    ToastUtil.dismissDialog(alert);
                }
            });
            ToastUtil.showDialog(alert);
        }
    }

    /**
     * Payment without an address, used for orders that hold no auction item. The amount is passed
     * on as a long.
     */
    private void payOrder(final Activity activity, final OrderModel order) {
        ActivityNavigator.openPayment(activity, order.orderNumber, "order", order.transactionAmount.longValue());
    }

    /**
     * Returns true at the first item with a non-null auction; an order whose item list is empty
     * returns false.
     */
    private boolean hasAuctionItem(OrderModel order) {
        for (OrderItemModel orderItemModel : order.orderItemList) {
            if (orderItemModel.auction != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the chosen address under the order of the most recent pay tap and reopens the
     * confirmation dialog, which now shows this address.
     */
    public void selectAddress(Activity activity, AddressListModel.AddressModel address) {
        // Uses the position stored by the last handlePay, so this is meant to follow a pay tap. A
        // second pick for the same order replaces the earlier entry in the map.
        OrderModel order = adapter.getItem(position);
        addresses.put(order.orderNumber, address);
        showReceiveAddressDialog(activity, order);
    }
}
