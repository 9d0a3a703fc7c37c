package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.util.AppPreferences;

/**
 * A user as embedded in posts, comments, products, shops and lists. Keys follow UserProfile.
 */
public class UserModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    /** The real name, shown where a list asks for it; most screens show nickname. */
    @SerializedName("name")
    public String name;
    @SerializedName("photo")
    public String photo;
    /** The identifier's portrait photo, beside the avatar in photo. */
    @SerializedName("portrait")
    public String portrait;
    @SerializedName("role")
    public String role;
    @SerializedName("vip_flag")
    public boolean isVip;
    @SerializedName("is_followed")
    public boolean isFollowed;
    @SerializedName("fans_count")
    public int fansCount;
    @SerializedName("post_count")
    public int postCount;
    @SerializedName("level")
    public int level;
    @SerializedName("jianbao_level")
    public int jianbaoLevel;
    @SerializedName("title")
    public String title;
    @SerializedName("shop")
    public ShopInfoModel shop;

    public UserModel() {
    }

    public UserModel(int id, String photo, String nickname, boolean isVip, String role, boolean isFollowed) {
        this.id = id;
        this.photo = photo;
        this.nickname = nickname;
        this.isVip = isVip;
        this.role = role;
        this.isFollowed = isFollowed;
    }

    /**
     * The signed-in user, as shown on what they publish before the server answers. Null when
     * nobody is signed in.
     */
    public static UserModel fromUserInfo() {
        return AppPreferences.getUserInfo();
    }

    protected UserModel(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        name = in.readString();
        photo = in.readString();
        portrait = in.readString();
        role = in.readString();
        isVip = in.readByte() != 0;
        isFollowed = in.readByte() != 0;
        fansCount = in.readInt();
        postCount = in.readInt();
        level = in.readInt();
        jianbaoLevel = in.readInt();
        title = in.readString();
        shop = in.readParcelable(ShopInfoModel.class.getClassLoader());
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(portrait);
        dest.writeString(role);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeInt(fansCount);
        dest.writeInt(postCount);
        dest.writeInt(level);
        dest.writeInt(jianbaoLevel);
        dest.writeString(title);
        dest.writeParcelable(shop, flags);
    }
}
