/*
 * Holds the appraisal-unlock exam that Gson fills from the questions key. The outer class is not
 * Parcelable, so only single questions travel between screens.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam a user takes to unlock appraising: questions, each a set of pictures to judge.
 */
public class UnlockIdentifyJianbaoExamInfo {
    @SerializedName("questions")
    public List<QuestionModel> questions;

    /** One exam question; handed to the answer screen as a Parcelable extra. */
    public static class QuestionModel implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("pictures")
        public List<String> pictures;

        /**
         * Reads id, title and pictures in the order writeToParcel writes them. Because the writer
         * never sends a null list, pictures read back here is never null.
         */
        protected QuestionModel(Parcel in) {
            id = in.readInt();
            title = in.readString();
            pictures = in.createStringArrayList();
        }

        public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
            @Override
            public QuestionModel createFromParcel(Parcel in) {
                return new QuestionModel(in);
            }

            @Override
            public QuestionModel[] newArray(int size) {
                return new QuestionModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            // A missing picture list is sent as an empty one, so the receiving side can iterate
            // pictures without a null check.
            dest.writeStringList(pictures == null ? new ArrayList<String>() : pictures);
        }
    }
}
