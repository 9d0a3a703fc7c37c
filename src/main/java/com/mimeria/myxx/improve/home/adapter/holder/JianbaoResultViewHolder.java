/*
 * Holds the views of one result row: a user photo and name, a tag view, a multi-image view, and a
 * video duration with a play button. It also wires click handling onto three areas of the row. The
 * constructor looks each view up by id once and keeps it in a public final field, so binding code
 * reads fields instead of searching the tree again.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.holder.ResultViewHolder;
import com.mimeria.myxx.improve.home.view.JianBaoView;
import com.mimeria.myxx.view.JianbaoResultTagView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class JianbaoResultViewHolder extends ResultViewHolder {

    public final LinearLayout resultLayout;
    public final SimpleDraweeView resultUserPhoto;
    public final TextView videoDuration;
    public final TextView resultUserName;
    public final LinearLayout videoPlayButton;
    public final JianbaoResultTagView resultTagView;
    public final JianBaoView multiImageView;

    public JianbaoResultViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);

        resultLayout = (LinearLayout) itemView.findViewById(R.id.jianbao_result_layout);
        resultUserPhoto = (SimpleDraweeView) itemView.findViewById(R.id.jianbao_result_user_photo);
        videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
        resultUserName = (TextView) itemView.findViewById(R.id.jianbao_result_user_name);
        videoPlayButton = (LinearLayout) itemView.findViewById(R.id.video_play_button);
        resultTagView = (JianbaoResultTagView) itemView.findViewById(R.id.jianbao_result_tag_view);
        multiImageView = (JianBaoView) itemView.findViewById(R.id.multi_image_view);

        // This must come after the lookups, because bindListeners reads resultLayout and
        // videoPlayButton, which would still be null if it ran first.
        bindListeners(itemClickListener);
    }

    private void bindListeners(ItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(resultLayout, this, itemClickListener);
            RecyclerListeners.bindClick(videoPlayButton, this, itemClickListener);
            // The content view is found here only to receive clicks and is not kept in a field.
            // With a null listener, none of the three areas is bound.
            RecyclerListeners.bindClick(itemView.findViewById(R.id.jianbao_content), this, itemClickListener);
        }
    }
}
