/*
 * Builds video URLs from storage keys on the hosts given by ServerUrls.getVideoUrl and
 * getVideo1Url. Frame snapshot URLs are formed by appending a vframe query with the frame offset.
 * An empty or null key always yields "".
 */
package com.mimeria.myxx.util;

import android.text.TextUtils;

import java.io.File;

public class QiniuVideoUtil {

	/**
	 * 根据视频的key返回视频的完整路径，如果key为空则返回空
	 */
	public static String getVideoFilePath(String key) {
		return TextUtils.isEmpty(key) ? "" : new StringBuilder(ServerUrls.getVideoUrl()).append(File.separator).append(key).toString();
    }

	/**
	 * 获取视频第一帧路径
	 */
	public static String getVideoFrameUrl(String key){
		return buildVideoFrameUrl(key, 0);
	}

	public static String buildVideoFrameUrl(String key, int frameNo){
		// Key "v1" with frame 0 gives the video URL for "v1" followed by
		// "?vframe/jpg/offset/0/rotate/auto"; getVideoFrameUrl always passes 0.
		return TextUtils.isEmpty(key) ? "" : new StringBuilder(getVideoFilePath(key)).append(String.format("?vframe/jpg/offset/%d/rotate/auto", frameNo)).toString();
	}

    public static String getVideoCachePath(String key) {
        return TextUtils.isEmpty(key) ? "" : new StringBuilder(ServerUrls.getVideo1Url()).append(File.separator).append(key).toString();
    }

    public static String getVideoFirstFrameUrl(String key){
        return buildCachedVideoFrameUrl(key, 0);
    }

    public static String buildCachedVideoFrameUrl(String key, int frameNo){
        return TextUtils.isEmpty(key) ? "" : new StringBuilder(getVideoCachePath(key)).append(String.format("?vframe/jpg/offset/%d/rotate/auto", frameNo)).toString();
    }
}
