/*
 * Gives every CommentListener callback an empty body, so a caller can extend this class and
 * override only the events it needs while all other events do nothing.
 */
package com.mimeria.myxx.comment.listener;

import com.mimeria.myxx.model.PostComment;

public class DefaultCommentListener implements CommentListener {
    @Override
    public void onCommentClick(PostComment comment, int position) {

    }

    @Override
    public void onCommentSubmitted(PostComment comment, boolean success) {

    }

    @Override
    public void onCommentDeleted(PostComment comment, int position) {

    }

    @Override
    public void onLikeChanged(PostComment comment, int position) {

    }

    @Override
    public void onReplyExpanded(PostComment comment, int position) {

    }
}
