/*
 * Queries the device's MediaStore for pictures or videos through a LoaderManager and hands each
 * result to a caller-supplied callback as a list of MediaInfo. loadMedia maps the type string to
 * loader id 1 for pictures or 2 for videos, and onCreateLoader builds a CursorLoader for that id.
 * onLoadFinished turns the cursor into MediaInfo objects, which notifyListener passes on together
 * with the type string. Only one callback is kept, so a later loadMedia call sends the results of
 * both loaders to the newest callback.
 */
package com.mimeria.myxx.media;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.media.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体资源加载回调类
 */
public class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * DATE_ADDED at index 1 is both read into MediaInfo and used as the sort column.
     */
    private static final String[] PICTURE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    /**
     * DATE_ADDED at index 2 is used only for sorting; only path and duration are read from each
     * row.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED
    };

    private LoaderManager loaderManager;
    private MediaLoadCallback listener;

    public MediaLoaderCallbacks(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public void loadMedia(String mediaType, MediaLoadCallback listener) {
        // Set first: initLoader delivers at once when the loader already holds data.
        this.listener = listener;
        if (loaderManager != null) {
            loaderManager.initLoader(getLoaderId(mediaType), null, this);
        }
    }

    private int getLoaderId(String mediaType) {
        // Any type other than "picture" or "video" yields id 0, for which onCreateLoader returns
        // null.
        return "picture".equals(mediaType) ? 1 :
                "video".equals(mediaType) ? 2 : 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Context context = AppContext.getInstance();
        CursorLoader loader = null;
        switch (id) {
            case 1:
                loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PICTURE_PROJECTION, null, null,
                        PICTURE_PROJECTION[1] + " DESC");
                break;
            case 2:
                loader = new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, null, null,
                        VIDEO_PROJECTION[2] + " DESC");
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        buildMediaList(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void buildMediaList(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        List<MediaInfo> medias = new ArrayList<MediaInfo>();
        // A null or empty cursor still notifies the callback, with an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                switch (id) {
                    case 1:
                        // 图片
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(PICTURE_PROJECTION[0]));
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(PICTURE_PROJECTION[1]));
                        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(PICTURE_PROJECTION[2]));
                        // MediaStore stores DATE_ADDED in seconds, so it is scaled to
                        // milliseconds; for example, 1500000000 becomes 1500000000000.
                        medias.add(new MediaInfo(path, "picture", date * 1000, bucketName));
                        break;
                    case 2:
                        // 视频
                        path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                        medias.add(new MediaInfo(path, duration));
                        break;
                }
            } while (cursor.moveToNext());
            notifyListener(id, medias);
        } else {
            notifyListener(id, medias);
        }
    }

    /**
     * Relies on the listener set by loadMedia; ids other than 1 and 2 notify nobody.
     */
    private void notifyListener(int id, List<MediaInfo> medias) {
        switch (id) {
            case 1:
                listener.onMediaLoaded("picture", medias);
                break;
            case 2:
                listener.onMediaLoaded("video", medias);
                break;
        }
    }

    public interface MediaLoadCallback {
        public void onMediaLoaded(String mediaType, List<MediaInfo> medias);
    }
}
