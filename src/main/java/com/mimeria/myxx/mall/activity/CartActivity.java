/*
 * Shows the shopping cart and a grid of recommendations, with the cart depending on the
 * recommendation load. Only when recommendations load is the grid shown and the header asked to
 * load the cart; otherwise a retry view replaces the grid, and the retry button reloads the same
 * loader. The header reports the cart's item count, which sets the title. When an order made from
 * the cart comes back with RESULT_OK, its detail page opens and the cart is reloaded.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.RecommendProductLoader;
import com.mimeria.myxx.mall.view.MlymGridRecyclerView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.CartHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

/**
 * Cart screen. The header holds the cart, and the grid below lists recommended products loaded by
 * recommendLoader.
 */
public class CartActivity extends ForegroundTrackingActivity {

    private TitleBar titleBar;
    private CartHeaderView header;
    private View retryView;
    private MlymGridRecyclerView recyclerView;
    /**
     * Shared by the grid as its data manager and by onRetryClick, so a retry refills the same
     * grid.
     */
    private RecommendProductLoader recommendLoader = new RecommendProductLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (MlymGridRecyclerView) findViewById(R.id.mlym_recycler_view);
        retryView = findViewById(R.id.retry_view);
        header = new CartHeaderView(this);
        recyclerView.setHeaderView(header);
        // The header calls back with the item count each time the cart changes, and the title
        // follows it.
        header.setOnCartCountChangeCallback(new CartHeaderView.CartCountListener() {
            @Override
            public void onCartCountChanged(int count) {
                updateTitle(count);
            }

        });
        recyclerView.setDataManager(recommendLoader);
        recyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List datas) {
                recyclerView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.INVISIBLE);
                // The cart is loaded only after recommendations arrive, so a failed first load
                // leaves the cart empty until a retry succeeds.
                header.loadCart();
            }

            @Override
            public void onLoadFinished() {
                // Hides the grid, header included, and shows the retry view in its place.
                recyclerView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.VISIBLE);
            }

        });
    }

    private void updateTitle(int itemCount) {
        // A positive count is put into the title, so 3 gives the cart_title text with 3; zero
        // gives the plain cart title.
        if (itemCount > 0) {
            titleBar.setTitleText(getString(R.string.cart_title, itemCount));
        } else {
            titleBar.setTitleText(getString(R.string.cart));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1004 returns an order id; the detail page opens for it and the cart
            // reloads to drop the ordered items.
            case 1004:
                if (resultCode == RESULT_OK) {
                    String mallOrderId = data.getStringExtra("mall_order_id");
                    ActivityNavigator.openOrderDetail(this, mallOrderId);
                    header.loadCart();
                }
                break;
            default:
                break;
        }
    }

    public void onGoMallClick(View v) {
        ActivityNavigator.openMainScreenPageOne(this);
    }

    public void onRetryClick(View v) {
        // Reuses the loader attached to the grid, so a successful reload goes through onDataLoaded
        // again and loads the cart.
        recommendLoader.load();
    }
}
