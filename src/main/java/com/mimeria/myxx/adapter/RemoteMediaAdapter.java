/*
 * Shows thumbnails of media stored on the server in a RecyclerView that may scroll either way. The
 * scroll direction is read once the adapter is attached and decides each item's layout params when
 * holders are created. Binding picks the thumbnail source by media kind: a video frame URL with
 * the video label shown, a 480 thumbnail for images, and no image for anything else. Clicks on a
 * row go to the base adapter's item listener.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * @description 显示服务器端的图片
 */
public class RemoteMediaAdapter extends BaseRecyclerAdapter<RemoteMedia> {
    /**
     * Set in onAttachedToRecyclerView, which runs before any holder is created, so the
     * RecyclerView must already have its layout manager when this adapter is attached.
     */
    private boolean scrollHorizontal;

    public RemoteMediaAdapter(Context context, List<RemoteMedia> items) {
        super(context, items);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        scrollHorizontal = recyclerView.getLayoutManager().canScrollHorizontally();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.media_item_layout, null);
        // Horizontal lists size items by content width and fill the height; vertical lists do the
        // reverse.
        if (scrollHorizontal) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RemoteMediaViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemoteMedia item = getItem(position);
        RemoteMediaViewHolder viewHolder = (RemoteMediaViewHolder) holder;
        // Stays null for media that is neither video nor image, so no load is started for it.
        Uri uri = null;
        if (item.isVideo()) {
            uri = Uri.parse(QiniuVideoUtil.getVideoFrameUrl(item.url));
            // The label is set in every branch so a recycled holder never keeps the previous
            // item's video label.
            viewHolder.videoLabel.setVisibility(View.VISIBLE);
        } else if (item.isImage()) {
            uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(item.url));
            viewHolder.videoLabel.setVisibility(View.GONE);
        } else {
            viewHolder.videoLabel.setVisibility(View.GONE);
            // Clearing the controller removes the image a recycled holder may still show.
            viewHolder.thumbnail.setController(null);
        }
        if (uri != null) FrescoUtil.loadImage(viewHolder.thumbnail, uri);
    }

    private class RemoteMediaViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView thumbnail;
        private ImageView videoLabel;

        public RemoteMediaViewHolder(View view, ItemClickListener clickListener) {
            super(view);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            videoLabel = (ImageView) view.findViewById(R.id.video_label);
            RecyclerListeners.bindClick(view, this, clickListener);
        }
    }
}
