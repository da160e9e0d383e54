/*
 * Converts between Date and strings for storage and the API, and turns durations, timestamp ages,
 * counts and byte sizes into display text. Parsing tries the patterns in PARSE_FORMATS order,
 * while the display helpers read strings and plurals from the app's resources and follow the
 * device locale and time zone.
 */
package com.telmezo.data.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.telmezo.data.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates, durations, sizes and counts for storage, the API and display.
 * Dates are stored and sent as "yyyy-MM-dd HH:mm:ss" (UTC unless noted); parsing also accepts
 * the ISO 8601 forms ("T" separator, "Z" or offset, optional millis).
 */
public abstract class FormatUtil {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Ordered from most to least specific, because DateFormat.parse may stop before the end of the
     * text. A shorter pattern listed first would accept a longer string and silently drop its
     * offset or millis.
     */
    private static final String[] PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    };

    /**
     * Builds a new formatter per call because SimpleDateFormat keeps mutable state, so threads
     * never share one. Locale.US keeps digits ASCII, and non-lenient parsing rejects values like
     * month 13.
     */
    private static SimpleDateFormat _format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        format.setLenient(false);
        return format;
    }

    public static String formatISODateTimeUTC(Date date) {
        return date == null ? null : _format(DATE_TIME_FORMAT, TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * Writes the same form as formatISODateTimeUTC but in the device time zone, and the text
     * carries no offset.
     */
    public static String formatISODateTimeLocal(Date date) {
        return date == null ? null : _format(DATE_TIME_FORMAT, TimeZone.getDefault()).format(date);
    }

    /**
     * ISO 8601 with milliseconds and offset, e.g. "2024-03-15T06:31:00.000Z".
     */
    public static String formatTimestampIso8601(Date date, TimeZone zone) {
        return date == null ? null : _format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", zone).format(date);
    }

    /**
     * Returns null when the value is null or in no known form.
     */
    public static Date parseISODateTimeUTC(String value) {
        if (value == null) {
            return null;
        }
        // Turns "Z" into "+00:00" and "+0130" into "+01:30" so the XXX patterns can read them.
        // E.g. "2024-03-15T06:31:00Z" becomes "2024-03-15T06:31:00+00:00" and matches the second
        // pattern.
        String v = value.trim().replaceAll("Z$", "+00:00").replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        for (String pattern : PARSE_FORMATS) {
            try {
                // Patterns without an offset read the text as UTC.
                return _format(pattern, TimeZone.getTimeZone("UTC")).parse(v);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour.
     */
    public static String formatMinutesMillis(long millis) {
        // Negative input counts as 0, giving "0:00". E.g. 3725000 ms is 3725 s, over an hour, so
        // the result is "1:02:05", and 65000 ms gives "1:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "1 h 5 min", "12 min" or "40 s".
     */
    public static String formatVerboseDurationMillis(long millis) {
        // Whole minutes decide the form: 3900000 ms is 65 min, giving "1 h 5 min", while 45000 ms
        // is 0 min, so it falls back to "45 s".
        long minutes = Math.max(0, millis) / 60000;
        if (minutes >= 60) {
            return (minutes / 60) + " h " + (minutes % 60) + " min";
        }
        return minutes > 0 ? minutes + " min" : (Math.max(0, millis) / 1000) + " s";
    }

    /**
     * The length rounded to its largest unit: hours, minutes or seconds.
     */
    public static String formatRoundedHumanLength(Context context, long millis) {
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            // Rounds half up, so 5400 s is 1.5 h and shows as 2 hours, and 90 s likewise becomes 2
            // minutes. Below a minute, seconds are truncated.
            return context.getString(R.string.lengthformatter_hours, (int) Math.round(seconds / 3600.0));
        }
        if (seconds >= 60) {
            return context.getString(R.string.lengthformatter_minutes, (int) Math.round(seconds / 60.0));
        }
        return context.getString(R.string.lengthformatter_seconds, (int) seconds);
    }

    public static String formatTimeAgo(Context context, long timestamp) {
        // Future timestamps clamp to 0 and read as seconds ago.
        long diff = Math.max(0, System.currentTimeMillis() - timestamp);
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.dateformatter_ago_seconds);
        }
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            return _plural(context, R.plurals.dateformatter_ago_minutes, diff / DateUtils.MINUTE_IN_MILLIS);
        }
        if (diff < DateUtils.DAY_IN_MILLIS) {
            return _plural(context, R.plurals.dateformatter_ago_hours, diff / DateUtils.HOUR_IN_MILLIS);
        }
        // Days run up to 29. From 30 days the month branch counts in 30-day blocks, so 45 days
        // shows as 1 month.
        if (diff < 30 * DateUtils.DAY_IN_MILLIS) {
            return _plural(context, R.plurals.dateformatter_ago_days, diff / DateUtils.DAY_IN_MILLIS);
        }
        if (diff < DateUtils.YEAR_IN_MILLIS) {
            return _plural(context, R.plurals.dateformatter_ago_months, diff / (30 * DateUtils.DAY_IN_MILLIS));
        }
        return _plural(context, R.plurals.dateformatter_ago_years, diff / DateUtils.YEAR_IN_MILLIS);
    }

    /**
     * Gives exactly the formatTimeAgo text.
     */
    public static String formatTimeAgoCondensed(Context context, long timestamp) {
        return formatTimeAgo(context, timestamp);
    }

    private static String _plural(Context context, int id, long count) {
        // The count both picks the plural form and fills the format placeholder, and it is cast to
        // int.
        return context.getResources().getQuantityString(id, (int) count, (int) count);
    }

    /**
     * True when the date is recent enough (within a week) to be shown as a day rather than a date.
     */
    public static boolean isHumanPreciseDate(Date date) {
        // abs makes dates up to a week ahead count as well.
        return date != null && Math.abs(System.currentTimeMillis() - date.getTime()) < 7 * DateUtils.DAY_IN_MILLIS;
    }

    public static String formatHumanLongDate(Context context, Date date) {
        return formatHumanLongDate(context, date, true);
    }

    /**
     * "Today", "Yesterday", "Tomorrow" (when relative) or the medium date; null for no date.
     */
    public static String formatHumanLongDate(Context context, Date date, boolean relative) {
        if (date == null) {
            return null;
        }
        if (relative) {
            // Counts calendar days, not 24-hour spans, so a time late yesterday is -1 even if less
            // than a day has passed.
            int days = _daysFromToday(date);
            if (days == 0) {
                return context.getString(R.string.dateformatter_today);
            } else if (days == -1) {
                return context.getString(R.string.dateformatter_yesterday);
            } else if (days == 1) {
                return context.getString(R.string.dateformatter_tomorrow);
            }
        }
        // Other dates, or any date when relative is false, show day and year and go into the
        // dateformatter_human template.
        String text = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        return context.getString(R.string.dateformatter_human, text);
    }

    public static String formatHumanTime(Context context, Date date) {
        return date == null ? null : DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Month and day names follow the device locale, unlike the Locale.US parsing.
     */
    public static String formatMonthLocal(Date date) {
        return date == null ? null : new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
    }

    public static String formatDayLocal(Date date) {
        return date == null ? null : new SimpleDateFormat("d", Locale.getDefault()).format(date);
    }

    private static int _daysFromToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Both calendars are in the device time zone, and _startOfDay moves each one to its
        // midnight in place.
        long todayStart = _startOfDay(today), otherStart = _startOfDay(other);
        // Rounding absorbs 23- or 25-hour days at daylight-saving changes: 23 h over 24 h is about
        // 0.96, which rounds to 1.
        return (int) Math.round((otherStart - todayStart) / (double) DateUtils.DAY_IN_MILLIS);
    }

    private static long _startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 999, 1.2K, 3.4M.
     */
    public static String formatNumberShort(long number) {
        // Negative numbers also take this branch and print unchanged.
        if (number < 1000) {
            return String.valueOf(number);
        }
        if (number < 1000000) {
            // E.g. 1234 gives "1.2K", and 2000 gives "2.0", which is trimmed to "2K".
            return _trim(number / 1000.0) + "K";
        }
        return _trim(number / 1000000.0) + "M";
    }

    private static String _trim(double value) {
        String s = String.format(Locale.US, "%.1f", value);
        // Drops only a ".0" ending, so 1.5 stays "1.5".
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // Steps are 1024. The loop stops at TB, so larger values print as more than 1024 TB.
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        // Starts at -1 because the first division reaches KB, and sizes of 1024 or more always
        // divide at least once. E.g. 1536 gives "1.5 KB".
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
