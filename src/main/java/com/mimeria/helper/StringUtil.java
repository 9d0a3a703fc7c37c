package com.mimeria.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Text helpers: shortening, null-safe conversions, number formats and small list codecs.
 * Every method takes null as an empty text.
 */
public class StringUtil {
    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_MAX_LENGTH = 20;

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String safeText(String s) {
        return nullToEmpty(s);
    }

    public static String toDisplayText(String s) {
        return normalize(s);
    }

    public static String asString(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    public static String trim(CharSequence s) {
        return asString(s).trim();
    }

    /** Line breaks and tabs become single spaces, and the ends are trimmed. */
    public static String normalize(String s) {
        return nullToEmpty(s).replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    public static String cleanText(String s) {
        return normalize(s);
    }

    /** Text longer than maxLength is cut to maxLength characters and ends with "...". */
    public static String truncate(CharSequence text, int maxLength) {
        String s = asString(text);
        return s.length() > maxLength ? s.substring(0, maxLength) + ELLIPSIS : s;
    }

    public static String ellipsize(CharSequence s, int maxLength) {
        return truncate(s, maxLength);
    }

    public static String ellipsize(CharSequence s) {
        return truncate(s, DEFAULT_MAX_LENGTH);
    }

    public static boolean isNumeric(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** Shows only the last four characters, e.g. "6222001234" gives "**** 1234". */
    public static String maskAccount(String account) {
        account = nullToEmpty(account).trim();
        return account.length() <= 4 ? account : "**** " + account.substring(account.length() - 4);
    }

    public static String join(Collection<?> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /** Comma-joined, read back by splitIds. */
    public static String joinList(List<String> items) {
        return join(items, ",");
    }

    public static List<String> splitIds(String ids) {
        return toStringList(ids);
    }

    /** Splits a comma-joined text; empty parts are dropped. Never null. */
    public static ArrayList<String> toStringList(String s) {
        ArrayList<String> list = new ArrayList<>();
        for (String part : nullToEmpty(s).split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    /** "[1,2,3]" or "1,2,3" gives {1, 2, 3}; parts that are not numbers are skipped. */
    public static int[] parseIntArray(String s) {
        List<String> parts = toStringList(nullToEmpty(s).replace("[", "").replace("]", ""));
        int[] values = new int[parts.size()];
        int n = 0;
        for (String part : parts) {
            try {
                values[n] = Integer.parseInt(part);
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        return Arrays.copyOf(values, n);
    }

    /** A list stored as a JSON array, read back by parseList. */
    public static String serializeList(List<String> list) {
        return new Gson().toJson(list == null ? new ArrayList<String>() : list);
    }

    /** Parses serializeList's output; empty or broken content gives an empty list, never null. */
    public static List<String> parseList(String content) {
        if (TextUtils.isEmpty(content)) return new ArrayList<>();
        try {
            List<String> list = new Gson().fromJson(content, new TypeToken<List<String>>() {}.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Escapes a text for a single-quoted JavaScript string literal. */
    public static String encodeJs(String s) {
        return nullToEmpty(s).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    public static String formatNumber(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatPoint(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatPoints(float value) {
        return formatNumber(value);
    }

    public static String formatDecimal(float value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** With withSign a positive count gets a leading "+". */
    public static String formatCount(float count, boolean withSign) {
        String text = formatNumber(count);
        return withSign && count > 0 ? "+" + text : text;
    }

    /** A byte count as B, K, M or G with one decimal, e.g. 1536 gives "1.5K". */
    public static String formatSize(long bytes) {
        String[] units = {"B", "K", "M", "G"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(size) + units[unit];
    }
}
