package com.mimeria.myxx.share.model;

import com.mimeria.myxx.share.ShareAction;

public class ShareConfig {
    public int type;
    public String title;
    public int position;
    public ShareAction channel;
    public Integer[] sizes;

    /**
     * Defaults are type 0, an empty title, position 0, no channel and a single size of 12.
     */
    public ShareConfig() {
        this(0, "", 0, null, new Integer[]{12});
    }

    public ShareConfig(int type, String title, int position, ShareAction channel, Integer[] sizes) {
        this.type = type;
        this.title = title;
        this.position = position;
        this.channel = channel;
        // The sizes array is stored by reference, not copied.
        this.sizes = sizes;
    }
}
