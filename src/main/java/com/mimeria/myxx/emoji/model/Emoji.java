package com.mimeria.myxx.emoji.model;

import android.net.Uri;

import java.io.File;

public class Emoji {
    private final String fileName;
    private final String code;

    public Emoji(String fileName, String code) {
        this.fileName = fileName;
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getUri() {
        return Uri.parse("asset://"+ File.separator+fileName);
    }

    public String getCode() {
        return code;
    }
}
