/*
 * Gson model for page settings: whether to show a page, plus an optional promoted page with its
 * image, link and size.
 */
package com.mimeria.myxx.platformactivity.model;

import com.google.gson.annotations.SerializedName;

public class PageConfig {

    @SerializedName("show_page")
    public boolean showPage;

    @SerializedName("promoted_page")
    public PromotedPage promotedPage;

    /**
     * Width and height stay 0 when their keys are absent.
     */
    public static final class PromotedPage {
        @SerializedName("image")
        public String image;
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }
}
