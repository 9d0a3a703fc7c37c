/*
 * Lists category items as topic cards with an image, a title and a participation count.
 * onCreateViewHolder inflates the craft topic layout, and TopicHolder caches its three views so
 * each bind only loads the 480 thumbnail and sets text. Clicks go to the adapter's
 * onItemClickListener through RecyclerListeners.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class CraftTopicAdapter extends BaseRecyclerAdapter<CategoryListModel.CategoryItemModel> {
    public CraftTopicAdapter(Context context, List<CategoryListModel.CategoryItemModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout params; full width and wrapped
        // height are set on the next line.
        View holderView = LayoutInflater.from(context).inflate(R.layout.layout_craft_topic_item, null);
        holderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TopicHolder(holderView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHolder topicHolder = (TopicHolder)holder;
        CategoryListModel.CategoryItemModel category = getItem(position);
        // The category image is converted to its 480 thumbnail path before loading.
        FrescoUtil.loadImage(topicHolder.topicImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(category.image)));
        topicHolder.topicTitle.setText(category.title);
        // participate_count is formatted with postsCount; a category with 12 posts shows that
        // string with 12 filled in.
        topicHolder.topicDescription.setText(context.getString(R.string.participate_count, category.postsCount));
    }

    /**
     * Holds the image, title and description views found once at creation, plus the click binding.
     */
    private static class TopicHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView topicImage;
        private TextView topicTitle;
        private TextView topicDescription;
        private TopicHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            topicImage = (SimpleDraweeView)itemView.findViewById(R.id.topic_image);
            topicTitle = (TextView)itemView.findViewById(R.id.topic_title);
            topicDescription = (TextView)itemView.findViewById(R.id.topic_description);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
