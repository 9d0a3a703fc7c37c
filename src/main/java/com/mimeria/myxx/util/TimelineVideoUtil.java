/*
 * Drives muted autoplay of topic videos in the home timeline and resets the others.
 * autoPlayFirstVisible walks the visible adapter positions and parses each feed entry. For "tp"
 * entries it asks PlayerManager for the player keyed by the file path that QiniuVideoUtil derives
 * from the video URL, and the first entry whose player is in state 0 or 1 wins. resetOtherItems
 * then visits every other bound position; through resetEntry and playVideo it puts that view back
 * to a cover with a play button and removes its player. The player's integer state is the shared
 * signal these methods read.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.home.adapter.HomeAdapter;
import com.mimeria.myxx.home.adapter.holder.TopicVideoViewHolder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.home.view.recycler.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoTextureView;

public class TimelineVideoUtil {
    /**
     * Called only when a player in state 0 is attached and starts buffering, not when a player in
     * state 1 is reused.
     */
    public interface VideoStartListener {
        void onVideoStart(VideoTextureView videoView, String videoUrl);
    }

    /**
     * Autoplay needs both a policy value of 0 and a Wi-Fi connection; any other policy value turns
     * it off.
     */
    public static boolean isAutoPlayAllowed(Context context, int playPolicy) {
        return playPolicy == 0 && NetworkUtils.isWifiConnected(context);
    }

    /** 自动播放第一个可见视频 */
    public static void autoPlayFirstVisible(MultiTimelineRecyclerView timelineView, VideoStartListener videoStartListener) {
        if(timelineView == null) {
            return;
        }
        HomeAdapter adapter = (HomeAdapter) timelineView.getAdapter();
        boolean hasHead = adapter.hasHeaderView();
        // With no entries, or with only the header, there is nothing to play; when a header exists
        // it takes position 0.
        if((!hasHead && adapter.getItemCount() == 0) || (hasHead && adapter.getItemCount() == 1)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) timelineView.getLayoutManager();
        // 查找可见范围内的第一个视频实体
        int playPosition = -1;
        // The loop breaks at the first position that plays, so at most one video starts per call.
        // When nothing is laid out, both bounds are -1, and that single pass is skipped below.
        for(int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if(playPosition != -1) {
                break;
            }
            if(i == -1 || (adapter.hasHeaderView() && i == 0)) {
                continue;
            }
            FeedEntry entry = adapter.getItem(i);
            RecyclerView.ViewHolder viewHolder = timelineView.getRecyclerView().findViewHolderForAdapterPosition(i);
            // Positions with no bound view holder are skipped, and so are entries whose publishing
            // flag is set.
            if(entry == null || viewHolder == null || entry.publishing) {
                continue;
            }
            if(playEntry(entry, viewHolder, videoStartListener)) {
                playPosition = i;
            }
        }
        // 重置其它已播放的视频
        if(playPosition != -1) {
            resetOtherItems(timelineView, playPosition);
        }
    }

    /**
     * 播放实体视频
     *
     * @return 是否播放成功
     */
    private static boolean playEntry(FeedEntry entry, RecyclerView.ViewHolder viewHolder, VideoStartListener videoStartListener) {
        boolean isPlayed = false;
        // Only "tp" entries can play; other types and entries that fail to parse return false. The
        // cast assumes every "tp" position is bound to a TopicVideoViewHolder.
        Object model = entry.parseModel();
        if(model != null) {
            switch(entry.type) {
                case "tp":
                    isPlayed = playTopicVideo((TopicInfoModel) model,
                            (TopicVideoViewHolder) viewHolder, videoStartListener);
                    break;
            }
        }
        return isPlayed;
    }

    private static boolean playTopicVideo(TopicInfoModel topic, TopicVideoViewHolder viewHolder, VideoStartListener videoStartListener) {
        if(topic.medias == null || topic.medias.isEmpty()) {
            return false;
        }
        // 没有视频返回 false
        RemoteMedia media = topic.medias.get(0);
        if(!media.isVideo()) {
            return false;
        }
        // View 当前不可见，那么不播放，返回 false
        if(!ViewUtil.isViewVisible(viewHolder.videoView)) {
            return false;
        }
        final String videoUrl = media.url;
        // The player registry is keyed by this derived path rather than by the URL, so playVideo
        // and isVideoActive derive the same path to reach the same player.
        final String videoPath = QiniuVideoUtil.getVideoFilePath(videoUrl);
        // 获取播放器，如果为空，那么返回 false
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(videoPath);
        if(player == null) {
            return false;
        }
        // Autoplayed videos are muted whether the player is freshly attached or reused.
        player.setMuted(true);
        // 跟 player 状态保持一致
        boolean isPlayAction = false;
        // Any state other than 0 or 1 returns false, and autoPlayFirstVisible then moves on to the
        // next visible entry.
        switch(player.getState()) {
            case 0:
                viewHolder.videoView.setScaleMode(2);
                viewHolder.videoView.attachPlayer(player);
                viewHolder.videoView.startBuffering();
                if(videoStartListener != null) {
                    videoStartListener.onVideoStart(viewHolder.videoView, videoUrl);
                }
                isPlayAction = true;
                break;
            case 1:
                isPlayAction = true;
                break;
        }
        return isPlayAction;
    }

    /** 重置之前播放的视频 */
    public static void resetOtherItems(MultiTimelineRecyclerView timelineView, int curPlayPosition) {
        if(timelineView == null) {
            return;
        }
        HomeAdapter adapter = (HomeAdapter) timelineView.getAdapter();
        // Unlike autoPlayFirstVisible, this scans every adapter position. Only positions with a
        // bound view holder are reset, so off-screen entries are left untouched.
        for(int i = 0; i < adapter.getItemCount(); i++) {
            // 排除头部，以及排除当前播放的视频
            if((adapter.hasHeaderView() && i == 0) || i == curPlayPosition) {
                continue;
            }
            FeedEntry entry = adapter.getItem(i);
            RecyclerView.ViewHolder viewHolder = timelineView.getRecyclerView().findViewHolderForAdapterPosition(i);
            if(entry == null || viewHolder == null || entry.publishing) {
                continue;
            }
            resetEntry(entry, viewHolder);
        }
    }

    /**
     * 重置实体视频
     */
    private static void resetEntry(FeedEntry entry, RecyclerView.ViewHolder viewHolder) {
        Object model = entry.parseModel();
        if(model != null) {
            switch(entry.type) {
                case "tp":
                    resetTopicVideo((TopicInfoModel) model, (TopicVideoViewHolder) viewHolder);
                    break;
            }
        }
    }

    private static void resetTopicVideo(TopicInfoModel topic, TopicVideoViewHolder viewHolder) {
        // 视频文章才需要处理
        if(topic.medias == null || topic.medias.isEmpty()) {
            return;
        }
        RemoteMedia media = topic.medias.get(0);
        if(!media.isVideo()) {
            return;
        }
        String videoUrl = media.url;
        // playVideo shows the cover and the centre play button and removes the player; it does not
        // start playback.
        playVideo(viewHolder.videoView, videoUrl);
    }

    /**
     * Does nothing for a null view or an empty URL. The cover frame and the player are both
     * derived from the same URL through QiniuVideoUtil.
     */
    public static void playVideo(VideoTextureView videoView, String videoUrl) {
        if(videoView != null && !TextUtils.isEmpty(videoUrl)) {
            videoView.hideAllViews();
            videoView.showCenterPlayButton();
            videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
            PlayerManager.getInstance().removePlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
        }
    }

    /**
     * True only for a non-null view that is not visible; a null view does not count as inactive.
     */
    public static boolean isVideoViewInactive(VideoTextureView videoView) {
        return videoView != null && !ViewUtil.isViewVisible(videoView);
    }

    public static boolean isVideoActive(String url) {
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(url));
        // Active means that a player exists for the URL's derived file path and that its state is
        // neither 0 nor 3.
        return player != null && player.getState() != 0
                && player.getState() != 3;
    }
}
