package com.mimeria.myxx.mall.activity;

import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.NameUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.search.view.SearchBar.SearchListener;
import com.mimeria.myxx.mall.adapter.OrderPagerAdapter2;
import com.mimeria.myxx.mall.listing.OrderTimelineLoader;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.mall.view.OrderOngoingView;
import com.mimeria.myxx.mall.view.RedDotTabView;
import com.mimeria.myxx.mall.view.UserOrderPageRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellerOrderListActivity extends ForegroundTrackingActivity {

    private SearchBar searchBar;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    private OrderPagerAdapter2 orderPagerAdapter;

    private SearchListener searchListener = new SearchListener() {
        @Override
        public void onSearch(String keyword) {
            boolean letterOrDigits = NameUtils.startsWithChinese(keyword) || StringUtil.isNumeric(keyword);
            if (!letterOrDigits) {
                return;
            }
            refreshSearch(viewPager.getCurrentItem(), keyword);
            searchBar.showKeyboard();
        }

        @Override
        public void onTextChanged(String input) {
        }

        @Override
        public void onBackClick() {
        }

        @Override
        public void onMenuClick() {
        }

        @Override
        public void onRightButtonClick(TextView rightButton) {
        }
    };

    private BroadcastReceiver todoCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_seller_order_todo_count":
                    UserOrderStatusStatsModel statusStats = intent.getParcelableExtra(
                            "extra_seller_order_todo_count");
                    AppPreferences.saveProductSellerOrderRedDot(statusStats);
                    updateRedDots(statusStats);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_order_list);
        initViews();
        setupPager();
        registerTodoReceiver();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setBackButtonVisibility(View.GONE);
        searchBar.setSearchButtonVisibility(View.GONE);
        searchBar.setSearchBarLayoutBackground(R.drawable.search_order_bar_background);
        searchBar.setInputHint(R.string.search_order_hint);
        searchBar.setInputHintTextColor(R.color.gray_c6);
        searchBar.setSearchListener(searchListener);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setupPager() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        orderPagerAdapter = new OrderPagerAdapter2(this);
        viewPager.setAdapter(orderPagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final RedDotTabView tabView = (RedDotTabView)orderPagerAdapter.getTabTitleView(position);
                if (tabView.hasRedDot()) {
                    markPageRead(tabView, position);
                    refreshSearch(position, searchBar.getInputText());
                } else if (tabView.selected) {
                    tabView.selected = false;
                    refreshSearch(position, searchBar.getInputText());
                }
            }
        });

        // 切换到后面的第一个Tab页
        viewPager.setCurrentItem(1);
        loadTodoCount();
    }

    private void registerTodoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_seller_order_todo_count");
        LocalBroadcastManager localBroadcastManager
                = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(todoCountReceiver, intentFilter);
    }

    private void loadTodoCount() {
        UserOrderStatusStatsModel statusStats = AppPreferences.getProductSellerOrderRedDot();
        if (statusStats != null) {
            updateRedDots(statusStats);
        }
    }

    private void updateRedDots(UserOrderStatusStatsModel statusStats) {
        OrderOngoingView ongoingView = (OrderOngoingView) orderPagerAdapter.getPageView(1);
        ongoingView.setUnreadCountRedDot(statusStats);

        RedDotTabView tradingDoneTab = (RedDotTabView) orderPagerAdapter.getTabTitleView(2);
        tradingDoneTab.setUnreadCountRedDot(statusStats.tradingDoneCount);

        RedDotTabView tradingClosedTab = (RedDotTabView) orderPagerAdapter.getTabTitleView(3);
        tradingClosedTab.setUnreadCountRedDot(statusStats.tradingClosedCount);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        orderPagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager
                = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(todoCountReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 1015:
                orderPagerAdapter.refreshPage(viewPager.getCurrentItem());
                break;
        }
    }

    public void refreshSearch(int position, String keyword) {
        View view = orderPagerAdapter.getPageView(position);
        if (view instanceof OrderOngoingView) {
            ((OrderOngoingView) view).filterByStatus(keyword);
        } else if (view instanceof UserOrderPageRecyclerView) {
            UserOrderPageRecyclerView pageRecyclerView = (UserOrderPageRecyclerView) view;
            OrderTimelineLoader orderTimelineLoader = (OrderTimelineLoader) pageRecyclerView.getDataManager();
            orderTimelineLoader.setSearchKey(keyword);
            pageRecyclerView.refresh();
        }
    }


    private void markPageRead(final RedDotTabView tabView, int position) {
        if (position == 1
                || position == 0) {
            return;
        }
        final String tabCode = getTabCode(position);
        if (TextUtils.isEmpty(tabCode)) {
            return;
        }

        Call<ApiResponse> call = ApiClient.updateUnreadStatus(true, tabCode);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (status == 200) {
                    tabView.clearRedDot();
                    clearTodoCount(tabCode);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void clearTodoCount(String tabCode) {
        UserOrderStatusStatsModel statusStats = AppPreferences.getProductSellerOrderRedDot();
        if (statusStats == null) {
            return;
        }
        boolean save = true;
        switch (tabCode) {
            case "cm":
                statusStats.tradingClosedCount = 0;
                break;

            case "cl":
                statusStats.tradingDoneCount = 0;
                break;

            default:
                save = false;
                break;
        }
        if (save) {
            AppPreferences.saveProductSellerOrderRedDot(statusStats);
        }
    }

    private String getTabCode(int position) {
        String tabCode;
        switch (position) {
            case 2:
                tabCode = "cl";
                break;

            case 3:
                tabCode = "cm";
                break;

            default:
                tabCode = "";
                break;
        }
        return tabCode;
    }

    public void onGoAddressListClick(View view) {
        Intent intent = new Intent(this, com.mimeria.myxx.mall.activity.AddressManagerActivity.class);
        intent.putExtra("address_type", "rt");
        startActivity(intent);
    }
}
