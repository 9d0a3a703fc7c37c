/*
 * Full user profile decoded by Gson that also implements Parcelable, so it can be passed between
 * Android components. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, because a Parcel stores values by position and not by name. CREATOR is how Android
 * rebuilds instances from a Parcel.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.share.model.ShareModel;

/**
 * Adding a field means adding a matching write and read at the same position in both methods, or
 * every later value shifts.
 */
public class UserProfile implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("wx_nickname")
    public String wxNickname;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("photo")
    public String photo;
    @SerializedName("portrait")
    public String portrait;
    @SerializedName("role")
    public String role;
    @SerializedName("gender")
    public int gender;
    @SerializedName("title")
    public String title;
    @SerializedName("locale_id")
    public int localeId;
    @SerializedName("locale_path")
    public String localePath;
    @SerializedName("locale_name")
    public String localeName;
    @SerializedName("vip_flag")
    public boolean vipFlag;
    @SerializedName("follow_count")
    public int followCount;
    @SerializedName("fans_count")
    public int fansCount;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("fav_count")
    public int favCount;
    @SerializedName("is_followed")
    public boolean isFollowed;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("shop_type")
    public String shopType;
    @SerializedName("has_homepage")
    public boolean hasHomepage;
    @SerializedName("post_count")
    public int postCount;
    @SerializedName("post_like_count")
    public int postLikeCount;
    @SerializedName("coupon_count")
    public int couponCount;
    @SerializedName("cart_count")
    public int cartCount;
    @SerializedName("point")
    public int point;
    @SerializedName("point_accumulate")
    public int pointAccumulate;
    @SerializedName("level")
    public int level;
    @SerializedName("star_author")
    public boolean starAuthor;
    @SerializedName("point_today")
    public int pointToday;
    @SerializedName("point_start")
    public int pointStart;
    @SerializedName("point_upgrade")
    public int pointUpgrade;
    @SerializedName("jianbao_level")
    public int jianbaoLevel;
    @SerializedName("is_blocked")
    public boolean isBlocked;
    @SerializedName("is_platform_admin")
    public boolean isPlatformAdmin;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("shop_logo")
    public String shopLogo;
    /**
     * Nested share data that travels inside the Parcel through writeParcelable and readParcelable.
     */
    @SerializedName("share")
    public ShareModel share;

    /**
     * Reads values back strictly in the write order; int, String and byte reads must line up with
     * the matching writes below.
     */
    protected UserProfile(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        wxNickname = in.readString();
        name = in.readString();
        phone = in.readString();
        photo = in.readString();
        portrait = in.readString();
        role = in.readString();
        gender = in.readInt();
        title = in.readString();
        localeId = in.readInt();
        localePath = in.readString();
        localeName = in.readString();
        // Each boolean is stored as one byte, so a written 1 reads back as true, and any nonzero
        // byte also counts as true.
        vipFlag = in.readByte() != 0;
        followCount = in.readInt();
        fansCount = in.readInt();
        likeCount = in.readInt();
        favCount = in.readInt();
        isFollowed = in.readByte() != 0;
        shopId = in.readInt();
        shopType = in.readString();
        hasHomepage = in.readByte() != 0;
        postCount = in.readInt();
        postLikeCount = in.readInt();
        couponCount = in.readInt();
        cartCount = in.readInt();
        point = in.readInt();
        pointAccumulate = in.readInt();
        level = in.readInt();
        starAuthor = in.readByte() != 0;
        pointToday = in.readInt();
        pointStart = in.readInt();
        pointUpgrade = in.readInt();
        jianbaoLevel = in.readInt();
        isBlocked = in.readByte() != 0;
        isPlatformAdmin = in.readByte() != 0;
        shopName = in.readString();
        shopLogo = in.readString();
        // Uses ShareModel's class loader so the nested object can be rebuilt; a null share written
        // earlier comes back as null.
        share = in.readParcelable(ShareModel.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to recreate instances, so it must stay public,
     * static and final.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract expects.
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the Parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(wxNickname);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeString(portrait);
        dest.writeString(role);
        dest.writeInt(gender);
        dest.writeString(title);
        dest.writeInt(localeId);
        dest.writeString(localePath);
        dest.writeString(localeName);
        // Booleans are written as 1 or 0 because Parcel has no boolean write in this form; the
        // reader maps nonzero to true.
        dest.writeByte((byte) (vipFlag ? 1 : 0));
        dest.writeInt(followCount);
        dest.writeInt(fansCount);
        dest.writeInt(likeCount);
        dest.writeInt(favCount);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeInt(shopId);
        dest.writeString(shopType);
        dest.writeByte((byte) (hasHomepage ? 1 : 0));
        dest.writeInt(postCount);
        dest.writeInt(postLikeCount);
        dest.writeInt(couponCount);
        dest.writeInt(cartCount);
        dest.writeInt(point);
        dest.writeInt(pointAccumulate);
        dest.writeInt(level);
        dest.writeByte((byte) (starAuthor ? 1 : 0));
        dest.writeInt(pointToday);
        dest.writeInt(pointStart);
        dest.writeInt(pointUpgrade);
        dest.writeInt(jianbaoLevel);
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (isPlatformAdmin ? 1 : 0));
        dest.writeString(shopName);
        dest.writeString(shopLogo);
        // Passes flags on so the nested ShareModel is written under the same conditions as its
        // parent.
        dest.writeParcelable(share, flags);
    }
}
