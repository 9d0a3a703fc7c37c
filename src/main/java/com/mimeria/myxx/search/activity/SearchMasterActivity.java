/*
 * Runs a master search screen with two modes chosen by the "post_id" Intent extra. A positive id
 * makes searches filter within that post through a FilterLoader; otherwise searches set a keyword
 * on a DualFilterLoader. Unlike the other search screens, every non-empty text change runs
 * onSearch, so results follow typing and each such text is saved to history. Clearing the field
 * shows the history again.
 */
package com.mimeria.myxx.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.DualFilterLoader;
import com.mimeria.myxx.data.FilterLoader;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.search.view.SearchHistoryView;
import com.mimeria.myxx.view.recycler.MasterListRecyclerView;

public class SearchMasterActivity extends ForegroundTrackingActivity implements SearchBar.SearchListener, SearchHistoryView.OnHistoryItemClickListener {

    private final String historyFileName = "search_master_history.dat";
    private SearchBar searchBar;
    private SearchHistoryView searchHistory;
    private MasterListRecyclerView masterList;
    private DualFilterLoader masterDataManager;
    /**
     * Zero, the default, means no post; postId decides which one of the two loaders is created and
     * used.
     */
    private int postId;
    private FilterLoader postDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_master_layout);

        // Must run before any search, since onSearch uses the loader that matches postId.
        initDataManager();
        initViews();
    }

    private void initDataManager() {
        postId = getIntent().getIntExtra("post_id", 0);
        // Example: post_id 57 builds FilterLoader(57); a missing, zero or negative id builds a
        // DualFilterLoader instead.
        if (postId > 0) {
            postDataManager = new FilterLoader(postId);
        } else {
            masterDataManager = new DualFilterLoader();
        }
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchHistory = (SearchHistoryView) findViewById(R.id.search_history);
        masterList = (MasterListRecyclerView) findViewById(R.id.master_list_recycler_view);

        searchBar.setSearchListener(this);
        searchBar.setInputHint(R.string.search_master_hint);
        searchBar.setSearchButtonVisibility(View.VISIBLE);
        searchHistory.setOnHistoryItemClickListener(this);
        searchHistory.setHistoryRecordFileName(historyFileName);

        // Load-more is turned on once here and holds for both loader modes.
        masterList.setLoadMoreEnabled(true);
    }


    @Override
    public void onMenuClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightButtonClick(TextView button) {

    }

    @Override
    public void onSearch(String text) {
        text = StringUtil.trim(text);
        if (!TextUtils.isEmpty(text)) {
            searchHistory.saveHistory(text);
            searchHistory.setVisibility(View.GONE);
            masterList.setVisibility(View.VISIBLE);
            if (postId > 0) {
                // The post id is passed to the list before the loader is attached.
                masterList.setJianbaoPostId(postId);
                postDataManager.setFilter(text, false);
                // The same loader instance is reused across searches; its filter is updated and
                // then set on the list again.
                masterList.setDataManager(postDataManager);
            } else {
                masterDataManager.setKeyword(text, false);
                masterList.setDataManager(masterDataManager);
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
        if (text.length() == 0) {
            masterList.setVisibility(View.GONE);
            searchHistory.setVisibility(View.VISIBLE);
            searchHistory.loadHistory();
        } else {
            // Every keystroke that leaves text, such as "a" then "ab", runs a full search and
            // saves that text to history.
            onSearch(text);
        }
    }

    @Override
    public void onItemClick(String historyText) {
        searchBar.setInputText(historyText);
        onSearch(historyText);
    }
}
