/*
 * Comment loader fixed to the message source type, with messageId as the target.
 */
package com.mimeria.myxx.comment.list;

/**
 * 以 message 类型加载评论的装载器
 */

public class MessageCommentLoader extends CommentLoader {
    public MessageCommentLoader(int pageType, String userId, String messageId) {
        super(pageType, userId, messageId, "message");
    }

    /**
     * Mode 1 sends the source type, using this cursor at offset 0.
     */
    public void loadFrom(String cursor) {
        fetch(cursor, 0, 10, 1);
    }
}
