/*
 * Runs the main search screen, switching between a history and hot-word list and a paged result
 * layout. onCreate wires the views, applies any page index and preset keyword from the launching
 * Intent, then fetches hot keywords asynchronously. Every search, whether from the bar, a history
 * tap or a preset keyword, goes through onSearch, which trims the text, records it, swaps the
 * visible panel and starts the search; clearing the text swaps back. Touches outside a focused
 * EditText hide the keyboard, and an OK result carrying data from any launched activity is handed
 * to ActivityNavigator.openSameProductList.
 */
package com.mimeria.myxx.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.search.view.SearchHistoryRecyclerView;
import com.mimeria.myxx.search.view.SearchResultLayout;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.KeyboardUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SearchActivity extends ForegroundTrackingActivity implements SearchBar.SearchListener, SearchHistoryRecyclerView.OnHistoryItemClickListener {
    private SearchBar searchBar;
    private SearchHistoryRecyclerView searchHistory;
    private SearchResultLayout searchResult;

    /**
     * Zero is the default and means no page switch is requested.
     */
    private int viewPagerIndex = 0;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);

        initViews();
        // Must follow initViews, because it uses searchBar and searchResult, which stay null until
        // initViews assigns them.
        handleIntent();
        // The request is asynchronous, so hot words can arrive after a preset keyword has already
        // started a search.
        loadHotKeys();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchHistory = (SearchHistoryRecyclerView) findViewById(R.id.search_history);
        searchResult = (SearchResultLayout) findViewById(R.id.search_result);

        searchBar.setSearchListener(this);
        searchBar.setSearchButtonVisibility(View.VISIBLE);

        searchHistory.setOnHistoryItemClickListener(this);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        viewPagerIndex = intent.getIntExtra("viewpager_index", 0);
        keyword = intent.getStringExtra("com.mimeria.myxx.search.activity.SEARCH_WORD");
        // A page is selected only for a non-zero extra, so extra 2 selects page 2 before any
        // search runs, and a missing extra leaves the layout's own default page.
        if (viewPagerIndex != 0) {
            searchResult.selectPage(viewPagerIndex);
        }
        // TextUtils.isEmpty treats a missing extra (null) and "" alike, so neither triggers an
        // automatic search.
        if (!TextUtils.isEmpty(keyword)) {
            searchBar.setInputText(keyword);
            onSearch(keyword);
        }
    }

    private void loadHotKeys() {
        // Passes null as the key argument, unlike the knowledge search screen, which passes its
        // own key.
        ApiClient.getHotKeywords(null).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                // Hot words are shown only when ApiResponseUtil.checkResponse reports 200; any
                // other status leaves the list unchanged.
                if (200 == status) {
                    // Reads the "keys" array from the response's data object.
                    List<String> hotKeys = JsonUtil.getStringList(response.body().getData(), "keys");
                    searchHistory.showHotWords(hotKeys);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemClick(String historyText) {
        // The bar is filled before searching so that the visible text matches the query that is
        // run.
        searchBar.setInputText(historyText);
        onSearch(historyText);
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
        // The text goes through StringUtil.trim, and the method does nothing when the result is
        // null or empty.
        text = StringUtil.trim(text);
        if (!TextUtils.isEmpty(text)) {
            // History is written before the panel swap, so the term is already stored the next
            // time the history is loaded.
            searchHistory.saveHistory(text);
            searchHistory.setVisibility(View.GONE);
            searchResult.setVisibility(View.VISIBLE);
            searchResult.search(text);
            searchBar.showKeyboard();
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Only a cleared field acts here; typing text starts no search, which waits for onSearch.
        if (text.length() == 0) {
            searchResult.setVisibility(View.GONE);
            searchHistory.setVisibility(View.VISIBLE);
            // The history is reloaded each time it becomes visible again, so terms saved by recent
            // searches appear.
            searchHistory.loadHistory();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when touching outside the focused input field
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // getCurrentFocus can return null, which shouldHideKeyboard treats as no reason to
            // hide.
            if (shouldHideKeyboard(view, event)) {
                KeyboardUtil.hideActivityKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    private boolean shouldHideKeyboard(View view, MotionEvent event) {
        // Only a focused EditText can cause hiding; any other focused view returns false.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            // The field's window position is compared against the event's x and y. Example: a
            // field at left 40, top 100, size 300x80 covers x 40..340 and y 100..180, so a tap at
            // (200,150) keeps the keyboard and a tap at (200,400) hides it.
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so an OK result with data from any launched activity opens
        // the product list, while cancelled or empty results are ignored.
        if (resultCode == RESULT_OK && data != null) {
            ActivityNavigator.openSameProductList(this, data);
        }
    }
}
