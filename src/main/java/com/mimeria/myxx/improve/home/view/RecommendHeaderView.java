/*
 * Shows a horizontally scrolling list of recommended identifiers with a divider below it, filled
 * from a DualFilterLoader. The loader is created on the first refresh, with a callback that shows
 * both views when masters arrive and hides both on an empty result or a failure. release cancels
 * the loader if one exists.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.DualFilterLoader;
import com.mimeria.myxx.home.view.RecommendIdentifierScrollView;
import com.mimeria.myxx.model.MasterListModel;

/***
 * 推荐鉴定师
 */
public class RecommendHeaderView extends LinearLayout {

    /**
     * Shown or hidden together with divider by the loader callback.
     */
    private RecommendIdentifierScrollView recommendScrollView;

    private View divider;

    /**
     * Null until the first refresh; it then lives for the rest of the view's life.
     */
    private DualFilterLoader dataLoader;

    public RecommendHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.layout_home_jianbao_header_view_temp, this);
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        recommendScrollView = (RecommendIdentifierScrollView) findViewById(R.id.recommend_identifier_view);
        divider = findViewById(R.id.recommend_identifier_divider);
    }

    private void loadData() {
        if (dataLoader != null) {
            // Later refreshes reuse the existing loader and only pass it the "hot" ordering; the
            // listener and the first refresh call are not repeated.
            dataLoader.setOrderBy("hot", true);
        } else {
            dataLoader = new DualFilterLoader();
            dataLoader.setListener(new CacheLoader.LoadCallback<MasterListModel>() {
                @Override
                public void onSuccess(MasterListModel userListModel, int action) {
                    // A null or empty list hides the scroll view and divider as a failure does;
                    // a non-empty list shows them again.
                    if (userListModel.masters != null && !userListModel.masters.isEmpty()) {
                        recommendScrollView.setIdentifiers(userListModel.masters);
                        recommendScrollView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        recommendScrollView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure() {
                    recommendScrollView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                @Override
                public void onError() {}
            });
            dataLoader.refresh();
        }
    }

    public void refresh() {
        loadData();
    }

    /**
     * Safe to call before any refresh: with no loader yet it does nothing.
     */
    public void release() {
        if (dataLoader != null) {
            dataLoader.cancel();
        }
    }
}
