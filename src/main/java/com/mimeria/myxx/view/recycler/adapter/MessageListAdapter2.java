/*
 * Adapter for comment-type notification rows that reuses the row layout and holder built by
 * CommentMessageBinder. onBindViewHolder fills the header directly and shows the message
 * description as the main text. It then hands the reply line to CommentMessageBinder.bindLink,
 * fills the preview with bindContent and lets bindMessageState choose between the content and
 * deleted blocks. Both of the last two steps parse the message target. When it holds a
 * MessageComment, the preview shows what that comment targets, and the row counts as deleted when
 * that inner target is empty.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostPictureModel;
import com.mimeria.myxx.message.model.PostSummaryModel;
import com.mimeria.myxx.model.MessageComment;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.holder.MessageContentViewHolder;

import java.util.List;

public class MessageListAdapter2 extends BaseRecyclerAdapter<MessageList.MessageItem> {


    public MessageListAdapter2(Context context, List<MessageList.MessageItem> items) {
        super(context, items);
    }

    /**
     * One layout for every row, so view type 0 is always reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return CommentMessageBinder.createViewHolder(this);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageList.MessageItem messageItem = getItem(position);

        // The cast holds because onCreateViewHolder always builds through
        // CommentMessageBinder.createViewHolder.
        MessageContentViewHolder msgHolder = (MessageContentViewHolder) viewHolder;
        if (!messageItem.isRead) {
            msgHolder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            msgHolder.unreadBadge.setVisibility(View.INVISIBLE);
        }


        // Mirrors CommentMessageBinder's header filling, with two differences: the reply count
        // stays hidden and the main text is the message description rather than a comment.
        UserModel sender = messageItem.sender;
        if (TextUtils.isEmpty(sender.photo)) {
            msgHolder.avatarView.setUserPhoto(R.drawable.default_avatar);
        } else {
            msgHolder.avatarView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(sender.photo)));
        }

        SpannableStringBuilder nameSpan = new SpannableStringBuilder(sender.nickname + " ");
        BadgeSpans.appendCertificationIcon(nameSpan, sender.role, sender.isVip, BadgeSpans.smallTextSize);
        msgHolder.nameView.setText(nameSpan);

        msgHolder.timeView.setText(DateTimeUtils.formatRelativeDate(messageItem.createAt));

        msgHolder.replyCountView.setVisibility(View.GONE);

        msgHolder.contentView.setText(messageItem.description);

        // Passing null makes bindLink parse the message target itself and use it only if it is a
        // MessageComment.
        CommentMessageBinder.bindLink(msgHolder, messageItem, null);

        bindContent(msgHolder, messageItem);

        bindMessageState(messageItem, msgHolder);

    }


    /**
     * Shows the deleted block when the message target is empty, or when it parses to a
     * MessageComment whose own target is empty. In every other case, including a null parse result
     * or a non-comment entry, the content block is shown. replyCountView is not touched here.
     */
    private void bindMessageState(MessageList.MessageItem messageItem, MessageContentViewHolder holder) {
        if (messageItem.target.isEmpty()) {
            holder.deletedLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {

            final Object obj = messageItem.target.parseEntry();
            MessageComment comment;
            if (obj != null) {

                if (obj instanceof MessageComment) {
                    comment = (MessageComment) obj;
                    if (comment.target.isEmpty()) {
                        holder.deletedLayout.setVisibility(View.VISIBLE);
                        holder.contentLayout.setVisibility(View.GONE);
                    } else {
                        holder.deletedLayout.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.deletedLayout.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deletedLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    private void bindContent(final MessageContentViewHolder holder, MessageList.MessageItem item) {

        // parseEntry is called on this same target here, in bindMessageState and in bindLink.
        Object content = item.target.parseEntry();

        // 评论消息取其所评论的内容
        if (content != null && content instanceof MessageComment) {
            MessageComment comment = (MessageComment) content;
            // Only one level is unwrapped: a comment whose target is again a comment stays a
            // MessageComment, matches no branch below and falls through to the reset at the end.
            content = comment.target.parseEntry();
        }
        // instanceof is false for null, so a null parse result also falls through to the reset.
        if (content instanceof PostSummaryModel) {
            PostSummaryModel postSummary = (PostSummaryModel) content;

            holder.contentImage.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(postSummary.cover)));
            holder.contentTitle.setText(postSummary.user.nickname);
            holder.contentDesc.setText(EmojiCache.getInstance().emojify(postSummary.title));
            return;
        }
        if (content instanceof LikeablePostModel) {
            final LikeablePostModel post = (LikeablePostModel) content;
            // Same rule as in CommentMessageBinder: medias needs at least one entry, and an
            // unknown media type leaves a null Uri.
            holder.contentImage.setImageURI(CommentMessageBinder.toMediaUri(post.medias.get(0)));
            holder.contentTitle.setText(post.user.nickname);
            holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.content)));
            return;
        }
        if (content instanceof PostPictureModel) {
            final PostPictureModel post = (PostPictureModel) content;
            holder.contentImage.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(post.picture)));
            holder.contentTitle.setText(post.user.nickname);
            holder.contentDesc.setText(post.title);
            return;

        }

        if (content instanceof PostModel) {
            final PostModel post = (PostModel) content;
            // A post with no pictures gets the bundled default image instead of an empty view.
            CommentMessageBinder.bindFirstImage(holder.contentImage, post);
            holder.contentTitle.setText(post.user.nickname);
            holder.contentDesc.setText(EmojiCache.getInstance().emojify(post.description));
            return;
        }

        if (content instanceof ContentItemModel) {
            ContentItemModel answer = (ContentItemModel) content;
            CommentMessageBinder.bindFirstImage(holder.contentImage, answer.jianbao);
            // The nickname is formatted into whose_answer, the same title that
            // CommentMessageBinder.bindAnswer builds.
            holder.contentTitle.setText(String.format(context.getString(R.string.whose_answer), answer.user.nickname));
            holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(answer.jianbao.description)));

            return;
        }
        if (content instanceof AlbumModel2) {
            AlbumModel2 album = (AlbumModel2) content;
            holder.contentImage.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(album.cover)));
            holder.contentTitle.setText(album.owner.nickname);
            holder.contentDesc.setText(album.title);
            return;
        }
        // No known content type: the image, title and description are cleared so a recycled holder
        // shows no old preview. The cast picks the Uri overload of setImageURI.
        holder.contentImage.setImageURI((Uri) null);
        holder.contentTitle.setText("");
        holder.contentDesc.setText("");

    }


}
