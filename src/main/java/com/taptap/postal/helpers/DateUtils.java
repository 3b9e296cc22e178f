package com.taptap.postal.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message dates for the inbox: the time alone for today, the day otherwise.
 */
public class DateUtils {

    private static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * shortFormat drops the year and the time for days other than today.
     */
    public static String formatDate(Date date, boolean shortFormat) {
        if (date == null) return "";
        if (isSameDay(date, new Date())) {
            return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
        }
        String pattern = shortFormat ? "d MMM" : "d MMM yyyy, h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
