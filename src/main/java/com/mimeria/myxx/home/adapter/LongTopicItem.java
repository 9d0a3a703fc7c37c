/*
 * Builds and fills long-topic cards, both as its own adapter and through static helpers that
 * HomeAdapter calls with its own adapter. The plain bind sets every visible part from the item and
 * finally hides the upload overlay; the publishing bind runs the plain bind first and then shows
 * the overlay again with a wait or progress view chosen by item.position, registering the progress
 * bar with the publishing list. Reversing that order would leave the overlay hidden.
 */
package com.mimeria.myxx.home.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.LongTopicViewHolder2;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.view.recycler.MultiPublishingRecyclerView;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.IconSpanUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.io.File;

public class LongTopicItem extends BaseRecyclerAdapter<LongTopic> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicHolder(this);
    }

    public static LongTopicViewHolder2 createTopicHolder(BaseRecyclerAdapter adapter) {
        // Inflated without a parent, so full-width params are set here.
        View v = adapter.inflater.inflate(R.layout.layout_long_topic_timeline_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LongTopicViewHolder2(v, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Self is false here, so this adapter never shows the delete button.
        bindTopicItem((LongTopicViewHolder2) holder, getItem(position), false);
    }

    public static void bindTopicItem(LongTopicViewHolder2 holder, LongTopic item, boolean self) {
        UserModel user = item.user;
        bindTopicItemWithUser(holder, item, user, self);
    }

    public static void bindTopicItemWithUser(LongTopicViewHolder2 holder, LongTopic item, UserModel user,
                                             boolean self) {
        // HomeAdapter passes the event actor or null; on null the item's own user is used, which
        // must then be non-null since its photo is read.
        if (user == null) {
            user = item.user;
        }
        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo));
            holder.userPhoto.setUserPhoto(uri);
        }
        holder.userName.setText(user.nickname);

        holder.deleteButton.setVisibility(self ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(item.cover)) {
            // A cover containing the path separator is loaded as a local file; anything else goes
            // through the 750 thumbnail path helper. An empty cover loads nothing.
            if (item.cover.contains(File.separator)) {
                FrescoUtil.loadImage(holder.coverView, FileUtils.toUri(item.cover));
            } else {
                FrescoUtil.loadImage(holder.coverView, Uri.parse(QiniuImageUtil.getThumbnail750Path(item.cover)));
            }
        }


        if (item.mediaNum > 0) {
            holder.imageCountView.setVisibility(View.VISIBLE);
            holder.imageCountView.setText(String.valueOf(item.mediaNum));
        } else {
            holder.imageCountView.setVisibility(View.GONE);
        }

        // Cleaned, cut to 50 by StringUtil.ellipsize, then given the long-topic icon span.
        holder.titleView.setText(IconSpanUtil.longTopicSpan(StringUtil.ellipsize(StringUtil.cleanText(item.title), 50)));

        if (TextUtils.isEmpty(item.description)) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(StringUtil.ellipsize(StringUtil.cleanText(item.description), 50));
        }

        // Comments show their label only at exactly 0, likes whenever the count is not positive;
        // e.g. likeCount 0 gives the like text and 3 gives "3".
        if (item.commentCount == 0) {
            holder.commentCountView.setText(R.string.comment);
        } else {
            holder.commentCountView.setText(String.valueOf(item.commentCount));
        }

        if (item.likeCount > 0) {
            holder.likeCountView.setText(String.valueOf(item.likeCount));
        } else {
            holder.likeCountView.setText(R.string.like_text);
        }

        // Colours come from the application context, not the holder's view.
        Resources resources = AppContext.getInstance().getResources();
        if (item.liked) {
            holder.likeStatusView.setImageResource(R.drawable.unlike);
            holder.likeCountView.setTextColor(resources.getColor(R.color.red_dark));
        } else {
            holder.likeStatusView.setImageResource(R.drawable.like);
            holder.likeCountView.setTextColor(resources.getColor(R.color.gray_88));
        }

        // Resetting these lets a holder reused from a publishing card show as a normal one.
        holder.uploadMaskView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.waitPublishView.setVisibility(View.GONE);
    }

    public static void bindTopicItemForPublishing(LongTopicViewHolder2 holder, LongTopic item,
                                                  MultiPublishingRecyclerView recyclerView) {
        bindTopicItem(holder, item, false);

        holder.uploadMaskView.setVisibility(View.VISIBLE);
        // 0: waiting to publish, 1: publishing in progress
        switch (item.position) {
            case 0:
                holder.progressLayout.setVisibility(View.GONE);
                holder.waitPublishView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.waitPublishView.setVisibility(View.GONE);
                break;
            // Other positions leave both views hidden, as the plain bind set them.
            default:
                break;
        }

        // The bar is stored under the holder's adapter position, so the list can reach it by
        // position.
        recyclerView.putProgressBar(holder.getAdapterPosition(), holder.progressBar);
    }

    /**
     * Constructed with nulls; the static helpers need no instance.
     */
    protected LongTopicItem() {
        super(null, null);
    }
}
