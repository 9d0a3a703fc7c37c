/*
 * Tests whether two floats differ by at most an absolute 1e-8.
 */
package com.mimeria.myxx.view.recycler.helper;

/**
 * 浮点型
 */
public class FloatUtils {
    public static boolean approximatelyEqual(float a, float b) {
        return Math.abs(a - b) <= 1e-8f;
    }
}
