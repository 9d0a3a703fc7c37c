/*
 * Holds the JSON key names that ConfigList and ConfigEntry read and write, so the saved file and
 * the parser agree on spelling.
 */
package com.mimeria.myxx.config;

public class ConfigKeys {
  public static String hostList = "hostList";
  public static String launchImage = "launchImage";
  public static String data = "data";
  public static String md5 = "md5";
  public static String url = "url";

  public static String webHost = "webHost";
  public static String webEventHost = "webEventHost";
  public static String serverHost = "serverHost";
  public static String imageHost = "imageHost";
  public static String videoHost = "videoHost";
  public static String imVideoHost = "imVideoHost";
  public static String downloadHost = "downloadHost";
  public static String description = "description";
  public static String needHttps = "needHttps";

  /**
   * Marks the selected host entry; ConfigEntry writes and reads it but leaves it out of equality.
   */
  public static String active = "active";
}
