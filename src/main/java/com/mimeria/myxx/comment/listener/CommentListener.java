package com.mimeria.myxx.comment.listener;

import com.mimeria.myxx.model.PostComment;

/**
 * Like changes carry the resulting state instead of a list position.
 */
public interface CommentListener {
    void onReplyClick(PostComment comment, int position);

    void onLikeStateChanged(PostComment comment, boolean isLiked);

    void onCommentDelete(PostComment comment, int position);

    void onCommentReport(PostComment comment, int position);

    void onCommentClick(PostComment comment, int position);
}
