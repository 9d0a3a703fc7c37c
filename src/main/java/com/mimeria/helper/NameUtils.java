/*
 * True only when a non-empty name's first character counts as Chinese.
 */
package com.mimeria.helper;

import android.text.TextUtils;

public class NameUtils {
    public static boolean startsWithChinese(String name) {
        return TextUtils.isEmpty(name) ? false : com.github.promeg.pinyinhelper.Pinyin.isChinese(name.charAt(0));
    }
}
