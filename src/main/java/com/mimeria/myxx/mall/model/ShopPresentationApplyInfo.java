/*
 * Parcelable holder for a shop id, a list of remote media and a map from media id to path, so the
 * whole set can be passed in a Parcel. writeToParcel writes the id, the typed list and the map in
 * that order, and the Parcel constructor reads them back in the same order, so both must change
 * together.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimeria.myxx.model.RemoteMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopPresentationApplyInfo implements Parcelable {
    public int shopId;
    // 作品列表
    public List<RemoteMedia> mediaList = new ArrayList<>();
    /**
     * Keys are media ids and values are paths, both strings.
     */
    public Map<String, String> mediaIdPathMap = new HashMap<>();

    public ShopPresentationApplyInfo() {

    }

    /**
     * Both collections already exist from their field initializers when this body runs, so
     * readTypedList and readMap fill them in place.
     */
    protected ShopPresentationApplyInfo(Parcel in) {
        shopId = in.readInt();
        in.readTypedList(mediaList, RemoteMedia.CREATOR);
        in.readMap(mediaIdPathMap, HashMap.class.getClassLoader());
    }

    public static final Creator<ShopPresentationApplyInfo> CREATOR = new Creator<ShopPresentationApplyInfo>() {
        @Override
        public ShopPresentationApplyInfo createFromParcel(Parcel in) {
            return new ShopPresentationApplyInfo(in);
        }

        @Override
        public ShopPresentationApplyInfo[] newArray(int size) {
            return new ShopPresentationApplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeTypedList(mediaList);
        dest.writeMap(mediaIdPathMap);
    }
}
