/*
 * Lets the user pick products and returns the picks to the calling screen. The starting intent
 * gives a select type, a maximum count and the ids already picked. The type decides the title and
 * confirm text, which loader backs the list, and how the confirm button reacts as the picks
 * change. The search bar pushes keywords into that loader and refreshes the list. The list reports
 * each change back through onSelectionChanged, and onConfirmClick puts the picked items into the
 * result intent.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.search.view.SearchBar.SearchListener;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.mall.listing.ProductFilterLoader;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.ProductSelectorRecyclerView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.TitleBar;

import java.util.ArrayList;

public class ProductSelectorActivity extends ForegroundTrackingActivity implements SelectionListener {

    /**
     * The switches below handle product, promotion_product, activity_product, works, auction and
     * special_auction. Any other value leaves the layout's own title and button text and uses the
     * filter loader with no feature.
     */
    private String selectType;
    /**
     * Defaults to 1 when the extra is absent. It is passed to the list as the selection limit, and
     * onConfirmClick uses it to decide whether one item or a list is returned.
     */
    private int maxCount;
    private ArrayList<Integer> selectedIds;
    private SearchBar searchBar;
    private ProductSelectorRecyclerView recyclerView;
    /**
     * Set at the end of initViews to either a ProductSearchLoader or a ProductFilterLoader,
     * depending on selectType; the search listener checks which one it holds.
     */
    private CacheLoader<ProductTimelineInfo> dataManager;
    private TextView confirmButton;

    /**
     * Both loader types take the typed text through setKeyword. The list is then refreshed so it
     * reloads from the loader with the new text.
     */
    private SearchListener searchListener = new SearchListener() {
        @Override
        public void onSearch(String text) {
            if (dataManager instanceof ProductSearchLoader) {
                ((ProductSearchLoader) dataManager).setKeyword(text);
            } else if (dataManager instanceof ProductFilterLoader) {
                ((ProductFilterLoader) dataManager).setKeyword(text);
            }
            recyclerView.refresh();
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

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_selector_layout);
        // Extras are read before the views are set up because initViews switches on selectType and
        // hands maxCount and selectedIds to the list.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        selectType = intent.getStringExtra("product_select_type");
        maxCount = intent.getIntExtra("product_select_max_count", 1);
        selectedIds = intent.getIntegerArrayListExtra("product_selected_id_list");
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        confirmButton = (TextView) findViewById(R.id.confirm);
        // The three product types share the product title and text; special_auction takes the
        // auction title but the plain confirm text.
        switch (selectType) {
            case "product":
            case "promotion_product":
            case "activity_product":
                titleBar.setTitleText(R.string.select_product_title);
                confirmButton.setText(R.string.select_product_confirm_text);
                break;
            case "works":
                titleBar.setTitleText(R.string.select_works_title);
                confirmButton.setText(R.string.select_works_confirm_text);
                break;
            case "auction":
                titleBar.setTitleText(R.string.select_auction_item_title);
                confirmButton.setText(R.string.select_auction_item_confirm_text);
                break;
            case "special_auction":
                titleBar.setTitleText(R.string.select_auction_item_title);
                confirmButton.setText(R.string.confirm);
                break;
            default:
                break;
        }
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setBackButtonVisibility(View.GONE);
        searchBar.setInputHint(R.string.search_product_hint);
        searchBar.setSearchListener(searchListener);

        recyclerView = (ProductSelectorRecyclerView) findViewById(R.id.product_recycler_view);
        // The caller's ids and maxCount reach the list before the loader is attached as the last
        // step of this method.
        recyclerView.setSelectedProductIds(selectedIds);
        recyclerView.setSelectListener(maxCount, this);

        // Only the auction and promotion types set a feature, e.g. "special_auction" gives
        // "add_auction"; the rest pass null to ProductFilterLoader.
        String feature = null;
        if ("auction".equals(selectType) || "special_auction".equals(selectType)) {
            feature = "add_auction";
        } else if ("promotion_product".equals(selectType)) {
            feature = "promotion";
        }
        // activity_product searches within the current user's shop instead. With no user info or a
        // shopId of zero or less, the screen finishes and no loader is attached.
        if ("activity_product".equals(selectType)) {
            UserInfo userInfo = AppPreferences.getUserInfo();
            if (userInfo == null || userInfo.shopId <= 0) {
                finish();
                return;
            }
            MallSearchCondition condition = new MallSearchCondition();
            condition.setShopId(userInfo.shopId);
            condition.setPriceMin(0L);
            dataManager = new ProductSearchLoader(condition, true);
        } else {
            // Every type other than activity_product uses the filter loader with the fixed
            // "online" and "selling" arguments plus the feature chosen above.
            dataManager = new ProductFilterLoader("online", "selling", null, feature);
        }
        recyclerView.setDataManager(dataManager);
    }

    /**
     * The list passes both the old and new counts; only the new count is used.
     */
    @Override public void onSelectionChanged(int oldCount, int selectionCount) {
        updateConfirmButton(selectionCount);
    }

    /**
     * product shows a counted send text once anything is picked; e.g. 3 picks format
     * send_product_text with 3. promotion and activity products switch between the select prompt
     * and confirm. works stays enabled even at zero. The auction types only toggle enabled and
     * keep their text.
     */
    private void updateConfirmButton(int selectionCount) {
        switch (selectType) {
            case "product":
                if (selectionCount == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setText(R.string.select_product_confirm_text);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setText(getString(R.string.send_product_text, selectionCount));
                }
                break;
            case "promotion_product":
            case "activity_product":
                if (selectionCount == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setText(R.string.select_product_confirm_text);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setText(R.string.confirm);
                }
                break;
            case "works":
                confirmButton.setEnabled(true);
                confirmButton.setText(R.string.confirm);
                break;
            case "auction":
            case "special_auction":
                confirmButton.setEnabled(selectionCount > 0);
                break;
            default:
                break;
        }
    }

    /**
     * With nothing picked it returns and the screen stays open. If maxCount is 1, the first item
     * goes under "product_info". If it is above 1, the whole list goes under "product_info_list".
     * A maxCount of zero or less still returns RESULT_OK, with neither extra.
     */
    public void onConfirmClick(View view) {
        ArrayList<ProductTimelineInfo.ProductInfo> list = recyclerView.getSelectedList();
        if (list == null || list.isEmpty()) {
            return;
        }

        Intent intent = new Intent();
        if (maxCount == 1) {
            intent.putExtra("product_info", list.get(0));
        } else if (maxCount > 1) {
            intent.putExtra("product_info_list", list);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
