/*
 * Pairs a sender with an image Uri and an error flag for that image.
 */
package com.mimeria.myxx.live.model;

import android.net.Uri;

import io.rong.imlib.model.UserInfo;

/**
 * @description: 显示图片的消息类
 */

public class LiveImageMessage {
    public UserInfo userInfo;
    public Uri imageUrl;
    public boolean isError;
}
