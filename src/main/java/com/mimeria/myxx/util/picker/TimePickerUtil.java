/*
 * Builds OptionsPickerView dialogs for choosing a start time in half-hour steps, a duration from a
 * fixed list, or a promotion length. The time picker fills two linked columns, dates and the clock
 * times on each date, by stepping a Calendar forward and grouping slots by formatted date. It then
 * turns the selection back into milliseconds in that same Calendar. The duration picker builds its
 * labels and millisecond values once into static lists shared by all calls, and the promotion
 * picker pairs resource labels with fixed numbers by index. Each picker is returned built and is
 * not shown here.
 */
package com.mimeria.myxx.util.picker;

import android.content.Context;
import android.content.res.Resources;

import com.bigkoo.pickerview.OptionsPickerView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickerUtil {

    public static interface OnTimeSelectedListener {

        void onTimeSelected(long time);

    }

    public static interface OnIndexSelectedListener {

        void onIndexSelected(int index);

    }

    public static interface OnOptionSelectedListener {

        void onOptionSelected(int option, String optionStr);

    }

    /**
     * Durations offered, in minutes; durationLabels and durationMillis are filled from it in the
     * same order.
     */
    public static int[] durationMinutes = new int[]{60, 90, 120, 180, 240};

    /**
     * Null until the first createDurationPicker call builds both lists.
     */
    public static List<String> durationLabels = null;

    public static List<Long> durationMillis = null;

    public static OptionsPickerView<String> createTimePickerNow(Context context, int limitDays, OnTimeSelectedListener listener) {
        // Starts from DateTimeUtils.currentHalfHour(); the first slot offered is 30 minutes after
        // it.
        return createTimePicker(context, DateTimeUtils.currentHalfHour(), limitDays, listener);
    }

    public static OptionsPickerView<String> createTimePicker(Context context, Calendar now, int limitDays, OnTimeSelectedListener listener) {

        Resources res = context.getResources();

        // now is advanced while building and set again on pick, so the caller's Calendar is
        // changed by both.
        final List<String> dates = new ArrayList<>(limitDays);
        final List<List<String>> times = new ArrayList<>();

        // Each pass steps 30 minutes and files the slot under its date; the loop ends when a new
        // date appears after limitDays dates are collected, so limitDays 0 yields empty lists.
        // Example: starting at 22:30 with limitDays 2 gives 23:00 and 23:30 on the first date,
        // then 00:00 through 23:30 on the next.
        for (; ; ) {
            now.add(Calendar.MINUTE, 30);
            String date = DateTimeUtils.formatDate(now.getTimeInMillis());
            String time = DateTimeUtils.formatClock(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

            if (!dates.contains(date)) {

                if (dates.size() == limitDays) {
                    break;
                }

                List<String> timeList = new ArrayList<>();
                timeList.add(time);

                dates.add(date);
                times.add(timeList);

            } else {

                // times holds one list per date, at the same index as in dates.
                int index = dates.indexOf(date);
                times.get(index).add(time);

            }

        }

        OptionsPickerView<String> pvOptions = new OptionsPickerView.Builder(context, (options1, option2, option3, v) -> {

            String date = dates.get(options1);
            String time = times.get(options1).get(option2);

            // Resets now to the chosen date, then applies hour and minute parsed on either side of
            // the colon in the clock label.
            now.setTimeInMillis(DateTimeUtils.parseDate(date));
            int splitIndex = time.indexOf(":");
            int hour = Integer.parseInt(time.substring(0, splitIndex));
            int minutes = Integer.parseInt(time.substring(splitIndex + 1));
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, minutes);

            if (listener != null) {
                listener.onTimeSelected(now.getTimeInMillis());
            }
        })
                .setSubmitColor(res.getColor(R.color.red_dark))
                .setCancelColor(res.getColor(R.color.gray_39))
                .setLineSpacingMultiplier(2F)
                .build();

        pvOptions.setPicker(dates, times);

        return pvOptions;
    }

    public static OptionsPickerView<String> createDurationPicker(Context context, OnIndexSelectedListener listener) {

        Resources res = context.getResources();

        // Built once and kept in static fields, so later calls reuse the same lists. Example: 90
        // gives the label 90分钟 and 5,400,000 ms.
        if (durationLabels == null) {
            durationLabels = new ArrayList<>();
            durationMillis = new ArrayList<>();
            for (int i = 0; i < durationMinutes.length; i++) {
                durationLabels.add(String.valueOf(durationMinutes[i]) + "分钟");
                durationMillis.add(durationMinutes[i] * 60000L);
            }
        }

        OptionsPickerView<String> pvOptions = new OptionsPickerView.Builder(context, (options1, option2, option3, v) -> {
            if (listener != null) {
                // Passes the position, which indexes durationMinutes, durationLabels and
                // durationMillis alike.
                listener.onIndexSelected(options1);
            }
        })
                .setSubmitColor(res.getColor(R.color.red_dark))
                .setCancelColor(res.getColor(R.color.gray_39))
                .setLineSpacingMultiplier(2F)
                .build();

        pvOptions.setPicker(durationLabels);

        return pvOptions;
    }

    public static OptionsPickerView<String> createPromotionTimePicker(Context context, OnOptionSelectedListener listener) {

        Resources res = context.getResources();

        final List<String> labels = Arrays.asList(res.getStringArray(R.array.promotion_time_options));
        // Matched to labels by position, so the string array may hold at most three entries for
        // every pick to find a value.
        final int[] durationOptions = new int[]{1, 2, 4};

        OptionsPickerView<String> pvOptions = new OptionsPickerView.Builder(context, (options1, option2, option3, v) -> {
            if (listener != null) {
                listener.onOptionSelected(durationOptions[options1], labels.get(options1));
            }
        })
                .setSubmitColor(res.getColor(R.color.red_dark))
                .setCancelColor(res.getColor(R.color.gray_39))
                .setLineSpacingMultiplier(2F)
                .build();

        pvOptions.setPicker(labels);

        return pvOptions;
    }

}
