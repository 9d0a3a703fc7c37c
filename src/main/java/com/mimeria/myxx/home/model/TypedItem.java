package com.mimeria.myxx.home.model;

/**
 * A screen that shows the contents of one item (an album), giving that item's id.
 */
public interface TypedItem {
    int getAlbumId();
}
