/*
 * Supplies the item rows for a HeaderRecyclerAdapter subclass. Each created holder routes row
 * clicks to the adapter's item listener through the holder constructor. Each bind fills the row
 * with the channel's size-100 icon, its name and a formatted post count.
 */
package com.mimeria.myxx.channel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.adapter.viewholder.HomeChannelViewHolder;
import com.mimeria.myxx.channel.model.ChannelModel.ChannelDescModel;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class HomeChannelAdapter extends HeaderRecyclerAdapter<ChannelDescModel> {

    public HomeChannelAdapter(Context context, List<ChannelDescModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent loses the layout's root parameters, so the next line sets
        // full width and wrap-content height.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_selection, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HomeChannelViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ChannelDescModel model) {
        HomeChannelViewHolder viewHolder = (HomeChannelViewHolder) holder;
        viewHolder.selectionPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(model.iconUrl, 100)));
        viewHolder.tvSelectionName.setText(model.channelName);
        // The post count is shortened by CountFormatter before being substituted into the
        // localized string from R.string.them.
        viewHolder.tvSelectionTheme.setText(String.format(context.getString(R.string.them), CountFormatter.formatCount(model.postCount)));
    }
}
