package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tag or topic category: an id and its name. toString and fromString turn it into text and
 * back ("12:name"), for the history file. Travels in intents as a Parcelable.
 */
public class TagModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    public TagModel() {
    }

    public TagModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Reads toString's form; text without an id gives id 0 and the whole text as the name. */
    public static TagModel fromString(String text) {
        int colon = text.indexOf(':');
        if (colon > 0) {
            try {
                return new TagModel(Integer.parseInt(text.substring(0, colon)), text.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return new TagModel(0, text);
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }

    protected TagModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
