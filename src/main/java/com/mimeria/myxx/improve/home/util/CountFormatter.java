/*
 * Formats a count for display; above 10000 it switches to units of 万 with one truncated decimal
 * digit. Example: 12345 gives w 1 and t 2, so "1.2万"; 20500 gives "2万"; 10000 stays "10000".
 */
package com.mimeria.myxx.improve.home.util;

public class CountFormatter {

    public static String formatCount(long count) {

        StringBuilder sb = new StringBuilder();
        if (count <= 10000) {
            sb.append(count);
        } else {
            long w = count / 10000;
            //万以下部分的千位数
            long t = (count - w * 10000) / 1000;
            sb.append(w);
            if (t != 0) {
                sb.append(".").append(t).append("万");
            } else {
                sb.append("万");
            }
        }

        return sb.toString();
    }
}
