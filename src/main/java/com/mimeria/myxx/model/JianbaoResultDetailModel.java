package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One appraisal result (an identifier's answer to an appraisal post) with the post it answers.
 * The vote fields (liked, disliked, likeCount), id, video and commentCount come from ResultModel,
 * so the vote dialog can flip them on this object.
 */
public class JianbaoResultDetailModel extends PostModel.ResultModel {
    /** The appraised post. */
    @SerializedName("info")
    public JianbaoInfo info;
    /** The identifier who answered. */
    @SerializedName("user")
    public UserModel user;
    @SerializedName("tags")
    public List<TagModel> tags;
    @SerializedName("can_appreciate")
    public boolean canAppreciate;
    /** Whether the answer has appreciations to show. */
    @SerializedName("appreciates")
    public boolean appreciates;
    @SerializedName("share")
    public ShareModel share;

    /**
     * The appraisal post: what the result publisher and the result page show of it.
     */
    public static class JianbaoInfo implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("post_id")
        public int postId;
        @SerializedName("description")
        public String description;
        @SerializedName("video")
        public String video;
        @SerializedName("pictures")
        public List<String> pictures;
        @SerializedName("status")
        public int status;
        @SerializedName("result_count")
        public int resultCount;
        /** Pictures the owner added later; not parcelled. */
        @SerializedName("append_info")
        public List<PostModel.AppendInfoModel> appendInfos;

        public JianbaoInfo(int id, int postId, String description, String video, List<String> pictures, int status) {
            this.id = id;
            this.postId = postId;
            this.description = description;
            this.video = video;
            this.pictures = pictures;
            this.status = status;
        }

        protected JianbaoInfo(Parcel in) {
            id = in.readInt();
            postId = in.readInt();
            description = in.readString();
            video = in.readString();
            pictures = in.createStringArrayList();
            status = in.readInt();
            resultCount = in.readInt();
        }

        public static final Creator<JianbaoInfo> CREATOR = new Creator<JianbaoInfo>() {
            @Override
            public JianbaoInfo createFromParcel(Parcel in) {
                return new JianbaoInfo(in);
            }

            @Override
            public JianbaoInfo[] newArray(int size) {
                return new JianbaoInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(postId);
            dest.writeString(description);
            dest.writeString(video);
            dest.writeStringList(pictures == null ? new ArrayList<String>() : pictures);
            dest.writeInt(status);
            dest.writeInt(resultCount);
        }
    }
}
