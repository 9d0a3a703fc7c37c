/*
 * Builds and shows a three-column year, month and day picker that offers dates from today through
 * the end of next year. It reports the choice both as a yyyy-MM-dd string and as display text.
 * Options live in three static SparseArrays keyed by year, month number and day number, with
 * labels as values, and the picker's data provider reads them in key order. showDatePicker loads
 * years, setSelectedDate preloads months and days for a given date, and the reloadOptions flag
 * lets the provider skip one rebuild so that preload survives. The arrays and the flag are static,
 * so every call rewrites state shared by all pickers.
 */
package com.mimeria.myxx.util.picker;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.mimeria.myxx.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerUtil {

    /**
     * Keys are the calendar numbers and values the labels; SparseArray keeps keys ascending, so
     * valueAt order is the order shown and findPaddedKey can map a label back to its number.
     */
    private final static SparseArray<String> years = new SparseArray<>(2);
    private final static SparseArray<String> months = new SparseArray<>();
    private final static SparseArray<String> days = new SparseArray<>();
    /**
     * When false, the provider methods reuse the months and days loaded by setSelectedDate instead
     * of rebuilding them; provideThirdData sets it back to true after one use.
     */
    private static boolean reloadOptions = true;

    // 显示年月日选择器，selectedDate 格式为 yyyy-MM-dd
    public static void showDatePicker(final Activity activity, String selectedDate, final OnDateSelectedListener listener) {
        // Reset first because the flag is static and an earlier picker may have left it false.
        reloadOptions = true;
        // Years load once and are reused by later calls until the calendar year changes.
        if (years.size() == 0 || years.keyAt(0) != Calendar.getInstance().get(Calendar.YEAR)) {
            // keyAt(0) is the smallest key, which is the current year right after loadYears.
            loadYears(activity.getResources());
        }

        LinkagePicker picker = PickerFactory
                .createPicker(activity, new LinkagePicker.DataProvider() {
                    @Override
                    public boolean isOnlyTwo() {
                        // False gives a third column, so provideThirdData is used.
                        return false;
                    }

                    @Override
                    public List<String> provideFirstData() {
                        List<String> firstOptions = new ArrayList<>(years.size());
                        for (int i = 0; i < years.size(); i++) {
                            firstOptions.add(years.valueAt(i));
                        }
                        return firstOptions;
                    }

                    @Override
                    public List<String> provideSecondData(int firstPosition) {
                        // Rebuilds months for the chosen year unless setSelectedDate already
                        // loaded them; firstPosition indexes years in key order, so 0 is the
                        // current year.
                        if (reloadOptions) {
                            loadMonths(activity.getResources(), years.keyAt(firstPosition));
                        }
                        List<String> secondOptions = new ArrayList<>(months.size());
                        for (int i = 0; i < months.size(); i++) {
                            secondOptions.add(months.valueAt(i));
                        }
                        return secondOptions;
                    }

                    @Override
                    public List<String> provideThirdData(int firstPosition, int secondPosition) {
                        if (reloadOptions) {
                            // months.keyAt(secondPosition) gives the month number 1 to 12 behind
                            // the shown label.
                            loadDays(activity.getResources(), years.keyAt(firstPosition), months.keyAt(secondPosition));
                        }
                        // Re-arms reloading so later scrolls rebuild months and days from the
                        // positions passed in.
                        reloadOptions = true;
                        List<String> thirdOptions = new ArrayList<>(days.size());
                        for (int i = 0; i < days.size(); i++) {
                            thirdOptions.add(days.valueAt(i));
                        }
                        return thirdOptions;
                    }
                },
                        new LinkagePicker.OnStringPickListener() {
                    @Override
                    public void onPicked(String first, String second, String third) {
                        if (listener != null) {
                            // Labels are mapped back to their keys and zero padded, e.g. month key
                            // 3 becomes 03 and day key 12 stays 12.
                            String firstStr = findPaddedKey(first, years);
                            String secondStr = findPaddedKey(second, months);
                            String thirdStr = findPaddedKey(third, days);
                            String text = firstStr + "." + secondStr + "." + thirdStr;

                            Resources resources = activity.getResources();

                            // For today's or tomorrow's day, the display text becomes that label
                            // itself instead of the dotted date.
                            if (TextUtils.equals(resources.getString(R.string.this_day), third)
                                    || TextUtils.equals(resources.getString(R.string.tomorrow), third)) {
                                text = third;
                            }
                            // The first argument is always the padded yyyy-MM-dd form, whatever
                            // text is shown.
                            listener.onDateSelected(firstStr + '-' + secondStr + '-' + thirdStr, text);
                        }
                    }
                });

        // Runs after the picker exists and before show, so the initial selection uses the
        // preloaded lists.
        setSelectedDate(activity, selectedDate, picker);
        picker.show();
    }

    private static void setSelectedDate(Activity activity, String selectedDate, LinkagePicker picker) {
        // Null or empty input, or input without exactly three dash-separated parts, leaves the
        // picker at its defaults; a non-numeric part makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(selectedDate)) {
            String[] dateStr = selectedDate.split("-");
            if (dateStr.length == 3) {
                int sYear = Integer.parseInt(dateStr[0]);
                int sMonth = Integer.parseInt(dateStr[1]);
                int sDay = Integer.parseInt(dateStr[2]);
                // Months and days are loaded here for the selected date, and the flag stops the
                // provider from replacing them on its next pass.
                reloadOptions = false;
                loadMonths(activity.getResources(), sYear);
                loadDays(activity.getResources(), sYear, sMonth);

                // SparseArray.get returns null for a missing key, e.g. a year outside the two
                // loaded or a day before today in the current month.
                picker.setSelectedItem(years.get(sYear), months.get(sMonth), days.get(sDay));
            }
        }
    }

    /**
     * Linear search by label; a label that is not found leaves key 0, which yields 00.
     */
    private static String findPaddedKey(String value, SparseArray<String> sparseArray) {
        int key = 0;
        for (int i = 0; i < sparseArray.size(); i++) {
            String v = sparseArray.valueAt(i);
            if (value.equals(v)) {
                key = sparseArray.keyAt(i);
                break;
            }
        }

        // Single-digit keys get one leading zero; years are never padded because their keys exceed
        // 9.
        return key > 9 ? String.valueOf(key) : "0" + key;
    }

    private static void loadYears(Resources res) {
        years.clear();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The current year gets the this_year label and the next one year_text formatted with its
        // number; no other years are offered.
        years.put(year, res.getString(R.string.this_year));
        years.put(year + 1, res.getString(R.string.year_text, year + 1));
    }

    private static void loadMonths(Resources res, int year) {
        months.clear();

        Calendar c = Calendar.getInstance();
        int cYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1 when building keys.
        int month = c.get(Calendar.MONTH);

        // Any year other than the current one lists all twelve months; the current year starts at
        // the current month, labelled this_month. Example: MONTH 9 gives keys 10 (this_month), 11
        // and 12.
        if (year != cYear) {
            for (int i = 1; i <= 12; i++) {
                months.put(i, res.getString(R.string.month_text, i));
            }
        } else {
            months.put(month + 1, res.getString(R.string.this_month));
            if (month < 12) {
                for (int i = month + 1; i < 12; i++) {
                    months.put(i + 1, res.getString(R.string.month_text, i + 1));
                }
            }
        }
    }

    private static void loadDays(Resources res, int year, int month) {
        days.clear();

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // month is 1-based here, while getMaxDayOfMonth takes the zero-based Calendar month.
        int endDay = getMaxDayOfMonth(year, month - 1);

        // Only the current month starts at today: today gets this_day, the next day gets tomorrow
        // if it exists, then the rest follow. Example: endDay 30 and today 29 gives 29 this_day
        // and 30 tomorrow; today 30 gives only 30.
        if (mYear == year && mMonth + 1 == month) {
            days.put(day, res.getString(R.string.this_day));
            if (endDay - day >= 1) {
                days.put(day + 1, res.getString(R.string.tomorrow));
                if (endDay - day > 1) {
                    for (int i = day + 2; i <= endDay; i++) {
                        days.put(i, res.getString(R.string.day_text, i));
                    }
                }
            }
        } else {
            // Other months list every day from 1 to endDay.
            for (int i = 1; i <= endDay; i++) {
                days.put(i, res.getString(R.string.day_text, i));
            }
        }
    }

    /**
     * 获取指定年月的天数。
     *
     * @param year  年
     * @param month 月。取值：0-11，日历上使用1-12请减1后再传递
     * @return 天数
     */
    private static int getMaxDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 before year and month so a current day such as 31 cannot spill into
        // the next month when the target month is shorter.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Receives the padded yyyy-MM-dd date and the text to display.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date, String dateText);
    }
}
