/*
 * Converts media lists between forms: remote entries and plain strings become image Uris, either
 * full-size or resized through QiniuImageUtil; local MediaInfo paths become file Uris; local media
 * become RemoteMedia records. It also reads the pixel size of a local image or video. The Uri list
 * converters return an empty list, never null, for null or empty input.
 */
package com.mimeria.myxx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.RemoteMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUriUtil {

    /**
     * Each url goes through getThumbnail750Path, and the Uris keep the input order, one for each
     * entry.
     */
    public static List<Uri> remoteMediaToUris(List<RemoteMedia> remotes) {
        List<Uri> uris = new ArrayList<>();
        if (remotes != null && remotes.size() > 0) {
            for (RemoteMedia remote : remotes) {
                uris.add(Uri.parse(QiniuImageUtil.getThumbnail750Path(remote.url)));
            }
        }
        return uris;
    }

    public static List<Uri> remoteMediaToThumbUris(List<RemoteMedia> remotes) {
        List<Uri> uris = new ArrayList<>();
        if (remotes != null && remotes.size() > 0) {
            for (RemoteMedia remote : remotes) {
                uris.add(Uri.parse(QiniuImageUtil.getImageFilePathForSize(remote.url, 320)));
            }
        }
        return uris;
    }

    /**
     * The media field is read with getAsString, so it must hold a string value.
     */
    public static List<Uri> longTopicToThumbUris(List<LongTopicRemoteMedia> remotes) {
        List<Uri> uris = new ArrayList<>();
        if (remotes != null && remotes.size() > 0) {
            for (LongTopicRemoteMedia remote : remotes) {
                uris.add(Uri.parse(QiniuImageUtil.getImageFilePathForSize(remote.media.getAsString(), 320)));
            }
        }
        return uris;
    }

    public static List<Uri> mediaInfoToUris(List<MediaInfo> medias) {
        List<Uri> uris = new ArrayList<>();
        if (medias != null && medias.size() > 0) {
            for (MediaInfo media : medias) {
                uris.add(FileUtils.toUri(media.path));
            }
        }
        return uris;
    }

    public static List<Uri> stringsToThumbUris(ArrayList<String> sources) {
        List<Uri> uris = new ArrayList<>();
        if (sources != null && sources.size() > 0) {
            for (String source : sources) {
                uris.add(Uri.parse(QiniuImageUtil.getImageFilePathForSize(source, 320)));
            }
        }
        return uris;
    }

    public static List<Uri> stringsToUris(ArrayList<String> sources) {
        List<Uri> uris = new ArrayList<>();
        if (sources != null && sources.size() > 0) {
            for (String source : sources) {
                uris.add(FileUtils.toUri(source));
            }
        }
        return uris;
    }

    /**
     * Needs a non-null list. Each path becomes a file Uri string, and the mime type, width and
     * height are kept.
     */
    public static List<RemoteMedia> mediaInfoToRemote(List<MediaInfo> medias) {
        List<RemoteMedia> remoteMedia = new ArrayList<>();
        for (MediaInfo mediaInfo : medias) {
            remoteMedia.add(new RemoteMedia(mediaInfo.mimeType, FileUtils.toUri(mediaInfo.path).toString(), mediaInfo.width, mediaInfo.height));
        }
        return remoteMedia;
    }

    /**
     * Decoding with inJustDecodeBounds reads only the header, so no bitmap is allocated. An empty
     * or missing path gives (0, 0), and a file that cannot be decoded gives -1 by -1.
     */
    public static Point getImageSize(String imagePath) {
        Point point = new Point();
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            point.x = options.outWidth;
            point.y = options.outHeight;
        }
        return point;
    }

    /**
     * The size comes from a decoded frame, which is recycled at once; an empty path or a missing
     * frame gives (0, 0). An error from setDataSource reaches the caller, though the finally block
     * still releases the retriever.
     */
    public static Point getVideoSize(String videoPath) {
        Point point = new Point();

        if (!TextUtils.isEmpty(videoPath)) {

            MediaMetadataRetriever media = new MediaMetadataRetriever();

            try {
                media.setDataSource(videoPath);

                Bitmap bp = media.getFrameAtTime();

                if (bp != null) {
                    point.x = bp.getWidth();
                    point.y = bp.getHeight();

                    bp.recycle();
                }
            } finally {
                try {
                    // Errors from release are swallowed, so they cannot replace an error already
                    // thrown above.
                    media.release();
                } catch (Exception ignored) {
                }
            }
        }

        return point;
    }


}
