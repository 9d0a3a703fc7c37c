/*
 * Builds and fills the feed card holding a nested list of suggested users; HomeAdapter uses the
 * static factory and binder for entry type "suggest_follows" (view type 8), and this class's own
 * adapter methods call the same pair.
 */
package com.mimeria.myxx.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.MasterRecommendViewHolder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.SuggestFollowsModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class RecommendMasterTimelineItem extends BaseRecyclerAdapter<FeedEntry> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores parent and viewType; every card uses the same layout.
     */
    public MasterRecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        return createTimelineHolder(this);
    }

    public static MasterRecommendViewHolder createTimelineHolder(BaseRecyclerAdapter adapter) {
        // Inflated without a parent, so full-width params are set here.
        View v = adapter.inflater.inflate(R.layout.layout_recommend_master_timeline_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MasterRecommendViewHolder(v, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimelineHolder(holder, getItem(position));
    }

    public static void bindTimelineHolder(RecyclerView.ViewHolder holder, FeedEntry item) {
        MasterRecommendViewHolder h = (MasterRecommendViewHolder) holder;
        // The entry must parse to a SuggestFollowsModel, or the cast or the users read throws.
        SuggestFollowsModel data = (SuggestFollowsModel) item.parseModel();
        // Replacing keeps a recycled card from appending users to the previous entry's list.
        h.masterRecyclerView.setMasters(data.users);
    }

    /**
     * Constructed with nulls; the static helpers need no instance.
     */
    protected RecommendMasterTimelineItem() {
        super(null, null);
    }
}
