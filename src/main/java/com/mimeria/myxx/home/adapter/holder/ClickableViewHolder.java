/*
 * Minimal holder whose whole item view reports clicks to the given listener.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ClickableViewHolder extends RecyclerView.ViewHolder {

    public ClickableViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        RecyclerListeners.bindClick(itemView, this, listener);
    }
}
