/*
 * Shows a shop's presentation as a vertical list of text, picture and video items. In preview mode
 * the items come from the publish model passed in the intent. Otherwise they come from a server
 * request keyed by the shop id. readIntent runs first because initViews and initContent both
 * branch on previewMode. buildMediaAdapter turns the items into adapter entries and narrows
 * mediaList to the items it kept, so the adapter positions passed to onItemClick index mediaList
 * directly. A picture click opens a gallery of every picture, and a video click opens a video
 * player screen.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ShopPresentationAdapter;
import com.mimeria.myxx.mall.adapter.entry.IndexedEntry;
import com.mimeria.myxx.mall.adapter.entry.NamedEntry;
import com.mimeria.myxx.mall.adapter.entry.TextEntry;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.publish.model.ShopPresentationPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AnimationUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the adapter's item click listener in buildMediaAdapter. The
 * dialog and view click callbacks share the name onClick and are told apart by their parameter
 * types.
 */
public class ShopPresentationActivity extends ForegroundTrackingActivity implements
        DialogInterface.OnClickListener,
        View.OnClickListener,
        ItemClickListener {

    private TitleBar titleBar;
    private BaseRecyclerView recyclerView;
    private ViewGroup parentLayout;
    private ViewGroup fullscreenLayout;
    private VideoTextureView videoTexture;
    private VideoTextureView fullscreenVideoView;

    private ShopPresentationPublishModel publishModel;
    private int shopId;
    /**
     * When true, the content comes from publishModel with no network call, and the title bar's
     * right-hand view stays visible.
     */
    private boolean previewMode = false;
    /**
     * Before buildMediaAdapter this holds the raw items. Afterwards it holds only the items that
     * produced an entry, in the same order.
     */
    private List<RemoteMedia> mediaList;
    private ShopPresentationAdapter mediaAdapter;
    private String videoUrl;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_presentation);
        // Must precede initViews, which reads previewMode to decide the title bar's right-hand
        // visibility.
        readIntent();
        initViews();
        initContent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        previewMode = intent.getBooleanExtra("preview_mode", false);
        publishModel = intent.getParcelableExtra("publish_model");
        // A missing extra gives 0, which fetchPresentation treats as invalid.
        shopId = intent.getIntExtra("shop_id", 0);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (!previewMode) {
            titleBar.setRightVisibility(View.GONE);
        }
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        parentLayout = (ViewGroup) findViewById(R.id.parent_layout);
        fullscreenLayout = (ViewGroup) findViewById(R.id.video_fullscreen_layout);
    }

    private void initContent() {
        if (previewMode) {
            // Preview mode needs a non-null publish_model extra, because its media list is read
            // here directly.
            mediaList = publishModel.media;
            buildMediaAdapter();
        } else {
            fetchPresentation();
        }
    }

    private void fetchPresentation() {
        // A shop id of 0 or below, including a missing extra, closes the screen without sending a
        // request.
        if (shopId <= 0) {
            finish();
        } else {
            showLoading();
            ApiClient.getShopPresentation(shopId).enqueue(new Callback<ApiResponse<ShopPresentationModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<ShopPresentationModel>> call,
                              Response<ApiResponse<ShopPresentationModel>> response) {
                    // Only a checkResponse result of 200 counts as success. Any other code is
                    // routed to onFailure with a null throwable, so the error toast and dialog
                    // dismissal share one path.
                    if (200 == ApiResponseUtil.checkResponse(response)) {
                        ShopPresentationModel result = response.body().getData();
                        mediaList = result.medias;
                        buildMediaAdapter();
                        hideLoading();
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<ShopPresentationModel>> call,
                              Throwable t) {
                    // Runs for both transport errors and non-200 codes. The list then stays empty,
                    // but the screen stays open.
                    ToastUtil.showToastResDuration(ShopPresentationActivity.this, R.string.network_error, Toast.LENGTH_LONG);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Maps each media item to an adapter entry. type marks the kind (0 text, 1 picture, 2 video),
     * and items of any other type are left out.
     */
    private void buildMediaAdapter() {
        List<IndexedEntry> dataList = new ArrayList<>();
        List<RemoteMedia> shownMedia = new ArrayList<>();
        for (RemoteMedia media : mediaList) {
            switch (media.type) {
                case "text":
                    TextEntry textEntry = new TextEntry();
                    textEntry.type = 0;
                    textEntry.text = media.content;
                    dataList.add(textEntry);
                    break;
                case "picture":
                    NamedEntry pictureEntry = new NamedEntry();
                    pictureEntry.type = 1;
                    pictureEntry.url = media.url;
                    pictureEntry.width = media.width;
                    pictureEntry.height = media.height;
                    dataList.add(pictureEntry);
                    break;
                case "video":
                    NamedEntry videoEntry = new NamedEntry();
                    videoEntry.type = 2;
                    videoEntry.url = media.url;
                    dataList.add(videoEntry);
                    break;
            }
            // The switch adds at most one entry per pass, so dataList outgrows shownMedia only
            // when this item produced an entry. Example: text, "audio", picture. After the text
            // item the sizes are 1 and 1, and the text is kept. After "audio" the sizes are 1 and
            // 1, and it is skipped. After the picture the sizes are 2 and 1, and it is kept.
            if (dataList.size() > shownMedia.size()) {
                shownMedia.add(media);
            }
        }
        // Replacing the list keeps mediaList.get(position) in onItemClick pointing at the item the
        // user tapped.
        mediaList = shownMedia;
        mediaAdapter = new ShopPresentationAdapter(this, dataList);
        mediaAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mediaAdapter);
    }

    private void showLoading() {
        // The dialog is created once and reused by every later showLoading call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        }
        ToastUtil.showDialog(loadingDialog);
    }

    private void hideLoading() {
        ToastUtil.dismissDialog(loadingDialog);
    }

    /**
     * Reports RESULT_OK to the starting activity and closes, without sending any request of its
     * own.
     */
    public void onPublishClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        // The position is valid here because buildMediaAdapter aligned mediaList with the adapter
        // entries.
        RemoteMedia media = mediaList.get(position);
        if (media.isPicture()) {
            openPreview(media);
        } else if (media.isVideo()) {
            // A url starting with "/" is used as a file path as-is. Anything else is first
            // passed through QiniuVideoUtil.getVideoFilePath. Text items ignore clicks.
            if (media.url.startsWith("/")) {
                ActivityNavigator.openVideo(view.getContext(), media.url, 0, null, 0);
            } else {
                ActivityNavigator.openVideo(view.getContext(), QiniuVideoUtil.getVideoFilePath(media.url), 0, null, 0);
            }
        }
    }

    /**
     * The gallery receives only the pictures, so the start index is searched for in that filtered
     * list. Example: for [text, picA, video, picB], clicking picB gives the list [picA, picB] and
     * position 1. The match uses reference equality on the same object from mediaList, and falls
     * back to 0 if there is none.
     */
    private void openPreview(RemoteMedia photo) {
        List<RemoteMedia> list = new ArrayList<>();
        for (RemoteMedia r : mediaList) {
            if (r.isPicture()) {
                list.add(r);
            }
        }
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == photo) {
                position = i;
                break;
            }
        }
        ActivityNavigator.openRemoteMediaGallery(this, list, position, null, 0);
    }

    private void playVideo() {
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
        videoTexture.attachPlayer(player);
        videoTexture.startBuffering();
        videoTexture.showControls();
    }

    @Override
    public void onClick(View view) {
        if (view == fullscreenVideoView) {
            if (TimelineVideoUtil.isVideoActive(videoUrl)) {
                toggleFullscreen(false);
            }
        }
    }

    private void toggleFullscreen(final boolean start) {
        int[] location = ViewUtil.getLocationInWindow(videoTexture);
        AnimationUtil.animateViewBounds(fullscreenLayout,
                parentLayout.getWidth(), videoTexture.getWidth(),
                parentLayout.getHeight(), videoTexture.getHeight(),
                0, location[0], 0, location[1]);
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                fullscreenLayout.removeAllViews();
                MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
                videoTexture.attachPlayer(player);
                if (!start) {
                    videoTexture.play();
                } else {
                    videoTexture.onComplete();
                }
            }
        }, 150L);
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        // Only the positive button starts playback; every other button is ignored.
        switch (w) {
            case DialogInterface.BUTTON_POSITIVE:
                playVideo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the fullscreen layout holds a view, back is handled like a tap on the fullscreen
        // video instead of leaving.
        if (fullscreenLayout.getChildCount() > 0) {
            onClick(fullscreenVideoView);
        } else {
            // Drops the cached player for videoUrl before the normal back handling closes the
            // screen.
            PlayerManager.getInstance().removePlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
            super.onBackPressed();
        }
    }
}
