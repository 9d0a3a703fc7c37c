package com.mimeria.myxx.home.model;

/**
 * Like state of a feed content: getPosition is its id, getVideoId its type code, isPlaying tells
 * whether it is liked and getDuration gives the like count.
 */
public interface PlaybackControl {
    int getPosition();

    String getVideoId();

    boolean isPlaying();

    void setPlaying(boolean playing);

    int getDuration();
}
