/*
 * Splits a string on a separator and returns one piece. beforeDash returns the text before the
 * first '-'. afterSlashInt returns the number between the first and second '/', for example 12 for
 * "3/12", or 0 when that part is missing or not a number.
 */
package com.mimeria.myxx.mall.util;

public class StringParser {
    public static String beforeDash(String str) {
        String[] array = str.split("-");

        return array[0];
    }

    public static int afterSlashInt(String str) {
        String[] array = str.split("/");
        int result = 0;
        try {
            result = Integer.parseInt(array[1]);
        } catch (Exception e) {
            // missing or non-numeric part after '/': keep 0
        }

        return result;
    }
}
