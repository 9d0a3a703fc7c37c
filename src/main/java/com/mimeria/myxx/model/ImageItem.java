/*
 * Describes one image: a media string, its pixel width and height, and a ratio object.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ImageRatio;

public class ImageItem {
    @SerializedName("media")
    public String media;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    /**
     * The ratio is read from the JSON key "object", not from "ratio".
     */
    @SerializedName("object")
    public ImageRatio ratio;

}
