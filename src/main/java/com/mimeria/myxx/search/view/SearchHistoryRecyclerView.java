/*
 * Lists past search keywords in a recycler view, under a header that holds a find-same-product
 * entry, a clear-history button and a group of hot-word tags. History is kept as serialized text
 * in a file under the app data directory. LoadHistoryTask reads and parses that file in the
 * background, then fills the adapter on the main thread. SaveHistoryTask moves or inserts a
 * keyword at the front of the list and rewrites the file. Taps on history rows and on hot-word
 * tags both reach a single OnHistoryItemClickListener as plain strings.
 */
package com.mimeria.myxx.search.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryRecyclerView extends RecyclerView implements View.OnClickListener {

    private final String historyFileName = "search_history.dat";

    /**
     * This field initializer runs before the constructor body, so the load started in the
     * constructor reads this default file; setHistoryRecordFileName swaps the file and loads
     * again.
     */
    private File historyFile = new File(StorageUtils.getDataDir(), historyFileName);

    private HistoryAdapter historyAdapter;

    private View headerView;
    private View clearHistoryLayout;
    private View hotWordLayout;
    private WrapTagViewLayout hotWordGroup;

    private OnHistoryItemClickListener onItemClickListener;

    public SearchHistoryRecyclerView(Context context) {
        this(context, null);
    }

    public SearchHistoryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header must exist before initAdapter attaches it, and the adapter must exist before
        // the first load posts its result into it.
        initHeader(context);
        initAdapter(context);
        loadHistory();
    }

    private void initHeader(Context context) {
        headerView = inflate(context, R.layout.layout_search_history_header, null);
        clearHistoryLayout = headerView.findViewById(R.id.clear_history_layout);
        hotWordLayout = headerView.findViewById(R.id.hot_word_layout);
        hotWordGroup = (WrapTagViewLayout) headerView.findViewById(R.id.hot_word_group);
        // Both header buttons are handled by this view's onClick, which tells them apart by view
        // id.
        headerView.findViewById(R.id.ll_same_product).setOnClickListener(this);
        headerView.findViewById(R.id.clear_history).setOnClickListener(this);
    }

    private void initAdapter(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        historyAdapter = new HistoryAdapter(context);
        historyAdapter.setHeaderView(headerView);
        setAdapter(historyAdapter);
    }

    public void setHistoryRecordFileName(String historyFileName) {
        historyFile = new File(StorageUtils.getDataDir(), historyFileName);
        loadHistory();
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void loadHistory() {
        // Each call starts a new AsyncTask: the file is read off the main thread, and the adapter
        // is filled when the task completes.
        new LoadHistoryTask().execute();
    }

    public void saveHistory(String keyword) {
        // Saving does not refresh the list on screen; the new order appears only after a later
        // loadHistory.
        new SaveHistoryTask().execute(keyword);
    }

    /**
     * Shows hot search words to user
     *
     * @param hotWords    a list of hot search word
     */
    public void showHotWords(List<String> hotWords) {
        // Nothing happens if the header views were not found. New tags are appended to the ones
        // already present, so the group's child count decides visibility; a null or empty list
        // leaves any earlier tags shown.
        if (hotWordLayout != null && hotWordGroup != null) {
            if (hotWords != null && !hotWords.isEmpty()) {
                for (String hotWord : hotWords) {
                    TextView hotWordView = createHotWordView(hotWord);
                    hotWordGroup.addView(hotWordView);
                }
            }
            if (hotWordGroup.getChildCount() > 0) {
                hotWordLayout.setVisibility(View.VISIBLE);
            } else {
                hotWordLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param hotWord    search key word
     * @return           the generated text view for the hot word
     */
    public TextView createHotWordView(String hotWord) {
        TextView hotWordView = new TextView(getContext());
        // Every hot-word tag carries the id tag_view, which is how onClick recognises a tag tap
        // and sends it to onHotWordClick.
        hotWordView.setId(R.id.tag_view);
        hotWordView.setText(hotWord);
        hotWordView.setClickable(true);
        hotWordView.setGravity(Gravity.CENTER);
        hotWordView.setTextAppearance(getContext(), R.style.CommonTextStyle);
        hotWordView.setBackgroundResource(R.drawable.hot_word_item_background);
        hotWordView.setOnClickListener(this);

        return hotWordView;
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the two header buttons and every hot-word tag; clicks from any
        // other id are ignored.
        switch (v.getId()) {
            case R.id.ll_same_product:
                onSimilarProductClick();
                break;
            case R.id.clear_history:
                clearHistory();
                break;
            case R.id.tag_view:
                onHotWordClick(v);
                break;
        }
    }

    private void onHotWordClick(View v) {
        if (onItemClickListener != null) {
            // The cast relies on tag_view being the id set on the TextViews built by
            // createHotWordView.
            TextView hotWordText = (TextView) v;
            String word = hotWordText.getText().toString();
            onItemClickListener.onItemClick(word);
        }
    }

    public void onSimilarProductClick() {
        String subtitle = getResources().getString(R.string.shot_or_pictures_to_find_same_product);
        // The cast requires this view to be hosted with an Activity as its context.
        Activity context = (Activity) getContext();
        ActivityNavigator.openSelectImageWithSubtitle(context, subtitle, 0, 1);

        String kFindSame = "xs_search_similar";
        EventReporter.reportEventWithType(getContext(), "xs", kFindSame);
    }

    private void clearHistory() {
        // The list and the clear button are cleared on screen right away, and then the file is
        // deleted.
        historyAdapter.clear();
        clearHistoryLayout.setVisibility(View.GONE);
        FileUtils.deleteFile(historyFile);
    }

    /**
     * Adapter with a header slot. It starts with an empty list, which LoadHistoryTask replaces
     * once the file has been read.
     */
    private class HistoryAdapter extends HeaderRecyclerAdapter<String> {

        private HistoryAdapter(Context context) {
            super(context, new ArrayList<String>());
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
            final View itemView = inflater.inflate(R.layout.layout_search_history_item, null);
            // Rows get a fixed height of 50dp converted to pixels. It is set here because the item
            // is inflated without a parent, so layout params from the XML root are not applied.
            final int HEIGHT = DensityUtil.dp2px(50);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, HEIGHT));
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, String data) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
            historyViewHolder.historyText.setText(data);
        }

    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView historyText;

        private HistoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            historyText = (TextView) itemView.findViewById(R.id.history_text);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                int position = getAdapterPosition();
                String historyItem = historyAdapter.getItem(position);
                // The listener receives the keyword string, the same form that a hot-word tap
                // delivers.
                onItemClickListener.onItemClick(historyItem);
            }
        }

    }

    public interface OnHistoryItemClickListener {

        void onItemClick(String word);

    }

    private class SaveHistoryTask extends AsyncTask<String,Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return saveHistoryItem(params);
        }

        /**
         * Only params[0] is used. An existing keyword is moved rather than duplicated: with
         * history [a, b, c], saving b gives [b, a, c], and saving d gives [d, a, b, c].
         */
        protected Void saveHistoryItem(String... params) {
            if (params != null && params.length > 0) {
                String item = params[0];
                String content = FileUtils.readString(historyFile);
                List<String> historyList = StringUtil.parseList(content);
                if (historyList.contains(item)) {
                    historyList.remove(item);
                }
                historyList.add(0, item);
                content = StringUtil.serializeList(historyList);
                FileUtils.writeString(historyFile, content);
            }
            return null;
        }

    }

    private class LoadHistoryTask extends AsyncTask<Void, Void, List<String>> {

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
            return StringUtil.parseList(content);
        }

        /**
         * This runs on the main thread through onPostExecute. The clear button is shown only when
         * there is at least one entry.
         */
        protected void showHistoryList(List<String> historyList) {
            historyAdapter.replaceItems(historyList);
            if (historyList.isEmpty()) {
                clearHistoryLayout.setVisibility(View.GONE);
            } else {
                clearHistoryLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
