/*
 * Computes ages from birthday strings, using UTC calendars for both the birth date and today.
 */
package com.telmezo.data.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Age in whole years of someone born on the given day (a date as FormatUtil reads it, e.g.
     * "1990-05-17"); null when there is no birthday or it can't be read.
     */
    public static Integer calculateAgeFromBirthday(String birthday) {
        // Empty text is not parsed at all, and unreadable text yields null from the parser, so
        // both cases end in null below.
        Date date = StringUtil.isEmpty(birthday) ? null : FormatUtil.parseISODateTimeUTC(birthday);

        if (date == null) {
            return null;
        }

        // Both calendars use UTC, so a date-only birthday parsed as midnight UTC keeps its day.
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.setTime(date);
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);

        // Not yet had the birthday this year
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            // E.g. born 2000-06-10, today 2024-06-09: the years give 24, but day 9 comes before
            // day 10 in the same month, so the age is 23.
            age--;
        }

        return age;
    }
}
