/*
 * Shows messages that carry a comment, all in the single row type built by CommentMessageBinder.
 * For each row it parses the comment's target and picks a CommentMessageBinder method by the
 * parsed model type. When the target is itself a comment, that inner comment's target is parsed
 * one level further and bound with the inner comment. A null parse binds the row as deleted, and
 * bindLink runs after any non-null target.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostPictureModel;
import com.mimeria.myxx.message.model.PostSummaryModel;
import com.mimeria.myxx.model.MessageComment;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.view.recycler.adapter.holder.MessageContentViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageList.MessageItem> {

    public MessageListAdapter(Context context, List<MessageList.MessageItem> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means any holder can be rebound to any row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The holder is always the comment-message row, which the casts in onBindViewHolder rely
        // on.
        return CommentMessageBinder.createViewHolder(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageList.MessageItem messageList = getItem(position);

        // Items without a comment are hidden and not bound.
        viewHolder.itemView.setVisibility(messageList.comment == null ? View.GONE : View.VISIBLE);
        // Visibility is set before returning because a reused holder may come from a row with the
        // other visibility. A hidden row still counts in getItemCount.
        if (messageList.comment == null) return;

        // parseEntry yields the target's typed model, or null, which is treated as deleted
        // content.
        Object content = messageList.comment.target.parseEntry();
        if (content == null) {
            CommentMessageBinder.bindDeleted((MessageContentViewHolder) viewHolder, messageList, messageList.comment);
        } else {
            // Holds the outer comment unless the nested-comment branch replaces it. The binder and
            // bindLink then get the inner comment in that branch and the outer one otherwise.
            MessageComment commentData = messageList.comment;
            // Checks run top to bottom and the first match wins. A type matching none of them
            // binds nothing here but still reaches bindLink.
            if (content instanceof PostModel) {
                CommentMessageBinder.bindPhotoPost((MessageContentViewHolder) viewHolder, (PostModel) content, messageList, messageList.comment);
            } else if (content instanceof LikeablePostModel) {
                CommentMessageBinder.bindImageListPost((MessageContentViewHolder) viewHolder, (LikeablePostModel) content, messageList, messageList.comment);
            } else if (content instanceof ContentItemModel) {
                CommentMessageBinder.bindAnswer((MessageContentViewHolder) viewHolder, (ContentItemModel) content, messageList, messageList.comment);
            } else if (content instanceof PostSummaryModel) {
                CommentMessageBinder.bindImagePost((MessageContentViewHolder) viewHolder, (PostSummaryModel) content, messageList, messageList.comment);
            } else if (content instanceof PostPictureModel) {
                CommentMessageBinder.bindSharePost((MessageContentViewHolder) viewHolder, (PostPictureModel) content, messageList, messageList.comment);
            } else if (content instanceof AlbumModel2) {
                CommentMessageBinder.bindAlbum((MessageContentViewHolder) viewHolder, (AlbumModel2) content, messageList, messageList.comment);
            } else if (content instanceof MessageComment) {
                // A comment on a comment: its target is parsed one level only. A nested target
                // that is null, or of a type not listed below (including PostPictureModel or
                // another comment), binds as deleted with the inner comment.
                commentData = (MessageComment) content;
                Object commentTarget = commentData.target.parseEntry();
                if (commentTarget instanceof ContentItemModel) {
                    CommentMessageBinder.bindAnswer((MessageContentViewHolder) viewHolder, (ContentItemModel) commentTarget, messageList, commentData);
                } else if (commentTarget instanceof PostModel) {
                    CommentMessageBinder.bindPhotoPost((MessageContentViewHolder) viewHolder, (PostModel) commentTarget, messageList, commentData);
                } else if (commentTarget instanceof PostSummaryModel) {
                    CommentMessageBinder.bindImagePost((MessageContentViewHolder) viewHolder, (PostSummaryModel) commentTarget, messageList, commentData);
                } else if (commentTarget instanceof LikeablePostModel) {
                    CommentMessageBinder.bindImageListPost((MessageContentViewHolder) viewHolder, (LikeablePostModel) commentTarget, messageList, commentData);
                } else if (commentTarget instanceof AlbumModel2) {
                    CommentMessageBinder.bindAlbum((MessageContentViewHolder) viewHolder, (AlbumModel2) commentTarget, messageList, commentData);
                } else {
                    CommentMessageBinder.bindDeleted((MessageContentViewHolder) viewHolder, messageList, commentData);
                }
            }

            // Runs for every non-null target, after the type-specific bind.
            CommentMessageBinder.bindLink((MessageContentViewHolder) viewHolder, messageList, commentData);
        }
    }
}
