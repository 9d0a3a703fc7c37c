/*
 * Drives muted autoplay in the home feed list. playFirstVisibleVideo walks the visible rows in
 * order and plays the first topic row whose first media is a visible video with a player in an
 * accepted state. The other bound video rows are then reset to their cover through
 * prepareVideosExcept. Only entries of type "tp" are handled. Players are looked up in
 * PlayerManager by the file path derived from the URL, the same key that prepareVideo passes to
 * removePlayer.
 */
package com.mimeria.myxx.improve.home.util;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.improve.home.adapter.HomeFeedAdapter;
import com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

public class VideoAutoPlayHelper {

    /**
     * True only for list position 0 while the device is on Wi-Fi.
     */
    public static boolean canAutoPlay(Context context, int position) {
        return position == 0 && NetworkUtils.isWifi(context);
    }


    public static void playFirstVisibleVideo(MultiTimelineRecyclerView recyclerParent, PlayStartListener listener) {
        if (recyclerParent != null) {
            HomeFeedAdapter adapter = (HomeFeedAdapter) recyclerParent.getAdapter();
            // Stops when there are no items at all, or when the only item is the header.
            if (adapter.hasHeaderView() || adapter.getItemCount() != 0) {
                if (!(adapter.hasHeaderView() && adapter.getItemCount() == 1)) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerParent.getLayoutManager();
                    int played = -1;
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible, and the i
                    // != -1 check below skips that case; position 0 is skipped when it is the
                    // header.
                    for (int i = firstPosition; i <= linearLayoutManager.findLastVisibleItemPosition(); i++) {
                        if (i != -1
                                && (!adapter.hasHeaderView() || i != 0)
                                ) {
                            FeedEntry entry = adapter.getItem(i);
                            RecyclerView.ViewHolder holder = recyclerParent.getRecyclerView().findViewHolderForAdapterPosition(i);
                            // Only entries whose publishing flag is false and that have a bound holder
                            // are tried.
                            if (entry != null && holder != null && !entry.publishing) {
                                if (tryPlayItem(entry, holder, listener)) {
                                    played = i;
                                    break; // 在第一个可见view上播放，其他都准备
                                }
                            }
                        }
                    }
                    // Other rows are prepared only if something played; if nothing played, they
                    // are left as they are.
                    if (played != -1) {
                        prepareVideosExcept(recyclerParent, played);
                    }
                }
            }
        }
    }

    /**
     * A null parsed model or an unhandled type counts as not played, so the loop moves on to the
     * next row.
     */
    private static boolean tryPlayItem(FeedEntry entry, RecyclerView.ViewHolder holder, PlayStartListener listener) {
        Object model = entry.parseModel();
        if (model == null) {
            return false;
        }
        // For "tp" entries the holder is cast to TopicMediaViewHolder, so that type must always be
        // bound to that holder.
        switch (entry.type) {
            case "tp":
                return tryPlayTopic((TopicInfoModel) model, (TopicMediaViewHolder) holder, listener);
            default:
                return false;
        }
    }

    private static boolean tryPlayTopic(TopicInfoModel topic, TopicMediaViewHolder holder, PlayStartListener listener) {
        List<RemoteMedia> medias = topic.medias;
        if (medias == null || medias.isEmpty()) {
            return false;
        }
        RemoteMedia media = medias.get(0);
        if (!media.isVideo()) {
            return false;
        }
        if (!ViewUtil.isViewVisible(holder.videoView)) {
            return false;
        }
        String videoSrc = media.url;

        MediaPlayerWrapper playerWrapper = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoSrc));
        if (playerWrapper == null) {
            return false;
        }

        playerWrapper.setMuted(true);
        int state = playerWrapper.getState();

        // State 0 attaches the player to this view, starts buffering and notifies the listener.
        // State 1 counts as played with no further action. Any other state returns false, so the
        // next row is tried.
        switch (state) {
            case 0:
                holder.videoView.setScaleMode(1);
                holder.videoView.attachPlayer(playerWrapper);
                holder.videoView.startBuffering();
                if (listener != null) {
                    listener.onVideoStart(holder.videoView, videoSrc);
                }
                return true;
            case 1: {
                return true;
            }
            default:
                return false;
        }
    }


    public static void prepareVideosExcept(MultiTimelineRecyclerView recyclerParent, int exceptPosition) {
        if (recyclerParent != null) {
            HomeFeedAdapter adapter = (HomeFeedAdapter) recyclerParent.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Reads as (header and i == 0) or i == exceptPosition, which skips both the header
                // and the row that played.
                if (adapter.hasHeaderView() && i == 0 || i == exceptPosition) {
                    continue;
                }
                FeedEntry entry = adapter.getItem(i);
                // A row that is not laid out has no holder and is skipped, so only on-screen rows
                // are prepared even though the loop covers every item.
                RecyclerView.ViewHolder holder = recyclerParent.getRecyclerView().findViewHolderForAdapterPosition(i);
                if (entry != null && holder != null && !entry.publishing) {
                    prepareItem(entry, holder);
                }
            }
        }
    }

    private static void prepareItem(FeedEntry entry, RecyclerView.ViewHolder holder) {
        Object model = entry.parseModel();
        if (model == null) {
            return;
        }
        switch (entry.type) {
            case "tp":
                prepareTopic((TopicInfoModel) model, (TopicMediaViewHolder) holder);
                break;
            default:
        }
    }

    private static void prepareTopic(TopicInfoModel topic, TopicMediaViewHolder holder) {
        List<RemoteMedia> medias = topic.medias;
        if (medias == null || medias.isEmpty()) {
            return;
        }
        RemoteMedia media = medias.get(0);
        if (media.isVideo()) {
            String videoSrc = media.url;
            prepareVideo(holder.videoView, videoSrc);
        }
    }

    /**
     * Resets the view to its cover frame with a centre play button, then removes the manager's
     * entry for the same path. A null view or an empty src does nothing.
     */
    public static void prepareVideo(VideoTextureView videoView, String src) {
        if (videoView != null && !TextUtils.isEmpty(src)) {
            videoView.hideAllViews();
            videoView.showCenterPlayButton();
            videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(src)));
            PlayerManager.getInstance().removePlayer(QiniuVideoUtil.getVideoFilePath(src));
        }
    }

    public static boolean hasActiveVideo(VideoTextureView videoView) {
        return videoView != null && !ViewUtil.isViewVisible(videoView);
    }


    /**
     * Notified only when a player is newly attached in state 0; it receives the view and the raw
     * URL.
     */
    public interface PlayStartListener {
        void onVideoStart(VideoTextureView textureView, String src);
    }

}
