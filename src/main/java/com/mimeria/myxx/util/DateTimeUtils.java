/*
 * Converts epoch-millisecond timestamps to display strings and back, using shared static
 * SimpleDateFormat patterns in the device's default time zone and locale. Relative, countdown and
 * elapsed formatters subtract either the current clock or a second timestamp, then split the
 * difference into days, hours, minutes and seconds by integer division, removing each larger unit
 * before computing the next. Localized unit words and templates come from string resources fetched
 * through the AppContext singleton. Day checks compare Calendar fields rather than 24-hour spans,
 * so they follow calendar days. A few helpers build zero-padded clock strings and round the
 * current time down to a half-hour boundary.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	private static final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd HH:mm");
	private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat fullMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private static final SimpleDateFormat monthSecondFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
	private static final SimpleDateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private static final SimpleDateFormat monthMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
	private static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	private static final SimpleDateFormat slashMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Public, like dottedDateFormat, so it can be passed to formatWith; the double space between
	 * the day and the hour is part of the pattern.
	 */
	public static final SimpleDateFormat chineseShortDateFormat = new SimpleDateFormat("M月d日  H点");
	public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyyy.M.d");

	/**
	 * The long is read as milliseconds since the epoch, and the date is rendered in the default
	 * time zone.
	 */
	public static String formatWith(long date, SimpleDateFormat format) {
		return format.format(new Date(date));
	}

	public static String formatSlashMinute(long date) {
		return slashMinuteFormat.format(new Date(date));
	}

	public static String formatFull(long date) {
		return fullFormat.format(new Date(date));
	}

	public static String formatMonthDayTime(long date) {
		return monthDayTimeFormat.format(new Date(date));
	}

	public static String formatMinute(long date) {
		return minuteFormat.format(new Date(date));
	}

	public static String formatFullMinute(long date) {
		return fullMinuteFormat.format(new Date(date));
	}

	public static String formatDate(long date) {
		return dateFormat.format(new Date(date));
	}

	public static String formatSlashDate(long date) {
		return slashDateFormat.format(new Date(date));
	}

	public static String formatMonthSecond(long date) {
		return monthSecondFormat.format(new Date(date));
	}

	public static String formatTimeSecond(long date) {
		return timeSecondFormat.format(new Date(date));
	}

	public static String formatTime(long date) {
		return timeFormat.format(new Date(date));
	}

	public static String formatChineseMonthDay(long date) {
		return chineseMonthDayFormat.format(new Date(date));

	}

	/**
	 * 把时间字符串转换为 时间戳
	 * yyyy-MM-dd
	 * */
	public static long parseDate(String string) {
		// Stays 0 when the text does not start with a yyyy-MM-dd date, so a 0 result cannot be
		// told apart from the epoch itself. The format is lenient by default, so a month of 13
		// rolls into the next year instead of failing. A successful parse gives midnight at the
		// start of that day.
		long ret = 0;
		try {
			ret = dateFormat.parse(string).getTime();
		} catch (ParseException e) {
		}
		return ret;
	}

	public static String formatLiveDate(long date) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(date);

		Calendar today = Calendar.getInstance();

		int targetYear = target.get(Calendar.YEAR);
		int targetDay = target.get(Calendar.DAY_OF_YEAR);

		// A positive diff means the timestamp is still in the future.
		long diff = date - today.getTimeInMillis();
		int todayYear = today.get(Calendar.YEAR);
		int todayDay = today.get(Calendar.DAY_OF_YEAR);
		// A time later today goes into the tip_date_for_live template as HH:mm. A future time on
		// any other day falls through to a yyyy/MM/dd date. A time that has already passed gives
		// an empty string.
		if (todayYear == targetYear && todayDay == targetDay && diff > 0) {
			return String.format(AppContext.getInstance().getString(R.string.tip_date_for_live), timeFormat.format(new Date(date)));
		} else if (diff > 0) {
			return slashDateFormat.format(new Date(date));
		}
		return "";
	}

	public static String formatRelative(long date) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(date);

		Calendar today = Calendar.getInstance();
		// Timestamps in the future produce an empty string.
		if (target.compareTo(today) > 0) {
			return "";
		}

		AppContext app = AppContext.getInstance();

		int targetDay = target.get(Calendar.DAY_OF_YEAR);
		int todayDay = today.get(Calendar.DAY_OF_YEAR);
		// Example: today is day 20 of the year. A target on day 12 gives 12 + 7 = 19 < 20, so it
		// shows an absolute date. A target on day 13 gives 20, which is not less, so it reads "7
		// days ago". The days_ago branch therefore covers one to seven calendar days back in the
		// same year.
		if (target.get(Calendar.YEAR) < today.get(Calendar.YEAR) || targetDay + 7 < todayDay) {
			return formatSlashDate(date);
		}

		// This counts calendar days, not 24-hour blocks: 23:50 yesterday, viewed at 00:10, is
		// already one day ago.
		if (targetDay < todayDay) {
			return app.getString(R.string.days_ago, todayDay - targetDay);
		}

		long start = target.getTimeInMillis();
		long end = today.getTimeInMillis();
		long diff = end - start;

		// Only times earlier on the current calendar day reach this point, so diff is non-negative
		// and below one day.
		if (diff < 60 * 1000) {
			// less than 1 minute: just now
			return app.getString(R.string.just_now);
		} else if (diff < 60 * 60 * 1000) {
			// less than 1 hour: x minutes ago
			long mins = diff / (60 * 1000);
			// Whole minutes are floored: 59 minutes 59 seconds shows as 59.
			return app.getString(R.string.minutes_ago, mins);
		} else {
			// less than 1 day: x hours ago
			int hours = today.get(Calendar.HOUR_OF_DAY) - target.get(Calendar.HOUR_OF_DAY);
			// The hour count is the difference of hour-of-day fields, not of elapsed time. From
			// 09:59 to 11:01 is 62 minutes but shows as 2 hours.
			return app.getString(R.string.hours_ago, hours);
		}

	}

	/**
	 * Same rules as formatRelative, except that dates older than a week or from an earlier year
	 * use yyyy-MM-dd.
	 */
	public static String formatRelativeDate(long date) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(date);

		Calendar today = Calendar.getInstance();
		if (target.compareTo(today) > 0) {
			return "";
		}

		AppContext app = AppContext.getInstance();

		int targetDay = target.get(Calendar.DAY_OF_YEAR);
		int todayDay = today.get(Calendar.DAY_OF_YEAR);
		if (target.get(Calendar.YEAR) < today.get(Calendar.YEAR) || targetDay + 7 < todayDay) {
			return formatDate(date);
		}

		if (targetDay < todayDay) {
			return app.getString(R.string.days_ago, todayDay - targetDay);
		}

		long start = target.getTimeInMillis();
		long end = today.getTimeInMillis();
		long diff = end - start;

		if (diff < 60 * 1000) {
			// less than 1 minute: just now
			return app.getString(R.string.just_now);
		} else if (diff < 60 * 60 * 1000) {
			// less than 1 hour: x minutes ago
			long mins = diff / (60 * 1000);
			return app.getString(R.string.minutes_ago, mins);
		} else {
			// less than 1 day: x hours ago
			int hours = today.get(Calendar.HOUR_OF_DAY) - target.get(Calendar.HOUR_OF_DAY);
			return app.getString(R.string.hours_ago, hours);
		}

	}

	public static String formatRemaining(long date) {
		return formatRemainingDetail(date, false);
	}

	public static String formatRemainingDetail(long date, boolean showSecond) {
		// Measures the time left from now until the target; a negative value means the target has
		// passed.
		long time = date - System.currentTimeMillis();
		if (!showSecond) {
			// Without seconds, anything under one minute, including a past target, returns an
			// empty string.
			if (time < 60 * 1000) {
				return "";
			}
		} else {
			if (time <= 0) {
				return "";
			}
			// With seconds, up to and including 60 s shows only seconds: 45,300 ms gives "45秒".
			if (time <= 60 * 1000) {
				return String.format("%s秒", time / 1000);
			}
		}

		Context context = AppContext.getInstance();
		StringBuilder builder = new StringBuilder();
		// Each branch appends the largest unit first and subtracts it before computing the next,
		// so each smaller unit stays below its own maximum.
		if (time < 60 * 60 * 1000) {
			// less than 1 hour
			int mins = (int) (time / (60 * 1000));
			builder.append(context.getString(R.string.minutes_str, mins));
			if (showSecond) {
				builder.append(String.format("%s秒", (int) ((time - mins * (60 * 1000)) / 1000)));
			}
		} else if (time < 24 * 3600 * 1000) {
			// less than 1 day
			int hours = (int) (time / (60 * 60 * 1000));
			builder.append(context.getString(R.string.hours_str, hours));

			int mins = (int) ((time - hours * (60 * 60 * 1000)) / (60 * 1000));
			builder.append(context.getString(R.string.minutes_str, mins));
			if (showSecond) {
				builder.append(String.format("%s秒", (int) ((time - hours * (60 * 60 * 1000) - mins * (60 * 1000)) / 1000)));
			}
		} else {
			// Worked example for this branch: 90,061,000 ms gives days 1, hours 3,661,000 /
			// 3,600,000 = 1, minutes 61,000 / 60,000 = 1 and seconds 1.
			int days = (int) ((time) / (24 * 3600 * 1000));
			builder.append(context.getString(R.string.days_str, days));

			// The 1000L literal makes days times a day's milliseconds a long multiplication, so
			// large day counts do not wrap as int.
			int hours = (int) ((time - days * (24 * 3600 * 1000L)) / (60 * 60 * 1000));
			builder.append(context.getString(R.string.hours_str, hours));

			int mins = (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000)) / (60 * 1000));
			builder.append(context.getString(R.string.minutes_str, mins));

			if (showSecond) {
				builder.append(String.format("%s秒", (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000) - mins * (60 * 1000)) / 1000)));
			}
		}
		return builder.toString();
	}

	public static String formatDaysOrWeeks(long dateFrom, long dateTo) {
		long duration = dateTo - dateFrom;
		// Floors to whole days, so 6 days 23 hours counts as 6.
		int days = (int) (duration / (24 * 3600 * 1000));
		// A non-zero multiple of 7 shows weeks: 14 days gives "2周". A span of 10 days gives "10天".
		// Zero days also passes the modulo test, but weeks is 0, so it gives "0天".
		if (days % 7 == 0) {
			int weeks = days / 7;
			if (weeks > 0) {
				return weeks + "周";
			}
		}
		return days + "天";
	}

	/**
	 * Each unit is appended as a red number enlarged 1.4 times, followed by a space, its unit word
	 * and another space.
	 */
	public static SpannableStringBuilder formatCountdownSpan(long date) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		long time = date - System.currentTimeMillis();

		Context context = AppContext.getInstance();
		int colorRed = context.getResources().getColor(R.color.red_e6);

		// For a past date every unit is zero or negative, and the seconds test below fails, so the
		// builder comes back empty.
		int days = (int) (time / (24 * 3600 * 1000));
		if (days > 0) {
			SpannableStringBuilder daysSB = new SpannableStringBuilder(String.valueOf(days));
			// SPAN_INCLUSIVE_EXCLUSIVE extends the style to text inserted at the number's start
			// but not at its end.
			daysSB.setSpan(new ForegroundColorSpan(colorRed), 0, daysSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			daysSB.setSpan(new RelativeSizeSpan(1.4f), 0, daysSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(daysSB).append(" ").append(context.getString(R.string.day)).append(" ");
		}

		int hours = (int) ((time - days * (24 * 3600 * 1000L)) / (60 * 60 * 1000));
		if (hours > 0) {
			SpannableStringBuilder hoursSB = new SpannableStringBuilder(String.valueOf(hours));
			hoursSB.setSpan(new ForegroundColorSpan(colorRed), 0, hoursSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			hoursSB.setSpan(new RelativeSizeSpan(1.4f), 0, hoursSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(hoursSB).append(" ").append(context.getString(R.string.hour)).append(" ");
		}

		int mins = (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000)) / (60 * 1000));
		if (mins > 0) {
			SpannableStringBuilder mimutesSB = new SpannableStringBuilder(String.valueOf(mins));
			mimutesSB.setSpan(new ForegroundColorSpan(colorRed), 0, mimutesSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mimutesSB.setSpan(new RelativeSizeSpan(1.4f), 0, mimutesSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(mimutesSB).append(" ").append(context.getString(R.string.minute)).append(" ");
		}

		int seconds = (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000) - mins * (60 * 1000)) / 1000);
		// The seconds part depends on the total time, not on seconds being non-zero. Exactly
		// 120,000 ms shows "2 min" and then "0 s". At one second or less nothing is appended.
		if (time > 1000) {
			SpannableStringBuilder secondsSB = new SpannableStringBuilder(String.valueOf(seconds));
			secondsSB.setSpan(new ForegroundColorSpan(colorRed), 0, secondsSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			secondsSB.setSpan(new RelativeSizeSpan(1.4f), 0, secondsSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			builder.append(secondsSB).append(" ").append(context.getString(R.string.second)).append(" ");
		}

		return builder;
	}

	/**
	 * Takes a count of seconds, not milliseconds, and renders mm:ss, or HH:mm:ss when forceHour is
	 * true.
	 */
	public static String formatDuration(long seconds, boolean forceHour) {
		int hours = 0;
		int mins = 0;

		// millis
		long time = seconds * 1000;

		if (time >= 60 * 60 * 1000) {
			hours = (int) (time / (60 * 60 * 1000));
		}

		time -= hours * 60 * 60 * 1000L;

		if (time >= 60 * 1000) {
			mins = (int) (time / (60 * 1000));
		}

		time -= mins * 60 * 1000;
		int secs = (int) (time / 1000);

		// Hours are removed before minutes are computed. So 3725 s gives "01:02:05" with
		// forceHour, and "02:05" without it.
		return (forceHour ? padTwo(hours) + ":" : "") + padTwo(mins) + ":" + padTwo(secs);
	}

	private static String padTwo(int value) {
		// Only single-digit values get a leading zero; 100 stays "100".
		return value >= 10 ? String.valueOf(value) : "0" + value;
	}

	public static String formatInterval(long start, long end) {
		return formatElapsed(start, end, false);
	}

	/**
	 * Picks the largest non-zero unit of end minus start and fills the matching template. Hours
	 * are not capped at 24. A span under one minute always uses seconds_str, whatever showSeconds
	 * says. A zero or negative span returns an empty string.
	 */
	public static String formatElapsed(long start, long end, boolean showSeconds) {
		long time = end - start;
		if (time <= 0) {
			return "";
		}

		String result = "";

		Context context = AppContext.getInstance();

		// Example: 3,725,000 ms gives hours 1, mins 2 and secs 5. Without seconds that becomes
		// hour_minutes_str(1, 2).
		int hours = (int) (time / (60 * 60 * 1000));
		int mins = (int) ((time - hours * (60 * 60 * 1000L)) / (60 * 1000));
		int secs = (int) ((time - hours * (60 * 60 * 1000L) - mins * (60 * 1000)) / 1000);
		if (hours > 0) {
			if (showSeconds) {
				result = context.getString(R.string.hour_minutes_seconds_str, hours, mins, secs);
			} else {
				result = context.getString(R.string.hour_minutes_str, hours, mins);
			}
		} else if (mins > 0) {
			if (showSeconds) {
				result = context.getString(R.string.minutes_seconds_str, mins, secs);
			} else {
				result = context.getString(R.string.minutes_str, mins);
			}
		} else {
			result = context.getString(R.string.seconds_str, secs);
		}
		return result;
	}

	public static String formatElapsedParts(long start, long end) {
		long time = end - start;
		if (time <= 0) {
			return "";
		}

		String result = "";

		Context context = AppContext.getInstance();

		StringBuilder builder = new StringBuilder();

		// The span is split into days, hours, minutes and seconds, each taken from the remainder
		// left by the larger units.
		int days = (int) (time / (24 * 3600 * 1000));
		int hours = (int) ((time - days * (24 * 3600 * 1000L)) / (60 * 60 * 1000));
		int mins = (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000)) / (60 * 1000));
		int secs = (int) ((time - days * (24 * 3600 * 1000L) - hours * (60 * 60 * 1000) - mins * (60 * 1000)) / 1000);

		// Only non-zero parts are appended, each followed by its unit word with no separator. A
		// span of 500 ms therefore yields an empty string.
		if (days > 0) {
			builder.append(days).append(context.getResources().getString(R.string.day));
		}

		if (hours > 0) {
			builder.append(hours).append(context.getResources().getString(R.string.hour));
		}

		if (mins > 0) {
			builder.append(mins).append(context.getResources().getString(R.string.minute));
		}

		if (secs > 0) {
			builder.append(secs).append(context.getResources().getString(R.string.second));
		}

		result = builder.toString();

		return result;
	}

	public static String formatDayLabel(long timeFrom, long timeTo) {
		Context context = AppContext.getInstance();
		// On the same calendar day this shows the this_day label plus HH:mm of timeTo. Otherwise
		// it shows the MM月dd日 HH:mm of timeTo.
		if (isSameDay(timeFrom, timeTo)) {
			return context.getString(R.string.this_day) + " " + DateTimeUtils.formatTime(timeTo);
		} else {
			return DateTimeUtils.formatChineseMonthDay(timeTo);
		}
	}

	public static boolean isSameDay(long one, long other) {
		Calendar oneCal = Calendar.getInstance();
		oneCal.setTimeInMillis(one);

		Calendar otherCal = Calendar.getInstance();
		otherCal.setTimeInMillis(other);

		return isSameDate(oneCal, otherCal);
	}

	public static boolean isSameDate(Calendar one, Calendar other) {
		// Compares the year, month and day-of-month fields, each read in its own Calendar's time
		// zone.
		return one.get(Calendar.YEAR) == other.get(Calendar.YEAR) && one.get(Calendar.MONTH) == other.get(Calendar.MONTH)
				&& one.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Pads each value to two digits without checking its range.
	 */
	public static String formatClock(int hour, int min) {
		return padTwo(hour) + ":" + padTwo(min);
	}

	public static Calendar currentHalfHour() {
		// Floors the current time to :00 or :30.
		return roundToHalfHour(0);
	}

	public static Calendar roundToHalfHour(int addMinute) {
		Calendar date = Calendar.getInstance();
		// The offset is applied before rounding, and Calendar.add rolls over hours and days.
		// Example: 10:47 plus 20 minutes is 11:07, which rounds to 11:00.
		date.add(Calendar.MINUTE, addMinute);

		int min = date.get(Calendar.MINUTE);
		if (min < 30) {
			date.set(Calendar.MINUTE, 0);
		} else {
			date.set(Calendar.MINUTE, 30);
		}
		// Clearing seconds and milliseconds makes the result an exact boundary.
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		return date;
	}
}
