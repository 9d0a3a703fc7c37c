/*
 * Lets the user pick a single channel from a list. The adapter stores the chosen position and
 * shows the check mark only on that row, and it shows a leading line only on the first row. A tap
 * stores the position, rebinds the whole list to move the mark, then forwards the click to the
 * item listener.
 */
package com.mimeria.myxx.channel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.model.ChannelModel.ChannelDescModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class PublishSelectChannelAdapter extends BaseRecyclerAdapter<ChannelDescModel> {

    /**
     * -1 means nothing is chosen, so no mark shows before the first tap. It holds a position, not
     * an item, so it points to whatever item sits there if the list changes.
     */
    private int selectedPosition = -1;

    public PublishSelectChannelAdapter(Context context, List<ChannelDescModel> channelList) {
        super(context, channelList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own root parameters.
        View itemView = inflater.inflate(R.layout.item_publish_select_channel, parent, false);
        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Both branches set visibility because holders are reused, and without the else branch a
        // recycled row would keep the line.
        if (position == 0) {
            viewHolder.tvLineStart.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLineStart.setVisibility(View.GONE);
        }

        // Example: with the mark on row 2, tapping row 5 sets selectedPosition to 5, and the
        // rebind hides row 2's mark and shows row 5's.
        if (position == selectedPosition) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        ChannelDescModel model = getItem(position);
        FrescoUtil.loadImage(viewHolder.ivChannelPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(model.iconUrl, 100)));
        viewHolder.tvName.setText(model.channelName);

        // The listener captures the position from this bind, and the notifyDataSetChanged after
        // each tap rebinds every row, which refreshes those captured positions.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The third argument is the captured bind position, not getAdapterPosition.
                    onItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition(), position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        SimpleDraweeView ivChannelPhoto;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_select)
        ImageView ivSelect;

        @BindView(R.id.view_line_start)
        View tvLineStart;

        /**
         * ButterKnife must bind the fields before anything reads them, and bindClick then links
         * the row to listener l.
         */
        public ViewHolder(View itemView, ItemClickListener l) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RecyclerListeners.bindClick(itemView, this, l);
        }

    }

}
