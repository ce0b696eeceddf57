// Stand-in for the mars base utils' time formatting (real formatting).
package com.mars.smartbaseutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {
    /** The live server's time format. */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    private static final long DAY = 24 * 3600 * 1000L;

    private TimeUtils() {
    }

    public static long getMillis(String time, String pattern) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
    }

    /**
     * A length as HH:mm:ss, e.g. 3725000 gives "01:02:05".
     */
    public static String millis2TimeString(long millis) {
        long s = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * A moment told against today: "Today 14:05", "Yesterday 09:00", "Tomorrow 20:30", then
     * "06-01 14:05" within this year and "2016-06-01 14:05" before or after it.
     */
    public static String getFriendlyDate(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(millis);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime());
        long days = Math.round((startOfDay(at) - startOfDay(now)) / (double) DAY);
        if (days == 0) {
            return "Today " + time;
        } else if (days == -1) {
            return "Yesterday " + time;
        } else if (days == 1) {
            return "Tomorrow " + time;
        }
        String pattern = at.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.US).format(at.getTime());
    }

    /**
     * getFriendlyDate of a time in the live server's format.
     */
    public static String getAppFriendlyDate(String serverTime) throws ParseException {
        return getFriendlyDate(getMillis(serverTime, SERVER_TIME_FORMAT));
    }

    private static long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }
}
