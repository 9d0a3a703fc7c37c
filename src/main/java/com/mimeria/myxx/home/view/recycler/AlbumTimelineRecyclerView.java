package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

/**
 * 收录列表
 */
public class AlbumTimelineRecyclerView extends BaseRecyclerView {

    protected AlbumTimelineRecyclerView() {
        super(null);
    }

    /**
     * Shared handler for album timeline rows. The row opens the album. Name or photo opens the
     * actor's homepage, which requires event.who.entry to be non-null. Other view ids are
     * ignored.
     */
    public static void handleClick(BaseRecyclerView recyclerView, View v, FeedEntry entry) {
        Context context = recyclerView.getContext();
        int id = v.getId();
        switch (id) {
            case R.id.album_timeline_item_layout:
                AlbumModel album = (AlbumModel) entry.parseModel();
                ActivityNavigator.openAlbumDetail(context, album.id);
                break;
            case R.id.user_name:
            case R.id.user_photo:
                ActivityNavigator.openUserHomepageById(context, entry.event.who.entry.id);
                break;
        }
    }
}
