/*
 * Lists channels with an icon, a name and a choice mark. Tapping a row flips the selected flag on
 * its ChannelDescModel, so the choice is kept in the model objects rather than in the views. Each
 * tap is also forwarded to any registered item listener.
 */
package com.mimeria.myxx.channel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.adapter.viewholder.ChooseChannelViewHolder;
import com.mimeria.myxx.channel.model.ChannelModel.ChannelDescModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ChooseChannelAdapter extends BaseRecyclerAdapter<ChannelDescModel> {

    public ChooseChannelAdapter(Context context, List<ChannelDescModel> sectionList) {
        super(context, sectionList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters, so the next line sets
        // full width and wrap-content height explicitly.
        View itemView = inflater.inflate(R.layout.item_splash_select_channel, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChooseChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChooseChannelViewHolder viewHolder = (ChooseChannelViewHolder) holder;
        final ChannelDescModel model = getItem(position);

        // Asks the image util for the icon path at size 100, then hands the parsed URI to Fresco.
        FrescoUtil.loadImage(viewHolder.sectionPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(model.iconUrl, 100)));
        viewHolder.tvSectionName.setText(model.channelName);

        viewHolder.llSectionChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model and not only on the view, so a recycled holder
                // shows the right mark when the last line of bind reapplies it.
                model.selected = !model.selected;
                viewHolder.ivSectionChoose.setSelected(model.selected);
                if (onItemClickListener != null) {
                    // Passes both the layout and the adapter position, which can differ while
                    // updates are pending.
                    onItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition(), viewHolder.getAdapterPosition());
                }
            }
        });
        // Reapplied on every bind so a reused view doesn't keep the previous item's mark.
        viewHolder.ivSectionChoose.setSelected(model.selected);
    }
}
