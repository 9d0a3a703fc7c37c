/*
 * Shows a user's albums as one vertical list in two parts. The first part is a locally built
 * liked-album row followed by the collections from a CategoryLoader. The second part holds album
 * entries from the user's "cl" timeline, loaded through FollowUserDataManager. setUser must be
 * called before loadAlbums, because both loaders are built from userId and the liked row is named
 * from userName. Loading is chained: loadAlbums replaces the rows and only then starts the
 * timeline, whose first page is added after the album part. Later pages come from load-more using
 * nextPageToken, and pull-to-refresh reruns the whole chain.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.home.adapter.AlbumAdapter;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.source.CategoryLoader;
import com.mimeria.myxx.home.source.FollowUserDataManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户页--收录列表
 */
public class UserAlbumRecyclerView extends BaseRecyclerView implements ItemClickListener {

    private AlbumAdapter adapter;
    private int userId;
    private String userName;
    private CategoryLoader albumLoader;
    private FollowUserDataManager timelineLoader;
    /**
     * Cursor of the last timeline page, handed to loadPage on load-more.
     */
    private String nextPageToken;

    /**
     * The album part: the liked row at index 0 followed by the loaded collections. Its size marks
     * where the timeline rows start.
     */
    private List<AlbumModel> albums = new ArrayList<>();
    /**
     * Timeline albums currently shown after the album part.
     */
    private List<AlbumModel> timelineAlbums = new ArrayList<>();

    public UserAlbumRecyclerView(Context context) {
        this(context, null);
    }

    public UserAlbumRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        setBackgroundResource(R.color.common_background);
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        adapter = new AlbumAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setUser(int userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void loadAlbums() {
        // A new CategoryLoader is built on every call, using the userId current at that moment.
        albumLoader = new CategoryLoader(userId);
        albumLoader.setListener(new CacheLoader.LoadCallback<AlbumListResponse>() {
            @Override
            public void onSuccess(AlbumListResponse data, int event) {
                showAlbumList(data);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {

            }
        });
        albumLoader.load();
    }

    private void showAlbumList(AlbumListResponse data) {
        albums.clear();
        // This row is built locally with only a name and an author set; onItemClick opens it by
        // userId rather than by an album id.
        AlbumModel like = new AlbumModel();
        // R.string.album_name_like is used as a format pattern, with userName filling it.
        like.name = String.format(getContext().getString(R.string.album_name_like), userName);
        UserModel user = new UserModel();
        user.nickname = userName;
        like.author = user;
        albums.add(like);
        albums.addAll(data.collections);
        // replaceItems drops every row, including timeline rows from an earlier load, before
        // loadTimeline adds fresh ones.
        adapter.replaceItems(albums);
        // Timeline loading starts only after the album part is shown, so its rows land after it.
        loadTimeline();
    }

    private void loadTimeline() {
        // Each call builds a new loader, which load-more then reaches through timelineLoader.
        timelineLoader = new FollowUserDataManager(userId, "cl");
        timelineLoader.setListener(new CacheLoader.LoadCallback<FeedPage>() {

            @Override
            public void onSuccess(FeedPage data, int event) {
                // Event 1 resets the timeline part and event 2 extends it; other events are
                // ignored.
                switch (event) {
                    case 1:
                        replaceTimeline(data);
                        break;
                    case 2:
                        appendTimeline(data);
                        break;
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {

            }
        });
        timelineLoader.load();
    }

    private void replaceTimeline(FeedPage data) {
        nextPageToken = data.cursor;
        timelineAlbums.clear();
        timelineAlbums.addAll(toAlbums(data.entries));
        // noMoreData counts only entries that parse to AlbumModel, so a page holding no albums
        // also ends paging.
        noMoreData = timelineAlbums.isEmpty();
        // The album count is the index of the first timeline row; with the liked row plus 3
        // collections, timeline rows start at 4.
        adapter.setFollowedPosition(albums.size());
        // addItems keeps the album part in place, since showAlbumList's replaceItems has already
        // removed the old timeline rows.
        adapter.addItems(timelineAlbums);
    }

    private void appendTimeline(FeedPage data) {
        nextPageToken = data.cursor;
        List<AlbumModel> list = toAlbums(data.entries);
        noMoreData = list.isEmpty();
        timelineAlbums.addAll(list);
        adapter.addItems(list);
    }

    /**
     * Keeps only entries whose parsed model is an AlbumModel and drops the others without error.
     */
    private List<AlbumModel> toAlbums(List<FeedEntry> entries) {
        List<AlbumModel> albums = new ArrayList<>();
        for (FeedEntry entry : entries) {
            Object model = entry.parseModel();
            if (model instanceof AlbumModel) {
                albums.add((AlbumModel) model);
            }
        }
        return albums;
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadAlbums();
        }
    };

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

        @Override
        public void onLoadMore(int page, int totalPages, int itemCount) {
            // Pages through the loader built by the most recent loadTimeline, starting from the
            // latest cursor.
            timelineLoader.loadPage(nextPageToken, page);
        }
    };

    @Override
    public void onItemClick(View v, int eventId, int position) {
        Context context = getContext();
        // Position 0 is the liked row built in showAlbumList and is opened by userId; other rows
        // are opened by album id.
        if (position == 0) {
            ActivityNavigator.openAlbumDetailByUser(context, userId);
        } else {
            AlbumModel album = adapter.getItem(position);
            ActivityNavigator.openAlbumDetail(context, album.id);
            // newFollowedCount is cleared locally and the row is rebound so the change shows without a
            // reload.
            album.newFollowedCount = 0;
            adapter.notifyItemChanged(position);
        }
        // Every tap reports source nr_detail_album, including taps on the liked row.
        EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_album");
    }
}
