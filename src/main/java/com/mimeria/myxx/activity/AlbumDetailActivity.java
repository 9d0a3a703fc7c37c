/*
 * Shows either one album, when the intent carries a non-zero album_id, or a user's liked-album
 * list built from that user's profile. It starts on a placeholder layout with a loading dialog and
 * fetches the header data asynchronously. On success it swaps in the real layout and attaches the
 * feed source chosen in initData to the list. Scrolling fades the title bar between a transparent
 * mode and a white mode. Scrolling also re-prepares the last video that auto-play started. The
 * menu button opens an operations dialog, and its edit and delete choices come back through
 * onAction.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.TypedItem;
import com.mimeria.myxx.home.model.album.AlbumDetail;
import com.mimeria.myxx.home.source.AlbumDataManager;
import com.mimeria.myxx.home.source.LikeDataManager;
import com.mimeria.myxx.home.view.AlbumDetailHeaderView;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.publish.activity.PublishAlbumActivity;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends ForegroundTrackingActivity implements TypedItem, VideoAutoPlayHelper.PlayStartListener, ShareAction {
    /**
     * Current title bar style: 0 is the transparent style over the header and 1 is the white
     * style. Because it starts at 0, the first mode-0 update only sets alpha and keeps the
     * layout's own title bar look.
     */
    private int titleMode = 0;
    /**
     * Zero means no album was given, which selects the liked-list mode.
     */
    private int albumId;
    /**
     * Starts as the signed-in user. In liked mode it is replaced by the user_id extra. It is
     * compared with the album author to decide whether owner controls appear.
     */
    private int userId;
    private LoadingDialog progressDialog;
    private OperationMenuDialog shareDialog;
    private TitleBar titleBar;
    private AlbumDetailHeaderView headerView;
    private MultiTimelineRecyclerView recyclerView;
    /**
     * Feed source for the list. It is picked in initData and handed to the list in initViews.
     */
    private CacheLoader<FeedPage> dataManager;
    /**
     * Null until loadAlbum succeeds, and it stays null in liked mode. Sharing, the owner check and
     * the dialog config all branch on this null.
     */
    private AlbumDetail album;
    /**
     * Last video started by auto-play, recorded by onVideoStart and cleared in onScrolled once it
     * has been re-prepared.
     */
    private VideoTextureView videoView;
    private String videoPath;
    /**
     * Half of 250dp in pixels. For example, at density 2 it is 500 / 2 = 250px. It is the header
     * offset where the title bar switches mode.
     */
    private int scrollThreshold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placeholder layout holds the empty_layout stub that the failure callbacks reveal.
        // showContent later replaces this layout.
        setContentView(R.layout.activity_common_detail_empty_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        scrollThreshold = DensityUtil.dp2px(250) / 2;
    }
    private void initData(){
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // Stays visible until one of the load callbacks dismisses it.
        ToastUtil.showDialog(progressDialog);
        // process intent extras
        Intent intent = getIntent();
        albumId = intent.getIntExtra("album_id", 0);
        userId = AppPreferences.getCurrentUserId();
        if (albumId == 0) {
            userId = intent.getIntExtra("user_id", 0);
            // The request is queued before dataManager is assigned. Its callback only runs after
            // initData returns, so the feed source is already set when showContent uses it.
            loadUserAlbum();
            dataManager = new LikeDataManager(userId);
        } else {
            loadAlbum();
            dataManager = new AlbumDataManager(albumId);
        }
    }
    private void loadUserAlbum() {
        ApiClient.getUserProfile(userId).enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                // Any status other than 200 is routed to onFailure with a null Throwable, so a bad
                // response shows the same empty state as a network error.
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    // Must come before touching headerView, because initViews creates the header
                    // only when the real layout is installed.
                    showContent();
                    UserProfile profile = response.body().getData();
                    headerView.bindLikeAlbum(profile);
                    headerView.hideStatistics();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                // The null check covers a layout where no view with this id is found.
                ViewStub emptyStub = (ViewStub) findViewById(R.id.empty_layout);
                if (emptyStub != null){
                    emptyStub.setVisibility(View.VISIBLE);
                }
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }
    private void loadAlbum(){
        ApiClient.getAlbumDetail(albumId).enqueue(new Callback<ApiResponse<AlbumDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<AlbumDetail>> call, Response<ApiResponse<AlbumDetail>> response) {
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    showContent();
                    // This callback also runs again after an edit. In that case showContent
                    // rebuilds the layout and header, and the fresh album replaces the old one.
                    album = response.body().getData();
                    headerView.bindAlbum(album);
                    // Only the album's author sees the delete buttons.
                    if (userId == album.author.id){
                        recyclerView.setDeleteVisible(true);
                    }
                } else {
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<AlbumDetail>> call, Throwable t) {
                ViewStub emptyStub = (ViewStub) findViewById(R.id.empty_layout);
                if (emptyStub != null){
                    emptyStub.setVisibility(View.VISIBLE);
                }
                ToastUtil.dismissDialog(progressDialog);
            }
        });

    }

    private void showContent(){
        // Swapping the layout discards the placeholder views. initViews must run right after it,
        // because every view reference comes from this new layout.
        setContentView(R.layout.activity_album_detail);
        initViews();
        ToastUtil.dismissDialog(progressDialog);
    }

    private void initViews() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        headerView = new AlbumDetailHeaderView(this);
        recyclerView = (MultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHeaderView(headerView);
        // The listener is a field initializer, so it already exists when the views are built.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setDataManager(dataManager);
    }
    @Override
    protected void onPause() {
        super.onPause();
        VideoAutoPlayHelper.prepareVideosExcept(recyclerView, -1);
    }
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When the helper allows playing in the new scroll state, it starts the first visible
            // video. This activity is the PlayStartListener, so onVideoStart records what started.
            if (VideoAutoPlayHelper.canAutoPlay(AlbumDetailActivity.this, newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(AlbumDetailActivity.this.recyclerView, AlbumDetailActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Recomputed on every scroll delta from the header's current position.
            updateTitleBarAlpha();
            // After a recorded video is active and the list moves, the video is prepared again
            // with its path and then forgotten. This happens once per started video.
            if (VideoAutoPlayHelper.hasActiveVideo(videoView)){
                VideoAutoPlayHelper.prepareVideo(videoView,videoPath);
                videoView = null;
                videoPath = null;
            }
        }
    };

    public void onRightPressed(View v) {
        // In liked mode there is no album, so the liked list of userId is shared. Otherwise the
        // loaded album is shared.
        showShare(album == null ? ShareDataFactory.likedAlbumShare(userId) : ShareDataFactory.albumShare(album));
    }
    /**
     * Only reached through action 13, which showShare offers only for a loaded album owned by the
     * user, so album is non-null here.
     */
    private void startEditAlbum() {
        Intent intent = new Intent(this, PublishAlbumActivity.class);
        intent.putExtra("extra_edit_mode", true);
        intent.putExtra("album_id", albumId);
        intent.putExtra("album_name", album.name);
        intent.putExtra("album_cover", album.cover);

        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit reloads the album so the header shows the new name and cover. Other
        // results and codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                //EDIT ALBUM
                loadAlbum();
                break;
            }
        }
    }
    /**
     * @param mode,标题栏模式
     * @param ratio,滚动比例
     */
    private void updateTitleBar(int mode, float ratio) {

        // When the mode is unchanged, only alpha changes, so icons are not rebuilt on every scroll
        // step.
        if (titleMode == mode){
            titleBar.setAlpha(ratio);
            return;
        }
        titleMode = mode;

        // Fresh icons are created on each mode switch. Mode 0 uses white icons on a transparent
        // bar, and mode 1 uses dark icons on a white background with a bottom divider.
        ImageView backIcon = new ImageView(AlbumDetailActivity.this);
        ImageView menuIcon = titleBar.createSideImage(R.drawable.menu_black_icon);
        Resources res = getResources();
        switch (titleMode){
            case 0:
                titleBar.setBackgroundColor(res.getColor(R.color.transparent));
                backIcon.setImageResource(R.drawable.back_white_icon);
                titleBar.setLeftView(backIcon);
                menuIcon.setImageResource(R.drawable.menu_white_icon);
                titleBar.setRightView(menuIcon, "onRightPressed");
                break;
            case 1:
                titleBar.setBackgroundDrawable(res.getDrawable(R.drawable.white_bottom_divider_background));
                backIcon.setImageResource(R.drawable.back_normal_icon);
                titleBar.setLeftView(backIcon);
                menuIcon.setImageResource(R.drawable.menu_black_icon);
                titleBar.setRightView(menuIcon, "onRightPressed");
                break;
            // Unknown modes return without setting alpha, but titleMode has already been updated
            // to the unknown value.
            default:
                return;
        }
        titleBar.setAlpha(ratio);
    }
    private void updateTitleBarAlpha() {
        // Example with threshold 250: offset 100 gives mode 0 with alpha (250-100)/250 = 0.6, and
        // offset 375 gives mode 1 with alpha 0.5. Alpha reaches 0 at the threshold, and the bar
        // grows opaque again past it.
        int offset = Math.abs(headerView.getTop());
        if (offset <= scrollThreshold){
            updateTitleBar(0,(scrollThreshold - offset) *1.0f/ scrollThreshold);
        }else{
            updateTitleBar(1, (offset - scrollThreshold)*1.0f /scrollThreshold);
        }
    }
    private void showShare(ShareData shareData) {
        // Built only on first open, so the config captured then stays the same even after the
        // album is reloaded.
        if(shareDialog == null){
            List<Integer> shareTypes;
            shareTypes = new ArrayList<>(3);
            // Owners get codes 13 and 11 ahead of 12, while 12 is always added. onAction handles
            // 13 and 11.
            if (album != null && userId == album.author.id){
                // 13: edit, 11: delete
                shareTypes.add(13);
                shareTypes.add(11);
            }
            shareTypes.add(12);
            // Without an album, both ids are passed as 0.
            ShareConfig shareConfig = (album != null)?new ShareConfig(album.id, "cl",album.author.id,this,shareTypes.toArray(new Integer[0]))
                    :new ShareConfig(0, "cl",0,this,shareTypes.toArray(new Integer[0]));
            shareDialog = new OperationMenuDialog(this, shareData, shareConfig);
        }
        ToastUtil.showDialog(shareDialog);
    }


    @Override
    public int getAlbumId() {
        return albumId;
    }

    @Override
    public void onAction(int action) {
        // The codes match those added in showShare, and any other action is ignored.
        switch (action){
            case 13:
                startEditAlbum();
                break;
            case 11:
                deleteAlbum();
                break;
        }
    }
    private void deleteAlbum(){
        // Uses album.id, which is available because delete is offered only for a loaded, owned
        // album.
        ApiClient.deleteAlbum(album.id).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // Only a successful delete gives feedback and closes the screen. Failed statuses
                // and network errors do nothing.
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    ToastUtil.showToastResDuration(AlbumDetailActivity.this,R.string.toast_delete_success, Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onVideoStart(VideoTextureView textureView,String path) {
        // Remembered so that the next scroll can re-prepare this video.
        videoView = textureView;
        videoPath = path;
    }

}
