/*
 * Shows a half-screen picker of the user's albums and lets one album be selected, then either
 * returns that album as the result or collects the given post into it. Arguments are read from the
 * intent before the views are set up and the first load starts. AlbumRepository reports pages
 * through onSuccess: mode 1 rebuilds the list and mode 2 appends a page, with pageToken carrying
 * the cursor between requests. When a new album is reported back on request code 1210, its id is
 * kept so the refreshed list marks it selected.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.AlbumAdapter;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.CollectCallback;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.source.AlbumRepository;
import com.mimeria.myxx.publish.model.AlbumPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.view.AlbumHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.List;

public class AlbumCollectDialogActivity extends ForegroundTrackingActivity
        implements CacheLoader.LoadCallback<AlbumListResponse> {

    private View overlayView;
    private LinearLayout contentLayout;
    private BaseRecyclerView recyclerView;
    private FrameLayout progressLayout;

    /**
     * Decides what confirm does: above 0 the post is collected into the selected album, otherwise
     * the selected album is only returned as the result.
     */
    private int postId;
    private String bizType;

    /**
     * Replaced by a new adapter on every full load in bindAlbums, so appendAlbums relies on a full
     * load having happened first.
     */
    private AlbumAdapter albumAdapter;
    // the cursor of album collection
    private String pageToken;
    /**
     * Created in loadAlbums; the load-more listener and handlePublishResult both use it, so they
     * depend on loadAlbums having run in onCreate.
     */
    private AlbumRepository albumRepository;

    // the id of newly created collection
    private String publishModelId;

    // the album user have selected
    private AlbumModel selectedAlbum;

    /**
     * Set as the adapter's header view, which is why onLoadMore subtracts one from the item count.
     */
    private AlbumHeaderView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_album_collect);
        // init data which from the intent
        loadIntentArgs();
        // init views
        initViews();
        loadAlbums();
    }

    private void loadIntentArgs() {
        Intent intent = getIntent();
        // if postId > 0, then will collect to the selected album directly
        postId = intent.getIntExtra("post_id", 0);
        // getStringExtra gives null when the extra is absent, and that null is passed on unchanged
        // to the collect call.
        bizType = intent.getStringExtra("biz_type");
    }

    private void initViews() {
        // Overlay, content and progress layers each get half the screen height, e.g. a 1920 px
        // screen gives each of them 960 px.
        int height = DensityUtil.getScreenHeight(this);
        // overlay view
        overlayView = findViewById(R.id.overlay_view);
        ((RelativeLayout.LayoutParams) overlayView.getLayoutParams()).height = height / 2;
        // set the height of the layout to half of the screen height
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).height = height / 2;
        // setup the recycler view
        recyclerView = (BaseRecyclerView) findViewById(R.id.album_collect_recycler_view);
        recyclerView.setOnLoadMoreListener(loadMoreListener, 5);
        // setup the divider
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(this,
                R.drawable.divider_album_collect_drawable));
        // setup the header view
        loadMoreView = new AlbumHeaderView(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        ((RelativeLayout.LayoutParams) progressLayout.getLayoutParams()).height = height / 2;
    }

    /**
     * A field initializer, so the listener already exists when initViews hands it to the recycler
     * view.
     */
    private RecyclerEvents.OnLoadMoreListener loadMoreListener =
            new RecyclerEvents.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
                    // the header view is not counted as an album
                    if (null != loadMoreView) {
                        // Removes the header row from the count, e.g. 21 rows including the header
                        // become 20 albums passed to loadPage with the current cursor.
                        itemCount -= 1;
                    }
                    // trigger the load more
                    albumRepository.loadPage(pageToken, itemCount);
                }
            };

    private void loadAlbums() {
        albumRepository = new AlbumRepository();
        albumRepository.setLoadCallback(this);
        albumRepository.load();
    }

    private void bindAlbums(AlbumListResponse response) {
        // Keeps the cursor so the next loadPage call continues after this page.
        pageToken = response.cursor;
        List<AlbumModel> collectionList = response.collections;
        // An empty first page stops further paging and also skips marking the newly published
        // album.
        boolean noMoreData = collectionList.isEmpty();
        recyclerView.setNoMoreData(noMoreData);
        // if a collection has just been published and the collection list is not empty,
        // then set the published collection selected
        if (!noMoreData && !TextUtils.isEmpty(publishModelId)) {
            for (AlbumModel albumModel : collectionList) {
                // The id is turned into a string because publishModelId is a string; the matching
                // album becomes the only selected one and all others are reset.
                if (publishModelId.equals(String.valueOf(albumModel.id))) {
                    albumModel.selected = true;
                    selectedAlbum = albumModel;
                } else {
                    albumModel.selected = false;
                }
            }
        }
        // update view
        albumAdapter = new AlbumAdapter(this, collectionList);
        albumAdapter.setOnItemClickListener(albumClickListener);
        albumAdapter.setHeaderView(loadMoreView);
        recyclerView.setAdapter(albumAdapter);
        hideProgress();
    }

    private void appendAlbums(AlbumListResponse response) {
        // An empty page tells the recycler view to stop asking for more.
        recyclerView.setNoMoreData(response.collections.isEmpty());
        pageToken = response.cursor;
        // update view
        albumAdapter.addItems(response.collections);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1210 :
                    // after create new collection success refresh the album
                    handlePublishResult(data);
                    break;
            }
        }
    }

    private void handlePublishResult(Intent data) {
        AlbumPublishModel model = data.getParcelableExtra("publish_model");
        publishModelId = model.collectionId;
        // publishModelId is set before the refresh so that bindAlbums can find and select the new
        // album once the reloaded list arrives.
        albumRepository.refresh();
        hideProgress();
    }

    // recycle view item click event
    private ItemClickListener albumClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int type, int pos) {
            // Clearing the old selection before the toggle keeps at most one album selected;
            // clicking the album that is already selected clears it and then toggles it back on,
            // so it stays selected.
            if (selectedAlbum != null) {
                // reset the old collection state to unselected
                selectedAlbum.selected = false;
                selectedAlbum = null;
            }
            // toggle the clicked collection
            AlbumModel model = (AlbumModel) albumAdapter.getItem(pos);
            model.selected = !model.selected;
            if (model.selected) {
                selectedAlbum = model;
            }
            // A full refresh redraws both the previously selected row and the clicked one.
            albumAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onSuccess(AlbumListResponse response, int mode) {
        // Modes other than 1 and 2 are ignored.
        switch (mode) {
            case 1:
                bindAlbums(response);
                break;
            case 2:
                appendAlbums(response);
                break;
        }
    }

    @Override
    public void onFailure() {
        // Failures only hide the progress layer; whatever list is already shown stays on screen.
        hideProgress();
    }

    @Override
    public void onError() {
        hideProgress();
    }

    /* hide the progress*/
    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * on confirm button clicked
     */
    public void onConfirmClick(View view) {
        if (postId <= 0) { // 1. no post to collect
            // return the selected album as result, do not collect now
            Intent intent = new Intent();
            if (null != selectedAlbum) {
                intent.putExtra("selected_album", selectedAlbum);
                setResult(RESULT_OK, intent);
            } else {
                // Nothing selected in return mode finishes with a cancelled result.
                setResult(RESULT_CANCELED);
            }
            finish();
        } else { // 2. collect the given post
            // When collecting a post, confirm without a selection does nothing and the dialog
            // stays open.
            if (null == selectedAlbum) {
                // do nothing
                return;
            }
            // directly collect to the selected album
            AlbumCollector.collectToAlbum(selectedAlbum.id,
                    postId,
                    bizType,
                    true,
                    new CollectCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // result to the target
                            setResult(success ? RESULT_OK : RESULT_CANCELED, new Intent());
                            finish();
                        }
                    });
        }
    }

    /**
     * on overlay view clicked
     */
    public void onOverlayClick(View view) {
        // close the dialog
        setResult(RESULT_CANCELED);
        // Tapping outside the content area always closes the dialog as cancelled.
        finish();
    }
}
