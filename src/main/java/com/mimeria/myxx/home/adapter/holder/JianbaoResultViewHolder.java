/*
 * Extends the result holder with a second user photo and name, a video area with its duration and
 * play button, a tag view and a multi-image view. All of them are found from itemView in the
 * constructor. Clicks are then bound on three areas once the fields are set.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.MultiImageView;
import com.mimeria.myxx.view.JianbaoResultTagView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class JianbaoResultViewHolder extends ResultViewHolder {
    public final LinearLayout resultLayout;
    public final SimpleDraweeView userPhoto2;
    public final TextView videoDuration;
    public final TextView userName2;
    public final LinearLayout videoPlayButton;
    public final JianbaoResultTagView tagView;
    public final MultiImageView multiImageView;

    public JianbaoResultViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        resultLayout = (LinearLayout) itemView.findViewById(R.id.jianbao_result_layout);
        userPhoto2 = (SimpleDraweeView) itemView.findViewById(R.id.jianbao_result_user_photo);
        videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
        userName2 = (TextView) itemView.findViewById(R.id.jianbao_result_user_name);
        videoPlayButton = (LinearLayout) itemView.findViewById(R.id.video_play_button);
        tagView = (JianbaoResultTagView) itemView.findViewById(R.id.jianbao_result_tag_view);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.multi_image_view);
        // Must stay after the lookups, since bindListeners reads resultLayout and videoPlayButton.
        bindListeners(listener);
    }
    /**
     * With a null listener nothing is bound. The third target, jianbao_content, is looked up
     * inline here and not kept in a field.
     */
    private void bindListeners(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(resultLayout, this, listener);
            RecyclerListeners.bindClick(videoPlayButton, this, listener);
            RecyclerListeners.bindClick(itemView.findViewById(R.id.jianbao_content), this, listener);
        }
    }
}
