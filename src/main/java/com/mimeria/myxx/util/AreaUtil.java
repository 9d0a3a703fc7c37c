/*
 * Loads the region list bundled in the app's assets as a UTF-8 JSON object. It returns the entries
 * of that object's areas array as Category objects, converted through JsonUtil.
 */
package com.mimeria.myxx.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.mimeria.myxx.model.Category;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AreaUtil {
    /** 读取 areas.txt 文件，返回地区信息列表 */
    public static List<Category> loadAreas(Context context) {
        // Stays null when the asset cannot be opened or read, so callers must handle a null list.
        List<Category> areas = null;
        InputStream asset = null;
        try {
            asset = context.getAssets().open("areas.txt");
            JsonReader jsonReader = new JsonReader(new InputStreamReader(asset, "UTF-8"));
            JsonElement jsonEle = new JsonParser().parse(jsonReader);
            JsonObject jsonObj = jsonEle.getAsJsonObject();
            areas = JsonUtil.getObjectList(jsonObj, "areas", Category.class);
        } catch (IOException ex){
        } finally {
            // The stream is closed whether or not parsing succeeded, and failures while closing
            // are ignored.
            if (asset != null) {
                try {
                    asset.close();
                } catch (IOException ignored) {}
            }
        }
        return areas;
    }
}
