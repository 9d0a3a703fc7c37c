/*
 * Gson-mapped list of channel descriptors that can also be passed through a Parcel. ChannelModel
 * parcels its list as a typed list whose elements are rebuilt by ChannelDescModel.CREATOR. Each
 * ChannelDescModel writes its fields in a fixed order, and its Parcel constructor reads them back
 * in that same order.
 */
package com.mimeria.myxx.channel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelModel implements Parcelable {
    @SerializedName("channels")
    public List<ChannelDescModel> channels;

    public static class ChannelDescModel implements Parcelable {
        @SerializedName("id")
        public int channelId;
        @SerializedName("name")
        public String channelName;
        public boolean selected;
        @SerializedName("desc")
        public String description;
        @SerializedName("icon")
        public String iconUrl;
        /**
         * Counts are long on both the JSON and Parcel sides, written with writeLong and read with
         * readLong.
         */
        @SerializedName("post_count")
        public long postCount;
        @SerializedName("yesterday_updated_count")
        public long yesterdayUpdatedCount;
        @SerializedName("image")
        public String imageUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is int, three strings, two longs, string. The Parcel constructor must
            // read in exactly this order, or values land in the wrong fields.
            dest.writeInt(this.channelId);
            dest.writeString(this.channelName);
            dest.writeString(this.description);
            dest.writeString(this.iconUrl);
            dest.writeLong(this.postCount);
            dest.writeLong(this.yesterdayUpdatedCount);
            dest.writeString(this.imageUrl);
        }

        public ChannelDescModel() {
        }

        /**
         * Builds a descriptor with only id and name set. The strings stay null and the counts stay
         * 0.
         */
        public ChannelDescModel(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

        /**
         * Mirrors writeToParcel field by field. Adding a field means adding it at the same
         * position in both methods.
         */
        protected ChannelDescModel(Parcel in) {
            this.channelId = in.readInt();
            this.channelName = in.readString();
            this.description = in.readString();
            this.iconUrl = in.readString();
            this.postCount = in.readLong();
            this.yesterdayUpdatedCount = in.readLong();
            this.imageUrl = in.readString();
        }

        /**
         * Used by ChannelModel's createTypedArrayList to rebuild each list element.
         */
        public static final Parcelable.Creator<ChannelDescModel> CREATOR = new Parcelable.Creator<ChannelDescModel>() {
            @Override
            public ChannelDescModel createFromParcel(Parcel source) {
                return new ChannelDescModel(source);
            }

            @Override
            public ChannelDescModel[] newArray(int size) {
                return new ChannelDescModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length and read back as null. An empty list comes back
        // empty.
        dest.writeTypedList(this.channels);
    }

    public ChannelModel() {
    }

    protected ChannelModel(Parcel in) {
        // Each element is rebuilt by ChannelDescModel.CREATOR.
        this.channels = in.createTypedArrayList(ChannelDescModel.CREATOR);
    }

    public static final Parcelable.Creator<ChannelModel> CREATOR = new Parcelable.Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel source) {
            return new ChannelModel(source);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
}
