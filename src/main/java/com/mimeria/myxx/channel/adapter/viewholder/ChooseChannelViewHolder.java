/*
 * Holds the four views of a channel choice row, filled by ButterKnife from the annotated ids when
 * the holder is built. The fields are public so ChooseChannelAdapter can set them directly.
 */
package com.mimeria.myxx.channel.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ChooseChannelViewHolder extends RecyclerView.ViewHolder {

    /**
     * The tap target whose click listener, set by ChooseChannelAdapter, toggles the selection.
     */
    @BindView(R.id.ll_section_choose)
    public LinearLayout llSectionChoose;

    @BindView(R.id.section_photo)
    public SimpleDraweeView sectionPhoto;

    @BindView(R.id.tv_section_name)
    public TextView tvSectionName;

    @BindView(R.id.iv_section_choose)
    public ImageView ivSectionChoose;

    public ChooseChannelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
