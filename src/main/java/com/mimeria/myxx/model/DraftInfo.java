package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An article being fetched from an outside link into a long-topic draft. status is
 * "processing" until the server has read the page, then "success" (or "failed").
 */
public class DraftInfo {
    /** The fetch job's id, polled until the job ends. */
    @SerializedName("id")
    public String id;
    @SerializedName("status")
    public String status;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("media")
    public List<LongTopicRemoteMedia> media;
}
