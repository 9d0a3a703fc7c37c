/*
 * Holds the views of one album list row: an optional section heading plus the album's cover, name,
 * author and follow counts. Clicks on the album info area are routed to the item listener.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class AlbumListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Heading shown only on rows that start a section; the adapter sets its visibility on every
     * bind.
     */
    public final View listTitleLayout;
    public final TextView listTitle;

    /**
     * The only view given a click handler, so tapping the heading does nothing.
     */
    public final View albumInfoLayout;
    public final SimpleDraweeView albumCover;
    public final TextView albumName;
    public final TextView albumAuthor;
    public final TextView albumFollowCount;
    public final FrameLayout newFollowLayout;
    public final TextView newFollowCount;

    public AlbumListViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);

        listTitleLayout = itemView.findViewById(R.id.list_title_layout);
        listTitle = (TextView) itemView.findViewById(R.id.list_title);

        albumInfoLayout = itemView.findViewById(R.id.album_info);
        albumCover = (SimpleDraweeView) itemView.findViewById(R.id.album_cover);
        albumName = (TextView) itemView.findViewById(R.id.album_name);
        albumAuthor = (TextView) itemView.findViewById(R.id.album_author_name);
        albumFollowCount = (TextView) itemView.findViewById(R.id.album_follow_count);
        newFollowLayout = (FrameLayout) itemView.findViewById(R.id.album_new_follow_count_layout);
        newFollowCount = (TextView) itemView.findViewById(R.id.album_new_follow_count);

        // Runs after every lookup, because bindListeners needs albumInfoLayout to be set.
        bindListeners(itemClickListener);
    }

    private void bindListeners(ItemClickListener itemClickListener) {
        // A null listener leaves the row without click handling.
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(albumInfoLayout, this, itemClickListener);
        }
    }
}
