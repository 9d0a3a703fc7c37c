/*
 * Shows a scrolling, load-more list of masters whose order the user picks from a drop-down. A
 * DualFilterLoader holds the current sort field and feeds the recycler view. Choosing a value in
 * the ValuePopup updates sortKey, swaps the label shown in sortText and re-applies the order on
 * the same loader. The search button opens SearchMasterActivity instead.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.DualFilterLoader;
import com.mimeria.myxx.search.activity.SearchMasterActivity;
import com.mimeria.myxx.view.popup.ValuePopup;
import com.mimeria.myxx.view.recycler.MasterListRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴定师列表
 */
public class MasterListActivity extends ForegroundTrackingActivity implements ValuePopup.ValueSelectedListener {
    private MasterListRecyclerView recyclerView;
    private DualFilterLoader dataManager;

    private View sortLayout;
    private TextView sortText;

    private ValuePopup sortPopup;

    /**
     * The default sort field must be one of the keys in sortOptions, so the popup can mark it as
     * selected when first opened.
     */
    private String sortKey = "last_identify_at";
    /**
     * Each pair maps a sort field sent to the loader to the string resource shown for it; list
     * order is the order offered in the popup.
     */
    private final List<Pair<String, Integer>> sortOptions = new ArrayList<Pair<String, Integer>>() {{
        add(new Pair<>("last_identify_at", R.string.identifier_sort_active));
        add(new Pair<>("result_count", R.string.identifier_sort_result_count));
        add(new Pair<>("fans_count", R.string.identifier_sort_fans_count));
        add(new Pair<>("jianbao_points", R.string.identifier_sort_jianbao_level));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        initViews();
    }

    private void initViews() {
        sortLayout = findViewById(R.id.sort_layout);
        sortText = (TextView) findViewById(R.id.sort_text);

        recyclerView = (MasterListRecyclerView) findViewById(R.id.master_recycler_view);
        recyclerView.setLoadMoreEnabled(true);
        dataManager = new DualFilterLoader();
        // The order is set before the loader is attached to the list. This first call passes
        // false, while later changes from onValueSelected pass true.
        dataManager.setOrderBy(sortKey, false);
        recyclerView.setDataManager(dataManager);
    }

    public void onSortClick(View view) {
        // The popup is built on first use and then reused, keeping this activity as its listener.
        if (sortPopup == null) {
            sortPopup = new ValuePopup(this, sortOptions);
            sortPopup.setListener(this);
        }
        // Re-marks the current key on every opening, so the popup always matches the most recent
        // choice.
        sortPopup.setSelectedValue(sortKey);
        sortPopup.showAsDropDown(sortLayout);
    }

    public void onSearchClick(View view) {
        startActivity(new Intent(this, SearchMasterActivity.class));
    }

    @Override
    public void onValueSelected(String value) {
        sortKey = value;
        // Looks up the label for the chosen key. A key not in sortOptions leaves the old label but
        // is still sent to the loader.
        for (Pair<String, Integer> option : sortOptions) {
            if (option.first.equals(sortKey)) {
                sortText.setText(option.second);
            }
        }
        dataManager.setOrderBy(sortKey, true);
    }
}
