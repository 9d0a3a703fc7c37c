/*
 * Holds the entries of the local config file, laid out as an object whose hostList.data is an
 * array of ConfigEntry objects. An empty or null string, or a missing hostList or data, leaves the
 * current list unchanged.
 */
package com.mimeria.myxx.config.model;

import android.text.TextUtils;

import com.mimeria.myxx.config.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigList {
  private List<ConfigEntry> entries = new ArrayList<>();

  public JSONObject toJson() {
    JSONObject obj = new JSONObject();
    try {
      JSONObject hostList = new JSONObject();
      obj.put(ConfigKeys.hostList, hostList);

      JSONArray array = new JSONArray();
      for (ConfigEntry entry : entries) {
        array.put(entry.toJson());
      }
      hostList.put(ConfigKeys.data, array);
    } catch (JSONException e) {
    }

    return obj;
  }

  public void load(String json) {
    if (TextUtils.isEmpty(json)) {
      return;
    }

    try {
      JSONObject obj = new JSONObject(json);
      JSONObject hostList = obj.getJSONObject(ConfigKeys.hostList);
      JSONArray array = hostList.getJSONArray(ConfigKeys.data);

      // Clearing happens only after both lookups succeed; if a later element is not an object, the
      // entries parsed before it stay and the rest are dropped.
      entries.clear();
      for (int i = 0; i < array.length(); i++) {
        JSONObject entryObj = array.getJSONObject(i);

        ConfigEntry entry = new ConfigEntry();
        entry.fromJson(entryObj);
        entries.add(entry);
      }
    } catch (JSONException e) {
    }
  }

  /**
   * Returns the live list, so changes to its entries reach toJson.
   */
  public List<ConfigEntry> getEntries() {
    return entries;
  }
}
