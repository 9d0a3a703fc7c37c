package com.mimeria.myxx.share.model;

/**
 * What a share sends: the shared object's id and type ("tp", "pd", "us", ... or "" for a page),
 * a title, the link, a summary and a thumbnail, and the channels the share menu offers
 * (ShareChannel types; by default WeChat, Moments, QQ, Qzone and Weibo).
 */
public class ShareData {
    private static final int[] DEFAULT_CHANNELS = {0, 1, 2, 3, 4};

    private final int id;
    private final String type;
    private final String title;
    private String url;
    private final String summary;
    private final String imageUrl;
    private int[] channels = DEFAULT_CHANNELS;

    public ShareData(int id, String type, String title, String url, String summary, String imageUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int[] getShareChannels() {
        return channels;
    }

    public void setChannels(int[] channels) {
        this.channels = channels;
    }
}
