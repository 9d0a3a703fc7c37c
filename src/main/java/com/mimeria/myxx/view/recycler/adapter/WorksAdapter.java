/*
 * Shows works as list rows, each with a thumbnail, a title, a like icon with a count, and a
 * comment count. onCreateViewHolder builds a WorkViewHolder and hands it the adapter's
 * onItemClickListener. onBindViewHolder reads the Work at the given position from items and sets
 * every field on the row. Only clicks on the whole row and on the like area are routed to the
 * listener.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.Work;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class WorksAdapter extends BaseRecyclerAdapter<Work> {
    public WorksAdapter(Context context, List<Work> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full width and content
        // height are set on the next line.
        View v = inflater.inflate(R.layout.works_item_layout, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The listener is passed in as an argument here; the holder does not read it from the
        // adapter.
        WorkViewHolder viewHolder = new WorkViewHolder(v, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Work w = items.get(position);

        WorkViewHolder viewHolder = (WorkViewHolder) holder;
        viewHolder.description.setText(w.title);

        // Both branches set the icon and the count colour, so a recycled row never keeps the like
        // state of the work it showed before. A liked work gets R.drawable.unlike with red_dark,
        // and an unliked one gets recommend_like_icon with gray_c6.
        if (w.liked) {
            viewHolder.likeStatusIcon.setImageResource(R.drawable.unlike);
            viewHolder.likeCount.setTextColor(context.getResources().getColor(R.color.red_dark));
        } else {
            viewHolder.likeStatusIcon.setImageResource(R.drawable.recommend_like_icon);
            viewHolder.likeCount.setTextColor(context.getResources().getColor(R.color.gray_c6));
        }

        viewHolder.likeCount.setText(String.valueOf(w.likeCount));
        viewHolder.commentCount.setText(String.valueOf(w.commentCount));

        // The picture path is turned into its 480 thumbnail URL before Fresco loads it into the
        // drawee view.
        Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(w.picture));
        FrescoUtil.loadImage(viewHolder.image, uri);
    }

    private class WorkViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView description;
        public ImageView likeStatusIcon;
        public TextView likeCount;
        public TextView commentCount;
        public LinearLayout likeStatusLayout;
        public LinearLayout commentsLayout;

        public WorkViewHolder(View v, ItemClickListener onItemClickListener) {
            super(v);
            this.image = (SimpleDraweeView) v.findViewById(R.id.works_item_image_view);
            this.description = (TextView) v.findViewById(R.id.works_item_description_view);
            this.likeStatusIcon = (ImageView) v.findViewById(R.id.like_status_view);
            this.likeCount = (TextView) v.findViewById(R.id.like_count_view);
            this.commentCount = (TextView) v.findViewById(R.id.comment_count_view);
            this.likeStatusLayout = (LinearLayout) v.findViewById(R.id.works_item_like_status_layout);
            this.commentsLayout = (LinearLayout) v.findViewById(R.id.works_item_comments_layout);

            bindListeners(onItemClickListener);
        }

        /**
         * commentsLayout is looked up but gets no click binding here, so a tap on it counts as a
         * tap on the whole row only if the event reaches itemView.
         */
        private void bindListeners(ItemClickListener onItemClickListener) {
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
            RecyclerListeners.bindClick(likeStatusLayout, this, onItemClickListener);
        }
    }
}
