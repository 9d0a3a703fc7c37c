package com.mimeria.myxx.share.model;

import com.mimeria.myxx.share.ShareAction;

public class ShareConfig {
    public int bizId;
    public String bizType;
    public int ownerId;
    public ShareAction actionListener;
    public Integer[] actionIds;

    /**
     * Defaults are bizId 0, an empty bizType, ownerId 0, no actionListener and action id 12 alone.
     */
    public ShareConfig() {
        this(0, "", 0, null, new Integer[]{12});
    }

    public ShareConfig(int bizId, String bizType, int ownerId, ShareAction actionListener, Integer[] actionIds) {
        this.bizId = bizId;
        this.bizType = bizType;
        this.ownerId = ownerId;
        this.actionListener = actionListener;
        // The actionIds array is stored by reference, not copied.
        this.actionIds = actionIds;
    }
}
