package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑发布模型：albumId为0时新建专辑，否则修改该专辑的名称和封面。
 */
public class AlbumPublishModel implements Parcelable {
    public int albumId;
    public String albumName;
    public String coverPath;
    /**
     * 发布成功后由服务器返回的专辑id。
     */
    public String collectionId;

    public AlbumPublishModel() {
    }

    protected AlbumPublishModel(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        coverPath = in.readString();
        collectionId = in.readString();
    }

    public static final Creator<AlbumPublishModel> CREATOR = new Creator<AlbumPublishModel>() {
        @Override
        public AlbumPublishModel createFromParcel(Parcel source) {
            return new AlbumPublishModel(source);
        }

        @Override
        public AlbumPublishModel[] newArray(int size) {
            return new AlbumPublishModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(coverPath);
        dest.writeString(collectionId);
    }
}
