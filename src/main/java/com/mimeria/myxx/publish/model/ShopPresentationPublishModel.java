/*
 * Holds a presentation type code and a list of RemoteMedia items, and parcels them with the type
 * written before the media list.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimeria.myxx.model.RemoteMedia;

import java.util.ArrayList;
import java.util.List;

public class ShopPresentationPublishModel implements Parcelable {
    /**
     * New objects start with an empty list, but the Parcel constructor swaps in the parcelled
     * list, which can be null.
     */
    public List<RemoteMedia> media = new ArrayList<>();
    public int presentationType;

    protected ShopPresentationPublishModel(Parcel in) {
        presentationType = in.readInt();
        // The media list is rebuilt through RemoteMedia.CREATOR after the type int. Parcel order
        // is set by these two methods, not by the order the fields are declared, so both methods
        // must change together.
        media = in.createTypedArrayList(RemoteMedia.CREATOR);
    }

    public static final Creator<ShopPresentationPublishModel> CREATOR = new Creator<ShopPresentationPublishModel>() {
        @Override
        public ShopPresentationPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public ShopPresentationPublishModel createModel(Parcel source) {
            return new ShopPresentationPublishModel(source);
        }

        @Override
        public ShopPresentationPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public ShopPresentationPublishModel[] createArray(int size) {
            return new ShopPresentationPublishModel[size];
        }
    };

    public ShopPresentationPublishModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(presentationType);
        dest.writeTypedList(media);
    }

}
