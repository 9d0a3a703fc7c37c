/*
 * Wraps a TopicInfoModel as a visibility_utils ListItem for the short video pager, taking the play
 * path of its first video when built. The visibility library calls getVisibilityPercents,
 * setActive and deactivate with item views. The last two find the view's
 * ShortVideoModelViewBinder.ViewHolder through its parent RecyclerView and play or pause it.
 */
package com.mimeria.myxx.home.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.home.adapter.binder.ShortVideoModelViewBinder;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * One page of the short video player: the post and the play address of its first video. The page
 * shown the most plays; the others pause.
 */
public class ShortVideoItem implements ListItem {
    public TopicInfoModel topic;
    public String videoPath;
    /**
     * Whether the post's author may be tipped (PostDetail.canPay), read by the share menu.
     */
    public boolean canPay;

    public ShortVideoItem(TopicInfoModel topic) {
        this.topic = topic;
        // A null topic or medias list leaves videoPath null.
        if (topic != null && topic.medias != null) {
            for (RemoteMedia media : topic.medias) {
                if ("video".equals(media.type)) {
                    // break keeps only the first video; for medias [image, video A, video B], the
                    // path comes from A.
                    videoPath = QiniuVideoUtil.getVideoFilePath(media.url);
                    break;
                }
            }
        }
    }

    @Override
    public int getVisibilityPercents(View view) {
        Rect visible = new Rect();
        // A zero height would divide by zero below; a false getLocalVisibleRect means the view is
        // fully off screen, so both return 0.
        if (view.getHeight() == 0 || !view.getLocalVisibleRect(visible)) {
            return 0;
        }
        // Integer percent; 450 of 600 px visible gives 75.
        return visible.height() * 100 / view.getHeight();
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        ShortVideoModelViewBinder.ViewHolder holder = holderOf(newActiveView);
        // A holder whose playback has ended is not restarted when it becomes active.
        if (holder != null && !holder.playbackEnded) {
            holder.play();
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
        ShortVideoModelViewBinder.ViewHolder holder = holderOf(currentView);
        if (holder != null) {
            holder.pause();
        }
    }

    private static ShortVideoModelViewBinder.ViewHolder holderOf(View view) {
        // Only a direct child of a RecyclerView with this holder type qualifies; otherwise null,
        // and no play or pause happens.
        if (view != null && view.getParent() instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
            if (holder instanceof ShortVideoModelViewBinder.ViewHolder) {
                return (ShortVideoModelViewBinder.ViewHolder) holder;
            }
        }
        return null;
    }
}
