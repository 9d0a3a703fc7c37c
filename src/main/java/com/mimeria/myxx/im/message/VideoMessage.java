/*
 * Describes a video (id, local file path, width, height, duration) as a counted and persisted
 * custom message. The conversation fragment uses the local path to look up the message id for
 * upload progress, so the path is carried in both the JSON from encode and the Parcel form. The
 * byte[] constructor requires only Id and fills absent optional keys with "" or 0.
 */
package com.mimeria.myxx.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "VideoMessageContent",
        flag =  MessageTag.ISCOUNTED |MessageTag.ISPERSISTED)
public class VideoMessage extends MessageContent {
    private static final String TAG = "VideoMessage";

    public String id;
    public String localVideoPath;
    public int width;
    public int height;
    public long duration;

    public VideoMessage() {
    }

    /**
     * The read order matches writeToParcel: two strings, two ints, then a long.
     */
    public VideoMessage(Parcel in) {
        id = in.readString();
        localVideoPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    public VideoMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Id is the only required key. If it is absent, decoding stops and every field keeps
            // its default.
            id = jsonObject.getString("Id");
            // A missing path becomes the empty string rather than null, so lookups by path receive
            // "" instead of null.
            localVideoPath = jsonObject.optString("localVideoPath", "");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
            duration = jsonObject.optLong("duration");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        byte[] data = null;
        try {
            jsonObject.put("Id", id);
            jsonObject.put("localVideoPath", localVideoPath);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("duration", duration);

            data = jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localVideoPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);

    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {

        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
