package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A user's answer to one exam question: the verdict and a recorded video. The apply service
 * uploads videoUri, keeps the key in videoUrl, then submits the answer.
 */
public class UnlockIdentifyJianbaoExamResultApplyInfo implements Parcelable {
    /** The exam question answered. */
    public int examId;
    /** "genuine", "fake" or "unsure". */
    public String identifyResult;
    /** The recorded video on this device. */
    public String videoUri;
    /** The uploaded video's key; empty until the upload is done. */
    public String videoUrl;
    /** The question's pictures, shown again if the video is recorded anew. */
    public ArrayList<String> imageUriList;

    public UnlockIdentifyJianbaoExamResultApplyInfo(int examId) {
        this.examId = examId;
    }

    protected UnlockIdentifyJianbaoExamResultApplyInfo(Parcel in) {
        examId = in.readInt();
        identifyResult = in.readString();
        videoUri = in.readString();
        videoUrl = in.readString();
        imageUriList = in.createStringArrayList();
    }

    public static final Creator<UnlockIdentifyJianbaoExamResultApplyInfo> CREATOR = new Creator<UnlockIdentifyJianbaoExamResultApplyInfo>() {
        @Override
        public UnlockIdentifyJianbaoExamResultApplyInfo createFromParcel(Parcel in) {
            return new UnlockIdentifyJianbaoExamResultApplyInfo(in);
        }

        @Override
        public UnlockIdentifyJianbaoExamResultApplyInfo[] newArray(int size) {
            return new UnlockIdentifyJianbaoExamResultApplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(examId);
        dest.writeString(identifyResult);
        dest.writeString(videoUri);
        dest.writeString(videoUrl);
        dest.writeStringList(imageUriList == null ? new ArrayList<String>() : imageUriList);
    }
}
