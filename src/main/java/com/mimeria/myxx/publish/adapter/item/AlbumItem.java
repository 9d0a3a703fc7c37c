/*
 * List row data carrying one AlbumModel, plus the inherited type code.
 */
package com.mimeria.myxx.publish.adapter.item;

import com.mimeria.myxx.home.model.album.AlbumModel;

public class AlbumItem extends BaseItem {

    public AlbumModel album;
}
