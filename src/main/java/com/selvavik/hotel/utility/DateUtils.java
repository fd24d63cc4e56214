/*
 * Formats and shifts dates as strings with SimpleDateFormat in Locale.CHINA, and turns a time span
 * into a minute-and-second countdown.
 */
package com.selvavik.hotel.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The day after a yyyy-MM-dd date, in the same format. */
    public static String nextDay(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(day));
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
        // Calendar carries the overflow, so the last day of a month becomes the first of the next,
        // and likewise across years.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime());
    }

    /** Time left until end as "mm分ss秒"; "" once end is reached. */
    public static String formatRemaining(Date now, Date end) {
        long seconds = end == null ? 0 : (end.getTime() - now.getTime()) / 1000;
        if (seconds <= 0) {
            return "";
        }
        // Seconds are truncated and minutes are not capped: 125 s gives 02分05秒 and 3725 s gives
        // 62分05秒.
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }
}
