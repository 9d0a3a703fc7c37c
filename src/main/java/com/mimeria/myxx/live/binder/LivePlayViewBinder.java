/*
 * Turns a LiveModel into one row of a live list, showing a cover image, status, title, host info,
 * a remind button and a playback badge. onCreateViewHolder and onBindViewHolder only delegate to
 * the protected inflateViewHolder and bindLive, so a subclass can replace one step and keep the
 * other. The holder sends clicks on the host area, the remind button, the play icon and the whole
 * row to the adapter's inherited itemClickListener. Rows are recycled, so bindLive sets or resets
 * each view it touches on every call instead of relying on what an earlier bind left.
 */
package com.mimeria.myxx.live.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter2.BaseDataAdapter;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class LivePlayViewBinder extends BaseDataAdapter {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for LiveModel items; any other item type
        // throws ClassCastException here.
        bindLive((ViewHolder) holder, (LiveModel) item);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_live_list_item, parent, false);
        // itemClickListener is passed to the holder as its click listener, so clicks on the row and its
        // child views reach it.
        return new ViewHolder(view, itemClickListener);
    }

    protected void bindLive(@NonNull ViewHolder holder, @NonNull LiveModel live) {
        FrescoUtil.loadImage(holder.ivLiveCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(live.picture)));
        holder.liveStatus.bindLiveStatus(live);
        holder.tvLiveTitle.setText(live.title);
        // With no user, the name and avatar are cleared, so a recycled row does not keep the
        // previous host's details.
        if (live.user != null) {
            holder.tvLiveHostName.setText(live.user.nickname);
            FrescoUtil.loadImage(holder.ivLiveHostAvatar, Uri.parse(QiniuImageUtil.getThumbnail480Path(live.user.photo)));
        } else {
            holder.tvLiveHostName.setText(null);
            holder.ivLiveHostAvatar.setImageURI((Uri) null);
        }
        // live.status must not be null, since equals is called on it. Only "published" lives show
        // the remind button, styled by whether a reminder is already set.
        if (live.status.equals("published")) {
            setRemindStyle(live.reminded, holder.tvRemind);
            holder.tvRemind.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemind.setVisibility(View.GONE);
        }

        // For "end" lives the play icon is always shown, but the duration badge only when a
        // playback with a URL exists. Any other status hides both, undoing what an earlier bind
        // may have shown.
        if (live.status.equals("end")) {
            holder.mIvVideoPlay.setVisibility(View.VISIBLE);
            if (live.playback != null && live.playback.playback_url != null) {
                holder.mLlVideo.setVisibility(View.VISIBLE);
                int duration = live.playback.duration;
                // Example: duration 125 gives min 2 and sec 5. Since 5/10 is 0 the seconds are
                // padded to "05", giving 2'05". Minutes are never padded or split into hours, so
                // 3725 gives 62'05".
                int min = duration / 60;
                int sec = duration % 60;
                String secStr = sec / 10 == 0 ? "0" + sec : String.valueOf(sec);
                String durationStr = min + "'" + secStr + "\"";
                holder.mTvVideoLength.setText(durationStr);
            } else {
                holder.mLlVideo.setVisibility(View.GONE);
            }
        } else {
            holder.mLlVideo.setVisibility(View.GONE);
            holder.mIvVideoPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Picks text, background and text colour as a set. Reminded rows get the cancel text in gray;
     * others get the remind text in red.
     */
    private void setRemindStyle(boolean reminded, TextView tvRemind) {
        if (reminded) {
            tvRemind.setText(R.string.cancel_live_start_remind);
            tvRemind.setBackgroundResource(R.drawable.white_stroke_gray_47_corner_12);
            tvRemind.setTextColor(tvRemind.getResources().getColor(R.color.gray_47));
        } else {
            tvRemind.setText(R.string.live_start_remind);
            tvRemind.setBackgroundResource(R.drawable.white_stroke_red_e6_corner_12);
            tvRemind.setTextColor(tvRemind.getResources().getColor(R.color.red_e6));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_live_cover)
        SimpleDraweeView ivLiveCover;
        @BindView(R.id.live_status)
        LiveStatusView liveStatus;
        @BindView(R.id.tv_live_title)
        TextView tvLiveTitle;
        @BindView(R.id.iv_live_host_avatar)
        SimpleDraweeView ivLiveHostAvatar;
        @BindView(R.id.tv_live_host_name)
        TextView tvLiveHostName;
        @BindView(R.id.ll_user)
        LinearLayout llUser;
        @BindView(R.id.tv_remind)
        TextView tvRemind;
        @BindView(R.id.tv_video_length)
        TextView mTvVideoLength;
        @BindView(R.id.ll_video)
        LinearLayout mLlVideo;
        @BindView(R.id.iv_video_play)
        ImageView mIvVideoPlay;


        public ViewHolder(View view, ItemClickListener clickListener) {
            super(view);
            // Must run before the bindClick calls below, since llUser, tvRemind and mIvVideoPlay
            // are null until ButterKnife fills them.
            ButterKnife.bind(this, view);
            RecyclerListeners.bindClick(llUser, this, clickListener);
            RecyclerListeners.bindClick(tvRemind, this, clickListener);
            RecyclerListeners.bindClick(mIvVideoPlay, this, clickListener);
            // The root view is registered too, so a tap anywhere else on the row also reaches the
            // listener.
            RecyclerListeners.bindClick(view, this, clickListener);
        }
    }
}
