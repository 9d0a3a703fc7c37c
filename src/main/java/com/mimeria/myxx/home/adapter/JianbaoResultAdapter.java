/*
 * Creates and binds rows for JianbaoPost items, each pairing a responding user with the original
 * Post. bindResultWithUser fills the header with that user, who defaults to the identifier. It
 * then shows the user's portrait or else a frame of the answer video, the tags and the duration.
 * Last, it renders the original post's description and pictures and reuses
 * JianbaoAdapter.bindStatus for the status area. The static factory and binders are also called by
 * HomeTimelineAdapter.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.JianbaoResultViewHolder;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.IconSpanUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class JianbaoResultAdapter extends HeaderRecyclerAdapter<JianbaoPost> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return newResultHolder(this);
    }

    /**
     * Static so HomeTimelineAdapter builds the same holder; the null-root inflate is why
     * full-width params are set explicitly.
     */
    public static JianbaoResultViewHolder newResultHolder(BaseRecyclerAdapter adapter) {
        View itemView = adapter.inflater.inflate(R.layout.layout_jianbao_result_timeline_item, null);
        // match parent width
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new JianbaoResultViewHolder(itemView, adapter.onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, JianbaoPost item) {
        bindResult((JianbaoResultViewHolder)holder, item, false);
    }

    public static void bindResult(JianbaoResultViewHolder resultHolder, JianbaoPost jianbaoPost, boolean showDeleteButton) {
        bindResultWithUser(resultHolder, jianbaoPost, null, showDeleteButton);
    }

    /**
     * Requires non-null jianbaoPost and jianbaoPost.jianbao, and a non-null identifier when no
     * user is passed.
     */
    public static void bindResultWithUser(JianbaoResultViewHolder resultHolder, JianbaoPost jianbaoPost, UserModel user, boolean showDeleteButton) {
        if (user == null) {
            user = jianbaoPost.identifier;
        }

        // user photo
        if (TextUtils.isEmpty(user.photo)) {
            resultHolder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            resultHolder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }
        resultHolder.userName.setText(user.nickname);

        // Activity text is hidden on every bind so recycled holders never show leftover text.
        resultHolder.hideActivityText();
        resultHolder.deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        // The second image shows the user's portrait when present; otherwise it falls back to a
        // frame of jianbaoPost.video.
        if (!TextUtils.isEmpty(user.portrait)) {
            FrescoUtil.loadImage(resultHolder.userPhoto2, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.portrait)));
        } else {
            FrescoUtil.loadImage(resultHolder.userPhoto2, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(jianbaoPost.video)));
        }
        // The second name line formats whose_answer_space with the same nickname as the header.
        resultHolder.userName2.setText(AppContext.getInstance().getString(R.string.whose_answer_space, user.nickname));
        resultHolder.tagView.setTags(jianbaoPost.jdTags);
        // The duration is shown only when positive; zero or negative hides the view so recycled
        // rows drop old durations.
        if (jianbaoPost.videoDuration > 0) {
            resultHolder.videoDuration.setText(DateTimeUtils.formatDuration(jianbaoPost.videoDuration, false));
            resultHolder.videoDuration.setVisibility(View.VISIBLE);
        } else {
            resultHolder.videoDuration.setVisibility(View.GONE);
        }

        // The lower part describes the original post: its description and pictures, but no video
        // cover.
        Post post = jianbaoPost.jianbao;
        resultHolder.description.setText(IconSpanUtil.jianbaoSpan(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description))));
        List<Uri> uriList = MediaUriUtil.stringsToThumbUris(post.pictures);
        // Visibility is set in both branches because the holder may be recycled from a row that
        // had pictures.
        if (uriList.isEmpty()) {
            resultHolder.multiImageView.setVisibility(View.GONE);
        } else {
            resultHolder.multiImageView.setMediaList(uriList);
            resultHolder.multiImageView.setVisibility(View.VISIBLE);
        }

        // Status, comment count and identify sections come from the original post, not the answer.
        JianbaoAdapter.bindStatus(resultHolder, post);
    }

    public JianbaoResultAdapter(Context context, List<JianbaoPost> items) {
        super(context, items);
    }
}
