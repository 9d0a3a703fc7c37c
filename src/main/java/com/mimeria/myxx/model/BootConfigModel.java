/*
 * Gson-mapped boot configuration: an optional boot image with its image, etag and url strings,
 * plus a list of strings read from sys_users.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BootConfigModel {
    public static class BootImageModel {
        @SerializedName("image")
        public String image;
        @SerializedName("etag")
        public String etag;
        @SerializedName("url")
        public String url;
    }

    @SerializedName("boot_img")
    public BootImageModel bootImg;
    @SerializedName("sys_users")
    public List<String> sysUsers;
}
