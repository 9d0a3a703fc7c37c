/*
 * Keeps a list of host configurations in local_config.json under the config directory, and seeds
 * that file from a bundled raw resource the first time it is missing. The single instance loads
 * when it is built. getEntries re-reads and re-parses the file on every call and replaces value.
 * Flags set through select therefore live only in that freshly parsed list until save writes value
 * back.
 */
package com.mimeria.myxx.config;

import android.content.res.Resources;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.IoUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.config.model.ConfigEntry;
import com.mimeria.myxx.config.model.ConfigList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LocalConfigLoader extends ConfigLoader<ConfigList> {
  private static LocalConfigLoader instance;

  @Override protected ConfigList parse(String json) {
    return createList(json);
  }

  public static synchronized LocalConfigLoader getInstance() {
    if (instance == null) {
      instance = new LocalConfigLoader();
    }
    return instance;
  }

  private LocalConfigLoader() {
    load();
  }

  /**
   * Returns null when the raw resource can't be copied; ConfigList.load treats null as empty, so
   * value becomes an empty list.
   */
  @Override protected String readSource() {
    File json = new File(StorageUtils.getConfigDir(), "local_config.json");
    if (!json.exists()) {
      InputStream is = null;
      try {
        is = AppContext.getInstance().getResources().openRawResource(R.raw.local_config);
        IoUtils.copyToFile(is, json);
      } catch (Resources.NotFoundException | IOException e) {
        return null;
      } finally {
        IoUtils.closeQuietly(is);
      }
    }

    return FileUtils.readString(json);
  }

  protected ConfigList createList(String json) {
    ConfigList list = new ConfigList();
    list.load(json);
    return list;
  }

  public void save() {
    if (value != null) {
      FileUtils.writeString(new File(StorageUtils.getConfigDir(), "local_config.json"),
          value.toJson().toString());
    }
  }

  public List<ConfigEntry> getEntries() {
    // Reloading here discards setActive changes from an earlier select that were not saved, so
    // save must follow select before any other getEntries call.
    load();
    return value.getEntries();
  }

  public ConfigEntry getSelected() {
    return findActive(getEntries());
  }

  public void select(ConfigEntry entry) {
    markSelected(entry, getEntries());
  }

  /**
   * Returns the first active entry, so if several are active the earliest wins; null when none is.
   */
  private ConfigEntry findActive(List<ConfigEntry> list) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    for (ConfigEntry entry : list) {
      if (entry.isActive()) {
        return entry;
      }
    }

    return null;
  }

  /**
   * Entries are matched by ConfigEntry.equals, which ignores needHttps and active, so every entry
   * with the same hosts and description becomes active and all others inactive; a null entry
   * leaves the flags as they were.
   */
  private void markSelected(ConfigEntry entry, List<ConfigEntry> list) {
    if (entry == null || list == null) {
      return;
    }

    for (ConfigEntry item : list) {
      if (entry.equals(item)) {
        item.setActive(true);
      } else {
        item.setActive(false);
      }
    }
  }
}
