package com.mimeria.myxx.share;

/**
 * 分享渠道，顺序与ShareChannel的type一致（0微信好友 1朋友圈 2QQ 3QQ空间 4微博）。
 */
public enum ShareAction {
    WECHAT, WECHAT_MOMENTS, QQ, QQ_MOMENTS, WEIBO
}
