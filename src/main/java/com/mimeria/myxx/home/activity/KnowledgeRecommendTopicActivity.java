/*
 * Lists recommended knowledge topics in a vertical list fed by a KnowledgeTopicLoader, which
 * reports back through this activity's LoadCallback methods. Pull-to-refresh and scrolling near
 * the end both call into the loader. onSuccess then uses loadType to decide whether the page
 * replaces the list or extends it.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.adapter.WrapperAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.home.source.KnowledgeTopicLoader;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class KnowledgeRecommendTopicActivity extends ForegroundTrackingActivity
        implements CacheLoader.LoadCallback<CategoryListModel> {

    private BaseRecyclerView recyclerView;

    private KnowledgeTopicLoader dataManager;
    private WrapperAdapter adapter;
    private final int loadType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_recommend_topic_layout);

        initViews();
    }

    private void initViews() {
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listeners read dataManager only when they fire; it is assigned further down, before
        // the first refresh and before onCreate returns, so no user gesture can reach them while
        // it is null.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataManager.refresh();
            }
        });
        // Asks for the next page near the end of the list, with 2 as the threshold argument; the
        // loader receives null and the first visible position.
        recyclerView.setOnLoadMoreListener(new RecyclerEvents.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int firstVisibleItem, int lastVisibleItem, int totalCount) {
                dataManager.loadPage(null, firstVisibleItem);
            }
        }, 2);
        adapter = new WrapperAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        dataManager = new KnowledgeTopicLoader();
        dataManager.setListener(this);
        dataManager.refresh();
    }

    @Override
    public void onSuccess(CategoryListModel model, int loadType) {
        // loadType 1 swaps in the new entries and 2 appends them; any other value leaves the list
        // unchanged.
        switch (loadType) {
            case 2:
                adapter.addItems(model.entries);
                break;
            case 1:
                adapter.replaceItems(model.entries);
                break;
        }
    }

    @Override
    public void onFailure() {
        ToastUtil.showToastRes(this, R.string.network_error);
    }

    @Override
    public void onError() {

    }
}
