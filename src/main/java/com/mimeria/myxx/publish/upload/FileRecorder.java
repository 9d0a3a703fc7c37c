/*
 * Persists Qiniu resumable-upload progress records as one file per record key in the app's upload
 * directory, so an interrupted chunked upload can find what was already sent. The SDK calls set,
 * get and del with keys made by the generator in QiniuUploader, and fileFor maps each key to a
 * file. Read and write errors are swallowed and behave as a missing record.
 */
package com.mimeria.myxx.publish.upload;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.StreamUtils;
import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 记录上传进度的文件实现
 */
public class FileRecorder implements Recorder {

    /**
     * The path is resolved once per instance. The constructor then makes sure the directory exists
     * before any record is written.
     */
    private String dir = StorageUtils.getUploadDir().getPath();

    public FileRecorder() {
        FileUtils.ensureDir(new File(dir));
    }

    /*
        保存进度信息
        key: 持久化数据的键
        data: 要保存的持久化数据
     */
    @Override
    public void set(String key, byte[] data) {
        File file = fileFor(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // A write error is ignored, so set gives the SDK no sign of failure.
            fos.write(data);
        } catch (IOException e) {
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    /*
        获取进度信息
        key: 持久化数据的键
      */
    @Override
    public byte[] get(String key) {
        byte[] data = null;
        File file = fileFor(key);
        if (file.exists()) {
            int size = 0;
            // The buffer is sized to the file's current length. An empty file reads 0 bytes and
            // yields null, and so does an IOException.
            data = new byte[(int) file.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.read(data);
            } catch (IOException e) {
                size = 0;
            }
            StreamUtils.closeQuietly(fis);
            if (size == 0) {
                data = null;
            }
        }
        return data;
    }

    /*
        删除进度信息
        key: 持久化数据的键
     */
    @Override
    public void del(String key) {
        FileUtils.deleteFile(fileFor(key));
    }

    private File fileFor(String key) {
        // The record name is a fixed prefix followed by the key unchanged, placed inside dir.
        return new File(dir, String.format("qiniu_chunk_recorder_%s", key));
    }
}
