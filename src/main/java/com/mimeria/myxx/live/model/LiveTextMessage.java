/*
 * A sender plus text content for one chat text entry.
 */
package com.mimeria.myxx.live.model;

import io.rong.imlib.model.UserInfo;

public class LiveTextMessage {

    public UserInfo userInfo;
    public String content;
}
