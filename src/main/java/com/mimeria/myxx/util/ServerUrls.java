/*
 * Holds the app's server addresses: fixed HTTPS or HTTP defaults, and runtime copies that refresh
 * replaces with the hosts of the selected local config entry. Callers build URLs by appending a
 * suffix to the current runtime value, so they see the new hosts after each refresh.
 */
package com.mimeria.myxx.util;

import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.config.model.ConfigEntry;

import java.io.File;

public class ServerUrls {

    public static final String WWW_HOST = toHttpsUrl("www.shop.example");

    public static final String WEB_HOST = toHttpsUrl("www.shop.example");

    public static final String H5_HOST = toHttpsUrl("h5.shop.example");

    /**
     * refresh never overrides the CMS addresses, and resolveCms always uses CMS_URL.
     */
    public static final String CMS_LIVE_URL = toHttpsUrl("cms.shop.example/2017/11/23/live/");
    public static final String CMS_URL = toHttpsUrl("cms.shop.example/2018/04/07/");
    public static final String CMS_LIMIT_URL = toHttpsUrl("cms.shop.example/2018/04/26/limit/");

    public static final String APP_HOST = toHttpsUrl("app.shop-net.example");

    public static final String API_HOST = toHttpsUrl("api.shop.example");

    public static final String IMG_HOST = toHttpUrl("img.shop.example");

    public static final String VIDEO_HOST = toHttpUrl("video.shop.example");
    public static final String VIDEO1_HOST = toHttpUrl("video1.shop.example");

    public static final String SOFT_HOST = toHttpsUrl("soft.shop.example");

    //RuntimeConfig
    private static String baseUrl = WWW_HOST;

    /**
     * These fields must stay declared after the constants: static initializers run in text order,
     * and an earlier position would copy null.
     */
    private static String webUrl = WEB_HOST;

    private static String h5Url = H5_HOST;

    /**
     * refresh does not touch appUrl, so it always equals APP_HOST.
     */
    private static String appUrl = APP_HOST;

    private static String apiUrl = API_HOST;

    private static String imgUrl = IMG_HOST;

    private static String videoUrl = VIDEO_HOST;
    private static String video1Url = VIDEO1_HOST;

    private static String softUrl = SOFT_HOST;

    public static void init() {
        refresh();
    }

    /**
     * With no selected entry nothing changes. Otherwise the https flag applies to the web, h5, api
     * and download hosts, while the image host and both video hosts always use http.
     */
    public static void refresh() {

        ConfigEntry entry = LocalConfigLoader.getInstance().getSelected();

        if (entry != null) {

            String webHost = entry.getWebHost();
            String h5Host = entry.getWebEventHost();
            String apiHost = entry.getServerHost();
            String softHost = entry.getDownloadHost();

            if (entry.isNeedHttps()) {

                baseUrl = toHttpsUrl(webHost);
                webUrl = toHttpsUrl(webHost);
                h5Url = toHttpsUrl(h5Host);
                apiUrl = toHttpsUrl(apiHost);
                softUrl = toHttpsUrl(softHost);
            } else {

                baseUrl = toHttpUrl(webHost);
                webUrl = toHttpUrl(webHost);
                h5Url = toHttpUrl(h5Host);
                apiUrl = toHttpUrl(apiHost);
                softUrl = toHttpUrl(softHost);
            }

            imgUrl = toHttpUrl(entry.getImageHost());

            videoUrl = toHttpUrl(entry.getVideoHost());

            video1Url = toHttpUrl(entry.getImVideoHost());
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * This is plain concatenation, so the suffix must supply its own slash; with the defaults,
     * "/a" gives WWW_HOST followed by "/a".
     */
    public static String resolveBase(String suffix) {
        return baseUrl + suffix;
    }

    public static String resolveCms(String suffix) {
        return CMS_URL + suffix;
    }

    public static String resolveWeb(String suffix) {
        return webUrl + suffix;
    }

    public static String resolveH5(String suffix) {
        return h5Url + suffix;
    }

    public static String resolveApp(String suffix) {
        return appUrl + suffix;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Inserts File.separator, which is "/" on Android, so "x.apk" gives the download host, a
     * slash, then x.apk.
     */
    public static String resolveSoftPath(String path) {
        return softUrl + File.separator + path;
    }

    public static String getImgUrl() {

        return imgUrl;
    }
    public static String getVideoUrl() {
        return videoUrl;
    }

    public static String getVideo1Url() {
        return video1Url;
    }

    /**
     * True only when the runtime api address equals the https default, so an http config for the
     * same host gives false.
     */
    public static boolean isApiHost() {
        return API_HOST.equals(apiUrl);
    }

    private static String toHttpUrl(String host) {
        return "http://" + host;
    }

    private static String toHttpsUrl(String host) {
        return "https://" + host;
    }
}
