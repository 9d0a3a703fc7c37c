/*
 * Result of an update check: a flag saying whether a newer version exists, and version details
 * with name, description and a channel holding an etag and a download URL.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class VersionResult {
    public static class VersionChannel {
        @SerializedName("etag")
        public String etag;
        @SerializedName("url")
        public String url;
    }

    public static class VersionInfo {
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
        @SerializedName("channel")
        public VersionChannel channel;
    }

    @SerializedName("version_info")
    public VersionInfo versionInfo;
    /**
     * When this is false, versionInfo may be absent and then stays null.
     */
    @SerializedName("has_new_version")
    public boolean hasNewVersion;
}
