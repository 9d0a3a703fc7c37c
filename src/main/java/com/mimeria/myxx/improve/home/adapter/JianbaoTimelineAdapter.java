/*
 * Builds and fills timeline rows for posts, both published ones and ones still being published.
 * The instance methods only inflate the row and call the static bind methods, which other code can
 * call directly with a delete flag or a replacement user. publishJianbaoItem binds local media,
 * shows a publishing label and registers the row's progress bar with HomeLatestRecyclerView by
 * adapter position. bindCommentAndLikeCounts takes a ResultViewHolder and is shared by both bind
 * paths to set the status and comment-count views.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.ResultViewHolder;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.improve.home.adapter.holder.JianbaoViewHolder;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class JianbaoTimelineAdapter extends HeaderRecyclerAdapter<Post> {
    public static final String TAG = JianbaoTimelineAdapter.class.getSimpleName();
    public JianbaoTimelineAdapter(Context context, List<Post> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return createJianbaoViewHolder(viewType);
    }

    /**
     * Public and non-final, so a subclass can supply a different holder; viewType is not used.
     */
    public JianbaoViewHolder createJianbaoViewHolder(int viewType) {
        return newJianbaoViewHolder(this);
    }

    public static JianbaoViewHolder newJianbaoViewHolder(
            BaseRecyclerAdapter adapter) {
        // Inflated without a parent, so the row's layout params are set by hand on the next line.
        View view = adapter.inflater.inflate(R.layout.layout_jianbao_timeline_item_temp, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new JianbaoViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder2, int position, Post post) {
        JianbaoViewHolder holder = (JianbaoViewHolder) holder2;
        bindJianbaoItem(holder, post, false);
    }


    public static void bindJianbaoItem(JianbaoViewHolder holder, Post post, boolean showDelete) {
        bindJianbaoItemWithUser(holder, post, null, showDelete);
    }

    /**
     * A null user falls back to the post's own author, and the avatar falls back to the default
     * drawable when its photo is null or empty.
     */
    public static void bindJianbaoItemWithUser(JianbaoViewHolder holder, Post post, UserModel user, boolean showDelete) {
        holder.scanCountView.setVisibility(View.VISIBLE);
        holder.scanCountView.setText(String.format("%s 浏览", CountFormatter.formatCount(post.clickCount)));
        if (user == null) {
            user = post.user;
        }

        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        }
        holder.userName.setText(user.nickname);

        holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);


        holder.description.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description)));
        List<Uri> multiImageList = MediaUriUtil.stringsToThumbUris(post.pictures);
        String videoUrl = post.video;
        if (TextUtils.isEmpty(videoUrl) && (multiImageList == null || multiImageList.isEmpty()))
            holder.flMedia.setVisibility(View.GONE);
        else {
            holder.flMedia.setVisibility(View.VISIBLE);
            // The inner media view is made visible here each time, since only the outer frame is
            // hidden in the no-media branch.
            holder.jianBaoMeida.setVisibility(View.VISIBLE);
            holder.jianBaoMeida.setMedia(videoUrl, multiImageList);

        }

        bindCommentAndLikeCounts(holder,post);
        // These publishing-state views are hidden on every normal bind, so a reused holder that
        // last showed an uploading post looks like a finished one.
        holder.jianbaoUploadMaskView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.waitPublishView.setVisibility(View.GONE);
        holder.activityText.setVisibility(View.GONE);
    }

    /**
     * Binds a post that is still uploading. It uses the local video and picture paths,
     * shows the "publishing" label, and registers the progress bar under the holder's current
     * adapter position.
     */
    public static void publishJianbaoItem(JianbaoViewHolder holder, Post post, HomeLatestRecyclerView latestRecyclerView){
        UserModel user = post.user;
        // Here the avatar is taken from the 480 thumbnail path rather than the size-100 path used
        // by the regular bind.
        holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        holder.activityText.setVisibility(View.VISIBLE);
        holder.activityText.setText("发布中...");
        holder.userName.setText(user.nickname);
        holder.description.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description)));
        List<Uri> multiImageList = MediaUriUtil.stringsToUris(post.pictures);
        String videoUrl = post.video;
        if (TextUtils.isEmpty(videoUrl) && (multiImageList == null || multiImageList.isEmpty()))
            holder.flMedia.setVisibility(View.GONE);
        else{
            holder.flMedia.setVisibility(View.VISIBLE);
            holder.jianBaoMeida.setVisibility(View.VISIBLE);
            // A video path is turned into a URI string through FileUtils.toUri; a null video stays
            // null, so setMedia gets pictures only.
            holder.jianBaoMeida.setMedia(videoUrl == null ? null : FileUtils.toUri(videoUrl).toString(), multiImageList);
        }
        bindCommentAndLikeCounts(holder,post);
        // The key is the holder's position at this moment; if it has none, RecyclerView returns
        // NO_POSITION, which is -1.
        latestRecyclerView.putProgressBar(holder.getAdapterPosition(), holder.publishRoundProgressBar);
    }
    public static void bindCommentAndLikeCounts( final ResultViewHolder holder, Post post){

        // Status 0 hides the result count and shows either the identify layout (when identifiable)
        // or the invite layout. Any other status shows the formatted status and hides both; for
        // example, status 3 puts result_status_text formatted with 3 in resultCountView.
        if (post.status==0){
            holder.resultCountLayout.setVisibility(View.GONE);

            holder.resultCountView.setVisibility(View.GONE);
        }else{
            holder.resultCountLayout.setVisibility(View.VISIBLE);
            holder.resultCountView.setVisibility(View.VISIBLE);
            holder.resultCountView.setText(formatResultStatus(post.status));
        }

        holder.commentCountView.setText(formatCommentCount(post.commentCount));

        if (post.status == 0) {
            if (post.identifiable) {
                holder.inviteIdentifierLayout.setVisibility(View.GONE);
                holder.identifyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.identifyLayout.setVisibility(View.GONE);
                holder.inviteIdentifierLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.inviteIdentifierLayout.setVisibility(View.GONE);
            holder.identifyLayout.setVisibility(View.GONE);
        }
    }

    public static String formatResultStatus(int status) {
        return AppContext.getInstance().getString(R.string.result_status_text, status);
    }

    public static String formatCommentCount(int count) {
        Context context = AppContext.getInstance();
        // Zero or negative counts show the plain comment label instead of a number; for example, 0
        // gives that label and 12 gives "12".
        return count <= 0 ? context.getString(R.string.comment) : Integer.toString(count);
    }
}
