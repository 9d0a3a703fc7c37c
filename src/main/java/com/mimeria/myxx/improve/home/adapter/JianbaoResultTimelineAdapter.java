/*
 * Builds and fills rows for result posts in a list that can carry a header. The adapter methods
 * only inflate the row and hand binding to static methods, so other adapters can build and bind
 * the same row with their own inflater, click listener, delete flag and displayed user. Binding
 * fills the view count, author, the identifier's portrait and name, tags, video duration,
 * description and media. The status views are left to JianbaoAdapter.bindStatus.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.JianbaoAdapter;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.improve.home.adapter.holder.JianbaoResultViewHolder;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class JianbaoResultTimelineAdapter extends HeaderRecyclerAdapter<JianbaoPost> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return newResultViewHolder(this);
    }
    public static JianbaoResultViewHolder newResultViewHolder(
            BaseRecyclerAdapter adapter) {
        // With a null parent the inflated root gets no layout params, which is why match-parent
        // width and wrap-content height are set on the next line.
        View view = adapter.inflater.inflate(R.layout.layout_jianbao_result_timeline_item_temp, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new JianbaoResultViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder2, int position, JianbaoPost post) {
        JianbaoResultViewHolder holder = (JianbaoResultViewHolder) holder2;
        bindResultItem(holder, post, false);
    }


    public static void bindResultItem(JianbaoResultViewHolder holder, JianbaoPost post, boolean showDelete) {
        bindResultItemWithUser(holder, post, null, showDelete);
    }

    /**
     * A non-null user replaces the displayed author; null falls back to the author of the inner
     * post, and the name shown is user.name.
     */
    public static void bindResultItemWithUser(JianbaoResultViewHolder holder, JianbaoPost post, UserModel user, boolean showDelete) {
        holder.scanCountView.setVisibility(View.VISIBLE);
        holder.scanCountView.setText(String.format("%s 浏览", CountFormatter.formatCount(post.clickCount)));
        if (user == null) {
            user = post.jianbao.user;
        }
        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        }
        holder.userName.setText(user.name);

        holder.hideActivityText();

        holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The result thumbnail is the identifier's portrait at 480 size when set, otherwise a
        // frame taken from the post's video.
        if (!TextUtils.isEmpty(post.identifier.portrait)) {
            FrescoUtil.loadImage(holder.resultUserPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(post.identifier.portrait)));
        } else{
            FrescoUtil.loadImage(holder.resultUserPhoto, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(post.video)));
        }
        holder.resultUserName.setText(AppContext.getInstance().getString(R.string.whose_answer_space, post.identifier.nickname));
        holder.resultTagView.setTags(post.jdTags);
        // Only a positive duration is shown; zero or negative sets it GONE, so a reused row never
        // keeps an older duration.
        if (post.videoDuration>0) {
            holder.videoDuration.setText(DateTimeUtils.formatDuration(post.videoDuration,false));
            holder.videoDuration.setVisibility(View.VISIBLE);
        } else {
            holder.videoDuration.setVisibility(View.GONE);
        }
        Post postJianbao = post.jianbao;
        holder.description.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(postJianbao.description)));
        List<Uri> multiImageList = MediaUriUtil.stringsToThumbUris(postJianbao.pictures);
        String videoUrl = postJianbao.video;
        // The media view is hidden only when there is no video and no picture; a null picture list
        // counts as empty, and a video alone is enough to show it.
        if (TextUtils.isEmpty(videoUrl) && (multiImageList == null || multiImageList.isEmpty()))
            holder.multiImageView.setVisibility(View.GONE);
        else {
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.multiImageView.setMedia(videoUrl, multiImageList);

        }
        // Status comes from the inner post, not the result wrapper.
        JianbaoAdapter.bindStatus(holder, postJianbao);
    }

    /**
     * Protected, so only subclasses and classes in this package can create one; both base
     * arguments are null.
     */
    protected JianbaoResultTimelineAdapter() {
        super(null, null);
    }
}
