/*
 * Runs a knowledge search screen: hot keywords fetched with its own key become clickable tag
 * views, and search history is kept in a file separate from other screens. A search hides the hot
 * words and history and gives the recycler a new UserSearchLoader limited to verified users.
 * Clearing the text brings the hot words back, but only if any were added, and reloads the
 * history. Hot keywords are fetched once in onCreate, and tags, history entries and the search bar
 * all feed the same onSearch path.
 */
package com.mimeria.myxx.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.loader.UserSearchLoader;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.search.view.SearchHistoryView;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.view.recycler.RecommendMultiTimelineRecyclerView;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SearchKnowledgeActivity extends ForegroundTrackingActivity implements SearchBar.SearchListener, SearchHistoryView.OnHistoryItemClickListener {
    private SearchBar searchBar;
    private View hotWordLayout;
    private WrapTagViewLayout hotWordGroup;
    private SearchHistoryView searchHistory;
    private RecommendMultiTimelineRecyclerView recyclerView;
    /**
     * Passed to ApiClient.getHotKeywords to choose this screen's hot-word set.
     */
    private final String hotKeysKey = "zs_hotkeys";
    /**
     * A distinct file name keeps this history apart from the master search, which uses its own
     * file.
     */
    private final String historyFileName = "search_knowledge_history.dat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_knowledge_layout);

        initViews();
        // Runs after initViews, because the callback writes into hotWordLayout and hotWordGroup.
        loadHotKeys();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        hotWordLayout = findViewById(R.id.hot_word_layout);
        hotWordGroup = (WrapTagViewLayout) findViewById(R.id.hot_word_group);
        searchHistory = (SearchHistoryView) findViewById(R.id.search_history);
        recyclerView = (RecommendMultiTimelineRecyclerView) findViewById(R.id.recycler_view);

        searchBar.setInputHint(R.string.search_knowledge);
        searchBar.setSearchListener(this);
        searchBar.setSearchButtonVisibility(View.VISIBLE);
        searchHistory.setOnHistoryItemClickListener(this);
        // Must be set before any saveHistory or loadHistory call so that both use this file.
        searchHistory.setHistoryRecordFileName(historyFileName);
    }

    private void loadHotKeys() {
        ApiClient.getHotKeywords(hotKeysKey).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (200 == status) {
                    List<String> hotKeys = JsonUtil.getStringList(response.body().getData(), "keys");
                    // The hot-word section is shown only when at least one key arrives; a null or
                    // empty list leaves it as the layout defines it.
                    if (hotKeys != null && !hotKeys.isEmpty()) {
                        hotWordLayout.setVisibility(View.VISIBLE);
                        // The group is not cleared first, so each call appends tags after any
                        // existing ones.
                        addHotKeyViews(hotKeys);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {

            }
        });
    }

    private void addHotKeyViews(List<String> hotKeys) {
        // key is final so that each click listener captures its own term.
        for (final String key: hotKeys) {
            View keyView = createHotKeyView(key);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBar.setInputText(key);
                    // A tag tap behaves like a typed search: the bar shows the term, then the
                    // shared search path runs.
                    onSearch(key);
                }
            });
            hotWordGroup.addView(keyView);
        }
    }

    /**
     * Builds one centered, clickable tag styled by CommonTextStyle; the background is applied
     * after the text appearance.
     */
    public TextView createHotKeyView(String key) {
        TextView keyTv = new TextView(this);
        keyTv.setText(key);
        keyTv.setClickable(true);
        keyTv.setGravity(Gravity.CENTER);
        keyTv.setTextAppearance(this, R.style.CommonTextStyle);
        keyTv.setBackgroundResource(R.drawable.hot_word_item_background);
        return keyTv;
    }

    @Override
    public void onSearch(String text) {
        text = StringUtil.trim(text);
        if (!TextUtils.isEmpty(text)) {
            searchHistory.saveHistory(text);
            hotWordLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new loader is built for every search, so no paging state carries over from the
            // previous term.
            UserSearchLoader userSearchLoader = new UserSearchLoader(text);
            userSearchLoader.setVerifiedOnly(true);
            // Handing the recycler a new data manager replaces whatever results it showed before.
            recyclerView.setDataManager(userSearchLoader);
            searchBar.showKeyboard();
        }
    }

    @Override
    public void onTextChanged(String text) {
        if (text.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            // A child count of zero means no hot keys were ever added, for example after a failed
            // fetch, so the section stays hidden.
            if (hotWordGroup.getChildCount() > 0) {
                hotWordLayout.setVisibility(View.VISIBLE);
            }
            searchHistory.setVisibility(View.VISIBLE);
            searchHistory.loadHistory();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onRightButtonClick(TextView button) {

    }

    @Override
    public void onItemClick(String keyword) {
        // History taps fill the bar first so the shown text matches the query.
        searchBar.setInputText(keyword);
        onSearch(keyword);
    }
}
