/*
 * Holds a sender and a time value kept as a string, not a number.
 */
package com.mimeria.myxx.live.model;

import io.rong.imlib.model.UserInfo;

/**
 * @description: 直播用的时间显示类
 */

public class LiveTimeMessage {

    public UserInfo userInfo;
    public String timeInfo;
}
