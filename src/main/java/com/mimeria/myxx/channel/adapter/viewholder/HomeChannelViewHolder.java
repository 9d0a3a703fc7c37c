/*
 * Holds the views of a home channel row. ButterKnife binds the four fields by id, then
 * RecyclerListeners.bindClick links the row to the given item listener.
 */
package com.mimeria.myxx.channel.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class HomeChannelViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.selection_photo)
    public UserPhotoView selectionPhoto;

    @BindView(R.id.tv_selection_name)
    public TextView tvSelectionName;

    @BindView(R.id.tv_selection_theme)
    public TextView tvSelectionTheme;

    @BindView(R.id.tv_selection_increase_daily)
    public TextView tvSelectionIncreaseDaily;

    /**
     * The listener is the one the adapter holds when it creates this holder, and fields are bound
     * before the click setup.
     */
    public HomeChannelViewHolder(View itemView, ItemClickListener l) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        RecyclerListeners.bindClick(itemView, this, l);
    }

}
