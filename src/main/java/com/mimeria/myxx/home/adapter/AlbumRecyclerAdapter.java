/*
 * Adapts a list of albums to rows below an optional header and puts a section title above the
 * first album row. The title text comes from a string resource passed to isHeaderPosition; until
 * that call, headerText is null. Row creation and binding go through public static helpers, so
 * other adapters that hold album rows can reuse them with their own header flag and text.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.AlbumListViewHolder;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class AlbumRecyclerAdapter extends HeaderRecyclerAdapter<AlbumModel> {

    private String headerText;

    public AlbumRecyclerAdapter(Context context, List<AlbumModel> dataList) {
        super(context, dataList);
    }

    /**
     * Resolves the resource id with the adapter's context and stores the string as the section
     * title for later binds. It returns nothing.
     */
    public void isHeaderPosition(@StringRes int resId) {
        this.headerText = context.getString(resId);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return createViewHolder(this);
    }

    public static AlbumListViewHolder createViewHolder(BaseRecyclerAdapter adapter) {
        // The row is inflated without a parent, so it is given explicit layout params: full width,
        // and a height that wraps its content.
        View currentView = adapter.inflater.inflate(R.layout.layout_album_list_item, null);
        currentView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AlbumListViewHolder(currentView, adapter.onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AlbumModel itemDatas) {
        AlbumListViewHolder albumListViewHolder = (AlbumListViewHolder) holder;
        // Passes this adapter's header state so the helper can tell which position is the first
        // album row.
        bindAlbumItem(albumListViewHolder, itemDatas, hasHeaderView(), position, headerText);
    }

    public static void bindAlbumItem(AlbumListViewHolder albumListViewHolder, AlbumModel itemDatas, boolean hasHeader, int position, String headerText) {
        // set title for headerView
        if (hasHeader && position == 1) {
            albumListViewHolder.listTitleLayout.setVisibility(View.VISIBLE);
            albumListViewHolder.listTitle.setText(headerText);
        } else if (!hasHeader && position == 0) {
            albumListViewHolder.listTitleLayout.setVisibility(View.VISIBLE);
            albumListViewHolder.listTitle.setText(headerText);
        } else {
            albumListViewHolder.listTitleLayout.setVisibility(View.GONE);
        }

        FrescoUtil.loadImage(albumListViewHolder.albumCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(itemDatas.cover)));
        albumListViewHolder.albumName.setText(itemDatas.name);
        // author is read without a null check, so every album must carry one.
        albumListViewHolder.albumAuthor.setText(itemDatas.author.name);
        // A follow count of zero or less hides the label.
        if (itemDatas.followedCount > 0) {
            albumListViewHolder.albumFollowCount.setText(AppContext.getInstance().getString(R.string.follow_count, itemDatas.followedCount));
            albumListViewHolder.albumFollowCount.setVisibility(View.VISIBLE);
        } else {
            albumListViewHolder.albumFollowCount.setVisibility(View.GONE);
        }
    }

}
