package com.mimeria.myxx.model;

/**
 * A folder of pictures or videos on the device, as the media picker lists it.
 */
public class AlbumInfo {
    public String name;
    public int count;
    /** Local path of the picture shown for the folder. */
    public String coverPath;

    public AlbumInfo(String name, int count, String coverPath) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
    }
}
