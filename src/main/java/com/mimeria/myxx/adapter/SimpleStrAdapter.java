/*
 * Shows a list of plain strings, one TextView row per item. The holder's tvName field is filled by
 * ButterKnife when the holder is built, and clicks on a row are passed to the base adapter's item
 * listener.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class SimpleStrAdapter extends BaseRecyclerAdapter<String> {
    public SimpleStrAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own width and height.
        View view = inflater.inflate(R.layout.item_textview, parent, false);
        return new ViewHolder(view,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).tvName.setText(getItem(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView,ItemClickListener listener) {
            super(itemView);
            // Must run before onBindViewHolder, which writes to tvName.
            ButterKnife.bind(this, itemView);
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
