// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest),
// which no registry serves.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
