/*
 * Adapts a list of AlbumModel items into AlbumListViewHolder rows, and every row uses the same
 * view type. Row 0 always gets the "created by me" heading and a bundled like-cover image. The row
 * whose index was passed to setFollowedPosition gets the "followed by me" heading. Each bind sets
 * the visibility of every heading, cover and count view, because recycled holders would otherwise
 * keep the state of their previous row.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.AlbumListViewHolder;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumModel> {

    private final int itemType;
    // 关注书单标题所在的位置，默认 -1
    private int followedPosition;

    public AlbumAdapter(Context context, List<AlbumModel> albums) {
        super(context, albums);
        this.itemType = 0;
        // -1 never equals a bound position, so no "followed" heading appears until
        // setFollowedPosition is called.
        followedPosition = -1;
    }

    /**
     * Only stores the index; rows already on screen keep their old heading until they are bound
     * again.
     */
    public void setFollowedPosition(int followedPosition) {
        this.followedPosition = followedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder kind built by
        // AlbumRecyclerAdapter.
        return AlbumRecyclerAdapter.createViewHolder(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumListViewHolder viewHolder = (AlbumListViewHolder) holder;
        AlbumModel album = getItem(position);

        // Row 0 is checked first, so if followedPosition is also 0 the "created by me" title wins.
        // Example: with followedPosition 3, rows 0 and 3 show headings and rows 1, 2, 4 and on
        // hide theirs.
        if (position == 0) {
            viewHolder.listTitleLayout.setVisibility(View.VISIBLE);
            viewHolder.listTitle.setText(R.string.album_list_title_created_by_me);
        } else if (position == followedPosition) {
            viewHolder.listTitleLayout.setVisibility(View.VISIBLE);
            viewHolder.listTitle.setText(R.string.album_list_title_followed_by_me);
        } else {
            viewHolder.listTitleLayout.setVisibility(View.GONE);
        }

        // 第一个项为 赞的书单
        if (position == 0) {
            // Row 0 shows a bundled drawable instead of loading its album's cover URL.
            FrescoUtil.setResourceImage(viewHolder.albumCover, com.mimeria.myxx.R.drawable.album_cover_like);
        } else {
            FrescoUtil.loadImage(viewHolder.albumCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(album.cover)));
        }

        viewHolder.albumName.setText(album.name);
        viewHolder.albumAuthor.setText(album.author.nickname);
        // The follow count shows if either count is positive. For example, followedCount 0 with
        // newFollowedCount 2 shows the formatted 0 plus the new-follow badge.
        if (album.followedCount > 0 || album.newFollowedCount > 0) {
            viewHolder.albumFollowCount.setText(AppContext.getInstance().getString(R.string.follow_count, album.followedCount));
            viewHolder.albumFollowCount.setVisibility(View.VISIBLE);

            if (album.newFollowedCount > 0) {
                viewHolder.newFollowCount.setText(AppContext.getInstance().getString(R.string.new_follow_count, album.newFollowedCount));
                viewHolder.newFollowLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newFollowLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.albumFollowCount.setVisibility(View.GONE);
            viewHolder.newFollowLayout.setVisibility(View.GONE);
        }
    }

}
