/*
 * Wraps the system ClipboardManager to read plain text, copy text under a label, and empty the
 * clipboard. Each method fetches the service from the given context on every call, and no state is
 * kept between calls.
 */
package com.mimeria.myxx.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /** 返回剪切板内的文字内容 */
    public static ClipData getClipData(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Returns null both when there is no primary clip and when the clip is not described as
        // plain text, so callers cannot tell these two cases apart.
        if(clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return clipboard.getPrimaryClip();
        }
        return null;
    }

    /** 清空剪切板内容 */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Clearing replaces the primary clip with an empty plain-text clip rather than removing
        // it.
        ClipData clipData = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clipData);
    }

    /** 复制文字到剪切板 */
    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clipData);
    }
}
