/*
 * Checks a file's integrity by computing its etag with the Qiniu SDK and comparing it to an
 * expected one; an IOException while reading counts as a mismatch.
 */
package com.mimeria.myxx.util;

import android.text.TextUtils;

import com.qiniu.android.utils.Etag;

import java.io.File;
import java.io.IOException;

/**
 * 文件完整性验证
 */

public class EtagChecker {
    public static boolean verifyFileEtag(String etag, File file){
        try {
            String fileEtag = Etag.file(file);
            return TextUtils.equals(etag, fileEtag);
        } catch (IOException e) {
            return false;
        }
    }
}
