/*
 * Searches inside one shop. The shop id comes from the intent, and the activity closes if the id
 * is not positive. Every text change and every submit from the search bar passes the keyword to a
 * loader that is created on the first search and attached to the result list. The list has no data
 * source until the user first types or submits.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.view.ShopHomepageSearchRecyclerView;
import com.mimeria.myxx.profile.homepage.loader.KeywordTimelineLoader;
import com.mimeria.myxx.search.view.SearchBar;

public class ShopHomepageSearchActivity extends ForegroundTrackingActivity implements SearchBar.SearchListener {
    private SearchBar searchBar;
    private ShopHomepageSearchRecyclerView searchResultRecyclerView;

    private KeywordTimelineLoader searchDataManager;
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_homepage_search);
        readIntent();
        initViews();
    }

    private void readIntent() {
        shopId = getIntent().getIntExtra("shop_id", 0);
        // A missing extra defaults to 0 and also closes the activity.
        if (shopId <= 0) {
            finish();
        }
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setInputHint(R.string.search_shop_product_hint);
        searchBar.setBackButtonVisibility(View.VISIBLE);
        searchBar.setSearchButtonVisibility(View.VISIBLE);
        searchBar.setSearchListener(this);
        searchResultRecyclerView = (ShopHomepageSearchRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onBackClick() {
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick(TextView button) {

    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onTextChanged(String text) {
        search(text);
    }

    @Override
    public void onSearch(String text) {
        search(text);
        // Only an explicit submit hides the keyboard; typing keeps it open.
        searchBar.hideKeyboard();
    }

    private void search(String keyword) {
        // Created once and attached with the false flag, then reused; each later keyword goes to
        // the same loader.
        if (searchDataManager == null) {
            searchDataManager = new KeywordTimelineLoader(shopId);
            searchResultRecyclerView.setDataManager(searchDataManager, false);
        }
        searchDataManager.setKeyword(keyword);
    }
}
