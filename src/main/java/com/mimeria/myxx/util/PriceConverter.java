/*
 * Converts amounts between fen, held as longs, and yuan, at 100 fen per yuan, for display and
 * input parsing.
 */
package com.mimeria.myxx.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceConverter {
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00");

    public static String formatFenToYuan(long fen) {
        // Whole yuan print without decimals, so 1500 gives "15"; other amounts use two decimals,
        // so 1234 gives "12.34" and 5 gives "0.05".
        if(fen % 100 == 0) return String.valueOf(fen / 100);
        else return priceFormat.format(fenToYuan(fen));
    }

    public static double fenToYuan(long fen) {
        return fen / 100d;
    }

    public static long parseFen(String yuan) {
        // Empty input gives 0. Text with a dot is parsed as a double and rounded, so "12.5" gives
        // 1250. Other text goes through Long.valueOf, which throws on non-digits.
        if(TextUtils.isEmpty(yuan)) return 0;
        else if(yuan.contains(".")) return yuanDoubleToFen(Double.valueOf(yuan));
        else return yuanToFen(Long.valueOf(yuan));
    }

    public static long yuanToFen(long yuan) {
        return yuan * 100;
    }

    public static long yuanDoubleToFen(double yuan) {
        // 四舍五入，避免浮点误差（如 0.29 * 100 = 28.999...）
        return Math.round(yuan * 100);
    }

    public static boolean isEmptyPrice(Long price) {
        return price == null || price == 0;
    }

    public static float roundToOneDecimal(float raw){
        // Float.toString keeps the printed digits rather than the float's binary value, and
        // ROUND_DOWN truncates toward zero, so 2.68 becomes 2.6.
        return new BigDecimal(Float.toString(raw)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }
}
