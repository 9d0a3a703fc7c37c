package com.mimeria.myxx.mall.activity;

import android.widget.TextView;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mimeria.helper.NameUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.search.view.SearchBar.SearchListener;
import com.mimeria.myxx.mall.adapter.ProductStatusPagerAdapter;
import com.mimeria.myxx.mall.listing.ProductFilterLoader;
import com.mimeria.myxx.mall.view.SellerProductListView;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class SellerProductManagerActivity extends ForegroundTrackingActivity {

    private SearchBar searchBar;
    private ViewPager viewPager;

    private SearchListener searchListener = new SearchListener() {
        @Override
        public void onSearch(String keyword) {
            boolean letterOrDigits = keyword.isEmpty() || Character.isLetterOrDigit(keyword.charAt(0))
                    || NameUtils.startsWithChinese(keyword);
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

    private ProductStatusPagerAdapter productPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_product_manager_layout);
        initViews();
        selectTabFromIntent(getIntent());
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setBackButtonVisibility(View.GONE);
        searchBar.setSearchBarLayoutBackground(R.drawable.search_product_bar_background);
        searchBar.setInputHint(R.string.search_product_hint);
        searchBar.setInputHintTextColor(R.color.gray_c6);
        searchBar.setSearchListener(searchListener);

        TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        productPagerAdapter = new ProductStatusPagerAdapter(this);
        viewPager.setAdapter(productPagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshSearch(position, searchBar.getInputText());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        selectTabFromIntent(intent);
    }

    private void selectTabFromIntent(Intent intent) {
        int tabIndex = intent.getIntExtra("product_manager_tab_index", 0);
        viewPager.setCurrentItem(tabIndex);
        if (tabIndex == 0) {
            // Setting the page already shown fires no page change, so select the first tab directly
            productPagerAdapter.setPageSelected(tabIndex, false);
        }
    }

    public void onPublishProductClick(View view) {
        ActivityNavigator.openSelectCategoryOrChannel(this);
    }

    public void refreshSearch(int position, String keyword) {
        SellerProductListView productListView = productPagerAdapter.getPageView(position);
        ProductFilterLoader dataLoader = (ProductFilterLoader)productListView.getDataManager();
        dataLoader.setKeyword(keyword);
        productListView.refresh();
    }
}
