/*
 * Plain data holder for one content entry: task id, thumbnail, title, state and progress.
 */
package com.mimeria.myxx.publish.adapter.item;

public class ContentInfo {

    public String taskId;
    public String thumbnail;
    public String title;
    public int state;
    public int progress;
}
