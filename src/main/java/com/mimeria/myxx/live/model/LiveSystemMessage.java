/*
 * A sender plus text content for one system message entry.
 */
package com.mimeria.myxx.live.model;

import io.rong.imlib.model.UserInfo;

public class LiveSystemMessage {

    public UserInfo userInfo;
    public String content;
}
