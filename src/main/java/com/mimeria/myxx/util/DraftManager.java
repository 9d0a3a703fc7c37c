/*
 * Keeps drafts as small marker files in StorageUtils.getAtDir, packing each draft's user id, user
 * name and position into the file name. listRecent sorts the files with FileTimeComparator and
 * turns the first ten into DraftItem entries. It deletes the rest, so each listing also trims the
 * store.
 */
package com.mimeria.myxx.util;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.sort.FileTimeComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftManager {
    private static DraftManager instance;

    public static synchronized DraftManager getInstance() {
        if (instance == null) {
            instance = new DraftManager();
        }
        return instance;
    }

    private DraftManager() {
    }

    public static class DraftItem extends IdNamePair {
        public final String path;

        public DraftItem(int id, String name, String path) {
            super(id, name);
            this.path = path;
        }
    }

    public void save(int userId, String userName, String positionXy) {
        File file = new File(StorageUtils.getAtDir(),
                String.format("%d^%s^%s", userId, userName, positionXy));
        FileUtils.writeString(file, "@");
    }

    public List<DraftItem> listRecent() {
        List<DraftItem> results = new ArrayList<>();
        File atDir = StorageUtils.getAtDir();
        if (atDir.isDirectory()) {
            File[] files = atDir.listFiles();
            Arrays.sort(files, new FileTimeComparator());
            for (int i = 0; i < files.length; i++) {
                if (i < 10) {
                    results.add(toDraftItem(files[i]));
                } else {
                    files[i].delete();
                }
            }
        }
        return results;
    }

    private DraftItem toDraftItem(File file) {
        String[] stringArray = file.getName().split("\\^", 3);
        return new DraftItem(Integer.parseInt(stringArray[0]), stringArray[1], stringArray[2]);
    }
}
