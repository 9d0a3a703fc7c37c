package com.mimeria.myxx.comment.listener;

import com.mimeria.myxx.model.PostComment;

/**
 * Every callback is empty, so a subclass overrides only the events it cares about.
 */
public class DefaultCommentListener implements CommentListener {
    @Override
    public void onCommentClick(PostComment comment, int position) {

    }

    @Override
    public void onLikeStateChanged(PostComment comment, boolean isLiked) {

    }

    @Override
    public void onReplyClick(PostComment comment, int position) {

    }

    @Override
    public void onCommentDelete(PostComment comment, int position) {

    }

    @Override
    public void onCommentReport(PostComment comment, int position) {

    }
}
