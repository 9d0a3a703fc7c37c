/*
 * Shows the knowledge home screen: a search bar that only opens a separate search screen, and a
 * list of verified users under a header of category tags and topics. Once the list reports loaded
 * data, two header requests run in a fixed chain, categories first and topics second. The topic
 * step runs whether or not the category step succeeded. The loading dialog opened at the end of
 * setup is closed by the topic step or by the list's load-finished callback.
 */
package com.mimeria.myxx.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.search.view.SearchBar.SearchListener;
import com.mimeria.myxx.home.view.KnowledgeHeaderView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CategoryList;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.search.activity.SearchKnowledgeActivity;
import com.mimeria.myxx.search.loader.UserSearchLoader;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecommendMultiTimelineRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class KnowledgeActivity extends ForegroundTrackingActivity {

    private RecommendMultiTimelineRecyclerView recyclerView;
    private KnowledgeHeaderView headerView;
    private SearchBar searchBar;

    private View placeHolder;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_layout);

        initViews();
    }

    private void initViews() {
        placeHolder = findViewById(R.id.place_holder);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        // In fake-search mode no text is entered here: a tap on the input starts
        // SearchKnowledgeActivity, and onSearch below is left empty.
        searchBar.setFakeSearch(true);
        searchBar.setInputHint(R.string.search_knowledge);
        searchBar.setInputHintTextColor(R.color.gray_c6);
        searchBar.setInputOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeActivity.this, SearchKnowledgeActivity.class);
                startActivity(intent);
            }
        });
        searchBar.setSearchListener(new SearchListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearch(String searchContent) {
            }
        });

        headerView = new KnowledgeHeaderView(this);
        recyclerView = (RecommendMultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHeaderView(headerView);

        // The loader is built with null and limited to verified users before the list receives it.
        UserSearchLoader dataManager = new UserSearchLoader(null);
        dataManager.setVerifiedOnly(true);
        recyclerView.setDataManager(dataManager);
        recyclerView.setRefreshListener(null);
        // onDataLoaded starts the header chain, so the header requests wait until the list has
        // delivered data; onLoadFinished shows the network-error toast and closes the loading
        // dialog.
        recyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List data) {
                loadKnowledgeSection();
            }

            @Override
            public void onLoadFinished() {
                ToastUtil.showToastRes(KnowledgeActivity.this, R.string.network_error);
                ToastUtil.dismissDialog(progressDialog);
            }
        });

        // Both dismiss paths pass this same field to ToastUtil.dismissDialog.
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(progressDialog);
    }

    /**
     * Fetches the category tags and then calls loadTopicList from both branches, so a category
     * failure still lets the topic section load.
     */
    private void loadKnowledgeSection() {
        ApiClient.getHotCategories().enqueue(new Callback<ApiResponse<CategoryList>>() {
            @Override
            public void onResponse(Call<ApiResponse<CategoryList>> call, Response<ApiResponse<CategoryList>> response) {
                // A status other than 200 is routed into onFailure with a null throwable, so every
                // error kind clears the tags the same way.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    CategoryList model = response.body().getData();
                    headerView.setTags(model.categories);
                    loadTopicList();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CategoryList>> call, Throwable t) {
                headerView.setTags(null);
                loadTopicList();
            }
        });
    }

    private void loadTopicList() {
        // Requests topics with an empty string, null and 3; success fills the header, hides the
        // placeholder and closes the dialog, while failure clears the topics and closes the dialog
        // but leaves the placeholder showing.
        ApiClient.getBanners("", null, 3).enqueue(new Callback<ApiResponse<CategoryListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CategoryListModel>> call, Response<ApiResponse<CategoryListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    CategoryListModel model = response.body().getData();
                    headerView.setTopics(model.entries);
                    placeHolder.setVisibility(View.GONE);
                    ToastUtil.dismissDialog(progressDialog);
                } else {
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<CategoryListModel>> call, Throwable t) {
                headerView.setTopics(null);
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Public with a single View parameter, the signature an XML android:onClick attribute needs;
     * opens the full recommended-topic list.
     */
    public void onRecommendEntryClick(View view) {
        startActivity(new Intent(this, KnowledgeRecommendTopicActivity.class));
    }
}
