/*
 * Holds the recommended-master row: a nested RecommendMasterRecyclerView for the list and a "more"
 * layout. Only the "more" layout gets this holder's listener; the nested list receives none here.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.recycler.RecommendMasterRecyclerView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 首页 --> 推荐导师
 */
public class MasterRecommendViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout moreMasterLayout;
    public final RecommendMasterRecyclerView masterRecyclerView;

    public MasterRecommendViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        moreMasterLayout = (LinearLayout) itemView.findViewById(R.id.more_master);
        // The field is named masterRecyclerView but is found under suggest_follows_recycler_view,
        // so the layout must use that id.
        masterRecyclerView = (RecommendMasterRecyclerView) itemView.findViewById(R.id.suggest_follows_recycler_view);
        // A null listener leaves the "more" layout unbound.
        if (listener != null) {
            RecyclerListeners.bindClick(moreMasterLayout, this, listener);
        }
    }
}
