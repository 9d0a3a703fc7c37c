/*
 * Shows the user's collected albums as rows with a cover image, the album name and a check box
 * that mirrors each model's selected flag. createItemViewHolder and bindItemViewHolder are
 * overrides of the hooks of the base HeaderRecyclerAdapter, which supplies the inflater and the
 * item click listener. The row holder finds its three views once and routes clicks on the whole
 * row to that listener.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * @description 我的专辑收藏列表
 */
public class AlbumAdapter extends HeaderRecyclerAdapter<AlbumModel> {

    public AlbumAdapter(Context context, List<AlbumModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // The row is inflated without a parent, so the root's layout width and height from XML are
        // not applied; the next line sets them explicitly.
        final View view = inflater.inflate(R.layout.layout_album_collect_list_item, null);
        // Full width and content height, so each album row spans the list whatever the layout file
        // says.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AlbumViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AlbumModel album) {
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        // The cover key is turned into a thumbnail URL by QiniuImageUtil.getThumbnail480Path
        // before Fresco loads it.
        FrescoUtil.loadImage(albumHolder.image, Uri.parse(QiniuImageUtil.getThumbnail480Path(album.cover)));
        albumHolder.title.setText(album.name);
        // Set on every bind, so a recycled row never keeps the previous album's checked state.
        albumHolder.checkBox.setChecked(album.selected);
    }

    /**
     * Album view holder
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView image;
        public final TextView title;
        public final CheckBox checkBox;

        public AlbumViewHolder(View view, ItemClickListener clickListener) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.my_album_image);
            title = (TextView) view.findViewById(R.id.my_album_title);
            checkBox = (CheckBox) view.findViewById(R.id.my_album_checkbox);
            RecyclerListeners.bindClick(view, this, clickListener);
        }
    }
}
