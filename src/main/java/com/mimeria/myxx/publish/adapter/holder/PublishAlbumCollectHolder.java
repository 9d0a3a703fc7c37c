/*
 * Holds the album-collect row: a separator view, a view named empty and a PublishAlbumCollectView,
 * all found by id once. Showing or hiding them is left to the code that binds this holder.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.PublishAlbumCollectView;

public class PublishAlbumCollectHolder extends RecyclerView.ViewHolder {

    public View separatorView;
    public View emptyView;
    public PublishAlbumCollectView albumCollectView;

    public PublishAlbumCollectHolder(View itemView) {
        super(itemView);
        separatorView = itemView.findViewById(R.id.separator_view);
        emptyView = itemView.findViewById(R.id.empty_view);
        albumCollectView = (PublishAlbumCollectView) itemView.findViewById(R.id.album_collect_view);
    }

}
