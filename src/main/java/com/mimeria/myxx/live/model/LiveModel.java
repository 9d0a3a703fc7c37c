/*
 * Describes one live session: stream addresses, timing, owner, status, playback, products, shop
 * and share data. Gson can fill it from JSON, and it implements Parcelable so it can be passed in
 * a Parcel. The nested PlaybackModel, PullUrlsModel and LsdModel parcel themselves the same way.
 * The Parcel format is the write order in writeToParcel, which the Parcel constructor mirrors
 * field for field.
 */
package com.mimeria.myxx.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.List;

public class LiveModel implements Parcelable {

    public String title;
    /**
     * Four stream address sets, each a LsdModel holding one flv, one rtmp and one m3u8 URL.
     */
    public PullUrlsModel pull_urls;
    public String picture;
    public long start_time;
    public long end_time;
    public long real_end_time;
    /**
     * UserProfile is written with writeParcelable, so it must implement Parcelable.
     */
    public UserProfile user;
    public String push_url;
    public int join_count;
    public int owner_id;
    public String audit_status;
    public int id;
    public String status;
    public String result;
    public String live_type;
    public int special_id;
    public String chat_room_id;
    public boolean reminded;
    public boolean is_live_admin;
    public long create_at;
    public String scene;
    /**
     * Kept apart from playback.playback_url. Both are parcelled, and neither is derived from the
     * other here.
     */
    public String playback_url;

    public PlaybackModel playback;

    /**
     * The annotation names the same key as the field, so renaming the Java field does not change
     * the JSON key that is read.
     */
    @SerializedName("products")
    public List<ProductTimelineInfo.ProductInfo> products;

    /**
     * Both types are written with writeParcelable, so each must implement Parcelable.
     */
    public ShopInfoModel shop;
    public ShareModel share;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order does not follow the declaration order. For example, reminded, playback and
     * is_live_admin sit between chat_room_id and create_at, and products comes last. The Parcel
     * constructor must read in this exact order, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeParcelable records a null marker for a null object, so absent nested models come
        // back as null.
        dest.writeParcelable(this.pull_urls, flags);
        dest.writeString(this.picture);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.real_end_time);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.push_url);
        dest.writeInt(this.join_count);
        dest.writeInt(this.owner_id);
        dest.writeString(this.audit_status);
        dest.writeInt(this.id);
        dest.writeString(this.status);
        dest.writeString(this.result);
        dest.writeString(this.live_type);
        dest.writeInt(this.special_id);
        dest.writeString(this.chat_room_id);
        // Each boolean goes out as a single byte, 1 or 0, and is read back as true when it is
        // non-zero.
        dest.writeByte(this.reminded ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.playback, flags);
        dest.writeByte(this.is_live_admin ? (byte) 1 : (byte) 0);
        dest.writeLong(this.create_at);
        dest.writeString(this.scene);
        dest.writeParcelable(this.shop, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeString(this.playback_url);
        // writeList writes each element through writeValue, so every ProductInfo must be a type
        // Parcel can write. A null list is written as null and read back as null.
        dest.writeList(this.products);
    }

    /**
     * Empty constructor; every field starts at its default until it is set.
     */
    public LiveModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Class loaders are passed so
     * that nested Parcelable types can be created.
     */
    protected LiveModel(Parcel in) {
        this.title = in.readString();
        this.pull_urls = in.readParcelable(PullUrlsModel.class.getClassLoader());
        this.picture = in.readString();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.real_end_time = in.readLong();
        this.user = in.readParcelable(UserProfile.class.getClassLoader());
        this.push_url = in.readString();
        this.join_count = in.readInt();
        this.owner_id = in.readInt();
        this.audit_status = in.readString();
        this.id = in.readInt();
        this.status = in.readString();
        this.result = in.readString();
        this.live_type = in.readString();
        this.special_id = in.readInt();
        this.chat_room_id = in.readString();
        this.reminded = in.readByte() != 0;
        this.playback = in.readParcelable(PlaybackModel.class.getClassLoader());
        this.is_live_admin = in.readByte() != 0;
        this.create_at = in.readLong();
        this.scene = in.readString();
        this.shop = in.readParcelable(ShopInfoModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.playback_url = in.readString();
        // readArrayList returns a raw list, so the element type is not checked here. Elements are
        // rebuilt with the ProductInfo class loader.
        this.products = in.readArrayList(ProductTimelineInfo.ProductInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveModel> CREATOR = new Parcelable
            .Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    /**
     * Playback address and duration, parcelled as a string, then an int.
     */
    public static class PlaybackModel implements Parcelable {

        public String playback_url;
        public int duration;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.playback_url);
            dest.writeInt(this.duration);
        }

        public PlaybackModel() {
        }

        protected PlaybackModel(Parcel in) {
            this.playback_url = in.readString();
            this.duration = in.readInt();
        }

        public static final Parcelable.Creator<PlaybackModel> CREATOR = new Parcelable
                .Creator<PlaybackModel>() {
            @Override
            public PlaybackModel createFromParcel(Parcel source) {
                return new PlaybackModel(source);
            }

            @Override
            public PlaybackModel[] newArray(int size) {
                return new PlaybackModel[size];
            }
        };
    }



    /**
     * Holds four LsdModel sets under the names lsd, lld, lhd and lud, parcelled in that order.
     */
    public static class PullUrlsModel implements Parcelable {

        public LsdModel lsd;
        public LsdModel lld;
        public LsdModel lhd;
        public LsdModel lud;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.lsd, flags);
            dest.writeParcelable(this.lld, flags);
            dest.writeParcelable(this.lhd, flags);
            dest.writeParcelable(this.lud, flags);
        }

        public PullUrlsModel() {
        }

        protected PullUrlsModel(Parcel in) {
            // Each read uses the LsdModel loader because all four fields share that type. Swapping
            // two reads would swap the sets.
            this.lsd = in.readParcelable(LsdModel.class.getClassLoader());
            this.lld = in.readParcelable(LsdModel.class.getClassLoader());
            this.lhd = in.readParcelable(LsdModel.class.getClassLoader());
            this.lud = in.readParcelable(LsdModel.class.getClassLoader());
        }

        public static final Parcelable.Creator<PullUrlsModel> CREATOR = new Parcelable
                .Creator<PullUrlsModel>() {
            @Override
            public PullUrlsModel createFromParcel(Parcel source) {
                return new PullUrlsModel(source);
            }

            @Override
            public PullUrlsModel[] newArray(int size) {
                return new PullUrlsModel[size];
            }
        };

        /**
         * One stream address set of flv, rtmp and m3u8 URLs as strings, written and read in that
         * order.
         */
        public static class LsdModel implements Parcelable {

            public String flv_url;
            public String rtmp_url;
            public String m3u8_url;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.flv_url);
                dest.writeString(this.rtmp_url);
                dest.writeString(this.m3u8_url);
            }

            public LsdModel() {
            }

            protected LsdModel(Parcel in) {
                this.flv_url = in.readString();
                this.rtmp_url = in.readString();
                this.m3u8_url = in.readString();
            }

            public static final Parcelable.Creator<LsdModel> CREATOR = new Parcelable
                    .Creator<LsdModel>() {
                @Override
                public LsdModel createFromParcel(Parcel source) {
                    return new LsdModel(source);
                }

                @Override
                public LsdModel[] newArray(int size) {
                    return new LsdModel[size];
                }
            };
        }
    }
}
