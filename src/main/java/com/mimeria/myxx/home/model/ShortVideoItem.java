package com.mimeria.myxx.home.model;

import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.QiniuVideoUtil;

/**
 * One page of the short video player: the post and the play address of its first video.
 */
public class ShortVideoItem {
    public TopicInfoModel topic;
    public String videoPath;
    /**
     * Whether the post's author may be tipped (PostDetail.canPay), read by the share menu.
     */
    public boolean pendingPlay;

    public ShortVideoItem(TopicInfoModel topic) {
        this.topic = topic;
        if (topic != null && topic.medias != null) {
            for (RemoteMedia media : topic.medias) {
                if ("video".equals(media.type)) {
                    videoPath = QiniuVideoUtil.getVideoFilePath(media.url);
                    break;
                }
            }
        }
    }
}
