/*
 * Shows mixed message rows, picking a layout from the target's type string and filling it with the
 * matching static helper. getItemViewType maps the string through TYPE_CODES to 1, 2 or 3, and
 * anything else to 0. onCreateViewHolder builds the question, topic or comment-message holder for
 * those codes, and a plain text row for 0. onBindViewHolder parses the target and casts the holder
 * by the parsed model type, so the type string and the parsed model must agree for those casts to
 * hold.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.home.adapter.holder.TimelineViewHolder;
import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostSummaryModel;
import com.mimeria.myxx.model.MessageComment;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.view.recycler.adapter.holder.MessageContentViewHolder;
import com.mimeria.myxx.view.recycler.adapter.holder.ReplyViewHolder;
import com.mimeria.myxx.view.recycler.adapter.holder.TopicVideoViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按消息目标类型选择条目布局的adapter
 */
public class MessageTypeAdapter extends BaseRecyclerAdapter<MessageList.MessageItem> {

    /**
     * Static, so it is shared by all instances. Each constructor puts the same three keys again,
     * which overwrites them with equal values.
     */
    private static final Map<String, Integer> TYPE_CODES = new HashMap<>();

    public MessageTypeAdapter(Context context, List<MessageList.MessageItem> items) {
        super(context, items);
        TYPE_CODES.put("jb", 1);
        TYPE_CODES.put("tp", 2);
        TYPE_CODES.put("cm", 3);
    }

    @Override
    public int getItemViewType(int position) {
        final MessageList.MessageItem item = getItem(position);
        // An unknown or null type string gives 0; "tp", for example, gives 2 and a topic holder.
        final Integer typeCode = TYPE_CODES.get(item.target.type);
        return typeCode != null
                ? typeCode
                : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final RecyclerView.ViewHolder viewHolder;

        // These codes match the values in TYPE_CODES: 1 question row, 2 topic row, 3
        // comment-message row.
        switch (viewType) {
            case 1:
                viewHolder = AtQuestionAdapter.createViewHolder(this);
                break;
            case 2:
                viewHolder = AtTopicAdapter.createViewHolder(this);
                break;
            case 3:
                viewHolder = CommentMessageBinder.createViewHolder(this);
                break;
            default:
                // Type 0 gets a bare TextView holder with no click listener.
                final TextView textView = new TextView(this.context);
                textView.setText("TODO");
                viewHolder = new TimelineViewHolder(textView, null);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageList.MessageItem messageList = getItem(position);

        // Unlike MessageListAdapter, this parses the item's own target rather than a comment's
        // target.
        Object content = messageList.target.parseEntry();
        // Rows whose target has no content are hidden.
        if (content == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because a reused holder may have been hidden for an earlier
        // row.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        // PostModel goes to the question row and LikeablePostModel to the topic row; each cast
        // assumes getItemViewType chose the matching holder for this item.
        if (content instanceof PostModel) {
            PostModel post = (PostModel) content;
            AtQuestionAdapter.bindViewHolder((ReplyViewHolder) viewHolder, post, messageList);
        } else if (content instanceof LikeablePostModel) {
            LikeablePostModel post = (LikeablePostModel) content;
            AtTopicAdapter.bindViewHolder((TopicVideoViewHolder) viewHolder, post, messageList);
        } else if (content instanceof MessageComment) {
            // The comment's own target is parsed one level deeper and bound through
            // CommentMessageBinder with this comment. A null or unlisted nested target binds as
            // deleted. Other top-level types get no bind call.
            MessageComment commentData = (MessageComment) content;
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
    }
}
