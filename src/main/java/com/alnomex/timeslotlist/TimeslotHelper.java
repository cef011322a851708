package com.alnomex.timeslotlist;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timeslots come from the server as "yyyy-MM-dd HH:mm" local times.
 */
public class TimeslotHelper {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * "Today, 12:30", "Tomorrow, 09:00" or "Friday 14 June, 18:15". The text before the comma
     * names the day. A time that does not parse is returned as it is.
     */
    public static String getTimeslotFiendlyName(String time) {
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.UK).parse(time);
            String day;
            if (DateUtils.isToday(date.getTime())) {
                day = "Today";
            } else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS)) {
                day = "Tomorrow";
            } else {
                day = new SimpleDateFormat("EEEE d MMMM", Locale.UK).format(date);
            }
            return day + ", " + new SimpleDateFormat("HH:mm", Locale.UK).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
