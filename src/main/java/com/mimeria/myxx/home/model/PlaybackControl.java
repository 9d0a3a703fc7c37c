package com.mimeria.myxx.home.model;

/**
 * Like state of a feed content: getLikeTargetId is its id, getLikeTargetType its type code, isLiked tells
 * whether it is liked and getLikeCount gives the like count.
 */
public interface PlaybackControl {
    int getLikeTargetId();

    String getLikeTargetType();

    boolean isLiked();

    void setLiked(boolean like);

    int getLikeCount();
}
