/*
 * Builds and binds album rows for a RecyclerView of feed entries. newAlbumHolder inflates the
 * album timeline layout, and bindAlbumHolder fills it from a FeedEntry. Both are static, so other
 * adapters can reuse them with their own inflater and click listener; the instance overrides only
 * delegate to them. Binding reads the poster from entry.event.who.entry and the album from
 * entry.parseModel().
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.AlbumViewHolder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class AlbumTimelineAdapter extends BaseRecyclerAdapter<FeedEntry> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    /**
     * Ignores parent and viewType, so every row gets the same album holder; it is a public hook
     * that subclasses can override.
     */
    public AlbumViewHolder newHolder(ViewGroup parent, int viewType) {
        return newAlbumHolder(this);
    }

    /**
     * Takes any BaseRecyclerAdapter so that adapter's inflater and onItemClickListener are used,
     * and the new holder reports clicks to that listener.
     */
    public static AlbumViewHolder newAlbumHolder(BaseRecyclerAdapter adapter) {
        // Inflating with a null root drops the XML root's layout params, which is why full-width
        // params are set explicitly below.
        View itemView = adapter.inflater.inflate(R.layout.layout_album_timeline_item, null);
        // match parent width
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlbumViewHolder(itemView, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumHolder(holder, getItem(position));
    }

    /**
     * The holder must come from newAlbumHolder, or the cast throws ClassCastException.
     * entry.event.who.entry is dereferenced without a null check.
     */
    public static void bindAlbumHolder(RecyclerView.ViewHolder holder, FeedEntry entry) {
        AlbumViewHolder albumHolder = (AlbumViewHolder)holder;
        UserModel user = entry.event.who.entry;

        // user photo
        if (TextUtils.isEmpty(user.photo)) {
            albumHolder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            // The avatar is requested at size 100, unlike the 480 thumbnail used for the album
            // cover.
            albumHolder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        }
        albumHolder.userName.setText(user.name);

        // delete button
        albumHolder.deleteButton.setVisibility(View.GONE);

        // parseModel must return an AlbumModel for entries bound here, or the cast fails;
        // album.author is also dereferenced unchecked.
        AlbumModel album = (AlbumModel)entry.parseModel();
        albumHolder.albumTitle.setText(album.name);
        albumHolder.albumDesc.setText(album.author.nickname);
        albumHolder.albumImage.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(album.cover)));
        albumHolder.showFocusedText(R.string.page_album);
    }

    /**
     * Protected, so only subclasses or same-package code can create it; the base receives a null
     * context and item list.
     */
    protected AlbumTimelineAdapter() {
        super(null, null);
    }
}
