/*
 * Describes one selectable set of hosts for web, event, server, image, video, IM video and
 * download traffic, with a description, an HTTPS flag and a selected flag. toJson and fromJson map
 * each field to a ConfigKeys name for the local config file. Equality and hashCode cover only the
 * seven hosts and the description. A freshly parsed entry therefore equals an older copy even when
 * needHttps or active differ, and LocalConfigLoader relies on this to select entries across
 * reloads.
 */
package com.mimeria.myxx.config.model;

import android.text.TextUtils;

import com.mimeria.myxx.config.ConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEntry {
  private String webHost;
  private String webEventHost;
  private String serverHost;
  private String description;
  private String imageHost;
  private String videoHost;
  private String imVideoHost;
  private String downloadHost;
  /**
   * Has a getter but no setter, so it changes only through fromJson.
   */
  private boolean needHttps;
  /**
   * Excluded from equals and hashCode, so toggling it never changes which entries match.
   */
  private boolean active;

  public String getWebHost() {
    return webHost;
  }

  public void setWebHost(String webHost) {
    this.webHost = webHost;
  }

  public String getWebEventHost() {
    return webEventHost;
  }

  public void setWebEventHost(String webEventHost) {
    this.webEventHost = webEventHost;
  }

  public String getServerHost() {
    return serverHost;
  }

  public void setServerHost(String serverHost) {
    this.serverHost = serverHost;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageHost() {
    return imageHost;
  }

  public void setImageHost(String imageHost) {
    this.imageHost = imageHost;
  }

  public String getVideoHost() {
    return videoHost;
  }

  public void setVideoHost(String videoHost) {
    this.videoHost = videoHost;
  }

  public String getImVideoHost() {
    return imVideoHost;
  }

  public void setImVideoHost(String imVideoHost) {
    this.imVideoHost = imVideoHost;
  }

  public String getDownloadHost() {
    return downloadHost;
  }

  public void setDownloadHost(String downloadHost) {
    this.downloadHost = downloadHost;
  }

  public boolean isNeedHttps() {
    return needHttps;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ConfigEntry)) {
      return false;
    }

    ConfigEntry entry = (ConfigEntry) obj;
    // TextUtils.equals treats two nulls as equal, so a host missing on both sides still matches.
    return TextUtils.equals(webHost, entry.getWebHost())
        && TextUtils.equals(webEventHost, entry.getWebEventHost())
        && TextUtils.equals(serverHost, entry.getServerHost())
        && TextUtils.equals(imageHost, entry.getImageHost())
        && TextUtils.equals(videoHost, entry.getVideoHost())
        && TextUtils.equals(imVideoHost, entry.getImVideoHost())
        && TextUtils.equals(downloadHost, entry.getDownloadHost())
        && TextUtils.equals(description, entry.getDescription());
  }

  @Override public int hashCode() {
    // The usual 17 and 31 accumulation over the same fields equals compares, with null adding 0,
    // so equal entries get equal codes.
    int code = 17;
    code = 31 * code + (webHost == null ? 0 : webHost.hashCode());
    code = 31 * code + (webEventHost == null ? 0 : webEventHost.hashCode());
    code = 31 * code + (serverHost == null ? 0 : serverHost.hashCode());
    code = 31 * code + (imageHost == null ? 0 : imageHost.hashCode());
    code = 31 * code + (videoHost == null ? 0 : videoHost.hashCode());
    code = 31 * code + (imVideoHost == null ? 0 : imVideoHost.hashCode());
    code = 31 * code + (downloadHost == null ? 0 : downloadHost.hashCode());
    code = 31 * code + (description == null ? 0 : description.hashCode());
    return code;
  }

  public JSONObject toJson() {
    JSONObject obj = new JSONObject();
    try {
      // JSONObject.put with a null value removes the key, so a null host is absent from the output
      // rather than written as null.
      obj.put(ConfigKeys.webHost, webHost);
      obj.put(ConfigKeys.webEventHost, webEventHost);
      obj.put(ConfigKeys.serverHost, serverHost);
      obj.put(ConfigKeys.imageHost, imageHost);
      obj.put(ConfigKeys.videoHost, videoHost);
      obj.put(ConfigKeys.imVideoHost, imVideoHost);
      obj.put(ConfigKeys.downloadHost, downloadHost);
      obj.put(ConfigKeys.description, description);
      obj.put(ConfigKeys.needHttps, needHttps);
      obj.put(ConfigKeys.active, active);
    } catch (JSONException e) {
    }

    return obj;
  }

  public void fromJson(JSONObject obj) {
    // Fields are read in order; a missing key or wrong type throws and stops the read there, so
    // the later fields keep their previous values (null and false for a new entry). A host written
    // as null by toJson therefore cuts off the rest on the next load.
    try {
      webHost = obj.getString(ConfigKeys.webHost);
      webEventHost = obj.getString(ConfigKeys.webEventHost);
      serverHost = obj.getString(ConfigKeys.serverHost);
      imageHost = obj.getString(ConfigKeys.imageHost);
      videoHost = obj.getString(ConfigKeys.videoHost);
      imVideoHost = obj.getString(ConfigKeys.imVideoHost);
      downloadHost = obj.getString(ConfigKeys.downloadHost);
      description = obj.getString(ConfigKeys.description);
      needHttps = obj.getBoolean(ConfigKeys.needHttps);
      active = obj.getBoolean(ConfigKeys.active);
    } catch (JSONException e) {
    }
  }
}
