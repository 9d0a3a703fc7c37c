/*
 * Lists the user's products for a want-buy id through ProductTimelineListLoader so one can be
 * picked for a bid. A positive product id from the caller is preselected. Selection changes enable
 * or disable the confirm button. Confirm returns the first selected ProductInfo under
 * "product_info" with RESULT_OK.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.mall.listing.ProductTimelineListLoader;
import com.mimeria.myxx.mall.view.ProductSelectorRecyclerView;
import com.mimeria.myxx.model.ProductTimelineInfo;

import java.util.ArrayList;

public class WantBuyBidProductSelectorActivity extends ForegroundTrackingActivity implements
        SelectionListener {

    private ProductSelectorRecyclerView productSelector;
    private TextView confirmButton;

    private int wantBuyId;
    private int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_want_buy_bid_product_selector);

        // Extras are read before initViews because it relies on productId and wantBuyId.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        wantBuyId = intent.getIntExtra("want_buy_id", 0);
        productId = intent.getIntExtra("product_id", 0);
    }

    private void initViews() {
        productSelector = (ProductSelectorRecyclerView) findViewById(R.id.product_recycler_view);
        // A productId of 0, which is the default when the extra is absent, means nothing is
        // preselected.
        if (productId > 0) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(productId);
            productSelector.setSelectedProductIds(list);
        }
        productSelector.setSelectListener(1, this);
        productSelector.setDataManager(new ProductTimelineListLoader(wantBuyId));

        confirmButton = (TextView) findViewById(R.id.confirm);
    }

    public void onConfirmClick(View view) {
        final ArrayList<ProductTimelineInfo.ProductInfo> selectedList = productSelector.getSelectedList();
        // With no selection nothing happens and the screen stays open. If several items are
        // selected, only the first is returned.
        if (selectedList != null && !selectedList.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("product_info", selectedList.get(0));

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSelectionChanged(int oldCount, int selectionsCount) {
        // Confirm is enabled only while at least one product is selected.
        confirmButton.setEnabled(selectionsCount > 0);
    }
}
