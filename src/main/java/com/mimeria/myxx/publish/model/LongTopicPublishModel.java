/*
 * Holds a long post with title, content, typed media items, an anonymous flag, tag IDs, a type
 * code, a link and a sort order, and parcels them in one fixed order. isBlank lets callers check
 * whether the user-entered parts are all empty.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mimeria.myxx.model.LongTopicRemoteMedia;

import java.util.ArrayList;
import java.util.List;

public class LongTopicPublishModel implements Parcelable {
    public String title;
    public String content;
    /**
     * New objects start with an empty list, but the Parcel constructor replaces it with whatever
     * was parcelled, which is null if null was written.
     */
    public List<LongTopicRemoteMedia> media = new ArrayList<>();
    public boolean anonymous;
    public int[] tagIds;

    /**
     * Objects made with the no-argument constructor hold Integer.MIN_VALUE here, and the value is
     * kept through parceling as an ordinary int.
     */
    public int topicType = Integer.MIN_VALUE;

    public String link;
    public int sortOrder;

    protected LongTopicPublishModel(Parcel in) {
        title = in.readString();
        content = in.readString();
        // Media items are rebuilt through LongTopicRemoteMedia.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        media = in.createTypedArrayList(LongTopicRemoteMedia.CREATOR);
        anonymous = in.readByte() != 0;
        tagIds = in.createIntArray();
        topicType = in.readInt();
        link = in.readString();
        sortOrder = in.readInt();
    }

    public static final Creator<LongTopicPublishModel> CREATOR = new Creator<LongTopicPublishModel>() {
        @Override
        public LongTopicPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public LongTopicPublishModel createModel(Parcel source) {
            return new LongTopicPublishModel(source);
        }

        @Override
        public LongTopicPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public LongTopicPublishModel[] createArray(int size) {
            return new LongTopicPublishModel[size];
        }
    };

    public LongTopicPublishModel() {
    }

    /**
     * Returns true only when title and content are null or empty and media and tagIds are null or
     * empty. It ignores anonymous, topicType, link and sortOrder, so an object with only a link
     * set still counts as blank.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(title)
                && TextUtils.isEmpty(content)
                && (media == null || media.isEmpty())
                && (tagIds == null || tagIds.length == 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(media);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeIntArray(tagIds);
        dest.writeInt(topicType);
        dest.writeString(link);
        dest.writeInt(sortOrder);
    }

}
