/*
 * Holds a title, a creation time, an image list, a quantity and a remark, and parcels them.
 * CREATOR and writeToParcel appear before the Parcel constructor, but the constructor still reads
 * the five fields in the order writeToParcel writes them.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WantBuyPublishModel implements Parcelable {

    public static final Creator<WantBuyPublishModel> CREATOR = new Creator<WantBuyPublishModel>() {
        @Override
        public WantBuyPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public WantBuyPublishModel createModel(Parcel source) {
            return new WantBuyPublishModel(source);
        }

        @Override
        public WantBuyPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public WantBuyPublishModel[] createArray(int size) {
            return new WantBuyPublishModel[size];
        }
    };

    public String title;
    public long createTime;
    public ArrayList<String> images;
    public int quantity;
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Written with writeLong and read back with readLong at the same position; reading it with
        // any other width would shift every later field.
        dest.writeLong(createTime);
        dest.writeStringList(images);
        dest.writeInt(quantity);
        dest.writeString(remark);
    }

    public WantBuyPublishModel() {
    }

    protected WantBuyPublishModel(Parcel in) {
        title = in.readString();
        createTime = in.readLong();
        images = in.createStringArrayList();
        quantity = in.readInt();
        remark = in.readString();
    }
}
