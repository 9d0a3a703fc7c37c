/*
 * Fills the rows of a live-broadcast list on top of a header-capable base adapter.
 * bindItemViewHolder receives a holder with its LiveModel and sets the cover, status view, title
 * and host. Depending on the broadcast status, it also shows a remind button or a play icon with a
 * playback-length row. Each row's holder is built with the adapter's click listener, which then
 * receives clicks from the host row, the remind button, the play icon and the whole row, each
 * together with that holder.
 */
package com.mimeria.myxx.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class LiveListRecyclerViewAdapter extends HeaderRecyclerAdapter<LiveModel> {

    public LiveListRecyclerViewAdapter(Context context, List<LiveModel> liveList) {
        super(context, liveList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // inflater and onItemClickListener come from the base adapter, and the row is inflated
        // without a parent.
        View view = inflater.inflate(R.layout.layout_live_list_item, null);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, LiveModel liveModel) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FrescoUtil.loadImage(holder.ivLiveCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(liveModel.picture)));
        holder.liveStatus.bindLiveStatus(liveModel);
        holder.tvLiveTitle.setText(liveModel.title);

        // Both branches set the name and the avatar, because a recycled holder would otherwise
        // keep showing the previous row's host.
        if (liveModel.user != null) {
            holder.tvLiveHostName.setText(liveModel.user.nickname);
            FrescoUtil.loadImage(holder.ivLiveHostAvatar, Uri.parse(QiniuImageUtil.getThumbnail480Path(liveModel.user.photo)));
        } else {
            holder.tvLiveHostName.setText(null);
            holder.ivLiveHostAvatar.setImageURI((Uri) null);
        }

        // The remind button appears only for status "published", and its text, frame and colour
        // follow liveModel.reminded.
        if (liveModel.status.equals("published")) {
            setRemindStyle(liveModel.reminded, holder.tvRemind);
            holder.tvRemind.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemind.setVisibility(View.GONE);
        }

        // For "end" the play icon always shows, but the duration row shows only when a playback
        // URL exists. For every other status both are hidden, so each visibility is reset on
        // rebinding.
        if (liveModel.status.equals("end")) {
            holder.mIvVideoPlay.setVisibility(View.VISIBLE);
            if (liveModel.playback != null&&liveModel.playback.playback_url!=null) {
                holder.mLlVideo.setVisibility(View.VISIBLE);

                // duration is split as whole seconds. For 125, min is 2 and s is 5; s/10 is 0, so
                // s is padded to "05" and the label reads 2'05".
                int min = liveModel.playback.duration/60;
                int s = liveModel.playback.duration%60;
                String ss;
                if (s/10 == 0){
                    ss =  "0" + s;
                }else {
                    ss =  String.valueOf(s);
                }
                holder.mTvVideoLength.setText(min+"'"+ss+ "\"");
            } else {
                holder.mLlVideo.setVisibility(View.GONE);
            }
        }else {
            holder.mLlVideo.setVisibility(View.GONE);
            holder.mIvVideoPlay.setVisibility(View.GONE);
        }

    }

    /**
     * Sets text, background and text colour together each time: the gray cancel-reminder look when
     * already reminded, otherwise the red set-reminder look.
     */
    public void setRemindStyle(boolean reminded, TextView tvRemind) {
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


        /**
         * ButterKnife.bind must run first, because the click bindings below read llUser, tvRemind
         * and mIvVideoPlay, which are null until bound. All four click targets report to the same
         * listener with this holder.
         */
        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RecyclerListeners.bindClick(llUser, this, onItemClickListener);
            RecyclerListeners.bindClick(tvRemind, this, onItemClickListener);
            RecyclerListeners.bindClick(mIvVideoPlay, this, onItemClickListener);
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        }

    }

}
