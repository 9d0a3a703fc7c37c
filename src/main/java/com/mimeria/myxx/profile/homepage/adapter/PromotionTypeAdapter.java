/*
 * Lists promotion entries as rows, starting from an empty list handed to the base adapter. Each
 * row is inflated into the RecyclerView, filled from an EntryPage.Entry, and wired to the
 * adapter's click listener when its holder is made.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.EntryPage;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;

public class PromotionTypeAdapter extends BaseRecyclerAdapter<EntryPage.Entry> {

    public PromotionTypeAdapter(Context context) {
        super(context, new ArrayList<EntryPage.Entry>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row RecyclerView.LayoutParams,
        // which onBindViewHolder later casts to.
        View view = inflater.inflate(R.layout.layout_promotion_type_item, parent, false);
        return new PromotionTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are recycled, so the margin at the end of this method is written for every
        // position: 10dp on top at position 0 and 0 elsewhere, with the other sides always 0.
        EntryPage.Entry entry = getItem(position);
        PromotionTypeViewHolder promotionTypeViewHolder = (PromotionTypeViewHolder) holder;
        promotionTypeViewHolder.name.setText(entry.total);
        promotionTypeViewHolder.description.setText(entry.desc);
        promotionTypeViewHolder.icon.setImageResource(entry.sortOrder);

        ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMargins(
                0, position == 0 ? DensityUtil.dpToPx(10) : 0, 0, 0);
    }

    /**
     * This is a non-static inner class so it can read the adapter's onItemClickListener, and it
     * takes the value current when the holder is created.
     */
    private class PromotionTypeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView icon;
        private TextView name, description;

        private PromotionTypeViewHolder(View itemView) {
            super(itemView);
            this.icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.description = (TextView) itemView.findViewById(R.id.tv_description);
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        }
    }
}
