/*
 * Lists products that match a filter condition, entered in one of two modes chosen by the
 * "extra_category_id" extra. With a category, the condition gets that category and one attribute
 * selection serialized to JSON. Without one, the intent instead supplies an attribute type, ids, a
 * tag id and a tab. loadProducts sets the sort and tag, binds a ProductSearchLoader to the list,
 * and hands the condition to the tab view, which reports edits back through onConditionChanged.
 * onDataLoaded then decides between the empty-filter layout and the list.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.model.SearchSelectModel;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.search.view.ProductItemRecyclerView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductFilterResultActivity extends ForegroundTrackingActivity implements MallSearchTabView.OnConditionChangeListener, BaseRecyclerView.LoadFinishedListener {
    private MallSearchTabView searchTabView;
    private LinearLayout emptyLayout;
    /**
     * Shared condition object. onConditionChanged replaces it with whatever the tab view passes,
     * and clear_filter and onDataLoaded read the current one.
     */
    private MallSearchCondition searchCondition = new MallSearchCondition();
    private ProductItemRecyclerView productRecyclerView;

    private int categoryId;
    private int attributeId;
    private int attributeValue;
    private String title;
    private int layoutPage;

    private String attributeType;
    private Integer productAttributeId;
    private Integer productTagId;
    private String productTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_attribute_search_result_layout);
        // Order matters: parseIntent fills title, layoutPage, attributeType and productTagId
        // before initViews reads them, and initViews finds the list and tab view before
        // loadProducts binds them.
        parseIntent(getIntent());
        initViews();
        loadProducts();
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            finish();
        } else {
            // -1 marks a missing category and selects the second entry mode.
            categoryId = intent.getIntExtra("extra_category_id", -1);
            if (categoryId != -1) {
                attributeId = intent.getIntExtra("attribute_id", -1);
                attributeValue = intent.getIntExtra("attribute", -1);
                title = intent.getStringExtra("title");
                layoutPage = intent.getIntExtra("layout_page", 0);

                searchCondition.setCategoryId(String.valueOf(categoryId));
                // Builds a one-element selection list whose single entry has attributeId as id and
                // a one-item value list holding attributeValue.
                SearchSelectModel model = new SearchSelectModel();
                model.id = attributeId;
                model.value = new ArrayList<>();
                model.value.add(attributeValue);
                List<SearchSelectModel> list = new ArrayList<SearchSelectModel>();
                list.add(model);
                String json = null;
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<SearchSelectModel> type so Gson serializes
                // the list with its element type.
                Type listtype = new TypeToken<List<SearchSelectModel>>() {
                }.getType();
                json = gson.toJson(list, listtype);
                searchCondition.setAttrs(json);
            } else {

                title = intent.getStringExtra("title");
                attributeType = intent.getStringExtra("product_attribute_type");
                // Read through Bundle.get and cast to Integer, so a missing extra stays null
                // instead of defaulting to a number.
                productAttributeId = (Integer) intent.getExtras().get("product_attribute_id");
                productTagId = (Integer) intent.getExtras().get("product_tag_id");
                productTab = intent.getStringExtra("product_tab");
                layoutPage = intent.getIntExtra("layout_page", 0);
            }
        }
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
        productRecyclerView = (ProductItemRecyclerView) findViewById(R.id.product_recycler_view);
        productRecyclerView.setOnLoadFinishedListener(this);
        productRecyclerView.setLayoutPage(layoutPage);

        searchTabView = (MallSearchTabView) findViewById(R.id.search_tab_view);
        searchTabView.setHideAttributeType(attributeType);
        //有tagId时隐藏索引为3的标签
        if (productTagId != null && productTagId > 0) {
            searchTabView.setInvisibleTabIndex("3");
        }

        emptyLayout = (LinearLayout) findViewById(R.id.filter_empty_layout);
        emptyLayout.setGravity(Gravity.CENTER);

        // Clearing wipes every condition, then puts the intent's tag id back, so the tag survives
        // a clear.
        findViewById(R.id.clear_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCondition.clear();

                searchCondition.setTagId(productTagId);
                // The tab view and its popup are synced to the cleared condition before the list
                // reloads.
                searchTabView.syncFilterCondition(searchCondition);
                searchTabView.refreshFilterPopup();
                onConditionChanged(searchCondition, true);
            }
        });
    }

    private void loadProducts() {
        // The default "hot" sort is set only on the first load; later loads use the tab view's
        // condition.
        searchCondition.setOrderBy("hot");

        searchCondition.setTagId(productTagId);

        productRecyclerView.bindDataManager(new ProductSearchLoader(searchCondition), true);

        // Registers this activity as the listener, so tab edits come back through
        // onConditionChanged.
        searchTabView.setSearchCondition(searchCondition, this);
    }

    @Override
    public void onDataLoaded(List items) {
        // An empty result shows the empty-filter layout only when conditions exceed a threshold:
        // more than one when attributeType is set, otherwise more than zero. For example, with
        // attributeType set and one condition, the empty list stays visible.
        boolean showEmptyLayout = false;
        if (items.isEmpty()) {
            if (!TextUtils.isEmpty(attributeType)) {
                if (searchCondition.getConditionCount() > 1) {
                    showEmptyLayout = true;
                }
            } else {
                if (searchCondition.getConditionCount() > 0) {
                    showEmptyLayout = true;
                }
            }
        }

        if (showEmptyLayout) {
            emptyLayout.setVisibility(View.VISIBLE);
            productRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            productRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished() {
        // Any finished load resets to showing the list.
        emptyLayout.setVisibility(View.GONE);
        productRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean immediate) {
        // The tab view's condition object is adopted, and the list reloads with it.
        this.searchCondition = condition;
        productRecyclerView.onConditionChanged(searchCondition, immediate);
    }
}
