/*
 * Holds a type code, text content and a list of picture strings, and moves them between Android
 * components as a Parcelable; the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我要追评
 */

public class JianbaoAppendInfoPublishModel implements Parcelable {

    public int type;
    public String content;
    public List<String> pictures;

    /**
     * createFromParcel and newArray pass the work to createModel and createArray. Those helpers
     * can only be called inside this anonymous class, because the field's declared type is
     * Creator.
     */
    public static final Creator<JianbaoAppendInfoPublishModel> CREATOR = new Creator<JianbaoAppendInfoPublishModel>() {
        @Override
        public JianbaoAppendInfoPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public JianbaoAppendInfoPublishModel createModel(Parcel source) {
            return new JianbaoAppendInfoPublishModel(source);
        }

        @Override
        public JianbaoAppendInfoPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public JianbaoAppendInfoPublishModel[] createArray(int size) {
            return new JianbaoAppendInfoPublishModel[size];
        }
    };

    public JianbaoAppendInfoPublishModel() {
    }

    protected JianbaoAppendInfoPublishModel(Parcel source) {
        type = source.readInt();
        content = source.readString();
        // A null pictures list comes back as null after a round trip. writeStringList records a
        // null marker, and createStringArrayList turns that marker back into null.
        pictures = source.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeStringList(pictures);
    }
}
