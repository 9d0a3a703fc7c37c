/*
 * Shows a paged list of figures. onCreate inflates the layout, then hands the recycler view a
 * FiguresLoader with load-more turned on.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.home.source.FiguresLoader;
import com.mimeria.myxx.home.view.recycler.FiguresRecyclerView;

public class FiguresListActivity extends ForegroundTrackingActivity {

    private FiguresRecyclerView figuresRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_figures_list);
        // Called only after setContentView, since the views it looks up exist only once the layout
        // is inflated.
        initViews();
    }

    private void initViews() {
        figuresRecyclerView = findViewById(R.id.figures_recycler_view);
        figuresRecyclerView.setLoadMoreEnabled(true);
        figuresRecyclerView.setDataManager(new FiguresLoader());
    }
}
