/*
 * Shows search history as a vertical block: a clear button above a RecyclerView with nested
 * scrolling off, reading a file with the same default name as SearchHistoryRecyclerView.
 * loadHistory parses the file in an anonymous AsyncTask, then on the main thread builds a fresh
 * adapter around the list and hides the whole view if the list is empty. saveHistory moves or
 * inserts a keyword at the front and rewrites the file in the background. A row tap arrives as
 * ItemClickListener.onItemClick, which looks up the string and hands it to
 * OnHistoryItemClickListener.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends LinearLayout implements View.OnClickListener, ItemClickListener {

    private final String historyFileName = "search_history.dat";

    /**
     * This initializer runs before the constructor body, so the constructor's loadHistory reads
     * this default file until setHistoryRecordFileName replaces it.
     */
    private File historyFile = new File(StorageUtils.getDataDir(), historyFileName);

    private RecyclerView recyclerView;

    private HistoryItemAdapter historyAdapter;

    private OnHistoryItemClickListener onItemClickListener;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
        loadHistory();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_search_history_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.history_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turned off so that this list does not take part in nested scrolling with an enclosing
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        findViewById(R.id.clear_history).setOnClickListener(this);
    }

    public void setHistoryRecordFileName(String historyFileName) {
        historyFile = new File(StorageUtils.getDataDir(), historyFileName);
        loadHistory();
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void loadHistory() {
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {
                return loadHistoryList(params);
            }

            @Override
            protected void onPostExecute(List<String> historyList) {
                showHistoryList(historyList);
            }

            protected List<String> loadHistoryList(Void... params) {
                String content = FileUtils.readString(historyFile);
                // When readString returns null or an empty string, a new empty list is returned
                // without calling parseList.
                if (TextUtils.isEmpty(content)) {
                    return new ArrayList<>();
                }
                return StringUtil.parseList(content);
            }

            protected void showHistoryList(List<String> historyList) {
                // An empty list hides the whole view. A new adapter is built on every load, so
                // historyAdapter always refers to the list currently on screen.
                if (historyList.isEmpty()) {
                    setVisibility(View.GONE);
                }
                historyAdapter = new HistoryItemAdapter(getContext(), historyList);
                historyAdapter.setOnItemClickListener(SearchHistoryView.this);
                recyclerView.setAdapter(historyAdapter);
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history:
                clearHistory();
                break;
        }
    }

    private void clearHistory() {
        FileUtils.deleteFile(historyFile);
        // Deletes the file and hides the whole view; the adapter's items are left as they are.
        setVisibility(View.GONE);
    }

    private class HistoryItemAdapter extends BaseRecyclerAdapter<String> {

        private HistoryItemAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = inflater.inflate(R.layout.layout_search_history_item, null);
            final int HEIGHT = DensityUtil.dp2px(50);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, HEIGHT));
            // This onItemClickListener is the ItemClickListener reachable from the adapter, not
            // the outer OnHistoryItemClickListener, whose type would not fit here. showHistoryList
            // sets it before attaching the adapter, so holders are created with it already in
            // place.
            return new HistoryItemViewHolder(itemView, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String data = getItem(position);
            HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) holder;
            historyItemViewHolder.historyText.setText(data);
        }

    }

    private class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        private TextView historyText;

        private HistoryItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            historyText = (TextView) itemView.findViewById(R.id.history_text);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }

    }

    public void saveHistory(final String keyword) {
        new AsyncTask<File, Void, Void>() {

            @Override
            protected Void doInBackground(File... params) {
                return saveHistoryItem(params);
            }

            // The File varargs are not used; the historyFile field is read and written. Same
            // move-to-front rule: with history [x, y], saving y gives [y, x].
            protected Void saveHistoryItem(File... params) {
                String content = FileUtils.readString(historyFile);
                List<String> historyList;
                if (TextUtils.isEmpty(content)) {
                    historyList = new ArrayList<>();
                } else {
                    historyList = StringUtil.parseList(content);
                }
                if (historyList.contains(keyword)) {
                    historyList.remove(keyword);
                }
                historyList.add(0, keyword);
                content = StringUtil.serializeList(historyList);
                FileUtils.writeString(historyFile, content);
                return null;
            }

        }.execute();
    }

    @Override
    public void onItemClick(View view, int which, int position) {
        if (onItemClickListener != null) {
            // position is looked up in the adapter built by the most recent load.
            onItemClickListener.onItemClick(historyAdapter.getItem(position));
        }
    }

    public interface OnHistoryItemClickListener {

        void onItemClick(String item);

    }

}
