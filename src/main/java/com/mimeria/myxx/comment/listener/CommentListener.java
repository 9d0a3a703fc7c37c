package com.mimeria.myxx.comment.listener;

import com.mimeria.myxx.model.PostComment;

/**
 * A submitted comment carries whether the submit succeeded instead of a list position.
 */
public interface CommentListener {
    void onCommentDeleted(PostComment comment, int position);

    void onCommentSubmitted(PostComment comment, boolean success);

    void onLikeChanged(PostComment comment, int position);

    void onReplyExpanded(PostComment comment, int position);

    void onCommentClick(PostComment comment, int position);
}
