/*
 * Shows a topic's header images in a recycler list, each cell loading a 240-size image of its
 * RemoteMedia and opening the media gallery when tapped.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.MediaView;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 专题头部图片
 */
public class TopicHeadMediaAdapter extends BaseRecyclerAdapter<RemoteMedia> {

    public TopicHeadMediaAdapter(Context context, List<RemoteMedia> imageUrls) {
        super(context, imageUrls);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent and no layout params set here.
        View view = inflater.inflate(R.layout.item_topic_head_image, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RemoteMedia media = getItem(position);
        viewHolder.mediaView.setImage(Uri.parse(QiniuImageUtil.getImageFilePathForSize(media.url, 240)));
        // A new listener is set on each bind, replacing the one from the cell's previous item; it
        // captures the position passed to this bind.
        viewHolder.mediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole item list together with the tapped position to the gallery.
                ActivityNavigator.openRemoteMediaGallery(context, items, position, null, 0, true);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media)
        MediaView mediaView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
