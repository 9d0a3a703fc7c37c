/*
 * Shows product results for a search keyword, and swaps in an empty-filter panel when the active
 * filters leave nothing to show. setSearchKey fills one MallSearchCondition with the key and a
 * "hot" ordering, gives it to a new ProductSearchLoader on the grid, and passes the same object to
 * the tab view. The grid calls back through onDataLoaded and onLoadFinished, which switch
 * visibility between the grid and the empty panel. The clear-filter button resets the condition
 * and then pushes it to both the tab view and the grid.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class ProductSearchResultView extends LinearLayout implements BaseRecyclerView.LoadFinishedListener {

    private ProductGridRecyclerView productRecyclerView;

    private LinearLayout filterEmptyLayout;

    /**
     * This same instance goes to the loader, the tab view and the grid, and it is changed in place
     * by setSearchKey and by the clear-filter button.
     */
    private MallSearchCondition condition = new MallSearchCondition();
    private MallSearchTabView searchTabView;

    public ProductSearchResultView(Context context) {
        this(context, null);
    }

    public ProductSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View.inflate(context, R.layout.product_search_result_layout, this);
        productRecyclerView = (ProductGridRecyclerView) findViewById(R.id.product_recycler_view);
        productRecyclerView.setLoadMoreEnabled(true);
        // Registering this view as the grid's listener is what makes onDataLoaded and
        // onLoadFinished get called.
        productRecyclerView.setOnLoadFinishedListener(this);
        searchTabView = (MallSearchTabView) findViewById(R.id.search_tab_view);
        filterEmptyLayout = (LinearLayout) findViewById(R.id.filter_empty_layout);
        filterEmptyLayout.setGravity(Gravity.CENTER);
        findViewById(R.id.clear_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // The condition is cleared first so that the tab view, its popup and the grid all read
            // the emptied state.
            condition.clear();
            searchTabView.syncFilterCondition(condition);
            searchTabView.refreshFilterPopup();
            productRecyclerView.onConditionChanged(condition, true);
            }
        });
    }

    public void setSearchKey(String k) {
        condition.setOrderBy("hot");
        condition.setKey(k);
        // Each call replaces the grid's loader with a new one bound to the updated condition.
        productRecyclerView.setDataManager(new ProductSearchLoader(condition));
        searchTabView.setSearchCondition(condition, productRecyclerView);
    }


    @Override
    public void onDataLoaded(List data) {
        // The empty panel appears only when nothing came back and at least one filter is active;
        // an empty result with no filters keeps the grid visible.
        if (data.isEmpty() && condition.getConditionCount() > 0) {
            filterEmptyLayout.setVisibility(View.VISIBLE);
            productRecyclerView.setVisibility(View.GONE);
        } else {
            filterEmptyLayout.setVisibility(View.GONE);
            productRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadFinished() {
        filterEmptyLayout.setVisibility(View.GONE);
        productRecyclerView.setVisibility(View.VISIBLE);
    }
}
