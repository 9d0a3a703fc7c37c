/*
 * Gson-mapped popup settings: an enabled flag, a timeout in days and a millisecond timestamp from
 * which expiry is measured.
 */
package com.mimeria.myxx.notification.model;

import com.google.gson.annotations.SerializedName;

public class PopupState {
    @SerializedName("status")
    public boolean enabled;

    @SerializedName("timeout")
    public int timeoutDays;

    @SerializedName("timestamp")
    public long timestamp;

    public void copyFrom(PopupState other) {
        // Copies only the flag and the timeout, so this object keeps its own timestamp.
        this.enabled = other.enabled;
        this.timeoutDays = other.timeoutDays;
    }

    /**
     * 需要展示才检查是否过期
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();

        // Example: timeoutDays 2 adds 172,800,000 ms. A disabled popup never counts as expired.
        return enabled && now > timestamp + (timeoutDays * 24L * 3600 * 1000L);
    }
}
