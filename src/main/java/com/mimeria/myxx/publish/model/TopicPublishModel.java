/*
 * Holds a post with title, content, string tags, a pinned flag, related IDs, a status code, a link
 * and a sort order. It parcels the eight fields in one order that the Parcel constructor and
 * writeToParcel must share.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicPublishModel implements Parcelable {
    public String title;
    public String content;
    public List<String> tags;
    public boolean pinned;
    public int[] relatedIds;

    /**
     * Objects created with the no-argument constructor hold Integer.MIN_VALUE here. It is
     * parcelled as an ordinary int, so it survives a round trip.
     */
    public int status = Integer.MIN_VALUE;

    public String link;

    public int sortOrder;

    protected TopicPublishModel(Parcel in) {
        title = in.readString();
        content = in.readString();
        tags = in.createStringArrayList();
        // pinned travels as a single byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        pinned = in.readByte() != 0;
        relatedIds = in.createIntArray();
        status = in.readInt();
        link = in.readString();
        sortOrder = in.readInt();
    }

    public static final Creator<TopicPublishModel> CREATOR = new Creator<TopicPublishModel>() {
        @Override
        public TopicPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public TopicPublishModel createModel(Parcel source) {
            return new TopicPublishModel(source);
        }

        @Override
        public TopicPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public TopicPublishModel[] createArray(int size) {
            return new TopicPublishModel[size];
        }
    };

    public TopicPublishModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(tags);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeIntArray(relatedIds);
        dest.writeInt(status);
        dest.writeString(link);
        dest.writeInt(sortOrder);
    }

}
