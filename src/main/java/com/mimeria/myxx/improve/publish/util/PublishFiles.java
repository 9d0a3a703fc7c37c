/*
 * Manages the temporary files of a publish task under the app's cache directory: getPublishDir
 * creates the task's directory, compressImages writes compressed copies into it, and clearCache
 * deletes the whole directory with its files.
 */
package com.mimeria.myxx.improve.publish.util;

import android.content.Context;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务的临时文件：每个任务一个以uniqueId命名的目录，存放压缩后的图片。
 */
public class PublishFiles {

    public static File getPublishDir(Context context, String uniqueId) {
        // The path is cacheDir/publish/uniqueId; clearCache deletes this same path.
        File dir = new File(new File(context.getCacheDir(), "publish"), uniqueId);
        FileUtils.ensureDir(dir);
        return dir;
    }

    /**
     * 压缩后的副本写入dir；不需要压缩（已足够小）的图片使用原路径。
     */
    public static List<String> compressImages(File dir, List<String> paths) {
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            // Creates a new jpg file in dir for each input image.
            String output = StorageUtils.createFile(dir.getPath(), null, "jpg").getPath();
            // Limits the image to 720 by 1280 and 900 * 1024 = 921600 bytes.
            ImageUtils.compressImageFile(path, output, 720, 1280, 900 * 1024);
            // Falls back to the original path when no compressed file was written, so the result
            // has one path per input in the same order.
            result.add(FileUtils.isFileExists(output) ? output : path);
        }
        return result;
    }

    public static void clearCache(Context context, String uniqueId) {
        FileUtils.deleteRecursively(new File(new File(context.getCacheDir(), "publish"), uniqueId));
    }
}
