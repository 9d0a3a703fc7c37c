/*
 * Lists shops from a search whose parameters come partly from the intent (title, preferred-shop
 * flag and region) and partly from a sort popup. One SearchParams instance is handed to the
 * ProductSearchLoader that feeds the recycler view. Choosing a sort writes the new key into that
 * instance, pushes it to the loader with setConfig and reloads. initViews runs before readIntent
 * because readIntent writes to titleBar.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.model.MallSortInfo;
import com.mimeria.myxx.mall.view.ShopSelectorRecyclerView;
import com.mimeria.myxx.search.loader.ProductSearchLoader;
import com.mimeria.myxx.search.result.SearchParams;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.popup.SortPopup;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchResultActivity extends ForegroundTrackingActivity implements SortPopup.SortSelectedListener {

    /**
     * Built once when the class loads, with labels resolved from the application context at that
     * moment. The first entry, "common", is the default, which matches the orderBy that initViews
     * sets.
     */
    private static final List<MallSortInfo> sortOptions = new ArrayList<MallSortInfo>() {{
        Context context = AppContext.getInstance();
        add(new MallSortInfo("common", context.getString(R.string.default_sort)));
        add(new MallSortInfo("pd_today", context.getString(R.string.shop_sort_today)));
        add(new MallSortInfo("pd_count", context.getString(R.string.shop_sort_product_count)));
        add(new MallSortInfo("follow_count", context.getString(R.string.shop_sort_follow_count)));
        add(new MallSortInfo("good_comment", context.getString(R.string.shop_sort_good_comment)));
    }};

    private TitleBar titleBar;
    private ShopSelectorRecyclerView shopRecyclerView;
    private TextView sortText;
    private SortPopup sortPopup;

    /**
     * Shared with the loader created in setupDataManager, so fields written here are the ones the
     * loader is configured with.
     */
    private SearchParams searchParams = new SearchParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search_result);
        initViews();
        // Must come after initViews, because it sets the title on titleBar.
        readIntent();
        setupDataManager();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            titleBar.setTitleText(title);
            boolean preferredShop = intent.getBooleanExtra("preferred_shop", false);
            // A missing extra leaves the preferred-shop flag false, and a missing "locale" extra
            // leaves region null.
            searchParams.preferredShop = preferredShop;
            String location = intent.getStringExtra("locale");
            searchParams.region = location;
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The default sort key is set before the loader is created, so the first load uses it.
        searchParams.orderBy = "common";
        shopRecyclerView = (ShopSelectorRecyclerView) findViewById(R.id.shop_recycler_view);
        shopRecyclerView.setLoadMoreEnabled(true);
        sortText = (TextView) findViewById(R.id.sort_text);
    }

    private void setupDataManager() {
        shopRecyclerView.setDataManager(new ProductSearchLoader(searchParams));
    }

    public void onSortClick(View view) {
        // The popup is created on first use with the first option selected. Later opens sync its
        // selection to the current orderBy.
        if (sortPopup == null) {
            sortPopup = new SortPopup(this, sortOptions, sortOptions.get(0).key);
            sortPopup.setListener(this);
        } else {
            sortPopup.setSelectedKey(searchParams.orderBy);
        }
        int[] location = ViewUtil.getLocationInWindow(view);
        // The popup is placed at the window's left edge, just below the tapped view. Its y is the
        // view's top in the window plus the view's height, so a top of 200 and a height of 48 give
        // 248.
        sortPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
    }

    @Override
    public void onSortSelected(MallSortInfo data) {
        // The cast holds because setupDataManager installed a ProductSearchLoader.
        ProductSearchLoader dataManager = (ProductSearchLoader) shopRecyclerView.getDataManager();
        searchParams.orderBy = data.key;
        dataManager.setConfig(searchParams);
        dataManager.load();
        // The label changes only after the reload has been started with the new key.
        sortText.setText(data.name);
    }

}
