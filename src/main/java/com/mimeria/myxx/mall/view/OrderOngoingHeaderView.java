/*
 * Horizontal strip of five order-status tabs that show counts and red dots. The tabs are built
 * from the first successful stats response from ApiClient, in a fixed order so that the TAB_
 * constants also serve as child indices; later responses only update the counts. Tapping a tab
 * moves the selection and reports its status list to OnTabClickListener. If the tab has a red dot,
 * the tap also tells the server it was read, then clears the dot and the matching count saved in
 * AppPreferences. Red-dot counts come from AppPreferences, not from the stats response.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class OrderOngoingHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * These values are child indices used with getChildAt; they hold only while tabs are added in
     * the order bindStats uses.
     */
    private static int TAB_WAIT_DELIVERY = 0;
    private static int TAB_WAIT_PAY = 1;
    private static int TAB_WAIT_RECEIVE = 2;
    private static int TAB_APPRECIATION_PERIOD = 3;
    private static int TAB_REFUND_RETURN = 4;
    private OnTabClickListener headerListener;
    /**
     * selectedTab and selectedStatus are set together; selectedStatus is what markSelectedTabRead
     * sends and what clearLocalCount matches.
     */
    private OrderStatusTabView selectedTab;
    private String selectedStatus;

    public interface OnTabClickListener {
        void onTabClick(List<String> orderStatus);
    }

    public OrderOngoingHeaderView(Context context) {
        this(context, null);
    }

    public OrderOngoingHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.white_bottom_divider_background);
        // Stats are requested as soon as the view is built, and the view has no children until a
        // response arrives.
        loadStats();
    }

    public void loadStats() {
        ApiClient.getOrderStats().enqueue(new retrofit2.Callback<ApiResponse<UserOrderStatusStatsModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<UserOrderStatusStatsModel>> call, retrofit2.Response<ApiResponse<UserOrderStatusStatsModel>> response) {
                // Only a 200 result from checkResponse builds the tabs and applies red dots; other
                // responses and network failures are dropped and leave the strip as it was.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    bindStats(response.body().getData());
                    refreshRedDots();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<UserOrderStatusStatsModel>> call, Throwable t) {
            }
        });
    }

    public void setHeaderListener(OnTabClickListener mHeaderListener) {
        headerListener = mHeaderListener;
    }

    private void bindStats(UserOrderStatusStatsModel stats) {
        OrderStatusTabView waitDeliveryTab = getOrAddTab(R.id.tab_wait_delivery, "", stats.waitDeliveryCount);
        getOrAddTab(R.id.tab_wait_pay, "", stats.waitPayCount);
        getOrAddTab(R.id.tab_wait_receive, "", stats.waitReceiveCount);
        getOrAddTab(R.id.tab_appreciation_period, "", stats.appreciationPeriodCount);
        // The call order fixes the child order: wait delivery 0, wait pay 1, wait receive 2,
        // appreciation period 3, refund/return 4, matching the TAB_ constants.
        getOrAddTab(R.id.tab_refund_return, "rr", stats.refundReturnCount);

        // Only the first bind picks a default selection; later refreshes keep whichever tab the
        // user selected.
        if (selectedTab == null) {
            waitDeliveryTab.setSelected(true);
            selectedTab = waitDeliveryTab;
            selectedStatus = "";
        }
    }

    private void refreshRedDots() {
        UserOrderStatusStatsModel stats = AppPreferences.getProductSellerOrderRedDot();
        if (stats != null)
            setUnreadCountRedDot(stats);
    }

    @NonNull
    private OrderStatusTabView getOrAddTab(int tabId, String orderStatus, int statusOrderQty) {
        // findViewById also searches this view, so an existing tab is reused and only its count
        // changes; its status label and click listener stay as first set.
        OrderStatusTabView dashboardTab = (OrderStatusTabView) findViewById(tabId);
        if (dashboardTab == null) {
            dashboardTab = new OrderStatusTabView(getContext());
            dashboardTab.setId(tabId);
            dashboardTab.setOnClickListener(this);
            dashboardTab.setStatus(orderStatus, statusOrderQty);
            // MATCH_PARENT width with weight 1 gives the five tabs equal shares of the strip.
            addView(dashboardTab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            dashboardTab.setStatusOrderCount(statusOrderQty);
        }
        return dashboardTab;
    }

    @Override
    public void onClick(View view) {
        // -1 marks a click from a view that is not one of the five tabs, which changes nothing.
        int tabId = -1;
        List<String> orderStatus = new ArrayList<>();
        switch (view.getId()) {
            case R.id.tab_wait_delivery:
                tabId = TAB_WAIT_DELIVERY;
                orderStatus.add("");
                selectedStatus = "";
                break;
            case R.id.tab_wait_pay:
                tabId = TAB_WAIT_PAY;
                orderStatus.add("");
                orderStatus.add("");
                selectedStatus = "";
                break;
            case R.id.tab_wait_receive:
                tabId = TAB_WAIT_RECEIVE;
                orderStatus.add("");
                selectedStatus = "";
                break;
            case R.id.tab_appreciation_period:
                tabId = TAB_APPRECIATION_PERIOD;
                orderStatus.add("");
                selectedStatus = "";
                break;
            case R.id.tab_refund_return:
                tabId = TAB_REFUND_RETURN;
                orderStatus.add("rr");
                selectedStatus = "";
                break;
        }

        if (tabId != -1) {
            // selectedTab is non-null here because tabs, and so clicks on them, exist only after
            // bindStats has chosen a default.
            selectedTab.setSelected(false);
            selectedTab = (OrderStatusTabView) getChildAt(tabId);
            selectedTab.setSelected(true);
            markSelectedTabRead();
        }
        if (!orderStatus.isEmpty() && headerListener != null) {
            headerListener.onTabClick(orderStatus);
        }
    }

    public void setUnreadCountRedDot(UserOrderStatusStatsModel unreadCounts) {
        // With no tabs yet this does nothing; once the tabs are built, all five children must
        // exist, since indices 1 to 4 are read. The wait-delivery tab at index 0 gets no red dot
        // here.
        if (getChildCount() == 0) return;
        ((OrderStatusTabView) getChildAt(TAB_WAIT_PAY)).setRedDotCount(unreadCounts.waitPayCount);
        ((OrderStatusTabView) getChildAt(TAB_WAIT_RECEIVE)).setRedDotCount(unreadCounts.waitReceiveCount);
        ((OrderStatusTabView) getChildAt(TAB_APPRECIATION_PERIOD)).setRedDotCount(unreadCounts.appreciationPeriodCount);
        ((OrderStatusTabView) getChildAt(TAB_REFUND_RETURN)).setRedDotCount(unreadCounts.refundReturnCount);
    }

    public void markSelectedTabRead() {
        // The server call is skipped when the selected tab shows no red dot. On a 200 reply the
        // dot and the locally saved count for selectedStatus are cleared; a failure leaves both as
        // they were.
        if (selectedTab != null && selectedTab.hasRedDot()) {
            ApiClient.updateUnreadStatus(true, selectedStatus).enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                    if (200 == ApiResponseUtil.checkResponse(response)) {
                        selectedTab.clearRedDot();
                        clearLocalCount();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                }
            });
        }
    }

    //清空本地保存的对应状态数目
    private void clearLocalCount() {
        // Only the five codes below map to a saved field; any other status leaves isChange false,
        // and nothing is written back.
        boolean isChange = true;
        UserOrderStatusStatsModel stats = AppPreferences.getProductSellerOrderRedDot();
        if (stats != null) {
            switch (selectedStatus) {
                case "ws":
                    stats.waitDeliveryCount = 0;
                    break;
                case "wp":
                    stats.waitPayCount = 0;
                    break;
                case "wg":
                    stats.waitReceiveCount = 0;
                    break;
                case "cg":
                    stats.appreciationPeriodCount = 0;
                    break;
                case "rr":
                    stats.refundReturnCount = 0;
                    break;
                default:
                    isChange = false;
                    break;
            }
            if (isChange) {
                AppPreferences.saveProductSellerOrderRedDot(stats);
            }
        }
    }

}
