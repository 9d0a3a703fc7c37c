/*
 * Holds a result code, message, success flag, two int ID arrays, image URLs, a remark and a score.
 * It parcels them field by field in one fixed order that the Parcel constructor and writeToParcel
 * share.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JianbaoResultPublishModel implements Parcelable {
    public int resultCode;
    public String resultMessage;
    public boolean success;
    public int[] selectedIds;
    public int[] excludedIds;
    public List<String> imageUrls;
    public String remark;
    public int score;


    protected JianbaoResultPublishModel(Parcel in) {
        resultCode = in.readInt();
        resultMessage = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        success = in.readByte() != 0;
        // The two arrays are read in the order they were written, selectedIds before excludedIds,
        // so swapping one side alone would exchange their contents. A null array comes back as
        // null, not as an empty array.
        selectedIds = in.createIntArray();
        excludedIds = in.createIntArray();
        imageUrls = in.createStringArrayList();
        remark = in.readString();
        score = in.readInt();
    }

    public static final Creator<JianbaoResultPublishModel> CREATOR = new Creator<JianbaoResultPublishModel>() {
        @Override
        public JianbaoResultPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public JianbaoResultPublishModel createModel(Parcel source) {
            return new JianbaoResultPublishModel(source);
        }

        @Override
        public JianbaoResultPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public JianbaoResultPublishModel[] createArray(int size) {
            return new JianbaoResultPublishModel[size];
        }
    };

    public JianbaoResultPublishModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(resultCode);
        dest.writeString(resultMessage);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeIntArray(selectedIds);
        dest.writeIntArray(excludedIds);
        dest.writeStringList(imageUrls);
        dest.writeString(remark);
        dest.writeInt(score);
    }
}
